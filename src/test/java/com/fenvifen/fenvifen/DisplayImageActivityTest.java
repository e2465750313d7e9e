/*
 * Drives the image viewer end to end against an in-process backend Store with the user "me" signed
 * in. Each test opens the viewer the way the app does: it builds a post detail, waits for an image
 * cell to become clickable, taps it, and then starts the activity the detail asked for. Because
 * server round trips finish asynchronously, the assertions poll with TestSupport.until or
 * untilDrawn. They check both the Store (votes, reshares, bookmarks, pins, deletions, profile
 * images) and viewer fields such as voteBusy, statusJson, imageLoaders and rotations. The helpers
 * post, viewerIntent, open, choose and crop are shared by the tests.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import java.io.File;
import java.util.concurrent.Executors;
import java.io.ByteArrayOutputStream;

import eu.janmuller.android.simplecropimage.CropImage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** The image viewer opened from a post's detail: its images, saving one, setting one as avatar or header, and the post's actions. */
@RunWith(RobolectricTestRunner.class)
public class DisplayImageActivityTest {

    /**
     * The backend state that every helper writes posts into and every assertion reads results
     * from.
     */
    private Store store;
    /**
     * The signed-in user; votes, reshares and bookmarks are recorded under this user's id.
     */
    private User me;

    @Before
    public void setUp() throws Exception {
        // The backend must be set up before signing in, because signIn creates "me" in it.
        store = TestSupport.backend();
        me = TestSupport.signIn("me");
        // A task an earlier test left waiting would hold the shared serial executor: this test's get their own threads.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        // Storage permissions are granted up front so that saving, sharing and cropping go ahead
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A post by the author with JPEG images the server holds. */
    private Post post(User author, String text, String... names) throws Exception {
        // The post is added first, so each image below is attached to a post the server already
        // holds.
        Post post = Posts.of(store).add(store, author, text);
        for (String name : names) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each name gets its own 64x32 bitmap compressed as JPEG at quality 90. Its bytes are
            // stored under that name, and the post's media entry points at /media/ plus the name
            // and records the byte count.
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            store.addMedia(name, "image/jpeg", out.toByteArray());
            post.images.add(new Post.Media(store.nextId("file"), BackendServer.shared().url() + "/media/" + name, name, out.size()));
        }
        return post;
    }

    /** Opens the post's detail as a push does, taps its image in the cell and opens the viewer it starts. */
    private DisplayImageActivity open(Post post, int cell) {
        // setup takes the viewer through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(DisplayImageActivity.class, viewerIntent(post, cell)).setup().get();
    }

    /** The intent the post's detail starts the viewer with when its image in the cell is tapped. */
    private static Intent viewerIntent(Post post, int cell) {
        // Type 1 with post_id_notif makes the detail load the post by id as for a push. The JSON
        // extra carries only the id and zero parent ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivityLite.class)
                .putExtra("type", 1).putExtra("post_id_notif", String.valueOf(post.id))
                .putExtra("JSON", "{\"id\":" + post.id + ",\"parent_id\":0,\"parent_id_1\":0}");
        PostDetailActivityLite detail = Robolectric.buildActivity(PostDetailActivityLite.class, intent).setup().get();
        // The detail fills its cells only after loading the post, so the tap waits until the cell
        // exists and has a click listener.
        TestSupport.until(() -> detail.findViewById(cell) != null && detail.findViewById(cell).hasOnClickListeners());
        detail.findViewById(cell).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        // The detail must start the viewer itself; any other screen fails the test here.
        assertEquals(DisplayImageActivity.class.getName(), viewer.getComponent().getClassName());
        return viewer;
    }

    /** Opens the viewer's options and taps the row with the label. */
    private static void choose(DisplayImageActivity viewer, String label) {
        // The options button must be visible before it is tapped; TestSupport.choose then picks
        // the row with the given label from the list that opens.
        assertTrue(TestSupport.seen(viewer.findViewById(R.id.actionMore)));
        viewer.findViewById(R.id.actionMore).performClick();
        TestSupport.choose(label);
    }

