/*
 * Runs the FenvifenGlobalSync intent service through Robolectric's IntentServiceController against
 * the test backend, with "alice" signed in before each test. Each test follows "bob", creates the
 * service, calls handleIntent, and then waits for the service's results. Those results are the
 * friend list it loads, the push token reaching the backend user, the sent flag in preferences,
 * and the rows stored in the app's local users table.
 */
package com.fenvifen.fenvifen.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.db.Users;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.IntentServiceController;

import backend.Store;
import backend.User;

/** The global sync the application starts for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class FenvifenGlobalSyncTest {
    /**
     * Rebuilt by setUp before every test, so no follow or token leaks from one test into the next.
     */
    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("alice");
    }

    /** In the foreground, it loads the people followed and sends the push token not sent yet. */
    @Test
    public void syncLoadsFriendsAndSendsToken() throws Exception {
        store.follow(me, TestSupport.account("bob"));
        IntentServiceController<FenvifenGlobalSync> controller =
                Robolectric.buildIntentService(FenvifenGlobalSync.class, new Intent()).create();
        FenvifenGlobalSync sync = controller.get();
        // Creating the service alone, before any intent is handled, must already have posted a
        // foreground notification.
        assertNotNull(shadowOf(sync).getLastForegroundNotification());
        // Both preferences are written after create() and before handleIntent(), so the service
        // finds an unsent token when it handles the intent. The flag is kept as the string
        // "false", not a boolean.
        AppUtils.setPrefString(sync, "registration_id", "token-1");
        AppUtils.setPrefString(sync, "sentTokenToServer", "false");

        controller.handleIntent();
        // The token arriving in me.gcm shows that it reached the backend for the signed-in user.
        // The friend list must also hold exactly one entry, bob.
        TestSupport.until(() -> "token-1".equals(me.gcm) && sync.friendList.length() == 1);
        assertEquals("bob", sync.friendList.getJSONObject(0).getString("username"));
        // Reads with "false" as the default, so the wait also holds while the preference is
        // absent, until the service stores "true".
        TestSupport.until(() -> "true".equals(AppUtils.getPrefString(sync, "sentTokenToServer", "false")));
    }

    /** The friends it loads are kept in the phone's users table, where the editor's mentions look. */
    @Test
    public void syncKeepsFriendsOnThePhone() throws Exception {
        store.follow(me, TestSupport.account("bob"));
        IntentServiceController<FenvifenGlobalSync> controller =
                Robolectric.buildIntentService(FenvifenGlobalSync.class, new Intent()).create();
        FenvifenGlobalSync sync = controller.get();

        controller.handleIntent();
        TestSupport.until(() -> sync.friendList.length() == 1);
        List<String> names = new ArrayList<>();
        // Reads every row of the local users table, not only bob's.
        for (Users user : FenvifenApplication.getInstance().getUsersDao().loadAll()) {
            names.add(user.getUsername());
        }
        // A singleton list means bob must be the only row. The signed-in user or any duplicate row
        // would make the list longer.
        assertEquals(Collections.singletonList("bob"), names);
    }
}
