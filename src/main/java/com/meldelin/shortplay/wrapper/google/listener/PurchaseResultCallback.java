package com.meldelin.shortplay.wrapper.google.listener;

import com.android.billingclient.api.Purchase;

/**
 * Told of each paid purchase a purchase flow started through GooglePurchaseWrapper.startGooglePay
 * brings; an unpaid end is shown by the wrapper.
 */
public interface PurchaseResultCallback {
    void onPurchaseSuccess(int billingResponseCode, Purchase purchase);
}
