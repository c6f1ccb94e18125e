/*
 * Launch screen. After the base setup it initializes the app, records the launch source and the
 * first-start flag, and fetches a deferred Facebook app link when FacebookSdk.isInitialized() allows. It then opens
 * MainActivity after three seconds. If a MainActivity already sits in the shared stack, it also
 * navigates there at once. Navigation forwards the incoming "data" extra and finishes the splash.
 */
package com.meldelin.shortplay.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.facebook.FacebookSdk;
import com.meldelin.shortplay.databinding.ActivitySplashBinding;
import com.meldelin.shortplay.global.MyApplication;
import com.meldelin.shortplay.global.instance.DeeplinkHolder;
import com.meldelin.shortplay.manager.ActivityLifecycleManager;
import com.meldelin.shortplay.model.event.FacebookDeeplinkEvent;
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil;

import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.wrapper.EventBusWrapper;

import helper.StatusBarUtil;

import ib.AppInitializer;

import storage.SpHelper;

import utils.ActivityNavigator;


public class SplashActivity extends BaseActivity {
    private ActivitySplashBinding binding;
    @Override
    protected boolean needsWindowInsets() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SplashActivity", "onCreate");
        // More than one entry means other activities besides this splash are alive. If one of them
        // is MainActivity, the splash jumps straight to it.
        if(activityStack.size()>1){
            for (int i = 0; i < activityStack.size(); i++) {
                if(activityStack.get(i) instanceof MainActivity){
                    navigateToMain();
                }
            }
        }
        AppInitializer.init(this);
        ActivityLifecycleManager.INSTANCE.register(this);
        MyApplication.instance.setLaunchFrom("icon");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.setupToolbar(binding.llSplashContent);

        if (FacebookSdk.isInitialized()) {
            Fog.debug("SplashActiviy","FacebookSdk init了  ");
            com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(this,new com.facebook.applinks.AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(com.facebook.applinks.AppLinkData appLinkData) {
                    Fog.debug("SplashActiviy","start   and  " );
                    // Only a non-null result is stored in DeeplinkHolder and announced with a
                    // FacebookDeeplinkEvent, which BaseActivity subscribers receive through
                    // onEvent.
                    if(appLinkData!=null){
                        DeeplinkHolder.getInstance().deeplink=appLinkData.getTargetUri();
                        Fog.debug("SplashActiviy","" + appLinkData.getRef() + "   and  " +appLinkData.getTargetUri() );
                        EventBusWrapper.post(new FacebookDeeplinkEvent());
                    }

                }
            });
        }

        // Posted on the content view, so the jump runs on the main thread 3000 ms later.
        binding.llSplashContent.postDelayed(jumpTask, 3000);

        //统计启动SDK启动状态
        ExposureSensorsDataUtil.INSTANCE.setFirstAppStart(SpHelper.getBoolean(this, "app_first_start", true));
        SpHelper.putBoolean(this, "app_first_start", false);
    }

    @Override
    protected View createContentView() {

        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }


    /**
     * Leaving the splash (back) drops the pending jump, so MainActivity does not open afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.llSplashContent.removeCallbacks(jumpTask);
    }

    private Runnable jumpTask = new Runnable() {
        @Override
        public void run() {
            navigateToMain();
        }
    };

    /**
     * Copies only the "data" string extra, and skips it when it is null or empty. Finishing
     * afterwards keeps the back key from returning to the splash.
     */
    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        String data=getIntent().getStringExtra("data");
        if(!TextUtils.isEmpty(data)){
            intent.putExtra("data", data);
        }
        Fog.info(SplashActivity.logTag, "checkIntent_intent_data " + intent.getData());
        ActivityNavigator.navigate(this, intent);
        finish();
    }
}
