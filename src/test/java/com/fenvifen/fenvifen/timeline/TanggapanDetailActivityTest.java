/*
 * Drives the reply-thread screen end to end against the test backend. It builds a post, a reply
 * and two answers to that reply, then opens the reply through the lightweight post detail screen,
 * which starts TanggapanDetailActivity with the intent it hands over. On that thread screen it
 * types an @mention, picks the suggestion, sends, and checks three results: the stored reply text,
 * the mention notification on the mentioned account, and the input field left empty for the next
 * reply.
 */
package com.fenvifen.fenvifen.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Note;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** The reply thread screen: a reply opened from a link shows its thread; replying with an @mention. */
@RunWith(RobolectricTestRunner.class)
public class TanggapanDetailActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend. Accounts and posts below are created in it before any
        // activity is built, so the screens load them on their first request.
        store = TestSupport.backend();
    }

    @Test
    public void replyOpensItsThreadAndARepliesWithAMention() throws Exception {
        TestSupport.signIn("me");
        User writer = TestSupport.account("writer");
        User friend = TestSupport.account("friend");
        Posts posts = Posts.of(store);
        Post post = posts.add(store, writer, "the post");
        Post answer = posts.add(store, friend, "first answer");
        // The parent and thread ids are set by hand after adding, which makes the answer a direct
        // reply to the post.
        answer.parentId = post.id;
        answer.threadId = post.id;
        Post inner = posts.add(store, writer, "thanks friend");
        inner.parentId = answer.id;
        inner.threadId = answer.id;
        // The inner reply hangs under the answer and records the post as its top. This nesting is
        // what the thread screen has to display beneath the answer.
        inner.topId = post.id;
        // a short reply that happens to end like a cut-off text
        Post shortReply = posts.add(store, friend, "read More...");
        shortReply.parentId = answer.id;
        shortReply.threadId = answer.id;
        shortReply.topId = post.id;

        // A reply opened as a post (a link, a search row) first opens its thread.
        Intent lite = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivityLite.class).putExtra("JSON",
                "{\"id\":" + answer.id + ",\"parent_id\":" + post.id + ",\"parent_id_1\":" + post.id + "}");
        // The intent extra carries the answer's id with parent_id pointing at the post. That is
        // the shape of a reply opened from a link, and it should make the detail screen hand off
        // to the thread screen.
        PostDetailActivityLite detail = Robolectric.buildActivity(PostDetailActivityLite.class, lite).setup().get();
        // Peeking leaves the started intent in place so getNextStartedActivity can take it on the
        // next line, and that intent is reused to build the thread screen.
        TestSupport.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TanggapanDetailActivity.class.getName(), intent.getComponent().getClassName());

        TanggapanDetailActivity activity = Robolectric.buildActivity(TanggapanDetailActivity.class, intent).setup().get();
        // The nested "thanks friend" must be reachable in the thread and the answer itself must be
        // shown. Both prove the screen loaded the answer's thread, not the top post's.
        TestSupport.until(() -> TestSupport.scrolledTo(activity.statusItem, "thanks friend"));
        assertTrue(TestSupport.shows(activity.statusItem, "first answer"));
        assertEquals("", ((android.widget.TextView) activity.statusItem.findViewById(R.id.vSelector)).getText().toString());
        TestSupport.until(() -> TestSupport.scrolledTo(activity.statusItem, "read More..."));

        EditText input = (EditText) activity.findViewById(R.id.textPost);
        // The mention is typed one character at a time, so each character arrives as a separate
        // edit rather than one pasted string.
        for (char c : "@wri".toCharArray()) {
            input.append(String.valueOf(c));
        }
        RecyclerView suggestions = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Only one account's name starts with "wri", so exactly one suggestion row should appear.
        TestSupport.until(() -> suggestions.getChildCount() == 1);
        assertTrue(TestSupport.shows(suggestions, "@writer"));
        assertTrue(TestSupport.seen(suggestions.getChildAt(0).findViewById(R.id.relative_user_suggestion)));
        suggestions.getChildAt(0).findViewById(R.id.relative_user_suggestion).performClick();
        // Choosing a suggestion must hide the suggestion frame; otherwise it would stay over the
        // input.
        assertEquals(View.GONE, activity.findViewById(R.id.frame_recycler).getVisibility());
        input.append("see this");
        activity.findViewById(R.id.sendQR).performClick();

        // The answer already has two replies, inner and shortReply, so a count of 3 means the sent
        // reply was stored. Reading index 2 as the new one relies on replies being listed in the
        // order they were added.
        TestSupport.until(TestSupport.stored(() -> posts.repliesTo(answer.id).size() == 3));
        Post mine = posts.repliesTo(answer.id).get(2);
        // The picked suggestion plus the appended words give "@writer see this". trim allows for
        // surrounding spaces the editor may keep.
        assertEquals("@writer see this", mine.text.trim());
        TestSupport.until(() -> TestSupport.scrolledTo(activity.statusItem, "see this"));
        assertTrue(TestSupport.seen(activity.findViewById(R.id.butQuickReply)) && TestSupport.seen(TestSupport.find(activity.statusItem.getContainerConversation(), com.fenvifen.fenvifen.objects.ConversationSmallItemView.class).findViewById(R.id.relLogoAction)));
        boolean mentioned = false;
        // The loop ORs over every note of the mentioned account, so the test passes if any one of
        // them is a mention_user note.
        for (Note n : store.notesOf(writer)) {
            mentioned |= n.name.equals("mention_user");
        }
        assertTrue(mentioned);

        // deleting the last character of a new reply
        input.append("ok");
        // Deleting the range 1..2 of "ok" removes the 'k' and leaves "o". The assertion therefore
        // also proves that sending cleared the field.
        input.getText().delete(1, 2);
        assertEquals("o", input.getText().toString());
    }
}
