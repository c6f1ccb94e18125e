/*
 * Screen for switching the API base URL. It shows the current URL in the edit field and five preset
 * URLs below it. Tapping a preset, or tapping submit to send the field's text, hands the URL to
 * applyBaseUrl. That method rejects text that does not start with "http" and text equal to the
 * current URL. Otherwise it saves the URL, resets the app instance and schedules a restart a
 * second later.
 */
package com.meldelin.shortplay.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.meldelin.shortplay.databinding.ActivityBaseUrlTestBinding;
import com.meldelin.shortplay.global.instance.AppInstance;

import utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import yb.ApiUrlStore;
import yb.ApiUrls;

public class BaseUrlTestActivity extends BaseActivity {
    private ActivityBaseUrlTestBinding binding;
    private void applyBaseUrl(String url) {
        if (url==null||!url.startsWith("http")) {
            ToastUtil.show(activity, "Check Url format");
            return;
        }
        // same as current baseUrl
        if (url.equals(ApiUrls.current())) {
            ToastUtil.show(activity, "Same url,no need to switch");
            return;
        }
        // Writes the accepted URL back into the field, so it shows the new value even when it came
        // from a preset.
        binding.etBaseUrl.setText(url);
        // update baseUrl
        ApiUrlStore.save(url);
        // reset app
        AppInstance.getInstance().reset();
        // restart app
        ToastUtil.show(activity, "The api has been switched and the app is restarting");
        // The 1000 ms delay gives the toast time to show before the call runs on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> com.blankj.utilcode.util.AppUtils.relaunchApp(true), 1000);

    }

    @Override
    protected View createContentView() {
        binding =ActivityBaseUrlTestBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.titleView.setTitle("Test url");
        // current baseUrl
        binding.etBaseUrl.setText(ApiUrls.current());
        // baseurl test list
        binding.tvUrlFirst.setText(ApiUrls.first);
        binding.tvUrlSecond.setText(ApiUrls.second);
        binding.tvUrlThird.setText(ApiUrls.third);
        binding.tvUrlFourth.setText(ApiUrls.fourth);
        binding.tvUrlFifth.setText(ApiUrls.fifth);

        // One listener is attached per preset. Each reads the clicked view's own text at click
        // time, so whatever text that view holds is what gets applied.
        List<TextView> baseUrlViews=new ArrayList<>();
        baseUrlViews.add(binding.tvUrlFirst);
        baseUrlViews.add(binding.tvUrlSecond);
        baseUrlViews.add(binding.tvUrlThird);
        baseUrlViews.add(binding.tvUrlFourth);
        baseUrlViews.add(binding.tvUrlFifth);
        for (int i = 0; i < baseUrlViews.size(); i++) {
            baseUrlViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyBaseUrl(((TextView)v).getText().toString());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Manually enter a url
        binding.btnSubmitUrl.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time. Because it starts out holding the current URL,
                // submitting it unchanged is refused as the same URL.
                applyBaseUrl(binding.etBaseUrl.getText().toString());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

}
