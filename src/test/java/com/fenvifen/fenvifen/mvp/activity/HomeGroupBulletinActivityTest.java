/*
 * Walks from a group's profile to its bulletin board. The group has one pinned post, one unpinned
 * post and a pinned senggolan; the profile header pages through the pins, its last page opens
 * HomeGroupBulletinActivity, whose post tab must show only the pinned post and whose senggolan tab
 * the pinned event.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.mvp.view.custom.AnnouncementView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Communities;
import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** A group's bulletin board: its pinned posts in the profile header, then all pinned posts and senggolan. */
@RunWith(RobolectricTestRunner.class)
public class HomeGroupBulletinActivityTest {

    @Test
    public void pinnedPostsAndSenggolanFromTheProfileHeader() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        User budi = TestSupport.account("budi");
        Groups.Group kopi = Groups.of(store).add(store, "kopi", budi);
        // budi creates the group and me is added as member.
        kopi.members.add(me.id);
        Post pinned = Posts.of(store).add(store, budi, "rapat jumat");
        pinned.groupId = kopi.id;
        // Pinning is by post id in the group's sticky list; the senggolan below is pinned the same
        // way through its postId.
        kopi.sticky.add(pinned.id);
        // pinned with a background colour only: its page keeps the white default for the text
        Communities.of(store).extra(kopi).stickyColors.put(pinned.id, new String[] {"", "#FF9800"});
        // Left unpinned, so the board must not show it.
        Posts.of(store).add(store, budi, "obrolan biasa").groupId = kopi.id;
        kopi.sticky.add(TestSupport.senggolan(budi, kopi, "kopdar").postId);
        // Cleared so the profile loads its own data instead of a static value left by an earlier
        // test.
        GroupProfileActivity.profileData = null;
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class,
                new Intent().putExtra("groupName", "kopi")).setup().get();
        View root = profile.getWindow().getDecorView();
        // Waits until the announcement pager holds more than one page view, so paging can begin.
        TestSupport.untilDrawn(() -> TestSupport.find(root, AnnouncementView.class) != null && TestSupport.find(root, AnnouncementView.class).holder.pager.getChildCount() > 1);
        ViewPager pages = TestSupport.find(root, AnnouncementView.class).holder.pager;
        // The newest pin, the senggolan, is the first page: the user swipes to the post's, and scrolls the header up.
        pages.setCurrentItem(1, false);
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(pages, "rapat jumat"));
        // The last page is the one that leads to the board.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        TestSupport.untilDrawn(() -> pages.findViewById(R.id.rel_more_bulletin) != null);
        View more = null;
        // The pager keeps neighbouring pages as children, each with its own more row, so the child
        // whose row is visible is the one clicked; were several visible, the last would win.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).findViewById(R.id.rel_more_bulletin).getVisibility() == View.VISIBLE) {
                more = pages.getChildAt(i);
            }
        }
        more.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(HomeGroupBulletinActivity.class.getName(), next.getComponent().getClassName());

        HomeGroupBulletinActivity board = Robolectric.buildActivity(HomeGroupBulletinActivity.class, next).setup().get();
        TestSupport.untilDrawn(() -> TestSupport.shows(board.postFragment.getView(), "rapat jumat"));
        assertFalse(TestSupport.shows(board.postFragment.getView(), "obrolan biasa"));
        ((ViewPager) board.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // Once the second tab is chosen, the senggolan fragment must show the pinned event.
        TestSupport.untilDrawn(() -> TestSupport.shows(board.senggolanFragment.getView(), "kopdar"));
        // The tab strip must be visible on the board.
        assertTrue(board.findViewById(R.id.tab_layout).getVisibility() == View.VISIBLE);
    }
}
