/*
 * Checks the resend path of the activation dialog. A signed-in user is marked inactive and the
 * dialog's positive button is pressed. The test then expects the follow-up dialog activity to
 * start, the newest mail in the store to carry the user's activation key to their address, and the
 * follow-up screen's button to read Close.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import backend.User;

/** The activation mail of a signed-in account that is not active yet can be sent again. */
@RunWith(RobolectricTestRunner.class)
public class ActivationDialogTest {

    @Test
    public void resendsTheActivationMail() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("fresh");
        me.active = false;
        ActivationDialog activity = Robolectric.buildActivity(ActivationDialog.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The next activity is not there right after the click, so the test polls before
        // asserting.
        TestSupport.until(() -> LoginActivityTest.nextClass(activity) != null);
        assertEquals(DialogAfterResendActivation.class.getName(), LoginActivityTest.nextClass(activity));
        // The last mail in the store is taken as the one the click caused.
        Store.Mail mail = store.mails.get(store.mails.size() - 1);
        assertEquals(me.email, mail.to);
        assertEquals(me.activationKey, mail.text);
        // Builds the follow-up activity from the recorded intent in order to read its button text.
        assertEquals("Close", ((android.widget.TextView) Robolectric.buildActivity(DialogAfterResendActivation.class, shadowOf(activity).getNextStartedActivity()).setup().get().findViewById(R.id.dialog_after_resendcode_btnClose)).getText().toString());
    }
}
