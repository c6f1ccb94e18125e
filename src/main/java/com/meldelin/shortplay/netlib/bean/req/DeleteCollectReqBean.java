package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

import java.util.List;

/**
 * Takes these playlets out of the signed-in user's collection.
 */
public class DeleteCollectReqBean extends BaseReqBean {
    public List<String> playlet_ids;

    public DeleteCollectReqBean(List<String> playlet_ids) {
        this.playlet_ids = playlet_ids;
    }
}
