/*
 * Robolectric tests of the post detail screen against the in-process backend store, with "anna"
 * signed in and "bob" as the usual author. Each test builds posts, replies, media or reshares
 * straight on store objects, then calls open(), which starts PostDetailActivityLite with only the
 * post id and waits until the post's text shows. After that a test works through header() (the
 * PostDetailViewLite in layPostDetail), reply rows (StatusConversationItem in layReplies),
 * TestSupport.choose for list choices and press() for confirm dialogs. It then waits on the store
 * or the views. Audio tests register each URL with ShadowMediaPlayer before opening and inspect
 * the application's shared mediaPlayer.
 */
package com.fenvifen.fenvifen.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** The post detail (PostDetailViewLite over its replies) in PostDetailActivityLite. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailViewLiteTest {

    private Store store;
    private User me;
    private User bob;
    /**
     * Set by open(); header(), quotedAuthor() and every view lookup read it, so each test opens
     * its post before using them.
     */
    private PostDetailActivityLite activity;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("anna");
        bob = TestSupport.account("bob");
    }

    @Test
    public void quickReplyAppearsUnderThePost() throws Exception {
        Post post = Posts.of(store).add(store, bob, "talk to me");
        open(post);

        ((EditText) activity.findViewById(R.id.textPost)).setText("hello bob");
        activity.findViewById(R.id.sendQR).performClick();
        // The reply lands in the store first; the wait after that checks it has also been drawn
        // under the post.
        TestSupport.until(TestSupport.stored(() -> Posts.of(store).repliesTo(post.id).size() == 1));
        assertEquals(me.id, Posts.of(store).repliesTo(post.id).get(0).authorId);
        TestSupport.until(() -> TestSupport.shows(activity.findViewById(R.id.layReplies), "hello bob"));
    }

    @Test
    public void editsAndDeletesOwnPostAndDeletesAReply() throws Exception {
        Post post = Posts.of(store).add(store, me, "first draft");
        Post reply = Posts.of(store).add(store, bob, "a reply to delete");
        // Setting parent and thread to the post's id makes this a reply in its thread, and it is
        // done before open() so the detail loads it.
        reply.parentId = post.id;
        reply.threadId = post.id;
        open(post);

        header().findViewById(R.id.btnMore).performClick();
        TestSupport.choose(activity.getString(R.string.edit_post));
        NewPostActivity editor = Robolectric.buildActivity(NewPostActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.textPost)).setText("second draft");
        // Posting from the editor saves the edit, and the detail, still open behind it, redraws
        // with the new text.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        TestSupport.until(() -> post.edited && TestSupport.shows(activity.findViewById(R.id.layPostDetail), "second draft"));
        // Idling clears pending main-thread work before the reply's menu is opened.
        shadowOf(Looper.getMainLooper()).idle();

        // The first conversation row is the only reply.
        StatusConversationItem row = TestSupport.find(activity.findViewById(R.id.layReplies), StatusConversationItem.class);
        row.findViewById(R.id.btnMore).performClick();
        TestSupport.choose(activity.getString(R.string.delete_comment));
        press(DialogInterface.BUTTON_POSITIVE);
        // A deleted reply stays in place as a row showing the deleted-comment message.
        TestSupport.until(() -> reply.deleted && TestSupport.shows(row, activity.getString(R.string.delete_comment_message)));

        header().findViewById(R.id.btnMore).performClick();
        TestSupport.choose(activity.getString(R.string.delete));
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting one's own post closes the detail screen.
        TestSupport.until(() -> post.deleted && activity.isFinishing());
    }

    @Test
    public void adminSharesAndBlocksAGroupPost() throws Exception {
        // anna creates the club, so she is its owner, and bob's post is placed in it.
        Groups.Group club = Groups.of(store).add(store, "club", me);
        club.members.add(bob.id);
        Post post = Posts.of(store).add(store, bob, "off topic");
        post.groupId = club.id;
        open(post);

        // The options item with id 1 opens the list of post actions, from which choose() picks by
        // text.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        TestSupport.choose(activity.getString(R.string.share_via));
        // Sharing starts a chooser, and the actual share intent is wrapped in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is "@author: text ", then anything, then a link ending in /p/ and the
        // post id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("@bob: off topic .*/p/" + post.id));
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        TestSupport.choose(activity.getString(R.string.block_post));
        TestSupport.until(() -> post.blocked);
    }

    @Test
    public void resharingAndUndoingItCountsTheReshares() throws Exception {
        Post post = Posts.of(store).add(store, bob, "worth passing on");
        // erin's empty post that reshares this one makes the starting count 1.
        Posts.of(store).add(store, TestSupport.account("erin"), "").reshareOf = post.id;
        open(post);
        View reshare = header().findViewById(R.id.btnReshare);
        TextView reshares = (TextView) header().findViewById(R.id.txtReshare);
        assertTrue(reshares.getText().toString().startsWith("1 "));

        // Each tap on reshare asks for confirmation; the first one reshares and raises the count
        // to 2.
        reshare.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TestSupport.until(() -> reshares.getText().toString().startsWith("2 "));
        // The second tap undoes anna's reshare, which removes it from the store and brings the
        // count back to 1.
        reshare.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TestSupport.until(TestSupport.stored(() -> Posts.of(store).reshareBy(me, post.id) == null));
        TestSupport.until(() -> reshares.getText().toString().startsWith("1 "));
    }

    @Test
    public void aPostReportedAsSpamIsBlurredUntilRevealed() throws Exception {
        Post post = Posts.of(store).add(store, bob, "cheap pills");
        // An image gives the post a gallery, which the spam blur covers.
        post.images.add(new Post.Media(store.nextId("file"), "http://127.0.0.1/media/pills.png", "pills.png", 10));
        // The report is made before opening, so the detail opens blurred.
        report(post);
        open(post);

        View blur = activity.findViewById(R.id.blurrViewGallery);
        assertTrue(blur.isShown());
        blur.performClick();
        // Revealing is stored per user, in the post's spamAllowed set.
        TestSupport.until(() -> post.spamAllowed.contains(me.id));
        assertTrue(!blur.isShown());
    }

    @Test
    public void followsCancelsAndUnfollowsTheQuotedAuthor() throws Exception {
        User erin = TestSupport.account("erin");
        // Because erin's account is private, a follow becomes a request, and the button shows
        // PENDING.
        erin.isPrivate = true;
        Post quote = Posts.of(store).add(store, bob, "look at this");
        // The quote reshares erin's post, so the follow button for erin is the one on the quoted
        // post.
        quote.reshareOf = Posts.of(store).add(store, erin, "closed words").id;
        open(quote);
        TestSupport.until(() -> TestSupport.scrolledTo(activity.findViewById(R.id.layPostDetail), "closed words"));
        SbButton follow = (SbButton) activity.findViewById(R.id.btnJoinFromResharedPostDetail);

        follow.performClick();
        TestSupport.until(() -> store.requested(me, erin) && follow.getButtonType() == SbButton.SBButtonType.PENDING);
        // A tap on PENDING, once confirmed, withdraws the request.
        follow.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The button turns FOLLOW at once; the next tap reads the author's flags, which the answer resets.
        TestSupport.until(() -> !store.requested(me, erin) && !quotedAuthor().optBoolean("is_pending"));
        assertEquals(SbButton.SBButtonType.FOLLOW, follow.getButtonType());

        // With the account public again, the next follow takes effect at once.
        erin.isPrivate = false;
        follow.performClick();
        TestSupport.until(() -> store.follows(me, erin) && quotedAuthor().optBoolean("is_follow"));
        // Unfollowing asks for confirmation, and the author's is_follow flag is cleared in the
        // quote's JSON.
        follow.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TestSupport.until(() -> !store.follows(me, erin) && !quotedAuthor().optBoolean("is_follow"));
        assertEquals(SbButton.SBButtonType.FOLLOW, follow.getButtonType());
    }

    /** A plain post's detail offers to follow its author, and none of a reshare's follow buttons. */
    @Test
    public void aPlainPostOffersToFollowItsAuthor() throws Exception {
        Post post = Posts.of(store).add(store, bob, "follow me for more");
        open(post);
        // A plain post uses btnProsess; both reshare follow buttons are checked hidden.
        SbButton follow = (SbButton) activity.findViewById(R.id.btnProsess);
        assertTrue(follow.isShown());
        assertEquals(activity.getString(R.string.follow), follow.getText().toString());
        assertTrue(!activity.findViewById(R.id.btnJoinFromResharedOriginalPostDetail).isShown()
                && !activity.findViewById(R.id.btnJoinFromResharedPostDetail).isShown());

        // The author object is read before the tap, and the wait reads that same object, so the
        // answer must update it in place.
        JSONObject author = header().itemJson.optJSONObject("author");
        follow.performClick();
        // The answer marks the author followed in the post's JSON.
        TestSupport.until(() -> store.follows(me, bob) && author.optJSONObject("action") != null
                && author.optJSONObject("action").optBoolean("is_follow"));
    }

    /**
     * Reads the quoted post's author from the header's JSON; only meaningful when the open post is
     * a quote.
     */
    private JSONObject quotedAuthor() {
        return header().itemJson.optJSONObject("quote_post_from").optJSONObject("author");
    }

    @Test
    public void playsPausesTheAudioAndOpensTheImages() throws Exception {
        Post post = Posts.of(store).add(store, bob, "listen and look");
        Post.Media voice = new Post.Media(store.nextId("file"), "http://127.0.0.1/media/voice.mp3", "voice.mp3", 20);
        // A 4-second duration matches the 4000 ms the shadow player reports for this URL, with no
        // preparation delay.
        voice.duration = 4;
        post.audio.add(voice);
        post.images.add(new Post.Media(store.nextId("file"), "http://127.0.0.1/media/a.png", "a.png", 10));
        post.images.add(new Post.Media(store.nextId("file"), "http://127.0.0.1/media/b.png", "b.png", 10));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        open(post);

        assertTrue(TestSupport.seen(activity.findViewById(R.id.imgAudioPlay)));
        activity.findViewById(R.id.imgAudioPlay).performClick();
        // Playing is counted on the server, so playCount is 1 after the first play.
        TestSupport.until(() -> post.playCount == 1 && activity.findViewById(R.id.imgAudioStop).isShown());
        assertTrue(FenvifenApplication.getInstance().mediaPlayer.isPlaying());
        assertTrue(TestSupport.seen(activity.findViewById(R.id.imgAudioStop)));
        // Stop pauses the shared player and swaps the play icon back in.
        activity.findViewById(R.id.imgAudioStop).performClick();
        assertTrue(!FenvifenApplication.getInstance().mediaPlayer.isPlaying() && activity.findViewById(R.id.imgAudioPlay).isShown());

        // imgGal3 opens the viewer at index 1, the second image (b.png).
        activity.findViewById(R.id.imgGal3).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("imageIndex", -1));
        assertTrue(viewer.getStringExtra("json").contains("b.png"));
    }

    @Test
    public void anAudioThatFailedToOpenPlaysOnTheNextTap() throws Exception {
        Post post = Posts.of(store).add(store, bob, "listen again");
        Post.Media voice = new Post.Media(store.nextId("file"), "http://127.0.0.1/media/voice.mp3", "voice.mp3", 20);
        post.audio.add(voice);
        // Registering an IOException for the URL makes the player fail to open it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(voice.url), new IOException("no connection"));
        open(post);
        View play = activity.findViewById(R.id.imgAudioPlay);

        play.performClick();
        // The failure shows the error string in the audio label without waiting.
        assertEquals(activity.getString(R.string.error), ((TextView) activity.findViewById(R.id.txtAudio)).getText().toString());
        // The connection is back.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        play.performClick();
        TestSupport.until(() -> FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying());
        // The player lives on the application object, so it is stopped here.
        FenvifenApplication.getInstance().mediaPlayer.stop();
    }

    @Test
    public void aQuotedPostsAudioPausesResumesAndCanBeTriedAgainAfterAnError() throws Exception {
        Post song = Posts.of(store).add(store, bob, "my song");
        Post.Media voice = new Post.Media(store.nextId("file"), "http://127.0.0.1/media/song.mp3", "song.mp3", 20);
        voice.duration = 4;
        song.audio.add(voice);
        Post quote = Posts.of(store).add(store, bob, "hear this");
        quote.reshareOf = song.id;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        open(quote);
        View play = activity.findViewById(R.id.imgAudioPlayReshared);
        View stop = activity.findViewById(R.id.imgAudioStopReshared);

        play.performClick();
        TestSupport.until(() -> song.playCount == 1 && stop.isShown());
        stop.performClick();
        // After a stop the play icon is back and clickable, ready to resume.
        assertTrue(play.isShown() && play.isClickable());
        play.performClick();
        // Resuming starts playback at once, without a wait.
        assertTrue(FenvifenApplication.getInstance().mediaPlayer.isPlaying());

        // The sound breaks off while playing.
        shadowOf(FenvifenApplication.getInstance().mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(play.isShown() && play.isClickable() && !stop.isShown());
        assertEquals(activity.getString(R.string.error), ((TextView) activity.findViewById(R.id.txtAudioReshared)).getText().toString());
    }

    @Test
    public void aReplyQuotingAPostWithAudioPlaysIt() throws Exception {
        Post song = Posts.of(store).add(store, bob, "my song");
        Post.Media voice = new Post.Media(store.nextId("file"), "http://127.0.0.1/media/song.mp3", "song.mp3", 20);
        song.audio.add(voice);
        Post post = Posts.of(store).add(store, me, "any tunes?");
        Post reply = Posts.of(store).add(store, bob, "this one");
        reply.parentId = post.id;
        reply.threadId = post.id;
        // The reply reshares the song, so its row carries the reshared audio controls.
        reply.reshareOf = song.id;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        open(post);
        // The wait ensures the reply row with the quoted song has been drawn and scrolled into
        // view.
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(activity.findViewById(R.id.layReplies), "my song"));
        StatusConversationItem row = TestSupport.find(activity.findViewById(R.id.layReplies), StatusConversationItem.class);

        row.findViewById(R.id.imgAudioPlayReshared).performClick();
        TestSupport.until(() -> row.findViewById(R.id.imgAudioStopReshared).isShown()
                && FenvifenApplication.getInstance().mediaPlayer.isPlaying());
        // The player's data source is the quoted song's URL, not anything from the opened post.
        assertEquals(DataSource.toDataSource(voice.url), shadowOf(FenvifenApplication.getInstance().mediaPlayer).getDataSource());
    }

    @Test
    public void theThirdOfAQuotedPostsThreeStillImagesOpensAndHasNoPlayMark() throws Exception {
        Post album = Posts.of(store).add(store, bob, "three shots");
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            album.images.add(new Post.Media(store.nextId("file"), "http://127.0.0.1/media/" + name, name, 10));
        }
        Post quote = Posts.of(store).add(store, bob, "see these");
        quote.reshareOf = album.id;
        open(quote);

        // Still images carry no play mark.
        assertTrue(!activity.findViewById(R.id.imgPlay4Reshared).isShown());
        // imgGal4Reshared opens the viewer at index 2, the third image.
        activity.findViewById(R.id.imgGal4Reshared).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("imageIndex", -1));
    }

    /** Reports the post (as spam, with the first category) on the report screen, as the post menus open it. */
    static void report(Post post) {
        Intent report = new Intent(RuntimeEnvironment.getApplication(), PageReportActivity.class)
                .putExtra("report_types", 2).putExtra("target_id", String.valueOf(post.id));
        PageReportActivity page = Robolectric.buildActivity(PageReportActivity.class, report).setup().visible().get();
        page.findViewById(R.id.layKategori).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.menuSend, 0);
        TestSupport.until(page::isFinishing);
    }

    /**
     * The detail's header view, found inside layPostDetail.
     */
    private PostDetailViewLite header() {
        return TestSupport.find(activity.findViewById(R.id.layPostDetail), PostDetailViewLite.class);
    }

    /** Presses a button of the dialog on top. */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the dialog's click handlers and the work they post before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The detail of a post as the app opens it from a list (its id in the JSON extra). */
    private void open(Post post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivityLite.class)
                .putExtra("JSON", "{\"id\":" + post.id + "}");
        activity = Robolectric.buildActivity(PostDetailActivityLite.class, intent).setup().get();
        // The post loads asynchronously, so the wait for its text to show comes before any test
        // step.
        TestSupport.until(() -> TestSupport.shows(activity.findViewById(R.id.layPostDetail), post.text));
    }
}
