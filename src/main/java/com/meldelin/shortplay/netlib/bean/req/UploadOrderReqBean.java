/*
 * Builds a Google Play order upload from a Purchase: the purchase must be set, then generateData
 * is called, then the request is sent.
 */
package com.meldelin.shortplay.netlib.bean.req;

import com.android.billingclient.api.Purchase;
import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

public class UploadOrderReqBean extends BaseReqBean {
    public String receipt_data;
    public String order_id;
    public String pay_type = "googlepay";
    /**
     * Transient, so serializers skip it and only the copied strings go out.
     */
    public transient Purchase purchase;

    public void generateData() {
        receipt_data = purchase.getPurchaseToken();
        order_id = purchase.getAccountIdentifiers().getObfuscatedAccountId();
    }
}
