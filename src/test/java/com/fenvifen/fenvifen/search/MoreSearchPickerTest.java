/*
 * Checks that the user and stream search screens, opened as the composer's picker, answer with the
 * picked row's text and the mention type the composer expects. setUp creates an account "kopiman"
 * and a post tagged #kopi, so the query "kopi" finds one user and one stream. pick waits for a
 * loaded first item, clicks it and returns the result intent the activity set.
 */
package com.fenvifen.fenvifen.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Posts;
import backend.Store;
import backend.User;

/** The composer's @ and # pickers (MoreSearchUserActivity, MoreSearchStreamActivity) answer the types it inserts. */
@RunWith(RobolectricTestRunner.class)
public class MoreSearchPickerTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        TestSupport.account("kopiman");
        Posts.of(store).add(store, me, "pagi #kopi");
    }

    private static Intent pick(Activity activity) {
        ListView list = activity.findViewById(R.id.lv_SearchResults);
        // The adapter can be attached before its data arrives, so the wait also requires a count
        // above zero and a non-null first item.
        TestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getItem(0) != null);
        list.performItemClick(null, 0, 0);
        return shadowOf(activity).getResultIntent();
    }

    private static Intent editorIntent() {
        // Both screens get this same intent, with is_mention set to 1 alongside is_from_editor and
        // the query.
        return new Intent().putExtra("is_from_editor", true).putExtra("is_mention", 1).putExtra("query", "kopi");
    }

    @Test
    public void userPickReturnsAFollowerMention() {
        Intent result = pick(Robolectric.buildActivity(MoreSearchUserActivity.class, editorIntent()).setup().get());
        // The user picker answers "follower" as the type, with the plain username and no "@" as
        // the mention.
        assertEquals("follower", result.getStringExtra("type"));
        assertEquals("kopiman", result.getStringExtra("mention"));
    }

    @Test
    public void streamPickReturnsAStreamMention() {
        Intent result = pick(Robolectric.buildActivity(MoreSearchStreamActivity.class, editorIntent()).setup().get());
        assertEquals("stream", result.getStringExtra("type"));
        // The stream mention is the tag without its "#".
        assertEquals("kopi", result.getStringExtra("mention"));
    }
}
