/*
 * Tests three list screens that share a pattern: each loads the signed-in account's blocked users,
 * muted users or blocked groups from the backend, filters its rows by the search box, and releases
 * a row after a confirm dialog. Tests create block and mute relations directly on the store, open
 * the activity, and wait for its asynchronous load with TestSupport.until. They then check either
 * the store or the activity's own lists. The screens' fields (users, blockedGroups, searchResults,
 * swipeRefresh, refreshLayout, listView) are read directly, so renaming them breaks these tests.
 */
package com.fenvifen.fenvifen.block;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Groups;
import backend.Store;
import backend.User;

/** The lists of blocked users, blocked groups and muted users: search, then unblock or unmute a row. */
@RunWith(RobolectricTestRunner.class)
public class BlockUserActivityTest {

    /**
     * Backend store that the tests fill with blocks, mutes and groups and later query to see
     * whether a release reached it.
     */
    private Store store;
    /**
     * The signed-in account that owns every block and mute in these tests.
     */
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
    }

    /** Searches the list, then presses the first row's button and confirms. */
    private static void searchAndPress(android.app.Activity activity, String query) {
        ((EditText) activity.findViewById(R.id.txtSearch)).setText(query);
        // The row count is asserted right after setText with no wait, so the screens must filter
        // synchronously as the text changes.
        ListView list = (ListView) activity.findViewById(R.id.listViewUserBlock);
        // Footer views such as a loading row are left out of the count, so the query must leave
        // exactly one matching row.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Builds the first row through the adapter instead of reading it from the laid-out list,
        // so no layout pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        // The row's own release button is clicked; clicking the row itself opens the profile
        // instead, as blockedRowOpensTheProfile shows.
        row.findViewById(R.id.btnUnblocked).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void blockedAndMutedAreSearchedAndReleased() throws Exception {
        User ani = TestSupport.account("ani");
        User budi = TestSupport.account("budi");
        // Both accounts are blocked and muted, so each of the first two screens starts with two
        // rows.
        store.block(me, ani);
        store.block(me, budi);
        store.mute(me, ani);
        store.mute(me, budi);
        User owner = TestSupport.account("owner");
        Groups.Group kopi = Groups.of(store).add(store, "kopi", owner);
        store.blockGroup(me, kopi);
        // Two blocked groups, so the group screen also starts with two rows.
        store.blockGroup(me, Groups.of(store).add(store, "teh", owner));

        BlockUserActivity users = Robolectric.buildActivity(BlockUserActivity.class).setup().get();
        // Two rows must have loaded before the search narrows them to one.
        TestSupport.until(() -> users.users.size() == 2);
        // The query matches only one of the two blocked usernames; the wait that follows checks
        // that the store released exactly that account.
        searchAndPress(users, "bud");
        TestSupport.until(() -> !store.blocked(me, budi));

        BlockMuteActivity muted = Robolectric.buildActivity(BlockMuteActivity.class).setup().get();
        TestSupport.until(() -> muted.users.size() == 2);
        // The query matches only one of the two muted usernames.
        searchAndPress(muted, "an");
        TestSupport.until(() -> !store.muted(me, ani));

        BlockGroupActivity groups = Robolectric.buildActivity(BlockGroupActivity.class).setup().get();
        TestSupport.until(() -> groups.blockedGroups.size() == 2);
        searchAndPress(groups, "kop");
        // The released group leaves the filtered results, which are then empty.
        TestSupport.until(() -> groups.searchResults.isEmpty());
        // A second screen loads again from the store, which shows the release reached the backend
        // and only the other group remains.
        BlockGroupActivity again = Robolectric.buildActivity(BlockGroupActivity.class).setup().get();
        TestSupport.until(() -> again.blockedGroups.size() == 1);
        assertEquals("teh", again.blockedGroups.get(0).get("name"));
    }

    /** Pulling an empty list down to refresh stops its spinner. */
    @Test
    public void emptyListsStopTheRefreshSpinner() {
        BlockUserActivity users = Robolectric.buildActivity(BlockUserActivity.class).setup().get();
        // The spinner is turned on first, so only the refresh can turn it off; with nothing
        // blocked the load returns no rows.
        users.swipeRefresh.setRefreshing(true);
        users.onRefresh();
        TestSupport.until(() -> !users.swipeRefresh.isRefreshing());
        BlockMuteActivity muted = Robolectric.buildActivity(BlockMuteActivity.class).setup().get();
        muted.swipeRefresh.setRefreshing(true);
        muted.onRefresh();
        TestSupport.until(() -> !muted.swipeRefresh.isRefreshing());
        BlockGroupActivity groups = Robolectric.buildActivity(BlockGroupActivity.class).setup().get();
        groups.refreshLayout.setRefreshing(true);
        groups.onRefresh();
        TestSupport.until(() -> !groups.refreshLayout.isRefreshing());
    }

    /** A blocked user's row opens their profile, shown as blocked. */
    @Test
    public void blockedRowOpensTheProfile() throws Exception {
        store.block(me, TestSupport.account("budi"));
        BlockUserActivity users = Robolectric.buildActivity(BlockUserActivity.class).setup().get();
        TestSupport.until(() -> users.users.size() == 1);
        ListView list = (ListView) users.findViewById(R.id.listViewUserBlock);
        // Clicks the row view itself, unlike searchAndPress, which clicks the row's button.
        list.getAdapter().getView(0, null, list).performClick();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(users).getNextStartedActivity();
        com.fenvifen.fenvifen.userprofile.UserProfileActivity profile = Robolectric.buildActivity(
                com.fenvifen.fenvifen.userprofile.UserProfileActivity.class, open).setup().get();
        android.widget.TextView name = (android.widget.TextView) profile.findViewById(R.id.txtUser);
        // The profile must show the handle with a leading @ and, once loaded, report the relation
        // as blocked.
        TestSupport.until(() -> "@budi".equals(name.getText().toString()) && profile.isBlocked);
    }

    /** A long block list comes a page at a time, and the page after the last stops the paging. */
    @Test
    public void blockedUsersArePaged() throws Exception {
        for (int i = 0; i < 25; i++) {
            store.block(me, TestSupport.account("user" + i));
        }
        BlockUserActivity users = Robolectric.buildActivity(BlockUserActivity.class).setup().get();
        // Twenty-five blocks, and the first page holds twenty rows.
        TestSupport.until(() -> users.users.size() == 20);
        // The next page brings the remaining five.
        users.listView.onLoadMore();
        TestSupport.until(() -> users.users.size() == 25);
        // A third call asks for a page past the end: the list stays in its loading state and the
        // count stays at twenty-five.
        users.listView.onLoadMore();
        TestSupport.until(() -> users.listView.isLoading());
        assertEquals(25, users.users.size());
    }
}
