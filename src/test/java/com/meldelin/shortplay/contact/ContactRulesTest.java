/*
 * Robolectric tests of the leave-message form's two input rules: which email addresses pass, and
 * how image tiles are filled, tapped and freed. They reuse the ContactJobsTest helpers and keep
 * one form screen per test, so each step sees the state the step before left.
 */
package com.meldelin.shortplay.contact;

import static com.meldelin.shortplay.ApiServerRule.await;
import static com.meldelin.shortplay.contact.ContactJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;

import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.activity.contact.UserMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void theEmailRule() throws Exception {
        UserMessageActivity screen = message(api);
        // Only these two pass. Each of the other four breaks the format in one way: no dotted
        // ending, a dot just before @, a one-letter ending, or a space.
        String[] good = {"a.b-c@mail.example.co", "a|b@x-y.example.org"};
        for (String email : new String[]{"alice@example", "alice.@example.com", "alice@example.c", "al ice@x.com", good[0], good[1]}) {
            // After the reset, a null latest toast means the submit raised none, as expected for
            // the good addresses.
            ShadowToast.reset();
            submit(screen, "Coins missing", email);
            assertEquals(email, Arrays.asList(good).contains(email) ? null : "Please enter a valid email address",
                    ShadowToast.getTextOfLatestToast());
        }
        // Both good addresses are sent from the same screen, so exactly two messages must arrive.
        await(() -> api.server.section("contact").getAsJsonArray("messages").size() == good.length);
    }

    @Test
    public void theTileRules() {
        UserMessageActivity screen = message(api);
        // A pick keeps as many images as there are free tiles.
        pick(screen, 0, image(1));
        // With one image already in, only three tiles are free, so image(5) is dropped.
        pick(screen, 1, image(2), image(3), image(4), image(5));
        assertEquals(Arrays.asList(image(1), image(2), image(3), image(4)), tiles(screen));
        // Tapping an image opens nothing.
        tile(screen, 0, R.id.iv_bg).performClick();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        // With one tile free the picker takes a single image.
        tile(screen, 3, R.id.iv_delete).performClick();
        // Deleting the fourth image leaves one free tile, and the picker intent then carries no
        // maximum extra. image(6) takes that last tile.
        assertFalse(pick(screen, 3, image(6)).hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX));
        assertEquals(Arrays.asList(image(1), image(2), image(3), image(6)), tiles(screen));
        assertEquals("Images (4/4)", tip(screen));
    }
}
