package com.fenvifen.fenvifen.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Groups;
import backend.Posts;
import backend.Store;
import backend.User;

/** Trending and the explore top lists (TrendingActivity, MoreGroupActivity, MoreStreamActivity). */
@RunWith(RobolectricTestRunner.class)
public class TopListsTest {

    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
        User other = TestSupport.account("kopiman");
        Posts.of(store).add(store, other, "ngopi pagi #kopi");
    }

    private static void tapButton(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.btnProsess).performClick();
    }

    @Test
    public void trendingShowsItsSections() {
        TrendingActivity activity = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        TestSupport.until(() -> activity.trendingItems.length() > 0);
        assertTrue(activity.trendingItems.toString().contains("ngopi pagi #kopi"));
        // Robolectric's window is not in touch mode, so the list keeps a footer selected and scrolls the post up out of the window.
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(activity.getWindow().getDecorView(), "ngopi pagi"));
        assertTrue(TestSupport.scrolledTo(activity.findViewById(R.id.relative_user_trending), "@kopiman"));
    }

    /** "More" brings the next trending page, not the first again; the viewer is not among the trending people. */
    @Test
    public void trendingMoreBringsTheNextPageWithoutTheViewer() {
        for (int i = 0; i < 11; i++) {
            Posts.of(store).add(store, store.userByName("kopiman"), "teh sore " + i);
        }
        TrendingActivity activity = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        TestSupport.until(() -> activity.trendingItems.length() == 1);
        JSONArray people = activity.trendingItems.optJSONObject(0).optJSONArray("trending_users");
        assertEquals(1, people.length());
        assertEquals("kopiman", people.optJSONObject(0).optString("username"));

        activity.moreText.performClick();
        TestSupport.until(() -> activity.trendingItems.length() == 2);
        assertEquals(2, activity.trendingItems.optJSONObject(1).optJSONArray("trending_posts").length());
    }

    /** "More" on the last page stops its spinner and says nothing of empty data over the list. */
    @Test
    public void trendingMoreOnTheLastPageStopsWithoutEmptyData() {
        TrendingActivity activity = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        TestSupport.until(() -> activity.trendingItems.length() == 1);
        activity.moreText.performClick();
        TestSupport.until(() -> activity.progressBar.getVisibility() == View.GONE);
        assertFalse(TestSupport.shows(activity.getWindow().getDecorView(), activity.getString(R.string.empty_data)));
    }

    /** "More" that fails (the server refuses a stale seal) comes back, and a second tap brings the page that failed. */
    @Test
    public void trendingMoreThatFailsCanBeTappedAgain() {
        for (int i = 0; i < 11; i++) {
            Posts.of(store).add(store, store.userByName("kopiman"), "teh sore " + i);
        }
        TrendingActivity activity = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        TestSupport.until(() -> activity.trendingItems.length() == 1);
        FenvifenApplication.getInstance().setServerTime("1000");
        activity.moreText.performClick();
        TestSupport.until(() -> activity.moreText.getVisibility() == View.VISIBLE && activity.progressBar.getVisibility() == View.GONE);

        FenvifenApplication.getInstance().setServerTime(String.valueOf(Store.now()));
        activity.moreText.performClick();
        TestSupport.until(() -> activity.trendingItems.length() == 2);
        assertEquals(2, activity.trendingItems.optJSONObject(1).optJSONArray("trending_posts").length());
    }

    @Test
    public void topGroupIsJoinedFromItsRow() {
        Groups.Group group = Groups.of(store).add(store, "kopi lovers", store.userByName("kopiman"));
        group.joinPolicy = 1;
        MoreGroupActivity activity = Robolectric.buildActivity(MoreGroupActivity.class).setup().get();
        TestSupport.until(() -> activity.groups != null && activity.groups.length() == 1);
        ListView list = activity.findViewById(R.id.ptr_listview);
        assertEquals("1 Member", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtBottom)).getText().toString());
        tapButton(activity.findViewById(R.id.ptr_listview), 0);
        // The button shows joined at once; wait for the answer to be taken in (the row's flag), not only the server.
        TestSupport.until(() -> group.members.contains(me.id) && activity.groups.optJSONObject(0).optInt("is_member") == 1);
    }

    @Test
    public void topStreamIsFavouritedFromItsRow() {
        MoreStreamActivity activity = Robolectric.buildActivity(MoreStreamActivity.class).setup().get();
        TestSupport.until(() -> activity.streams != null && activity.streams.length() == 1);
        tapButton(activity.findViewById(R.id.ptr_listview), 0);
        // The button shows favourited at once; wait for the answer to be taken in (the row's flag), not only the server.
        TestSupport.until(() -> Posts.of(store).stream(store, "kopi", false).fans.contains(me.id)
                && activity.streams.optJSONObject(0).optBoolean("is_favorite"));
    }
}
