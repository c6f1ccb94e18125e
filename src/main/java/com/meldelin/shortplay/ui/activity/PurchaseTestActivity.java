/*
 * Test screen whose six rows each drive one step of the Google billing flow through the
 * GooglePurchaseWrapper and PurchaseUploadManager singletons: check the environment and load
 * product details, pay, query unconsumed in-app orders, consume, initialise uploads, and send an
 * FCM token. The pay row reads the product details loaded by the check-product row, so that row
 * must run first. As the PurchaseResultCallback passed to startGooglePay, the activity receives
 * successful purchases and uploads each one as an order. Every click handler reports the tap to
 * Sensors Data after its action.
 */
package com.meldelin.shortplay.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.blankj.utilcode.util.CollectionUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.meldelin.shortplay.databinding.ActivityPurchaseTestBinding;
import com.meldelin.shortplay.global.MyApplication;
import com.meldelin.shortplay.global.instance.AppSession;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.netlib.bean.req.DeviceTokenPushReqBean;
import com.meldelin.shortplay.netlib.bean.req.UploadOrderReqBean;
import com.meldelin.shortplay.netlib.bean.resp.UploadOrderRespBean;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.ProgressSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;
import com.meldelin.base.util.gson.GsonUtil;
import com.meldelin.shortplay.wrapper.google.GooglePurchaseWrapper;
import com.meldelin.shortplay.wrapper.google.PurchaseUploadManager;
import com.meldelin.shortplay.wrapper.google.listener.PurchaseResultCallback;

import java.util.List;

import utils.ToastUtil;

public class PurchaseTestActivity extends BaseActivity implements PurchaseResultCallback {

    private ActivityPurchaseTestBinding binding;

    /**
     * The binding is assigned here, and bindClickListeners dereferences its fields, so this must
     * run before the listeners are bound.
     */
    @Override
    protected View createContentView() {
        binding = ActivityPurchaseTestBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPurchaseSuccess(int billingResponseCode, Purchase purchase) {
        UploadOrderReqBean googleOrderReqBean = new UploadOrderReqBean();
        googleOrderReqBean.purchase = purchase;
        PurchaseUploadManager.getInstance().uploadGoogleOrder(context, googleOrderReqBean, new OnSubscriberNextListener<UploadOrderRespBean>() {

            @Override
            public void onNext(UploadOrderRespBean uploadOrderRespBean) {
                Fog.d(TAG, "uploadOrderRespBean: " + GsonUtil.toJson(uploadOrderRespBean));
            }

            @Override
            public void onFailure(String failureInfo) {
                ToastUtil.show(context, failureInfo);
            }
        });
    }

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        binding.startCheckProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Product details are queried only when the environment check returns true. The
                // query uses type "2", the wrapper's productIds, and no callback.
                if (GooglePurchaseWrapper.getInstance().startCheckEnvironment(context)) {
                    GooglePurchaseWrapper.getInstance().startQueryProductDetailsCallback("2", GooglePurchaseWrapper.productIds, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.startPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ProductDetails> productDetailsList = GooglePurchaseWrapper.getInstance().getProductDetailsList();
                Fog.d(TAG, "productDetailsList: " + productDetailsList);
                // Both branches start the same purchase. startPurchase takes the first entry of
                // this list, so it must already hold at least one product.
                if (CollectionUtils.isNotEmpty(productDetailsList)) {
                    String memberId = AppSession.getInstance().getUserInfo().member_id;
                    startPayWithOrderId(PurchaseTestActivity.this, "orderId");
                } else {
                    startPayWithOrderId(PurchaseTestActivity.this, "orderId");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.startQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the wrapper for in-app purchases that have not yet been consumed.
                GooglePurchaseWrapper.getInstance().startQueryInAppNotConsumeOrders();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.startConsume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Purchase> purchaseList = GooglePurchaseWrapper.getInstance().getPurchaseSuccessList();
                Fog.d(TAG, "purchaseList: " + purchaseList);
                if (CollectionUtils.isNotEmpty(purchaseList)) {
                    // Only the first successful purchase is consumed; an empty or missing list
                    // does nothing.
                    GooglePurchaseWrapper.getInstance().startConsume(purchaseList.get(0), 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.startUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseUploadManager.getInstance().init();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.startSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFcmToken();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The token is fetched asynchronously, and handleFcmToken runs when the task completes,
     * whether it succeeded or failed.
     */
    public void requestFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> handleFcmToken(task));
    }

    private void handleFcmToken(Task<String> task) {
        // On failure the exception is logged and no request is sent to the server.
        if (!task.isSuccessful()) {
            Log.e(TAG, "Fetching FCM registration token failed", task.getException());
            return;
        }
        String token = task.getResult();
        Log.e(TAG, "MainActivity token =" + token);
        // Sends the token on IO schedulers through a ProgressSubscriber built with the application
        // context. The reply goes to DeviceTokenResultListener.
        getApiService().sendTest(new DeviceTokenPushReqBean(token)).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new ProgressSubscriber<>(MyApplication.getInstance(), new DeviceTokenResultListener(PurchaseTestActivity.this)));
    }

    /**
     * Static entry point that the click handlers use to reach the private startPurchase on the
     * given activity.
     */
    static void startPayWithOrderId(PurchaseTestActivity purchaseTestActivity, String orderId) {
        purchaseTestActivity.startPurchase(orderId);
    }

    /**
     * Uses type "2", which matches the type used in the product details query, together with a
     * fixed profile id. The purchase always uses the first product details entry. Passing this as
     * the callback routes the result to onPurchaseSuccess.
     */
    private void startPurchase(String orderId) {
        String type = "2";
        String profileId = "comdemouser001";
        List<ProductDetails> productDetailsList = GooglePurchaseWrapper.getInstance().getProductDetailsList();
        Fog.d(TAG, "productDetailsList: " + productDetailsList);
        GooglePurchaseWrapper.getInstance().startGooglePay(getActivity(),
                type, profileId,
                productDetailsList.get(0), orderId, this);
    }
}
