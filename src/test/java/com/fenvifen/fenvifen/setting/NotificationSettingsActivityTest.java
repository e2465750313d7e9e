/*
 * Opens NotificationSettingsActivity for a signed-in user and waits for the nine setting rows it
 * builds from the server; the row at index 0 is the "new_follower" kind. Taps on a row's mail and
 * phone areas go to the backend. The tests then wait on the user's notificationSettings entry and
 * on the row's icons and progress views to see each answer applied.
 */
package com.fenvifen.fenvifen.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.User;

/** Notification settings: one row per kind, each toggled for mail and phone. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    /**
     * The backend user whose notificationSettings map the taps change. The tests read it back to
     * see what the server stored.
     */
    private User me;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        me = TestSupport.signIn("meutia");
    }

    @Test
    public void mailAndPhoneAreToggledPerKind() {
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        // Nine rows are expected in all. The first one is the new-follower row, as the
        // "new_follower" key checked below shows.
        TestSupport.until(() -> settings.parentLayout.getChildCount() == 9);
        NotificationSettingView followers = (NotificationSettingView) settings.parentLayout.getChildAt(0);

        followers.findViewById(R.id.relPhone).performClick();
        // The phone tap must both store the "new_follower" entry and leave the row's phoneStatus
        // at 0 before the stored pair is checked.
        TestSupport.until(() -> me.notificationSettings.containsKey("new_follower") && followers.phoneStatus == 0);
        // Index 0 of the stored pair reads "1" after the phone tap. The mail tap then brings index
        // 0 to "0", and index 1 must also read "0".
        assertEquals("1", me.notificationSettings.get("new_follower")[0]);
        followers.findViewById(R.id.relMail).performClick();
        TestSupport.until(() -> "0".equals(me.notificationSettings.get("new_follower")[0]));
        assertEquals("0", me.notificationSettings.get("new_follower")[1]);
    }

    /** Mail and phone tapped before the first answer: each answer puts back its own row's icon. */
    @Test
    public void bothRowsTappedAtOnceShowTheirIconsAgain() {
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        TestSupport.until(() -> settings.parentLayout.getChildCount() == 9);
        NotificationSettingView followers = (NotificationSettingView) settings.parentLayout.getChildAt(0);

        // Both taps go out before either answer returns, so two requests for the same row are in
        // flight together.
        followers.findViewById(R.id.relMail).performClick();
        followers.findViewById(R.id.relPhone).performClick();
        // One toast per answer, so a count of 2 means both requests have finished.
        TestSupport.until(() -> ShadowToast.shownToastCount() == 2);
        // Each answer must restore its own pair of views, so both icons end visible and both
        // progress views end gone. Had one answer restored the wrong row, one spinner would
        // remain.
        assertEquals(View.VISIBLE, followers.findViewById(R.id.img_email).getVisibility());
        assertEquals(View.GONE, followers.findViewById(R.id.mailProgress).getVisibility());
        assertEquals(View.VISIBLE, followers.findViewById(R.id.img_phone).getVisibility());
        assertEquals(View.GONE, followers.findViewById(R.id.nativeProgress).getVisibility());
    }
}
