/*
 * Answer carrying one reserved playlet and its release time, with BaseRespBean's status and msg.
 */
package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.data.ReservedDramaData;

public class ReservedDramaRespBean extends BaseRespBean {
    public ReservedDramaData data;
}
