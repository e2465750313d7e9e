/*
 * Exercises PostDetailActivity and PostDetailActivityLite against the in-memory backend Store.
 * Posts and groups are built directly on the store. A detail screen is then reached either by
 * tapping a card on the home timeline or by starting it with a "post_id_notif" extra. The tests
 * wait on the screen's items, loader state and postData or postJson, and drive its options menu
 * through RoboMenuItem(1) and the dialogs it opens. They cover reply paging, replying, deleting,
 * sharing, pinning to a group's board, a closed community, and the reshare and vote counts.
 */
package com.fenvifen.fenvifen.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.editor.SmileyStickerPanel;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.home.TimelineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** A post's detail opened from a timeline card: the post, its replies, older replies, replying. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    /**
     * A fresh backend for each test, built in setUp.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
    }

    /** "the post" by a writer that "me" follows, with the replies "reply 1" to "reply n". */
    private Post followedPostWithReplies(Posts posts, int n) throws Exception {
        // The "me" account must already exist, which every caller ensures by signing in first.
        // Following the writer is what puts "the post" on me's home timeline for tapCard.
        User writer = TestSupport.account("writer");
        store.follow(store.userByName("me"), writer);
        Post post = posts.add(store, writer, "the post");
        // Each reply is its own post whose parentId and threadId both point at the post. With n =
        // 0 the post stands alone.
        for (int i = 1; i <= n; i++) {
            Post reply = posts.add(store, writer, "reply " + i);
            reply.parentId = post.id;
            reply.threadId = post.id;
        }
        return post;
    }

    /** Taps the home timeline's card of the text, once the timeline shows it, and gives the screen it starts. */
    private Intent tapCard(String text) {
        // A new home screen is built on each call; its first timeline fragment is the one searched
        // for the card.
        HomeTimelineActivity home = Robolectric.buildActivity(HomeTimelineActivity.class).setup().get();
        TimelineFragment fragment = home.timelineFragments.get(0);
        // Before the timeline has loaded the card, a loading row stands there.
        TestSupport.until(() -> TestSupport.rowShowing(fragment.listView, text) != null);
        // The click goes to the card's panelStatus view, the part that opens the detail, found
        // inside the row that shows the text.
        TestSupport.rowShowing(fragment.listView, text).findViewById(R.id.panelStatus).performClick();
        // Returns only the Intent the home screen started. The caller builds the detail activity
        // from it itself.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void cardOpensTheDetailWithRepliesOlderRepliesAndAReply() throws Exception {
        TestSupport.signIn("me");
        Posts posts = Posts.of(store);
        // Twelve replies, so a full load gives 13 items: the post plus 12 replies.
        Post post = followedPostWithReplies(posts, 12);

        Intent intent = tapCard("the post");
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());

        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // At least 11 items and an idle loader (state 0) mean the first page has been applied.
        TestSupport.until(() -> activity.items.size() >= 11 && activity.loader.getState() == 0);
        assertTrue(TestSupport.shows(activity.listView, "the post"));
        assertTrue(TestSupport.seen(activity.findViewById(R.id.butQuickReply)));
        // A later test shows that with 21 replies the first load holds 21 items, the post and 20
        // replies. Twelve replies therefore usually all arrive at once, and the tap only happens
        // when fewer came.
        if (activity.items.size() < 13) {
            // The "more responses" row above the replies loads the older page.
            activity.listView.getChildAt(1).findViewById(R.id.txtMoreResponse).performClick();
        }
        TestSupport.until(() -> activity.items.size() == 13);
        // The list is scrolled to its last row first, because the check below looks at the rows
        // the list shows.
        activity.listView.setSelection(activity.adapter.getCount() - 1);
        TestSupport.until(() -> TestSupport.shows(activity.listView, "reply 12"));

        ((EditText) activity.findViewById(R.id.textPost)).setText("my answer");
        // Sending must store the answer as the 13th reply of the post, at index 12, and the list
        // must then grow to 14 items.
        activity.findViewById(R.id.sendQR).performClick();
        TestSupport.until(TestSupport.stored(() -> posts.repliesTo(post.id).size() == 13));
        assertEquals("my answer", posts.repliesTo(post.id).get(12).text);
        TestSupport.until(() -> activity.items.size() == 14);
        activity.listView.setSelection(activity.adapter.getCount() - 1);
        TestSupport.until(() -> TestSupport.shows(activity.listView, "my answer"));
    }

    /** With one older reply not yet loaded: the newest reply shows, and the "more responses" row loads the oldest. */
    @Test
    public void newestReplyShowsAndTheLastOlderReplyLoads() throws Exception {
        TestSupport.signIn("me");
        // With 21 replies, the first load shows the post and the 20 newest replies, 21 items in
        // all, leaving the oldest one unloaded.
        followedPostWithReplies(Posts.of(store), 21);
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, tapCard("the post")).setup().get();
        TestSupport.until(() -> activity.items.size() == 21 && activity.loader.getState() == 0);
        activity.listView.setSelection(activity.adapter.getCount() - 1);
        TestSupport.until(() -> TestSupport.shows(activity.listView, "reply 21"));

        // Back at the top, the wait for more than one child ensures getChildAt(1) is a laid-out
        // row. That row is the "more responses" row under the post.
        activity.listView.setSelection(0);
        TestSupport.until(() -> activity.listView.getChildCount() > 1);
        activity.listView.getChildAt(1).findViewById(R.id.txtMoreResponse).performClick();
        // Twenty-two items means the post plus all 21 replies.
        TestSupport.until(() -> activity.items.size() == 22);
    }

    /** A reply written meanwhile and one's own, both newer than the replies shown, come below them in order. */
    @Test
    public void twoNewerRepliesComeBelowTheShownOnesInOrder() throws Exception {
        TestSupport.signIn("me");
        Posts posts = Posts.of(store);
        Post post = followedPostWithReplies(posts, 2);
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, tapCard("the post")).setup().get();
        // Three items: the post and its two replies.
        TestSupport.until(() -> activity.items.size() == 3 && activity.loader.getState() == 0);

        // The extra reply is added while holding the store's monitor, so the change does not
        // interleave with any code that also synchronizes on the store. It stands for a reply
        // someone else wrote while the screen was open.
        synchronized (store) {
            Post meanwhile = posts.add(store, store.userByName("writer"), "meanwhile");
            meanwhile.parentId = post.id;
            meanwhile.threadId = post.id;
        }
        ((EditText) activity.findViewById(R.id.textPost)).setText("my answer");
        activity.findViewById(R.id.sendQR).performClick();
        // Five items: the post, the two earlier replies, the reply written meanwhile and one's
        // own. Sending must therefore bring in the other newer reply too.
        TestSupport.until(() -> activity.items.size() == 5);
        activity.listView.setSelection(activity.adapter.getCount() - 1);
        // at the bottom, the reply written meanwhile stands right above one's own
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(activity.listView, "my answer") != null
                && TestSupport.rowShowing(activity.listView, "meanwhile") != null);
        // A smaller top means higher on screen, so the reply written meanwhile must sit above
        // one's own.
        assertTrue(TestSupport.rowShowing(activity.listView, "meanwhile").getTop()
                < TestSupport.rowShowing(activity.listView, "my answer").getTop());
    }

    @Test
    public void ownPostIsDeletedFromTheDetailMenuAfterConfirming() throws Exception {
        TestSupport.signIn("me");
        Post post = Posts.of(store).add(store, store.userByName("me"), "my words");
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, tapCard("my words")).setup().get();
        TestSupport.until(() -> activity.postData != null);

        // Menu item id 1 opens the detail's options dialog.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The delete entry is found by its label rather than by a fixed position, because the
        // options offered depend on the post.
        int delete = 0;
        while (!activity.getString(R.string.delete).equals(options.getAdapter().getItem(delete))) {
            delete++;
        }
        shadowOf(options).performItemClick(delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion must reach the store and close the detail screen.
        TestSupport.until(() -> post.deleted && activity.isFinishing());
    }

    /** A post of a group that allows resharing goes to the share sheet from the detail menu. */
    @Test
    public void aGroupPostThatMayBeResharedIsShared() throws Exception {
        TestSupport.signIn("me");
        User writer = TestSupport.account("writer");
        Groups.Group club = Groups.of(store).add(store, "club", writer);
        // The writer creates the group and "me" joins it as a member. The post is tied to the
        // group by its groupId.
        club.members.add(store.userByName("me").id);
        Post post = Posts.of(store).add(store, writer, "club news");
        post.groupId = club.id;

        // Opened directly by post id rather than through the timeline.
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("post_id_notif", String.valueOf(post.id))).setup().get();
        TestSupport.until(() -> activity.postView != null && TestSupport.shows(activity.listView, "club news"));
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int share = 0;
        while (!activity.getString(R.string.share_via).equals(options.getAdapter().getItem(share))) {
            share++;
        }
        shadowOf(options).performItemClick(share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The null check turns "nothing started" into a failed assertion rather than a
        // NullPointerException.
        assertEquals(Intent.ACTION_CHOOSER, chooser == null ? null : chooser.getAction());
    }

    /** A group's admin pins a member's post from the detail menu; the menu then offers to unpin it, and unpins it. */
    @Test
    public void anAdminPinsAGroupPostFromTheDetailMenu() throws Exception {
        User me = TestSupport.signIn("me");
        User writer = TestSupport.account("writer");
        // "me" is both member and admin, and the writer is added as a member, so the post is a
        // member's post in the group.
        Groups.Group club = Groups.of(store).add(store, "club", me);
        club.members.add(me.id);
        club.admins.add(me.id);
        club.members.add(writer.id);
        Post post = Posts.of(store).add(store, writer, "club news");
        post.groupId = club.id;

        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("post_id_notif", String.valueOf(post.id))).setup().get();
        TestSupport.until(() -> activity.postView != null && TestSupport.shows(activity.listView, "club news")
                && activity.loader.getState() == 0);
        // Kept by reference: the wait below takes a different postData object as the sign that the
        // post was reloaded after pinning.
        Object shownBefore = activity.postData;
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // For an admin, the first option is pinning to the board.
        assertEquals(activity.getString(R.string.pin_to_bullboard), options.getAdapter().getItem(0));
        shadowOf(options).performItemClick(0);
        // the public bulletin board
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        TestSupport.until(() -> activity.postData != shownBefore && TestSupport.shows(activity.listView, "club news"));
        // The supplier from stored is called once here, not waited on, because the reload above
        // already follows the pin.
        assertTrue(TestSupport.stored(() -> club.sticky.contains(post.id)).getAsBoolean());

        activity.onOptionsItemSelected(new RoboMenuItem(1));
        options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // After the pin, the same first slot offers unpinning instead.
        assertEquals(activity.getString(R.string.unpin_bullboard), options.getAdapter().getItem(0));
        Object pinnedShown = activity.postData;
        shadowOf(options).performItemClick(0);
        TestSupport.until(() -> activity.postData != pinnedShown && TestSupport.shows(activity.listView, "club news"));
        assertFalse(TestSupport.stored(() -> club.sticky.contains(post.id)).getAsBoolean());
    }

    /** The same on the light detail: the pinned post stays shown, and its menu offers to unpin it, and unpins it. */
    @Test
    public void anAdminPinsAGroupPostFromTheLightDetailMenu() throws Exception {
        User me = TestSupport.signIn("me");
        Groups.Group club = Groups.of(store).add(store, "club", me);
        club.members.add(me.id);
        club.admins.add(me.id);
        // Unlike the full-detail test, the writer is not added as a member; the post is simply
        // tied to the group.
        Post post = Posts.of(store).add(store, TestSupport.account("writer"), "club news");
        post.groupId = club.id;

        PostDetailActivityLite activity = Robolectric.buildActivity(PostDetailActivityLite.class,
                new Intent().putExtra("post_id_notif", String.valueOf(post.id))).setup().get();
        // The light screen has its own postView and stateView, which play the parts of listView
        // and loader.
        TestSupport.until(() -> TestSupport.shows(activity.postView, "club news") && activity.stateView.getState() == 0);
        Object shownBefore = activity.postJson;
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(activity.getString(R.string.pin_to_bullboard), options.getAdapter().getItem(0));
        shadowOf(options).performItemClick(0);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        TestSupport.until(() -> activity.postJson != shownBefore && TestSupport.shows(activity.postView, "club news"));
        assertTrue(TestSupport.stored(() -> club.sticky.contains(post.id)).getAsBoolean());

        activity.onOptionsItemSelected(new RoboMenuItem(1));
        options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(activity.getString(R.string.unpin_bullboard), options.getAdapter().getItem(0));
        Object pinnedShown = activity.postJson;
        shadowOf(options).performItemClick(0);
        TestSupport.until(() -> activity.postJson != pinnedShown && TestSupport.shows(activity.postView, "club news"));
        assertFalse(TestSupport.stored(() -> club.sticky.contains(post.id)).getAsBoolean());
    }

    /** A post of a closed community the reader is not in shows the server's word instead of loading on. */
    @Test
    public void aPostOfAClosedCommunityTellsWhy() throws Exception {
        TestSupport.signIn("me");
        User writer = TestSupport.account("writer");
        Groups.Group club = Groups.of(store).add(store, "club", writer);
        // The group is made closed, and "me" is not a member of it.
        club.visibility = 1;
        Post post = Posts.of(store).add(store, writer, "club secret");
        post.groupId = club.id;

        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("post_id_notif", String.valueOf(post.id))).setup().get();
        // The whole window is searched, since the refusal is not expected to be a row of the list.
        TestSupport.until(() -> TestSupport.shows(activity.getWindow().getDecorView(), "This post is in a closed community"));
        // The post's text must never reach the list.
        assertFalse(TestSupport.shows(activity.listView, "club secret"));
    }

    /** A detail opened with type 1 while signed in builds its screen once: one emoji panel in the reply bar. */
    @Test
    public void aTypeOneDetailBuildsItsReplyBarOnce() throws Exception {
        TestSupport.signIn("me");
        Post post = Posts.of(store).add(store, TestSupport.account("writer"), "pushed news");

        // Type 1 together with a post id and a signed-in user is the case that must build the
        // screen only once.
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("type", 1).putExtra("post_id_notif", String.valueOf(post.id))).setup().get();
        TestSupport.until(() -> activity.postView != null && TestSupport.shows(activity.listView, "pushed news"));
        android.view.ViewGroup footer = (android.view.ViewGroup) activity.findViewById(R.id.layout_bar_footer);
        // The footer's SmileyStickerPanel children are counted. A second build of the reply bar
        // would add a second panel and make the count 2.
        int panels = 0;
        for (int i = 0; i < footer.getChildCount(); i++) {
            panels += footer.getChildAt(i) instanceof SmileyStickerPanel ? 1 : 0;
        }
        assertEquals(1, panels);
    }

    /** Deleting one's post on its own screen leaves another post's detail, open beneath, on its post. */
    @Test
    public void ownPostDeletedOnItsScreenLeavesAnotherPostsDetailOpen() throws Exception {
        TestSupport.signIn("me");
        // With no replies, the followed post alone still gives the timeline a card to tap.
        followedPostWithReplies(Posts.of(store), 0);
        Post mine = Posts.of(store).add(store, store.userByName("me"), "my words");
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, tapCard("the post")).setup().get();
        TestSupport.until(() -> activity.postData != null && TestSupport.shows(activity.listView, "the post"));

        // The light screen for one's own post gets a JSON extra with the id and parent fields,
        // along with type, isRepliesBottom and FENVIFEN_MODE extras.
        PostDetailActivityLite mineScreen = Robolectric.buildActivity(PostDetailActivityLite.class,
                new Intent().putExtra("type", 1).putExtra("post_id_notif", String.valueOf(mine.id))
                        .putExtra("JSON", "{\"id\":" + mine.id + ",\"parent_id\":0,\"parent_id_1\":0}")
                        .putExtra("isRepliesBottom", false).putExtra("FENVIFEN_MODE", 0)).setup().get();
        TestSupport.until(() -> TestSupport.shows(mineScreen.postView, "my words"));
        // The reference kept here is compared below to see whether the detail beneath reloaded.
        Object shownBefore = activity.postData;
        mineScreen.postView.findViewById(R.id.btnDelete).performClick();
        TestSupport.until(() -> mine.deleted && mineScreen.isFinishing());
        // the detail beneath reloads its post, or closes when it asks for another
        TestSupport.until(() -> activity.isFinishing() || activity.postData != shownBefore);
        assertFalse(activity.isFinishing());
        assertTrue(TestSupport.shows(activity.listView, "the post"));
    }

    @Test
    public void theDetailCountsResharesAndDropsAVoteTakenBack() throws Exception {
        TestSupport.signIn("me");
        User writer = TestSupport.account("writer");
        Post post = Posts.of(store).add(store, writer, "worth sharing");
        // An empty-text post whose reshareOf points at the post counts as one reshare of it.
        Posts.of(store).add(store, writer, "").reshareOf = post.id;

        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("post_id_notif", String.valueOf(post.id))).setup().get();
        TestSupport.until(() -> activity.postView != null && TestSupport.shows(activity.listView, "worth sharing"));
        // The reshare label is the _reshare format string filled with a count of 1.
        assertEquals(String.format(activity.getString(R.string._reshare), 1),
                ((TextView) activity.postView.findViewById(R.id.txtReshare)).getText().toString());

        // a vote taken back leaves no vote count beside the reshare count
        activity.postView.findViewById(R.id.btnVoteUp).performClick();
        // The first tap adds a vote, shown as "+1".
        TestSupport.until(() -> TestSupport.shows(activity.postView.findViewById(R.id.txtVotes), "+1"));
        activity.postView.findViewById(R.id.btnVoteUp).performClick();
        // The second tap takes the vote back: the post's votes in the store must become empty, and
        // then the vote count view must be hidden.
        TestSupport.until(TestSupport.stored(() -> post.votes.isEmpty()));
        TestSupport.until(() -> !activity.postView.findViewById(R.id.txtVotes).isShown());
        // Hiding the vote count must not hide the reshare count beside it.
        assertTrue(activity.postView.findViewById(R.id.txtReshare).isShown());
    }
}
