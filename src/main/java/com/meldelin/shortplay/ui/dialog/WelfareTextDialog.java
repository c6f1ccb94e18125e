/*
 * Shows a non-cancelable dialog with a reward message. Only its submit or close button dismisses
 * it, because the back key is ignored.
 */
package com.meldelin.shortplay.ui.dialog;

import android.content.Context;
import android.view.View;

import com.meldelin.shortplay.databinding.DialogWelfareTextBinding;
import com.meldelin.shortplay.toollib.common.dialog.BaseDialog;

public class WelfareTextDialog extends BaseDialog {


    private DialogWelfareTextBinding binding;
    private String rewardText;

    public WelfareTextDialog(Context context, String rewardText) {
        super(context);
        this.rewardText = rewardText;
        // binding is used right after super(context), so the base constructor must already have
        // inflated it through getRootView.
        binding.tvReward.setText(rewardText);
    }

    @Override
    protected View getRootView() {
        binding = DialogWelfareTextBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * The empty override stops the back key from closing the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initView() {
        super.initView();
        binding.tvSubmit.setOnClickListener(v -> dismiss());
        binding.ivClose.setOnClickListener(v -> dismiss());
    }

    @Override
    protected boolean getCancelable() {
        return false;
    }
}
