/*
 * Request body for a playlet's chapter list; the no-argument constructor leaves playlet_id null
 * for the caller to set later.
 */
package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

/**
 * Asks for a playlet's chapter list.
 */
public class PlayReqBean extends BaseReqBean {
    public String playlet_id;

    public PlayReqBean() {
    }

    public PlayReqBean(String playlet_id) {
        this.playlet_id = playlet_id;
    }
}
