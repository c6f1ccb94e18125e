/*
 * Login request body carrying a single id_token string.
 */
package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

public class FbLoginReqBean extends BaseReqBean {

    public String id_token;

}
