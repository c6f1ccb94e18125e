/*
 * Screen for switching the API base URL. It shows the current URL in c and five preset URLs in e
 * through i. Tapping a preset, or tapping b to submit the text in c, hands the URL to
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
        // Writes the accepted URL back into c, so the field shows the new value even when it came
        // from a preset.
        binding.c.setText(url);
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
        binding.d.setTitle("Test url");
        // current baseUrl
        binding.c.setText(ApiUrls.current());
        // baseurl test list
        binding.e.setText(ApiUrls.first);
        binding.f.setText(ApiUrls.second);
        binding.g.setText(ApiUrls.third);
        binding.h.setText(ApiUrls.fourth);
        binding.i.setText(ApiUrls.fifth);

        // One listener is attached per preset. Each reads the clicked view's own text at click
        // time, so whatever text that view holds is what gets applied.
        List<TextView> baseUrlViews=new ArrayList<>();
        baseUrlViews.add(binding.e);
        baseUrlViews.add(binding.f);
        baseUrlViews.add(binding.g);
        baseUrlViews.add(binding.h);
        baseUrlViews.add(binding.i);
        for (int i = 0; i < baseUrlViews.size(); i++) {
            TextView textView=baseUrlViews.get(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String baseUrl=((TextView)v).getText().toString();
                    applyBaseUrl(baseUrl);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Manually enter a url
        binding.b.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads c at click time. Because c starts out holding the current URL, submitting
                // it unchanged is refused as the same URL.
                String baseUrl=binding.c.getText().toString();
                applyBaseUrl(baseUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

}
