/*
 * Robolectric tests that drive the post composer through its clicks, menus and dialogs against a
 * backend store that TestSupport builds fresh for each test, with the account "writer" signed in.
 * Each test opens NewPostActivity with an intent whose extras set the mode (plain post, reply,
 * reshare, private message, draft or another app's share), then attaches media, places, recipients
 * or emoji. Screens the composer starts for a result are built by hand from the started intent,
 * and their results are handed back with receiveResult. The post is then sent through the menu,
 * and the test checks the Post the store received. The helpers send, press, answer and picked
 * carry out these steps, in the order the composer needs them.
 */
package com.fenvifen.fenvifen.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;

import com.fenvifen.fenvifen.DraftListActivity;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.Geolocation.AddLocationActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.RecordAudioActivity;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.PermissionHelper;
import com.fenvifen.fenvifen.helpers.StickerCache;
import com.fenvifen.fenvifen.objects.Streams;
import com.fenvifen.fenvifen.objects.Users;
import com.fenvifen.fenvifen.mvp.locationpicker.view.LocationPickerActivity;
import com.google.android.gms.location.LocationServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Groups;
import backend.PlacesApi;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** The composer: writing and sending posts with their attachments. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NewPostActivityTest {

    /**
     * Backend for the current test, replaced in setUp. Tests put groups, places and accounts into
     * it through Posts.of, Groups.of and PlacesApi.places, and read the sent posts back from it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // The store is built before the sign-in, so the signed-in account belongs to this test's
        // backend.
        store = TestSupport.backend();
        // With LazyApplication ON, the application object is created when it is first requested;
        // this call creates it before the sign-in and the permission grants use it.
        RuntimeEnvironment.getApplication();
        // Tests that need this account's User look it up with store.findUser("writer").
        TestSupport.signIn("writer");
        // Storage and camera are granted here for every test; RECORD_AUDIO and the location
        // permissions are granted only in the tests that use them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * setClass overwrites the intent's component, so callers pass bare intents that carry only an
     * action and extras. It also changes the caller's intent object, which a later test reuses.
     * setup() runs the lifecycle up to resume.
     */
    private static NewPostActivity open(Intent intent) {
        return Robolectric.buildActivity(NewPostActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), NewPostActivity.class)).setup().get();
    }

    /** Sends the post with the menu; waits until the server holds it and the app dropped its draft. */
    private Post send(NewPostActivity activity) {
        // The count is taken before sending, so the wait below is for this post and not for an
        // earlier one.
        int before = Posts.of(store).posts.size();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        // Both conditions are needed: the post reaching the store is not enough, and the draft
        // count falling to zero shows the composer has also handled the server's answer.
        TestSupport.until(() -> Posts.of(store).posts.size() > before
                && FenvifenApplication.getInstance().getDraftDao().count() == 0);
        // Posts.post counts from 1, so with before = 0 the new post is post(1).
        return Posts.of(store).post(before + 1);
    }

    /** The message of the shown dialog. */
    static String dialogMessage() {
        // Reads the android.R.id.message view of the most recent dialog, whatever type that dialog
        // is.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the shown dialog (its handler runs on the main looper). */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The click only posts the handler; idling the main looper runs it before the caller
        // asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file of the given size under the app's storage. */
    static File file(String name, int size) throws IOException {
        // Zero bytes of the exact requested size; only the length matters, as in the document-size
        // test.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Answers the activity the composer started for a result (another app) with data. */
    static void answer(Activity activity, Intent data) {
        // Takes the oldest start that has not been answered yet, so repeated calls answer the
        // starts in order.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The result is keyed to the started intent, so the composer gets it under the request
        // code it used.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /**
     * Trying to post with no text shows a dialog and keeps the composer open; the same composer
     * then sends once text is entered.
     */
    @Test
    public void emptyStatusIsRefusedThenTextIsPosted() {
        NewPostActivity activity = open(new Intent());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        assertEquals(activity.getString(R.string.share_something), dialogMessage());
        // The refusal is only a dialog; the activity must stay open so the user can type.
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.textPost)).setText("hello world");
        assertEquals("hello world", send(activity).text.trim());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imagesFromGalleryAndCameraAreSentWithoutTheRemovedOne() throws IOException {
        // as on a phone, public Pictures lies under the external storage root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        NewPostActivity activity = open(new Intent());
        // Three rounds of attach, choose the gallery, and answer with a 1000-byte file fill the
        // first three image slots.
        for (int i = 1; i <= 3; i++) {
            activity.attachLayout.performClick();
            TestSupport.choose(activity.getString(R.string.from_gallery));
            answer(activity, new Intent().setData(Uri.fromFile(file("g" + i + ".jpg", 1000))));
        }
        activity.attachLayout.performClick();
        TestSupport.choose(activity.getString(R.string.take_photo));
        // The camera choice starts an activity for a result whose EXTRA_OUTPUT names the file to
        // fill.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // the camera writes the photo where the composer's content Uri points
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The content Uri's path starts with "/external/"; stripping that prefix gives the same
        // file relative to the shadow external storage root.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external/".length())))) {
            out.write(new byte[1000]);
        }
        // The data is null because the camera's photo is found through the EXTRA_OUTPUT location,
        // not through the result intent.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Three gallery images and one camera image make four.
        assertEquals(4, activity.attachmentPicker.countImages());
        // deleteButtons[1] belongs to the second slot; the removal goes through only after the
        // confirm dialog is pressed.
        activity.attachmentPicker.deleteButtons[1].performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // The slot is cleared to "" rather than shifting the images after it down, so slot 1 stays
        // empty.
        assertEquals("", activity.attachmentPicker.imagePaths[1]);
        ((EditText) activity.findViewById(R.id.textPost)).setText("three pictures");
        // The empty slot is skipped when sending: 4 attached minus 1 removed gives 3.
        assertEquals(3, send(activity).images.size());
    }

    @Test
    public void recordedClipIsSentThenDocumentUpToTwoMegabytes() throws IOException {
        // Recording needs the microphone permission, which setUp does not grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NewPostActivity activity = open(new Intent());
        activity.attachLayout.performClick();
        TestSupport.choose(activity.getString(R.string.take_audio));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The recorder is built from the intent the composer started, so its result can be routed
        // back to that request.
        RecordAudioActivity recorder = Robolectric.buildActivity(RecordAudioActivity.class, started.intent).setup().get();
        // The start button is clicked twice before the player footer's save button sets the
        // recorder's result.
        recorder.findViewById(R.id.btnStart).performClick();
        recorder.findViewById(R.id.btnStart).performClick();
        ((FooterPlayAudio) recorder.findViewById(R.id.relPlayAudio)).getSaveButton().performClick();
        // The result names the recording's path under "audiofile"; the test writes 3000 bytes
        // there itself.
        Intent clip = shadowOf(recorder).getResultIntent();
        // the microphone's take, where the recorder wrote it
        try (FileOutputStream out = new FileOutputStream(clip.getStringExtra("audiofile"))) {
            out.write(new byte[3000]);
        }
        // The recorder's own result code is passed on, not a fixed RESULT_OK.
        shadowOf(activity).receiveResult(started.intent, shadowOf(recorder).getResultCode(), clip);
        assertEquals(1, send(activity).audio.size());

        // A new composer is needed because the first one finished after sending.
        NewPostActivity second = open(new Intent());
        second.attachLayout.performClick();
        TestSupport.choose(second.getString(R.string.take_document));
        // 2049 * 1024 = 2,098,176 bytes, one KiB over the limit, so the document is refused with
        // the file_terlalu_besar toast.
        answer(second, new Intent().setData(Uri.fromFile(file("big.pdf", 2049 * 1024))));
        assertEquals(second.getString(R.string.file_terlalu_besar), ShadowToast.getTextOfLatestToast());
        second.attachLayout.performClick();
        TestSupport.choose(second.getString(R.string.take_document));
        // 2048 * 1024 = 2,097,152 bytes is accepted, so a file exactly at the limit passes.
        answer(second, new Intent().setData(Uri.fromFile(file("notes.pdf", 2048 * 1024))));
        ((EditText) second.findViewById(R.id.textPost)).setText("the notes");
        // The sent file keeps the name of the picked file.
        assertEquals("notes.pdf", send(second).files.get(0).name);
    }

    /** Opens the place picker from the composer's pin, at a known position with GPS on. */
    private static LocationPickerActivity pickPlace(NewPostActivity activity) {
        // The known position lies close to the spot used in the check-in test, so that spot can
        // show up in the nearby list.
        Location here = new Location("fused");
        here.setLatitude(-6.9001);
        here.setLongitude(107.6001);
        LocationServices.setLocation(here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The GPS provider is turned on along with the permissions before the pin is clicked, so
        // the picker finds the location available when it starts.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The pin starts the picker for a result; the picker is built from that intent, so its
        // result can be handed back.
        activity.pinnedLayout.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LocationPickerActivity.class, started).setup().get();
    }

    /** Searches the server's places from the picker's search box. */
    private static void search(LocationPickerActivity picker, String text) {
        EditText box = picker.findViewById(R.id.et_search);
        box.requestFocus();
        box.setText(text);
        // Setting the text alone does not search; the search editor action is what sends the
        // query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Hands the result of a screen the activity started back to it. */
    static void picked(Activity activity, Activity started) {
        // The started screen's own intent, result code and result data are passed back, so the
        // result reaches the request that started it.
        shadowOf(activity).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
    }

    @Test
    public void checkInAtAPlaceOfTheNearbyListsOrTheSearch() {
        // A spot with id 7 in the backend's spot table; the check is whether the post ends up
        // carrying this id.
        Posts.Spot spot = new Posts.Spot(7, "Warung Kopi", "Jl. Braga 2", -6.9002, 107.6002, 0);
        Posts.of(store).spots.put(spot.id, spot);
        PlacesApi.places(store).places.add(new PlacesApi.Place("4sq1", "Taman Kota", "Jl. Taman 1", "Bandung", -6.9, 107.6));
        NewPostActivity activity = open(new Intent());
        LocationPickerActivity picker = pickPlace(activity);
        // All three picker tabs must have loaded one entry each before searching, or a late nearby
        // answer could replace the search results.
        TestSupport.until(() -> list(picker, 0).getAdapter().getItemCount() == 1
                && list(picker, 1).getAdapter().getItemCount() == 1 && list(picker, 2).getAdapter().getItemCount() == 1);
        search(picker, "kopi");
        // The nearby list already shows one place: wait for the search's answer, which ends the tab's loading.
        View loading = ((FragmentPagerAdapter) ((ViewPager) picker.findViewById(R.id.pager_places)).getAdapter())
                .getItem(0).getView().findViewById(R.id.progress_bar);
        // Both conditions are needed, because tab 0 already held one row before the search.
        TestSupport.until(() -> loading.getVisibility() != View.VISIBLE && list(picker, 0).getChildCount() == 1);
        list(picker, 0).getChildAt(0).performClick();
        picked(activity, picker);
        // The composer shows the name of the picked spot in txtgeo.
        assertEquals("Warung Kopi", ((TextView) activity.findViewById(R.id.txtgeo)).getText().toString());
        // The post refers to the backend spot by its id (7).
        assertEquals(7, send(activity).spotId);
    }

    @Test
    public void placeNotFoundIsAddedAndCheckedIn() {
        NewPostActivity activity = open(new Intent());
        LocationPickerActivity picker = pickPlace(activity);
        search(picker, "Rumah Baca");
        // The not-found view appears only after the search comes back empty.
        TestSupport.until(() -> picker.findViewById(R.id.search_not_found).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.bt_add_query_as_location).performClick();
        // The add button starts AddLocationActivity for a result, and its intent is used to build
        // it here.
        AddLocationActivity adder = Robolectric.buildActivity(AddLocationActivity.class,
                shadowOf(picker).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) adder.findViewById(R.id.edtalamat)).setText("Jl. Buku 3");
        adder.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // Saving finishes the adder only after its request completes, so the test waits before
        // reading the result.
        TestSupport.until(adder::isFinishing);
        // Results are handed back innermost first: the picker needs the new place from the adder
        // before it can give its own result to the composer.
        picked(picker, adder);
        picked(activity, picker);
        Post post = send(activity);
        // The new spot is named after the search text and not after the address typed into the
        // adder.
        assertEquals("Rumah Baca", Posts.of(store).spots.get(post.spotId).name);
    }

    /** The place list of a picker tab. */
    private static RecyclerView list(LocationPickerActivity picker, int tab) {
        ViewPager pager = picker.findViewById(R.id.pager_places);
        // This relies on the page's view already existing; getView() would be null for a page that
        // has not been created.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return page.getView().findViewById(R.id.rv_places);
    }

    @Test
    public void emojiAndStickerAreSentAndTheEmojiIsRemembered() {
        NewPostActivity activity = open(new Intent());
        // Sticker categories load in the background; the sticker grid has nothing to show until
        // they are in.
        TestSupport.until(() -> StickerCache.getInstance().loadCategories(false).length > 0);
        activity.smileyLayout.performClick();
        GridView emoji = activity.findViewById(R.id.gridSMilley);
        // Shortcode 0 is read before the click, so the same value can be checked in the sent text.
        String code = EmojiIcons.getInstance().getShortcodes()[0];
        shadowOf(emoji).performItemClick(0);
        // tabs[2] of the bottom bar switches the panel from emoji to the sticker grid.
        activity.bottomBar.tabs[2].findViewById(R.id.relIconBarSmiley).performClick();
        GridView stickers = activity.findViewById(R.id.gridSticker);
        TestSupport.until(() -> stickers.getAdapter() != null && stickers.getAdapter().getCount() > 0);
        // The sticker at position 1 of category 0 is picked, which the final assertion recomputes
        // through StickerCache.
        shadowOf(stickers).performItemClick(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageStickerAjah).getVisibility());
        // The preview is checked as actually drawn and seen, not only as VISIBLE.
        TestSupport.untilDrawn(() -> TestSupport.seen(activity.findViewById(R.id.imageStickerAjah)));
        Post post = send(activity);
        // The text is only the inserted shortcode, since nothing was typed.
        assertEquals(code, post.text.trim());
        assertEquals(StickerCache.getInstance().getStickerId(StickerCache.getInstance().getCategoryId(0), 1), post.stickerId);

        // the next composer opens on the recent tab, which holds that emoji
        NewPostActivity next = open(new Intent());
        next.smileyLayout.performClick();
        GridView recent = next.findViewById(R.id.gridSMilley);
        // Selected position 0 shows that the panel opens on the recent tab.
        assertEquals(0, ((SmileyGridAdapter) recent.getAdapter()).getSelectedPosition());
        // The recent tab holds exactly the one emoji used in the earlier post.
        assertEquals(1, recent.getAdapter().getCount());
        shadowOf(recent).performItemClick(0);
        assertEquals(code, ((EditText) next.findViewById(R.id.textPost)).getText().toString().trim());
    }

    /** Types text at the cursor, then taps the suggestion the composer lists last for it. */
    private static void suggest(NewPostActivity activity, String typed) {
        EditText edit = activity.findViewById(R.id.textPost);
        // Inserting at the selection end continues after earlier suggestions instead of replacing
        // the text.
        edit.getText().insert(edit.getSelectionEnd(), typed);
        LinearLayout bar = activity.findViewById(R.id.mention_bar);
        // The composer lists suggestions in mention_bar; the last child is the one tapped.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    @Test
    public void mentionsComeFromTheSuggestionLists() throws Exception {
        User budi = TestSupport.account("budi");
        // The backend group gives the server side; the local saves below give what the composer
        // can suggest from.
        Groups.of(store).add(store, "kopi", budi);
        // what the app's sync keeps of people, groups and streams one knows
        Users.save(new JSONObject().put("user_id", budi.id).put("username", "budi"));
        com.fenvifen.fenvifen.objects.Groups.save(1, "kopi", "", "", "{}", 0);
        Streams.Save("kuliner");
        NewPostActivity activity = open(new Intent());
        // The local lists load asynchronously; suggesting before they hold one entry each would
        // find nothing.
        TestSupport.until(() -> Users.users.length == 1 && Streams.streams.length == 1);
        // The prefixes @, + and # ask for a person, a group and a stream.
        suggest(activity, "@bu");
        suggest(activity, "+ko");
        suggest(activity, "#kul");
        // Each tap completes its word and leaves a space after it, so the next prefix starts a new
        // word; trim drops the final space.
        assertEquals("@budi +kopi #kuliner", send(activity).text.trim());
    }

    /** Opens the recipient choice of the composer and the picker for it. */
    private static KategoriActivity recipients(NewPostActivity activity, int choice) {
        // The recipient choice is a list dialog; the choice starts KategoriActivity for a result.
        activity.optionalCategoryLayout.performClick();
        TestSupport.choose(activity.getString(choice));
        return Robolectric.buildActivity(KategoriActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Taps row i of the picker's list once it has rows. */
    private static void tapRow(KategoriActivity picker, int row) {
        ListView list = picker.findViewById(R.id.ptr_listview);
        // The picker fills its list asynchronously, so the wait is until the wanted row exists.
        TestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        shadowOf(list).performItemClick(row);
    }

    @Test
    public void postGoesToTheChosenGroupRoom() {
        User me = store.findUser("writer");
        Groups.Group kopi = Groups.of(store).add(store, "kopi", me);
        // Room 5 is added to the group; its id is what the post must carry.
        kopi.rooms.put(5, "Diskusi");
        NewPostActivity activity = open(new Intent());
        KategoriActivity picker = recipients(activity, R.string.ke_grup);
        // Row 0 picks the group, and the list then shows its rooms.
        tapRow(picker, 0);
        // Row 1 of the room list gives room 5, so one entry comes before the added room.
        tapRow(picker, 1);
        picked(activity, picker);
        ((EditText) activity.findViewById(R.id.textPost)).setText("rapat jam tujuh");
        Post post = send(activity);
        assertEquals(kopi.id, post.groupId);
        assertEquals(5, post.roomId);
    }

    @Test
    public void groupChosenAgainAfterBackFromItsRoomsOpensTheRooms() {
        Groups.Group kopi = Groups.of(store).add(store, "kopi", store.findUser("writer"));
        kopi.rooms.put(5, "Diskusi");
        NewPostActivity activity = open(new Intent());
        KategoriActivity picker = recipients(activity, R.string.ke_grup);
        tapRow(picker, 0);
        // Back from the room list returns to the group list inside the picker without finishing
        // it.
        picker.onBackPressed();
        tapRow(picker, 0);
        // Choosing the group again opens its rooms once more, so the picker stays open.
        assertFalse(picker.isFinishing());
        tapRow(picker, 1);
        picked(activity, picker);
        ((EditText) activity.findViewById(R.id.textPost)).setText("rapat");
        assertEquals(5, send(activity).roomId);
    }

    @Test
    public void privateMessageGoesToTheChosenFollower() throws IOException {
        User me = store.findUser("writer");
        User budi = TestSupport.account("budi");
        // The second account follows "writer", which makes it a follower the picker can list.
        store.follow(budi, me);
        NewPostActivity activity = open(new Intent());
        KategoriActivity picker = recipients(activity, R.string.ke_japri);
        tapRow(picker, 0);
        // menu_done closes the follower picker with the tapped rows as its result.
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        picked(activity, picker);
        ((EditText) activity.findViewById(R.id.textPost)).append("halo");
        Post post = send(activity);
        assertTrue(post.isPrivate);
        // The members are the sender first, then the chosen follower.
        assertEquals(Arrays.asList(me.id, budi.id), new ArrayList<>(post.members));
    }

    @Test
    public void privateMessageIsCheckedFirstWithoutForce() throws IOException {
        User me = store.findUser("writer");
        User budi = TestSupport.account("budi");
        TestSupport.account("cici");
        store.follow(budi, me);
        // as a profile's japri item opens the composer
        Intent japri = new Intent().putExtra("user_mention", "@cici").putExtra("user_pm", "cici")
                .putExtra("is_private_status", 1);
        NewPostActivity refused = open(japri);
        refused.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        // The third account does not follow the sender, so sending without force is refused with a
        // dialog and nothing reaches the store.
        TestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogMessage().contains("follows you"));
        assertTrue(Posts.of(store).posts.isEmpty());

        // The same intent is reused, and putExtra replaces the two keys, so the target becomes the
        // follower while is_private_status stays 1.
        NewPostActivity activity = open(japri.putExtra("user_mention", "@budi").putExtra("user_pm", "budi"));
        ((EditText) activity.findViewById(R.id.textPost)).append("@cici halo");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        // The extra mention in the text brings a warning dialog that begins with the mentioned
        // username, and the post is held back.
        TestSupport.until(() -> dialogMessage().startsWith("cici "));
        assertTrue(Posts.of(store).posts.isEmpty());
        // The positive button sends again, this time with force.
        press(AlertDialog.BUTTON_POSITIVE);
        // As send(): the post's answer is taken in (the draft dropped) before the test ends.
        TestSupport.until(() -> !Posts.of(store).posts.isEmpty() && FenvifenApplication.getInstance().getDraftDao().count() == 0);
        // The mentioned account is not added; the members stay the sender and the chosen target.
        assertEquals(Arrays.asList(me.id, budi.id), new ArrayList<>(Posts.of(store).post(1).members));
    }

    @Test
    public void replyInAGroupIsSentAsTheGroupOneRuns() throws Exception {
        User me = store.findUser("writer");
        User budi = TestSupport.account("budi");
        Groups.Group kopi = Groups.of(store).add(store, "kopi", me);
        // The second account joins the group, and the question it posts is placed in that group.
        kopi.members.add(budi.id);
        Post question = Posts.of(store).add(store, budi, "siapa yang datang?");
        question.groupId = kopi.id;
        // as a group post's detail opens the composer for a reply
        JSONObject item = new JSONObject().put("id", question.id).put("text_url", question.text)
                .put("author", new JSONObject().put("username", "budi"))
                .put("group", new JSONObject().put("id", kopi.id).put("group_name", "kopi").put("room_id", 0));
        NewPostActivity activity = open(new Intent().putExtra("groupId", kopi.id).putExtra("groupName", "kopi")
                .putExtra("room_name", "Main").putExtra("room_id", 0).putExtra("user_mention", "@budi")
                .putExtra("is_reply", "1").putExtra("parent_id", question.id).putExtra("isReplay", true)
                .putExtra("itemJson", item.toString()));
        // Tapping the author area lists the identities to post as, loaded asynchronously.
        activity.findViewById(R.id.containerUsername).performClick();
        // Two entries: the signed-in account and the group it runs.
        TestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() == 2);
        // Entry 1 is the group, and the title then shows it with a + prefix.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertEquals("+kopi", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        ((EditText) activity.findViewById(R.id.textPost)).append("kami datang");
        Post reply = send(activity);
        assertEquals(question.id, reply.parentId);
        // A reply sent as the group carries the group's id in behalfGroupId and the question in
        // parentId.
        assertEquals(kopi.id, reply.behalfGroupId);
    }

    @Test
    public void replyAndQuotedReshareAreSent() throws Exception {
        User budi = TestSupport.account("budi");
        Post original = Posts.of(store).add(store, budi, "kopi enak di mana?");
        JSONObject item = new JSONObject().put("id", original.id).put("text_url", original.text)
                .put("author", new JSONObject().put("username", "budi"));
        // as a post's detail opens the composer for a reply, then for a reshare
        NewPostActivity reply = open(new Intent().putExtra("user_mention", "@budi").putExtra("is_reply", "1")
                .putExtra("parent_id", original.id).putExtra("isReplay", true).putExtra("itemJson", item.toString())
                .putExtra("isFromStatusDetail", "1"));
        ((EditText) reply.findViewById(R.id.textPost)).append("di Braga");
        Post answer = send(reply);
        assertEquals(original.id, answer.parentId);
        // The user_mention extra puts the mention in front of the typed text.
        assertEquals("@budi di Braga", answer.text.trim());

        // A reshare is opened with share_id and the reshare flags; fenvifen_mode is passed as a
        // detail view would pass it.
        NewPostActivity reshare = open(new Intent().putExtra("share_id", original.id).putExtra("share_username", "budi")
                .putExtra("isReshare", true).putExtra("is_reshare", true).putExtra("itemJson", item.toString())
                .putExtra("isFromStatusDetail", "1").putExtra("fenvifen_mode", 100));
        ((EditText) reshare.findViewById(R.id.textPost)).setText("setuju");
        Post quote = send(reshare);
        assertEquals(original.id, quote.reshareOf);
        // A quoted reshare carries only the typed text; the original is linked through reshareOf.
        assertEquals("setuju", quote.text.trim());
    }

    /** A file another app shares: in public storage, outside the composer's own data. */
    private static Uri shared(String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        // The public Pictures folder may not exist yet in the test's storage, so it is created
        // first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[500]);
        }
        return Uri.fromFile(file);
    }

    /** Opens the composer for another app's share and answers its permission request as granted. */
    private static NewPostActivity share(Intent send) {
        NewPostActivity activity = open(send);
        // new int[3] is three zeros, and 0 is PackageManager.PERMISSION_GRANTED, so all three
        // permissions come back granted.
        activity.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new int[3]);
        return activity;
    }

    @Test
    public void textAndUpToFourImagesSharedFromAnotherApp() throws IOException {
        NewPostActivity text = share(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "baca ini"));
        // Shared plain text becomes the post's text.
        assertEquals("baca ini", send(text).text.trim());

        ArrayList<Uri> images = new ArrayList<>();
        // Five images are shared, one more than the composer takes.
        for (int i = 1; i <= 5; i++) {
            images.add(shared("s" + i + ".jpg"));
        }
        NewPostActivity gallery = share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, images));
        // The max_images toast reports that the images over the limit were left out.
        assertEquals(gallery.getString(R.string.max_images), ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.postEditText.isFocusable());
        // Of the 5 shared images, only 4 are attached and sent.
        assertEquals(4, send(gallery).images.size());
    }

    /** The draft list once it shows n rows. */
    private static ListView drafts(DraftListActivity list, int n) {
        ListView rows = list.findViewById(R.id.DraftlistView);
        // The draft list loads its rows asynchronously.
        TestSupport.until(() -> rows.getAdapter().getCount() == n);
        // A ListView creates its row views only on layout, so getChildAt has nothing to return
        // until this measure and layout at 480 by 800.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    @Test
    public void draftIsSavedFoundInTheListThenEditedAndSent() {
        NewPostActivity activity = open(new Intent());
        ((EditText) activity.findViewById(R.id.textPost)).setText("nanti saja");
        // Leaving with text asks what to do; the neutral button saves a draft and finishes.
        activity.onBackPressed();
        press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
        // Saving a draft posts nothing.
        assertTrue(Posts.of(store).posts.isEmpty());

        // as the settings' draft item opens the list
        DraftListActivity list = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        ListView rows = drafts(list, 1);
        assertEquals("nanti saja", ((TextView) rows.getChildAt(0).findViewById(R.id.txtStatus)).getText().toString());
        // Tapping a row starts the composer for a result with the draft's intent.
        shadowOf(rows).performItemClick(0);
        NewPostActivity editor = Robolectric.buildActivity(NewPostActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) editor.findViewById(R.id.textPost)).append("ya");
        // The draft's text is restored and the appended word follows it; send also waits for the
        // draft to be dropped.
        assertEquals("nanti saja ya", send(editor).text.trim());
    }

    @Test
    public void draftsAreDeletedFromTheListAndFromTheComposer() {
        DraftListActivity list = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        for (String text : new String[] {"satu", "dua"}) {
            // The create button must actually be visible on screen, not only present in the
            // layout.
            assertTrue(TestSupport.seen(list.findViewById(R.id.btn_createNew)));
            list.findViewById(R.id.btn_createNew).performClick();
            NewPostActivity draft = Robolectric.buildActivity(NewPostActivity.class,
                    shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
            ((EditText) draft.findViewById(R.id.textPost)).setText(text);
            // menu_save_draft saves the text and finishes the composer, whose result goes back to
            // the list.
            draft.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save_draft));
            picked(list, draft);
        }
        ListView rows = drafts(list, 2);
        // Row 0 is the first draft saved, since the row left after deleting it is the second one.
        rows.getChildAt(0).performLongClick();
        // the row's context menu holds one item, delete
        shadowOf(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        rows = drafts(list, 1);
        assertEquals("dua", ((TextView) rows.getChildAt(0).findViewById(R.id.txtStatus)).getText().toString());

        // the composer's draft count opens the list; the draft taken is dropped on leaving
        NewPostActivity activity = open(new Intent());
        // The composer shows the draft count left after the deletion.
        assertEquals("1", ((TextView) activity.findViewById(R.id.txtDraftCount)).getText().toString());
        activity.findViewById(R.id.relDraftMenuIndicator).performClick();
        // The menu item's label carries the count, so it must match the single remaining draft.
        TestSupport.choose("Draft (1)");
        DraftListActivity taken = Robolectric.buildActivity(DraftListActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(drafts(taken, 1)).performItemClick(0);
        picked(activity, taken);
        // The picked draft's text is loaded into the composer.
        assertEquals("dua", activity.postEditText.getText().toString().trim());
        activity.onBackPressed();
        // The positive button discards; the draft that was taken is deleted, leaving none.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(0, FenvifenApplication.getInstance().getDraftDao().count());
    }

    @Test
    public void leavingWithoutSavingTellsTheCallerToReloadOrGivesBackTheText() {
        NewPostActivity post = open(new Intent());
        ((EditText) post.findViewById(R.id.textPost)).setText("tidak jadi");
        post.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(post.isFinishing());
        // Discarding still gives result code 1 with reload = 1 in the result intent.
        assertEquals(1, shadowOf(post).getResultCode());
        assertEquals(1, shadowOf(post).getResultIntent().getIntExtra("reload", 0));

        // opened from a post's detail, the caller gets back what was typed
        NewPostActivity reply = open(new Intent().putExtra("isFromStatusDetail", "1"));
        ((EditText) reply.findViewById(R.id.textPost)).setText("nanti dibalas");
        reply.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(reply).getResultCode());
        // Opened with isFromStatusDetail, the composer returns what was typed under textEditor
        // instead.
        assertEquals("nanti dibalas", shadowOf(reply).getResultIntent().getStringExtra("textEditor").trim());
    }

    @Test
    public void emptyDraftIsRefusedAndAReplyDraftStaysAReply() throws Exception {
        NewPostActivity empty = open(new Intent().putExtra("is_create_draft", true));
        // An empty composer opened in draft mode refuses to save and shows draft_cannot_empty.
        empty.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save_draft));
        assertEquals(empty.getString(R.string.draft_cannot_empty), dialogMessage());
        assertEquals(0, FenvifenApplication.getInstance().getDraftDao().count());

        User budi = TestSupport.account("budi");
        Post original = Posts.of(store).add(store, budi, "ada yang ke pasar?");
        JSONObject item = new JSONObject().put("id", original.id).put("text_url", original.text)
                .put("author", new JSONObject().put("username", "budi"));
        NewPostActivity reply = open(new Intent().putExtra("user_mention", "@budi").putExtra("is_reply", "1")
                .putExtra("parent_id", original.id).putExtra("isReplay", true).putExtra("itemJson", item.toString()));
        ((EditText) reply.findViewById(R.id.textPost)).append("besok");
        reply.onBackPressed();
        // The reply is saved as a draft with the neutral button.
        press(AlertDialog.BUTTON_NEUTRAL);

        DraftListActivity list = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        shadowOf(drafts(list, 1)).performItemClick(0);
        NewPostActivity editor = Robolectric.buildActivity(NewPostActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // The draft is sent as it was saved, with no change in the editor.
        Post answer = send(editor);
        // The draft kept the reply's parent and mention, so it is sent as a reply.
        assertEquals(original.id, answer.parentId);
        assertEquals("@budi besok", answer.text.trim());
    }

    @Test
    public void draftKeepsItsImagesUntilSent() throws IOException {
        NewPostActivity activity = open(new Intent());
        for (int i = 1; i <= 2; i++) {
            activity.attachLayout.performClick();
            TestSupport.choose(activity.getString(R.string.from_gallery));
            // Two gallery images attached before leaving are saved with the draft.
            answer(activity, new Intent().setData(Uri.fromFile(file("d" + i + ".jpg", 1000))));
        }
        activity.onBackPressed();
        press(AlertDialog.BUTTON_NEUTRAL);

        DraftListActivity list = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        ListView rows = drafts(list, 1);
        // The row shows the attachment count through image_attachment formatted with 2, in
        // parentheses.
        assertEquals("(" + list.getString(R.string.image_attachment, 2) + ")",
                ((TextView) rows.getChildAt(0).findViewById(R.id.txtAttach)).getText().toString());
        shadowOf(rows).performItemClick(0);
        NewPostActivity editor = Robolectric.buildActivity(NewPostActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // Opening the draft puts both images back into the picker.
        assertEquals(2, editor.attachmentPicker.countImages());
        // Both images restored from the draft are sent.
        assertEquals(2, send(editor).images.size());
    }
}
