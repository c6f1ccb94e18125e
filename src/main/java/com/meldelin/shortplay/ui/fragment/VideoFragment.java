package com.meldelin.shortplay.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.dialog.SubRetainDialog;
import com.meldelin.shortplay.global.instance.AppDataHolder;
import com.meldelin.shortplay.global.instance.AppSession;
import com.meldelin.shortplay.model.event.RewardEvent;
import com.meldelin.shortplay.netlib.bean.data.ChapterListItem;
import com.meldelin.shortplay.netlib.bean.data.CloseTemplateModel;
import com.meldelin.shortplay.netlib.bean.req.CreateOrderReqBean;
import com.meldelin.shortplay.netlib.bean.req.UnlockChapterReqBean;
import com.meldelin.shortplay.netlib.bean.req.UploadOrderReqBean;
import com.meldelin.shortplay.netlib.bean.resp.CreateOrderRespBean;
import com.meldelin.shortplay.netlib.bean.resp.UnlockChapterRespBean;
import com.meldelin.shortplay.netlib.bean.resp.UploadOrderRespBean;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;
import com.meldelin.shortplay.ui.activity.BaseActivity;
import com.meldelin.shortplay.ui.activity.VideoActivity;
import com.meldelin.shortplay.ui.dialog.KeepUserDialog;
import com.meldelin.shortplay.wrapper.google.GooglePurchaseWrapper;
import com.meldelin.shortplay.wrapper.google.PurchaseUploadManager;
import com.meldelin.shortplay.wrapper.image.GlideHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

import utils.ToastUtil;

/**
 * One page of the video page: a chapter's cover, title and episode number, and its video, which
 * plays while the page is the one shown. A chapter that must be paid for does not play; it shows
 * the unlock and watch-ad buttons instead. The chapter is unlocked through the API by a reward
 * meant for this page (a RewardEvent with its tag) or by a paid order from a retention offer.
 */
public class VideoFragment extends Fragment {
    private static final String ARG_CHAPTER = "chapter";
    private static final String ARG_POSITION = "position";

    private ChapterListItem chapter;
    private int position;
    private boolean retainDialogShowing;
    private VideoView videoView;
    private ImageView ivCover;
    private View btnUnlock;
    private View btnWatchAd;

