/*
 * Opens BookmarkTimelineActivity for the signed-in user's name, the way the drawer does, after
 * bookmarking posts in the test backend, then waits on its statuses and listView. The first test
 * checks a first page of twenty, a scroll that fetches the rest, and that an unbookmarked post
 * never shows. The second marks the only bookmarked post deleted and checks that a refresh empties
 * the list.
 */
package com.fenvifen.fenvifen.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;

import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Posts;
import backend.Store;
import backend.User;

/** The bookmarks list: one's bookmarked posts, newest bookmark first, and the next page. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTimelineActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
    }

    @Test
    public void showsBookmarkedPostsAndTheNextPage() throws Exception {
        User me = TestSupport.signIn("me");
        User writer = TestSupport.account("writer");
        Posts posts = Posts.of(store);
        posts.add(store, writer, "not bookmarked");
        // bookmark takes the post that add returns, so "kept 1" to "kept 22" are bookmarked in
        // that order and "kept 22" is the newest bookmark.
        for (int i = 1; i <= 22; i++) {
            posts.bookmark(store, me, posts.add(store, writer, "kept " + i));
        }

        // As the drawer's bookmark row opens it.
        BookmarkTimelineActivity activity = Robolectric.buildActivity(BookmarkTimelineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookmarkTimelineActivity.class)
                        .putExtra("user_name", UserProfile.username)).setup().get();
        // A page holds twenty of the twenty-two, so the first page runs from "kept 22" down to
        // "kept 3".
        TestSupport.until(() -> activity.statuses.size() == 20);
        activity.listView.setSelection(0);
        TestSupport.until(() -> TestSupport.shows(activity.listView, "kept 22"));

        activity.listView.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Reported as rows 12 to 21 visible out of 22, the view ends on the last row. That asks
        // for the next page, which brings "kept 2" and "kept 1".
        activity.listView.onScroll(activity.listView, 12, 10, 22);
        TestSupport.until(() -> activity.statuses.size() == 22);
        assertEquals("kept 1", activity.statuses.get(21).getText());
        // Every loaded status is checked, so the unbookmarked post can be on neither page.
        for (int i = 0; i < activity.statuses.size(); i++) {
            assertTrue(!"not bookmarked".equals(activity.statuses.get(i).getText()));
        }
    }

    /** When the last bookmarked post went elsewhere, a refresh leaves the list empty. */
    @Test
    public void refreshShowsNoneOnceTheBookmarksAreGone() throws Exception {
        User me = TestSupport.signIn("me");
        Posts posts = Posts.of(store);
        backend.Post gone = posts.add(store, TestSupport.account("writer"), "kept once");
        posts.bookmark(store, me, gone);
        BookmarkTimelineActivity activity = Robolectric.buildActivity(BookmarkTimelineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookmarkTimelineActivity.class)
                        .putExtra("user_name", UserProfile.username)).setup().get();
        TestSupport.until(() -> activity.statuses.size() == 1);
        // Only the backend post is marked deleted. The list keeps it until onRefresh reloads, and
        // the wait needs both the data and the drawn rows to lose it.
        gone.deleted = true;
        activity.onRefresh();
        TestSupport.until(() -> activity.statuses.isEmpty() && !TestSupport.shows(activity.listView, "kept once"));
    }
}
