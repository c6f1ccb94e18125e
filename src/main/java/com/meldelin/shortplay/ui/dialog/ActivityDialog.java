/*
 * Shows a non-cancelable promotional dialog for one activity ID and sends tracking events for
 * exposure and clicks. Showing the dialog sends OPRN. Tapping the background image sends OPRNCLCK,
 * opens DiscountActivity for the same ID and dismisses the dialog. Any dismissal finishes the host
 * Activity when closeActivity was set. Each event carries activity_id, behavior and intelligent_id
 * serialized as JSON.
 */
package com.meldelin.shortplay.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.meldelin.shortplay.constant.EventConstants;
import com.meldelin.shortplay.databinding.DialogActivityBinding;
import com.meldelin.shortplay.netlib.bean.req.track.TrackExtraData;
import com.meldelin.shortplay.toollib.common.dialog.BaseDialog;
import com.meldelin.shortplay.tools.ReportingManager;
import com.meldelin.shortplay.ui.activity.DiscountActivity;
import com.meldelin.base.util.gson.GsonUtil;

public class ActivityDialog extends BaseDialog {


    private DialogActivityBinding binding;
    private String behavior;
    private boolean closeActivity;
    private String intelligentId;
    private String activityId;

    /**
     * activityId is written to the field only inside the show listener. The background click
     * handler in initView therefore sees it only after the dialog has been shown.
     */
    public ActivityDialog(Context context, String activityId,  boolean closeActivity, String behavior,String intelligentId) {
        super(context);
        this.closeActivity = closeActivity;
        this.behavior = behavior;
        this.intelligentId = intelligentId;

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Finishing is skipped when the dialog was built with a non-Activity context.
                if (context instanceof Activity) {
                    if (ActivityDialog.this.closeActivity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TrackExtraData trackExtraData = new TrackExtraData();
                trackExtraData.activity_id = activityId;
                trackExtraData.behavior = behavior;
                trackExtraData.intelligent_id = intelligentId;
                // Only the JSON extra data varies here; the other string arguments are passed as
                // empty strings.
                ReportingManager.getInstance().event("", EventConstants.OPRN,  "", GsonUtil.toJson(trackExtraData));
                ActivityDialog.this.activityId = activityId;
            }
        });

    }

    @Override
    protected void initView() {
        super.initView();
        binding.ivClose.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        binding.ivActivityBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackExtraData trackExtraData = new TrackExtraData();
                trackExtraData.activity_id = activityId;
                trackExtraData.behavior = behavior;
                trackExtraData.intelligent_id = intelligentId;
                ReportingManager.getInstance().event("", EventConstants.OPRNCLCK, "", GsonUtil.toJson(trackExtraData));
                // context is cast to Activity without a check, so this click only works when the
                // dialog was created with an Activity.
                DiscountActivity.startIntentActivity((Activity) context, activityId);
                dismiss();
            }
        });
    }

    @Override
    protected View getRootView() {
        // binding is assigned only here, and the listeners in initView dereference it, so this
        // must run before initView.
        binding = DialogActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected boolean getCancelable() {
        return false;
    }
}
