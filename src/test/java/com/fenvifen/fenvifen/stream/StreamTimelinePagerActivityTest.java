/*
 * Drives the hashtag stream screen against the TestSupport backend by building
 * StreamTimelinePagerActivity with a "streamName" extra, the way a tagged link opens it. Each test
 * fills the store first and then waits on the activity's statuses and listView, or on the store,
 * through TestSupport.until, because loading and posting finish in the background. The first test
 * covers the first page, a second page fetched by a reported scroll, and favouriting the stream.
 * The second follows the compose button into NewPostActivity. The third opens two stream screens
 * and checks that each keeps its own stream.
 */
package com.fenvifen.fenvifen.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.editor.NewPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import backend.Posts;
import backend.Store;
import backend.User;

/** A #hashtag stream timeline: its posts, the next page, and favouriting the stream. */
@RunWith(RobolectricTestRunner.class)
public class StreamTimelinePagerActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        // A new backend for every test keeps posts, fans and accounts from leaking into the next
        // test.
        store = TestSupport.backend();
    }

    @Test
    public void streamShowsItsPostsPagesAndIsFavourited() throws Exception {
        User me = TestSupport.signIn("me");
        User fan = TestSupport.account("fan");
        Posts posts = Posts.of(store);
        // The untagged post must never reach the stream. Because the fifteen #jazz posts are added
        // after it, "tune 15" is the newest.
        posts.add(store, fan, "no tag here");
        for (int i = 1; i <= 15; i++) {
            posts.add(store, fan, "tune " + i + " #jazz");
        }

        // As a #jazz link in a post opens it.
        StreamTimelinePagerActivity activity = Robolectric.buildActivity(StreamTimelinePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StreamTimelinePagerActivity.class)
                        .putExtra("streamName", "jazz")).setup().get();
        // The first page holds ten of the fifteen tagged posts, newest first, so it runs from
        // "tune 15" down to "tune 6".
        TestSupport.until(() -> activity.statuses.size() == 10);
        activity.listView.setSelection(0);
        TestSupport.until(() -> TestSupport.shows(activity.listView, "tune 15"));

        // The scroll is reported the way the list's listener would see it: first the touch-scroll
        // state, then onScroll with first visible row rows - 5, five rows visible and rows rows in
        // total. The view therefore ends on the last row, and that asks for the next page.
        activity.listView.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        int rows = activity.listView.getAdapter().getCount();
        activity.listView.onScroll(activity.listView, rows - 5, 5, rows);
        TestSupport.until(() -> activity.statuses.size() == 15);
        // Ten rows plus the remaining five give fifteen, and index 14 is the oldest tagged post,
        // "tune 1". This shows the second page carried on down to the end.
        assertEquals("tune 1 #jazz", activity.statuses.get(14).getText());

        // Favouriting is checked in three places: the store lists me among the stream's fans, a
        // toast naming #jazz appears, and the activity's favorite flag is set.
        shadowOf(activity).clickMenuItem(R.id.menu_favorites);
        TestSupport.until(() -> posts.stream(store, "jazz", false).fans.contains(me.id));
        TestSupport.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("#jazz"));
        assertTrue(activity.favorite);
    }

    @Test
    public void composeFromTheStreamPostsUnderItsHashtag() throws Exception {
        TestSupport.signIn("me");
        StreamTimelinePagerActivity activity = Robolectric.buildActivity(StreamTimelinePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StreamTimelinePagerActivity.class)
                        .putExtra("streamName", "jazz")).setup().get();
        // The floating button only starts an intent. That intent is built into a NewPostActivity
        // so the text the editor is seeded with can be read.
        activity.findViewById(R.id.fab).performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        NewPostActivity editor = Robolectric.buildActivity(NewPostActivity.class, compose).setup().get();
        EditText text = (EditText) editor.findViewById(R.id.textPost);
        assertEquals("#jazz", text.getText().toString().trim());

        text.append(" late set");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        // the answer deletes the sent draft: not to be left for a later test
        TestSupport.until(() -> Posts.of(store).posts.size() == 1
                && com.fenvifen.fenvifen.FenvifenApplication.getInstance().getDraftDao().count() == 0);
        // Only one post exists once the wait ends, so post(1) is the one sent. The check lets
        // anything stand between the seeded hashtag and the appended words.
        String sent = Posts.of(store).post(1).text.trim();
        assertTrue(sent, sent.startsWith("#jazz") && sent.endsWith(" late set"));
    }

    /** A stream opened first still loads its own posts after another stream was opened on top of it. */
    @Test
    public void streamKeepsItsOwnPostsAfterAnotherIsOpened() throws Exception {
        TestSupport.signIn("me");
        User fan = TestSupport.account("fan");
        Posts posts = Posts.of(store);
        posts.add(store, fan, "tune #jazz");
        posts.add(store, fan, "song #blues");
        StreamTimelinePagerActivity jazz = Robolectric.buildActivity(StreamTimelinePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StreamTimelinePagerActivity.class)
                        .putExtra("streamName", "jazz")).setup().get();
        // Waiting for jazz's single post before opening blues ensures the jazz screen finished its
        // first load before a second stream screen existed.
        TestSupport.until(() -> jazz.statuses.size() == 1);
        StreamTimelinePagerActivity blues = Robolectric.buildActivity(StreamTimelinePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StreamTimelinePagerActivity.class)
                        .putExtra("streamName", "blues")).setup().get();
        TestSupport.until(() -> blues.statuses.size() == 1);

        // The post is added after both screens have loaded, and only jazz is refreshed. It must
        // reach jazz at index 0, newest first, while jazz still excludes "song #blues".
        posts.add(store, fan, "late tune #jazz");
        jazz.onRefresh();
        TestSupport.until(() -> jazz.statuses.size() == 2);
        assertEquals("late tune #jazz", jazz.statuses.get(0).getText());
    }
}
