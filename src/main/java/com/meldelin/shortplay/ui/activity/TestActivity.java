/*
 * Test home screen: it inflates its binding, sets the page title, and opens PurchaseTestActivity
 * when the in-app purchase button is tapped, reporting each tap to Sensors Data click tracking.
 */
package com.meldelin.shortplay.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.meldelin.shortplay.databinding.ActivityTestBinding;

import utils.ActivityNavigator;

public class TestActivity extends BaseActivity {

    private ActivityTestBinding binding;

    @Override
    protected View createContentView() {
        // The binding must be set here before bindClickListeners reads titleView and
        // btnInnerPurchase.
        binding = ActivityTestBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        binding.titleView.setTitle("测试主页");
        // 内购页面
        binding.btnInnerPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the purchase test screen through ActivityNavigator, using this activity's
                // context.
                ActivityNavigator.startActivity(context, new Intent(context, PurchaseTestActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
