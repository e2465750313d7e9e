/*
 * Tests the home timeline against the test backend, where the signed-in user follows one account.
 * The first test seeds followed, group and stranger posts. It checks the 20-item first page,
 * loading the older page through a simulated scroll, and that refresh starts again from the newest
 * page. The second test writes two tab rows into the app's tab table, so the activity builds a
 * home tab and a hashtag tab, and it checks that picking the second tab loads that stream.
 */
package com.fenvifen.fenvifen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.db.TimelineFragmentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Groups;
import backend.Posts;
import backend.Store;
import backend.User;

/** The home timeline: followed people's and groups' posts, refresh, older pages, tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTimelineActivityTest {

    private Store store;
    private User me;
    private User friend;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("me");
        friend = TestSupport.account("friend");
        // Following puts the friend's posts in the home feed. The stranger's post later covers the
        // unfollowed case.
        store.follow(me, friend);
    }

    private static HomeTimelineActivity start() {
        return Robolectric.buildActivity(HomeTimelineActivity.class,
                new Intent().putExtra("Linimasa", true)).setup().get();
    }

    @Test
    public void showsFollowedAndGroupPostsRefreshesAndLoadsOlderPages() throws Exception {
        User stranger = TestSupport.account("stranger");
        Groups.Group club = Groups.of(store).add(store, "club", stranger);
        // Membership alone puts the club's group post in the feed, even though the stranger is not
        // followed.
        club.members.add(me.id);
        Posts posts = Posts.of(store);
        posts.add(store, stranger, "not for me");
        posts.add(store, stranger, "club news").groupId = club.id;
        // 25 friend posts plus the club post make 26, more than one page of 20.
        for (int i = 1; i <= 25; i++) {
            posts.add(store, friend, "friend post " + i);
        }

        HomeTimelineActivity activity = start();
        TimelineFragment fragment = activity.timelineFragments.get(0);
        TestSupport.until(() -> fragment.statusItems.length() == 20);
        fragment.listView.setSelection(0);
        // The last post added is the newest, so it heads the first page.
        TestSupport.until(() -> TestSupport.shows(fragment.listView, "friend post 25"));

        // Scrolling to the end (the test reports the scroll to the list's listener)
        // asks for the page below the oldest shown post.
        fragment.listView.onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible row 12 plus 10 visible rows equals the total of 22, so the listener sees
        // the end of the list and asks for the older page.
        fragment.listView.onScroll(fragment.listView, 12, 10, 22);
        // The older page adds the remaining 6, five friend posts and the club post: 20 + 6 = 26.
        TestSupport.until(() -> fragment.statusItems.length() == 26);
        // The club post was added before every friend post, so it is the oldest and sits last, at
        // index 25.
        assertEquals("club news", fragment.statusItems.optJSONObject(25).optString("text"));
        // The stranger's post outside any group never appears, on either page.
        assertFalse(fragment.statusItems.toString().contains("not for me"));

        // Pull to refresh starts again from the newest page, the new post on top.
        posts.add(store, friend, "fresh news");
        fragment.onRefresh();
        TestSupport.until(() -> "fresh news".equals(fragment.statusItems.optJSONObject(0).optString("text")));
        // Refresh replaces the list with one page of 20 rather than adding to the 26 already
        // loaded.
        assertEquals(20, fragment.statusItems.length());
    }

    @Test
    public void hashtagTabShowsItsStreamWhenSelected() throws Exception {
        Posts posts = Posts.of(store);
        posts.add(store, friend, "plain post");
        // The stream's id is used both in the tab row id, 2000 plus the id, and as that tab's
        // fragment id.
        Posts.Stream jazz = posts.stream(store, "jazz", true);
        posts.add(store, TestSupport.account("player"), "live tonight #jazz");
        // Order 0 and 1 put the home tab first and the hashtag tab at index 1 of
        // timelineFragments.
        addTab(1L, "$home", "", 0, 0);
        addTab(2000L + jazz.id, "$CustomHashtag", "jazz", jazz.id, 1);

        HomeTimelineActivity activity = start();
        assertEquals(2, activity.timelineFragments.size());
        TimelineFragment hashtag = activity.timelineFragments.get(1);
        // The tab strip is the tab layout's first child, and its second child is the hashtag tab,
        // labelled with a # prefix.
        LinearLayout strip = (LinearLayout) activity.tabLayout.getChildAt(0);
        assertTrue(TestSupport.shows(strip.getChildAt(1), "#jazz"));

        strip.getChildAt(1).performClick();
        // Only the one post containing #jazz belongs to the stream.
        TestSupport.until(() -> hashtag.statusItems.length() == 1);
        // The click also moves the pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pagerHome)).getCurrentItem());
        assertEquals("live tonight #jazz", hashtag.statusItems.optJSONObject(0).optString("text"));
        // The home tab's own answer is not ordered with the hashtag tab's.
        TestSupport.until(() -> activity.timelineFragments.get(0).statusItems.toString().contains("plain post"));
    }

    /** A home tab row as the timeline settings store it. */
    private static void addTab(long id, String tag, String title, int fragmentId, int order) {
        TimelineFragmentInfo tab = new TimelineFragmentInfo();
        tab.setId(id);
        tab.setFragment_id(fragmentId);
        tab.setParent_id(0);
        tab.setOrder(order);
        tab.setTitle(title);
        tab.setUsed(true);
        tab.setTAG(tag);
        tab.setMODE(100);
        // insertOrReplace lets a row be written again under the same id without a duplicate
        // failure.
        FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().insertOrReplace(tab);
    }
}
