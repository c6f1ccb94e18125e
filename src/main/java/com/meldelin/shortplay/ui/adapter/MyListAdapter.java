/*
 * Renders a mixed vertical list of six row kinds, each mapped by item type to a layout in the
 * constructor: a recent-section title, one row holding a horizontal strip of recent items, a
 * collection-section title, one vertical row per collected item, and two empty placeholders.
 * convert branches on the view type, and the recent strip is a nested adapter built each time that
 * row binds. Clicks on recent and collection items log a click, report a one-item track through
 * reportChapterTrack and open VideoActivity. setFragment must be called before rows bind, because
 * image loading and navigation go through getFragment().
 */
package com.meldelin.shortplay.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelin.shortplay.wrapper.EventBusWrapper;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.model.event.GoHomeEvent;
import com.meldelin.shortplay.netlib.bean.data.SimpleChapterModel;
import com.meldelin.shortplay.netlib.bean.req.track.TrackDataBean;
import com.meldelin.shortplay.netlib.bean.req.track.TrackDataReqBean;
import com.meldelin.shortplay.ui.activity.RecentlyActivity;
import com.meldelin.shortplay.ui.activity.VideoActivity;
import com.meldelin.shortplay.ui.model.MyListEntity;
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil;

import com.meldelin.shortplay.constant.EventConstants;
import com.meldelin.shortplay.tools.ReportingManager;
import com.meldelin.shortplay.wrapper.image.GlideHelper;

import java.util.ArrayList;
import java.util.List;

import utils.ActivityNavigator;

@Deprecated
public class MyListAdapter extends BaseMultiItemQuickAdapter<MyListEntity, BaseViewHolder> {
    /**
     * Host fragment used as the Glide owner and as the context for opening videos; it is null
     * until setFragment is called.
     */
    private Fragment fragment;

    public MyListAdapter() {
        // Starts with no data; the owning fragment supplies rows later through setList or addData.
        super(null);
        addItemType(1, R.layout.item_my_list_title_recent);
        addItemType(2, R.layout.item_my_list_child_recyclerview);
        addItemType(3, R.layout.item_my_list_title_collection);
        addItemType(4, R.layout.item_my_list_vertical);
        addItemType(5, R.layout.item_my_list_empty_recent);
        addItemType(6, R.layout.item_my_list_empty_collection);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyListEntity item) {
        // Recent title row: the "more" container shows only when the recent strip has more than
        // four items, so 5 shows it and 4 hides it.
        if (holder.getItemViewType() == 1) {
            View view = holder.getView(R.id.ll_more_container);
            int totalNum = 0;
            // Scans every row for the type-2 strip and takes its child count. If several strips
            // existed, the last one would win; with none, totalNum stays 0 and the container is
            // hidden.
            for (MyListEntity entity : getData()) {
                if (entity.getItemType() == 2) {
                    totalNum = entity.childDataBeanList.size();
                }
            }
            if (totalNum > 4) {
                // more than 4 recent items: show the entry to the full recent list
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(v -> {
                    ExposureSensorsDataUtil.INSTANCE.trackClick("\u9875\u9762\u70b9\u51fb");
                    Activity activity = (Activity) v.getContext();
                    Intent intent = new Intent(v.getContext(), RecentlyActivity.class);
                    ActivityNavigator.startActivity(activity, intent);
                });
            } else {
                view.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == 2) {
            // Horizontal
            RecyclerView recyclerView = holder.getView(R.id.recyclerView);
            // Declared locally, so each bind creates a fresh child adapter over this row's
            // childDataBeanList. Its children are type-2 entities that carry a simpleChapterModel,
            // not a child list.
            class ChildRecentAdapter extends BaseQuickAdapter<MyListEntity, BaseViewHolder> {

                public ChildRecentAdapter() {
                    super(R.layout.item_my_list_child_recyclerview_item);
                }
                
                /**
                 * Same sequence as the vertical rows, but the track is reported under the recent
                 * module name.
                 */
                private void handleItemClick(MyListEntity item, View v) {
                    ExposureSensorsDataUtil.INSTANCE.trackClick("\u9875\u9762\u70b9\u51fb");
                    reportChapterTrack(item.simpleChapterModel, EventConstants.MY_LIST_MODULE_ID, EventConstants.RECENT_MODULE_NAME);
                    VideoActivity.start(getFragment().getContext(), item.simpleChapterModel.playlet_id);
                }

                @Override
                protected void convert(BaseViewHolder holder, MyListEntity item) {
                    holder.setText(R.id.item_horizon_tv, item.simpleChapterModel.title);
                    RoundedImageView riv = holder.getView(R.id.item_horizon_riv);
                    GlideHelper.load(getFragment(), riv, item.simpleChapterModel.cover);

                    holder.getView(R.id.item_layout).setOnClickListener(v -> handleItemClick(item, v));
                }
            }
            ChildRecentAdapter adapter = new ChildRecentAdapter();
            // A new adapter and horizontal layout manager are attached on every bind of this row,
            // replacing the previous ones.
            adapter.setList(item.childDataBeanList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            
        } else if (holder.getItemViewType() == 4) {
            // Vertical
            holder.setText(R.id.tv_title, item.simpleChapterModel.title);
            holder.setText(R.id.tv_introduce, item.simpleChapterModel.introduce);
            // all_ep is a format string filled with the model's upload_num.
            holder.setText(R.id.tv_upload_num, mContext.getResources().getString(R.string.all_ep, item.simpleChapterModel.upload_num));
            RoundedImageView riv = holder.getView(R.id.item_vertical_riv);
            GlideHelper.load(getFragment(), riv, item.simpleChapterModel.cover);

            holder.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExposureSensorsDataUtil.INSTANCE.trackClick("\u9875\u9762\u70b9\u51fb");
                    // Same module id as the recent strip; only the module name separates recent
                    // clicks from collection clicks in the report.
                    reportChapterTrack(item.simpleChapterModel, EventConstants.MY_LIST_MODULE_ID, EventConstants.COLLECTION_MODULE_NAME);
                    VideoActivity.start(getFragment().getContext(), item.simpleChapterModel.playlet_id);
                }
            });

        } else if (holder.getItemViewType() == 6) {
            // Only the empty-collection placeholder has a button, and it posts a GoHomeEvent on
            // the event bus instead of navigating itself. Types 3 and 5 match no branch and show
            // their layout unchanged.
            Button gotoHome = holder.getView(R.id.btn_goto_home);
            gotoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBusWrapper.post(new GoHomeEvent());
                }
            });

        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Wraps one TrackDataBean in a single-element list for the request, filled from the model's
     * current chapter id and number. Integer.parseInt throws NumberFormatException if playlet_id
     * is not a decimal integer, and that exception would leave the click handler.
     */
    private void reportChapterTrack(SimpleChapterModel model, String module_id, String module_name) {
        TrackDataBean trackDataBean = new TrackDataBean();
        trackDataBean.playlet_id = Integer.parseInt(model.playlet_id);
        trackDataBean.chapter_id = model.current_chapter_id;
        trackDataBean.chapter_num = model.current_chapter_num;
        TrackDataReqBean trackDataReqBean = new TrackDataReqBean();
        List<TrackDataBean> dataBeans = new ArrayList<>();
        dataBeans.add(trackDataBean);
        trackDataReqBean.trackData = dataBeans;
        ReportingManager.getInstance().reportTrack(trackDataReqBean, module_name, module_id);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
