/*
 * Declares one callback that receives a product query's response code, BillingResult, list of
 * ProductDetails and an excludeIds string.
 */
package com.meldelin.shortplay.wrapper.google.listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface QueryProductIdCallback {
    void onQueryProductIdSuccess(int responseCode, BillingResult billingResult, List<ProductDetails> products, String excludeIds);
}
