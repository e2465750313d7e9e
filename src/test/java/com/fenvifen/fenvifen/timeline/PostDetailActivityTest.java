package com.fenvifen.fenvifen.timeline;

import static org.junit.Assert.assertEquals;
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
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.home.TimelineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** A post's detail opened from a timeline card: the post, its replies, older replies, replying. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
    }

    @Test
    public void cardOpensTheDetailWithRepliesOlderRepliesAndAReply() throws Exception {
        User me = TestSupport.signIn("me");
        User writer = TestSupport.account("writer");
        store.follow(me, writer);
        Posts posts = Posts.of(store);
        Post post = posts.add(store, writer, "the post");
        for (int i = 1; i <= 12; i++) {
            Post reply = posts.add(store, writer, "reply " + i);
            reply.parentId = post.id;
            reply.threadId = post.id;
        }

        HomeTimelineActivity home = Robolectric.buildActivity(HomeTimelineActivity.class).setup().get();
        TimelineFragment fragment = home.timelineFragments.get(0);
        TestSupport.until(() -> fragment.listView.getChildCount() > 1);
        fragment.listView.getChildAt(1).findViewById(R.id.panelStatus).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());

        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        TestSupport.until(() -> activity.items.size() >= 11 && activity.loader.getState() == 0);
        assertTrue(TestSupport.shows(activity.listView, "the post"));
        assertTrue(TestSupport.seen(activity.findViewById(R.id.butQuickReply)));
        if (activity.items.size() < 13) {
            // The "more responses" row above the replies loads the older page.
            activity.listView.getChildAt(1).findViewById(R.id.txtMoreResponse).performClick();
        }
        TestSupport.until(() -> activity.items.size() == 13);
        activity.listView.setSelection(activity.adapter.getCount() - 1);
        TestSupport.until(() -> TestSupport.shows(activity.listView, "reply 12"));

        ((EditText) activity.findViewById(R.id.textPost)).setText("my answer");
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
        User me = TestSupport.signIn("me");
        User writer = TestSupport.account("writer");
        store.follow(me, writer);
        Posts posts = Posts.of(store);
        Post post = posts.add(store, writer, "the post");
        for (int i = 1; i <= 21; i++) {
            Post reply = posts.add(store, writer, "reply " + i);
            reply.parentId = post.id;
            reply.threadId = post.id;
        }
        HomeTimelineActivity home = Robolectric.buildActivity(HomeTimelineActivity.class).setup().get();
        TimelineFragment fragment = home.timelineFragments.get(0);
        // The card, once the timeline has loaded it (before that a loading row stands there).
        TestSupport.until(() -> TestSupport.rowShowing(fragment.listView, "the post") != null);
        TestSupport.rowShowing(fragment.listView, "the post").findViewById(R.id.panelStatus).performClick();
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.until(() -> activity.items.size() == 21 && activity.loader.getState() == 0);
        activity.listView.setSelection(activity.adapter.getCount() - 1);
        TestSupport.until(() -> TestSupport.shows(activity.listView, "reply 21"));

        activity.listView.setSelection(0);
        TestSupport.until(() -> activity.listView.getChildCount() > 1);
        activity.listView.getChildAt(1).findViewById(R.id.txtMoreResponse).performClick();
        TestSupport.until(() -> activity.items.size() == 22);
    }

    @Test
    public void ownPostIsDeletedFromTheDetailMenuAfterConfirming() throws Exception {
        TestSupport.signIn("me");
        Post post = Posts.of(store).add(store, store.userByName("me"), "my words");
        HomeTimelineActivity home = Robolectric.buildActivity(HomeTimelineActivity.class).setup().get();
        TimelineFragment fragment = home.timelineFragments.get(0);
        TestSupport.until(() -> fragment.listView.getChildCount() > 1);
        fragment.listView.getChildAt(1).findViewById(R.id.panelStatus).performClick();
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.until(() -> activity.postData != null);

        activity.onOptionsItemSelected(new RoboMenuItem(1));
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int delete = 0;
        while (!activity.getString(R.string.delete).equals(options.getAdapter().getItem(delete))) {
            delete++;
        }
        shadowOf(options).performItemClick(delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.until(() -> post.deleted && activity.isFinishing());
    }

    @Test
    public void theDetailCountsResharesAndDropsAVoteTakenBack() throws Exception {
        TestSupport.signIn("me");
        User writer = TestSupport.account("writer");
        Post post = Posts.of(store).add(store, writer, "worth sharing");
        Posts.of(store).add(store, writer, "").reshareOf = post.id;

        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("post_id_notif", String.valueOf(post.id))).setup().get();
        TestSupport.until(() -> activity.postView != null && TestSupport.shows(activity.listView, "worth sharing"));
        assertEquals(String.format(activity.getString(R.string._reshare), 1),
                ((TextView) activity.postView.findViewById(R.id.txtReshare)).getText().toString());

        // a vote taken back leaves no vote count beside the reshare count
        activity.postView.findViewById(R.id.btnVoteUp).performClick();
        TestSupport.until(() -> TestSupport.shows(activity.postView.findViewById(R.id.txtVotes), "+1"));
        activity.postView.findViewById(R.id.btnVoteUp).performClick();
        TestSupport.until(TestSupport.stored(() -> post.votes.isEmpty()));
        TestSupport.until(() -> !activity.postView.findViewById(R.id.txtVotes).isShown());
        assertTrue(activity.postView.findViewById(R.id.txtReshare).isShown());
    }
}
