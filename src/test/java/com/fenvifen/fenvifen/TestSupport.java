/*
 * Shared helpers for the Robolectric tests. backend() resets the shared in-process server and
 * clears static screen references and the event bus that earlier tests left behind, so it must run
 * first in each setUp. account() and signIn() then seed users, and signIn() also writes the
 * profile and preferences the app reads at start. until() and untilDrawn() drive the main looper
 * while server answers arrive on other threads, and stored() guards conditions that read server
 * records. The view helpers walk the hierarchy depth first and count text as shown only when it
 * lies inside the window.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.activity.ActivitySenggolanKomunitas;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.HomeSenggolan;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKuFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanRiwayatFragment;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanInfoView;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanStatusView;
import com.fenvifen.fenvifen.objects.IconText;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.PrivateConversationActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Senggolans;
import backend.Store;
import backend.User;

/**
 * Test support: the backend stand-in in this process (the app's base URL points at it), an
 * account signed in the way the app keeps one after its own sign-in, and waiting for answers that
 * come back on other threads.
 */
public final class TestSupport {

    /** The password every account made here has; the app sends its md5. */
    public static final String PASSWORD = "secret";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private TestSupport() {
    }

    /** The backend stand-in, emptied. Call it before the app first reads its base URL. */
    public static Store backend() throws IOException {
        BackendServer server = BackendServer.shared();
        // Empties the shared server's records; the same Store object is returned below, so a
        // test's store field stays valid for the whole test.
        server.reset();
        // Screens an earlier test left open: the app reaches (refreshes, recreates) them through these.
        for (Class<?> screen : java.util.Arrays.asList(HomeKomunitas.class, PanggungUtamaActivity.class,
                HomeTimelineActivity.class, HomeSenggolan.class, GroupProfileActivity.class, UserProfileActivity.class,
                PrivateConversationActivity.class, PostDetailActivityLite.class, StreamTimelinePagerActivity.class,
                DraftListActivity.class, SenggolanRiwayatFragment.class, SenggolanKuFragment.class,
                SenggolanKomunitasFragment.class, SenggolanFragment.class, DetailSenggolanActivity.class,
                SenggolanInfoView.class)) {
            // Each listed class must declare a static field named instance, or ReflectionHelpers
            // throws and every test that calls this fails.
            ReflectionHelpers.setStaticField(screen, "instance", null);
        }
        ReflectionHelpers.setStaticField(HomeSenggolan.class, "context", null);
        // and the event bus they stay subscribed to: a new one for this test
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // Nulls these static references, and resets the recreate flag, so a new test does not act
        // on objects from an earlier one.
        ActivitySenggolanKomunitas.current = null;
        SenggolanStatusView.currentInstance = null;
        UserProfileActivity.needsRecreate = false;
        return server.store();
    }

    /** An active account on the server, not signed in. */
    public static User account(String username) throws IOException {
        // Stores the md5 of PASSWORD, matching what the app sends, so signing in with PASSWORD
        // succeeds.
        User user = BackendServer.shared().store()
                .addUser(username, username + "@mail.example", AppUtils.md5(PASSWORD));
        // Active, verified and not first use: the account signs in straight to the home screen
        // with no onboarding.
        user.active = true;
        user.emailVerified = true;
        user.firstUse = false;
        user.name = username;
        return user;
    }

    /**
     * Signs the app in as a new active account, leaving the profile as LoginRequestCallback does
     * after a sign-in (fields, table row, first use and walkthrough done).
     */
    public static User signIn(String username) throws IOException {
        User user = account(username);
        UserProfile.uid = user.id;
        UserProfile.username = username;
        UserProfile.name = user.name;
        UserProfile.email = user.email;
        UserProfile.is_active = true;
        // A real server session, so the app's requests with this key are accepted as this user.
        UserProfile.user_key = BackendServer.shared().store().newSession(user);
        UserProfile.save();
        // Without these two preferences the splash would treat the run as a first one and show the
        // walkthrough.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("is_first_use", 0).putBoolean("is_show_wt", false).commit();
        return user;
    }

