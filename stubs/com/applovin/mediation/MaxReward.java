/*
 * Stand-in for AppLovin MAX's MaxReward: the reward a rewarded ad grants (no label configured).
 */
package com.applovin.mediation;

public class MaxReward {
    public String getLabel() {
        return "";
    }
}
