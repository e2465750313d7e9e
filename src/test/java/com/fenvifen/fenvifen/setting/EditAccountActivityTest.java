/*
 * Tests the account settings screen and the screens its rows start: language, the image switch,
 * username, e-mail, password change and deactivation. open checks that a row is visible, clicks
 * it, checks which activity was started and builds that activity from the started intent, so each
 * child screen gets the extras the settings screen gave it. confirm presses the positive button of
 * the newest dialog, whichever AlertDialog class it is. Server answers arrive later, so tests poll
 * the store's user, toasts, progress dialogs and the static UserProfile.
 */
package com.fenvifen.fenvifen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.WalktroughActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.EditUsernameActivity;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.User;

/** The account settings and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class EditAccountActivityTest {

    /**
     * The store's record of the signed-in user; what the screens change on the server shows up in
     * its fields.
     */
    private User me;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        me = TestSupport.signIn("meutia");
    }

    private static EditAccountActivity account() {
        return Robolectric.buildActivity(EditAccountActivity.class).setup().get();
    }

    /** Opens the screen a row of the account settings starts. */
    private static <T extends Activity> T open(EditAccountActivity account, int row, Class<T> screen) {
        // The visibility check comes first, so a row the layout hides fails here instead of being
        // clicked unseen.
        assertTrue(TestSupport.seen(account.findViewById(row)));
        account.findViewById(row).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Built from next, so the child screen receives the very intent and extras the row
        // started.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The screens use both the support and the framework AlertDialog, which share no type, so
        // each gets its own cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void languageAndImagesAreSaved() {
        // As the sign-in leaves it for an account that shows images.
        UserProfile.display_media = true;
        // The value is saved before the screen is built, so the switch starts on and one tap must
        // turn it off.
        UserProfile.save();
        EditAccountActivity account = account();
        // Item 1 of the language list must set the user's language to "en_us".
        account.findViewById(R.id.v_Language).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The answer rewrites the profile and recreates the screen; its dialog goes once it is taken in.
        TestSupport.until(() -> "en_us".equals(me.lang) && !account.progressDialog.isShowing());
        // Cleared before the switch, so the wait below can only be met by the switch's answer.
        UserProfileActivity.needsRecreate = false;
        account.findViewById(R.id.switchShowImages).performClick();
        // The switch's answer rewrites the saved profile (and flags the profile screen): let it land in this test.
        TestSupport.until(() -> !me.displayMedia && UserProfileActivity.needsRecreate);
        // The static profile must agree with the server once the answer is in.
        assertEquals(false, UserProfile.display_media);
    }

    /** A free name is offered once checked, and saved with the password. */
    @Test
    public void usernameIsChangedWithThePassword() throws InterruptedException {
        EditUsernameActivity edit = Robolectric.buildActivity(EditUsernameActivity.class).setup().visible().get();
        ((EditText) edit.findViewById(R.id.e_newUsername)).setText("meutia_baru");
        // the check runs once the typing delay has passed on the looper's clock and the wall clock
        // (System.currentTimeMillis) is past the typing time: in the same millisecond it is skipped
        Thread.sleep(5);
        // Advances the looper clock 600 ms, past the typing delay, so the name check posted while
        // typing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Save turns enabled once the asynchronous check reports the name free.
        TestSupport.until(() -> shadowOf(edit).getOptionsMenu().findItem(R.id.menu_save).isEnabled());
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // Saving asks for the password in a dialog before anything is sent.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.e_newpassword)).setText(TestSupport.PASSWORD);
        // The dialog's confirm view is clicked only once it is drawn and seen.
        TestSupport.untilDrawn(() -> TestSupport.seen(password.findViewById(R.id.textViewEuname)));
        password.findViewById(R.id.textViewEuname).performClick();
        TestSupport.until(edit::isFinishing);
        assertEquals("meutia_baru", me.username);
        // The new name also goes back to the caller as the newUsername result extra.
        assertEquals("meutia_baru", shadowOf(edit).getResultIntent().getStringExtra("newUsername"));
    }

    /** The e-mail changes only after the current password is given again. */
    @Test
    public void emailIsChangedAfterThePasswordCheck() {
        ChangeEmailActivity email = open(account(), R.id.v_ChangeEmail, ChangeEmailActivity.class);
        // the profile's answer writes the current address into the field: type after it
        TestSupport.until(() -> email.findViewById(R.id.panelButton).getVisibility() == View.VISIBLE);
        ((EditText) email.findViewById(R.id.e_email)).setText("baru@mail.example");
        email.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // The first attempt gives a wrong password into the dialog's field.
        TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("wrong");
        confirm();
        // The refusal's toast, once the sign-in check's answer is in (its wait dialog goes), not a toast left by anything else.
        TestSupport.until(() -> ShadowToast.getLatestToast() != null && !email.progressDialog.isShowing());
        // A refused attempt leaves the server's address unchanged.
        assertEquals("meutia@mail.example", me.email);

        email.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // The second attempt gives the right password.
        TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(TestSupport.PASSWORD);
        confirm();
        // The answer rewrites the saved profile, then tells so: let it land in this test.
        String changed = email.getString(R.string.your_email_has_been_changed);
        TestSupport.until(() -> "baru@mail.example".equals(me.email)
                && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(changed));
    }

    /** An address another account holds is refused with the server's word, and the field goes back to one's own. */
    @Test
    public void emailOfAnotherAccountIsRefused() throws Exception {
        // Another account holds this address first, so the server must refuse it.
        TestSupport.account("ani").email = "ani@mail.example";
        ChangeEmailActivity email = open(account(), R.id.v_ChangeEmail, ChangeEmailActivity.class);
        TestSupport.until(() -> email.findViewById(R.id.panelButton).getVisibility() == View.VISIBLE);
        EditText field = (EditText) email.findViewById(R.id.e_email);
        field.setText("ani@mail.example");
        email.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(TestSupport.PASSWORD);
        confirm();
        // The toast carries the server's own refusal text.
        TestSupport.until(() -> "This email cannot be used".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("meutia@mail.example", me.email);
        // After the refusal the field shows the user's own address again.
        assertEquals("meutia@mail.example", field.getText().toString());
    }

    /** A changed password signs the user out to the walkthrough. */
    @Test
    public void passwordChangeSignsOut() {
        ChangePasswordActivity change = open(account(), R.id.v_ChangePassword, ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.e_currentpassword)).setText(TestSupport.PASSWORD);
        ((EditText) change.findViewById(R.id.e_newpassword)).setText("rahasia2");
        ((EditText) change.findViewById(R.id.e_cnewpassword)).setText("rahasia2");
        change.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        TestSupport.until(change::isFinishing);
        // The store keeps the password as AppUtils.md5 of the new text.
        assertEquals(AppUtils.md5("rahasia2"), me.password);
        // Signing out leaves user_key empty.
        assertEquals("", UserProfile.user_key);
        assertEquals(WalktroughActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    /** Save waits for six-letter passwords; a wrong current password is refused with the server's word and keeps one signed in. */
    @Test
    public void passwordChangeNeedsValidFieldsAndTheRightPassword() {
        ChangePasswordActivity change = open(account(), R.id.v_ChangePassword, ChangePasswordActivity.class);
        // Both values are taken now, to show the refused change leaves the key and the stored
        // password as they were.
        String key = UserProfile.user_key;
        String password = me.password;
        type(change, R.id.e_currentpassword, "salah123");
        // "abc" is under six letters, so save stays off although all three fields hold text.
        type(change, R.id.e_newpassword, "abc");
        type(change, R.id.e_cnewpassword, "rahasia2");
        assertEquals(false, change.saveMenuItem.isEnabled());
        type(change, R.id.e_newpassword, "rahasia2");
        // Save turns on with a wrong current password: the fields are checked on the phone, the
        // current password only on the server.
        assertEquals(true, change.saveMenuItem.isEnabled());

        // The screen's own save item is passed, the same one whose enabled state was just checked.
        change.onOptionsItemSelected(change.saveMenuItem);
        TestSupport.until(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(password, me.password);
        assertEquals(key, UserProfile.user_key);
        assertEquals(false, change.isFinishing());
    }

    /** Deactivation without a password is refused on the phone; with a wrong one the server's word shows and the account stays. */
    @Test
    public void deactivationNeedsTheRightPassword() {
        ConfirmDeactiveActivity deactivate = open(account(), R.id.v_Deactivate, ConfirmDeactiveActivity.class);
        deactivate.findViewById(R.id.btnSend).performClick();
        // An empty password is refused on the phone with the can_t_empty toast, before any dialog.
        assertEquals(deactivate.getString(R.string.can_t_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) deactivate.findViewById(R.id.edtPassword)).setText("salah123");
        deactivate.findViewById(R.id.btnSend).performClick();
        // With a password typed, sending first asks for a confirmation.
        confirm();
        TestSupport.until(() -> "The password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong password leaves the account active.
        assertEquals(false, me.deactivated);
    }

    /** Types into a field as the user does, the field focused. */
    private static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** Deactivating asks for the password and a confirmation. */
    @Test
    public void accountIsDeactivated() {
        ConfirmDeactiveActivity deactivate = open(account(), R.id.v_Deactivate, ConfirmDeactiveActivity.class);
        ((EditText) deactivate.findViewById(R.id.edtPassword)).setText(TestSupport.PASSWORD);
        // Sending asks for confirmation, which confirm gives.
        deactivate.findViewById(R.id.btnSend).performClick();
        confirm();
        // The answer signs out (another request) and clears the profile: let it land in this test.
        TestSupport.until(() -> me.deactivated && deactivate.isFinishing());
        // As after a sign-out, user_key is empty.
        assertEquals("", UserProfile.user_key);
    }
}