    /** Whether a view under root (root included) that a user sees is a TextView whose text holds the text. */
    public static boolean shows(View root, String text) {
        // A hidden view hides its whole subtree, so the search stops here.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // A matching TextView decides the answer by seen(), even when it is clipped out of the
        // window.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return seen(root);
        }
        // Depth-first over the children; the first child that shows the text ends the search.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scrolls the scrolling parents of the first view under root holding the text (shown or not)
     * until it comes into the window, as a user scrolls down to it; then whether it shows.
     */
    public static boolean scrolledTo(View root, String text) {
        // holding() ignores size and clipping, so it also finds text that has not yet been
        // scrolled into view.
        TextView view = holding(root, text);
        if (view != null) {
            // Asks each scrolling parent to bring the whole view into view, and idle() lets the
            // scroll and the layout it causes run before the check.
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shows(root, text);
    }

    /**
     * Returns the first visible TextView in depth-first order whose text contains the string,
     * whether or not it lies on screen.
     */
    private static TextView holding(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = holding(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Whether a user sees some of the view: it has a size, and part of it lies inside the window,
     * clipped by each parent (so inside a scrolling parent, only what it has scrolled to counts).
     */
    public static boolean seen(View view) {
        // getGlobalVisibleRect returns false when every parent clips the view away, for example a
        // row scrolled below a ScrollView's bottom edge.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The condition read under the server's lock, for one that walks the server's records while a request may add to them. */
    public static BooleanSupplier stored(BooleanSupplier condition) {
        // Locks the Store object itself, so any code that also synchronizes on it cannot change
        // records while the condition walks them.
        return () -> {
            try {
                synchronized (BackendServer.shared().store()) {
                    return condition.getAsBoolean();
                }
            } catch (IOException e) {
                // shared() and store() can throw IOException, which a BooleanSupplier may not, so
                // it is rethrown as a test failure.
                throw new AssertionError(e);
            }
        };
    }

    /** As until, letting the clock run a frame each round, so layout passes and short delays happen. */
    public static void untilDrawn(BooleanSupplier condition) {
        until(() -> {
            // Each round moves the looper clock 20 ms, so posted delays and layout passes are
            // reached as until() repeats.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** A senggolan by author in group g with the title, as the server keeps one made in the app. */
    public static Senggolans.Event senggolan(User author, Groups.Group g, String title) throws IOException {
        Store store = BackendServer.shared().store();
        // Saves a plain post first, then marks it as a senggolan in group g and keys the event by
        // the post's id, which ties the two together.
        Post p = Posts.of(store).add(store, author, "about " + title);
        p.postType = Senggolans.TYPE;
        p.groupId = g.id;
        Senggolans.Event e = new Senggolans.Event(p.id);
        e.title = title;
        Senggolans.of(store).events.put(p.id, e);
        return e;
    }

    /** The first view of a type under root (root included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Checks the root itself before its children; a null root matches nothing and returns
        // null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The child of a list that shows the text, or null. */
    public static View rowShowing(ViewGroup list, String text) {
        // Checks only the direct children, so the returned view is the whole row, not the TextView
        // inside it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row of the list dialog on top whose label (an IconText's text or the item) is the string. */
    public static void choose(String label) {
        // Reads the latest dialog shown, which must be a support AlertDialog with a list.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // String.valueOf turns a null item into the text "null", so it never throws here.
            if (label.equals(item instanceof IconText ? ((IconText) item).text : String.valueOf(item))) {
                shadowOf(list).performItemClick(i);
                // Lets the click's handler and anything it posts run before the test goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no dialog row " + label);
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds (a loaded machine answers slowly). */
    public static void until(BooleanSupplier condition) {
        // The deadline is measured on the wall clock, not the looper clock, because answers come
        // from real threads.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Runs every task due on the main looper, such as callbacks the server's answers
            // posted, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 30 s");
            }
            try {
                // Sleeps so that other threads get time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without checking the condition again.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
    /** The titles a senggolan list holds, without its header, search and loading rows. */
    public static List<String> titles(List<PojoSenggolanDetail> items) {
        // Skips null entries and entries without a senggolan, which is how the header, search and
        // loading rows appear.
        List<String> titles = new ArrayList<>();
        for (PojoSenggolanDetail item : items) {
            if (item != null && item.senggolan != null) {
                titles.add(item.senggolan.mTitle);
            }
        }
        return titles;
    }

}
