/*
 * Covers a user's media screens against the test backend. Media are attached directly to posts in
 * the store, and audio URLs are registered with Robolectric's ShadowMediaPlayer so playback can be
 * prepared without a real file. The main test opens the summary screen, then follows each "view
 * all" link into the images list and into UserMediaActivity's voice/document list (one class
 * serves both). Other tests check paging, where a first page of 20 of 25 items is followed by the
 * remaining 5, and check play, pause and post-opening in the audio list.
 */
package com.fenvifen.fenvifen.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** A user's media: images, audio that plays, files, and each "view all" list. */
@RunWith(RobolectricTestRunner.class)
public class UserMediaActivityTest {

    /**
     * Registered with the shadow media player in the tests, so this exact string must match the
     * URL stored on the audio media.
     */
    private static final String AUDIO = "http://127.0.0.1/media/song.mp3";

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        TestSupport.signIn("meutia");
    }

    @Test
    public void mediaAreShownPlayedAndListedInFull() throws Exception {
        User budi = TestSupport.account("budi");
        Post post = Posts.of(store).add(store, budi, "my media");
        // Each media needs its own id from the store's "file" sequence. One image, one audio and
        // one file make each section hold exactly one row.
        post.images.add(new Post.Media(store.nextId("file"), "http://127.0.0.1/media/a.png", "a.png", 10));
        Post.Media song = new Post.Media(store.nextId("file"), AUDIO, "song.mp3", 20);
        // The duration of 5 matches the 5000 ms given to the shadow player below.
        song.duration = 5;
        post.audio.add(song);
        post.files.add(new Post.Media(store.nextId("file"), "http://127.0.0.1/media/doc.pdf", "doc.pdf", 30));
        // MediaInfo gives a 5000 ms duration and no preparation delay. Without registering this
        // data source, the shadow player has nothing to prepare for the audio URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(5000, 0));

        // As the profile's media row opens it.
        org.robolectric.android.controller.ActivityController<UserMediaActivity> controller = Robolectric.buildActivity(UserMediaActivity.class,
                new Intent().putExtra("user_name", "budi").putExtra("is_private", 0)).setup();
        UserMediaActivity activity = controller.get();
        LinearLayout audio = (LinearLayout) activity.findViewById(R.id.usermedia_audio_container);
        LinearLayout files = (LinearLayout) activity.findViewById(R.id.lay_media_file);
        // The screen is ready only once all three sections are filled: the image adapter, the
        // audio container and the file container each hold one item.
        TestSupport.until(() -> activity.adapter.getCount() == 1 && audio.getChildCount() == 1 && files.getChildCount() == 1);
        // each list's link is shown and reads "View all"
        for (int id : new int[] {R.id.tvViewAllImages, R.id.tvViewAllAudio, R.id.tvViewAllFiles}) {
            TextView link = (TextView) activity.findViewById(id);
            // The assertion message is the view's resource entry name, so a failure names the
            // broken link. Visibility and text are folded into one string so both are checked at
            // once.
            assertEquals(activity.getResources().getResourceEntryName(id), "shown: View all", (link.isShown() ? "shown: " : "hidden: ") + link.getText());
        }

        audio.getChildAt(0).findViewById(R.id.icon_play).performClick();
        // The click should prepare and start the registered audio. Polling allows for preparation
        // finishing after the click returns.
        TestSupport.until(() -> activity.player.isPlaying());

        activity.findViewById(R.id.tvViewAllImages).performClick();
        controller.pause(); // the screen opened over it pauses it, which stops the playing (and its progress task)
        // getNextStartedActivity removes the intent it returns, so each later "view all" click is
        // read from a fresh intent.
        UserMediaImagesActivity images = Robolectric.buildActivity(UserMediaImagesActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestSupport.until(() -> images.adapter.getCount() == 1);

        activity.findViewById(R.id.tvViewAllAudio).performClick();
        UserMediaVoiceActivity voices = Robolectric.buildActivity(UserMediaVoiceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestSupport.until(() -> voices.mediaItems.size() == 1);
        // In the audio list the item title is the post's text ("my media"), not the file name.
        assertEquals("my media", voices.mediaItems.get(0).getTitle());

        activity.findViewById(R.id.tvViewAllFiles).performClick();
        UserMediaVoiceActivity documents = Robolectric.buildActivity(UserMediaVoiceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestSupport.until(() -> documents.mediaItems.size() == 1);
        // The file list opens the same UserMediaVoiceActivity class, but here the title is the
        // file name, which separates the two modes.
        assertTrue(documents.mediaItems.get(0).getTitle().equals("doc.pdf"));
    }

    /** A group's media opened from the multimedia menu item, which sends no room list: its bulletin board opens. */
    @Test
    public void groupMediaWithoutRoomListOpensItsBulletinBoard() throws Exception {
        UserMediaActivity activity = Robolectric.buildActivity(UserMediaActivity.class,
                new Intent().putExtra("user_name", "club").putExtra("is_group", 1)).setup().get();
        // A RoboMenuItem stands in for the menu tap, and the bulletin item should start the group
        // bulletin screen even though no room list was sent.
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.item_bulletin_board));
        assertEquals(com.fenvifen.fenvifen.group.timeline.GroupBulletinActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The full image list comes a page at a time: scrolled to its end, it adds the older images. */
    @Test
    public void allImagesArePagedOnScroll() throws Exception {
        User budi = TestSupport.account("budi");
        for (int i = 0; i < 25; i++) {
            Post post = Posts.of(store).add(store, budi, "picture " + i);
            post.images.add(new Post.Media(store.nextId("file"), "http://127.0.0.1/media/" + i + ".png", i + ".png", 10));
        }
        // As the media screen's "view all" opens it.
        UserMediaImagesActivity images = Robolectric.buildActivity(UserMediaImagesActivity.class,
                new Intent().putExtra("user_name", "budi")).setup().get();
        // 25 images exist but the first request returns 20, so this checks that the first page is
        // limited.
        TestSupport.until(() -> images.mediaImages.size() == 20);

        // the end of the grid, laid out on a phone-sized screen
        android.view.View scroll = images.findViewById(R.id.scrollViewAudio);
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        // Without a measure and layout pass the scroll view has no size. Giving it 480x800 lets
        // scrolling reach the grid's end and trigger the next page.
        scroll.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, exactly), android.view.View.MeasureSpec.makeMeasureSpec(800, exactly));
        scroll.layout(0, 0, 480, 800);
        // The y value is far past any content height, so the view ends at its bottom.
        scroll.scrollTo(0, 100000);
        // 20 + 5 = 25, so the second page brought exactly the remaining older images.
        TestSupport.until(() -> images.mediaImages.size() == 25);
    }

    /** The full document list asks for the files older than the last one shown. */
    @Test
    public void allDocumentsArePaged() throws Exception {
        User budi = TestSupport.account("budi");
        for (int i = 0; i < 25; i++) {
            Post post = Posts.of(store).add(store, budi, "doc " + i);
            post.files.add(new Post.Media(store.nextId("file"), "http://127.0.0.1/media/" + i + ".pdf", i + ".pdf", 30));
        }
        // As the media screen's "view all" of the files opens it.
        UserMediaVoiceActivity documents = Robolectric.buildActivity(UserMediaVoiceActivity.class,
                new Intent().putExtra("json", "[]").putExtra("user_name", "budi").putExtra("type_media", 3)).setup().get();
        TestSupport.until(() -> documents.mediaItems.size() == 20);
        // The load-more callback is called directly instead of scrolling the list.
        documents.listView.onLoadMore();
        TestSupport.until(() -> documents.mediaItems.size() == 25);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (MediaItem item : documents.mediaItems) {
            names.add(item.getTitle());
        }
        // 25 distinct titles show the second page overlaps nothing from the first. A repeated item
        // would collapse in the set and give fewer than 25.
        assertEquals(25, names.size());
    }

    /** In the full audio list a row's button plays its sound, pauses it, and its link opens the post. */
    @Test
    public void audioListPlaysPausesAndOpensThePost() throws Exception {
        User budi = TestSupport.account("budi");
        Post post = Posts.of(store).add(store, budi, "my song");
        Post.Media song = new Post.Media(store.nextId("file"), AUDIO, "song.mp3", 20);
        song.duration = 5;
        post.audio.add(song);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(5000, 0));
        UserMediaVoiceActivity voices = Robolectric.buildActivity(UserMediaVoiceActivity.class,
                new Intent().putExtra("json", "[]").putExtra("user_name", "budi")).setup().get();
        TestSupport.until(() -> voices.mediaItems.size() == 1);

        // A row is built straight from the adapter with no recycled view. Its buttons still carry
        // the adapter's click handlers.
        android.view.View row = voices.listView.getAdapter().getView(0, null, voices.listView);
        row.findViewById(R.id.icon_play).performClick();
        TestSupport.until(() -> voices.mediaPlayer.isPlaying());
        // A second click on the same play icon must pause the sound that the first click started.
        row.findViewById(R.id.icon_play).performClick();
        assertTrue(!voices.mediaPlayer.isPlaying());

        row.findViewById(R.id.view).performClick();
        Intent detail = shadowOf(voices).getNextStartedActivity();
        assertEquals(com.fenvifen.fenvifen.timeline.PostDetailActivityLite.class.getName(), detail.getComponent().getClassName());
        // The started detail screen receives the post as a JSON extra, and its id must be the post
        // that holds the audio.
        assertEquals(post.id, new org.json.JSONObject(detail.getStringExtra("JSON")).optInt("id"));
    }
}
