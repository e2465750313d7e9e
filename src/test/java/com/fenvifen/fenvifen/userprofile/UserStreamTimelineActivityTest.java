/*
 * Tests the list of a user's favourite streams. Streams are made in the store with the user added
 * to their fans, then UserStreamTimelineActivity is opened with the "username" extra. The tests
 * check the full list, filtering by typed search text, paging from 20 to 25 and back to 20 on
 * refresh, and removing a favourite from one's own list after a confirmation. Results are read
 * from the screen's streams list and, for removal, from the store.
 */
package com.fenvifen.fenvifen.userprofile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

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

/** A user's favourite streams, all of them and those a search finds. */
@RunWith(RobolectricTestRunner.class)
public class UserStreamTimelineActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        TestSupport.signIn("meutia");
    }

    @Test
    public void favouriteStreamsAreListedAndSearched() throws Exception {
        User budi = TestSupport.account("budi");
        // Adding budi to a stream's fans is what makes it one of his favourites.
        Posts.of(store).stream(store, "kopi", true).fans.add(budi.id);
        Posts.of(store).stream(store, "teh", true).fans.add(budi.id);

        // As the profile's streams row opens it.
        UserStreamTimelineActivity streams = Robolectric.buildActivity(UserStreamTimelineActivity.class,
                new Intent().putExtra("username", "budi").putExtra("is_private", 0)).setup().get();
        TestSupport.until(() -> streams.streams.size() == 2);

        ((EditText) streams.findViewById(R.id.txtSearch)).setText("ko");
        // Of "kopi" and "teh" only "kopi" contains "ko", so one stream remains.
        TestSupport.until(() -> streams.streams.size() == 1);
        // Names are compared with the "#" stripped, since the list's name may carry that prefix.
        assertEquals("kopi", streams.streams.get(0).getNameStream().replace("#", ""));
    }

    /** Pulled to refresh after the next page came, the list holds the first page again, once. */
    @Test
    public void refreshAfterTheNextPageShowsTheFirstPageOnce() throws Exception {
        User budi = TestSupport.account("budi");
        for (int i = 0; i < 25; i++) {
            Posts.of(store).stream(store, "s" + i, true).fans.add(budi.id);
        }
        UserStreamTimelineActivity streams = Robolectric.buildActivity(UserStreamTimelineActivity.class,
                new Intent().putExtra("username", "budi").putExtra("is_private", 0)).setup().get();
        TestSupport.until(() -> streams.streams.size() == 20);
        streams.listView.onLoadMore();
        // 20 + 5 = 25 after the second page.
        TestSupport.until(() -> streams.streams.size() == 25);
        streams.onRefresh();
        // A refresh must reset the list to the first 20, not add them to the 25 already shown.
        TestSupport.until(() -> streams.streams.size() == 20);
    }

    /** On one's own list a stream is unfavourited after a confirmation, and leaves the list. */
    @Test
    public void ownFavouriteIsRemovedAfterConfirming() throws Exception {
        User me = store.findUser("meutia");
        Posts.of(store).stream(store, "kopi", true).fans.add(me.id);
        Posts.of(store).stream(store, "teh", true).fans.add(me.id);
        UserStreamTimelineActivity streams = Robolectric.buildActivity(UserStreamTimelineActivity.class,
                new Intent().putExtra("username", "meutia").putExtra("is_private", 0)).setup().get();
        TestSupport.until(() -> streams.streams.size() == 2);
        // The first row's name is read rather than assumed, since the test does not rely on the
        // list order.
        String first = streams.streams.get(0).getNameStream().replace("#", "");

        android.widget.ListView list = (android.widget.ListView) streams.findViewById(R.id.ptr_listview);
        // The action button of the first row asks for confirmation before anything changes.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnProsess).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the store and the screen must change: the first stream loses meutia as a fan and
        // the list drops to one.
        TestSupport.until(() -> !Posts.of(store).stream(store, first, false).fans.contains(me.id)
                && streams.streams.size() == 1);
    }
}
