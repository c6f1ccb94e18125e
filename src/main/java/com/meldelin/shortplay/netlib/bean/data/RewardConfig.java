package com.meldelin.shortplay.netlib.bean.data;

/**
 * The signed-in user's ad-unlock terms from the API: watch ad_num ads to unlock free_num episodes,
 * surplus_num ads left today, watched_num ads watched towards the next unlock; is_unlocked 1: all
 * episodes are already unlocked for the user.
 */
public class RewardConfig {
    public int ad_num;
    public int free_num;
    public int surplus_num;
    public int watched_num;
    public int is_unlocked;
}
