package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.data.ActivityDetailData;

/**
 * The answer of the activity detail endpoint.
 */
public class ActivityDetailRespBean extends BaseRespBean {
    public ActivityDetailData data;
}
