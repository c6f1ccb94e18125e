package com.meldelin.shortplay.netlib.bean.data;

/**
 * A retention offer from the API, shown when the user leaves a locked episode: the product
 * (product_id, a base plan of the store product subscription_group when discount_type is not 1)
 * at amount, the regular one (origin_*) it is set against, the coins and bonus coins it gives, and
 * how long it lasts (surplus_second).
 */
public class CloseTemplateModel {
    public String template_id;
    public int recharge_type;
    public int discount_type;
    public int product_type;
    public String amount;
    public String product_id;
    public String subscription_group;
    public String origin_amount;
    public String origin_product_id;
    public String origin_subscription_group;
    public int coin;
    public int free_coin;
    public int surplus_second;

    public int getCoin() {
        return coin;
    }

    public int getFree_coin() {
        return free_coin;
    }

    public String getAmount() {
        return amount;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getSurplus_second() {
        return surplus_second;
    }
}
