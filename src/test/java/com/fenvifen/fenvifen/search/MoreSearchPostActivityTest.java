/*
 * Tests the "more posts" search screen for the query "kopi", over 25 matching posts and one that
 * does not match. The tests poll the activity's fields posts2, loading, hasMore and page while its
 * requests complete: the first follows the scroll to a second page, and the second submits a new
 * query and checks that results and paging restart.
 */
package com.fenvifen.fenvifen.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Posts;
import backend.Store;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class MoreSearchPostActivityTest {

    private MoreSearchPostActivity activity;

    @Before
    public void setUp() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        // 25 matches make a full first page of 20 and a second page of 5; "teh manis" is found
        // only by the later query.
        for (int i = 0; i < 25; i++) {
            Posts.of(store).add(store, me, "kopi " + i);
        }
        Posts.of(store).add(store, me, "teh manis");
        activity = Robolectric.buildActivity(MoreSearchPostActivity.class,
                new Intent().putExtra("query", "kopi")).setup().get();
    }

    /** "More" posts: reaching the end of the list asks for the next page and appends it, until an empty one. */
    @Test
    public void reachingTheEndLoadsTheNextPage() {
        TestSupport.until(() -> activity.posts2 != null && activity.posts2.length() >= 20 && !activity.loading);
        ListView list = activity.findViewById(R.id.lv_SearchResults);
        // With first visible 10, 10 visible and total 20, the list is scrolled to its end, which
        // must request page two.
        shadowOf(list).getOnScrollListener().onScroll(list, 10, 10, 20);
        TestSupport.until(() -> activity.posts2.length() == 25 && !activity.hasMore);
        // Results come newest first: index 19 is "kopi 5" and the last, index 24, is "kopi 0", so
        // page two was appended after page one.
        assertEquals("kopi 5", activity.posts2.optJSONObject(19).optString("text"));
        assertEquals("kopi 0", activity.posts2.optJSONObject(24).optString("text"));
    }

    /** A new query starts again at page 1 and replaces the earlier results. */
    @Test
    public void newQueryRestartsAtTheFirstPage() {
        // Both pages must be in and hasMore false before the new query, so a late page cannot mix
        // into the new results.
        TestSupport.until(() -> activity.posts2 != null && activity.posts2.length() == 25 && !activity.hasMore);
        activity.onQueryTextSubmit("teh");
        TestSupport.until(() -> activity.posts2.length() == 1 && !activity.loading && !activity.hasMore);
        assertEquals("teh manis", activity.posts2.optJSONObject(0).optString("text"));
        // page is the next page to ask for, so after the single page of the new query it stands at
        // 2, showing the count began again at 1.
        assertEquals(2, activity.page);
    }
}
