/*
 * Stand-in for Google Play Billing's BillingClient (no registry serves the library here). It sells
 * nothing: its catalogue holds a few products with prices, a purchase flow ends unpaid (the user
 * closes the sheet: USER_CANCELED; an unknown product: ITEM_UNAVAILABLE), it owns no purchases, so
 * consuming answers ITEM_NOT_OWNED. Answers come at once, on the caller's thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<ProductDetails> CATALOGUE = Arrays.asList(
            ProductDetails.oneTime("coins_100", "100 Coins", "$0.99"),
            ProductDetails.oneTime("coins_500", "500 Coins", "$4.99"),
            ProductDetails.subscription("vip", "VIP", "vip-weekly", "$2.99", "vip-monthly", "$9.99"));

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; Play Billing's builder uses it to bind to the store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing in the stub, whereas Play Billing's enablePendingPurchases turns on
         * support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    /** The store account's country: this device's. */
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener configListener) {
        configListener.onBillingConfigResponse(result(BillingResponseCode.OK, ""),
                new BillingConfig(Locale.getDefault().getCountry()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = find(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    /**
     * Only the first product's details are read. The activity, offer token and account ids are
     * ignored, where Play Billing uses them to show its purchase sheet.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        if (find(details.getProductId()) == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "No product " + details.getProductId());
        }
        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED,
                "No payment method in this stand-in; nothing was charged"), null);
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), Collections.emptyList());
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        consumeListener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED,
                "Not owned: " + params.purchaseToken), params.purchaseToken);
    }

    private static ProductDetails find(String productId) {
        for (ProductDetails details : CATALOGUE) {
            if (details.getProductId().equals(productId)) {
                return details;
            }
        }
        return null;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
