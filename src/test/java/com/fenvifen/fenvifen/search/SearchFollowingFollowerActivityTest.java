package com.fenvifen.fenvifen.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenvifen.fenvifen.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class SearchFollowingFollowerActivityTest {

    /** Searching one's following lists only the followed people who match. */
    @Test
    public void searchesWithinFollowing() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        store.follow(me, TestSupport.account("kopiman"));
        store.follow(me, TestSupport.account("tehman"));
        TestSupport.account("kopiwati");
        SearchFollowingFollowerActivity activity = Robolectric.buildActivity(SearchFollowingFollowerActivity.class,
                new Intent().putExtra("type", "following").putExtra("username", "meutia").putExtra("query", "kopi"))
                .setup().get();
        TestSupport.until(() -> activity.results != null && activity.results.length() > 0 && activity.adapter.getCount() > 0);
        assertEquals(1, activity.results.length());
        assertEquals("kopiman", activity.results.optJSONObject(0).optString("username"));
    }
}
