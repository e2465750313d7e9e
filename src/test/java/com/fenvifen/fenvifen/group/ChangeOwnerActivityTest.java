/*
 * Checks that handing ownership from the settings screen reaches the backend. The owner picks an
 * admin in ChangeOwnerActivity, whose result is relayed to the settings screen, which saves the
 * change. budi is made both a member and an admin first so that he can appear in the list the
 * chooser shows. The change-ownership row is only tapped after it has become visible.
 */
package com.fenvifen.fenvifen.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.group.preset.ActivityEditPreset;
import com.fenvifen.fenvifen.helpers.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Groups;
import backend.Store;
import backend.User;

/** The owner hands a community to one of its admins from its settings. */
@RunWith(RobolectricTestRunner.class)
public class ChangeOwnerActivityTest {

    @Test
    public void ownerHandsTheGroupToAnAdmin() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        User budi = TestSupport.account("budi");
        Groups.Group kopi = Groups.of(store).add(store, "kopi", me);
        kopi.members.add(budi.id);
        kopi.admins.add(budi.id);
        // The settings screen is given is_update as 1, the group id, and the name under
        // nama_group.
        Intent intent = new Intent().putExtra("is_update", 1).putExtra("id_group", kopi.id).putExtra("nama_group", "kopi");
        ActivityEditPreset settings = Robolectric.buildActivity(ActivityEditPreset.class, intent).setup().get();
        View changeOwner = settings.findViewById(R.id.layChangeOwnerShip);
        TestSupport.untilDrawn(() -> changeOwner.getVisibility() == View.VISIBLE);

        assertTrue(TestSupport.scrolledTo(changeOwner, "Change ownership"));
        changeOwner.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        ChangeOwnerActivity choose = Robolectric.buildActivity(ChangeOwnerActivity.class, asked.intent).setup().get();
        ListView admins = choose.findViewById(R.id.list_member);
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(admins, "budi") != null);
        ((AppCompatCheckBox) TestSupport.rowShowing(admins, "budi").findViewById(R.id.chkInvite)).setChecked(true);
        // Checking budi's box alone finishes the chooser; there is no separate confirm step.
        assertTrue(choose.isFinishing());

        // The flag is cleared before the result is relayed, so the wait below can only be met by
        // the reload this save triggers.
        AppConstants.groupsLoaded = false;
        shadowOf(settings).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The save's answer asks for the user's groups again (UserProfile.groups, saved): wait for
        // that answer too, so it does not land in a later test.
        TestSupport.untilDrawn(() -> kopi.ownerId == budi.id && AppConstants.groupsLoaded);
        // The former owner must still be a member after the hand-over.
        assertTrue(Groups.isMember(kopi, me));
        // The request code used by the settings screen is pinned to 12, and receiveResult passed
        // that same code back with the result.
        assertEquals(12, asked.requestCode);
    }
}
