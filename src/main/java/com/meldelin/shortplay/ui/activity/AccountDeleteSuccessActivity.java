/*
 * Shows a screen titled with the account-deletion string that the back key cannot leave. Clicking
 * the exit button finishes every activity tracked by BaseActivity and then ends the whole process.
 */
package com.meldelin.shortplay.ui.activity;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.AppAopHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.databinding.ActivityAccountDeleteSuccessBinding;

import com.meldelin.shortplay.global.UiExecutor;

public class AccountDeleteSuccessActivity extends BaseActivity {

    private ActivityAccountDeleteSuccessBinding binding;

    /**
     * Left empty with no super call, so pressing back does nothing and the screen stays until the
     * exit path runs.
     */
    @Override
    public void onBackPressed() {
    }



    private void exitApp(View v) {
        finishAllActivities();
        // The 100 ms delay gives the finish requests above a moment to proceed before onAppExit
        // runs and System.exit(0) stops the process.
        UiExecutor.postDelayed(() -> {
            AppAopHelper.onAppExit();
            System.exit(0);
        }, 100L);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    @Override
    protected View createContentView() {
        binding = ActivityAccountDeleteSuccessBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.titleBar.setTitle(getString(R.string.account_deletion));
        binding.titleBar.hideBackView();
        binding.tvExit.setOnClickListener(v -> exitApp(v));


    }



}
