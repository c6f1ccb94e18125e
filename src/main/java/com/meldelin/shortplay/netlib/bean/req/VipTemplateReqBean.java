package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

public class VipTemplateReqBean extends BaseReqBean {
    /** Where VIP is offered, e.g. "4": member download. */
    public String scene;

    public VipTemplateReqBean(String scene) {
        this.scene = scene;
    }
}
