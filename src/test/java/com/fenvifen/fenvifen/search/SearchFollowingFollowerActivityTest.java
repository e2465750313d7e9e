/*
 * Drives SearchFollowingFollowerActivity under Robolectric against the test backend. Each test
 * signs in, sets up who follows whom in the Store, and starts the activity with "type", "username"
 * and "query" extras. It then waits until both the result JSON and the adapter have filled.
 * Finally it checks which people the search returns, or what a row's follow button shows and does
 * when tapped.
 */
package com.fenvifen.fenvifen.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.objects.ProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class SearchFollowingFollowerActivityTest {

    /** Searching one's following lists only the followed people who match. */
    @Test
    public void searchesWithinFollowing() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        // Two people are followed and a third exists unfollowed. With the query "kopi", tehman
        // fails the name match and kopiwati fails the following filter, so only kopiman remains. A
        // count of exactly 1 therefore shows that both filters apply.
        store.follow(me, TestSupport.account("kopiman"));
        store.follow(me, TestSupport.account("tehman"));
        TestSupport.account("kopiwati");
        SearchFollowingFollowerActivity activity = Robolectric.buildActivity(SearchFollowingFollowerActivity.class,
                new Intent().putExtra("type", "following").putExtra("username", "meutia").putExtra("query", "kopi"))
                .setup().get();
        // The wait needs the adapter count as well as the results array, so the assertions run
        // only once the adapter has caught up with the JSON and not merely once the answer has
        // arrived.
        TestSupport.until(() -> activity.results != null && activity.results.length() > 0 && activity.adapter.getCount() > 0);
        assertEquals(1, activity.results.length());
        assertEquals("kopiman", activity.results.optJSONObject(0).optString("username"));
    }

    /** A followed person found in one's following shows "Following", and a tap on it asks before unfollowing. */
    @Test
    public void followedPeopleShowFollowingAndATapAsksToUnfollow() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        // Only one followed person matches "kopi", so the single-row wait below has exactly one
        // row to wait for.
        store.follow(me, TestSupport.account("kopiman"));
        SearchFollowingFollowerActivity activity = Robolectric.buildActivity(SearchFollowingFollowerActivity.class,
                new Intent().putExtra("type", "following").putExtra("username", "meutia").putExtra("query", "kopi"))
                .setup().get();
        TestSupport.until(() -> activity.results != null && activity.adapter.getCount() == 1);
        // The row is built straight from the adapter with no view to recycle, so the test does not
        // depend on the ListView having laid out its children.
        View row = activity.adapter.getView(0, null, activity.listView);
        ProgressButton button = (ProgressButton) row.findViewById(R.id.btnFollow);
        assertEquals(activity.getString(R.string.following), button.getLabel());

        // A person already followed is not unfollowed at once: the tap must open a confirmation
        // that names the person.
        button.performClick();
        assertEquals(activity.getString(R.string.confirm_unfollow, "kopiman"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** While a follow is on its way, a tap on the button's label does nothing more (it asks nothing). */
    @Test
    public void aTapOnTheLabelWhileAFollowIsUnderWayDoesNothing() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        // The follow goes the other way here. Kopiman follows "meutia" but is not followed back,
        // so the "follower" search lists him with a plain "Follow" label.
        store.follow(TestSupport.account("kopiman"), me);
        SearchFollowingFollowerActivity activity = Robolectric.buildActivity(SearchFollowingFollowerActivity.class,
                new Intent().putExtra("type", "follower").putExtra("username", "meutia").putExtra("query", "kopi"))
                .setup().get();
        TestSupport.until(() -> activity.results != null && activity.adapter.getCount() == 1);
        View row = activity.adapter.getView(0, null, activity.listView);
        ProgressButton button = (ProgressButton) row.findViewById(R.id.btnFollow);
        assertEquals(activity.getString(R.string.follow), button.getLabel());

        // The first click starts the follow; the touches below land while it is still under way.
        button.performClick();
        // The tap goes to the inner title view rather than to the ProgressButton itself, as a
        // finger on the label would. It is a down and an up at the same moment and point (1, 1).
        View label = button.findViewById(R.id.btnTitle);
        long now = SystemClock.uptimeMillis();
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // No dialog of any kind may appear, neither an unfollow confirmation nor anything else,
        // from the label tap during the pending follow.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
