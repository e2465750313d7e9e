/*
 * Drives a community's room screens with Robolectric against the in-process backend from
 * TestSupport, and checks both the backend maps and the rows drawn. The settings screen opens the
 * room list for a result, and the list opens the room form for a result. Each result is handed
 * back by hand with receiveResult, so the steps start, fill, finish and deliver must happen in
 * that order. Rows are found by their shown text, and their popup menus are driven through
 * ShadowPopupMenu instead of real taps on menu items.
 */
package com.fenvifen.fenvifen.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.group.preset.ActivityEditPreset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.Communities;
import backend.Groups;
import backend.Store;
import backend.User;

/** A community's rooms from its settings: make one with a password, share it, rename one, delete one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGroupRoomTest {

    /** Opens the row's menu and picks the item. */
    private static void pick(View row, int item) {
        // The row's vRight view opens its popup, and the latest popup shown is read next, so no
        // other popup may open between these calls.
        row.findViewById(R.id.vRight).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the item found by id; if the menu has no such id,
        // findItem gives null and that null is what the listener receives.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** Starts the form asked for, fills it, picks its menu item and hands its result back. */
    private static void submit(Activity from, ShadowActivity.IntentForResult asked, String name, String password, int item) {
        // The form is built from the exact intent the caller asked to start, so it sees the
        // caller's extras, such as which room to edit.
        ActivityGroupRoom form = Robolectric.buildActivity(ActivityGroupRoom.class, asked.intent).setup().get();
        form.roomNameEdit.setText(name);
        form.passwordEdit.setText(password);
        form.onOptionsItemSelected(new RoboMenuItem(item));
        // Waiting until the form is finishing makes sure its result code and intent are set before
        // they are read on the next line.
        TestSupport.untilDrawn(form::isFinishing);
        // receiveResult replays onActivityResult on the caller, which is how the list learns of
        // the new or changed room.
        shadowOf(from).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void roomsAreMadeSharedRenamedAndDeleted() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        Groups.Group kopi = Groups.of(store).add(store, "kopi", me);
        // The id is taken from the store's own room counter, the same sequence later rooms draw
        // on.
        int diskusi = store.nextId("room");
        kopi.rooms.put(diskusi, "Diskusi");
        // GroupProfileActivity keeps a static instance, and it is cleared here so a value left by
        // another test does not carry into this run.
        GroupProfileActivity.instance = null;
        // This settings screen is given is_update as an int and the name under nama_group; the
        // form test below passes different keys.
        Intent intent = new Intent().putExtra("is_update", 1).putExtra("id_group", kopi.id).putExtra("nama_group", "kopi");
        ActivityEditPreset settings = Robolectric.buildActivity(ActivityEditPreset.class, intent).setup().get();
        TextView count = settings.findViewById(R.id.txtRoomCount);
        // With Diskusi added, the count is expected to read 2 once the group's data has been
        // drawn.
        TestSupport.untilDrawn(() -> "2".equals(count.getText().toString()));

        assertTrue(TestSupport.scrolledTo(settings.findViewById(R.id.layRoomCount), "Rooms"));
        settings.findViewById(R.id.layRoomCount).performClick();
        ShadowActivity.IntentForResult listAsked = shadowOf(settings).getNextStartedActivityForResult();
        ActivityGroupRoom rooms = Robolectric.buildActivity(ActivityGroupRoom.class, listAsked.intent).setup().get();
        ViewGroup list = rooms.findViewById(R.id.layRoomList5);
        assertTrue(TestSupport.rowShowing(list, "Diskusi") != null);

        rooms.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        // Rahasia is created with the password sangrai, which the share step below must carry.
        submit(rooms, shadowOf(rooms).getNextStartedActivityForResult(), "Rahasia", "sangrai", R.id.menu_create);
        assertTrue(kopi.rooms.containsValue("Rahasia"));
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(list, "Rahasia") != null);

        pick(TestSupport.rowShowing(list, "Rahasia"), R.id.share_room_pass);
        // Sharing starts a chooser, and the text being shared sits in the wrapped intent under
        // EXTRA_INTENT.
        Intent share = shadowOf(rooms).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("sangrai"));

        pick(TestSupport.rowShowing(list, "Diskusi"), R.id.edit_rrom);
        // The rename is saved with an empty password; only the name stored under the same room key
        // is checked.
        submit(rooms, shadowOf(rooms).getNextStartedActivityForResult(), "Ngobrol", "", R.id.menu_save);
        assertEquals("Ngobrol", kopi.rooms.get(diskusi));
        // The wait needs the new row shown and the old one gone, so a list that only appended a
        // row would not pass.
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(list, "Ngobrol") != null && TestSupport.rowShowing(list, "Diskusi") == null);

        pick(TestSupport.rowShowing(list, "Ngobrol"), R.id.delete_room);
        // confirm comes from MemberGroupActivityTest and presses the positive button of the latest
        // dialog.
        MemberGroupActivityTest.confirm();
        TestSupport.untilDrawn(() -> !kopi.rooms.containsKey(diskusi) && TestSupport.rowShowing(list, "Ngobrol") == null);
        // Rahasia still has its password, so deleting a different room must leave the locks
        // non-empty.
        assertFalse(Communities.of(store).extra(kopi).roomLocks.isEmpty());

        rooms.onBackPressed();
        // Back finishes the list with its result, which is relayed to settings the same way the
        // form results were.
        shadowOf(settings).receiveResult(listAsked.intent, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        // 2 at the start, plus Rahasia, minus the deleted Ngobrol, gives 2 again, so the count on
        // return matches the live set.
        assertEquals("2", count.getText().toString());
    }

    /** A blank room name is refused on the field; leaving a typed form asks first, and "no" sends nothing. */
    @Test
    public void blankNameIsRefusedAndLeavingAsksFirst() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        Groups.Group kopi = Groups.of(store).add(store, "kopi", me);
        // This form is opened directly, with isUpdate as a boolean and the name under groupName.
        Intent intent = new Intent().putExtra("isUpdate", true).putExtra("id_group", kopi.id).putExtra("groupName", "kopi");
        ActivityGroupRoom form = Robolectric.buildActivity(ActivityGroupRoom.class, intent).setup().get();
        // Two spaces count as blank, so the create is refused and the field shows the room_title
        // string as its error.
        form.roomNameEdit.setText("  ");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_create));
        assertEquals(form.getString(R.string.room_title), form.roomNameEdit.getError().toString());

        form.roomNameEdit.setText("Rahasia");
        // With a name typed, back opens a dialog instead of leaving at once.
        form.onBackPressed();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative answer still finishes the form, and the size check shows the group keeps
        // its single room with nothing sent.
        TestSupport.untilDrawn(form::isFinishing);
        assertEquals(1, kopi.rooms.size());
    }
}
