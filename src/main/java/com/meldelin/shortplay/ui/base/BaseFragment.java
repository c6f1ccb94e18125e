/*
 * Base class for the app's fragments. It builds the root view once through createRootView and
 * reuses it when the view is recreated, and it registers with the event bus, passing events on to
 * onEvent. It turns onResume, onPause and the user-visible hint into onFirstVisible, onVisible and
 * onInvisible. It also offers a progress dialog made on first use and a retryable network error
 * view, and it reports lifecycle steps to the Sensors Data tracker.
 */
package com.meldelin.shortplay.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.meldelin.shortplay.model.event.IEvent;
import com.meldelin.shortplay.netlib.retrofit.IRetrofitService;
import com.meldelin.shortplay.netlib.retrofit.ProgressDialogHandler;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.ui.activity.BaseActivity;
import com.meldelin.shortplay.ui.view.NetworkErrorCommonView;

import com.meldelin.shortplay.log.Fog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {

    protected Fragment fragment;
    protected String logTag;
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;

    public boolean isDataVisible = false;

    private ProgressDialogHandler progressHandler;
    public Activity activity;

    private boolean isDestroyed = false;

    /**
     * Null until the first onCreateView. It is kept afterwards, so a recreated fragment view gets
     * the same view tree back.
     */
    protected View rootView = null;

    /**
     * 是否第一次加载
     */
    protected int initState = 1;

    /**
     * Called from both onResume and setUserVisibleHint. When the first-visible event fires, it
     * takes the place of onVisible for that call. Otherwise the current hint chooses onVisible or
     * onInvisible, so the same hook can fire more than once in a row.
     */
    private void dispatchVisibility() {
        Fog.log(logTag, "checkFirstAndVisible");
        if (!checkFirstInit()) {
            if (getUserVisibleHint()) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * 生成根布局 View，默认返回 null
     *
     * @return View
     */
    protected View createRootView(){
        return null;
    }

    private boolean checkFirstInit(){
        Fog.log(logTag, "checkFirstInit getUserVisibleHint: " + getUserVisibleHint() + " isFirstInit: " + initState);
        // Fires only while initState is still 1, the hint is visible and rootView exists. A hint
        // that arrives before onCreateView is therefore deferred until onResume checks again.
        // Setting initState to -1 makes the event fire only once.
        if (initState == 1 && getUserVisibleHint() && rootView != null) {
            initState = -1;
            onFirstVisible();
            return true;
        }
        return false;
    }

    /**
     * 初次可见
     */
    protected void onFirstVisible(){
        isDataVisible = true;

    }

    /**
     * 可见
     */
    protected void onVisible(){
        isDataVisible = true;
        onShowToUser();
    }

    /**
     * Shown to the user again after the first time (from onVisible).
     */
    protected void onShowToUser() {
    }

    /**
     * Loads the page again from its first page; the network error view's retry calls it.
     */
    protected void resetAndLoad() {
    }

    public boolean isVisibleToUser() {
        return isResumed() && getUserVisibleHint() && !isHidden();
    }

    /**
     * 不可见
     */
    protected void onInvisible(){
        isDataVisible = false;
    }


    public IRetrofitService getService() {
        return RetrofitUtil.INSTANCE.getService();
    }

    public IRetrofitService getApiService() {
        return getService();
    }

    public BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        return (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fog.log(logTag, "onCreate");
        // The context is attached by the time onCreate runs, so the host activity is cached here
        // for the progress handler, the error view and getBaseActivity.
        activity = (Activity) getContext();
        mContext = activity;
        fragment = this;
        logTag = getClass().getSimpleName() + "/zyl";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Fog.log(logTag, "onCreateView mRootView is null?: " + (rootView == null));
        // Registration happens only on the first build, so a reused view never registers the
        // fragment twice.
        if(rootView == null){
            rootView = createRootView();
            EventBus.getDefault().register(this);
        } else {
            // A reused view may still be attached to its old container. It is detached first
            // because a view cannot be added to a second parent.
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }

        // These run on every onCreateView, including when rootView is reused, so subclass
        // overrides must tolerate being called again on the same view.
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Fog.log(logTag, "onDestroy");
        isDestroyed = true;
        // Unregisters only when a root view was built, mirroring the first-build registration.
        if (rootView != null) {
            EventBus.getDefault().unregister(this);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Fog.log(logTag, "onPause getUserVisibleHint: "  + getUserVisibleHint());
        // Pausing always counts as hidden, whatever the hint says; onResume restores visibility
        // through dispatchVisibility.
        onInvisible();
        FragmentTrackHelper.trackFragmentPause(this); //此方法为神策方法
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        Fog.log(logTag, "onResume getUserVisibleHint: "+ getUserVisibleHint());
        dispatchVisibility();
        FragmentTrackHelper.trackFragmentResume(this); //此方法为神策方法
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Fog.log(logTag, "setUserVisibleHint isVisibleToUser: " + isVisibleToUser);
        dispatchVisibility();
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser); //此方法为神策方法
    }

    protected void initView() {

    }

    protected void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveIEvent(IEvent event) {
        // Runs on the main thread because of the subscription's thread mode. Subclasses override
        // onEvent, not this method.
        onEvent(event);
    }

    public void onEvent(IEvent event) {

    }

    protected void dismissProgress(){
        // Does nothing if showProgress never ran.
        if(progressHandler != null){
            progressHandler.obtainMessage(ProgressDialogHandler.DISMISS).sendToTarget();
        }
    }

    protected void showProgress(boolean isDrag){
        // Ignored once onDestroy has run.
        if(isDestroyed){
            return;
        }
        // The handler is made only once, so the isDrag value from the first call applies to all
        // later calls.
        if(progressHandler == null){
            progressHandler = new ProgressDialogHandler(activity, null, isDrag);
        }
        progressHandler.obtainMessage(ProgressDialogHandler.SHOW).sendToTarget();
    }

    private boolean hasNetworkErrorView(ViewGroup root){
        if(root == null){
            return false;
        }
        final int count = root.getChildCount();
        // Only direct children of root are checked, not nested descendants.
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof NetworkErrorCommonView) {
                return true;
            }
        }
        return false;
    }

    protected void removeNetworkErrorView(ViewGroup root){
        if(root == null){
            return;
        }
        final int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof NetworkErrorCommonView) {
                root.removeView(child);
                // Removes only the first match. Stopping here also avoids reading indexes after
                // the child count has shrunk.
                break;
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden); //此方法为神策方法
    }

    @Override
    public void onStart() {
        super.onStart();
        Fog.log(logTag, "onStart");
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fog.log(logTag, "onViewCreated");
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    protected void onRetry() {
        resetAndLoad();
    }

    /** Shows the container with the network error view in it. */
    protected void showStatusView(ViewGroup container) {
        addNetworkErrorView(container);
        if (container != null) container.setVisibility(View.VISIBLE);
    }

    protected void hideStatusView(ViewGroup container) {
        removeNetworkErrorView(container);
        if (container != null) container.setVisibility(View.GONE);
    }

    protected void addNetworkErrorView(ViewGroup root) {
        if(root == null){
            return;
        }
        // Keeps at most one error view per container, so repeated failures do not stack views.
        if(hasNetworkErrorView(root)){
            return;
        }
        NetworkErrorCommonView networkErrorCommonView = new NetworkErrorCommonView(activity);
        networkErrorCommonView.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view stays in place; removeNetworkErrorView takes it out.
                onRetry();
                SensorsDataAutoTrackHelper.trackViewOnClick(v); //此方法为神策方法
            }
        });
        root.addView(networkErrorCommonView);
    }
}
