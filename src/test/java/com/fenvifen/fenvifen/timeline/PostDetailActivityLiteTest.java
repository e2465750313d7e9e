/*
 * Builds PostDetailActivityLite from an intent shaped like a push notification's, with the post id
 * both as "post_id_notif" and inside the "JSON" extra. It then checks the post, the first ten
 * replies, the cursor for older ones, and the load-more row that fetches them and then hides.
 * Replies belong to the post because their parentId and threadId are both set to its id.
 */
package com.fenvifen.fenvifen.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** A post's detail opened from a push notification: the post, its replies and the older ones. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityLiteTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
    }

    @Test
    public void notificationOpensThePostWithItsRepliesAndOlderReplies() throws Exception {
        TestSupport.signIn("me");
        User writer = TestSupport.account("writer");
        Posts posts = Posts.of(store);
        Post post = posts.add(store, writer, "the post");
        // Twelve replies, two more than the first load takes, so exactly one more page is left.
        for (int i = 1; i <= 12; i++) {
            Post reply = posts.add(store, writer, "reply " + i);
            reply.parentId = post.id;
            reply.threadId = post.id;
        }
        // As SbFcmListenerService opens a "core" push.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivityLite.class)
                .putExtra("type", 1).putExtra("post_id_notif", String.valueOf(post.id))
                .putExtra("JSON", "{\"id\":" + post.id + ",\"parent_id\":0,\"parent_id_1\":0}")
                .putExtra("isRepliesBottom", false).putExtra("FENVIFEN_MODE", 0);

        PostDetailActivityLite activity = Robolectric.buildActivity(PostDetailActivityLite.class, intent).setup().get();
        // Ten children are the ten newest of twelve replies, "reply 3" to "reply 12".
        TestSupport.until(() -> activity.replyContainer.getChildCount() == 10);
        assertTrue(TestSupport.shows(activity.postView, "the post"));
        assertTrue(TestSupport.seen(activity.findViewById(R.id.butQuickReply)));
        assertTrue(TestSupport.scrolledTo(activity.replyContainer, "reply 12"));
        // The cursor names the post and next_id=4. If ids count up from the post as 1, each reply
        // i has id i + 1, so 4 is "reply 3", the oldest reply shown.
        assertEquals("?post_id=" + post.id + "&next_id=4", activity.replyCursor);

        assertEquals(View.VISIBLE, activity.loadMoreView.getVisibility());
        assertTrue(TestSupport.scrolledTo(activity.loadMoreView, activity.getString(R.string.more_comment)));
        // The click lands on txtMoreResponse inside the row. After it, the container holds all
        // twelve with "reply 1" first, and with nothing older left the row goes GONE.
        activity.loadMoreView.findViewById(R.id.txtMoreResponse).performClick();
        TestSupport.until(() -> activity.replyContainer.getChildCount() == 12);
        assertTrue(TestSupport.scrolledTo(activity.replyContainer.getChildAt(0), "reply 1"));
        assertEquals(View.GONE, activity.loadMoreView.getVisibility());
    }
}
