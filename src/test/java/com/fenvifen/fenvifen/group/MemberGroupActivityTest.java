/*
 * Drives the group member screens through Robolectric against the Store from
 * TestSupport.backend(). Each case creates the group kopi with the signed-in user and fills its
 * members, admins, pending or banned collections directly. It then launches MemberGroupActivity,
 * NeedApprovalGroupActivity or MemberBannedActivity with the intent extras they read, and acts on
 * rows through their popup menus and confirmation dialogs. Results are checked both in the backend
 * collections and in the drawn list, each time waiting on a condition with TestSupport.untilDrawn.
 * The helpers pick and confirm run in that order, because confirm presses the latest dialog, which
 * the picked item opened.
 */
package com.fenvifen.fenvifen.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.Communities;
import backend.Groups;
import backend.Store;
import backend.User;

/** Members of a group: the list and its search; admins, officers and bans; requests; banned list. */
@RunWith(RobolectricTestRunner.class)
public class MemberGroupActivityTest {

    /**
     * Assigned afresh in setUp before each case, so no case sees members, bans or requests left by
     * another.
     */
    private Store store;
    private User me;
    private Groups.Group kopi;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
        // kopi is the one group every case works on; the cases change its collections directly,
        // and the screens are expected to show what they then hold.
        kopi = Groups.of(store).add(store, "kopi", me);
    }

    /**
     * Creates an account and adds its id straight to kopi.members without going through any
     * screen, so the member list has to show it on its first load.
     */
    private User member(String name) throws Exception {
        User u = TestSupport.account(name);
        kopi.members.add(u.id);
        return u;
    }

    /** Opens the row's menu and picks the item. */
    static void pick(View row, int item) {
        // Fails early unless the row's more button passes TestSupport.seen, so a row that offers
        // no menu to this user is caught here rather than later by a missing menu.
        assertTrue(TestSupport.seen(row.findViewById(R.id.btnMore)));
        row.findViewById(R.id.btnMore).performClick();
        // The click shows a PopupMenu, and the shadow hands back the most recent one, which is the
        // menu this row just opened.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener with the requested item, as a tap on it would; findItem
        // returns null if this row's menu lacks the item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Presses the positive button of the latest dialog, so it is called right after the menu
     * action that opened a confirmation; the cast expects the support-library AlertDialog.
     */
    static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listSearchAdminOfficerAndBan() throws Exception {
        // Three members plus me make the member_count of 4 in the intent.
        User budi = member("budi");
        User cici = member("cici");
        User dodi = member("dodi");
        // This screen gets is_owner and is_admin as the int 1, while the request and banned
        // screens below get booleans; each screen receives the type shown here.
        Intent intent = new Intent().putExtra("groupName", "kopi").putExtra("id_group", kopi.id)
                .putExtra("is_owner", 1).putExtra("is_admin", 1).putExtra("member_count", 4);
        MemberGroupActivity members = Robolectric.buildActivity(MemberGroupActivity.class, intent).setup().get();
        // Waits for dodi's row, then checks budi's row without waiting, on the expectation that
        // the first load brings all three members together.
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(members.listView, "@dodi") != null);
        assertTrue(TestSupport.rowShowing(members.listView, "@budi") != null);

        ((EditText) members.findViewById(R.id.txtSearch)).setText("cic");
        // The search "cic" has to leave cici and drop budi; clearing the text has to bring budi
        // back, so the filter restores the full list.
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(members.listView, "@cici") != null && TestSupport.rowShowing(members.listView, "@budi") == null);
        ((EditText) members.findViewById(R.id.txtSearch)).setText("");
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(members.listView, "@budi") != null);

        // Making an admin needs no confirmation here, so the wait is directly on kopi.admins;
        // unsetting an admin in adminAndOfficerAreUnset does ask first.
        pick(TestSupport.rowShowing(members.listView, "@budi"), R.id.menu_setadmin);
        TestSupport.untilDrawn(() -> kopi.admins.contains(budi.id));

        pick(TestSupport.rowShowing(members.listView, "@cici"), R.id.menu_set_officer);
        // Setting an officer starts OfficerActivity for a result; the test builds that screen
        // itself from the captured intent.
        Intent officerIntent = shadowOf(members).getNextStartedActivityForResult().intent;
        OfficerActivity officer = Robolectric.buildActivity(OfficerActivity.class, officerIntent).setup().get();
        ((EditText) officer.findViewById(R.id.txtOfficerLabel)).setText("Bendahara");
        // Saving goes through the options item; the activity finishing marks the save, and the
        // label is then read from Communities' extra data for kopi, keyed by cici's id.
        officer.onOptionsItemSelected(new RoboMenuItem(R.id.save_officer));
        TestSupport.untilDrawn(officer::isFinishing);
        assertEquals("Bendahara", Communities.of(store).extra(kopi).officers.get(cici.id));

        pick(TestSupport.rowShowing(members.listView, "@dodi"), R.id.menu_usir);
        confirm();
        // After confirming menu_usir, dodi has to be both in kopi.banned and gone from the list,
        // and no longer count as a member.
        TestSupport.untilDrawn(() -> kopi.banned.contains(dodi.id) && TestSupport.rowShowing(members.listView, "@dodi") == null);
        assertFalse(Groups.isMember(kopi, dodi));
    }

    @Test
    public void requestsApprovedOrRejectedOneByOneOrAll() throws Exception {
        User eko = TestSupport.account("eko");
        User fani = TestSupport.account("fani");
        User gita = TestSupport.account("gita");
        User hana = TestSupport.account("hana");
        for (User u : new User[] {eko, fani, gita, hana}) {
            // Four pending requests, matching request_count 4 in the intent; none of them is a
            // member yet.
            kopi.pending.add(u.id);
        }
        // This screen reads group_id and group_name, not the id_group and groupName keys that the
        // member screen takes.
        Intent intent = new Intent().putExtra("group_id", kopi.id).putExtra("group_name", "kopi")
                .putExtra("request_count", 4).putExtra("is_owner", true).putExtra("is_admin", true);
        NeedApprovalGroupActivity requests = Robolectric.buildActivity(NeedApprovalGroupActivity.class, intent).setup().get();
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(requests.listView, "@hana") != null);

        pick(TestSupport.rowShowing(requests.listView, "@eko"), R.id.menu_approve);
        confirm();
        // Approving eko makes him a member and removes his row from the request list.
        TestSupport.untilDrawn(() -> Groups.isMember(kopi, eko) && TestSupport.rowShowing(requests.listView, "@eko") == null);

        pick(TestSupport.rowShowing(requests.listView, "@fani"), R.id.menu_reject);
        confirm();
        // Rejecting fani removes her from kopi.pending and from the list without adding her to the
        // members.
        TestSupport.untilDrawn(() -> !kopi.pending.contains(fani.id) && TestSupport.rowShowing(requests.listView, "@fani") == null);
        assertFalse(Groups.isMember(kopi, fani));

        // Waits until approve-all is enabled before using it; invoke() on MenuItemImpl runs the
        // item's handlers as a tap would.
        TestSupport.untilDrawn(() -> requests.approveAllItem.isEnabled());
        ((android.support.v7.view.menu.MenuItemImpl) requests.approveAllItem).invoke();
        // gita and hana, the two requests left, both have to become members.
        TestSupport.untilDrawn(() -> Groups.isMember(kopi, gita) && Groups.isMember(kopi, hana));
    }

    /** The banned list pages on (the next page is added, not the first again); a ban is lifted from a row. */
    @Test
    public void bannedMembersPagedAndUnbanned() throws Exception {
        // 21 banned users, one more than the 20 rows of the first page, so exactly one arrives
        // with the next page.
        for (int i = 0; i < 21; i++) {
            kopi.banned.add(TestSupport.account(String.format("ban%02d", i)).id);
        }
        Intent intent = new Intent().putExtra("id_group", kopi.id).putExtra("group_name", "kopi")
                .putExtra("is_owner", true).putExtra("is_admin", true);
        MemberBannedActivity banned = Robolectric.buildActivity(MemberBannedActivity.class, intent).setup().get();
        TestSupport.untilDrawn(() -> banned.users.size() == 20);
        banned.listView.onLoadMore();
        TestSupport.untilDrawn(() -> banned.users.size() == 21);
        // A size of 21 with ban20 at index 20 shows that the second page was appended after the
        // first, rather than the first page being fetched again.
        assertEquals("ban20", banned.users.get(20).getUsername());

        User first = store.findUser("ban00");
        // Scrolls back to the top because after paging ban00's row may be off screen, and
        // rowShowing is used here only on rows that are drawn.
        banned.listView.setSelection(0);
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(banned.listView, "@ban00") != null);
        pick(TestSupport.rowShowing(banned.listView, "@ban00"), R.id.menu_unbanned);
        confirm();
        // Lifting the ban removes ban00 from kopi.banned and from the list.
        TestSupport.untilDrawn(() -> !kopi.banned.contains(first.id) && TestSupport.rowShowing(banned.listView, "@ban00") == null);
    }

    /** After an accept in the request screen, paged on, then back from a member's profile: each member shows once. */
    @Test
    public void membersBackFromAProfileAfterAnAcceptShowEachOnce() throws Exception {
        // 23 members plus me make the member_count of 24, and the first page shows 20 of them.
        for (int i = 0; i < 23; i++) {
            member(String.format("m%02d", i));
        }
        User eko = TestSupport.account("eko");
        kopi.pending.add(eko.id);
        Intent intent = new Intent().putExtra("groupName", "kopi").putExtra("id_group", kopi.id)
                .putExtra("is_owner", 1).putExtra("is_admin", 1).putExtra("member_count", 24).putExtra("group_requests", 1);
        ActivityController<MemberGroupActivity> controller = Robolectric.buildActivity(MemberGroupActivity.class, intent).setup();
        MemberGroupActivity members = controller.get();
        TestSupport.untilDrawn(() -> members.members.size() == 20);

        // vJoinRequest starts the request screen for a result; the member screen is then paused
        // and stopped, as when another screen covers it.
        members.findViewById(R.id.vJoinRequest).performClick();
        ShadowActivity.IntentForResult started = shadowOf(members).getNextStartedActivityForResult();
        controller.pause().stop();
        NeedApprovalGroupActivity requests = Robolectric.buildActivity(NeedApprovalGroupActivity.class, started.intent).setup().get();
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(requests.listView, "@eko") != null);
        pick(TestSupport.rowShowing(requests.listView, "@eko"), R.id.menu_approve);
        confirm();
        TestSupport.untilDrawn(() -> Groups.isMember(kopi, eko));
        // The toolbar's up button ends the request screen. Its result code and intent are then
        // delivered between restart and resume, the order in which Android returns a result before
        // onResume.
        TestSupport.find(requests.toolbar, ImageButton.class).performClick();
        controller.restart();
        shadowOf(members).receiveResult(started.intent, shadowOf(requests).getResultCode(), shadowOf(requests).getResultIntent());
        controller.resume();
        TestSupport.untilDrawn(() -> members.members.size() == 20);
        members.listView.onLoadMore();
        // After the result the list reloads 20 rows; paging on brings 25, which is 23 + me + eko,
        // so the accepted member is listed once.
        TestSupport.untilDrawn(() -> members.members.size() == 25);

        shadowOf(members.listView).performItemClick(1);
        assertEquals(UserProfileActivity.class.getName(), shadowOf(members).getNextStartedActivity().getComponent().getClassName());
        // Opening a profile and coming back reloads the first page. 20 rows with 20 distinct
        // usernames show that the reload replaced the 25 rows already loaded rather than appending
        // to them.
        controller.pause().stop().restart().resume();
        TestSupport.untilDrawn(() -> members.members.size() == 20);
        assertEquals(20, members.members.stream().map(u -> u.getUsername()).distinct().count());
    }

    /** The banned list pulled down at its top and scrolled on while it reloads: its rows come back. */
    @Test
    public void bannedListScrolledWhileItReloads() throws Exception {
        // 20 banned users, exactly enough to fill the first page's 20 rows.
        for (int i = 0; i < 20; i++) {
            kopi.banned.add(TestSupport.account(String.format("ban%02d", i)).id);
        }
        Intent intent = new Intent().putExtra("id_group", kopi.id).putExtra("group_name", "kopi")
                .putExtra("is_owner", true).putExtra("is_admin", true);
        MemberBannedActivity banned = Robolectric.buildActivity(MemberBannedActivity.class, intent).setup().get();
        TestSupport.untilDrawn(() -> banned.users.size() == 20);
        banned.listView.setSelection(0);
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(banned.listView, "@ban00") != null);

        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test start a refresh without a pull gesture.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(banned.swipeRefresh)).onRefresh();
        int x = banned.listView.getWidth() / 2;
        // Drags from three quarters down the list towards its middle while the refresh runs. For
        // example, with a list 800 high, y is 600, the moves run from dy 20 to 300 in steps of 20,
        // and the finger lifts at 300.
        int y = banned.listView.getHeight() * 3 / 4;
        banned.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 20; dy <= y / 2; dy += 20) {
            banned.listView.dispatchTouchEvent(MotionEvent.obtain(0, dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        banned.listView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y / 2, 0));
        // Once the reload settles, all 20 rows have to be back, with ban00 drawn again at the top.
        TestSupport.untilDrawn(() -> banned.users.size() == 20);
        banned.listView.setSelection(0);
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(banned.listView, "@ban00") != null);
    }

    /** An admin's row offers to unset the admin (after asking), an officer's row to unset the officer. */
    @Test
    public void adminAndOfficerAreUnset() throws Exception {
        User budi = member("budi");
        User cici = member("cici");
        kopi.admins.add(budi.id);
        // Set up directly: budi is already an admin, and cici already has the officer label
        // "Bendahara".
        Communities.of(store).extra(kopi).officers.put(cici.id, "Bendahara");
        Intent intent = new Intent().putExtra("groupName", "kopi").putExtra("id_group", kopi.id)
                .putExtra("is_owner", 1).putExtra("is_admin", 1).putExtra("member_count", 3);
        MemberGroupActivity members = Robolectric.buildActivity(MemberGroupActivity.class, intent).setup().get();
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(members.listView, "@cici") != null);

        // On an admin's row the same menu_setadmin item unsets the role after a confirmation, and
        // budi stays a member.
        pick(TestSupport.rowShowing(members.listView, "@budi"), R.id.menu_setadmin);
        confirm();
        TestSupport.untilDrawn(() -> !kopi.admins.contains(budi.id));
        assertTrue(Groups.isMember(kopi, budi));

        // The officer item on an officer's row clears the label with no dialog and starts no
        // activity, unlike listSearchAdminOfficerAndBan where it opened OfficerActivity.
        pick(TestSupport.rowShowing(members.listView, "@cici"), R.id.menu_set_officer);
        TestSupport.untilDrawn(() -> Communities.of(store).extra(kopi).officers.isEmpty());
        assertEquals(null, shadowOf(members).getNextStartedActivity());
    }
}
