/*
 * Stand-in for AppLovin MAX's MaxAd: an ad that was loaded, with the revenue it earns.
 */
package com.applovin.mediation;

public class MaxAd {
    private final double revenue;

    public MaxAd(double revenue) {
        this.revenue = revenue;
    }

    public double getRevenue() {
        return revenue;
    }
}
