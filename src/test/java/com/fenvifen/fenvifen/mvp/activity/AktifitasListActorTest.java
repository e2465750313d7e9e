/*
 * Exercises the screen listing the people behind one of my activities. One case creates 22 follow
 * notifications, opens the notifications home, taps the last row of the single target sheet they
 * form, then pages and refreshes the list that opens; the other opens the screen directly for an
 * id the server lacks and expects the error state.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.mvp.view.activities.ActivitiesFragment;
import com.fenvifen.fenvifen.mvp.view.custom.TargetListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import backend.User;

/** The people behind one of my activities, opened from the last row of its target sheet. */
@RunWith(RobolectricTestRunner.class)
public class AktifitasListActorTest {
    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("alice");
    }

    /** 22 people I followed: a page of 20, the rest on load more, and a pull starts over without repeats. */
    @Test
    public void peopleArePagedAndRefreshed() throws Exception {
        for (int i = 0; i < 22; i++) {
            // Each new account follows me in turn, so u0 is the oldest notification and u21 the
            // newest.
            store.notify(TestSupport.account("u" + i), me, 6, "follow_user", "follow", "@alice follows you");
        }
        HomeNotifikasi home = Robolectric.buildActivity(HomeNotifikasi.class, new Intent()).setup().get();
        ActivitiesFragment feed = home.komunitasFragment;
        TestSupport.until(() -> feed.items.size() == 1);
        TargetListView sheet = feed.items.get(0);
        // The last child of the sheet is the row that opens the full list; the click starts the
        // activity built next from the shadow's recorded intent.
        sheet.getChildAt(sheet.getChildCount() - 1).findViewById(R.id.linear_layout_img_text).performClick();

        AktifitasListActor list = Robolectric.buildActivity(AktifitasListActor.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.until(() -> list.adapter.getCount() == 20);
        // The list runs newest first: the first page of 20 goes from u21 down to u2, and load more
        // adds u1 and u0, leaving u0 at index 21.
        assertEquals("u21", list.users.get(0).getUsername());
        list.loadMoreListView.onLoadMore();
        TestSupport.until(() -> list.adapter.getCount() == 22);
        assertEquals("u0", list.users.get(21).getUsername());

        list.onRefresh();
        // Waiting for page to stand at 2 again marks the end of the reload; a count of 20 with u21
        // on top shows the 22 earlier rows were replaced, not appended to.
        TestSupport.until(() -> list.page == 2);
        assertEquals(20, list.adapter.getCount());
        assertEquals("u21", list.users.get(0).getUsername());
    }

    /** An activity the server does not know shows the connection error, offering a retry. */
    @Test
    public void unknownActivityOffersRetry() {
        AktifitasListActor list = Robolectric.buildActivity(AktifitasListActor.class, new Intent()
                .putExtra("id_activities", "999").putExtra("mode", "target_list")).setup().get();
        TestSupport.untilDrawn(() -> TestSupport.shows(list.getWindow().getDecorView(), list.getString(R.string.tap_to_retry)));
        assertTrue(TestSupport.shows(list.getWindow().getDecorView(), list.getString(R.string.error_connection)));
        // Nothing loaded, so the adapter holds no rows under the error text.
        assertEquals(0, list.adapter.getCount());
    }
}
