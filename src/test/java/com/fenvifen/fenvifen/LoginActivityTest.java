/*
 * Exercises LoginActivity against the test backend. Each test types a user id and password, taps
 * login, then polls for the outcome. On success the activity finishes with RESULT_OK after filling
 * UserProfile, adding an account and storing a profile row. Refusals appear as text in its window,
 * and an inactive account raises dialog 3, whose positive button asks the server to activate it.
 * The static helpers shows and nextClass are package-visible and also serve
 * ForgotPasswordActivityTest.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import backend.User;

/** Sign-in with a user id and password (LoginActivity as LoginChoiceActivity opens it). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        // The assertions on an empty user_key rely on no profile carrying over from an earlier
        // test.
        UserProfile.clear();
    }

    /**
     * Returns right after the tap, with the request still pending, so callers wait for its
     * outcome.
     */
    private static LoginActivity signIn(String name, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("button_type", 1)).setup().get();
        ((TextView) activity.findViewById(R.id.edLoginUsername)).setText(name);
        ((TextView) activity.findViewById(R.id.edLoginPasswd)).setText(password);
        activity.findViewById(R.id.btnLoginLogin).performClick();
        return activity;
    }

    /** True when a view under root shows the text (a Snackbar's message, say). */
    static boolean shows(View root, String text) {
        // Only whole, exact text counts: "Saved" does not match inside "Saved!".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        // Children are searched depth first, and the first match ends the search.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void emailAndPasswordSignInStoresTheProfileAndAddsTheAccount() throws Exception {
        User alice = TestSupport.account("alice");
        // Signing in with the e-mail shows the field accepts it as well as the username used
        // elsewhere.
        LoginActivity activity = signIn(alice.email, TestSupport.PASSWORD);
        assertEquals(activity.getString(R.string.login), ((TextView) activity.findViewById(R.id.btnLoginLogin)).getText().toString());
        TestSupport.until(activity::isFinishing);

        assertEquals("alice", UserProfile.username);
        // The server's session for the stored key is alice's, so the key came from the sign-in
        // reply and not from the client.
        assertEquals(alice.id, store.session(UserProfile.user_key).id);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Indexing [0] throws if no account of that type was added.
        assertEquals("alice", AccountManager.get(activity).getAccountsByType("com.fenvifen.general")[0].name);
        assertEquals(UserProfile.user_key, FenvifenApplication.getInstance().getProfileDao().loadAll().get(0).getUser_key());

        // The walkthrough behind the sign-in screens opens the home once it is back in front.
        WalktroughActivity walk = Robolectric.buildActivity(WalktroughActivity.class).setup().get();
        assertEquals(HomeKomunitas.class.getName(),
                shadowOf(walk).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheRefusal() throws Exception {
        TestSupport.account("alice");
        LoginActivity activity = signIn("alice", "not-it");
        String refusal = activity.getString(R.string.login_failed_incorrect_credential);
        View root = activity.getWindow().getDecorView();
        TestSupport.until(() -> shows(root, refusal));
        // An empty key means the refused sign-in stored nothing.
        assertTrue(UserProfile.user_key.isEmpty());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        TestSupport.account("alice");
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity activity = signIn("alice", TestSupport.PASSWORD);
        View root = activity.getWindow().getDecorView();
        TestSupport.until(() -> shows(root, activity.getString(R.string.no_internet_connection)));
        assertTrue(UserProfile.user_key.isEmpty());
        // With no dialog shown at all, not even the wait dialog, no request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notActivatedAccountIsActivatedFromTheDialog() throws Exception {
        User bob = TestSupport.account("bob");
        bob.active = false;
        LoginActivity activity = signIn("bob", TestSupport.PASSWORD);
        // Dialog id 3 is the one shown for an account that is not yet active.
        TestSupport.until(() -> Integer.valueOf(3).equals(shadowOf(activity).getLastShownDialogId()));
        // Robolectric's showDialog asks onCreateDialog(int); the framework asks this one.
        AlertDialog dialog = (AlertDialog) activity.onCreateDialog(3, null);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // bob becomes active only when the server handles the activation request sent by the
        // positive button.
        TestSupport.until(() -> bob.active);
        // After activating, the app signs bob in and starts the home screen.
        TestSupport.until(() -> HomeKomunitas.class.getName().equals(nextClass(activity)));
        assertEquals("bob", UserProfile.username);
    }

    @Test
    public void spentActivationKeyShowsTheRefusalAndEndsTheWait() throws Exception {
        User bob = TestSupport.account("bob");
        bob.active = false;
        LoginActivity activity = signIn("bob", TestSupport.PASSWORD);
        TestSupport.until(() -> Integer.valueOf(3).equals(shadowOf(activity).getLastShownDialogId()));
        // the mailed link activated the account meanwhile, so the key the dialog sends is spent
        bob.active = true;
        bob.activationKey = null;
        AlertDialog dialog = (AlertDialog) activity.onCreateDialog(3, null);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        View root = activity.getWindow().getDecorView();
        TestSupport.until(() -> shows(root, "The activation key is not valid"));
        // After the refusal the wait dialog is dismissed rather than left spinning.
        assertTrue(!activity.progressDialog.isShowing());
    }

    static String nextClass(Activity activity) {
        // Peeking leaves the intent in place, so a test can poll this repeatedly and still take
        // the intent later; it returns null when nothing was started or the intent names no
        // component.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
