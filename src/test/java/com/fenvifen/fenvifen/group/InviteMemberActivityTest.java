/*
 * Follows a new community from its preset screen to the invite step. With is_update 0, submitting
 * the preset starts InviteMemberActivity, which lists meutia's two followers. One of them is
 * picked and invited through the menu action, and the screen then finishes into the community's
 * profile. The invite must go only to the follower who was picked.
 */
package com.fenvifen.fenvifen.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.group.preset.ActivityEditPreset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import backend.Groups;
import backend.Store;
import backend.User;

/** Completing a new community's profile goes on to inviting followers, then to its profile. */
@RunWith(RobolectricTestRunner.class)
public class InviteMemberActivityTest {

    @Test
    public void completedNewCommunityInvitesAFollowerThenOpensItsProfile() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        User budi = TestSupport.account("budi");
        User cici = TestSupport.account("cici");
        store.follow(budi, me);
        store.follow(cici, me);
        Groups.Group kopi = Groups.of(store).add(store, "kopi", me);
        // With is_update 0, submitting the preset leads on to inviting, unlike the settings tests,
        // which use 1.
        Intent complete = new Intent().putExtra("is_update", 0).putExtra("id_group", kopi.id).putExtra("nama_group", "kopi");
        ActivityEditPreset preset = Robolectric.buildActivity(ActivityEditPreset.class, complete).setup().get();
        preset.findViewById(R.id.txtSubmit).performClick();
        Intent next = shadowOf(preset).getNextStartedActivity();
        assertEquals(InviteMemberActivity.class.getName(), next.getComponent().getClassName());

        InviteMemberActivity invite = Robolectric.buildActivity(InviteMemberActivity.class, next).setup().get();
        // Both followers must be loaded before a row is chosen.
        TestSupport.untilDrawn(() -> invite.displayedUsers.size() == 2);
        ListView list = invite.memberList;
        // With exactly two rows, budi is at 0 if he is listed first and at 1 otherwise.
        int budiRow = "budi".equals(invite.displayedUsers.get(0).username) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(budiRow, null, list), budiRow, 0);
        // The invite is sent from the options menu, not from a submit view as in
        // InviteGroupActivity.
        invite.onOptionsItemSelected(new RoboMenuItem(R.id.menu_invite_user));
        TestSupport.untilDrawn(() -> kopi.invited.contains(budi.id) && invite.isFinishing());
        // cici was shown but not picked, so she must not be invited.
        assertFalse(kopi.invited.contains(cici.id));
        Intent profile = shadowOf(invite).getNextStartedActivity();
        assertEquals(GroupProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("kopi", profile.getStringExtra("groupName"));
    }
}
