/*
 * Binds the home feed's multi-type list: the constructor maps six item-type constants to layouts,
 * and convert dispatches each row by its view type to banner setup, a column title, a nested
 * horizontal list or two-column grid, or a single vertical card. The banner row drives a shared
 * background ImageView, supplied through setIvBackground, which is replaced with a blurred copy of
 * the current page's image on first bind and on every page change. mContext, set through
 * setFragment, is used for image loads, string lookup and launching VideoActivity, so it and the
 * background view must be set before rows bind. Every playlet tap reports a click event and then
 * opens VideoActivity with the playlet id.
 */
package com.meldelin.shortplay.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.constant.EventConstants;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.netlib.bean.data.BannerModel;
import com.meldelin.shortplay.tools.ReportingManager;
import com.meldelin.shortplay.ui.activity.VideoActivity;
import com.meldelin.shortplay.ui.model.HomeEntity;
import com.meldelin.shortplay.ui.model.HomeTestEntity;
import com.meldelin.shortplay.wrapper.image.GlideHelper;

import jp.wasabeef.blurry.Blurry;

public class TabHomeAdapter extends BaseMultiItemQuickAdapter<HomeTestEntity, BaseViewHolder> {


    /**
     * Item-type keys; each value must match the type a HomeTestEntity row reports and is paired
     * with a layout in the constructor.
     */
    public static final int TYPE_BANNER_ITEM = 0;
    public static final int TYPE_TILE_TRENDING = 1; // 标题
    public static final int TYPE_HORIZON_ITEM = 2;
    public static final int TYPE_TILE_TOP_PICK = 3; // Top Pick
    public static final int TYPE_VERTICAL_ITEM = 4;
    public static final int TYPE_GRID_ITEM = 5;
    private static final String TAG = "TabHomeAdapter/zyl";

    public interface OnClickViewListener {
        void onClick(View buttonView, int action, HomeEntity entity);
    }

    public void setIvBackground(ImageView ivBackground) {
        this.ivBackground = ivBackground;
    }

    public void setTvBackground(TextView tvBackground) {
        this.tvBackground = tvBackground;
    }

    private ImageView ivBackground;
    private TextView tvBackground;

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    /**
     * While no banner is set, this builds a fresh Banner from mContext on every call without
     * storing it, so two calls return different objects.
     */
    public Banner getBanner() {
        return banner != null ? banner : new Banner(mContext);
    }

    private Banner banner;
    private ValueAnimator valueAnimator;

    public void setFragment(Context mFragment) {
        this.mContext = mFragment;
    }

    private Context mContext;
    // 输出图
    private Bitmap bitmapBlur;
    /**
     * Last Glide target handed out by setFinalPageSelectPosition, kept so the next call can clear
     * it before starting a new load.
     */
    private SimpleTarget<Bitmap> blurTarget;
    private int blurStartValue = 2;
    private int blurEndValue = 2;
    /**
     * Downsampling factor passed to Blurry; 2 blurs at half width and height, e.g. a 1080×600
     * image is processed at 540×300.
     */
    private int blurValue = 2;

    /**
     * Registers each item type with its layout; a row whose type is not registered here has no
     * layout to inflate, so a new type needs both a constant and a line here.
     */
    public TabHomeAdapter() {
        // at the beginning, set all kinds of layout id as what layout id will be with the help of the item types
        super(null);
        addItemType(TYPE_BANNER_ITEM, R.layout.item_home_banner);
        addItemType(TYPE_TILE_TRENDING, R.layout.item_home_title_most_trending);
        addItemType(TYPE_HORIZON_ITEM, R.layout.item_home_child_recyclerview);
        addItemType(TYPE_TILE_TOP_PICK, R.layout.item_home_title_top_pick);
        addItemType(TYPE_VERTICAL_ITEM, R.layout.item_home_vertical);
        addItemType(TYPE_GRID_ITEM, R.layout.item_home_child_recyclerview_grid);
    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }


