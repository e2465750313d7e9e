/*
 * Robolectric tests that drive CreateSenggolanActivity and the screens it opens, then check what
 * posting left in the backend Store. setUp builds the store through TestSupport, signs in one
 * account, makes a second one and a community holding both, and adds one category. The helpers
 * work in pairs: child peeks at the screen the parent last started for a result and builds it from
 * that same intent, and back consumes that pending start and hands the finished child's result
 * code and data to the parent. So child must run before back, once per started screen. Posts and
 * edits are checked by polling with TestSupport.until until the store, the draft table and any
 * open screen have caught up.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import static com.fenvifen.fenvifen.TestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeSenggolan;
import com.fenvifen.fenvifen.mvp.activity.SenggolanFilterKomunitasActivity;
import com.fenvifen.fenvifen.mvp.activity.SenggolanTertutupActivity;
import com.fenvifen.fenvifen.mvp.activity.TambahLokasiActivity;
import com.fenvifen.fenvifen.mvp.activity.TambahPollingActivity;
import com.fenvifen.fenvifen.mvp.activity.TambahStatusActivity;
import com.fenvifen.fenvifen.mvp.activity.TambahUndanganActivity;
import com.fenvifen.fenvifen.mvp.view.custom.PollEditorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Senggolans;
import backend.Store;
import backend.User;

/** Making a senggolan in a community with every part the editor offers, and editing it later. */
@RunWith(RobolectricTestRunner.class)
public class CreateSenggolanActivityTest {

