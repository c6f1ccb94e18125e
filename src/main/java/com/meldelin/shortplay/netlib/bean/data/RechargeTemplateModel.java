package com.meldelin.shortplay.netlib.bean.data;

import java.util.List;

/**
 * A recharge template: the plans offered together, each a store product (for VIP a subscription and
 * one of its base plans) with the price shown.
 */
public class RechargeTemplateModel {
    public String template_id;
    public String title;
    public List<Plan> list;

    public static class Plan {
        public String product_id;
        public String base_plan_id;
        public String name;
        public String price;
    }
}
