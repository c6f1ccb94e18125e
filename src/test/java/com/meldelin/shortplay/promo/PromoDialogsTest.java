/*
 * Tests two promotional dialogs and the discount screen that one of them opens, under Robolectric
 * with the ApiServerRule server. ActivityDialog reports an open event and a click event to the
 * server, then starts DiscountActivity with the activity id. That screen loads its title,
 * description and price from the server, or shows the server's error message as a toast.
 * WelfareTextDialog only shows a message. In both dialogs the back key leaves the dialog open; its
 * buttons close it.
 */
package com.meldelin.shortplay.promo;

import static com.meldelin.shortplay.ApiServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.activity.DiscountActivity;
import com.meldelin.shortplay.ui.dialog.ActivityDialog;
import com.meldelin.shortplay.ui.dialog.WelfareTextDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromoDialogsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    /**
     * A plain host activity. Starts and finishes are read from its shadow.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    private JsonObject report(int index) throws InterruptedException {
        JsonObject section = api.server.section("report");
        await(() -> section.has("events") && section.getAsJsonArray("events").size() > index);
        JsonArray events = section.getAsJsonArray("events");
        // Asserting the exact size makes each call also check that no extra report was sent.
        assertEquals(index + 1, events.size());
        return events.get(index).getAsJsonObject();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void activityDialogReportsOpensTheActivityAndCloses() throws Exception {
        // The boolean decides whether closing also finishes the host: here false, so the host
        // stays; the closing dialog below passes true.
        ActivityDialog dialog = new ActivityDialog(page, "spring-sale", false, "auto", "ai-7");
        dialog.show();
        JsonObject open = report(0);
        assertEquals("oprn", open.get("event").getAsString());
        String extra = "{\"activity_id\":\"spring-sale\",\"intelligent_id\":\"ai-7\",\"behavior\":\"auto\"}";
        // extra_data arrives as a JSON string, so the key order must match exactly.
        assertEquals(extra, open.get("extra_data").getAsString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // A tap on the background reports a click, dismisses the dialog and starts the discount
        // screen.
        dialog.findViewById(R.id.iv_activity_bg).performClick();
        JsonObject click = report(1);
        assertEquals("oprnclck", click.get("event").getAsString());
        assertEquals(extra, click.get("extra_data").getAsString());
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(page).getNextStartedActivity();
        DiscountActivity screen = Robolectric.buildActivity(DiscountActivity.class, next).setup().get();
        await(() -> text(screen, R.id.tv_title).equals("Spring sale"));
        assertEquals("All VIP plans 50% off this week.", text(screen, R.id.tv_description));
        assertEquals("$4.99", text(screen, R.id.tv_price));
        // The details request carries the activity id from the intent.
        assertEquals("spring-sale", api.server.lastCall().field("activity_id"));
        assertFalse(page.isFinishing());

        ActivityDialog closing = new ActivityDialog(page, "spring-sale", true, "auto", "ai-7");
        closing.show();
        closing.findViewById(R.id.iv_close).performClick();
        // With the flag true, the close button finishes the host activity.
        await(page::isFinishing);
        assertFalse(closing.isShowing());
    }

    @Test
    public void welfareDialogShowsTheRewardAndOnlyItsButtonsClose() {
        WelfareTextDialog dialog = new WelfareTextDialog(page, "You got 30 coins!");
        dialog.show();
        assertEquals("You got 30 coins!", ((TextView) dialog.findViewById(R.id.tv_reward)).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_submit).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anUnknownActivityShowsTheServersReason() throws Exception {
        // An activity id the server does not know. Its reason is shown as a toast, and the title
        // stays empty.
        Activity screen = Robolectric.buildActivity(DiscountActivity.class,
                new Intent().putExtra("activity_id", "gone")).setup().get();
        await(() -> "No such activity".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(screen, R.id.tv_title));
    }
}