    /**
     * Tests read events, posts, spots and groups straight from this store to check what the editor
     * sent.
     */
    private Store store;
    /**
     * me is the signed-in account that posts and edits; friend is the second member, whose id the
     * invite-all step must put in the event's invited set.
     */
    private User me, friend;
    /**
     * Most tests open the editor in this community by passing its id and name as extras.
     */
    private Groups.Group group;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("penyelenggara");
        friend = TestSupport.account("teman");
        group = Groups.of(store).add(store, "pecinta kopi", me);
        // Both ids go into members, so the invite screen waits below for a member count ending in
        // "(2)".
        group.members.add(me.id);
        group.members.add(friend.id);
        // The only category set up; the posting test expects the first grid item to carry its id,
        // 3.
        Senggolans.of(store).categories.put(3, "Kuliner");
        // Granted up front on the shadow application, so the gallery, file and camera paths the
        // tests tap run as for a user who has already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The screen the activity started for a result, started as the app starts it. */
    private static <T extends Activity> T child(Activity parent, Class<T> type) {
        // peek leaves the pending start in place, so back can consume that same entry afterwards.
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        // A wrong screen fails here, by class name, rather than on some later missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the parent's own intent passes every extra the editor set, as the app
        // would; setup runs the child through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result back to the parent. */
    private static void back(Activity parent, Activity child) {
        // The child must already have finished itself, as after its save item.
        assertTrue(child.isFinishing());
        // Consuming the entry here means the next child call sees the next screen the parent
        // starts.
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks the first category on the category screen. */
    private static void firstCategory(CreateSenggolanActivity a) {
        // The label is only tapped once seen, so a hidden label fails here and not as a silent
        // no-op click.
        assertTrue(TestSupport.seen(a.categoryLabel));
        a.categoryLabel.performClick();
        ChooseOneCategoryActivity categories = child(a, ChooseOneCategoryActivity.class);
        // The grid's adapter is filled later, so the click waits until it exists.
        TestSupport.until(() -> categories.adapter != null);
        // A fresh row for position 0 is built and clicked; with one category in setUp, this picks
        // id 3.
        categories.adapter.getView(0, null, categories.gridView).performClick();
        back(a, categories);
    }

    /** Picks an item of the editor's options sheet. */
    private static void option(CreateSenggolanActivity a, Function<CreateSenggolanActivity, View> item) {
        // The sheet is opened and the looper idled so the sheet is shown before the item is looked
        // up.
        a.addImageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The lambda runs only after the click, so it reads the item of the activity as it is now,
        // which matters after a recreate.
        item.apply(a).performClick();
    }

    /** Taps a toolbar menu item, as the user does (its own click listener included). */
    private static void menu(Activity a, int id) {
        // Idling first lets the toolbar menu be inflated before the item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) a.findViewById(R.id.toolbar_top)).getMenu().performIdentifierAction(id, 0);
        // Idling again runs work the item posted, so the caller's back sees the child finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText replaces the whole field, so text watchers fire as for typed input.
     */
    private static void text(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void pickDate(View row, Calendar day) {
        row.performClick();
        // The latest dialog is taken to be the picker the row click just opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the values pass straight
        // through.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pickTime(View row, int hour) {
        row.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 0, so hours 8 and 10 give a span of 2 * 3600 = 7200 seconds.
        dialog.updateTime(hour, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Writes 1000 zero bytes under the app's files directory, so a picked Uri points at a real,
     * non-empty file; a file of the same name is overwritten.
     */
    private static File file(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1000]);
        }
        return file;
    }

    /** The senggolan's detail, its edit item picked from the toolbar menu. */
    private static DetailSenggolanActivity detailAskingToEdit(Senggolans.Event e) {
        // The detail is opened by the event's post id under the "id_senggolan" extra.
        DetailSenggolanActivity detail = Robolectric.buildActivity(DetailSenggolanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailSenggolanActivity.class)
                        .putExtra("id_senggolan", e.postId)).setup().get();
        // The menu is read right after, so the detail must have loaded first.
        TestSupport.until(() -> detail.detail != null);
        Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // The edit item is found by its title, not by id, and each match is passed to
            // onOptionsItemSelected as a tap would be.
            if (detail.getString(R.string.edit_senggolan).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                detail.onOptionsItemSelected(menu.getItem(i));
            }
        }
        // Callers read the editor intent this detail started through getNextStartedActivity.
        return detail;
    }

    /** Opened without a community, the editor has one picked among those one may post in. */
    @Test
    public void communityIsPickedAmongThoseOneMayPostIn() throws IOException {
        Groups.Group closed = Groups.of(store).add(store, "pecinta teh", friend);
        closed.members.add(me.id);
        // postPolicy 1 marks this as the community the test expects listed but not pickable for
        // me.
        closed.postPolicy = 1;
        // No community extras, so the editor shows the label for picking one.
        CreateSenggolanActivity a = Robolectric.buildActivity(CreateSenggolanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSenggolanActivity.class)).setup().get();
        assertTrue(TestSupport.seen(a.groupLabel));
        a.groupLabel.performClick();
        SenggolanFilterKomunitasActivity pick = child(a, SenggolanFilterKomunitasActivity.class);
        ListView list = pick.findViewById(R.id.ptr_listview);
        // the rows the list shows (a row made by the adapter alone is in no window, so shows nothing)
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(list, "pecinta teh") != null
                && TestSupport.rowShowing(list, "pecinta kopi") != null);
        View kopi = TestSupport.rowShowing(list, "pecinta kopi"), teh = TestSupport.rowShowing(list, "pecinta teh");
        // one may not post in the closed one: its row is disabled and picks nothing
        teh.findViewById(R.id.relRoot).performClick();
        assertFalse(teh.findViewById(R.id.relRoot).isEnabled());
        // The disabled row's click must not have picked anything, so the picker is still open.
        assertFalse(pick.isFinishing());
        kopi.findViewById(R.id.relRoot).performClick();
        back(a, pick);
        // The label shows the picked community's name after a "+".
        assertEquals("+pecinta kopi", a.groupLabel.getText().toString());
    }

    /** An emoji typed right after a word, mid-text, becomes its code and the text after it stays. */
    @Test
    public void emojiTypedAfterAWordKeepsTheFollowingText() {
        CreateSenggolanActivity a = Robolectric.buildActivity(CreateSenggolanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSenggolanActivity.class)
                        .putExtra("community_id", group.id).putExtra("community_name", group.name)).setup().get();
        EditText post = a.findViewById(R.id.textPost);
        post.setText("halo dunia");
        // The cursor goes right after "halo", where the emoji is inserted straight into the
        // Editable as a surrogate pair.
        post.setSelection(4);
        post.getText().insert(4, "\uD83D\uDE00");
        // The replacement brings its own spacing between the word and the code; trim drops any
        // space around the whole text.
        assertEquals("halo :grinning: dunia", post.getText().toString().trim());
    }

    /** The options sheet open while the screen turns: the editor is made again and its options still open. */
    @Test
    public void optionsStillOpenAfterARotation() {
        // The controller is kept so the same editor can be recreated; the owner extra is set as
        // for an owner.
        ActivityController<CreateSenggolanActivity> editor = Robolectric.buildActivity(CreateSenggolanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSenggolanActivity.class)
                        .putExtra("community_id", group.id).putExtra("community_name", group.name)
                        .putExtra("pojoKomunitasDetail.owner", true)).setup();
        // The sheet is opened before the recreate, so the new instance must restore it.
        editor.get().addImageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys this instance and builds a new one; editor.get() now returns the new
        // one.
        editor.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        option(editor.get(), s -> s.buttonPanel.statusItem);
        // Passing means the restored sheet's status item still starts TambahStatusActivity.
        child(editor.get(), TambahStatusActivity.class);
    }

    @Test
    public void senggolanWithEveryPartIsMadeInItsCommunity() throws IOException {
        CreateSenggolanActivity a = Robolectric.buildActivity(CreateSenggolanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSenggolanActivity.class)
                        .putExtra("community_id", group.id).putExtra("community_name", group.name)
                        .putExtra("pojoKomunitasDetail.owner", true)).setup().get();
        // The description field's hint is "Description".
        assertEquals("Description", String.valueOf(((EditText) a.findViewById(R.id.textPost)).getHint()));
        text(a, R.id.textJudul, "Kopi pagi");
        // posted without a description: the dialog names what is missing
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        // a dialog is laid out, so seen, once the looper runs
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's decor view is searched for the texts it shows.
        View missing = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSupport.shows(missing, "Some fields are missing"));
        assertTrue(TestSupport.shows(missing, "Please write a description"));
        // Dismissed, then the description it named is filled in.
        ShadowDialog.getLatestDialog().dismiss();
        text(a, R.id.textPost, "Minum kopi bersama");

        firstCategory(a);

        option(a, s -> s.buttonPanel.inviteItem);
        TambahUndanganActivity invite = child(a, TambahUndanganActivity.class);
        // Waits until the member list has loaded both members before inviting all.
        TestSupport.until(() -> ((TextView) invite.findViewById(R.id.com_member)).getText().toString().endsWith("(2)"));
        invite.findViewById(R.id.invite_all).performClick();
        back(a, invite);

        option(a, s -> s.buttonPanel.statusItem);
        TambahStatusActivity status = child(a, TambahStatusActivity.class);
        text(status, R.id.editTextStatusLabel, "Persiapan");
        menu(status, R.id.menu_save);
        back(a, status);

        option(a, s -> s.buttonPanel.timeItem);
        WaktuActivity time = child(a, WaktuActivity.class);
        // The time screen starts with one row, which is filled for the new time.
        WaktuEditItem row = (WaktuEditItem) time.timeList.getChildAt(0);
        Calendar day = Calendar.getInstance();
        // Three days from today, so the time lies in the future.
        day.add(Calendar.DATE, 3);
        pickDate(row.dateText, day);
        pickTime(row.startTimeText, 8);
        pickTime(row.endTimeText, 10);
        menu(time, R.id.menu_save);
        back(a, time);

        option(a, s -> s.buttonPanel.locationItem);
        TambahLokasiActivity place = child(a, TambahLokasiActivity.class);
        text(place, R.id.editTextNamaLokasi, "Taman kota");
        menu(place, R.id.menu_save);
        back(a, place);

        option(a, s -> s.buttonPanel.attachmentItem);
        AttachmentActivity attachments = child(a, AttachmentActivity.class);
        ((LinkItemView) attachments.topContainer.getChildAt(0)).linkEdit.setText("https://kopi.example/acara");
        attachments.findViewById(R.id.btnTambahBerkas).performClick();
        // The file browser's start is consumed and answered with the file Uri of jadwal.pdf.
        ShadowActivity.IntentForResult browse = shadowOf(attachments).getNextStartedActivityForResult();
        shadowOf(attachments).receiveResult(browse.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file("jadwal.pdf"))));
        menu(attachments, R.id.menu_save);
        back(a, attachments);

        option(a, s -> s.buttonPanel.pollingItem);
        TambahPollingActivity poll = child(a, TambahPollingActivity.class);
        // The poll screen starts with one question editor, the first child of the scroll
        // container.
        PollEditorView question = (PollEditorView) ((ViewGroup) poll.findViewById(R.id.linSkroll)).getChildAt(0);
        ((EditText) question.findViewById(R.id.editTextPertanyaan)).setText("Kopi apa?");
        for (String answer : new String[] {"Tubruk", "Susu"}) {
            // the last answer row is the blank one; focusing it adds the next
            ViewGroup answers = question.findViewById(R.id.lin_jawaban);
            // Focusing the blank row adds a new blank one, so after two rounds choice index 1
            // holds "Susu".
            EditText field = answers.getChildAt(answers.getChildCount() - 1).findViewById(R.id.editTextJawab);
            field.requestFocus();
            field.setText(answer);
        }
        menu(poll, R.id.menu_save);
        back(a, poll);

        // The lock button opens the password screen; password and hint are set there.
        a.lockButtonLayout.performClick();
        SenggolanTertutupActivity lock = child(a, SenggolanTertutupActivity.class);
        text(lock, R.id.editTextPassword, "rahasia");
        text(lock, R.id.editTextPasswordHint, "kata kunci");
        menu(lock, R.id.menu_save);
        back(a, lock);

        // The image area must be seen before its gallery option is tapped.
        assertTrue(TestSupport.seen(a.findViewById(R.id.relimgimg)));
        a.imageBar.galleryOption.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        // The gallery's start is answered with the Uri of kopi.jpg, the one image expected on the
        // post.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("kopi.jpg"))));

        // Every part is set now, so this post must pass the missing-fields check.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        // the draft is gone once the answer is back (the server fills the event after adding it)
        TestSupport.until(() -> !Senggolans.of(store).events.isEmpty()
                && com.fenvifen.fenvifen.FenvifenApplication.getInstance().getDraftDao().count() == 0);
        // Takes the event the post created, read once the events map is no longer empty.
        Senggolans.Event e = Senggolans.of(store).events.values().iterator().next();
        Post p = Posts.of(store).post(e.postId);
        assertEquals("Kopi pagi", e.title);
        assertEquals("Minum kopi bersama", p.text);
        assertEquals(group.id, p.groupId);
        // 3 is the id of the only category set up.
        assertEquals(3, e.category);
        assertEquals("Persiapan", e.statusLabel);
        assertEquals(1, e.times.size());
        // Each time is a pair of seconds, start at index 0 and end at index 1; 10:00 - 8:00 =
        // 7200.
        assertEquals(2 * 3600, e.times.get(0)[1] - e.times.get(0)[0]);
        // The place is stored as a spot, looked up by the post's spotId.
        assertEquals("Taman kota", Posts.of(store).spots.get(p.spotId).name);
        assertEquals("https://kopi.example/acara", e.links.get(0));
        assertEquals("jadwal.pdf", p.files.get(0).name);
        assertEquals("Susu", e.polls.get(0).choices.get(1));
        assertTrue(e.invited.contains(friend.id));
        assertEquals("rahasia", e.password);
        assertEquals(1, p.images.size());
        // The editor closes itself after a successful post.
        assertTrue(a.isFinishing());
    }

    /** Of nine poll questions one is deleted: the row that adds another stays below the rest. */
    @Test
    public void aPollQuestionIsDeletedFromNine() {
        // The poll screen is tested alone, started without extras.
        TambahPollingActivity poll = Robolectric.buildActivity(TambahPollingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TambahPollingActivity.class)).setup().get();
        ViewGroup questions = poll.findViewById(R.id.linSkroll);
        // Eight taps on the last question's add row, for nine questions in all.
        for (int i = 1; i < 9; i++) {
            questions.getChildAt(questions.getChildCount() - 1).findViewById(R.id.rel_tombol).performClick();
        }
        questions.getChildAt(8).findViewById(R.id.iv_delete_pertanyaan).performClick();
        // Nine children are expected after the delete, with the child at index 8 still holding the
        // add row.
        assertEquals(9, questions.getChildCount());
        assertTrue(questions.getChildAt(8).findViewById(R.id.rel_tombol) != null);
    }

    /** One made while "My communities" is open has that list reload: each senggolan is listed once. */
    @Test
    public void myCommunitiesListReloadsOnceOneIsMade() throws IOException {
        // A senggolan by friend in the shared community, there before the list opens.
        TestSupport.senggolan(friend, group, "Teh sore");
        ActivityController<HomeSenggolan> screen = Robolectric.buildActivity(HomeSenggolan.class).setup();
        HomeSenggolan home = screen.get();
        // Tab 1 is the "My communities" list named in the test's description.
        home.tabLayout.getTabAt(1).select();
        // Waits until the list holds exactly the existing senggolan before one is made.
        TestSupport.until(() -> titles(home.jelajahFragment.items).equals(Arrays.asList("Teh sore")));

        CreateSenggolanActivity a = Robolectric.buildActivity(CreateSenggolanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSenggolanActivity.class)
                        .putExtra("community_id", group.id).putExtra("community_name", group.name)).setup().get();
        text(a, R.id.textJudul, "Kopi pagi");
        text(a, R.id.textPost, "Minum kopi bersama");
        firstCategory(a);
        // An image is picked before posting, as in the full posting test.
        a.imageBar.galleryOption.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("kopi.jpg"))));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        TestSupport.until(() -> titles(home.jelajahFragment.items).contains("Kopi pagi"));
        // The new one comes first and each title appears once, so the reload added no duplicate.
        assertEquals(Arrays.asList("Kopi pagi", "Teh sore"), titles(home.jelajahFragment.items));
        // closed, so a senggolan made or deleted in a later test has it reload no more
        screen.pause().stop().destroy();
    }

    /** An image added while editing and removed again is not sent; the loaded one stays. */
    @Test
    public void imageAddedWhileEditingAndRemovedAgainIsNotSent() throws IOException {
        // My own senggolan, so the detail offers the edit item.
        Senggolans.Event e = TestSupport.senggolan(me, group, "Kopi pagi");
        Post p = Posts.of(store).post(e.postId);
        // The loaded image the edited post starts with, in the first thumbnail slot.
        p.images.add(new Post.Media(1, "http://127.0.0.1:1/kopi.jpg", "kopi.jpg", 1000));
        DetailSenggolanActivity detail = detailAskingToEdit(e);
        // The detail object is kept so a reload shows as a different object afterwards.
        Object shown = detail.detail;
        // The editor is built from the intent the detail started, so it opens on this senggolan.
        CreateSenggolanActivity a = Robolectric.buildActivity(CreateSenggolanActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        a.imageBar.galleryOption.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("teh.jpg"))));
        shadowOf(Looper.getMainLooper()).idle();
        // The delete button of the second slot shows once the added image is in.
        assertTrue(TestSupport.seen(a.imageBar.thumbnailDeleteButtons[1]));

        // the second slot holds the image just added, which the loaded post did not have
        a.imageBar.thumbnailDeleteButtons[1].performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TestSupport.seen(a.imageBar.thumbnailDeleteButtons[1]));
        // The first slot, holding the loaded image, must still be shown.
        assertTrue(TestSupport.seen(a.imageBar.thumbnailDeleteButtons[0]));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        // the answer deletes the draft and has the open detail reload; a later test must not meet either
        TestSupport.until(() -> p.edited && com.fenvifen.fenvifen.FenvifenApplication.getInstance().getDraftDao().count() == 0
                && detail.detail != shown);
        // Only the loaded image is left on the post, so the removed one was not sent.
        assertEquals(1, p.images.size());
        assertEquals("kopi.jpg", p.images.get(0).name);
    }


    /**
     * Own senggolan opened from its detail, with its title and status changed.
     */
    @Test
    public void ownSenggolanIsEditedFromItsDetail() throws IOException {
        Senggolans.Event e = TestSupport.senggolan(me, group, "Kopi pagi");
        Post p = Posts.of(store).post(e.postId);
        p.images.add(new Post.Media(1, "http://127.0.0.1:1/kopi.jpg", "kopi.jpg", 1000));
        DetailSenggolanActivity detail = detailAskingToEdit(e);
        Object shown = detail.detail;
        CreateSenggolanActivity a = Robolectric.buildActivity(CreateSenggolanActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The editor loads the existing title before it is changed.
        assertEquals("Kopi pagi", ((EditText) a.findViewById(R.id.textJudul)).getText().toString());
        text(a, R.id.textJudul, "Kopi sore");

        option(a, s -> s.buttonPanel.statusItem);
        TambahStatusActivity status = child(a, TambahStatusActivity.class);
        // A new status label is set on the status screen.
        text(status, R.id.editTextStatusLabel, "Berjalan");
        menu(status, R.id.menu_save);
        back(a, status);

        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        // the answer deletes the draft and has the open detail reload; a later test must not meet either
        TestSupport.until(() -> p.edited && com.fenvifen.fenvifen.FenvifenApplication.getInstance().getDraftDao().count() == 0
                && detail.detail != shown);
        assertEquals("Kopi sore", e.title);
        assertEquals("Berjalan", e.statusLabel);
        // After a label is set, statusType is expected to be 1.
        assertEquals(1, e.statusType);
        // The loaded image is still the post's only image after the edit.
        assertEquals(1, p.images.size());
    }
}
