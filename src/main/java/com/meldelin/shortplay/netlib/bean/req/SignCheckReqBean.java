/*
 * Response shape that extends the response base, whose Data holds sign-in coins, extra coins from
 * an ad, and an ad message.
 */
package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;

public class SignCheckReqBean extends BaseRespBean {
    public Data data;

    public class Data {
        /**
         * 说明 签到获得金币
         */
        public int free_coin;
        /**
         * 说明 广告额外获得金币
         */
        public int ad_coin;
        /**
         * 说明 广告提示
         */
        public String ad_msg;
    }
}
