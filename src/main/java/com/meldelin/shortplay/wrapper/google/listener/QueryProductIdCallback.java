package com.meldelin.shortplay.wrapper.google.listener;

import com.android.billingclient.api.u_2;

import java.util.List;

public interface QueryProductIdCallback {
    /**
     * Reports a finished product query with its response code, result, products and excluded ids.
     */
    void onQueryProductIdSuccess(int responseCode, u_2 billingResult, List<u_2> products, String excludeIds);
}