    /**
     * initialize the banner view
     *
     * @param helper:     the reference of BaseViewHolder
     * @param homeEntity: the reference of a home entity
     */
    private void initBanner(BaseViewHolder helper, HomeTestEntity homeEntity) {
        helper.getView(R.id.ll_banner_container);
        // 0. 初始化 Banner
        Banner banner = helper.getView(R.id.banner);
        // Stores this row's Banner so getBanner returns the bound instance instead of building a
        // new one.
        setBanner(banner);

        // 1. bind the indicator
        RectangleIndicator indicator = helper.getView(R.id.indicator);

        // 2. set the adapter
        BannerTestAdapter bannerAdapter = new BannerTestAdapter(homeEntity.childDataBeanList);
        // Passes the same context on to the banner's adapter before that adapter is attached.
        bannerAdapter.setFragment(this.mContext);
        banner.setAdapter(bannerAdapter);

        // 控制左右页面裁剪并缩小的效果
        banner.setBannerGalleryEffect(57, 57, 20, 0.708f);
        banner.setIndicator(indicator, false);
        banner.setCurrentItem(1);

        // Fills the backdrop from data index 0 as soon as the row binds instead of waiting for a
        // page-selected callback, reading each banner item as a HomeEntity and taking its
        // bannerModel image URL.
        HomeEntity currentHomeEntity = ((HomeEntity) banner.getAdapter().getData(0));
        setFinalPageSelectPosition(currentHomeEntity.bannerModel.getImage_url(), ivBackground);

        // 3. set the listener to big banner
        banner.setOnBannerListener(new OnBannerListener<HomeEntity>() {
            @Override
            public void OnBannerClick(HomeEntity data, int pos) {
                BannerModel bannerModel = data.bannerModel;
                // Reports the click before navigating, using the tapped item's own data rather
                // than the current page index, with its playlet id as the event value.
                ReportingManager.getInstance().event(EventConstants.RLLMG, EventConstants.CLICK, bannerModel.getPlaylet_id());
                VideoActivity.startThisActivity(mContext, bannerModel.getPlaylet_id());
            }
        });

        // 4. 空的页面变换器
        banner.addPageTransformer((view, position) -> {

        });

        // 各个子项目滑动后有影响
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Fog.v(TAG, "onPageSelected position: " + position);
                // Looks up the selected item by the callback position, e.g. position 2 loads the
                // third item's image into the shared background.
                HomeEntity homeEntity1 = ((HomeEntity) banner.getAdapter().getData(position));
                setFinalPageSelectPosition(homeEntity1.bannerModel.getImage_url(), ivBackground);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 释放资源
    private void stopAnimate() {
        // Cancels the animator and recycles the blurred bitmap, nulling each field so a second
        // call does nothing; a recycled bitmap must not be drawn afterwards.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        if (bitmapBlur != null) {
            bitmapBlur.recycle();
            bitmapBlur = null;
        }
    }

