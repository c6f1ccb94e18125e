package com.meldelin.shortplay.model.resp.account;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;

/**
 * The answer of the account deletion notice endpoint.
 */
public class AccountDeleteResp extends BaseRespBean {
    public AccountDeleteData data;

    public AccountDeleteData getData() {
        return data;
    }
}
