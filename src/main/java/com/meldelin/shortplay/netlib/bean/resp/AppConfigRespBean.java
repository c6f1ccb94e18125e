package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.data.AppConfigData;

/**
 * The answer of the config endpoint.
 */
public class AppConfigRespBean extends BaseRespBean {
    public AppConfigData data;
}
