/*
 * Runs the community settings screen end to end against the test backend, in one test whose steps
 * depend on running in order. Setup creates a group owned by the signed-in user with join policy 1
 * and a quick pass on its community record. The screen is opened in update mode, each policy
 * change is confirmed through the latest dialog, and the result is polled on the backend's group
 * object. The quick-pass and delete screens are built from the intents the settings screen
 * started, so each step also checks the extras handed along.
 */
package com.fenvifen.fenvifen.group.preset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.mvp.activity.CreateQuickPass;
import com.fenvifen.fenvifen.mvp.activity.DeleteCommunityActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.locationpicker.view.LocationPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Communities;
import backend.Groups;
import backend.Store;
import backend.User;

/** A community's settings: join, post and visibility policies, its quick pass, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditPresetTest {

    private Store store;
    private Groups.Group kopi;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        kopi = Groups.of(store).add(store, "kopi", me);
        // Starting from 1 makes choosing admin only show up as a change to 0.
        kopi.joinPolicy = 1;
        Communities.of(store).extra(kopi).quickPass = "KP7QX";
    }

    /**
     * The latest dialog of any kind is cast to the support AlertDialog, so it must be read right
     * after the click that opened it.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void ownerSetsPoliciesAndQuickPassThenDeletes() throws Exception {
        // is_update 1 with the group's numeric id and name opens the screen on the existing
        // community.
        Intent intent = new Intent().putExtra("is_update", 1).putExtra("id_group", kopi.id).putExtra("nama_group", "kopi");
        ActivityEditPreset settings = Robolectric.buildActivity(ActivityEditPreset.class, intent).setup().get();
        // Waits for the asynchronous profile load, seen when the public radio is checked. The
        // private radio later changes visibility to 1.
        TestSupport.untilDrawn(() -> settings.profileObject != null && settings.publicRadio.isChecked());
        assertEquals("Admin only", settings.adminOnlyRadio.getText().toString());

        // Choosing a radio only opens a confirmation. The positive button sends the change, and
        // joinPolicy is polled because the reply is asynchronous.
        settings.adminOnlyRadio.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.untilDrawn(() -> kopi.joinPolicy == 0);

        assertTrue(TestSupport.scrolledTo(settings.findViewById(R.id.layGeoLoc), "Location"));
        settings.findViewById(R.id.layGeoLoc).performClick();
        // The location row only starts the picker. No result is delivered back, so no place is
        // saved here.
        assertEquals(LocationPickerActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TestSupport.scrolledTo(settings.findViewById(R.id.layMemberCount), "Members"));
        assertTrue(TestSupport.scrolledTo(settings.findViewById(R.id.layGroupRequest), "Join request"));
        assertTrue(TestSupport.scrolledTo(settings.findViewById(R.id.layPostPolicy), "Who can post"));
        settings.findViewById(R.id.layPostPolicy).performClick();
        // List position 1 becomes postPolicy 1. A null view is enough for the dialog's item
        // listener.
        dialog().getListView().performItemClick(null, 1, 1);
        TestSupport.untilDrawn(() -> kopi.postPolicy == 1);

        // Private needs the same confirm step as the join policy and maps to visibility 1.
        settings.privateRadio.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.untilDrawn(() -> kopi.visibility == 1);

        assertTrue(TestSupport.scrolledTo(settings.findViewById(R.id.layPostAturQuickPass), "Quick pass"));
        settings.findViewById(R.id.layPostAturQuickPass).performClick();
        // Built from the exact intent the settings screen started, so it receives the group extras
        // the settings screen passed.
        CreateQuickPass quickPass = Robolectric.buildActivity(CreateQuickPass.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) quickPass.findViewById(R.id.ed_text_set_password)).setText("arabika");
        ((EditText) quickPass.findViewById(R.id.ed_text_set_petunjuk)).setText("biji");
        quickPass.findViewById(R.id.button_save_quick_pass).performClick();
        // Password and hint are saved on the community's extra record, not on the group itself.
        TestSupport.untilDrawn(() -> "arabika".equals(Communities.of(store).extra(kopi).quickPassword));
        assertEquals("biji", Communities.of(store).extra(kopi).quickHint);

        assertTrue(TestSupport.scrolledTo(settings.findViewById(R.id.layDeleteCommunity), "Delete community"));
        settings.findViewById(R.id.layDeleteCommunity).performClick();
        DeleteCommunityActivity delete = Robolectric.buildActivity(DeleteCommunityActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) delete.findViewById(R.id.e_newUsername)).setText("kop");
        assertTrue(TestSupport.seen(delete.findViewById(R.id.button_hapus)));
        delete.findViewById(R.id.button_hapus).performClick();
        assertTrue(((TextInputLayout) delete.findViewById(R.id.input_layout_username)).getError().length() > 0);
        ((EditText) delete.findViewById(R.id.e_newUsername)).setText("kopi");
        assertTrue(TestSupport.seen(delete.findViewById(R.id.button_hapus)));
        delete.findViewById(R.id.button_hapus).performClick();
        // Typing the exact name deletes the group, and find returns null once it is gone.
        TestSupport.untilDrawn(() -> Groups.of(store).find("kopi") == null);
        // the answer reaches the main thread after the server has deleted it; then home is started
        Intent[] home = new Intent[1];
        // getNextStartedActivity stays null until home is started, so it is polled. The
        // one-element array lets the lambda keep the intent it found.
        TestSupport.untilDrawn(() -> (home[0] = shadowOf(delete).getNextStartedActivity()) != null
                && home[0].getComponent() != null);
        assertEquals(HomeKomunitas.class.getName(), home[0].getComponent().getClassName());
        // Home is started with community_deleted set to true.
        assertTrue(home[0].getBooleanExtra("community_deleted", false));
    }
}
