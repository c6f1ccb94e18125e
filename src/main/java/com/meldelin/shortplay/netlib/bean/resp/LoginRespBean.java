package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;

/**
 * The answer of a sign-in: the user and the token its requests carry.
 */
public class LoginRespBean extends BaseRespBean {
    public Data data;

    public static class Data {
        public String member_id;
        public String token;
        public int is_bind_account;
    }
}
