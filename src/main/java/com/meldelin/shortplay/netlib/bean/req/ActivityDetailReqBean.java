/*
 * Request body naming one activity by id, which is set only through the constructor.
 */
package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

public class ActivityDetailReqBean extends BaseReqBean {
    public ActivityDetailReqBean(String activityId) {
        activity_id = activityId;
    }
    public String activity_id;
}
