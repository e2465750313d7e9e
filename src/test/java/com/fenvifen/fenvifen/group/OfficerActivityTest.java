/*
 * Drives the officer screen through Robolectric against the in-process backend. A group is created
 * with the signed-in user as owner and a second account as member, and the screen is opened for
 * that member through intent extras. Saving with no text must raise the local empty-input toast at
 * once. Saving a whitespace label must wait for the asynchronous answer, leave the screen open and
 * store no officer.
 */
package com.fenvifen.fenvifen.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import backend.Communities;
import backend.Groups;
import backend.Store;
import backend.User;

/** An officer label: an empty one is not sent; one the server refuses keeps the screen open with its message. */
@RunWith(RobolectricTestRunner.class)
public class OfficerActivityTest {

    @Test
    public void emptyLabelIsNotSentAndARefusedOneShowsTheServersMessage() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        User budi = TestSupport.account("budi");
        Groups.Group kopi = Groups.of(store).add(store, "kopi", me);
        kopi.members.add(budi.id);
        // Both ids go in as decimal strings made with String.valueOf, not as numbers.
        Intent intent = new Intent().putExtra("username", "budi").putExtra("user_id", String.valueOf(budi.id))
                .putExtra("group_name", "kopi").putExtra("group_id", String.valueOf(kopi.id));
        OfficerActivity officer = Robolectric.buildActivity(OfficerActivity.class, intent).setup().get();
        // The menu handler is called directly with a fake item carrying the save id, so no menu
        // has to be inflated or tapped.
        officer.onOptionsItemSelected(new RoboMenuItem(R.id.save_officer));
        // This is asserted without waiting, so the untouched label is rejected before any request
        // is made.
        assertEquals(officer.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) officer.findViewById(R.id.txtOfficerLabel)).setText("   ");
        officer.onOptionsItemSelected(new RoboMenuItem(R.id.save_officer));
        // Whitespace gets past the local empty check, so this polls until the asynchronous reply's
        // message is the latest toast.
        TestSupport.untilDrawn(() -> "An officer needs a label".equals(ShadowToast.getTextOfLatestToast()));
        // The screen still open shows the refusal did not close it.
        assertFalse(officer.isFinishing());
        // The community's officer list, read straight from the backend, is still empty.
        assertTrue(Communities.of(store).extra(kopi).officers.isEmpty());
    }
}
