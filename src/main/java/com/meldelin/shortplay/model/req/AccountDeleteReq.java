package com.meldelin.shortplay.model.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

/**
 * Asks for the account deletion notice in a language (the "language_key" code, e.g. "1" English).
 */
public class AccountDeleteReq extends BaseReqBean {
    public String lan;

    public AccountDeleteReq(String lan) {
        this.lan = lan;
    }
}
