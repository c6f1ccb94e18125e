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
import com.meldelin.shortplay.dialog.AdRetainDialog;
import com.meldelin.shortplay.dialog.SubRetainDialog;
import com.meldelin.shortplay.dialog.UserBindAccountLoginDialog;
import com.meldelin.shortplay.global.instance.AppDataHolder;
import com.meldelin.shortplay.global.instance.AppSession;
import com.meldelin.shortplay.model.event.RewardEvent;
import com.meldelin.shortplay.netlib.bean.data.ChapterListItem;
import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;
import com.meldelin.shortplay.netlib.bean.data.CloseTemplateModel;
import com.meldelin.shortplay.netlib.bean.data.PlayData;
import com.meldelin.shortplay.netlib.bean.req.CreateOrderReqBean;
import com.meldelin.shortplay.netlib.bean.req.PlayReqBean;
import com.meldelin.shortplay.netlib.bean.req.UnlockChapterReqBean;
import com.meldelin.shortplay.netlib.bean.req.UploadOrderReqBean;
import com.meldelin.shortplay.netlib.bean.resp.CreateOrderRespBean;
import com.meldelin.shortplay.netlib.bean.resp.LoginTypeRespBean;
import com.meldelin.shortplay.netlib.bean.resp.RetainTemplatesRespBean;
import com.meldelin.shortplay.netlib.bean.resp.UnlockChapterRespBean;
import com.meldelin.shortplay.netlib.bean.resp.UploadOrderRespBean;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;
import com.meldelin.shortplay.ui.activity.BaseActivity;
import com.meldelin.shortplay.ui.activity.VideoActivity;
import com.meldelin.shortplay.ui.dialog.KeepUserDialog;
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil.ExposureResourcesPageName;
import com.meldelin.shortplay.wrapper.google.GooglePurchaseWrapper;
import com.meldelin.shortplay.wrapper.google.PurchaseUploadManager;
import com.meldelin.shortplay.wrapper.image.GlideHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import utils.ToastUtil;

/**
 * One page of the video page: a chapter's cover, title and episode number, and its video, which
 * plays while the page is the one shown. A chapter that must be paid for does not play; it shows
 * the unlock and watch-ad buttons instead, which open the keep-user and ad offers (signed out, the
 * sign-in dialog first). The chapter is unlocked through the API by a reward meant for this page (a
 * RewardEvent with its tag) or by a paid order from a retention offer.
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
        btnUnlock.setOnClickListener(v -> signedIn(this::showKeepUserOffer));
        btnWatchAd.setOnClickListener(v -> signedIn(this::showAdOffer));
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

    /** An unlock needs a user: signed out, the play page's sign-in dialog shows instead of the offer. */
    private void signedIn(Runnable offer) {
        if (AppSession.getInstance().isLoggedIn()) {
            offer.run();
            return;
        }
        RetrofitUtil.INSTANCE.getService().getLoginType(new BaseReqBean()).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(requireContext(), new OnSubscriberNextListener<LoginTypeRespBean>() {
                    @Override
                    public void onNext(LoginTypeRespBean resp) {
                        new UserBindAccountLoginDialog(VideoFragment.this, resp, 0, 2, chapter.chapter_num, getPlayletId()).show();
                    }

                    @Override
                    public void onFailure(String message) {
                        say(message);
                    }
                }));
    }

    /** The ad offer; content already unlocked needs no ad, the page takes its state from the API. */
    private void showAdOffer() {
        AdRetainDialog dialog = new AdRetainDialog(this, chapter.cover);
        dialog.setCallback(() -> {
            ((VideoActivity) requireActivity()).loadChapters();
            return Unit.INSTANCE;
        });
        dialog.show();
    }

    /**
     * The keep-user offer with the playlet's coins offer (recharge_type 1); turned down (dismiss
     * type 0), the retention offer of its other template follows.
     */
    private void showKeepUserOffer() {
        PlayReqBean req = new PlayReqBean(getPlayletId());
        RetrofitUtil.INSTANCE.getService().retainTemplates(req).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(requireContext(), new OnSubscriberNextListener<RetainTemplatesRespBean>() {
                    @Override
                    public void onNext(RetainTemplatesRespBean resp) {
                        if (resp.isNotSuccessful() || resp.data == null || resp.data.isEmpty() || !isAdded()) {
                            onFailure(resp.msg);
                            return;
                        }
                        CloseTemplateModel coins = resp.data.stream().filter(t -> t.recharge_type == 1).findFirst().orElse(resp.data.get(0));
                        CloseTemplateModel retain = resp.data.stream().filter(t -> t.recharge_type != 1).findFirst().orElse(resp.data.get(0));
                        PlayData playData = new PlayData();
                        playData.playlet_id = req.playlet_id;
                        playData.chapter_id = chapter.chapter_id;
                        KeepUserDialog dialog = new KeepUserDialog(requireActivity());
                        dialog.setVideoFragment(VideoFragment.this);
                        dialog.setData(playData, req);
                        dialog.setModel(coins);
                        dialog.setParamClickListener((type, first, second) -> {
                            if (type == 0 && isAdded()) {
                                SubRetainDialog retention = new SubRetainDialog(VideoFragment.this, retain, ExposureResourcesPageName.PLAY_PAGE);
                                retention.setPlayData(playData);
                                retention.setPlayReq(req);
                                setRetainDialogShowing(true);
                                retention.show();
                            }
                        });
                        KeepUserDialog.setIsShowing(dialog);
                        dialog.show();
                    }

                    @Override
                    public void onFailure(String message) {
                        say(message);
                    }
                }));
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
                        show(resp.data.chapter);
                        // One reward may unlock more chapters: every page takes its new state.
                        ((VideoActivity) requireActivity()).loadChapters();
                    }

                    @Override
                    public void onFailure(String message) {
                        say(message);
                    }
                }));
    }

    /** Takes this page's chapter from the API's chapters (in page order), as show does. */
    public void showChapter(List<ChapterListItem> chapters) {
        show(chapters.get(position));
    }

    /** A locked chapter that the API now gives unlocked plays (if its page is in front). */
    private void show(ChapterListItem latest) {
        if (!chapter.needsPay() || latest.needsPay()) {
            return;
        }
        chapter = latest;
        requireArguments().putParcelable(ARG_CHAPTER, chapter);
        if (getView() != null) {
            videoView.setVideoURI(Uri.parse(chapter.play_url));
            showUnlockAndAdButtonViewByNetwork();
            if (isResumed()) {
                videoView.start();
            }
        }
    }

    private void say(String message) {
        if (isAdded()) {
            ToastUtil.show(requireContext(), message);
        }
    }
}
