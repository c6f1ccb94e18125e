/*
 * Request body carrying a device push token; the no-argument constructor leaves the token null.
 */
package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

public class DeviceTokenPushReqBean extends BaseReqBean {
    public String device_token;

    public DeviceTokenPushReqBean() {
    }

    public DeviceTokenPushReqBean(String token) {
        device_token = token;
    }
}
