/*
 * Stand-in for Google Play Billing's ProductDetails: a product of the store's catalogue with its
 * price (one-time products) or its base plans' prices (subscriptions).
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final String name;
    private final OneTimePurchaseOfferDetails oneTime;
    private final List<SubscriptionOfferDetails> offers;

    private ProductDetails(String productId, String productType, String name,
            OneTimePurchaseOfferDetails oneTime, List<SubscriptionOfferDetails> offers) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.oneTime = oneTime;
        this.offers = offers;
    }

    static ProductDetails oneTime(String productId, String name, String price) {
        return new ProductDetails(productId, BillingClient.ProductType.INAPP, name,
                new OneTimePurchaseOfferDetails(price), null);
    }

    /** basePlansAndPrices: base plan id, price, base plan id, price, ... */
    static ProductDetails subscription(String productId, String name, String... basePlansAndPrices) {
        List<SubscriptionOfferDetails> offers = new ArrayList<>();
        for (int i = 0; i < basePlansAndPrices.length; i += 2) {
            // Offer tokens here are productId:basePlanId and each base plan has one pricing phase.
            // Play hands out opaque offer tokens and may list several phases for an offer.
            offers.add(new SubscriptionOfferDetails(basePlansAndPrices[i], basePlansAndPrices[i + 1],
                    productId + ":" + basePlansAndPrices[i]));
        }
        return new ProductDetails(productId, BillingClient.ProductType.SUBS, name, null, offers);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTime;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    @Override
    public String toString() {
        return productId + " (" + name + ")";
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String basePlanId, String price, String offerToken) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            pricingPhases = new PricingPhases(Collections.singletonList(new PricingPhase(price)));
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    public static class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
