/*
 * Answer to the reward config request; AppDataHolder keeps data only when the status is 200 and
 * data is not null.
 */
package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.data.RewardConfig;

public class RewardConfigRespBean extends BaseRespBean {
    public RewardConfig data;
}
