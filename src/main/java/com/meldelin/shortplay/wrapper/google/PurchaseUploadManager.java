/*
 * Keeps paid store purchases in shared preferences until the API has accepted them, and uploads
 * them. savePurchase adds a purchase to a JSON map keyed by purchase token. uploadGoogleOrder
 * sends one purchase, and only a successful answer removes its token through uploaded. init
 * resends each kept entry. kept, savePurchase and uploaded are synchronized on the manager, so
 * each read-modify-write of the stored map finishes before another starts.
 */
package com.meldelin.shortplay.wrapper.google;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.reflect.TypeToken;
import com.meldelin.base.base.BaseApp;
import com.meldelin.base.util.gson.GsonUtil;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.netlib.bean.req.UploadOrderReqBean;
import com.meldelin.shortplay.netlib.bean.resp.UploadOrderRespBean;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;

import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

import storage.SpHelper;

/**
 * Uploads the store's paid purchases to the API with their order id. A paid purchase is kept (its
 * JSON and signature by purchase token) until the server has taken it, so init uploads the ones a
 * failed or interrupted upload left over.
 */
public class PurchaseUploadManager {
    private static final String TAG = "PurchaseUploadManager";
    /**
     * Preferences key of the JSON map from purchase token to an array of original JSON and
     * signature.
     */
    private static final String NOT_UPLOADED_KEY = "google_purchases_not_uploaded";
    private static final PurchaseUploadManager instance = new PurchaseUploadManager();

    public static PurchaseUploadManager getInstance() {
        return instance;
    }

    /** Keeps a paid purchase until its upload succeeds. */
    public synchronized void savePurchase(Purchase purchase) {
        // Saving the same token again replaces its entry, so a purchase is kept once however often
        // it is saved.
        Map<String, String[]> kept = kept();
        kept.put(purchase.getPurchaseToken(), new String[]{purchase.getOriginalJson(), purchase.getSignature()});
        SpHelper.putString(BaseApp.appContext, NOT_UPLOADED_KEY, GsonUtil.toJson(kept));
    }

    /** Uploads every kept purchase not uploaded yet. */
    public void init() {
        // Loops over a map freshly read from preferences, so uploads that finish and rewrite the
        // stored map do not change this loop. Each upload runs without a listener.
        for (String[] stored : kept().values()) {
            UploadOrderReqBean req = new UploadOrderReqBean();
            try {
                // Rebuilds the Purchase from its stored JSON and signature. An entry that does not
                // parse is logged and skipped, and it stays kept.
                req.purchase = new Purchase(stored[0], stored[1]);
            } catch (JSONException e) {
                Fog.e(TAG, "unreadable purchase: " + e.getMessage());
                continue;
            }
            uploadGoogleOrder(BaseApp.appContext, req, null);
        }
    }

    /** Uploads req's purchase; once the server has taken it, it is no longer kept. listener may be null. */
    public void uploadGoogleOrder(Context context, UploadOrderReqBean req, OnSubscriberNextListener<UploadOrderRespBean> listener) {
        req.generateData();
        // req.purchase must be set before this call, since a successful answer reads its token.
        RetrofitUtil.INSTANCE.getService().uploadOrder(req).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(context, new OnSubscriberNextListener<UploadOrderRespBean>() {
                    @Override
                    public void onNext(UploadOrderRespBean resp) {
                        if (resp.isSuccessful()) {
                            // Only an accepted upload drops the purchase; a refusal or a failed
                            // request leaves it for the next init.
                            uploaded(req.purchase.getPurchaseToken());
                        } else {
                            Fog.e(TAG, "upload refused: " + resp.msg);
                        }
                        // The listener gets the answer whatever it was, after any removal of the
                        // kept entry.
                        if (listener != null) {
                            listener.onNext(resp);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            listener.onFailure(message);
                        }
                    }
                }));
    }

    /**
     * Reads the whole map, changes it and writes it back; removing a token that is not kept leaves
     * the map as it was.
     */
    private synchronized void uploaded(String purchaseToken) {
        Map<String, String[]> kept = kept();
        kept.remove(purchaseToken);
        SpHelper.putString(BaseApp.appContext, NOT_UPLOADED_KEY, GsonUtil.toJson(kept));
    }

    private synchronized Map<String, String[]> kept() {
        String json = SpHelper.getString(BaseApp.appContext, NOT_UPLOADED_KEY, "");
        // An empty preference, or JSON that parses to null, gives an empty map.
        Map<String, String[]> kept = TextUtils.isEmpty(json) ? null
                : GsonUtil.fromJson(json, new TypeToken<LinkedHashMap<String, String[]>>() {}.getType());
        return kept == null ? new LinkedHashMap<>() : kept;
    }
}
