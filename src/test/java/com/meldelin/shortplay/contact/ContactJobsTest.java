/*
 * Robolectric tests of the contact flow, run against the API server held by ApiServerRule: the
 * screen that lists common problems and the leave-message form. contactUs and message sign in as
 * member 1001 and build their screen. The other helpers read views through the screen's binding;
 * row and tile first advance the main looper by 100 ms so posted work and layout have run. Tests
 * edit server sections before or during a screen's life to force empty or failing answers, then
 * check both the views and what the server received. ContactRulesTest reuses the static helpers.
 */
package com.meldelin.shortplay.contact;

import static android.os.Looper.getMainLooper;
import static com.meldelin.shortplay.ApiServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.*;
import com.meldelin.shortplay.*;
import com.meldelin.shortplay.activity.contact.*;
import com.meldelin.shortplay.adapter.ContactUsAdapter;
import com.meldelin.shortplay.ui.view.NetworkErrorCommonView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private ContactUsActivity contactUs() throws Exception {
        api.signIn("tk-1001-alice");
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Waits until the chat has items or, when no problems come back, until the screen has
        // already finished itself.
        await(() -> chat(screen).getItemCount() > 0 || screen.isFinishing());
        return screen;
    }

    private static ContactUsAdapter chat(ContactUsActivity screen) {
        return (ContactUsAdapter) screen.getBinding().recyclerView.getAdapter();
    }

    static void idle() {
        // Runs main-looper work due within the next 100 ms of looper time, such as posted adapter
        // updates.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(ContactUsActivity screen, int i) {
        // The looper runs first, so rows for newly added items exist before the child is read.
        idle();
        return screen.getBinding().recyclerView.getChildAt(i);
    }

    @Test
    public void problemListFirstThenLeaveMessageButton() throws Exception {
        ContactUsActivity screen = contactUs();
        // The first chat item has type 0 and holds the problem list, whose three entries come from
        // the server's contact section.
        assertEquals(0, chat(screen).getItems().get(0).getType());
        ViewGroup problems = row(screen, 0).findViewById(R.id.ll_problems);
        assertEquals(3, problems.getChildCount());
        assertEquals("How do I unlock more episodes?", text(problems.getChildAt(0)));
        assertEquals(View.VISIBLE, screen.getBinding().llBottomBtn.getVisibility());
    }

    @Test
    public void tappedProblemThenItsAnswer() throws Exception {
        ContactUsActivity screen = contactUs();
        ((ViewGroup) row(screen, 0).findViewById(R.id.ll_problems)).getChildAt(1).performClick();
        // The tap on the second problem adds it as the user's own item at index 1 right away; the
        // answer arrives later as index 2.
        assertEquals("I paid but got no coins", chat(screen).getItems().get(1).getProblem());
        await(() -> chat(screen).getItems().size() == 3);
        assertTrue(text(row(screen, 2).findViewById(R.id.tv_message)).startsWith("Coins arrive within"));
        // The tap is also reported, and extra_data carries the tapped problem's id, which is 2 for
        // the second entry.
        JsonObject report = api.server.section("report");
        await(() -> report.has("events"));
        assertEquals("{\"problem_id\":2}", report.getAsJsonArray("events").get(0).getAsJsonObject().get("extra_data").getAsString());
    }

    @Test
    public void noProblemsOpensMessageScreen() throws Exception {
        // An empty list under key "1" leaves nothing to show, so the screen finishes and opens the
        // message form instead.
        api.server.section("contact").getAsJsonObject("problems").add("1", new JsonArray());
        ContactUsActivity screen = contactUs();
        assertTrue(screen.isFinishing());
        assertEquals(UserMessageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failureShowsErrorFooterWhoseRetryLoads() throws Exception {
        // Removing the problems makes the load fail. The removed value is kept so it can be put
        // back before the retry.
        JsonElement problems = api.server.section("contact").remove("problems");
        ContactUsActivity screen = contactUs();
        // On failure, row 0 is a footer whose first child is the network error view, and the
        // bottom button is hidden.
        View footer = ((ViewGroup) row(screen, 0)).getChildAt(0);
        assertTrue(footer instanceof NetworkErrorCommonView);
        assertEquals(View.GONE, screen.getBinding().llBottomBtn.getVisibility());
        api.server.section("contact").add("problems", problems);
        // Retry reloads from the restored section, which gives one item and shows the button
        // again.
        footer.findViewById(R.id.btn_retry).performClick();
        await(() -> chat(screen).getItems().size() == 1);
        assertEquals(View.VISIBLE, screen.getBinding().llBottomBtn.getVisibility());
    }

    static UserMessageActivity message(ApiServerRule api) {
        // This token signs in member 1001, the id that the UID line and member_id show later.
        api.signIn("tk-1001-alice");
        return Robolectric.buildActivity(UserMessageActivity.class).setup().get();
    }

    /**
     * Fills both fields and then taps submit; the validation toasts or the server call follow from
     * that tap.
     */
    static void submit(UserMessageActivity screen, String question, String email) {
        screen.getBinding().etQuestion.setText(question);
        screen.getBinding().etMailbox.setText(email);
        screen.getBinding().tvSubmit.performClick();
    }

    static View tile(UserMessageActivity screen, int i, int id) {
        idle();
        return screen.getBinding().rvImages.getChildAt(i).findViewById(id);
    }

    /** Taps tile i, gives the activity the picker's result (these images), returns the picker's intent. */
    static Intent pick(UserMessageActivity screen, int i, Uri... images) {
        // Tapping a tile's background starts the picker for a result. Robolectric records the
        // intent and runs no picker.
        tile(screen, i, R.id.iv_bg).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        // At least one image must be passed. The first uri builds the ClipData and the rest are
        // added as items, so the result keeps the order given.
        result.setClipData(ClipData.newRawUri(null, images[0]));
        for (int n = 1; n < images.length; n++) {
            result.getClipData().addItem(new ClipData.Item(images[n]));
        }
        // Delivers the result as if the picker returned RESULT_OK, and returns the picker intent
        // so tests can check how many images it allowed.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
        return picker;
    }

    static Uri image(int n) {
        return Uri.parse("content://media/picker/0/images/" + n + ".png");
    }

    static List<?> tiles(UserMessageActivity screen) {
        // The data holds the picked uris in order, with a null entry for the add tile.
        return ((BaseQuickAdapter<?, ?>) screen.getBinding().rvImages.getAdapter()).getData();
    }

    static String tip(UserMessageActivity screen) {
        return text(screen.getBinding().tvUploadTips);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void uidLineShowsMemberId() {
        // The UID line shows the member id of the signed-in token.
        assertEquals("UID: 1001", text(message(api).getBinding().tvUid));
    }

    @Test
    public void eachBadFieldShowsItsTip() {
        UserMessageActivity screen = message(api);
        // A question made of one space counts as empty, so input is trimmed before the check.
        // Question, then email presence, then email format are checked in that order.
        submit(screen, " ", "");
        assertEquals("Please describe your question", ShadowToast.getTextOfLatestToast());
        submit(screen, "Coins missing", " ");
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        submit(screen, "Coins missing", "alice@example");
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        // None of the rejected submits reaches the server.
        assertEquals(0, api.server.calls().size());
    }

    @Test
    public void goodFormSendsAndShowsSuccess() throws Exception {
        UserMessageActivity screen = message(api);
        // The question is sent trimmed. With nothing picked, images is an empty array, and
        // member_id is sent as a string.
        submit(screen, " Coins missing ", "alice@example.com");
        await(() -> screen.getBinding().llSubmitSuccess.getVisibility() == View.VISIBLE);
        assertEquals("{\"member_id\":\"1001\",\"question\":\"Coins missing\",\"email\":\"alice@example.com\",\"images\":[]}",
                api.server.section("contact").getAsJsonArray("messages").get(0).toString());
    }

    @Test
    public void pickedImagesGoBeforeAddTileUpToFour() {
        UserMessageActivity screen = message(api);
        assertEquals("Images (0/4)", tip(screen));
        Intent picker = pick(screen, 0, image(1), image(2));
        // An empty form lets the picker take up to four images.
        assertEquals(4, picker.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        // Picked images fill the first tiles, and the add tile (null) moves after them.
        assertEquals(Arrays.asList(image(1), image(2), null), tiles(screen));
        assertEquals("Images (2/4)", tip(screen));
        // Picking from the add tile at index 2 asks for at most 2 more, since 4 - 2 = 2. Once four
        // images are in, the add tile goes away.
        assertEquals(2, pick(screen, 2, image(3), image(4)).getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        assertEquals(Arrays.asList(image(1), image(2), image(3), image(4)), tiles(screen));
        assertEquals("Images (4/4)", tip(screen));
    }

    @Test
    public void deletingBringsAddTileBack() {
        UserMessageActivity screen = message(api);
        pick(screen, 0, image(1), image(2), image(3), image(4));
        // Deleting the second image closes the gap, and the add tile comes back at the end as the
        // count drops to 3.
        tile(screen, 1, R.id.iv_delete).performClick();
        assertEquals(Arrays.asList(image(1), image(3), image(4), null), tiles(screen));
        assertEquals("Images (3/4)", tip(screen));
    }

    @Test
    public void messageWithImagesReachesStandIn() throws Exception {
        UserMessageActivity screen = message(api);
        // Each uri gets bytes in the content resolver, so the form can read the images when it
        // builds the message.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(image(1), () -> new ByteArrayInputStream(new byte[]{-119, 80, 0, 13, 10}));
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(image(2), () -> new ByteArrayInputStream(new byte[]{-1, -40}));
        pick(screen, 0, image(1), image(2));
        submit(screen, "Screen stays black", "alice@example.com");
        await(() -> screen.getBinding().llSubmitSuccess.getVisibility() == View.VISIBLE);
        JsonObject message = api.server.section("contact").getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Screen stays black", message.get("question").getAsString());
        JsonArray images = message.getAsJsonArray("images");
        // Each image is sent with the uri's last segment as its name and its registered bytes,
        // encoded as text, as data.
        assertEquals("{\"name\":\"1.png\",\"data\":\"iVAADQo=\"}", images.get(0).toString());
        assertEquals("{\"name\":\"2.png\",\"data\":\"/9g=\"}", images.get(1).toString());
    }
}
