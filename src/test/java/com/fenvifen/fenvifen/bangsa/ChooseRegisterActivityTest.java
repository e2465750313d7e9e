package com.fenvifen.fenvifen.bangsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.support.v7.app.AlertDialog;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.QuickPassActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import backend.User;

/** The sign-up form as the walkthrough and the login choice open it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRegisterActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        UserProfile.clear();
    }

    /** Types the username and e-mail (each checked at the server) and the password. */
    private static ChooseRegisterActivity fill(String username, String email, String password) throws InterruptedException {
        ChooseRegisterActivity activity = Robolectric.buildActivity(ChooseRegisterActivity.class).setup().get();
        activity.usernameInput.setText(username);
        // the check runs once the typing delay has passed on the looper's clock and the wall clock
        // (System.currentTimeMillis) is past the typing time: in the same millisecond it is skipped
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.emailInput.setText(email);
        activity.passwordInput.requestFocus();
        activity.passwordInput.setText(password);
        return activity;
    }

    @Test
    public void registersAfterTheChecksAndGoesOnToQuickPass() throws Exception {
        ChooseRegisterActivity activity = fill("erin", "erin@mail.example", "secret1");
        // each field was filled in one go: once both checks are answered, Next is on (white)
        TestSupport.until(() -> activity.usernameStatus != -1 && activity.emailStatus != -1);
        assertEquals(activity.getResources().getColor(R.color.white), activity.nextButton.getCurrentTextColor());
        TestSupport.until(() -> activity.nextButton.isEnabled());
        activity.nextButton.performClick();
        // Robolectric's showDialog asks onCreateDialog(int); the framework asks this one.
        activity.onCreateDialog(shadowOf(activity).getLastShownDialogId(), null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.until(() -> QuickPassActivity.class.getName().equals(next(activity)));
        User erin = store.userByName("erin");
        assertEquals("erin@mail.example", erin.email);
        assertEquals(AppUtils.md5("secret1"), erin.password);
        assertEquals("activation", store.mails.get(store.mails.size() - 1).kind);
        assertEquals("erin", UserProfile.username);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("after_reqister", false));
    }

    /** A digit typed first turns the keyboard to numbers; a letter typed after it turns it back to letters. */
    @Test
    public void letterAfterADigitTurnsTheKeyboardBack() {
        ChooseRegisterActivity activity = Robolectric.buildActivity(ChooseRegisterActivity.class).setup().get();
        activity.emailInput.setText("1");
        assertEquals(InputType.TYPE_CLASS_NUMBER, activity.emailInput.getInputType());
        activity.emailInput.append("e");
        assertEquals(InputType.TYPE_CLASS_TEXT, activity.emailInput.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    /** A number given in the e-mail field once the username and the password are accepted turns Next on. */
    @Test
    public void numberAfterTheOtherFieldsTurnsNextOn() throws Exception {
        ChooseRegisterActivity activity = fill("erin", "", "secret1");
        TestSupport.until(() -> activity.usernameStatus != -1);
        assertFalse(activity.nextButton.isEnabled());
        activity.emailInput.setText("081234567890");
        assertTrue(activity.nextButton.isEnabled());
        assertEquals(activity.getResources().getColor(R.color.white), activity.nextButton.getCurrentTextColor());
    }

    @Test
    public void takenUsernameAndEmailAreRefused() throws Exception {
        TestSupport.account("erin");
        ChooseRegisterActivity activity = fill("erin", "erin@mail.example", "secret1");
        TestSupport.until(() -> activity.usernameStatus == 0 && activity.emailStatus == 0);
        TestSupport.until(() -> activity.getString(R.string.username_not_available).equals(
                String.valueOf(activity.usernameLayout.getError())));
        assertEquals(activity.getString(R.string.email_address_already_use), String.valueOf(activity.emailLayout.getError()));
        assertFalse(activity.nextButton.isEnabled());
    }

    static String next(ChooseRegisterActivity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
