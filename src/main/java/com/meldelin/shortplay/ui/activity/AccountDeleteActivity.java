/*
 * Runs the account-deletion screen: it fetches a notice document, lists it, and lets the delete
 * action through only after a countdown has finished and the user has ticked the agreement.
 * requestDeleteInfo loads the data. On success, bindData fills the shared entities list and starts
 * the countdown. On failure, showError puts a single error entry in that list, and the adapter's
 * retry listener calls requestDeleteInfo again. Countdown progress lives in tickCount, so pausing
 * stops the timer and resuming continues it. A confirmed delete runs logoff, which clears session
 * data and moves to the success screen.
 */
package com.meldelin.shortplay.ui.activity;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.databinding.ActivityAccountDeleteBinding;
import com.meldelin.shortplay.event.PopupWindowShowEvent;
import com.meldelin.shortplay.global.MyApplication;
import com.meldelin.shortplay.global.instance.AppSession;
import com.meldelin.shortplay.model.req.AccountDeleteReq;
import com.meldelin.shortplay.model.resp.account.AccountDeleteData;
import com.meldelin.shortplay.model.resp.account.AccountDeleteResp;
import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.ProgressSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;
import com.meldelin.shortplay.ui.adapter.AccountDeleteAdapter;
import com.meldelin.shortplay.ui.model.AccountDeleteEntity;
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dialog.DialogUtil;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import storage.SpHelper;

import utils.ActivityNavigator;
import utils.ToastUtil;

public class AccountDeleteActivity extends BaseActivity {
    private ObjectAnimator animator;
    private ActivityAccountDeleteBinding binding;
    private AccountDeleteAdapter adapter;
    private Disposable disposable;
    private AccountDeleteResp deleteResp;
    /**
     * Number of countdown ticks already shown; it persists across pause and resume so
     * startCountdown can pick up where it stopped, and reaches 11 once the full countdown has run.
     */
    private long tickCount = 0L;
    /**
     * The adapter holds this same list, so it is always changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private final List entities = new ArrayList<>();
    /**
     * Toggled by taps on the agreement text; onDeleteClick refuses to proceed while it is false.
     */
    private boolean agreed = false;

    /**
     * Rebuilds the list as exactly two entries, the head description followed by the titled
     * following list, then starts the countdown; a null payload leaves the list and countdown
     * untouched.
     */
    private void bindData(AccountDeleteData deleteData) {
        if (deleteData == null) return;
        if (!entities.isEmpty()) {
            entities.clear();
        }
        AccountDeleteEntity headEntity = AccountDeleteEntity.createHeadEntity();
        headEntity.setSubDes(deleteData.getNotice_document().getNotice_description());
        entities.add(headEntity);

        AccountDeleteEntity comEntity = new AccountDeleteEntity();
        comEntity.setTitle(deleteData.getNotice_document().getFollowing_title());
        comEntity.setData(deleteData.getNotice_document().getFollowing_list());
        entities.add(comEntity);

        adapter.notifyDataSetChanged();
        startCountdown();
    }

