/*
 * Builds the admin list from a JSON string passed in the group_admin extra instead of loading it
 * from the backend, while the follow actions go to the backend store. The action field is filled
 * from store.relation, so the first tap starts from the real relation between the two accounts.
 */
package com.fenvifen.fenvifen.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Json;
import backend.Store;
import backend.User;

/** A group's admins listed with a follow button each. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminsActivityTest {

    /** Following a public admin is sent at once; unfollowing asks first, then is sent. */
    @Test
    public void followAndUnfollowAnAdmin() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        User budi = TestSupport.account("budi");
        // There is one public admin, so the list should draw exactly one row.
        String admins = Json.write(List.of(Json.obj("id", budi.id, "username", "budi", "name", "Budi",
                "is_private", false, "action", store.relation(me, budi))));
        GroupAdminsActivity activity = Robolectric.buildActivity(GroupAdminsActivity.class,
                new Intent().putExtra("group_admin", admins)).setup().get();
        ListView list = activity.findViewById(R.id.list_member);
        TestSupport.untilDrawn(() -> list.getChildCount() == 1);
        assertTrue(TestSupport.shows(list, "@budi"));

        // For a public admin, the first tap follows at once with no dialog.
        list.getChildAt(0).findViewById(R.id.btnFollow).performClick();
        TestSupport.until(() -> store.follows(me, budi));
        // The second tap on the same row's button asks first, and the positive button then
        // confirms the unfollow.
        list.getChildAt(0).findViewById(R.id.btnFollow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.until(() -> !store.follows(me, budi));
        // After the unfollow, row 0's entry in followStatus is expected to be back at 0.
        assertEquals(0, activity.followStatus[0]);
    }
}
