/*
 * Tests the shell shared by the main screens. Each test builds a signed-in home or profile screen
 * against the test backend, then acts on the drawer list, the bell, the managed dialogs,
 * connectivity broadcasts or an uncaught exception. It then reads what the screen started or
 * showed. Helpers turn each started intent into a short "Class:type" name, press a dialog button
 * and run the looper, and search a view tree for visible text. One test draws for real into a
 * bitmap and puts the JVM-wide backend URL property back afterwards.
 */
package com.fenvifen.fenvifen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.helpers.ActivityErrorReport;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import backend.Store;
import backend.User;

/** The shell of the main screens: drawer, bell, network hook, crash report and managed dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Fresh backend for each test. bob's notifications are added here and the reflected lastRead
     * map is read from it.
     */
    private Store store;
    /**
     * alice, signed in before each test. Her backend fields are changed directly, as her name is
     * in the network test.
     */
    private User me;

    /**
     * The backend URL property (JVM-wide) as this class's sandbox found it, before the first
     * application there started the sandbox's own backend stand-in.
     */
    private static String backendUrl;

    @BeforeClass
    public static void keepBackendUrl() {
        backendUrl = System.getProperty(BackendServer.URL_PROPERTY);
    }

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("alice");
    }

    /** The community home, signed in, with the screens it started by itself set aside. */
    private static BaseActivity home() {
        // Each getNextStartedActivity call removes one queued intent. Draining them here means
        // later opened() calls report only what the test's own clicks started.
        BaseActivity home = Robolectric.buildActivity(HomeKomunitas.class).setup().get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // first-use screens of the home itself
        }
        return home;
    }

    /** Simple name and "type" extra of the screen started last, "-" for none. */
    private static String opened(BaseActivity screen) {
        // The intent is consumed, so consecutive calls report consecutive starts. For example, a
        // GetFollowerFollowingActivity intent with type "following" yields
        // "GetFollowerFollowingActivity:following".
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            return "-";
        }
        String name = next.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1) + (next.hasExtra("type") ? ":" + next.getStringExtra("type") : "");
    }

    /** Presses a button of the dialog shown last. */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the button posted, such as starting a screen or finishing, before
        // the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(ExpandableListView list, long packedPosition) {
        // performItemClick takes a flat position. The packed group/child position is converted,
        // since flat positions shift once a group is expanded.
        list.performItemClick(null, list.getFlatListPosition(packedPosition), 0);
    }

    /** True when a shown TextView under view has the text. */
    private static boolean showsText(View view, String text) {
        // Only views that are shown count, and the text only has to contain the searched string.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        BaseActivity home = home();
        home.drawerLayout.openDrawer(GravityCompat.START);
        ExpandableListView list = home.navList;
        List<String> opened = new ArrayList<>();
        // Groups 0 to 12 are clicked once each. Group 3 starts nothing ("-") and expands, so its
        // two children add entries. That gives 13 + 2 + header + create community = 17 expected
        // names; group 7 gives "QuickPassActivity".
        for (int group = 0; group < 13; group++) {
            click(list, ExpandableListView.getPackedPositionForGroup(group));
            opened.add(opened(home));
            if (group == 3) {
                // favourites expand to bookmarks and favourite streams
                for (int child = 0; child < 2; child++) {
                    click(list, ExpandableListView.getPackedPositionForChild(3, child));
                    opened.add(opened(home));
                    // The group click after each child is not added to the list, so only the child
                    // results follow group 3's "-".
                    click(list, ExpandableListView.getPackedPositionForGroup(3));
                }
            }
        }
        home.findViewById(R.id.nav_header_image).performClick();
        opened.add(opened(home));
        home.findViewById(R.id.nav_create_community).performClick();
        opened.add(opened(home));
        assertEquals(Arrays.asList("SettingActivity", "GetFollowerFollowingActivity:following",
                "GetFollowerFollowingActivity:follower", "-", "BookmarkTimelineActivity", "UserStreamTimelineActivity",
                "BadgesActivity", "UserMediaActivity", "PrivateConversationActivity", "QuickPassActivity",
                "TrendingActivity", "CreateSenggolanActivity", "HomeKelolahSenggolan", "HelpActivity", "HelpActivity",
                "UserProfileActivity", "FirstTimeTopikActivity"), opened);
    }

    /**
     * Favourites open with an animation that draws their entries as one stack: the list's divider
     * line lies right below the first entry (no blank line there), as in the list itself. Drawn
     * for real, in a sandbox of its own, whose backend stand-in it points the app's URL property
     * at: the property goes back as it was for the other tests.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void favouritesOpenWithTheDividerBelowEachEntry() {
        try {
            BaseActivity home = home();
            // Opening without animation leaves the drawer fully open right away, so nothing of the
            // drawer is still moving when the list is drawn.
            home.drawerLayout.openDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            ExpandableListView list = home.navList;
            View[] stack = new View[1];
            // The listener catches the "StackedChildrenView" that the expansion adds to the list.
            // It is stored in a one-element array because the anonymous class can only capture
            // effectively final locals.
            list.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child.getClass().getSimpleName().equals("StackedChildrenView")) {
                        stack[0] = child;
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            click(list, ExpandableListView.getPackedPositionForGroup(3));
            // Advancing the looper clock by a second lets the expansion lay out the child rows
            // measured next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // getChildAt indexes visible children only, so the first visible flat position is
            // subtracted from the bookmark row's flat position.
            View bookmarks = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0))
                    - list.getFirstVisiblePosition());
            int height = bookmarks.getHeight();

            // The bitmap holds two rows with their dividers. The pixel checked sits at y = row
            // height, where the divider under the first entry lies; with 48-pixel rows and a
            // 1-pixel divider the bitmap is 98 tall and y = 48 is sampled. A zero pixel there
            // would be a blank line.
            Bitmap drawn = Bitmap.createBitmap(list.getWidth(), 2 * (height + list.getDividerHeight()), Bitmap.Config.ARGB_8888);
            stack[0].draw(new Canvas(drawn));
            assertNotEquals(0, drawn.getPixel(list.getWidth() / 2, height));
        } finally {
            // The property is cleared when it was unset before, so tests that run later see the
            // same URL as before this one.
            if (backendUrl == null) {
                System.clearProperty(BackendServer.URL_PROPERTY);
            } else {
                System.setProperty(BackendServer.URL_PROPERTY, backendUrl);
            }
        }
    }

    @Test
    public void bellShowsTheUnreadCountAndOpensNotifications() throws Exception {
        User bob = TestSupport.account("bob");
        // Three notes from bob give the bell an unread count of 3.
        for (int i = 0; i < 3; i++) {
            store.notify(me, bob, 0, "follow", "user", "bob follows you");
        }
        BaseActivity home = home();
        TextView count = home.notificationItem.getActionView().findViewById(R.id.tvCount);
        TestSupport.until(() -> count.isShown() && "3".equals(count.getText().toString()));

        home.notificationItem.getActionView().performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeNotifikasi.class.getName(), next.getComponent().getClassName());
        // Opening the notifications hides the count on the bell at once.
        assertFalse(count.isShown());
        // seen there: the next screen counts only what came after
        Robolectric.buildActivity(HomeNotifikasi.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the screen marks "all read" by a request; a note added before the server takes it would count as read
        TestSupport.until(() -> ((java.util.Map<?, ?>) ReflectionHelpers.getField(store, "lastRead")).containsKey(me.id));
        store.notify(me, bob, 0, "follow", "user", "bob follows you");
        // A new home loads the count again, and only the note added after reading counts, so the
        // bell shows 1.
        TextView later = home().notificationItem.getActionView().findViewById(R.id.tvCount);
        TestSupport.until(() -> later.isShown() && "1".equals(later.getText().toString()));
    }

    @Test
    public void losingAndRegainingTheNetworkReachTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("JSON", new JSONObject().put("user_id", me.id).put("username", "alice").toString());
        BaseActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.txtRealname);
        TestSupport.until(() -> "alice".equals(name.getText().toString()));
        ConnectivityManager manager = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network plus the connectivity broadcast stands for losing the connection.
        // Idling delivers the broadcast before the alert text is searched.
        shadowOf(manager).setActiveNetworkInfo(null);
        profile.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(profile.getWindow().getDecorView(), profile.getString(R.string.alert_no_internet_connection)));

        // The name is changed on the server while offline, so the new text only appears if
        // regaining the network reloads the profile.
        me.name = "Alice Liddell";
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        profile.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.until(() -> "Alice Liddell".equals(name.getText().toString()));
    }

    @Test
    public void aCrashOpensTheErrorReport() throws Exception {
        BaseActivity home = home();
        // The exception is uncaught on another thread, so it reaches the installed default
        // handler. join() makes sure that handler has run before the started intent is read.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityErrorReport.class.getName(), next.getComponent().getClassName());
        ActivityErrorReport report = Robolectric.buildActivity(ActivityErrorReport.class, next).setup().get();
        assertTrue(showsText(report.findViewById(R.id.txtReport), "java.lang.IllegalStateException: boom"));
    }
    @Test
    public void quickPassTipShowsOnTheThirdOpenOnly() {
        BaseActivity home = home();
        List<Boolean> tipShown = new ArrayList<>();
        for (int open = 1; open <= 4; open++) {
            // Resetting means getLatestDialog returns null unless this open showed a dialog.
            ShadowDialog.reset();
            click(home.navList, ExpandableListView.getPackedPositionForGroup(7));
            AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
            // Over four opens the tip is expected only on the third: [false, false, true, false].
            tipShown.add(tip != null && tip.isShowing());
            assertEquals("QuickPassActivity", opened(home));
            if (tip != null) {
                // The tip is dismissed so it does not carry over into the next open.
                press(DialogInterface.BUTTON_POSITIVE);
            }
        }
        assertEquals(Arrays.asList(false, false, true, false), tipShown);
    }

    @Test
    public void loginAndConnectionDialogsLeadWhereTheirButtonsSay() {
        BaseActivity home = home();
        // With 99, the positive button leads to LoginActivity and the negative button to
        // ChooseRegisterActivity.
        home.showLoginDialog(99);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("LoginActivity", opened(home));
        home.showLoginDialog(99);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("ChooseRegisterActivity", opened(home));

        // With 88, the dialog shows the connection error text and its negative button finishes the
        // screen.
        home.showLoginDialog(88);
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.error_connection)));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }
}
