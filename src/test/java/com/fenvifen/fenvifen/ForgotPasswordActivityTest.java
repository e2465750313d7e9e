/*
 * Exercises password recovery against the in-process Store. Reset mails are read from store.mails,
 * and the mailed link is opened through IntentFilterRouter, which chooses the next screen. Each
 * step waits for asynchronous server answers with TestSupport.until and then inspects the next
 * started activity or the latest dialog. One test covers the whole path from the reset mail,
 * through a new password, to signing in with it. The other two cover the login button and accounts
 * that also have a phone number.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import backend.User;

/** Forgot password: the reset mail, its link, the new password and signing in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        // A new backend is set up for each test.
        store = TestSupport.backend();
        // Clearing the profile means no one is signed in at the start, so the final sign-in check
        // is meaningful.
        UserProfile.clear();
    }

    /**
     * Only types the name and taps send; callers wait for the server's answer themselves.
     */
    private static ForgotPasswordActivity send(String name) {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        activity.usernameField.setText(name);
        activity.findViewById(R.id.btnForgotSendPassword).performClick();
        return activity;
    }

    @Test
    public void resetLinkSetsTheNewPasswordAndItSignsIn() throws Exception {
        User alice = TestSupport.account("alice");
        ForgotPasswordActivity forgot = send("alice");
        assertEquals("Forgot password", ((Toolbar) forgot.findViewById(R.id.toolbar_top)).getTitle().toString());
        // The expected dialog text is the formatted message with the account's e-mail filled in.
        String told = forgot.getString(R.string._check_forgot_surel, alice.email);
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null
                && LoginActivityTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), told));
        // The newest mail is the reset mail, and it must go to alice's address.
        Store.Mail mail = store.mails.get(store.mails.size() - 1);
        assertEquals(alice.email, mail.to);

        // The mail's text is the reset link itself, opened as a VIEW intent just as a tap in a
        // mail app would.
        IntentFilterRouter router = Robolectric.buildActivity(IntentFilterRouter.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(mail.text))).setup().get();
        Intent change = shadowOf(router).getNextStartedActivity();
        assertEquals(ChangeNewPasswordActivity.class.getName(), change.getComponent().getClassName());

        ChangeNewPasswordActivity activity = Robolectric.buildActivity(ChangeNewPasswordActivity.class, change).setup().get();
        activity.passwordField.setText("brand-new");
        activity.findViewById(R.id.btnChangePassword).performClick();
        TestSupport.until(() -> LoginActivity.class.getName().equals(LoginActivityTest.nextClass(activity)));
        // The server stores the MD5 of the new password.
        assertEquals(AppUtils.md5("brand-new"), alice.password);

        // The login screen is built from the intent the password screen started, then signs in
        // with the new password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.edLoginUsername)).setText("alice");
        ((TextView) login.findViewById(R.id.edLoginPasswd)).setText("brand-new");
        login.findViewById(R.id.btnLoginLogin).performClick();
        // The login screen finishes only after a successful sign-in, so this wait is the pass
        // condition.
        TestSupport.until(login::isFinishing);
        assertEquals("alice", UserProfile.username);
    }

    /** The login button goes back to signing in; it sends no reset mail. */
    @Test
    public void loginButtonReturnsToLogin() throws Exception {
        TestSupport.account("alice");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        forgot.usernameField.setText("alice");
        forgot.findViewById(R.id.btnLoginLogin).performClick();
        // The login button finishes the screen straight away and sends nothing.
        assertTrue(forgot.isFinishing());
        assertTrue(store.mails.isEmpty());
    }

    @Test
    public void accountWithPhoneChoosesHowToReset() throws Exception {
        User bob = TestSupport.account("bob");
        // A phone number on the account makes the app offer a choice of reset method instead of
        // mailing at once.
        bob.countryCode = "+62";
        bob.phone = "81234";
        ForgotPasswordActivity forgot = send("bob");
        TestSupport.until(() -> ChooseForgotMethodActivity.class.getName().equals(LoginActivityTest.nextClass(forgot)));
        // the wait dialog goes, so it is not left over this screen when the user comes back
        TestSupport.untilDrawn(() -> !forgot.progressDialog.isShowing());
        Intent choose = shadowOf(forgot).getNextStartedActivity();
        assertEquals(bob.email, choose.getStringExtra("email"));
        // "no_hp" joins the country code and the number, so "+62" and "81234" give "+6281234".
        assertEquals("+6281234", choose.getStringExtra("no_hp"));
        assertEquals("bob", choose.getStringExtra("username"));
        // No mail has been sent yet, because the method has not been chosen.
        assertTrue(store.mails.isEmpty());

        // choosing the e-mail way mails the link, not a text to the phone
        ChooseForgotMethodActivity method = Robolectric.buildActivity(ChooseForgotMethodActivity.class, choose).setup().get();
        method.findViewById(R.id.rb1).performClick();
        method.findViewById(R.id.btnAgree).performClick();
        // The confirmation dialog shows the address in parentheses, and the last mail must go to
        // it.
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null
                && TestSupport.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "(" + bob.email + ")"));
        assertEquals(bob.email, store.mails.get(store.mails.size() - 1).to);
    }
}
