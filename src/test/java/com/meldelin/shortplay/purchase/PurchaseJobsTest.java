/*
 * Tests the buttons of PurchaseTestActivity, which drive the GooglePurchaseWrapper singleton:
 * product check, pay, query, consume, upload of saved purchases through PurchaseUploadManager, and
 * sending the push token. Because the wrapper is a singleton, its lists outlive a test; a test
 * that fills them clears them at the end. Server effects are read from the "purchase" section and
 * from the recorded upload_order calls. The last test covers the static helpers that format
 * retention prices.
 */
package com.meldelin.shortplay.purchase;

import static android.os.Looper.getMainLooper;
import static com.meldelin.shortplay.ApiServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.activity.PurchaseTestActivity;
import com.meldelin.shortplay.ui.activity.TestActivity;
import com.meldelin.shortplay.ui.view.TitleView;
import com.meldelin.shortplay.wrapper.google.GooglePurchaseWrapper;
import com.meldelin.shortplay.wrapper.google.PurchaseUploadManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import storage.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    /**
     * Shared by every test in the process, not created per test.
     */
    private final GooglePurchaseWrapper wrapper = GooglePurchaseWrapper.getInstance();

    /** A paid purchase, made by the test: the billing stand-in never makes one. */
    private static Purchase paid(String token, String orderId) throws Exception {
        // The account id field carries the order id. The upload sends it as order_id, as the
        // ord-77 case below shows.
        return new Purchase("{\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + Purchase.PurchaseState.PURCHASED
                + ",\"obfuscatedAccountId\":\"" + orderId + "\"}", "sig-" + token);
    }

    private PurchaseTestActivity screen() {
        return Robolectric.buildActivity(PurchaseTestActivity.class).setup().get();
    }

    private void click(PurchaseTestActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Billing callbacks are posted to the main looper. Idling runs them before the test
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    private long uploads() {
        // Counts every upload request, refused or accepted.
        return api.server.calls().stream().filter(c -> c.path.equals("purchase/upload_order")).count();
    }

    private JsonObject purchaseSection() {
        return api.server.section("purchase");
    }

    @Test
    public void testScreenButtonOpensPurchaseTest() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("测试主页", ((TitleView) test.findViewById(R.id.title_view)).getTitleView().getText().toString());
        test.findViewById(R.id.btn_inner_purchase).performClick();
        assertEquals(PurchaseTestActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkProductsFillsTheListFromTheStore() {
        click(screen(), R.id.start_check_product);
        List<ProductDetails> products = wrapper.getProductDetailsList();
        // Each product prints as its id with its title in parentheses.
        assertEquals("[coins_100 (100 Coins), coins_500 (500 Coins)]", products.toString());
        assertEquals("$4.99", products.get(1).getOneTimePurchaseOfferDetails().getFormattedPrice());
    }

    @Test
    public void payEndsUnpaidAndUploadsNothing() throws Exception {
        PurchaseTestActivity screen = screen();
        click(screen, R.id.start_check_product);
        // Pay needs the product list that the check just filled.
        click(screen, R.id.start_pay);
        assertEquals("Payment not completed (1): No payment method in this stand-in; nothing was charged",
                ShadowToast.getTextOfLatestToast());
        click(screen, R.id.start_upload);
        // Gives any background upload time to start before counting. Nothing was saved, so no
        // request is expected.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, uploads());
    }

    @Test
    public void queryFindsNoneUnpaidAndConsumeActsOnTheFirstOnly() throws Exception {
        PurchaseTestActivity screen = screen();
        click(screen, R.id.start_query);
        assertTrue(wrapper.getPurchaseSuccessList().isEmpty());
        click(screen, R.id.start_consume);
        // With an empty list, consume does nothing visible.
        assertNull(ShadowToast.getLatestToast());

        wrapper.getPurchaseSuccessList().add(paid("tok-a", "ord-a"));
        wrapper.getPurchaseSuccessList().add(paid("tok-b", "ord-b"));
        // Only the first kept purchase is consumed. The failure toast names tok-a, and both
        // entries stay in the list.
        click(screen, R.id.start_consume);
        // The stand-in sold nothing, so it owns neither.
        assertEquals("Consume failed (8): Not owned: tok-a", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(2, wrapper.getPurchaseSuccessList().size());
        // Cleared because the wrapper singleton would carry these purchases into later tests.
        wrapper.getPurchaseSuccessList().clear();
    }

    @Test
    public void uploadSendsKeptPurchasesOnce() throws Exception {
        PurchaseTestActivity screen = screen();
        // Saved under the preference key read at the end of this test.
        PurchaseUploadManager.getInstance().savePurchase(paid("tok-paid-1", "ord-77"));
        click(screen, R.id.start_upload);
        // Signed out: the server refuses it and it stays kept.
        await(() -> uploads() == 1);
        assertEquals(0, purchaseSection().getAsJsonObject("orders").size());

        api.signIn("tk-1001-alice");
        click(screen, R.id.start_upload);
        // Accepted orders are filed under the user id 1001.
        await(() -> purchaseSection().getAsJsonObject("orders").has("1001"));
        assertEquals("[{\"order_id\":\"ord-77\",\"receipt_data\":\"tok-paid-1\",\"pay_type\":\"googlepay\"}]",
                purchaseSection().getAsJsonObject("orders").get("1001").toString());
        // Taken: no longer kept, so another upload sends nothing.
        await(() -> "{}".equals(SpHelper.getString(BaseApp.appContext, "google_purchases_not_uploaded", "")));
        click(screen, R.id.start_upload);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        // Two calls in total: the third upload found nothing kept and sent nothing.
        assertEquals(2, uploads());
    }

    @Test
    public void sendTokenReachesTheServer() throws Exception {
        api.signIn("tk-1001-alice");
        click(screen(), R.id.start_send_msg);
        await(() -> purchaseSection().getAsJsonObject("device_tokens").has("1001"));
        // getResult assumes the token task has finished, which the wait above makes likely.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(token.startsWith("fcm-"));
        assertEquals(token, purchaseSection().getAsJsonObject("device_tokens").get("1001").getAsString());
    }

    @Test
    public void retentionPricesComeFromTheStoreElseTheAmount() {
        TextView view = new TextView(BaseApp.appContext);
        // A known product shows the store price, $0.99, rather than the amount passed in.
        GooglePurchaseWrapper.setRetentionPrice("0.5", "coins_100", view);
        assertEquals("$0.99", view.getText().toString());
        // An unknown product falls back to the amount with a dollar sign.
        GooglePurchaseWrapper.setRetentionPrice("1.99", "coins_unknown", view);
        assertEquals("$1.99", view.getText().toString());
        // The subscription variant also prefers the store price, $9.99, over the amount 5.
        GooglePurchaseWrapper.setSubRetentionPrice("5", "vip-monthly", "vip", view);
        assertEquals("$9.99", view.getText().toString());
    }
}
