/*
 * Base for the app's activities. onCreate builds the view through createContentView and pads it
 * for system bars unless needsWindowInsets says no. It then records the instance in a shared
 * static stack, runs initViews and then initData, and registers for event-bus delivery. onDestroy
 * undoes the registration and removes the stack entry. onResume and onPause keep currentActivity
 * pointing at the foreground instance, or null. Events arrive through receiveIEvent and are
 * forwarded to the onEvent hook.
 */
package com.meldelin.shortplay.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.meldelin.shortplay.model.event.IEvent;
import com.meldelin.shortplay.model.event.TextMsgEvent;
import com.meldelin.shortplay.netlib.retrofit.IRetrofitService;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil;

import com.meldelin.shortplay.global.UiExecutor;

import helper.StatusBarUtil;
import utils.ToastUtil;

import com.meldelin.shortplay.log.Fog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class BaseActivity extends AppCompatActivity {
    /**
     * Static and shared by all instances. Each onCreate overwrites it with the creating class's
     * name, so every instance logs under whatever value it last held.
     */
    protected static String logTag = BaseActivity.class.getSimpleName()+"/zyl";
    public static BaseActivity currentActivity=null;
    /**
     * Holds every BaseActivity created and not yet destroyed, in creation order.
     * finishAllActivities walks it, and SplashActivity inspects it.
     */
    public static List activityStack = new ArrayList();

    protected Activity activity;
    protected Context context;
    protected final String TAG = getClass().getSimpleName();
    /**
     * Defers finish() by posting it through UiExecutor instead of calling it in place.
     */
    public void finishDelayed() {
        UiExecutor.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    protected boolean needsWindowInsets() {
        return true;
    }

    /**
     * Pads the content root by the system-bar insets on the left, right and bottom only. The top
     * padding is forced to 0, so content can extend under the status bar.
     */
    private void applyWindowInsets() {
        ViewGroup contentView = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    /**
     * Walks from the newest entry back to the oldest. finish() does not remove entries at once;
     * removal happens later in onDestroy, so the indices stay valid during the loop.
     */
    public void finishAllActivities() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = (Activity) activityStack.get(i);
            activity.finish();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Fog.debug(logTag, "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setup(this);
        // The content comes from the subclass hook, so any binding it creates exists before
        // initViews runs below.
        setContentView(createContentView());
        if(needsWindowInsets()){
            applyWindowInsets();
        }
        logTag = getClass().getSimpleName()+"/zyl";
        activityStack.add(this);
        activity = getSelf();
        context = this;

        Fog.debug(logTag, "onCreate");
        // initViews always runs before initData, so data setup can rely on views that are already
        // configured.
        initViews();
        bindClickListeners();
        initData();

        // Registration comes last, so events reach the activity only after its views and data are
        // initialized.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExposureSensorsDataUtil.INSTANCE.unbind(this);

        EventBus.getDefault().unregister(this);
        activityStack.remove(this);
        Fog.debug(logTag, "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Fog.debug(logTag, "onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause and set again on resume, so currentActivity is null whenever no
        // BaseActivity is in the foreground.
        currentActivity=null;
        Fog.debug(logTag, "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Fog.debug(logTag, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity=this;
        Fog.debug(logTag, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Fog.debug(logTag, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Fog.debug(logTag, "onStop");
    }

    public IRetrofitService getApiService() {
        return RetrofitUtil.INSTANCE.getService();
    }

    public IRetrofitService getService() {
        return getApiService();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The base returns null; subclasses return the root of their inflated binding.
     */
    protected View createContentView() {
        return null;
    }

    /**
     * Delivered in main-thread mode, so onEvent overrides may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveIEvent(IEvent evt) {
        if (evt instanceof TextMsgEvent && currentActivity == this) {
            ToastUtil.show(this, ((TextMsgEvent) evt).getMsg());
        }
        onEvent(evt);
    }

    public void onEvent(IEvent evt) {

    }

    /**
     * Stored in the activity field during onCreate, and returned by getActivity.
     */
    protected BaseActivity getSelf() {
        return this;
    }

    protected void initData() {}
    protected void initViews() {}
    protected void bindClickListeners() {}
}
