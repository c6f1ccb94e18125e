package com.meldelin.shortplay.ui.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.activity.BaseActivity;

/**
 * Shows one web page (an agreement, for instance) under a title bar. Callers set the page with
 * setUrl before they start the screen; links followed on the page stay in this WebView.
 */
public class WebViewActivity extends BaseActivity {
    private static String url;
    private WebView webView;

    public static void setUrl(String pageUrl) {
        url = pageUrl;
    }

    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_web_view, null);
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