    // load the image, blur it and show it in the given background view
    private void setFinalPageSelectPosition(String str, ImageView ivUser) {
        // Every call starts a new Glide load and cancels the previous one, so a slow earlier load
        // cannot finish after a later one and overwrite the background.
        if (blurTarget != null) {
            Glide.with(this.mContext).clear(blurTarget);
        }
        // into() returns the same SimpleTarget it was given, which is stored so the next call can
        // clear it.
        blurTarget = Glide.with(this.mContext)
                .asBitmap()
                .load(str)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap originalBitmap, Transition<? super Bitmap> transition) {

                        // Runs when Glide delivers the decoded bitmap; Blurry downsamples by
                        // blurValue, blurs and sets the result on ivUser, the view captured at
                        // call time, so a later setIvBackground does not redirect a pending load.
                        Blurry.with(mContext)
                                .sampling(blurValue)
                                .from(originalBitmap)
                                .into(ivUser);

                        RelativeLayout.LayoutParams imageParams;
                        imageParams = (RelativeLayout.LayoutParams) ivUser.getLayoutParams();
                    }
                });
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTestEntity homeEntity) {
        // Dispatches on the holder's view type; both title types bind the same column title field,
        // and only their layouts differ.
        if (helper.getItemViewType() == TYPE_BANNER_ITEM) {
            // MARK: init the banner
            initBanner(helper, homeEntity);
        } else if (helper.getItemViewType() == TYPE_TILE_TRENDING) {
            // MARK: setting the column title
            helper.setText(R.id.tv_title_custom, homeEntity.columnConfigBean.getColumn_title());
        } else if (helper.getItemViewType() == TYPE_GRID_ITEM) {
            // A fresh nested adapter is built on every bind, so a recycled row never keeps the
            // previous entity's children.
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            class HomeGridAdapter extends BaseQuickAdapter<HomeTestEntity, BaseViewHolder> {
                public HomeGridAdapter() {
                    super(R.layout.item_home_grid);
                }

                @Override
                protected void convert(BaseViewHolder baseViewHolder, HomeTestEntity item) {
                    ImageView imageView = baseViewHolder.getView(R.id.item_vertical_corner);
                    // The corner badge is set GONE when the URL is null or empty, because a
                    // recycled item view would otherwise keep the previous playlet's badge.
                    if (!TextUtils.isEmpty(item.playletInfoBean.getSubscript_url())) {
                        imageView.setVisibility(View.VISIBLE);
                        GlideHelper.setImage(mContext, imageView, item.playletInfoBean.getSubscript_url());
                    } else {
                        imageView.setVisibility(View.GONE);
                    }

                    baseViewHolder.setText(R.id.item_horizon_tv, item.playletInfoBean.getTitle());
                    RoundedImageView radius8Image = baseViewHolder.getView(R.id.item_horizon_riv);
                    GlideHelper.setRadius8Image(mContext, radius8Image, item.playletInfoBean.getCover());
                    // Reports the click under CLNONE, unlike the horizontal and vertical rows
                    // which use CLNTWO, then opens the playlet.
                    baseViewHolder.getView(R.id.item_layout).setOnClickListener(view -> {
                        // report the click event
                        ReportingManager.getInstance().event(EventConstants.CLNONE,EventConstants.CLICK,item.playletInfoBean.getPlaylet_id());
                        VideoActivity.startThisActivity(mContext, item.playletInfoBean.getPlaylet_id());
                    });
                }
            }
            HomeGridAdapter mHomeHorizonAdapter = new HomeGridAdapter();
            mHomeHorizonAdapter.setNewData(
                    homeEntity.childDataBeanList
            );
            recyclerView.setAdapter(mHomeHorizonAdapter);
            // Two columns: e.g. five children fill three rows, and the last row holds one item.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),2));
        }
          else if (helper.getItemViewType() == TYPE_HORIZON_ITEM) {
            // MARK: load child multiple data
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // Same binding as the grid's item adapter, but with the horizontal item layout and the
            // CLNTWO click event.
            class HomeHorizonAdapter extends BaseQuickAdapter<HomeTestEntity, BaseViewHolder> {
                public HomeHorizonAdapter() {
                    super(R.layout.item_home_horizon);
                }

                @Override
                protected void convert(BaseViewHolder baseViewHolder, HomeTestEntity item) {
                    ImageView imageView = baseViewHolder.getView(R.id.item_vertical_corner);
                    if (!TextUtils.isEmpty(item.playletInfoBean.getSubscript_url())) {
                        imageView.setVisibility(View.VISIBLE);
                        GlideHelper.setImage(mContext, imageView, item.playletInfoBean.getSubscript_url());
                    } else {
                        imageView.setVisibility(View.GONE);
                    }

                    baseViewHolder.setText(R.id.item_horizon_tv, item.playletInfoBean.getTitle());
                    RoundedImageView radius8Image = baseViewHolder.getView(R.id.item_horizon_riv);
                    GlideHelper.setRadius8Image(mContext, radius8Image, item.playletInfoBean.getCover());
                    baseViewHolder.getView(R.id.item_layout).setOnClickListener(view -> {
                        // report the click event
                        ReportingManager.getInstance().event(EventConstants.CLNTWO,EventConstants.CLICK,item.playletInfoBean.getPlaylet_id());
                        VideoActivity.startThisActivity(mContext, item.playletInfoBean.getPlaylet_id());
                    });
                }
            }
            HomeHorizonAdapter mHomeHorizonAdapter = new HomeHorizonAdapter();
            mHomeHorizonAdapter.setNewData(
                    homeEntity.childDataBeanList
            );
            recyclerView.setAdapter(mHomeHorizonAdapter);
            // Scrolls sideways; false keeps the first child at the left edge instead of reversing
            // the order.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else if (helper.getItemViewType() == TYPE_TILE_TOP_PICK) {
            // MARK: setting the column title
            helper.setText(R.id.tv_title_custom, homeEntity.columnConfigBean.getColumn_title());
        } else if (helper.getItemViewType() == TYPE_VERTICAL_ITEM) {

            // Vertical rows bind the row's own playletInfoBean directly, with no nested list.
            ImageView imageView = helper.getView(R.id.item_vertical_corner);
            if (!TextUtils.isEmpty(homeEntity.playletInfoBean.getSubscript_url())) {
                imageView.setVisibility(View.VISIBLE);
                GlideHelper.setImage(this.mContext, imageView, homeEntity.playletInfoBean.getSubscript_url());
            } else {
                imageView.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_title, homeEntity.playletInfoBean.getTitle());
            helper.setText(R.id.tv_introduce, homeEntity.playletInfoBean.getIntroduce());
            // Formats the all_ep string resource with upload_num as its argument, so the resource
            // must declare a matching placeholder.
            helper.setText(R.id.tv_upload_num, mContext.getResources().getString(R.string.all_ep, homeEntity.playletInfoBean.getUpload_num()));
            RoundedImageView radius8Image = helper.getView(R.id.item_vertical_riv);
            GlideHelper.setRadius8Image(this.mContext, radius8Image, homeEntity.playletInfoBean.getCover());
            // The listener is replaced on each bind, so the lambda always holds this row's current
            // entity.
            helper.getView(R.id.item_layout).setOnClickListener(view -> {
                // report the click event
                ReportingManager.getInstance().event(EventConstants.CLNTWO,EventConstants.CLICK,homeEntity.playletInfoBean.getPlaylet_id());
                VideoActivity.startThisActivity(this.mContext, homeEntity.playletInfoBean.getPlaylet_id());
            });
        }
    }
}
