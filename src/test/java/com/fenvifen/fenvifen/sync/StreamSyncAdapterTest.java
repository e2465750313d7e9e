/*
 * Runs StreamSyncAdapter.onPerformSync directly for the account "alice" and compares the app's
 * local tables with the test backend. Each test arranges the backend first: profile fields,
 * follows in both directions, a group, a favourite stream, or stale local rows. It then runs the
 * sync and waits on the DAOs and UserProfile, because the saving happens in background tasks.
 * localUsers and localStreams reduce the Users and Streams tables to sorted name sets, so the
 * assertions can compare whole sets.
 */
package com.fenvifen.fenvifen.sync;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.content.SyncResult;
import android.os.Bundle;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.db.Streams;
import com.fenvifen.fenvifen.db.Users;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Groups;
import backend.Posts;
import backend.Store;
import backend.User;

/** The background sync the framework runs for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class StreamSyncAdapterTest {
    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        // Every test signs in alice, and both syncs are run for an Account with the same name.
        me = TestSupport.signIn("alice");
    }

    private static Set<String> localUsers() {
        // A TreeSet sorts the names and collapses duplicates. Its size therefore counts distinct
        // usernames, and set equality ignores row order.
        Set<String> names = new TreeSet<>();
        for (Users u : FenvifenApplication.getInstance().getUsersDao().loadAll()) {
            names.add(u.getUsername());
        }
        return names;
    }

    private static Set<String> localStreams() {
        Set<String> names = new TreeSet<>();
        for (Streams s : FenvifenApplication.getInstance().getStreamsDao().loadAll()) {
            names.add(s.getName());
        }
        return names;
    }

    /** A sync brings the profile, the people followed and following, the groups and the favourite streams. */
    @Test
    public void syncRefreshesProfilePeopleGroupsAndStreams() throws Exception {
        // These fields are set on the server user after sign-in, so UserProfile can only show them
        // if the sync fetched the profile.
        me.name = "Alice Server";
        me.bio = "from the server";
        User bob = TestSupport.account("bob");
        User carol = TestSupport.account("carol");
        // alice follows bob and carol follows alice, so the two users expected locally come one
        // from each direction.
        store.follow(me, bob);
        store.follow(carol, me);
        Groups.of(store).add(store, "club", me);
        // Adding alice's id to the stream's fans makes kopi one of her favourite streams, which
        // the sync must store locally.
        Posts.of(store).stream(store, "kopi", true).fans.add(me.id);

        new StreamSyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(
                new Account("alice", "com.fenvifen"), new Bundle(), "com.fenvifen.provider", null, new SyncResult());

        // All parts are awaited in one condition because each kind of data lands separately.
        TestSupport.until(() -> "Alice Server".equals(UserProfile.name) && localUsers().size() == 2
                && localStreams().contains("kopi")
                && FenvifenApplication.getInstance().getGroupsDao().count() == 1);
        assertEquals("from the server", UserProfile.bio);
        assertEquals(new TreeSet<>(java.util.Arrays.asList("bob", "carol")), localUsers());
        assertEquals("club", FenvifenApplication.getInstance().getGroupsDao().loadAll().get(0).getName());
    }

    /**
     * The sync replaces what the phone kept: people and groups no longer followed go, and every
     * page of the people followed comes in.
     */
    @Test
    public void syncReplacesStaleEntriesAndWalksEveryPage() throws Exception {
        // The accounts f0 to f20 make twenty-one people followed. The wait needs both ends and
        // exactly 21 names, so the sync must fetch all of them.
        for (int i = 0; i < 21; i++) {
            store.follow(me, TestSupport.account("f" + i));
        }
        Groups.of(store).add(store, "club", me);
        // A local user "zed" and a local group 999 "left" that the backend doesn't have. After the
        // sync neither may remain.
        com.fenvifen.fenvifen.db.Users gone = new com.fenvifen.fenvifen.db.Users();
        gone.setUsername("zed");
        FenvifenApplication.getInstance().getUsersDao().insert(gone);
        com.fenvifen.fenvifen.db.Groups left = new com.fenvifen.fenvifen.db.Groups();
        left.setGroup_id(999);
        left.setName("left");
        FenvifenApplication.getInstance().getGroupsDao().insert(left);

        new StreamSyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(
                new Account("alice", "com.fenvifen"), new Bundle(), "com.fenvifen.provider", null, new SyncResult());

        // Each user is saved by its own background task, and the stale group alone already makes one.
        TestSupport.until(() -> localUsers().contains("f0") && localUsers().contains("f20") && localUsers().size() == 21
                && FenvifenApplication.getInstance().getGroupsDao().count() == 1
                && "club".equals(FenvifenApplication.getInstance().getGroupsDao().loadAll().get(0).getName()));
        // The count is 21 and not 22, which proves zed was removed rather than kept beside the
        // fetched users.
        assertEquals(21, localUsers().size());
        assertEquals("club", FenvifenApplication.getInstance().getGroupsDao().loadAll().get(0).getName());
    }
}
