package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;

/**
 * The answer of an order creation: the app's order id the store purchase carries.
 */
public class CreateOrderRespBean extends BaseRespBean {
    public Data data;

    public static class Data {
        public String order_id;
    }
}
