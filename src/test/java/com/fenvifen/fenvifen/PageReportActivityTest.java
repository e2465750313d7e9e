/*
 * Exercises PageReportActivity, which receives a report type, the target's id as a string and its
 * name. Each send opens the category dialog, picks a row, triggers menuSend from the options menu
 * and waits for the activity to finish. Success messages are read from the text1 view of the
 * toast's own layout, while validation messages are read as plain toast text. The server's effect
 * is checked in the Store, for example a blocked group's membership.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** Reporting a group or a post (a user's report is the block of the profile tests). */
@RunWith(RobolectricTestRunner.class)
public class PageReportActivityTest {

    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        // The reporter is the signed-in "meutia"; the group test checks that this user is removed
        // from the reported group.
        me = TestSupport.signIn("meutia");
    }

    /** Opens the report screen as its callers do, picks the first category and sends. */
    private static PageReportActivity send(int type, int targetId, String targetName) {
        Intent intent = new Intent().putExtra("report_types", type).putExtra("target_id", String.valueOf(targetId))
                .putExtra("target_name", targetName);
        // visible() attaches the window, so the options menu used for menuSend has been created.
        PageReportActivity page = Robolectric.buildActivity(PageReportActivity.class, intent).setup().visible().get();
        page.findViewById(R.id.layKategori).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.menuSend, 0);
        // Finishing is the sign that the send went through; a refused send would hang here until
        // TestSupport.until gives up.
        TestSupport.until(page::isFinishing);
        return page;
    }

    private static String toast() {
        // Success toasts carry a custom layout, so their text is read from its text1 view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void groupAndPostAreReported() throws Exception {
        User owner = TestSupport.account("owner");
        Groups.Group group = Groups.of(store).add(store, "kopi", owner);
        group.members.add(me.id);
        PageReportActivity page = send(1, group.id, "kopi");
        // The group report's expected result code is 49.
        assertEquals(49, shadowOf(page).getResultCode());
        assertEquals("The group is blocked", toast());
        // Reporting with type 1 and a group id also drops the reporter from the group's members.
        assertTrue(!group.members.contains(me.id));

        Post post = Posts.of(store).add(store, owner, "spam spam");
        // Type 2 reports the post by its id, naming its author as the target.
        send(2, post.id, "owner");
        assertEquals("Thank you, your report is sent", toast());
    }

    /** A report without a category is refused; "Other" asks for a description, and is sent once it has one. */
    @Test
    public void categoryIsNeededAndOtherNeedsADescription() throws Exception {
        Post post = Posts.of(store).add(store, TestSupport.account("budi"), "buy followers");
        Intent intent = new Intent().putExtra("report_types", 2).putExtra("target_id", String.valueOf(post.id))
                .putExtra("target_name", "budi");
        PageReportActivity page = Robolectric.buildActivity(PageReportActivity.class, intent).setup().visible().get();
        shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.menuSend, 0);
        // Sending with no category shows the choose_category toast and sends nothing.
        assertEquals(page.getString(R.string.choose_category), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.layKategori).performClick();
        android.widget.ListView categories = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The last row, at position getCount() - 1, is the category that demands a description.
        categories.performItemClick(null, categories.getCount() - 1, 0);
        shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.menuSend, 0);
        assertEquals(page.getString(R.string.report_desc_warning), ShadowToast.getTextOfLatestToast());
        // Still open, because the missing description stopped the send.
        assertTrue(!page.isFinishing());

        ((android.widget.EditText) page.findViewById(R.id.inputKeterangan)).setText("a scam");
        shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.menuSend, 0);
        // With the description filled in, the same send goes through and the activity finishes.
        TestSupport.until(page::isFinishing);
        assertEquals("Thank you, your report is sent", toast());
    }
}
