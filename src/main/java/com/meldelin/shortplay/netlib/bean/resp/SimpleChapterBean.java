/*
 * Response bean whose public data field holds the chapter models; getList returns that same list.
 */
package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.data.SimpleChapterModel;

import java.util.List;

public class SimpleChapterBean extends BaseRespBean {

    public List<SimpleChapterModel> data;

    public List<SimpleChapterModel> getList() {
        return data;
    }

}
