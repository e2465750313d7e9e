/*
 * Tests the nested search screen with 14 posts containing "kopi" and an account "kopiman". setUp
 * submits "kopi" through the search view and waits until loading ends and the post section holds 3
 * children, so each test starts from the mixed result with every section. The tests then check a
 * private group that has a quick pass, opening a post, the settings answer that narrows the search
 * to posts, paging on scroll, and the empty text for a word nothing contains.
 */
package com.fenvifen.fenvifen.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.mvp.activity.QuickPassActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import backend.Communities;
import backend.Groups;
import backend.Posts;
import backend.Store;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class NestedSearchActivityTest {

    private NestedSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        for (int i = 0; i < 14; i++) {
            Posts.of(store).add(store, me, "kopi " + i);
        }
        TestSupport.account("kopiman");
        activity = Robolectric.buildActivity(NestedSearchActivity.class).setup().get();
        activity.searchView.setQuery("kopi", true);
        // The mixed view shows 3 posts although 14 match; the rest come only once the search is
        // narrowed to posts.
        TestSupport.until(() -> !activity.isLoading && activity.postResultContainer.getChildCount() == 3);
    }

    /** Joining a private group found here that has a quick-pass password asks for the password instead. */
    @Test
    public void privateGroupWithAQuickPassAsksForIt() throws Exception {
        Store store = BackendServer.shared().store();
        // Owned by another account, so the signed-in user is not a member; visibility 1 with a
        // quick-pass id and password on the community extra is the private case under test.
        Groups.Group hidden = Groups.of(store).add(store, "kopi rahasia", store.userByName("kopiman"));
        hidden.visibility = 1;
        Communities.of(store).extra(hidden).quickPass = "KP7QX";
        Communities.of(store).extra(hidden).quickPassword = "arabika";
        // "rahasia" matches this group alone, so the group container must end with one row.
        activity.searchView.setQuery("rahasia", true);
        TestSupport.until(() -> !activity.isLoading && activity.groupResultContainer.getChildCount() == 1);

        // Group names are shown with a leading "+".
        assertTrue(TestSupport.shows(activity.groupResultContainer.getChildAt(0).findViewById(R.id.relKonten), "+kopi rahasia"));
        activity.groupResultContainer.getChildAt(0).findViewById(R.id.btnProsess).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickPassActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the quick-pass id, not the password.
        assertEquals("KP7QX", next.getStringExtra("quickpass_id"));
    }

    /** Every section for a word; a post opens; settings narrow to posts, which page on. */
    @Test
    public void sectionsSettingsAndPaging() {
        assertTrue(activity.userResultContainer.getChildCount() > 0);
        assertFalse(TestSupport.shows(activity.getWindow().getDecorView(), activity.getString(R.string.there_is_no_data_)));
        activity.postResultContainer.getChildAt(0).performClick();
        assertEquals(PostDetailActivityLite.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(NestedSearchSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // receiveResult delivers the settings screen's answer as a RESULT_OK: posts only, with the
        // "everyone" filter.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK,
                new Intent().putExtra("type_selected", NestedSearchActivity.typePost).putExtra("filter_selected", "everyone"));
        // Narrowed to posts, the first page shows 10 of the 14 posts and the subtitle names the
        // post search.
        TestSupport.until(() -> !activity.isLoading && activity.postResultContainer.getChildCount() == 10);
        assertEquals(activity.getString(R.string.pencarian_post), activity.getSupportActionBar().getSubtitle());

        // scrolled to the end of the list, the next page loads (Robolectric draws no frame, which
        // would tell the scroll listeners)
        TestSupport.untilDrawn(() -> activity.postResultContainer.getHeight() > activity.resultScroll.getHeight());
        activity.resultScroll.scrollTo(0, Integer.MAX_VALUE);
        // The observer's scroll-changed dispatch is not public, so ReflectionHelpers calls it
        // after the scrollTo.
        ReflectionHelpers.callInstanceMethod(activity.resultScroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        // The next page adds the remaining 4 posts, making 14.
        TestSupport.until(() -> !activity.isLoading && activity.postResultContainer.getChildCount() == 14);

        // a word nothing holds: the empty text says so
        activity.searchView.setQuery("teh", true);
        // Waits on the suggestion load as well as the search, so the empty text is read only after
        // both have finished.
        TestSupport.until(() -> !activity.isLoading && !activity.isSuggestionLoading && activity.emptyText.isShown());
        assertEquals(activity.getString(R.string.there_is_no_data_), activity.emptyText.getText().toString());
    }
}
