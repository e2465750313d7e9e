/*
 * Checks where the launcher screen goes. With an empty user_key it opens the walkthrough once the
 * looper clock has run. With a profile saved by TestSupport.signIn it opens HomeKomunitas straight
 * after setup. Each test then builds the target activity from the captured intent to make sure it
 * starts.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher screen routes a first run to the walkthrough and a signed-in profile home. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /**
     * The same action and category the system launcher sends.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstRunShowsTheWalkthrough() {
        UserProfile.user_key = "";
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher()).setup().get();
        // The first-run hand-off happens only after the main-looper clock advances, so two seconds
        // pass before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WalktroughActivity.class.getName(), next.getComponent().getClassName());
        // Building the walkthrough from the captured intent checks that it starts with what the
        // splash passed.
        Robolectric.buildActivity(WalktroughActivity.class, next).setup();
    }

    @Test
    public void signedInOpensTheCommunityHome() throws Exception {
        // Saves a session key and sets the first-use and walkthrough preferences off, which the
        // splash reads as signed in.
        TestSupport.signIn("alice");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher()).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeKomunitas.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(HomeKomunitas.class, next).setup();
    }
}
