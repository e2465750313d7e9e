/*
 * Checks inviting followers into a community: from GroupProfileActivity's invite menu item to
 * InviteFollowerGroupActivity, where rows are chosen and sent. rowOf looks a username up in the
 * screen's displayedFollowers, so tests can tap by name and see rows leave after inviting. The
 * second test checks that, with the invitation policy set, a plain member is stopped with a toast
 * and no screen opens.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import backend.Communities;
import backend.Groups;
import backend.Store;
import backend.User;

/** A member invites followers to a community from its profile. */
@RunWith(RobolectricTestRunner.class)
public class InviteFollowerGroupActivityTest {

    /** The position of the follower with the username in the list, or -1. */
    private static int rowOf(InviteFollowerGroupActivity invite, String username) {
        // Linear search in displayed order; the index it returns is the list position passed to
        // performItemClick, and -1 means the row has left the list.
        for (int i = 0; i < invite.displayedFollowers.size(); i++) {
            if (invite.displayedFollowers.get(i).username.equals(username)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void followersAreInvitedFromTheProfile() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        User budi = TestSupport.account("budi");
        User cici = TestSupport.account("cici");
        User dodi = TestSupport.account("dodi");
        User eka = TestSupport.account("eka");
        // Four accounts are linked to the signed-in one through store.follow; one of them also
        // becomes a member of the group below.
        store.follow(budi, me);
        store.follow(cici, me);
        store.follow(eka, me);
        store.follow(me, dodi);
        // The signed-in account creates the group, so it may invite.
        Groups.Group kopi = Groups.of(store).add(store, "kopi", me);
        kopi.members.add(dodi.id);
        // The profile data is static; it is cleared so the wait below sees this group's load and
        // not one kept from another test.
        GroupProfileActivity.profileData = null;
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class,
                new Intent().putExtra("groupName", "kopi")).setup().get();
        TestSupport.untilDrawn(() -> GroupProfileActivity.profileData != null);
        // The menu item is sent as a fake, since the options menu is not shown.
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.invite_member));
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(InviteFollowerGroupActivity.class.getName(), next.getComponent().getClassName());

        InviteFollowerGroupActivity invite = Robolectric.buildActivity(InviteFollowerGroupActivity.class, next).setup().get();
        ListView list = invite.listView;
        // Waits for the list and for the invite menu item, which the send step uses.
        TestSupport.untilDrawn(() -> rowOf(invite, "cici") >= 0 && invite.inviteMenuItem != null);
        // A member's row is still listed, flagged with isJoin 1.
        assertEquals(1, invite.displayedFollowers.get(rowOf(invite, "dodi")).isJoin);
        int budiRow = rowOf(invite, "budi");
        // The row view is built through the adapter for that position, so the click goes through
        // the list's item listener like a tap.
        list.performItemClick(list.getAdapter().getView(budiRow, null, list), budiRow, 0);
        // One chosen row is enough to enable inviting.
        assertTrue(invite.inviteMenuItem.isEnabled());
        // cici's row comes right after budi's: both invited rows leave the list
        int ciciRow = rowOf(invite, "cici");
        list.performItemClick(list.getAdapter().getView(ciciRow, null, list), ciciRow, 0);
        invite.onOptionsItemSelected(new RoboMenuItem(R.id.menu_invite_user));
        // Invitations go to the server first, and the invited rows leave the list afterwards.
        TestSupport.untilDrawn(() -> kopi.invited.contains(budi.id) && rowOf(invite, "budi") < 0);
        assertEquals(-1, rowOf(invite, "cici"));
        assertTrue(kopi.invited.contains(cici.id));
        // A follower who was never chosen is not invited.
        assertFalse(kopi.invited.contains(eka.id));
        // With the invited rows gone, the invite bar is hidden.
        assertEquals(View.GONE, invite.findViewById(R.id.layUserInvite).getVisibility());
    }

    /** In a community that takes members by approval, a plain member is told who may invite instead. */
    @Test
    public void plainMemberOfAnApprovalCommunityIsToldWhoMayInvite() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        Groups.Group kopi = Groups.of(store).add(store, "kopi", TestSupport.account("budi"));
        // With these two policies and the signed-in account only a member, the screen must refuse
        // to open the invite list.
        kopi.joinPolicy = 0;
        kopi.members.add(me.id);
        Communities.of(store).extra(kopi).invitationPolicy = 1;
        GroupProfileActivity.profileData = null;
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class,
                new Intent().putExtra("groupName", "kopi")).setup().get();
        TestSupport.untilDrawn(() -> GroupProfileActivity.profileData != null);
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.invite_member));
        // No intent at all is started; the refusal is the toast alone.
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
        assertEquals("admins", ShadowToast.getTextOfLatestToast());
    }
}
