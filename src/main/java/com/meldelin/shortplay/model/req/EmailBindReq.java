package com.meldelin.shortplay.model.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

/**
 * Asks the API to mail a code to the email the signed-in user binds.
 */
public class EmailBindReq extends BaseReqBean {
    public String email;

    public EmailBindReq(String email) {
        this.email = email;
    }
}
