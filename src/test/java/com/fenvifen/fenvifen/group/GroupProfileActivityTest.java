/*
 * Exercises the group profile screen against the backend: its header, rooms and timeline, its
 * popup menu tools, joining, requesting, cancelling and leaving, and passwords for private groups
 * and locked rooms. The screen keeps its loaded profile in the static profileData, which every
 * GroupProfileActivity in the process shares. For that reason setUp clears it, and each test waits
 * for it to be replaced after an action before checking anything or moving on. budi owns kopi and
 * the signed-in meutia is the one who joins, so membership is checked with Groups.isMember on the
 * backend group.
 */
package com.fenvifen.fenvifen.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.mvp.activity.DeskripsiProfileKomunitas;
import com.fenvifen.fenvifen.mvp.activity.QuickPassActivity;
import com.fenvifen.fenvifen.mvp.activity.RoomPassword;
import com.fenvifen.fenvifen.objects.SbButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Communities;
import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** A group's profile, and joining, asking, cancelling and leaving from it. */
@RunWith(RobolectricTestRunner.class)
public class GroupProfileActivityTest {

    private Store store;
    private User me;
    private User budi;
    private Groups.Group kopi;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
        budi = TestSupport.account("budi");
        // budi owns kopi, so the signed-in meutia starts outside the group.
        kopi = Groups.of(store).add(store, "kopi", budi);
        kopi.description = "Ngopi bareng tiap pagi";
        // With joinPolicy 1, the join tap in joinLeaveAskAndCancel joins at once; teh uses 0 to
        // get a request instead.
        kopi.joinPolicy = 1;
        // Cleared so that the wait in open can only end on data loaded for this test.
        GroupProfileActivity.profileData = null;
    }

    private static GroupProfileActivity open(String name) {
        Intent intent = new Intent().putExtra("groupName", name);
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class, intent).setup().get();
        // The wait needs both the static profile data and at least one room entry before the
        // screen is handed back.
        TestSupport.untilDrawn(() -> GroupProfileActivity.profileData != null && profile.rooms.size() > 0);
        return profile;
    }

    /**
     * Presses the positive button of the latest support-library AlertDialog; it fails with a cast
     * error if the latest dialog is of another type.
     */
    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reduces the timeline's JSON posts to their text fields so a wait can look for one post; a
     * post without text gives an empty string from optString.
     */
    private static List<String> texts(List<org.json.JSONObject> posts) {
        List<String> texts = new ArrayList<>();
        posts.forEach(p -> texts.add(p.optString("text")));
        return texts;
    }

    /** Header, member count, rooms and posts; the description, the link and a home-screen shortcut. */
    @Test
    public void profileShowsHeaderRoomsTimelineAndItsTools() throws Exception {
        // Adding meutia gives two members with the owner budi, which is the 2 checked below.
        kopi.members.add(me.id);
        kopi.rooms.put(store.nextId("room"), "Diskusi");
        Post post = Posts.of(store).add(store, budi, "halo kopi");
        // The post is tied to kopi only after it is created, so the timeline is expected to pick
        // it up through groupId.
        post.groupId = kopi.id;
        GroupProfileActivity profile = open("kopi");
        assertEquals("+kopi", profile.titleText.getText().toString());
        assertEquals("2", profile.memberText.getText().toString());
        assertEquals("Diskusi", profile.rooms.get(2).toString());
        TestSupport.untilDrawn(() -> texts(profile.timelineJson).contains("halo kopi"));

        // Tapping the title opens the description screen, which is built here from the intent the
        // profile started.
        profile.titleText.performClick();
        Intent about = shadowOf(profile).getNextStartedActivity();
        DeskripsiProfileKomunitas description = Robolectric.buildActivity(DeskripsiProfileKomunitas.class, about).setup().get();
        assertTrue(TestSupport.shows(description.findViewById(R.id.txtDescKomunitas), "Ngopi bareng"));

        profile.moreButton.performClick();
        // Idling the main looper lets the popup lay out, so its views can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the popup is laid out in the next frame
        assertTrue(TestSupport.shows(profile.popupMenu.getContentView().findViewById(R.id.text_report), "Block"));
        // A member of a public group (sent as visibility_policy 1) is offered the quick pass.
        assertTrue(TestSupport.shows(profile.popupMenu.getContentView().findViewById(R.id.text_share_quick_pass), "Share quick pass"));
        profile.popupMenu.getContentView().findViewById(R.id.text_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the /+kopi ending of the copied link is checked.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/+kopi"));

        // Both storage permissions are granted before the shortcut action is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.moreButton.performClick();
        profile.popupMenu.getContentView().findViewById(R.id.action_create_shortcut).performClick();
        ShortcutManager shortcuts = profile.getSystemService(ShortcutManager.class);
        // One pinned shortcut is expected, labelled kopi and opening the profile with groupName
        // kopi.
        TestSupport.untilDrawn(() -> shortcuts.getPinnedShortcuts().size() == 1);
        assertEquals("kopi", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
        assertEquals("kopi", shortcuts.getPinnedShortcuts().get(0).getIntent().getStringExtra("groupName"));
        // a second tap asks for the same pin again, not a second one
        Object first = shortcuts.getPinnedShortcuts().get(0);
        profile.moreButton.performClick();
        profile.popupMenu.getContentView().findViewById(R.id.action_create_shortcut).performClick();
        // The wait ends once the pin list changes in either way, and the size check then accepts a
        // replaced pin but not an added one.
        TestSupport.untilDrawn(() -> shortcuts.getPinnedShortcuts().size() > 1 || shortcuts.getPinnedShortcuts().get(0) != first);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
    }

    /** An open group joins at once and can be left; a closed one takes a request, which can be cancelled. */
    @Test
    public void joinLeaveAskAndCancel() throws Exception {
        GroupProfileActivity profile = open("kopi");
        // The current profileData is kept so the wait below can tell when the reload has replaced
        // it.
        Object loaded = GroupProfileActivity.profileData;
        profile.joinButton.performClick();
        // The wait requires both the backend membership and the button being enabled again before
        // the next tap.
        TestSupport.untilDrawn(() -> Groups.isMember(kopi, me) && profile.joinButton.isEnabled());
        // The join answer reloads the profile; that answer replaces the shared profileData, which later taps read.
        TestSupport.untilDrawn(() -> GroupProfileActivity.profileData != loaded && GroupProfileActivity.profileData.result.action.isMember);

        // The same button now leaves the group, and leaving asks for confirmation first.
        profile.joinButton.performClick();
        confirm();
        // The leave answer clears the flags of the shared profileData: let it land before another group's is loaded.
        TestSupport.untilDrawn(() -> !Groups.isMember(kopi, me) && profile.joinButton.isEnabled()
                && !GroupProfileActivity.profileData.result.action.isMember);

        Groups.Group teh = Groups.of(store).add(store, "teh", budi);
        // joinPolicy 0 makes the tap send a request instead of joining.
        teh.joinPolicy = 0;
        GroupProfileActivity closed = open("teh");
        closed.joinButton.performClick();
        TestSupport.untilDrawn(() -> teh.pending.contains(me.id) && closed.joinButton.isEnabled());
        assertFalse(Groups.isMember(teh, me));
        // The request shows in the shared profileData as isPending.
        assertTrue(GroupProfileActivity.profileData.result.action.isPending);
        closed.moreButton.performClick();
        // One who only asked to join is not offered the quick pass.
        assertFalse(closed.popupMenu.getContentView().findViewById(R.id.text_share_quick_pass).isShown());
        // The popup is dismissed so it is not left open when the join button is tapped again.
        closed.popupMenu.dismiss();

        // Kept so the wait can see the reload that follows the cancel.
        Object asked = GroupProfileActivity.profileData;
        closed.joinButton.performClick();
        // The same button cancels the request, again after a confirmation.
        confirm();
        // The cancel answer reloads the profile: wait for it, so that nothing of this test lands in the next.
        TestSupport.untilDrawn(() -> !teh.pending.contains(me.id) && closed.joinButton.isEnabled()
                && GroupProfileActivity.profileData != asked);
        assertFalse(GroupProfileActivity.profileData.result.action.isPending);
    }

    /** Back from another group's profile, the join button joins this screen's own group. */
    @Test
    public void backFromAnotherGroupJoinsItsOwn() throws Exception {
        Groups.Group teh = Groups.of(store).add(store, "teh", budi);
        teh.joinPolicy = 1;
        // A controller is kept so the first screen can be paused and resumed around the second
        // one.
        ActivityController<GroupProfileActivity> first =
                Robolectric.buildActivity(GroupProfileActivity.class, new Intent().putExtra("groupName", "kopi")).setup();
        TestSupport.untilDrawn(() -> first.get().rooms.size() > 0);
        first.pause();
        // Opening teh loads its data into the shared profileData while kopi's screen is paused.
        open("teh");
        first.resume();
        first.get().joinButton.performClick();
        // The wait accepts either membership so it ends whichever group was joined; the asserts
        // then require kopi and not teh.
        TestSupport.untilDrawn(() -> (Groups.isMember(kopi, me) || Groups.isMember(teh, me)) && first.get().joinButton.isEnabled());
        assertTrue(Groups.isMember(kopi, me));
        assertFalse(Groups.isMember(teh, me));
    }

    /** A private group's quick pass code and password let one in; a room's password opens the room. */
    @Test
    public void quickPassAndRoomPasswordLetIn() throws Exception {
        // With visibility 1, the join tap opens QuickPassActivity instead of joining.
        kopi.visibility = 1;
        Communities.Extra extra = Communities.of(store).extra(kopi);
        // The code, password and hint are kept in the community's extra data; only the password is
        // typed below.
        extra.quickPass = "KP7QX";
        extra.quickPassword = "arabika";
        extra.quickHint = "biji";
        GroupProfileActivity profile = open("kopi");
        profile.joinButton.performClick();
        Intent pass = shadowOf(profile).getNextStartedActivity();
        assertEquals(QuickPassActivity.class.getName(), pass.getComponent().getClassName());
        QuickPassActivity quickPass = Robolectric.buildActivity(QuickPassActivity.class, pass).setup().get();
        TestSupport.untilDrawn(() -> TestSupport.shows(quickPass.findViewById(R.id.nama_group), "+kopi"));
        ((EditText) quickPass.findViewById(R.id.editText_kata_sandi)).setText("arabika");
        assertTrue(TestSupport.seen(quickPass.findViewById(R.id.button_gabung)));
        quickPass.findViewById(R.id.button_gabung).performClick();
        TestSupport.untilDrawn(quickPass::isFinishing);
        assertTrue(Groups.isMember(kopi, me));

        int room = store.nextId("room");
        kopi.rooms.put(room, "Rahasia");
        // The lock holds the password first and the hint second, and the hint is what the lock
        // screen is expected to show.
        extra.roomLocks.put(room, new String[] {"sangrai", "cara masak"});
        Post secret = Posts.of(store).add(store, budi, "resep rahasia");
        secret.groupId = kopi.id;
        secret.roomId = room;
        // The room id is passed as a string under room_id, next to the group name under
        // group_name.
        Intent intent = new Intent().putExtra("group_name", "kopi").putExtra("room_id", "" + room);
        RoomPassword lock = Robolectric.buildActivity(RoomPassword.class, intent).setup().get();
        TestSupport.untilDrawn(() -> TestSupport.shows(lock.findViewById(R.id.linear_room_password), "cara masak"));
        EditText password = lock.findViewById(R.id.edit_text_room);
        TextInputLayout passwordLayout = lock.findViewById(R.id.text_input_pass_room);
        // A wrong password must set an error on the input layout and leave the screen open.
        password.setText("salah");
        lock.findViewById(R.id.btn_send_room).performClick();
        TestSupport.untilDrawn(() -> passwordLayout.getError() != null && passwordLayout.getError().length() > 0);
        password.setText("sangrai");
        lock.findViewById(R.id.btn_send_room).performClick();
        TestSupport.untilDrawn(lock::isFinishing);
        // The right password finishes the lock, which starts a profile for the room with that
        // password under room_password.
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(GroupProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sangrai", next.getStringExtra("room_password"));
        GroupProfileActivity inRoom = Robolectric.buildActivity(GroupProfileActivity.class, next).setup().get();
        // That profile must show the post that was tied to both the group and the room.
        TestSupport.untilDrawn(() -> texts(inRoom.timelineJson).contains("resep rahasia"));
    }
}
