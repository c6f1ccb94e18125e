/*
 * Shows the About screen: the app version, and links to the user and privacy agreements opened in
 * WebViewActivity. Long presses give developer tools that do something only when
 * DevConstants.isDeveloping is set. createContentView inflates the binding that initViews then
 * wires up, so initViews depends on it having run first.
 */
package com.meldelin.shortplay.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.databinding.ActivityAboutBinding;
import com.meldelin.shortplay.global.instance.AppConfigHolder;
import com.meldelin.shortplay.manager.ResourceManager;
import com.meldelin.shortplay.model.event.TextMsgEvent;
import com.meldelin.shortplay.ui.web.WebViewActivity;

import com.meldelin.shortplay.constant.DevConstants;

import utils.ActivityNavigator;

import logging.LogManager;

import com.meldelin.shortplay.wrapper.EventBusWrapper;

import env.AppEnvironment;

public class AboutActivity extends BaseActivity {
    private ActivityAboutBinding binding;
    private ResourceManager resourceManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a manager that was actually created is released.
        if (null != resourceManager) {
            resourceManager.release();
        }
    }

    @Override
    protected View createContentView() {
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        super.initViews();

        binding.titleBar.setTitle("");
        binding.titleBar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Opens the base-URL test screen only in developer builds. The long press is
                // consumed either way.
                if (DevConstants.isDeveloping) {
                    ActivityNavigator.start(context, new Intent(context, BaseUrlTestActivity.class));
                }
                return true;
            }
        });

        // The long press always changes the title bar text. Saving logs and posting the
        // confirmation event happen only in developer builds.
        binding.saveLogView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                binding.titleBar.setTitle("2025年8月21日 08:59:29");

                if (DevConstants.isDeveloping) {
                    LogManager.getInstance().saveLogs();
                    EventBusWrapper.post(new TextMsgEvent("已经保存日志"));
                }

                return true;
            }
        });
        // Puts the version name into the zw_version format string.
        binding.versionText.setText(getResources().getString(R.string.zw_version, AppEnvironment.VERSION_NAME));

        binding.userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is set on WebViewActivity statically before the start call, so the new
                // screen reads it when it opens; the order matters.
                WebViewActivity.setUrl(AppConfigHolder.getInstance().getConfig().getUser_agreement_link());
                ActivityNavigator.start(context, new Intent(context, WebViewActivity.class));
                // Reports the click to the Sensors Data analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        binding.privacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the user agreement, using the privacy agreement link from the
                // current config.
                WebViewActivity.setUrl(AppConfigHolder.getInstance().getConfig().getPrivate_agreement());
                ActivityNavigator.start(context, new Intent(context, WebViewActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
