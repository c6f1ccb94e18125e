package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

public class ReportPlayReqBean extends BaseReqBean {
    public String playlet_id;
    /**
     * 说明 观看时长
     */
    public String duration = "0";
    /**
     * 说明 当前集ID
     */
    public String chapter_id;
    /**
     * 说明 当前播放至第几集
     */
    public String chapter_num;
    /**
     * 说明 当前集是否需要付费
     */
    public String is_need_pay = "0";
    /**
     * 说明 是否观看完当前集
     */
    public String is_play_all = "0";
    /**
     * 说明 来源
     */
    public int source = 1;

    public String total_duration;

}
