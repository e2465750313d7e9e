/*
 * Checks social sign-in end to end against the in-process backend. Each test seeds a server
 * account and a provider session, starts SocialAuthActivity with the provider's enum name as its
 * "provider" extra, and polls the main looper until the activity has started the screen the
 * account calls for. A known account goes home with its profile filled, a first-use one goes to
 * profile completion, and an unknown one goes to registration with the provider's name filled in.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.fenvifen.fenvifen.bangsa.ChooseRegisterActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.setting.CompleteProfileActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.User;

/** Facebook and Twitter sign-in (SocialAuthActivity as the login choice opens it). */
@RunWith(RobolectricTestRunner.class)
public class SocialAuthActivityTest {

    /**
     * Runs before each test: empties the backend and its leftover screens, clears the profile so
     * an earlier test's user_key cannot leak in, and gives FirebaseAuth an account named Social
     * Name.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        UserProfile.clear();
        FirebaseAuth.setAccount(new FirebaseUser("Social Name", null));
    }

    /**
     * setup() takes the activity through create, start and resume with the extra in place; for
     * example SocialProvider.fb.name() gives "fb".
     */
    private static SocialAuthActivity start(String provider) {
        return Robolectric.buildActivity(SocialAuthActivity.class,
                new Intent().putExtra("provider", provider)).setup().get();
    }

    @Test
    public void knownFacebookAccountSignsIn() throws Exception {
        User carol = TestSupport.account("carol");
        // Matches the token's user id "fb-1" below, so the server knows this Facebook account.
        carol.fbId = "fb-1";
        LoginManager.setAccount(new AccessToken("fb-token", "fb-1",
                new JSONObject().put("id", "fb-1").put("name", "Carol C").put("email", "carol@fb.example")));

        SocialAuthActivity activity = start(SocialProvider.fb.name());
        // The server answers on another thread, so this polls for up to thirty seconds rather than
        // checking once.
        TestSupport.until(() -> HomeKomunitas.class.getName().equals(LoginActivityTest.nextClass(activity)));
        assertEquals("carol", UserProfile.username);
        assertEquals("fb-1", UserProfile.fb_id);
        // The sign-in also adds a system account of type com.fenvifen.general, named after the
        // username.
        assertEquals("carol", AccountManager.get(activity).getAccountsByType("com.fenvifen.general")[0].name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstUseAccountCompletesItsProfile() throws Exception {
        User carol = TestSupport.account("carol");
        carol.fbId = "fb-1";
        // The same known account, now flagged first use, must be sent to CompleteProfileActivity
        // instead of home.
        carol.firstUse = true;
        LoginManager.setAccount(new AccessToken("fb-token", "fb-1", new JSONObject().put("id", "fb-1")));

        SocialAuthActivity activity = start(SocialProvider.fb.name());
        TestSupport.until(() -> CompleteProfileActivity.class.getName().equals(LoginActivityTest.nextClass(activity)));
    }

    @Test
    public void unknownTwitterAccountGoesOnToRegistrationWithItsName() throws Exception {
        // User id 77 and screen name dan_tw; no server account carries this Twitter id, so the
        // sign-in finds nobody.
        TwitterCore.setAccount(new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 77L, "dan_tw"),
                new com.twitter.sdk.android.core.models.User("bio", "dan@tw.example", "77", "Dan", "", "", "dan_tw"));

        SocialAuthActivity activity = start(SocialProvider.tw.name());
        TestSupport.until(() -> ChooseRegisterActivity.class.getName().equals(LoginActivityTest.nextClass(activity)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // No session was made, so the profile's key stays empty.
        assertTrue(UserProfile.user_key.isEmpty());

        // The registration screen is built from the intent the activity started, and it should
        // show the Twitter screen name as the username.
        ChooseRegisterActivity register = Robolectric.buildActivity(ChooseRegisterActivity.class, next).setup().get();
        assertEquals("dan_tw", ((TextView) register.findViewById(R.id.edRegisterUsername)).getText().toString());
        assertEquals("77", UserProfile.twitter_id);
    }
}
