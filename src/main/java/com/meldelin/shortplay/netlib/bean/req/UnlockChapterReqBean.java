package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

/**
 * Unlocks a chapter: source 1 by a watched ad, 2 by the paid order order_id.
 */
public class UnlockChapterReqBean extends BaseReqBean {
    public String playlet_id;
    public String chapter_id;
    public int source;
    public String order_id;
}
