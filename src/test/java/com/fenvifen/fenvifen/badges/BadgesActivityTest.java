/*
 * Checks the badges screen and its detail screen against the in-process backend. One follow gives
 * the viewed user a single Followers badge. The grid loads it asynchronously, a tap opens
 * DetailBadgesActivity with that badge's levels, and the level row must show on screen.
 */
package com.fenvifen.fenvifen.badges;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import backend.User;

/** A user's badges and one badge's levels. */
@RunWith(RobolectricTestRunner.class)
public class BadgesActivityTest {

    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        // Each test runs signed in as meutia.
        me = TestSupport.signIn("meutia");
    }

    @Test
    public void badgesAreListedAndOneOpensItsDetail() throws Exception {
        User budi = TestSupport.account("budi");
        // One follower for budi, so the server gives budi one badge, Followers, with level
        // Followers 1.
        store.follow(me, budi);

        // As the profile's badges row opens it.
        BadgesActivity activity = Robolectric.buildActivity(BadgesActivity.class, new Intent()
                .putExtra("user_name", "budi").putExtra("user_id", String.valueOf(budi.id))).setup().get();
        // The list loads on another thread; the grid's adapter count tells when the answer has
        // arrived.
        TestSupport.until(() -> activity.activityAdapter.getCount() == 1);
        assertEquals("Followers", activity.activityBadges.optJSONObject(0).optString("badge_title"));

        // Taps the first grid cell, which starts the detail screen; its intent is captured on the
        // next line.
        activity.activityGrid.performItemClick(activity.activityGrid.getChildAt(0), 0, 0);
        DetailBadgesActivity detail = Robolectric.buildActivity(DetailBadgesActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // results stays null until the server answers.
        TestSupport.until(() -> detail.results != null);
        assertEquals(1, detail.results.length());
        assertEquals("Followers 1", detail.results.optJSONObject(0).optString("level_name"));
        // the level's row shows, though the server gives it no date
        TestSupport.untilDrawn(() -> TestSupport.shows(detail.getWindow().getDecorView(), "Followers 1"));
    }
}
