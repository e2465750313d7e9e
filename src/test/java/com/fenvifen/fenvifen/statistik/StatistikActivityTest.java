/*
 * Opens the post statistics screen with the extras that a post card sends, and reads each tab's
 * fragment straight from the pager adapter. The first test sets up one up vote, one down vote and
 * one reshare, then checks that each tab's JSON list names the right user and that tab 1 shows the
 * right count line. The second test bookmarks a post and checks that the screen opens on tab 3,
 * where the favourites list names the bookmarker. fragment depends on instantiateItem returning
 * the adapter's own fragment for a position.
 */
package com.fenvifen.fenvifen.statistik;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** A post's statistics: who reshared, voted up and voted down, one tab each. */
@RunWith(RobolectricTestRunner.class)
public class StatistikActivityTest {

    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
    }

    @Test
    public void tabsListWhoResharedAndVoted() throws Exception {
        Post post = Posts.of(store).add(store, me, "hello");
        User ani = TestSupport.account("ani");
        User budi = TestSupport.account("budi");
        // votes maps a voter's id to true for an up vote and false for a down vote.
        post.votes.put(ani.id, true);
        post.votes.put(budi.id, false);
        // An empty-text post by budi marked as a reshare of the post makes budi its only resharer.
        Posts.of(store).add(store, budi, "").reshareOf = post.id;

        // As a card's vote count opens it.
        Intent intent = new Intent().putExtra("type", "statistikpostdetailvotesup").putExtra("title", "Votes up")
                .putExtra("statusId", post.id).putExtra("author", "meutia").putExtra("username", "meutia")
                .putExtra("voteUp", 1).putExtra("voteDown", 1);
        StatistikActivity activity = Robolectric.buildActivity(StatistikActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerHome);
        // Tab order: 0 reshares, 1 up votes, 2 down votes, 3 favourites.
        VoteUpFragment2 reshares = (VoteUpFragment2) fragment(activity, pager, 0);
        VoteStatisticFragment ups = (VoteStatisticFragment) fragment(activity, pager, 1);
        VoteDownFragment downs = (VoteDownFragment) fragment(activity, pager, 2);
        // Each tab loads its own list, so all three are waited for together before any is read.
        TestSupport.until(() -> reshares.results.length() == 1 && ups.votes.length() == 1 && downs.results.length() == 1);
        assertEquals("budi", reshares.results.optJSONObject(0).optString("username"));
        assertEquals("ani", ups.votes.optJSONObject(0).optString("username"));
        // budi is both the down voter and the resharer, so budi shows in two tabs.
        assertEquals("budi", downs.results.optJSONObject(0).optString("username"));

        // Tab 1 has one up voter, so its count line reads "1 " followed by the akun string.
        pager.setCurrentItem(1);
        assertEquals("1 " + activity.getString(R.string.akun), activity.descCountText.getText().toString());
    }

    /** A post only bookmarked opens on the favourites tab, which lists who bookmarked it. */
    @Test
    public void favouriteTabListsWhoBookmarked() throws Exception {
        Post post = Posts.of(store).add(store, me, "hello");
        Posts.of(store).bookmark(store, TestSupport.account("cici"), post);

        // As a card's counts open it.
        Intent intent = new Intent().putExtra("is_what", "favorite").putExtra("statusId", post.id)
                .putExtra("author", "meutia").putExtra("username", "meutia").putExtra("favorite", 1);
        StatistikActivity activity = Robolectric.buildActivity(StatistikActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerHome);
        // The is_what extra of "favorite" makes the screen start on tab 3.
        assertEquals(3, pager.getCurrentItem());
        VoteUpFragment favourites = (VoteUpFragment) fragment(activity, pager, 3);
        // The list only fills once cici's bookmark is loaded.
        TestSupport.until(() -> favourites.users.length() == 1);
        assertEquals("cici", favourites.users.optJSONObject(0).optString("username"));
        assertEquals("1 " + activity.getString(R.string.akun), activity.descCountText.getText().toString());
    }

    private static Fragment fragment(StatistikActivity activity, ViewPager pager, int position) {
        // Casting is needed because instantiateItem returns Object; for a position that is already
        // built, the adapter hands back the same fragment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }
}
