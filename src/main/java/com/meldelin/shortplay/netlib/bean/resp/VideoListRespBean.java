package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.data.VideoListData;

/**
 * The answer of the chapter-list endpoint: the playlet and its chapters.
 */
public class VideoListRespBean extends BaseRespBean {
    public VideoListData data;
}
