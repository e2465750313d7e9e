/*
 * Runs the privacy settings screen against the test backend with the signed-in profile loaded.
 * Labels are filled from the user's stored privacy map. The private-account switch asks for
 * confirmation before saving, and a group-invite choice picked from a list dialog is saved.
 * Between steps the tests also wait for requestInProgress to clear, so one change's request has
 * been answered before the next click. The second test closes the confirm dialog instead of
 * answering it, and checks that the switch and the accountPrivate field are back to off.
 */
package com.fenvifen.fenvifen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.User;

/** Privacy settings: shown as stored, the account made private, one choice changed. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    private User me;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        me = TestSupport.signIn("meutia");
        // As the app's start loads the signed-in profile.
        UserProfile.load(me.id);
    }

    @Test
    public void privateAccountAndGroupInvitesAreSaved() {
        // Stored before the screen is built, so a bio label reading statusLabels[1] proves the
        // screen loaded the stored privacy.
        me.privacy.put("show_bio", "1");
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        TextView bio = (TextView) privacy.findViewById(R.id.txtPleceholderBiodata);
        TestSupport.until(() -> bio.getText().toString().equals(privacy.statusLabels[1]));
        assertEquals("Private account", ((TextView) privacy.findViewById(R.id.switchAkunTertutup)).getText().toString());

        // The switch click only opens a confirm dialog; the positive button on the next line makes
        // the account private.
        privacy.findViewById(R.id.switchAkunTertutup).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting on requestInProgress as well keeps the group-invite click from starting while
        // this save is still open.
        TestSupport.until(() -> me.isPrivate && !privacy.requestInProgress);

        assertTrue(TestSupport.shows(privacy.findViewById(R.id.linGroupInvite), "Who that invites me group"));
        assertTrue(TestSupport.seen(privacy.findViewById(R.id.linGroupInvite)));
        // Opens a list dialog of choices; item 1 is picked next, which must be saved as "1" and
        // shown as statusLabels[1].
        privacy.findViewById(R.id.linGroupInvite).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The private account's defaults already made it 1 (server and label): wait for this request's answer too.
        TestSupport.until(() -> "1".equals(me.privacy.get("receive_group_invite")) && !privacy.requestInProgress);
        // The label follows the saved choice: choice 1 shows statusLabels[1].
        assertEquals(privacy.statusLabels[1], ((TextView) privacy.findViewById(R.id.txtPleceholderGroupInvite)).getText().toString());
    }

    /** Turning the private switch on and then closing its question with back leaves the account public. */
    @Test
    public void privateSwitchGoesBackOffWhenItsQuestionIsClosed() {
        me.privacy.put("show_bio", "1");
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        TextView bio = (TextView) privacy.findViewById(R.id.txtPleceholderBiodata);
        TestSupport.until(() -> bio.getText().toString().equals(privacy.statusLabels[1]));

        privacy.findViewById(R.id.switchAkunTertutup).performClick();
        // cancel takes the same path as back, not a button click.
        ShadowDialog.getLatestDialog().cancel();
        // Idling the main looper runs the posted cancel handling before the checks read the
        // switch.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(privacy.switchAccountPrivate.isChecked());
        // accountPrivate 0 is the off state, matching the unchecked switch.
        assertEquals(0, privacy.accountPrivate);
    }
}
