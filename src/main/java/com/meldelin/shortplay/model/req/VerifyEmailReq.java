package com.meldelin.shortplay.model.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

/**
 * The code the user got by mail; a right one binds the email to the signed-in user.
 */
public class VerifyEmailReq extends BaseReqBean {
    public String code;
    public String email;

    public VerifyEmailReq(String code, String email) {
        this.code = code;
        this.email = email;
    }
}
