package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.data.CloseTemplateModel;

import java.util.List;

/**
 * The answer of the retention offers of a playlet.
 */
public class RetainTemplatesRespBean extends BaseRespBean {
    public List<CloseTemplateModel> data;
}
