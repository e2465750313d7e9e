/*
 * Tests the global search screen. search starts the screen with a query and waits until its users
 * field is set. row reads the i-th row of a result container. The first test checks that one word
 * fills every section and that each row's button changes the store. The second checks that an "@"
 * or "#" prefix keeps a single section and that "more" opens that kind's list. The third checks
 * that a submitted query is saved and offered again in the popup.
 */
package com.fenvifen.fenvifen.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Groups;
import backend.Posts;
import backend.Store;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class SearchGlobalActivityTest {

    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
    }

    private static SearchGlobalActivity search(String query) {
        Intent intent = new Intent().putExtra("query", query);
        SearchGlobalActivity activity = Robolectric.buildActivity(SearchGlobalActivity.class, intent).setup().get();
        // Only users is awaited; the other sections are read straight after, with no further
        // waiting.
        TestSupport.until(() -> activity.users != null);
        return activity;
    }

    private static View row(LinearLayout list, int i) {
        // Rows sit at even child indexes with one view between neighbours, so row i is child 2i
        // and n rows make 2n−1 children.
        return list.getChildAt(2 * i);
    }

    /** A word finds people, streams, groups and posts, and each row acts on the server. */
    @Test
    public void wordFindsEveryKindAndRowsAct() throws Exception {
        User kopi = TestSupport.account("kopiman");
        Posts.of(store).add(store, kopi, "ngopi pagi #kopi");
        Groups.Group open = Groups.of(store).add(store, "kopi lovers", kopi);
        // With joinPolicy 1, the join tap must make the user a member at once, as the final check
        // expects, rather than leave a request.
        open.joinPolicy = 1;

        SearchGlobalActivity activity = search("kopi");

        assertEquals("kopiman", ((TextView) row(activity.userResultContainer, 0).findViewById(R.id.txtTop)).getText());
        assertEquals("#kopi", ((TextView) row(activity.streamResultContainer, 0).findViewById(R.id.txtTop)).getText());
        assertEquals("+kopi lovers", ((TextView) row(activity.groupResultContainer, 0).findViewById(R.id.txtTop)).getText());
        // The one post "ngopi pagi #kopi" is the only post match, so the post adapter holds a
        // single item.
        assertEquals(1, activity.postAdapter.getCount());

        row(activity.userResultContainer, 0).findViewById(R.id.btnProsess).performClick();
        row(activity.streamResultContainer, 0).findViewById(R.id.btnProsess).performClick();
        row(activity.groupResultContainer, 0).findViewById(R.id.btnProsess).performClick();
        // The three taps follow the account, join the group and make the user a fan of the stream;
        // all land asynchronously, so they are polled together.
        TestSupport.until(() -> store.follows(me, kopi) && open.members.contains(me.id)
                && Posts.of(store).stream(store, "kopi", false).fans.contains(me.id));
    }

    /** @name and #tag show only their own section; "more" opens that kind's list with the query. */
    @Test
    public void prefixPicksOneSectionAndMoreOpensItsList() throws Exception {
        for (int i = 0; i < 4; i++) {
            TestSupport.account("kopi" + i);
        }
        SearchGlobalActivity activity = search("@kopi");

        assertEquals(View.VISIBLE, activity.userResultLayout.getVisibility());
        assertEquals(View.GONE, activity.streamResultLayout.getVisibility());
        // Four accounts kopi0 to kopi3 match, but the section shows three rows: 5 children give
        // (5+1)/2 = 3, and the rest sit behind moreUsersButton.
        assertEquals(3, (activity.userResultContainer.getChildCount() + 1) / 2);
        activity.moreUsersButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreSearchUserActivity.class.getName(), next.getComponent().getClassName());
        // The list receives the query without its "@" prefix.
        assertEquals("kopi", next.getStringExtra("query"));

        // A post tagged #kopi gives the "#kopi" search a stream to show.
        Posts.of(store).add(store, me, "#kopi");
        activity = search("#kopi");
        assertEquals(View.GONE, activity.userResultLayout.getVisibility());
        assertTrue(activity.streamResultContainer.getChildCount() > 0);
    }

    /** A submitted query is saved, and opening the search field again offers it in the popup. */
    @Test
    public void submittedQueryIsOfferedAgain() {
        SearchGlobalActivity activity = search("kopi");
        activity.onQueryTextSubmit("teh");
        // The saved query is read back from the app's local custom-stream store, whose row JSON
        // must hold the keyword "teh".
        TestSupport.until(() -> FenvifenApplication.getInstance().getCustomStreamDao().queryBuilder().list()
                .stream().anyMatch(row -> row.getJson().contains("\"keyword\":\"teh\"")));
        // Collapsing and expanding the search item again is what opens the saved-search popup.
        activity.searchMenuItem.collapseActionView();
        activity.searchMenuItem.expandActionView();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listView_popup_savedsearch);
        // "teh" must be the popup list's first entry.
        assertEquals("teh", String.valueOf(list.getAdapter().getItem(0)));
    }
}
