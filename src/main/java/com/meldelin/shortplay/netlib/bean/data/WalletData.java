/*
 * Holds a user's coin, free coin, point and VIP expiry balances.
 */
package com.meldelin.shortplay.netlib.bean.data;

public class WalletData {
    public int surplus_coin;
    public int surplus_free_coin;
    public Long vip_end_at;
    public String vip_end_time;
    public String surplus_point;

}
