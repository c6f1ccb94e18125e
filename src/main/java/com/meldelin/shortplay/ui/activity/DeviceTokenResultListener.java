/*
 * Receives the server's reply to the device token request sent from PurchaseTestActivity; it keeps
 * that activity, and both callbacks ignore their argument.
 */
package com.meldelin.shortplay.ui.activity;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;

class DeviceTokenResultListener implements OnSubscriberNextListener<BaseRespBean> {

    final PurchaseTestActivity activity;

    DeviceTokenResultListener(PurchaseTestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onNext(BaseRespBean baseRespBean) {
    }

    @Override
    public void onFailure(String failureInfo) {
    }
}
