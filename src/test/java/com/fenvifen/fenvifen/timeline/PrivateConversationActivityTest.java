/*
 * Robolectric tests of private conversations that put posts in the backend from TestSupport, sign
 * in, start the real activities and wait through TestSupport until the screen matches before
 * asserting on views and stored posts. The helper japri builds the conversation's first message,
 * answer builds a reply in it, and detail opens the conversation screen straight from an intent.
 * The tests share the store field, the single mediaPlayer held by FenvifenApplication for the
 * audio tests, and the process-wide ProxySelector, which the failing-send test swaps and then
 * restores.
 */
package com.fenvifen.fenvifen.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.conversation.ConversationDetailType;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** Private conversations ("japri"): the list, one conversation, a quick reply, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class PrivateConversationActivityTest {

    /**
     * Set again before every test in setUp; the helpers and every Posts.of call read from it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
    }

    /** A private conversation that friend opens with me. */
    private Post japri(Posts posts, User me, User friend) {
        // The friend is the author, and both ids go into members, so the first test can prove that
        // leaving removes only me.id from that list.
        Post japri = posts.add(store, friend, "@me secret plan");
        japri.isPrivate = true;
        japri.postType = 13;
        japri.members.add(friend.id);
        japri.members.add(me.id);
        return japri;
    }

    /** The friend's answer in the conversation. */
    private Post answer(Posts posts, User friend, Post japri, String text) {
        Post answer = posts.add(store, friend, text);
        // parentId and threadId both point at the first message, so repliesTo(japri.id) counts
        // this answer: in the first test the answer plus one quick reply make the expected size of
        // 2.
        answer.parentId = japri.id;
        answer.threadId = japri.id;
        answer.isPrivate = true;
        return answer;
    }

    /** The conversation's detail, opened as a push about it opens it. */
    private DetailPrivateConversationActivity detail(Post japri) {
        // Carries only the extras shown here, with statusId set to the first message's id, so the
        // screen opens without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPrivateConversationActivity.class)
                .putExtra("detail_type", ConversationDetailType.DETAIL_PANIK).putExtra("isPesanPanik", true)
                .putExtra("statusId", japri.id);
        // setup() drives the activity through create, start and resume, so its views exist as soon
        // as get() returns it.
        return Robolectric.buildActivity(DetailPrivateConversationActivity.class, intent).setup().get();
    }

    @Test
    public void listOpensAConversationThatTakesAQuickReplyAndCanBeLeft() throws Exception {
        User me = TestSupport.signIn("me");
        User friend = TestSupport.account("friend");
        Posts posts = Posts.of(store);
        Post japri = japri(posts, me, friend);
        answer(posts, friend, japri, "bring snacks");

        // Built after the posts exist, so the list can find the conversation when it loads.
        PrivateConversationActivity list = Robolectric.buildActivity(PrivateConversationActivity.class).setup().get();
        TestSupport.until(() -> list.listView.getChildCount() > 0 && TestSupport.shows(list.listView, "bring snacks"));
        list.listView.getChildAt(0).performClick();
        // The intent the list fired on the click is reused below to build the detail, so the
        // detail gets exactly the extras the list put in it.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailPrivateConversationActivity.class.getName(), intent.getComponent().getClassName());

        DetailPrivateConversationActivity detail = Robolectric.buildActivity(DetailPrivateConversationActivity.class, intent).setup().get();
        // the answer stands below the first message: scrolled down to it, then back up
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(detail.findViewById(R.id.linMainDetil), "bring snacks"));
        assertTrue(TestSupport.scrolledTo(detail.findViewById(R.id.linMainDetil), "secret plan"));

        EditText input = (EditText) detail.findViewById(R.id.inputQuickReply);
        input.setText("count me in");
        detail.findViewById(R.id.sendQR).performClick();
        // Expects 2 replies: the answer added above and the quick reply just sent; index 1 is
        // taken as the new one and must be private like the conversation.
        TestSupport.until(TestSupport.stored(() -> posts.repliesTo(japri.id).size() == 2));
        assertTrue(posts.repliesTo(japri.id).get(1).isPrivate);
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(detail.findViewById(R.id.linMainDetil), "count me in"));

        // Opens the overflow menu, picks the first row of its popup list, then confirms the dialog
        // that follows; leaving is tested only after that confirmation.
        detail.onOptionsItemSelected(shadowOf(detail).getOptionsMenu().findItem(R.id.menu_more));
        ListView popup = TestSupport.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        popup.performItemClick(popup.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail finishing is the sign that leaving completed, so membership is checked only
        // after it.
        TestSupport.until(detail::isFinishing);
        assertFalse(japri.members.contains(me.id));
        // The list behind it drops the conversation left.
        TestSupport.until(() -> list.conversations.isEmpty());
    }

    /** A quick reply the network drops stays in the field, and goes when sent again. */
    @Test
    public void quickReplyThatFailsStaysToSendAgain() throws Exception {
        User me = TestSupport.signIn("me");
        User friend = TestSupport.account("friend");
        Posts posts = Posts.of(store);
        Post japri = japri(posts, me, friend);
        DetailPrivateConversationActivity detail = detail(japri);
        TestSupport.untilDrawn(() -> TestSupport.shows(detail.findViewById(R.id.linMainDetil), "secret plan"));

        EditText input = (EditText) detail.findViewById(R.id.inputQuickReply);
        input.setText("count me in");
        // Kept so the finally block can put it back, because the default selector is global and
        // any request made after this test would otherwise fail too.
        ProxySelector network = ProxySelector.getDefault();
        // no connection gets through: every request goes by a proxy that is not there
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Returns the same unreachable proxy for every URI, so every connection the send
                // attempts fails.
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            detail.findViewById(R.id.sendQR).performClick();
            // The field being enabled again marks the end of the failed send; the text must still
            // be in it afterwards.
            TestSupport.until(input::isEnabled);
        } finally {
            ProxySelector.setDefault(network);
        }
        assertEquals("count me in", input.getText().toString());
        // Sent again with the normal network, and a count of 1 then shows that the failed attempt
        // stored nothing.
        detail.findViewById(R.id.sendQR).performClick();
        TestSupport.until(TestSupport.stored(() -> posts.repliesTo(japri.id).size() == 1));
        assertEquals("count me in", posts.repliesTo(japri.id).get(0).text);
    }

    /** A message that quotes a post with audio plays it, pauses it and plays on. */
    @Test
    public void quotedPostsAudioPlaysPausesAndPlaysOn() throws Exception {
        User me = TestSupport.signIn("me");
        User friend = TestSupport.account("friend");
        Posts posts = Posts.of(store);
        Post song = posts.add(store, friend, "my song");
        // The 4 set as duration below matches the 4000 ms length registered with
        // ShadowMediaPlayer.
        Post.Media voice = new Post.Media(store.nextId("file"), "http://127.0.0.1/media/song.mp3", "song.mp3", 20);
        voice.duration = 4;
        song.audio.add(voice);
        Post japri = japri(posts, me, friend);
        japri.reshareOf = song.id;
        // ShadowMediaPlayer plays only data sources that have MediaInfo registered for them; this
        // one gets a 4000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        DetailPrivateConversationActivity detail = detail(japri);
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(detail.findViewById(R.id.linMainDetil), "my song"));
        // The quoted post's audio controls have their own ids, separate from the ones a message's
        // own audio uses.
        View play = detail.findViewById(R.id.imgAudioPlayReshared);
        View stop = detail.findViewById(R.id.imgAudioStopReshared);

        play.performClick();
        TestSupport.until(() -> stop.isShown() && FenvifenApplication.getInstance().mediaPlayer != null
                && FenvifenApplication.getInstance().mediaPlayer.isPlaying());
        stop.performClick();
        // Checked at once, with no wait: pausing must swap the buttons and stop the shared player
        // within the click itself.
        assertTrue(play.isShown() && !FenvifenApplication.getInstance().mediaPlayer.isPlaying());
        play.performClick();
        assertTrue(stop.isShown() && FenvifenApplication.getInstance().mediaPlayer.isPlaying());
    }

    /** Once one voice message has played to its end, the next one's play button plays that next one. */
    @Test
    public void nextVoiceMessagePlaysItsOwnAudioAfterOnePlayedToTheEnd() throws Exception {
        User me = TestSupport.signIn("me");
        User friend = TestSupport.account("friend");
        Posts posts = Posts.of(store);
        Post japri = japri(posts, me, friend);
        Post answer = answer(posts, friend, japri, "bring snacks");
        Post.Media[] voices = new Post.Media[2];
        // Each voice gets its own URL and MediaInfo, so the data source checked at the end tells
        // the two apart.
        for (int i = 0; i < 2; i++) {
            voices[i] = new Post.Media(store.nextId("file"), "http://127.0.0.1/media/voice" + i + ".mp3", "voice" + i + ".mp3", 20);
            voices[i].duration = 4;
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voices[i].url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
        japri.audio.add(voices[0]);
        answer.audio.add(voices[1]);
        DetailPrivateConversationActivity detail = detail(japri);
        ViewGroup list = detail.findViewById(R.id.linMainDetil);
        // Two rows: the first message at index 0 and the answer at index 1.
        TestSupport.untilDrawn(() -> list.getChildCount() == 2);

        list.getChildAt(0).findViewById(R.id.imgAudioPlay).performClick();
        TestSupport.until(() -> FenvifenApplication.getInstance().mediaPlayer != null
                && FenvifenApplication.getInstance().mediaPlayer.isPlaying());
        // Moves the main looper clock 5 seconds ahead, past the 4000 ms length, so the first voice
        // plays to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        list.getChildAt(1).findViewById(R.id.imgAudioPlay).performClick();
        TestSupport.until(() -> FenvifenApplication.getInstance().mediaPlayer != null
                && FenvifenApplication.getInstance().mediaPlayer.isPlaying());
        // The app keeps one shared player, so its data source must now be the second voice's URL
        // and not the first one's.
        assertEquals(DataSource.toDataSource(voices[1].url), shadowOf(FenvifenApplication.getInstance().mediaPlayer).getDataSource());
    }
}