    public static VideoFragment newInstance(ChapterListItem chapter, int position) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_CHAPTER, chapter);
        args.putInt(ARG_POSITION, position);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chapter = requireArguments().getParcelable(ARG_CHAPTER);
        position = requireArguments().getInt(ARG_POSITION);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        videoView = view.findViewById(R.id.video_view);
        ivCover = view.findViewById(R.id.iv_cover);
        btnUnlock = view.findViewById(R.id.btn_unlock);
        btnWatchAd = view.findViewById(R.id.btn_watch_ad);
        ((TextView) view.findViewById(R.id.tv_title)).setText(chapter.title);
        ((TextView) view.findViewById(R.id.tv_episode)).setText(getString(R.string.video_episode, chapter.chapter_num));
        GlideHelper.load(this, ivCover, chapter.cover);
        // The cover stays until the video is ready to show its first frame.
        videoView.setOnPreparedListener(player -> ivCover.setVisibility(View.GONE));
        if (!chapter.needsPay()) {
            videoView.setVideoURI(Uri.parse(chapter.play_url));
        }
        showUnlockAndAdButtonViewByNetwork();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!chapter.needsPay()) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * Shows the unlock and watch-ad buttons when the chapter, as the API gave it, must be paid for.
     */
    public void showUnlockAndAdButtonViewByNetwork() {
        int visibility = chapter.needsPay() ? View.VISIBLE : View.GONE;
        btnUnlock.setVisibility(visibility);
        btnWatchAd.setVisibility(visibility);
    }

    /** Names this page's chapter, so an answer meant for it (e.g. a reward) can find it. */
    public String getFragmentTag() {
        return "VideoFragment_" + chapter.chapter_id;
    }

    public void setRetainDialogShowing(boolean showing) {
        retainDialogShowing = showing;
    }

    public String getPlayletId() {
        return requireActivity().getIntent().getStringExtra(VideoActivity.EXTRA_PLAYLET_ID);
    }

    /**
     * A reward for this page, while its screen is the one in front, unlocks its chapter the way
     * AppDataHolder's pendingSource says.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardEvent(RewardEvent event) {
        if (getFragmentTag().equals(event.TAG) && getActivity() == BaseActivity.currentActivity) {
            unlock(AppDataHolder.getInstance().pendingSource, null);
        }
    }

    /** The keep-user offer's pay: as openRetainRecharge. */
    public void startOrderFlow(KeepUserDialog dialog, CloseTemplateModel template) {
        openRetainRecharge(dialog, null, template);
    }

    /**
     * Creates the app's order for the template's product on this chapter, then closes the offering
     * dialog and starts the store purchase; a paid purchase is uploaded and unlocks the chapter.
     */
    public void openRetainRecharge(KeepUserDialog keepDialog, SubRetainDialog subDialog, CloseTemplateModel template) {
        boolean subs = template.discount_type != 1;
        CreateOrderReqBean req = new CreateOrderReqBean();
        req.playlet_id = getPlayletId();
        req.chapter_id = chapter.chapter_id;
        req.template_id = template.template_id;
        req.product_id = template.product_id;
        req.amount = template.amount;
        req.type = subs ? GooglePurchaseWrapper.TYPE_SUBS : "2";
        if (subs) {
            req.subscription_id = template.subscription_group;
            req.basePlanId = template.product_id;
        }
        RetrofitUtil.INSTANCE.getService().createOrder(req).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(requireContext(), new OnSubscriberNextListener<CreateOrderRespBean>() {
                    @Override
                    public void onNext(CreateOrderRespBean resp) {
                        if (resp.isNotSuccessful() || resp.data == null) {
                            onFailure(resp.msg);
                            return;
                        }
                        if (keepDialog != null) {
                            keepDialog.dismiss();
                        }
                        if (subDialog != null) {
                            subDialog.dismiss();
                        }
                        pay(req.type, subs ? template.subscription_group : template.product_id, resp.data.order_id);
                    }

                    @Override
                    public void onFailure(String message) {
                        say(message);
                    }
                }));
    }

    private void pay(String type, String storeProductId, String orderId) {
        GooglePurchaseWrapper wrapper = GooglePurchaseWrapper.getInstance();
        wrapper.startQueryProductDetailsCallback(type, Collections.singletonList(storeProductId), (code, result, products, excluded) -> {
            if (products.isEmpty()) {
                say(getString(R.string.offer_product_unavailable, excluded));
                return;
            }
            wrapper.startGooglePay(requireActivity(), type, AppSession.getInstance().getUserInfo().member_id,
                    products.get(0), orderId, (responseCode, purchase) -> upload(purchase));
        });
    }

    private void upload(Purchase purchase) {
        UploadOrderReqBean req = new UploadOrderReqBean();
        req.purchase = purchase;
        PurchaseUploadManager.getInstance().uploadGoogleOrder(requireContext(), req, new OnSubscriberNextListener<UploadOrderRespBean>() {
            @Override
            public void onNext(UploadOrderRespBean resp) {
                if (resp.isSuccessful()) {
                    unlock(2, req.order_id);
                }
            }

            @Override
            public void onFailure(String message) {
                say(message);
            }
        });
    }

    /** Asks the API to unlock this chapter (source 1: a watched ad, 2: the paid order orderId). */
    private void unlock(int source, String orderId) {
        UnlockChapterReqBean req = new UnlockChapterReqBean();
        req.playlet_id = getPlayletId();
        req.chapter_id = chapter.chapter_id;
        req.source = source;
        req.order_id = orderId;
        RetrofitUtil.INSTANCE.getService().unlockChapter(req).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(requireContext(), new OnSubscriberNextListener<UnlockChapterRespBean>() {
                    @Override
                    public void onNext(UnlockChapterRespBean resp) {
                        if (resp.isNotSuccessful() || resp.data == null) {
                            onFailure(resp.msg);
                            return;
                        }
                        AppDataHolder.getInstance().setRewardConfig(resp.data.reward_config);
                        if (!resp.data.chapter.needsPay() && getView() != null) {
                            chapter = resp.data.chapter;
                            requireArguments().putParcelable(ARG_CHAPTER, chapter);
                            videoView.setVideoURI(Uri.parse(chapter.play_url));
                            showUnlockAndAdButtonViewByNetwork();
                            if (isResumed()) {
                                videoView.start();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        say(message);
                    }
                }));
    }

    private void say(String message) {
        if (isAdded()) {
            ToastUtil.show(requireContext(), message);
        }
    }
}