    private void toggleAgreement() {
        agreed = !agreed;
        Drawable drawable;
        if (agreed) {
            drawable = ContextCompat.getDrawable(this, R.drawable.icon_agreement);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.icon_un_agreement);
        }
        binding.tvAgreement.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        // Only agreeing resets the text to grey, which undoes the red set by showAgreementWarning;
        // un-agreeing keeps whatever colour is current.
        if (agreed) {
            setAgreementTextColor(R.color.c999999);
        }
    }

    private void onDeleteClick() {
        if (!agreed) {
            showAgreementWarning();
            return;
        }
        // The exposure event is recorded before the confirmation dialog appears, whether or not
        // the user then confirms.
        trackPopupExposure();
        DialogUtil.showAccountDeleteDialog(this, new DialogUtil.Callback() {
            @Override
            public void onConfirm() {
                logoff();
            }
        });

    }

    /**
     * Network callbacks can arrive after the screen closes; every callback checks this first so
     * views are not touched on a finishing or destroyed activity.
     */
    private boolean isAlive() {
        return !isDestroyed() && !isFinishing();
    }

    @Override
    protected View createContentView() {
        binding = ActivityAccountDeleteBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new AccountDeleteAdapter(entities);
        adapter.setOnRetryListener(this::requestDeleteInfo);
        binding.recyclerView.setAdapter(adapter);
        requestDeleteInfo();
    }

    @Override
    protected void initViews() {
        binding.titleBar.setTitle(getString(R.string.account_deletion));
        binding.titleBar.setBackClickListener(v -> {
            onBackClick(v);
        });

        binding.tvDelete.setOnClickListener(v -> {
            onDeleteButtonClick(v);
        });

        binding.tvAgreement.setOnClickListener(v -> {
            onAgreeClick(v);
        });
        // The delete button ignores taps until onCountdownFinished makes it clickable.
        binding.tvDelete.setClickable(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDeleteButtonClick(View v) {
        onDeleteClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onAgreeClick(View v) {
        toggleAgreement();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the seconds left in this run; tick runs from 1 up to totalSeconds. On a fresh run
     * totalSeconds is 11, so tick 1 shows "10s" and tick 11 shows "0s". Each call also advances
     * tickCount so a later restart can resume.
     */
    private void updateCountdown(long totalSeconds, Long tick) {
        long remaining = totalSeconds - tick;
        String text = getString(R.string.delete_account) + " (" + remaining + "s)";
        binding.tvDelete.setText(text);
        tickCount++;
    }
    /**
     * Called once intervalRange has emitted its last tick; it restores the plain label and both
     * the enabled look and the clickability.
     */
    private void onCountdownFinished() {
        binding.tvDelete.setText(getString(R.string.delete_account));
        updateDeleteButton(true);
        binding.tvDelete.setClickable(true);
    }
    private void requestDeleteInfo() {
        // The stored language value is sent with the request, falling back to "1" when none has
        // been saved.
        String language = SpHelper.getString(BaseApp.appContext, "language_key", "1");
        AccountDeleteReq req = new AccountDeleteReq(language);
        ProgressSubscriber<AccountDeleteResp> subscriber = new ProgressSubscriber<>(activity, new OnSubscriberNextListener<AccountDeleteResp>() {
            @Override
            public void onNext(AccountDeleteResp accountDeleteResp) {
                if (!isAlive()) return;
                if (accountDeleteResp.isSuccessful()) {
                    setContentVisible(true);
                    // Storing the response also tells onResume that data exists, so the countdown
                    // restarts only after a successful load.
                    deleteResp = accountDeleteResp;
                    bindData(deleteResp.getData());
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(String message) {
                if (!isAlive()) return;
                showError();
            }

        });
        getService().requestAccountDeleteInfo(req).compose(SchedulersCompat.applyIoSchedulers()).subscribe(subscriber);
    }


    private void logoff() {
        ProgressSubscriber<BaseRespBean> subscriber = new ProgressSubscriber<>(activity, new OnSubscriberNextListener<BaseRespBean>() {
            @Override
            public void onNext(BaseRespBean baseRespBean) {
                // A null or unsuccessful response, like a failure, leaves the user on this screen
                // with nothing changed.
                if (!isAlive() || baseRespBean == null) return;
                if (baseRespBean.isSuccessful()) {
                    // Session data is cleared before the success screen starts, and this activity
                    // then finishes so back navigation does not return to it.
                    AppSession.getInstance().clearUserData();
                    ActivityNavigator.start(AccountDeleteActivity.this, AccountDeleteSuccessActivity.class);
                    // 清空登录弹框时间存储
                    SpHelper.putString(MyApplication.getInstance(), "mine_page_login_popup_time", "");
                    SpHelper.putString(MyApplication.getInstance(), "play_page_login_popup_time", "");
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
        getService().logoff(new BaseReqBean()).compose(SchedulersCompat.applyIoSchedulers()).subscribe(subscriber);
    }

    private void setAgreementTextColor(int color) {
        binding.tvAgreement.setTextColor(ContextCompat.getColor(getApplicationContext(), color));
    }

    private void updateDeleteButton(boolean enabled) {
        // Only the enabled state is ever applied here, from onCountdownFinished.
        binding.tvDelete.setBackground(ContextCompat.getDrawable(this, enabled ? R.drawable.round_fcd900_bg : R.drawable.round_1a1a1a_bg));
        binding.tvDelete.setTextColor(ContextCompat.getColor(this, enabled ? R.color.c333333 : R.color.c666666));
    }

    private void trackPopupExposure() {
        PopupWindowShowEvent showEvent = new PopupWindowShowEvent("delete_account_page", "", "删除账号", "弹窗(popup)", "", "", "");
        ExposureSensorsDataUtil.INSTANCE.trackPopupWindowShow(showEvent);
    }

    private void showError() {
        if (!entities.isEmpty()) {
            entities.clear();
        }
        entities.add(AccountDeleteEntity.createErrorEntity());
        adapter.notifyDataSetChanged();
        setContentVisible(false);
    }

    private void startCountdown() {
        // Eleven ticks, so that the visible count goes from 10s down to 0s.
        final long totalSeconds = 10L + 1L;
        // Resumes from the saved progress. For example, after four ticks tickCount is 4, remaining
        // is 7, and the new run shows 6s down to 0s. Once all 11 ticks have run, remaining is 0
        // and the method returns without restarting.
        final long remaining = totalSeconds - tickCount;
        if (remaining <= 0) return;
        // Disposes of any earlier timer first, so a retry or resume never leaves two timers
        // advancing tickCount.
        cancelCountdown();
        // The first tick is emitted at once, then one per second, and the sequence completes right
        // after the last tick.
        disposable = Observable.intervalRange(1L, remaining, 0L, 1L, TimeUnit.SECONDS)
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick -> updateCountdown(remaining, tick))
                .doOnComplete(this::onCountdownFinished)
                .subscribe();
    }

    private void showAgreementWarning() {
        setAgreementTextColor(R.color.cF53F3F);
        // Stops a shake that is still running before a new animator is assigned, so rapid taps do
        // not stack animations.
        cancelShake();
        animator = ObjectAnimator.ofFloat(binding.tvAgreement, "translationX", -20f, 20f, -20f);
        animator.setDuration(100);
        // Two repeats give three 100 ms passes of the shake.
        animator.setRepeatCount(2);
        animator.start();
        ToastUtil.show(this, getString(R.string.account_delete_agree_toast_tip));
    }

    private void cancelShake() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void cancelCountdown() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void setContentVisible(Boolean visible) {
        // INVISIBLE keeps the controls' layout space while the error entry is shown.
        binding.tvAgreement.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        binding.tvDelete.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdown();
        cancelShake();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer stops while the screen is in the background; tickCount keeps the progress for
        // onResume.
        cancelCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (deleteResp != null) {
            startCountdown();
        }
    }
}
