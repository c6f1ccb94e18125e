/*
 * Request body tying together a playlet, a chapter and a channel, with push_open defaulting to 2.
 */
package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

public class StainReqBean extends BaseReqBean {

    public String playlet_id;
    public String chapter_id;
    public String channel_id;
    // push开关
    public int push_open = 2;
}
