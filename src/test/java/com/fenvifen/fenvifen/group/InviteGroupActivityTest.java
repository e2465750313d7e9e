/*
 * Checks the invite step for a newly made community. budi and cici both follow meutia, she owns
 * the new community kopi, and the invite screen lists both of them as candidates. Only budi is
 * picked and submitted, so the test expects budi alone to be invited and the screen to finish by
 * opening kopi's profile. Rows are found by username through rowOf, because the test does not fix
 * the order of the candidates.
 */
package com.fenvifen.fenvifen.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Groups;
import backend.Store;
import backend.User;

/** The owner of a new community invites followers, then goes on to its profile. */
@RunWith(RobolectricTestRunner.class)
public class InviteGroupActivityTest {

    /**
     * Searches the screen's candidate list by username and returns -1 when the name is absent,
     * which the wait treats as not yet loaded.
     */
    private static int rowOf(InviteGroupActivity invite, String username) {
        for (int i = 0; i < invite.candidates.size(); i++) {
            if (username.equals(invite.candidates.get(i).username)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void newCommunityInvitesAFollowerThenOpensItsProfile() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        User budi = TestSupport.account("budi");
        User cici = TestSupport.account("cici");
        store.follow(budi, me);
        store.follow(cici, me);
        Groups.Group kopi = Groups.of(store).add(store, "kopi", me);
        // is_new_group 1, together with the group id and the name under groupname, tells the
        // screen which community it is inviting to.
        Intent intent = new Intent().putExtra("id_group", kopi.id).putExtra("groupname", "kopi").putExtra("is_new_group", 1);
        InviteGroupActivity invite = Robolectric.buildActivity(InviteGroupActivity.class, intent).setup().get();
        TestSupport.untilDrawn(() -> rowOf(invite, "budi") >= 0 && rowOf(invite, "cici") >= 0);

        ListView list = invite.listView;
        int budiRow = rowOf(invite, "budi");
        // A fresh row view is built from the adapter, and its check view is expected to carry no
        // text.
        assertEquals("", ((android.widget.TextView) list.getAdapter().getView(budiRow, null, list).findViewById(R.id.chkInvite)).getText().toString());
        // The click goes through the list's item listener, with the row's index as the position
        // and 0 as the id.
        list.performItemClick(list.getAdapter().getView(budiRow, null, list), budiRow, 0);
        invite.findViewById(R.id.txtSubmit).performClick();
        // The wait needs both the backend invite and the screen finishing, so the profile intent
        // read next has already been started.
        TestSupport.untilDrawn(() -> kopi.invited.contains(budi.id) && invite.isFinishing());
        // cici was listed but not picked, so she must not be invited.
        assertFalse(kopi.invited.contains(cici.id));
        Intent profile = shadowOf(invite).getNextStartedActivity();
        assertEquals(GroupProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("kopi", profile.getStringExtra("groupName"));
    }
}
