/*
 * Tests the "more groups" search screen for the query "kopi". setUp signs in a user and creates
 * three matching groups with one owner: the user is invited to the first, a member of the second
 * and waiting on a request to the third. open starts the screen and waits until all three rows are
 * loaded. tapButton renders a row through the adapter and clicks its action button, and confirm
 * presses the positive button of the newest dialog. The tests check that row actions reach the
 * server, that the editor picker returns a mention, and that a second page's group opens its
 * profile.
 */
package com.fenvifen.fenvifen.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Groups;
import backend.Store;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class MoreSearchGroupActivityTest {

    private Store store;
    private User me;
    /**
     * Each group holds the user's id in exactly one list (invited, members or pending), so each
     * row offers a different action.
     */
    private Groups.Group invited, joined, waiting;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
        User owner = TestSupport.account("pemilik");
        invited = Groups.of(store).add(store, "kopi undangan", owner);
        invited.invited.add(me.id);
        joined = Groups.of(store).add(store, "kopi anggota", owner);
        joined.members.add(me.id);
        waiting = Groups.of(store).add(store, "kopi tunggu", owner);
        waiting.pending.add(me.id);
    }

    /**
     * Waits for exactly three items, which matches only the three setUp groups; the paging test
     * adds more groups and so builds its own activity instead.
     */
    private static MoreSearchGroupActivity open(Intent intent) {
        MoreSearchGroupActivity activity = Robolectric.buildActivity(MoreSearchGroupActivity.class,
                intent.putExtra("query", "kopi")).setup().get();
        TestSupport.until(() -> activity.groupItems.size() == 3);
        return activity;
    }

    private static void tapButton(MoreSearchGroupActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_SearchResults);
        // getView with a null convertView inflates a fresh row bound to that position, so the
        // button can be clicked without the ListView laying out any children.
        activity.resultsAdapter.getView(position, null, list).findViewById(R.id.btnProsess).performClick();
    }

    /**
     * Casts to the support AlertDialog, so it serves only screens whose confirmation uses that
     * class.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** "More" groups: accept an invitation, leave a group, cancel a request, each on the server. */
    @Test
    public void rowsAcceptLeaveAndCancel() {
        MoreSearchGroupActivity activity = open(new Intent());
        // Row 0 is the invitation and is accepted without a dialog; rows 1 and 2, the membership
        // and the pending request, each need a confirmation after the tap.
        tapButton(activity, 0);
        tapButton(activity, 1);
        confirm();
        tapButton(activity, 2);
        confirm();
        // The server changes arrive asynchronously, so the test polls the shared group objects for
        // all three results together.
        TestSupport.until(() -> invited.members.contains(me.id) && !joined.members.contains(me.id)
                && !waiting.pending.contains(me.id));
    }

    /** As the composer's picker, a tapped group returns as a "group" mention. */
    @Test
    public void editorPickReturnsGroupMention() {
        // With is_from_editor the screen acts as a picker, so an item click sets a result and
        // finishes.
        MoreSearchGroupActivity activity = open(new Intent().putExtra("is_from_editor", true));
        ListView list = activity.findViewById(R.id.lv_SearchResults);
        // Only the position matters here; position 1 is the "kopi anggota" group.
        list.performItemClick(null, 1, 0);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("group", result.getStringExtra("type"));
        assertEquals("kopi anggota", result.getStringExtra("mention"));
        assertTrue(activity.isFinishing());
    }

    /** A group that came with the second page opens its own profile when tapped. */
    @Test
    public void groupFromTheSecondPageOpensItsProfile() throws Exception {
        // These 19 groups plus the three from setUp make 22 matches, so the first page holds 20
        // and the second adds 2.
        for (int i = 0; i < 19; i++) {
            Groups.of(store).add(store, "kopi " + i, me);
        }
        MoreSearchGroupActivity activity = Robolectric.buildActivity(MoreSearchGroupActivity.class,
                new Intent().putExtra("query", "kopi")).setup().get();
        ListView list = activity.findViewById(R.id.lv_SearchResults);
        TestSupport.until(() -> activity.groupItems.size() == 20 && !activity.isFetching);
        // The scroll listener is called directly with first visible 10, 10 visible and total 20,
        // so the last loaded row is on screen, which asks for the next page.
        shadowOf(list).getOnScrollListener().onScroll(list, 10, 10, 20);
        TestSupport.until(() -> activity.groupItems.size() == 22 && !activity.isFetching);
        // Position 21 is the last item, one of the two from the second page; its own name must
        // travel as the groupName extra.
        list.performItemClick(null, 21, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.groupItems.get(21).name, next.getStringExtra("groupName"));
    }
}
