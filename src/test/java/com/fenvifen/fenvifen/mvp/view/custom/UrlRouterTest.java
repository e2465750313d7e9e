/*
 * Robolectric tests of the links in a post's text on PostDetailActivityLite. Each test adds a post
 * through the backend store and opens its detail screen. It then waits until the status TextView
 * holds the expected number of link spans, clicks them in order and checks the intent the shadow
 * recorded or the MediaPreviewSheet found under the tag "dialog". links() fixes the order of the
 * spans and open() pairs a click with a check on the started screen's class, so index i always
 * means the i-th link in the text. The last test also serves a real JPEG from the shared backend
 * server and saves it through the full-screen preview.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.PreviewImageActivity;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** Links in a post's text open the screen they name, a browser tab, or (media) the preview sheet. */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    /**
     * Backend store that the tests add posts and media to.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        TestSupport.signIn("me");
    }

    @Test
    public void linksInAPostOpenTheirScreenATabOrThePreviewSheet() throws Exception {
        User writer = TestSupport.account("writer");
        // The seven links, in text order, name a post detail, a group (+kopi), a user, a
        // senggolan, a location, an outside page and an outside image.
        Post post = Posts.of(store).add(store, writer, "see https://socialapp.example/detail/77"
                + " https://socialapp.example/+kopi https://socialapp.example/alice"
                + " https://socialapp.example/senggolan/detail/42 https://socialapp.example/location/7"
                + " https://example.org/page https://example.org/cat.jpg");
        // Unlike the other tests, this intent also carries a type and a notification post id next
        // to the JSON id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivityLite.class)
                .putExtra("type", 1).putExtra("post_id_notif", String.valueOf(post.id))
                .putExtra("JSON", "{\"id\":" + post.id + "}");
        PostDetailActivityLite detail = Robolectric.buildActivity(PostDetailActivityLite.class, intent).setup().get();
        TextView text = (TextView) detail.findViewById(R.id.txtStatus);
        // The text is turned into spans after loading, so the test waits for all seven links
        // before reading them.
        TestSupport.until(() -> text.getText() instanceof Spanned && links(text).length == 7);
        ClickableSpan[] links = links(text);

        // The post link hands on a JSON extra whose id is taken from the path, so /detail/77 gives
        // "77".
        assertEquals("77", new JSONObject(open(detail, text, links[0], PostDetailActivityLite.class).getStringExtra("JSON")).getString("id"));
        assertEquals("kopi", open(detail, text, links[1], GroupProfileActivity.class).getStringExtra("groupName"));
        assertEquals("alice", open(detail, text, links[2], UserProfileActivity.class).getStringExtra("username"));
        assertEquals(42, open(detail, text, links[3], DetailSenggolanActivity.class).getIntExtra("id_senggolan", 0));
        assertEquals(7, open(detail, text, links[4], LocationTimelineActivity.class).getIntExtra("spot_id", 0));
        // An address the app doesn't route becomes an ACTION_VIEW intent carrying the full URL as
        // its data.
        links[5].onClick(text);
        Intent tab = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://example.org/page", tab.getDataString());

        // An image URL does not start a screen; it shows the preview sheet, which is added
        // asynchronously.
        links[6].onClick(text);
        TestSupport.until(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        MediaPreviewSheet sheet = (MediaPreviewSheet) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("https://example.org/cat.jpg", ((TextView) sheet.getDialog().findViewById(R.id.textLink)).getText().toString());
        // Tapping the sheet's image opens PreviewImageActivity, with the URL inside its json
        // extra.
        sheet.imageView.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("json").contains("https://example.org/cat.jpg"));
    }

    /** A shown preview sheet stays, with its link, when the screen is made again (a rotation). */
    @Test
    public void previewSheetOutlivesARotation() throws Exception {
        Post post = Posts.of(store).add(store, TestSupport.account("writer"), "see https://example.org/cat.jpg");
        ActivityController<PostDetailActivityLite> screen = Robolectric.buildActivity(PostDetailActivityLite.class,
                new Intent(RuntimeEnvironment.getApplication(), PostDetailActivityLite.class)
                        .putExtra("JSON", "{\"id\":" + post.id + "}")).setup();
        TextView text = (TextView) screen.get().findViewById(R.id.txtStatus);
        TestSupport.until(() -> text.getText() instanceof Spanned && links(text).length == 1);
        // The single link is the image, so the click shows the sheet.
        links(text)[0].onClick(text);
        TestSupport.until(() -> screen.get().getSupportFragmentManager().findFragmentByTag("dialog") != null);

        // recreate() destroys the activity and builds a new one, as a rotation would.
        screen.recreate();
        // Idling the main looper lets the restored dialog fragment show its dialog before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // screen.get() now returns the new activity, so the fragment is looked up there and not on
        // the old one.
        MediaPreviewSheet sheet = (MediaPreviewSheet) screen.get().getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(TestSupport.shows(sheet.getDialog().getWindow().getDecorView(), "https://example.org/cat.jpg"));
    }

    @Test
    public void anImageLinksPreviewOpensFullScreenAndSavesTheImage() throws Exception {
        // With storage granted, the download runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A task an earlier test left waiting would hold the shared serial executor: this test's get their own threads.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 48×48 bitmap compressed as JPEG at quality 90 gives real image bytes for the server to
        // serve as sea.jpg.
        Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        store.addMedia("sea.jpg", "image/jpeg", jpeg.toByteArray());
        // The link points at the shared backend server, so the preview and the download fetch real
        // bytes.
        String link = BackendServer.shared().url() + "/media/sea.jpg";
        Post post = Posts.of(store).add(store, TestSupport.account("writer"), "look " + link);
        PostDetailActivityLite detail = Robolectric.buildActivity(PostDetailActivityLite.class,
                new Intent(RuntimeEnvironment.getApplication(), PostDetailActivityLite.class)
                        .putExtra("JSON", "{\"id\":" + post.id + "}")).setup().get();
        TextView text = (TextView) detail.findViewById(R.id.txtStatus);
        TestSupport.until(() -> text.getText() instanceof Spanned && links(text).length == 1);
        links(text)[0].onClick(text);
        TestSupport.until(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // The expand button must be visible before it is tapped.
        assertTrue(TestSupport.seen(((MediaPreviewSheet) detail.getSupportFragmentManager().findFragmentByTag("dialog")).expandButton));
        ((MediaPreviewSheet) detail.getSupportFragmentManager().findFragmentByTag("dialog")).expandButton.performClick();

        // The full-screen preview is built from the intent the expand button started.
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // One link means one image, so the gallery holds exactly one child.
        assertEquals(1, ((ViewGroup) preview.findViewById(R.id.scrollGallery)).getChildCount());
        shadowOf(preview).clickMenuItem(R.id.action_download);
        String saved = preview.getString(R.string.path_image_saved);
        // The save runs in the background; the toast that starts with the saved-path message marks
        // the end.
        TestSupport.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(saved));
        // The path follows the message and one separator character, so for a 10-character message
        // the file path starts at index 11.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(saved.length() + 1)).length() > 0);
    }

    /** The link spans of the text, in the order they stand. */
    private static ClickableSpan[] links(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        spans = Arrays.stream(spans).filter(s -> s.getClass().getSimpleName().equals("PostDetailViewLite$21"))
                .sorted((a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b)).toArray(ClickableSpan[]::new);
        return spans;
    }

    /** Taps the link and returns the screen it started, checking its class. */
    private static Intent open(PostDetailActivityLite detail, TextView text, ClickableSpan link, Class<?> screen) {
        link.onClick(text);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
