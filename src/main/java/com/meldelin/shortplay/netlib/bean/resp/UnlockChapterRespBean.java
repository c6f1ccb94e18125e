package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.data.ChapterListItem;
import com.meldelin.shortplay.netlib.bean.data.RewardConfig;

/**
 * The answer of an unlock: the chapter as it now is (still locked until enough ads are watched)
 * and the user's ad-unlock terms after it.
 */
public class UnlockChapterRespBean extends BaseRespBean {
    public Data data;

    public static class Data {
        public ChapterListItem chapter;
        public RewardConfig reward_config;
    }
}
