/*
 * Covers the place screens. LocationTimelineActivity, given a "spot_id" and a "location_name",
 * shows the place with a short list of its newest posts. Its load-more button starts
 * LocTimelinePagerActivity, whose LocationTimelineFragment pages through every post at the place.
 * The second test follows the pager's button into NewPostActivity and checks that the post sent is
 * a check-in at the spot. Screens load in the background, so each step waits through
 * TestSupport.until.
 */
package com.fenvifen.fenvifen.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.location.timeline.LocTimelinePagerActivity;
import com.fenvifen.fenvifen.location.timeline.LocationTimelineFragment;
import com.fenvifen.fenvifen.objects.LoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** A place's timeline: the place with its newest posts, then all of them page by page. */
@RunWith(RobolectricTestRunner.class)
public class LocationTimelineActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        // Both location permissions are granted on the application before any activity in either
        // test is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void placeShowsItsPostsAndPagesThroughThem() throws Exception {
        TestSupport.signIn("me");
        User walker = TestSupport.account("walker");
        Posts posts = Posts.of(store);
        // The spot is registered in posts.spots under the id the store hands out, and posts point
        // at it by setting spotId.
        Posts.Spot cafe = new Posts.Spot(store.nextId("spot"), "Kopi Corner", "Jl. Kopi 1", -6.2, 106.8, 0);
        posts.spots.put(cafe.id, cafe);
        // "elsewhere" has no spotId, so it must not count among the place's posts.
        posts.add(store, walker, "elsewhere");
        for (int i = 1; i <= 25; i++) {
            posts.add(store, walker, "at the cafe " + i).spotId = cafe.id;
        }

        // As a card's place opens it.
        LocationTimelineActivity place = Robolectric.buildActivity(LocationTimelineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationTimelineActivity.class)
                        .putExtra("spot_id", cafe.id).putExtra("location_name", "Kopi Corner")).setup().get();
        // The preview has three children, with the newest post "at the cafe 25" among them.
        TestSupport.until(() -> place.itemViewLayout.getChildCount() == 3);
        assertTrue(TestSupport.shows(place.itemViewLayout, "at the cafe 25"));
        assertTrue(TestSupport.shows(place.findViewById(R.id.layTextPostCount), "Check-ins"));
        // The intent passes only the name, so the address must come from the stored spot.
        assertEquals("Jl. Kopi 1", place.locationAddress);
        // The place has more posts than the preview shows, so the load-more button stays visible.
        assertEquals(View.VISIBLE, place.loadMoreButton.getVisibility());

        place.loadMoreButton.performClick();
        Intent intent = shadowOf(place).getNextStartedActivity();
        LocTimelinePagerActivity all = Robolectric.buildActivity(LocTimelinePagerActivity.class, intent).setup().get();
        // The fragment is reached through the static getInstance, and the wait covers the time
        // before the pager has made one.
        TestSupport.until(() -> LocationTimelineFragment.getInstance() != null);
        LoadMoreListView list = (LoadMoreListView) LocationTimelineFragment.getInstance().getView().findViewById(R.id.ptr_listview);
        TestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        // Scrolling to the end (the test reports the scroll to the list's listener)
        // asks for the posts below the last one shown, until all are shown.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Each pass reports the last five shown rows as visible, for example onScroll(list, 5, 5,
        // 10) at ten rows, and waits for the count to grow. The loop ends once the adapter holds
        // 26 rows.
        for (int shown = list.getAdapter().getCount(); shown < 26; shown = list.getAdapter().getCount()) {
            int before = shown;
            list.onScroll(list, shown - 5, 5, shown);
            TestSupport.until(() -> list.getAdapter().getCount() > before);
        }
        assertTrue(TestSupport.shows(list, "at the cafe"));
    }

    @Test
    public void checkInFromThePlacePostsThere() throws Exception {
        TestSupport.signIn("me");
        // No posts exist yet in this test, so the single post sent ends up as post(1).
        Posts.Spot cafe = new Posts.Spot(store.nextId("spot"), "Kopi Corner", "Jl. Kopi 1", -6.2, 106.8, 0);
        Posts.of(store).spots.put(cafe.id, cafe);
        LocTimelinePagerActivity place = Robolectric.buildActivity(LocTimelinePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocTimelinePagerActivity.class)
                        .putExtra("spot_id", cafe.id).putExtra("location_name", "Kopi Corner")).setup().get();
        // The pager's floating button starts the editor, and the started intent is built into
        // NewPostActivity, as a tap would.
        place.findViewById(R.id.fab).performClick();
        NewPostActivity editor = Robolectric.buildActivity(NewPostActivity.class,
                shadowOf(place).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.textPost)).setText("here now");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        // The post's answer is taken in (the draft dropped) before the test ends, so it lands in no later test.
        TestSupport.until(() -> Posts.of(store).posts.size() == 1
                && FenvifenApplication.getInstance().getDraftDao().count() == 0);
        Post post = Posts.of(store).post(1);
        // The spot id and the check-in flag show the editor carried the place from the pager's
        // intent into the post sent.
        assertEquals(cafe.id, post.spotId);
        assertTrue(post.checkIn);
    }
}
