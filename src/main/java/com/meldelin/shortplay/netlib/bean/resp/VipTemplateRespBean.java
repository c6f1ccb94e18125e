package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.data.RechargeTemplateModel;
import com.meldelin.shortplay.netlib.bean.data.WalletData;

/**
 * The answer of the VIP template endpoint: the template and, for a signed-in user, the wallet.
 */
public class VipTemplateRespBean extends BaseRespBean {
    public Data data;

    public static class Data {
        public RechargeTemplateModel template;
        public WalletData wallet;
    }
}
