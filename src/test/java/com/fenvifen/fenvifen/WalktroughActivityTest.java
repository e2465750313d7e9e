/*
 * Drives the first-run flow with Robolectric against the in-process test backend. Each test builds
 * one screen, acts on its views, reads the intent that screen started and builds the next screen
 * from that intent, so the onboarding chain is walked one screen at a time. Requests that run in
 * the background are awaited with TestSupport.until. Results are checked on the screens and also
 * in the backend Store: names, follows, topic interests and sessions. setUp clears the static
 * UserProfile and resets AppConstants.flagSeven so each test starts with nobody signed in.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvifen.fenvifen.bangsa.ChooseRegisterActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.importcontact.SelectContactActivity;
import com.fenvifen.fenvifen.login.FirstTimeTopikActivity;
import com.fenvifen.fenvifen.login.FollowFirstTimeSuggestion;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.setting.CompleteProfileActivity;
import com.fenvifen.fenvifen.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.TopicApi;
import backend.User;

/** First run (walkthrough, login choice, onboarding after sign-up) and signing out back to it. */
@RunWith(RobolectricTestRunner.class)
public class WalktroughActivityTest {

    /**
     * Backend Store from TestSupport.backend(). Tests seed users and topic labels into it and
     * assert on its state afterwards.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        UserProfile.clear();
        AppConstants.flagSeven = false;
    }

    @Test
    public void firstRunLeadsToSignInOrRegistration() {
        WalktroughActivity walk = Robolectric.buildActivity(WalktroughActivity.class).setup().get();
        // Both captions are joined into one string so a single assertion checks the two buttons.
        assertEquals("Register / Login", ((TextView) walk.findViewById(R.id.btnRegisterRegister)).getText() + " / " + ((TextView) walk.findViewById(R.id.btnLoginFenvifen)).getText());
        walk.findViewById(R.id.btnLoginFenvifen).performClick();
        // The login choice screen is built from this intent, so it receives the "ChoiceType" extra
        // the walkthrough set.
        Intent choice = shadowOf(walk).getNextStartedActivity();
        assertEquals("login", choice.getStringExtra("ChoiceType"));

        LoginChoiceActivity login = Robolectric.buildActivity(LoginChoiceActivity.class, choice).setup().get();
        login.findViewById(R.id.btnLoginID).performClick();
        assertEquals(LoginActivity.class.getName(), LoginActivityTest.nextClass(login));

        // The same walkthrough instance is reused for the second path, so one test covers both of
        // its buttons.
        walk.findViewById(R.id.btnRegisterRegister).performClick();
        assertEquals(ChooseRegisterActivity.class.getName(), LoginActivityTest.nextClass(walk));
    }

    @Test
    public void newAccountPicksATopicAndFollowsThePickedSuggestions() throws Exception {
        User me = TestSupport.signIn("newbie");
        // Both the backend user and UserProfile are marked as first use. The walkthrough then
        // starts the profile form, whose intent is read on the next line.
        me.firstUse = true;
        me.birthDate = "1990-03-05";
        UserProfile.is_first_use = true;
        User ann = TestSupport.account("ann");
        User ben = TestSupport.account("ben");
        // Topic 7 is the only labelled topic. The suggestion list should therefore hold one row
        // (awaited below), and clicking row 0 records interest 7.
        TopicApi.of(store).labels.put(7, "Music");

        WalktroughActivity walk = Robolectric.buildActivity(WalktroughActivity.class).setup().get();
        CompleteProfileActivity profile = Robolectric.buildActivity(CompleteProfileActivity.class,
                shadowOf(walk).getNextStartedActivity()).setup().get();
        ((TextView) profile.findViewById(R.id.txtFullname)).setText("New Bie");
        profile.findViewById(R.id.txtSave).performClick();
        // Saving goes through the server, so the test waits until the form has started the topic
        // screen before checking the user's fields.
        TestSupport.until(() -> FirstTimeTopikActivity.class.getName().equals(LoginActivityTest.nextClass(profile)));
        assertEquals("New Bie", me.name);
        // saved without opening the date picker: the stored birth date stays
        assertEquals("1990-03-05", me.birthDate);

        FirstTimeTopikActivity topics = Robolectric.buildActivity(FirstTimeTopikActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ListView list = (ListView) topics.findViewById(R.id.listtopikFragmentSuggestion);
        TestSupport.until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        TestSupport.until(() -> FollowFirstTimeSuggestion.class.getName().equals(LoginActivityTest.nextClass(topics)));
        assertTrue(TopicApi.of(store).interests.get(me.id).contains(7));

        FollowFirstTimeSuggestion follow = Robolectric.buildActivity(FollowFirstTimeSuggestion.class,
                shadowOf(topics).getNextStartedActivity()).setup().get();
        ViewGroup users = (ViewGroup) follow.findViewById(R.id.laySubUser);
        // Four children means two user rows, each followed by its separator: index 0 is ann, 1 a
        // separator, 2 ben, 3 a separator.
        TestSupport.until(() -> users.getChildCount() == 4);
        // Both rows (each with its separator) start checked; un-check ben's.
        users.getChildAt(2).performClick();
        follow.findViewById(R.id.btnNext).performClick();
        TestSupport.until(() -> SelectContactActivity.class.getName().equals(LoginActivityTest.nextClass(follow)));
        // ann stayed checked and ben was unchecked, so only ann is followed once Next has sent the
        // choice.
        assertTrue(store.follows(me, ann));
        assertFalse(store.follows(me, ben));
    }

    /** A profile the server refuses to save (the session was ended elsewhere) keeps the user on the form with the server's message. */
    @Test
    public void refusedProfileStaysOnTheForm() throws Exception {
        User me = TestSupport.signIn("newbie");
        me.firstUse = true;
        UserProfile.is_first_use = true;

        WalktroughActivity walk = Robolectric.buildActivity(WalktroughActivity.class).setup().get();
        CompleteProfileActivity profile = Robolectric.buildActivity(CompleteProfileActivity.class,
                shadowOf(walk).getNextStartedActivity()).setup().get();
        ((TextView) profile.findViewById(R.id.txtFullname)).setText("New Bie");
        store.endSession(UserProfile.user_key);
        profile.findViewById(R.id.txtSave).performClick();
        // The wait dialog is taken before waiting because its closing marks the refused request as
        // finished.
        android.app.Dialog wait = ShadowDialog.getLatestDialog();
        TestSupport.until(() -> !wait.isShowing());
        assertTrue(ShadowToast.showedToast("Please sign in again"));
        assertNull(LoginActivityTest.nextClass(profile));
        assertFalse(profile.isFinishing());
        // The name stays "newbie", so the refused save changed nothing on the server.
        assertEquals("newbie", me.name);
    }

    @Test
    public void signOutClearsTheProfileAndReturnsToTheWalkthrough() throws Exception {
        User me = TestSupport.signIn("leaver");
        // The key is kept before signing out, since sign-out empties UserProfile.user_key. It is
        // used to look up the server session afterwards.
        String key = UserProfile.user_key;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(TestSupport.seen(settings.findViewById(R.id.v_Logout)));
        settings.findViewById(R.id.v_Logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.until(() -> WalktroughActivity.class.getName().equals(LoginActivityTest.nextClass(settings)));
        assertTrue(UserProfile.user_key.isEmpty());
        // The server no longer maps the old key to this user.
        assertFalse(me == store.session(key));
        // Loading the profile again and still finding an empty key shows the cleared key was also
        // the one stored, not only the in-memory copy.
        UserProfile.load();
        assertTrue(UserProfile.user_key.isEmpty());
    }
}
