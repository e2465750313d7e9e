/*
 * Robolectric tests for the activity feed on HomeNotifikasi's second tab, run against a backend
 * Store where store.notify records an action by another account aimed at me. The fragment keeps
 * two parallel lists: activities holds one row per grouped action, and items holds the
 * TargetListView sheet with that row's targets. Tapping a row expands a bottom sheet that shows
 * its targets. The tests drive the feed through adapter views, the filter dialog, onLoadMore and
 * onRefresh, and check the activities the feed starts.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.mvp.activity.AktifitasListActor;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.mvp.view.custom.TargetListView;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import backend.Json;
import backend.Store;
import backend.User;

/** The own activity feed (HomeNotifikasi's second tab). */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest {
    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("alice");
    }

    /**
     * What I did, one row per kind: my follows of three people show in one row whose tap opens
     * the sheet of its targets (a target opens its profile); the type filter keeps my votes only.
     */
    @Test
    public void feedShowsTargetsAndFiltersByType() throws Exception {
        for (String name : new String[] {"bob", "carol", "dave"}) {
            // Three follows from different accounts; they are expected to merge into one row.
            store.notify(TestSupport.account(name), me, 6, "follow_user", "follow", "@alice follows you");
        }
        store.notify(TestSupport.account("erin"), me, 11, "upvote", "votes", "@alice voted your post up");
        HomeNotifikasi home = Robolectric.buildActivity(HomeNotifikasi.class, new Intent()).setup().get();
        ActivitiesFragment feed = home.komunitasFragment;
        // The three follows form one row and the upvote another, so there are two rows.
        TestSupport.until(() -> feed.activities.size() == 2);
        // the feed is the second tab
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The row view is built from the adapter; the next lines check that its tap shows the
        // second sheet, items.get(1), and hides the first.
        feed.adapter.getView(2, null, feed.listView).findViewById(R.id.relative_content_activities).performClick();
        TestSupport.untilDrawn(() -> feed.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        TargetListView sheet = feed.items.get(1);
        assertTrue(sheet.isShown() && !feed.items.get(0).isShown());
        // The sheet shows dave's name and a "+2" row; its child at index 1 opens carol's profile.
        assertTrue(TestSupport.shows(sheet, "@dave") && TestSupport.shows(sheet, "+2"));
        sheet.getChildAt(1).findViewById(R.id.linear_layout_img_text).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("carol", next.getStringExtra("username"));

        home.tabLayout.getTabAt(1).select();
        // With the feed's tab selected, the sort menu item opens the filter dialog.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sort));
        View apply = feed.filterDialog.findViewById(R.id.apply_filter);
        ListView types = TestSupport.find(feed.filterDialog.getWindow().getDecorView(), ListView.class);
        // the footer reads Apply; a row shows its check box alone, without a blank apply line
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(apply, "Apply"));
        // A type row hides its apply_filter view; only the footer shows Apply.
        assertEquals(View.GONE, types.getAdapter().getView(0, null, types).findViewById(R.id.apply_filter).getVisibility());
        types.getAdapter().getView(3, null, types).findViewById(R.id.check_box_filter).performClick();
        apply.performClick();
        // After apply, only the row whose filter is "votes" remains.
        TestSupport.until(() -> feed.activities.size() == 1 && "votes".equals(feed.activities.get(0).filter));

        // the filter opened again and closed without apply stays: a pull still lists my votes only
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sort));
        feed.filterDialog.cancel();
        // Idling lets the cancel take effect before the pull refresh runs.
        shadowOf(Looper.getMainLooper()).idle();
        feed.onRefresh();
        TestSupport.until(() -> feed.items.size() > 0);
        // The refresh still uses the applied filter, so one row remains.
        assertEquals(1, feed.activities.size());
    }

    /** Scrolled to its end, the feed appends the next page of rows and their target sheets. */
    @Test
    public void feedLoadsTheNextPage() throws Exception {
        for (int i = 0; i < 21; i++) {
            // Each upvote has its own post id (1000 + i), so the 21 stay separate rows.
            store.notify(TestSupport.account("p" + i), me, 11, "upvote", "votes", "@alice voted your post up").post =
                    Json.obj("id", 1000 + i);
        }
        HomeNotifikasi home = Robolectric.buildActivity(HomeNotifikasi.class, new Intent()).setup().get();
        ActivitiesFragment feed = home.komunitasFragment;
        // The first load shows 20 rows; onLoadMore fetches the 21st.
        TestSupport.until(() -> feed.activities.size() == 20);
        feed.listView.onLoadMore();
        TestSupport.until(() -> feed.activities.size() == 21);
        // Each appended row brings its own target sheet, so items grows with activities.
        assertEquals(21, feed.items.size());
    }

    /** The sheet's last row ("+2") opens the list of everyone the activity reached. */
    @Test
    public void sheetOpensTheFullListOfTargets() throws Exception {
        for (String name : new String[] {"bob", "carol", "dave"}) {
            store.notify(TestSupport.account(name), me, 6, "follow_user", "follow", "@alice follows you");
        }
        HomeNotifikasi home = Robolectric.buildActivity(HomeNotifikasi.class, new Intent()).setup().get();
        ActivitiesFragment feed = home.komunitasFragment;
        TestSupport.until(() -> feed.items.size() == 1);
        // Child 3 is the sheet's last row, the "+2" one that opens the full list.
        feed.items.get(0).getChildAt(3).findViewById(R.id.linear_layout_img_text).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AktifitasListActor.class.getName(), next.getComponent().getClassName());

        AktifitasListActor all = Robolectric.buildActivity(AktifitasListActor.class, next).setup().get();
        ListView people = all.findViewById(R.id.ptr_listview);
        // Footer views are subtracted, so only the three people rows are counted.
        TestSupport.until(() -> people.getAdapter().getCount() - people.getFooterViewsCount() == 3);
        TestSupport.untilDrawn(() -> TestSupport.shows(people, "bob"));
    }
}
