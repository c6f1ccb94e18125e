package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;

/**
 * The answer of the order upload: the order the server recorded the purchase for.
 */
public class UploadOrderRespBean extends BaseRespBean {
    public Data data;

    public static class Data {
        public String order_id;
    }
}
