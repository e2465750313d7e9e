/*
 * Walks the app's start as a user would see it. The splash activity is built from a launcher
 * intent. Then, for up to five steps, the main looper and the server run for three seconds and
 * whatever activity the current one started is built, stopping early when none was started. After
 * one more second, the class of the last screen and the texts visible on it are printed.
 */
package com.fenvifen.fenvifen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The host's part of a start (the phone is Robolectric here): runs the backend stand-in on
 * 127.0.0.1 and points the app at it (BackendServer.shared() sets fenvifen.api.url), starts the
 * launcher activity with the launcher's intent, follows the screens it starts for a few steps and
 * prints the activity showing and its visible texts. Its name keeps it out of `mvn test`; run it
 * with `mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + BackendServer.shared().url());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        // Five steps bound the walk, so screens that keep starting each other cannot make it run
        // forever.
        for (int step = 0; step < 5; step++) {
            run(3000);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println("Started " + next.getComponent().getClassName());
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        run(1000);
        System.out.println("Showing " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /** Lets the app run for about millis: its delayed messages and the server's answers. */
    private static void run(long millis) throws InterruptedException {
        // Advances the main looper's clock in 100 ms slices and sleeps 20 ms of real time after
        // each, so answers from other threads can arrive: 3000 ms is 30 slices and about 0.6 s of
        // real waiting.
        for (long spent = 0; spent < millis; spent += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Prints the non-empty texts on screen, in layout order. */
    private static void print(View view) {
        // A hidden or off-screen view ends the walk for its whole subtree, so texts inside
        // collapsed or scrolled-away containers are not printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
