package com.meldelin.shortplay.wrapper.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.global.UiExecutor;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.wrapper.google.listener.PurchaseResultCallback;
import com.meldelin.shortplay.wrapper.google.listener.QueryProductIdCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import utils.ToastUtil;

/**
 * The app's side of the store's billing: the connection (made on first use), product queries, the
 * purchase flow carrying the app's order id, the one-time purchases not consumed yet and their
 * consumption, and store prices shown in place of the server's amounts. The country code of the
 * store account, sent with every request, is read when the connection is made.
 */
public class GooglePurchaseWrapper implements PurchasesUpdatedListener {
    private static final String TAG = "GooglePurchaseWrapper";
    /** The type argument of the queries and the purchase for subscriptions; any other is one-time products. */
    public static final String TYPE_SUBS = "1";
    /** The one-time products the purchase test screen asks for. */
    public static final List<String> productIds = Arrays.asList("coins_100", "coins_500");
    public static String countryCode;
    private static final GooglePurchaseWrapper instance = new GooglePurchaseWrapper();

    private BillingClient billingClient;
    private List<ProductDetails> productDetailsList = new ArrayList<>();
    private final List<Purchase> purchaseSuccessList = new ArrayList<>();
    private PurchaseResultCallback purchaseResultCallback;

    public static GooglePurchaseWrapper getInstance() {
        return instance;
    }

    /** Connects to the store unless connected; true when it is ready for queries and purchases. */
    public boolean startCheckEnvironment(Context context) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context.getApplicationContext()).setListener(this)
                    .enablePendingPurchases().build();
        }
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Fog.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                    billingClient.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(), (result, config) -> {
                        if (result.getResponseCode() == BillingResponseCode.OK) {
                            countryCode = config.getCountryCode();
                        }
                    });
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Fog.d(TAG, "onBillingServiceDisconnected");
                }
            });
        }
        return billingClient.isReady();
    }

    /**
     * Asks the store for these products (type: TYPE_SUBS or one-time); those it has become
     * getProductDetailsList, and callback (may be null) gets them with the ids it lacks, comma-separated.
     */
    public void startQueryProductDetailsCallback(String type, List<String> ids, QueryProductIdCallback callback) {
        queryProducts(type, ids, (billingResult, products) -> {
            productDetailsList = products;
            List<String> excluded = new ArrayList<>(ids);
            for (ProductDetails details : products) {
                excluded.remove(details.getProductId());
            }
            Fog.d(TAG, "products: " + products + ", not in the store: " + excluded);
            if (callback != null) {
                callback.onQueryProductIdSuccess(billingResult.getResponseCode(), billingResult, products,
                        TextUtils.join(",", excluded));
            }
        });
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }

    /**
     * Starts the store's purchase of details for the app's order orderId, which the purchase carries
     * as its obfuscated account id (profileId as its profile id). callback gets each paid purchase;
     * an unpaid end shows its reason.
     */
    public void startGooglePay(Activity activity, String type, String profileId, ProductDetails details,
            String orderId, PurchaseResultCallback callback) {
        startCheckEnvironment(activity);
        purchaseResultCallback = callback;
        BillingFlowParams.ProductDetailsParams.Builder product =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        if (TYPE_SUBS.equals(type)) {
            product.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(product.build()))
                .setObfuscatedAccountId(orderId).setObfuscatedProfileId(profileId).build());
        if (result.getResponseCode() != BillingResponseCode.OK) {
            onPurchasesUpdated(result, null);
        }
    }

    /** The store's answer to a purchase flow: a paid purchase is kept for upload and handed on. */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingResponseCode.OK || purchases == null) {
            say(R.string.purchase_not_completed, billingResult.getResponseCode(), billingResult.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                PurchaseUploadManager.getInstance().savePurchase(purchase);
                if (purchaseResultCallback != null) {
                    purchaseResultCallback.onPurchaseSuccess(billingResult.getResponseCode(), purchase);
                }
            }
        }
    }

    /** Asks the store for the one-time purchases not consumed yet; the paid ones become getPurchaseSuccessList. */
    public void startQueryInAppNotConsumeOrders() {
        if (!startCheckEnvironment(BaseApp.appContext)) {
            return;
        }
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            purchaseSuccessList.clear();
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchaseSuccessList.add(purchase);
                }
            }
            Fog.d(TAG, "not consumed: " + purchaseSuccessList);
        });
    }

    public List<Purchase> getPurchaseSuccessList() {
        return purchaseSuccessList;
    }

    /** Consumes a paid one-time purchase; tries up to attempts times while the store fails for a reason other than not owning it. */
    public void startConsume(Purchase purchase, int attempts) {
        if (!startCheckEnvironment(BaseApp.appContext)) {
            return;
        }
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, (billingResult, purchaseToken) -> {
            int code = billingResult.getResponseCode();
            if (code == BillingResponseCode.OK) {
                purchaseSuccessList.remove(purchase);
                say(R.string.purchase_consumed, purchaseToken);
            } else if (attempts > 1 && code != BillingResponseCode.ITEM_NOT_OWNED) {
                startConsume(purchase, attempts - 1);
            } else {
                say(R.string.purchase_consume_failed, code, billingResult.getDebugMessage());
            }
        });
    }

    /** Shows amount (the server's price) at once, then the store's price of the one-time product productId. */
    public static void setRetentionPrice(String amount, String productId, TextView textView) {
        showStorePrice(amount, null, productId, null, textView);
    }

    /** As setRetentionPrice for a subscription: group is its store product, productId its base plan. */
    public static void setSubRetentionPrice(String amount, String productId, String group, TextView textView) {
        showStorePrice(amount, TYPE_SUBS, group, productId, textView);
    }

    private static void showStorePrice(String amount, String type, String storeId, String basePlanId, TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setText(textView.getContext().getString(R.string.purchase_amount, amount));
        getInstance().queryProducts(type, Collections.singletonList(storeId), (billingResult, products) -> {
            String price = products.isEmpty() ? null : storePrice(products.get(0), basePlanId);
            if (price != null) {
                UiExecutor.runOnUiThread(() -> textView.setText(price));
            }
        });
    }

    private static String storePrice(ProductDetails details, String basePlanId) {
        if (details.getOneTimePurchaseOfferDetails() != null) {
            return details.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {
            if (offer.getBasePlanId().equals(basePlanId)) {
                return offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            }
        }
        return null;
    }

    private void queryProducts(String type, List<String> ids, ProductDetailsResponseListener listener) {
        if (!startCheckEnvironment(BaseApp.appContext)) {
            return;
        }
        String productType = TYPE_SUBS.equals(type) ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
    }

    private static void say(int resId, Object... args) {
        UiExecutor.runOnUiThread(() -> ToastUtil.show(BaseApp.appContext, BaseApp.appContext.getString(resId, args)));
    }
}