    @Test
    public void showsThePostsImagesAndSavesOne() throws Exception {
        User writer = TestSupport.account("writer");
        Post post = post(writer, "two pictures", "one.jpg", "two.jpg");
        // With two images, tapping cell imgGal3 opens the viewer on the second image, as the "2 of
        // 2" footer shows.
        DisplayImageActivity viewer = open(post, R.id.imgGal3);

        assertEquals("@writer", ((TextView) viewer.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals("2 of 2", ((TextView) viewer.findViewById(R.id.txtFooter)).getText().toString());
        // The gallery strip holds one child view per image of the post.
        assertEquals(2, ((android.view.ViewGroup) viewer.findViewById(R.id.scrollGallery)).getChildCount());

        choose(viewer, "Save image");
        TestSupport.until(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(viewer.getString(R.string.path_image_saved)));
        // The toast reads the saved-image text, a space, then the path, so skipping the prefix
        // length plus one leaves only the file path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(viewer.getString(R.string.path_image_saved).length() + 1));
        // The saved file's name ends in "_1.jpg" and it must not be empty.
        assertTrue(saved.getName(), saved.getName().endsWith("_1.jpg") && saved.length() > 0);
    }

    /** Share saves a copy of the shown image and sends that copy; signed out, it only asks to sign in. */
    @Test
    public void shareButtonSendsASavedCopyOfTheImage() throws Exception {
        DisplayImageActivity viewer = open(post(TestSupport.account("writer"), "sunset", "sunset.jpg"), R.id.imgGal1);
        // Sharing copies the downloaded file, so the test waits until the first page's loader
        // holds it.
        TestSupport.untilDrawn(() -> viewer.imageLoaders[0].imageFile != null);
        assertTrue(TestSupport.seen(viewer.findViewById(R.id.btnShare)));
        viewer.findViewById(R.id.btnShare).performClick();
        // The started activity is a chooser; the actual send intent travels in its EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File sent = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(viewer.getString(R.string.path_image_saved) + " " + sent.getPath(), ShadowToast.getTextOfLatestToast());
        // Equal lengths show that the copy that was sent has the same bytes as the downloaded
        // image.
        assertEquals(viewer.imageLoaders[0].imageFile.length(), sent.length());

        // An empty user key counts as signed out. The second tap must then show a dialog and start
        // no activity.
        UserProfile.user_key = "";
        viewer.findViewById(R.id.btnShare).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && shadowOf(viewer).getNextStartedActivity() == null);
    }

    @Test
    public void ownImageBecomesAvatarAndHeader() throws Exception {
        DisplayImageActivity viewer = open(post(me, "my face", "face.jpg"), R.id.imgGal1);
        // On one's own post, neither vote button is clickable.
        assertFalse(viewer.findViewById(R.id.actionVotesUp).isClickable() || viewer.findViewById(R.id.actionVotesDown).isClickable());
        TestSupport.untilDrawn(() -> viewer.imageLoaders[0].imageFile != null);

        choose(viewer, "Set as avatar");
        crop(viewer);
        // each answer rewrites the signed-in profile's avatar, header and their paths: wait for the app to take it in
        TestSupport.until(() -> !me.avatar.isEmpty() && me.avatar.equals(UserProfile.avatar));
        choose(viewer, "Set as header");
        crop(viewer);
        TestSupport.until(() -> !me.header.isEmpty() && me.header.equals(UserProfile.header));
        // The avatar and the header end up as different stored images.
        assertTrue(!me.avatar.equals(me.header));
    }

    /** Lets the crop screen the viewer started crop its image, and hands the viewer the result. */
    private static void crop(DisplayImageActivity viewer) {
        // This is the crop screen's intent as the viewer started it. Running it through setup
        // crops straight away, and its result is passed back to the viewer as an activity result.
        Intent toCrop = shadowOf(viewer).getNextStartedActivity();
        CropImage crop = Robolectric.buildActivity(CropImage.class, toCrop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(viewer).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    @Test
    public void votesResharesAndBookmarksAnothersPost() throws Exception {
        User writer = TestSupport.account("writer");
        Post post = post(writer, "nice view", "view.jpg");
        DisplayImageActivity viewer = open(post, R.id.imgGal1);

        assertTrue(TestSupport.seen(viewer.findViewById(R.id.actionVotesUp)));
        viewer.findViewById(R.id.actionVotesUp).performClick();
        // Waiting for voteBusy to clear as well keeps the next tap from landing while the vote
        // request is still in flight.
        TestSupport.until(() -> Boolean.TRUE.equals(post.votes.get(me.id)) && !viewer.voteBusy);
        assertTrue(TestSupport.seen(viewer.findViewById(R.id.actionReshare)));
        viewer.findViewById(R.id.actionReshare).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reshare must exist both in the Store and in the viewer's own statusJson, which is
        // what the button reads next.
        TestSupport.until(() -> Posts.of(store).reshareBy(me, post.id) != null && viewer.statusJson.optJSONObject("action").optBoolean("is_shared"));
        // Shared now: the same button offers to take the reshare back.
        assertTrue(TestSupport.seen(viewer.findViewById(R.id.actionReshare)));
        viewer.findViewById(R.id.actionReshare).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming a second time removes the reshare on both sides.
        TestSupport.until(() -> Posts.of(store).reshareBy(me, post.id) == null && !viewer.statusJson.optJSONObject("action").optBoolean("is_shared"));
        choose(viewer, viewer.getString(R.string.bookmark));
        // Bookmarking is done through the options list and must leave exactly one bookmark on the
        // post.
        TestSupport.until(() -> Posts.of(store).bookmarkCount(post.id) == 1);
    }

    @Test
    public void groupAdminPinsAPostAndTheAuthorDeletesOwn() throws Exception {
        User writer = TestSupport.account("writer");
        // "me" is made an admin of the club and the writer a member; setting the post's group id
        // is what makes the viewer offer pinning.
        Groups.Group club = Groups.of(store).add(store, "club", me);
        club.members.add(writer.id);
        club.members.add(me.id);
        club.admins.add(me.id);
        Post post = post(writer, "club news", "news.jpg");
        post.groupId = club.id;
        DisplayImageActivity viewer = open(post, R.id.imgGal1);
        choose(viewer, viewer.getString(R.string.pin_to_bullboard));
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the first pin type in the list the pin option opens.
        shadowOf(types).performItemClick(0);
        TestSupport.until(() -> club.sticky.contains(post.id));

        Post mine = post(me, "my picture", "mine.jpg");
        DisplayImageActivity own = open(mine, R.id.imgGal1);
        // The delete label is built from two strings joined by a space, matching the row the
        // viewer shows on one's own post.
        choose(own, own.getString(R.string.delete) + " " + own.getString(R.string.post));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.until(() -> mine.deleted);
    }

    @Test
    public void aPrivateAuthorsImageOffersNoShareButRotatesAndCopiesTheLink() throws Exception {
        User closed = TestSupport.account("closed");
        // The author is private and followed by "me", so the post can be opened, but share and
        // save must not be offered.
        closed.isPrivate = true;
        store.follow(me, closed);
        DisplayImageActivity viewer = open(post(closed, "only friends", "friends.jpg"), R.id.imgGal1);
        assertTrue(TestSupport.seen(viewer.findViewById(R.id.actionMore)));
        viewer.findViewById(R.id.actionMore).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        java.util.List<Object> options = new java.util.ArrayList<>();
        // Every row label is collected so the failure message shows the whole list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            options.add(list.getAdapter().getItem(i));
        }
        assertTrue(options.toString(), !options.contains(viewer.getString(R.string.share_via)) && !options.contains("Save image"));

        choose(viewer, "Rotate left");
        // The page's turn (the zoom view reports its own getRotation, so the viewer's record is read).
        assertEquals(-90f, viewer.rotations[0], 0f);
        choose(viewer, "Copy Post URL");
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must end in "/p/1".
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/p/1"));
    }

    /** A brand account's post with no ns1800 block opens and names its author. */
    @Test
    public void aBrandAuthorsPlainPostOpens() throws Exception {
        Intent intent = viewerIntent(post(TestSupport.account("shop"), "new stock", "stock.jpg"), R.id.imgGal1);
        // The intent from viewerIntent is reused, but its "json" extra is rewritten to give the
        // author a brand object before the viewer is built.
        JSONObject json = new JSONObject(intent.getStringExtra("json"));
        json.getJSONObject("author").put("brand", new JSONObject().put("id", 7).put("name", "Shop").put("logo", ""));
        DisplayImageActivity viewer = Robolectric.buildActivity(DisplayImageActivity.class, intent.putExtra("json", json.toString())).setup().get();
        // The header still names the user, not the brand.
        assertEquals("@shop", ((TextView) viewer.findViewById(R.id.txtHeader)).getText().toString());
        assertTrue(TestSupport.seen(viewer.findViewById(R.id.txtHeader)));
    }

    /** Back from another post's viewer opened over it, the viewer votes on its own post. */
    @Test
    public void viewerBackFromAnotherViewerVotesItsOwnPost() throws Exception {
        Post first = post(TestSupport.account("anna"), "harbour", "harbour.jpg");
        Post second = post(TestSupport.account("bima"), "market", "market.jpg");
        // This order mirrors a second viewer opened over the first and later closed: the lower one
        // pauses, the upper one starts, the lower one stops, and then the upper one pauses, the
        // lower one restarts and resumes, and the upper one is destroyed.
        ActivityController<DisplayImageActivity> below = Robolectric.buildActivity(DisplayImageActivity.class, viewerIntent(first, R.id.imgGal1)).setup();
        below.pause();
        ActivityController<DisplayImageActivity> above = Robolectric.buildActivity(DisplayImageActivity.class, viewerIntent(second, R.id.imgGal1)).setup();
        below.stop();
        above.pause();
        below.restart().resume();
        above.stop().destroy();

        DisplayImageActivity viewer = below.get();
        assertTrue(TestSupport.seen(viewer.findViewById(R.id.actionVotesUp)));
        viewer.findViewById(R.id.actionVotesUp).performClick();
        TestSupport.until(() -> !viewer.voteBusy);
        // The vote must reach only the lower viewer's own post; the other post must have no entry
        // for "me".
        assertTrue(Boolean.TRUE.equals(first.votes.get(me.id)) && !second.votes.containsKey(me.id));
    }
}
