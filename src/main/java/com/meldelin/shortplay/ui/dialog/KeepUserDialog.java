/*
 * Shows a retention offer with coin and bonus amounts, a store price and a live countdown. The
 * user can close it or start a purchase through the attached VideoFragment. setModel fills the
 * views and starts a one-second timer that shows the time left until a deadline taken from the
 * model. The static isShowing and unlockingDialog fields let other code see whether an instance is
 * open. On dismiss the listener clears them, stops the timer and passes dismissType to
 * paramClickListener. setModel reads binding, which is set only in getRootView.
 */
package com.meldelin.shortplay.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.constant.EventConstants;
import com.meldelin.shortplay.databinding.DialogKeepUserBinding;
import com.meldelin.shortplay.global.UiExecutor;
import com.meldelin.shortplay.netlib.bean.data.CloseTemplateModel;
import com.meldelin.shortplay.netlib.bean.data.PlayData;
import com.meldelin.shortplay.netlib.bean.req.PlayReqBean;
import com.meldelin.shortplay.toollib.common.dialog.BaseDialog;
import com.meldelin.shortplay.tools.ReportingManager;
import com.meldelin.shortplay.ui.fragment.VideoFragment;
import com.meldelin.shortplay.wrapper.google.GooglePurchaseWrapper;

import java.util.Timer;
import java.util.TimerTask;

public class KeepUserDialog extends BaseDialog {
    /**
     * Shared by all instances. It is set true on show or by setIsShowing, and false on dismiss.
     */
    public static boolean isShowing = false;
    public static KeepUserDialog unlockingDialog = null;
    private DialogKeepUserBinding binding;
    private static final String TAG = "KeepUserDialog/zyl";
    private VideoFragment videoFragment;
    /**
     * Each dialog has its own timer, and a cancelled java.util.Timer cannot schedule again.
     * setModel should therefore run at most once, before dismissal.
     */
    private Timer timer = new Timer();
    private CloseTemplateModel model;
    PlayData mPlayData;
    PlayReqBean mPlayReqBean;
    private long endStampSeconds;
    private int mDuration;


    /**
     * Sets both static fields together; the show listener sets only the flag.
     */
    public static void setIsShowing(KeepUserDialog dialog) {
        isShowing = true;
        unlockingDialog = dialog;
    }

    public void setVideoFragment(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    public void setData(PlayData playData, PlayReqBean playReqBean) {
        mPlayData = playData;
        mPlayReqBean = playReqBean;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setModel(CloseTemplateModel model) {
        this.model = model;
        binding.tvCoinNumber.setText(String.valueOf(model.getCoin()));
        binding.tvCoinNumber1.setText(String.valueOf(model.getCoin()));
        binding.tvBonusNumber.setText(String.valueOf(model.getFree_coin()));
        // A zero bonus hides the bonus row, shows the single row and uses the single-panel
        // background. Otherwise the layout defaults stay.
        if (model.getFree_coin() == 0) {
            binding.llContent.setBackgroundResource(R.drawable.bg_keep_dialog_single);
            binding.rlHasBouns.setVisibility(View.GONE);
            binding.rlNoBouns.setVisibility(View.VISIBLE);
        }

        GooglePurchaseWrapper.setRetentionPrice(model.getAmount(), model.getProduct_id(), binding.tvKeepAmount);
        int surplusSeconds = model.getSurplus_second();
        // The deadline is stored in absolute epoch seconds, so each tick recomputes the remainder
        // from the clock. Missed or late ticks do not drift; for example, 3725 surplus seconds
        // become now + 3725.
        endStampSeconds = System.currentTimeMillis() / 1000 + surplusSeconds;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Clamped so a late tick never shows negative values. The cancel below still lets
                // this last tick render zeros.
                int seconds = Math.max(0, (int) (endStampSeconds - System.currentTimeMillis() / 1000));
                if (seconds <= 0) {
                    // At zero the timer stops once 0 0 0 is shown.
                    timer.cancel();
                }
                // Splits the remainder into hours, minutes and seconds: 3725 gives 1, 2 and 5.
                // Hours are not wrapped at 24.
                int hour = seconds / 3600;
                int minute = seconds / 60 % 60;
                int second = seconds % 60;
                // Timer tasks run on the timer's own background thread, so the view updates are
                // passed to UiExecutor.
                UiExecutor.executeSyncRunnable(new Runnable() {
                    @Override
                    public void run() {
                        binding.tvKeepHour.setText(String.valueOf(hour));
                        binding.tvKeepMinute.setText(String.valueOf(minute));
                        binding.tvKeepSecond.setText(String.valueOf(second));
                    }
                });
            }
        }, 0, 1000);
    }

    public KeepUserDialog(Context context) {
        super(context);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops further ticks and clears the shared flags before notifying the listener.
                // The listener gets 0 after the close button and 1 after the pay button.
                timer.cancel();
                isShowing = false;
                unlockingDialog = null;
                if (paramClickListener != null) {
                    paramClickListener.onConfirm(dismissType, null, null);
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                isShowing = true;
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoFragment != null) {
                    // Restores the unlock and ad buttons on the video page before the close event
                    // is reported and the dialog is dismissed.
                    videoFragment.showUnlockAndAdButtonViewByNetwork();
                }
                ReportingManager.getInstance().putEventInfo(mPlayData, mPlayReqBean, EventConstants.DSCTCLS, EventConstants.PLAY);
                KeepUserDialog.this.dismissType = 0;
                KeepUserDialog.this.dismiss();
            }

        });
        binding.ivPayForRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the order flow starts, so any later dismissal reports 1. With no
                // fragment attached, the tap does nothing else and the dialog stays open.
                KeepUserDialog.this.dismissType = 1;
                if (videoFragment != null) {
                    ReportingManager.getInstance().putEventInfo(mPlayData, mPlayReqBean, EventConstants.DSCTCLCK, EventConstants.PLAY);
                    videoFragment.startOrderFlow(KeepUserDialog.this, model);
                }
            }
        });
    }

    @Override
    protected View getRootView() {
        binding = DialogKeepUserBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected boolean getCancelable() {
        return false;
    }

}
