/*
 * Walks a private conversation from PrivateConversationActivity into
 * DetailPrivateConversationActivity, sends a quick reply, and leaves through the detail's more
 * menu. The conversation is a private post with both accounts as members and a private answer
 * threaded under it. The list screen stays alive and is checked last, once the detail has left,
 * for dropping the conversation. Waits go through TestSupport.until and untilDrawn because
 * loading, sending and leaving all finish in the background.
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

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** Private conversations ("japri"): the list, one conversation, a quick reply, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class PrivateConversationActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
    }

    @Test
    public void listOpensAConversationThatTakesAQuickReplyAndCanBeLeft() throws Exception {
        User me = TestSupport.signIn("me");
        User friend = TestSupport.account("friend");
        Posts posts = Posts.of(store);
        Post japri = posts.add(store, friend, "@me secret plan");
        japri.isPrivate = true;
        japri.postType = 13;
        // Both accounts are members, me included, and leaving must later take me out of this set.
        japri.members.add(friend.id);
        japri.members.add(me.id);
        Post answer = posts.add(store, friend, "bring snacks");
        answer.parentId = japri.id;
        answer.threadId = japri.id;
        answer.isPrivate = true;

        PrivateConversationActivity list = Robolectric.buildActivity(PrivateConversationActivity.class).setup().get();
        // The list row shows the answer's text, so the wait needs both a row and "bring snacks".
        TestSupport.until(() -> list.listView.getChildCount() > 0 && TestSupport.shows(list.listView, "bring snacks"));
        // Clicking the first row only starts an intent, which is then built into the detail
        // activity.
        list.listView.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailPrivateConversationActivity.class.getName(), intent.getComponent().getClassName());

        DetailPrivateConversationActivity detail = Robolectric.buildActivity(DetailPrivateConversationActivity.class, intent).setup().get();
        // the answer stands below the first message: scrolled down to it, then back up
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(detail.findViewById(R.id.linMainDetil), "bring snacks"));
        assertTrue(TestSupport.scrolledTo(detail.findViewById(R.id.linMainDetil), "secret plan"));

        EditText input = (EditText) detail.findViewById(R.id.inputQuickReply);
        input.setText("count me in");
        detail.findViewById(R.id.sendQR).performClick();
        // The earlier answer plus "count me in" make two replies, and the new one must be private
        // like the conversation.
        TestSupport.until(TestSupport.stored(() -> posts.repliesTo(japri.id).size() == 2));
        assertTrue(posts.repliesTo(japri.id).get(1).isPrivate);
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(detail.findViewById(R.id.linMainDetil), "count me in"));

        // The more item opens a popup window whose ListView is searched for. Its first entry is
        // the one that leaves, and the confirm dialog's positive button completes it.
        detail.onOptionsItemSelected(shadowOf(detail).getOptionsMenu().findItem(R.id.menu_more));
        ListView popup = TestSupport.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        popup.performItemClick(popup.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.until(detail::isFinishing);
        // Leaving removes me from the backend post's members, not just from the screen.
        assertFalse(japri.members.contains(me.id));
        // The list behind it drops the conversation left.
        TestSupport.until(() -> list.conversations.isEmpty());
    }
}
