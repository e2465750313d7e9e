/*
 * Checks the official stage screen (PanggungUtamaActivity) and the screens it opens: announcement
 * slides, guest stars with invite, label and removal, and the media pages for images and files.
 * setUp seeds the stage with the signed-in account as admin, one guest star with a label, a pinned
 * announcement and a photo post, so open() can wait for two timeline items and the header view.
 * Each started screen is built from the intent the shadow recorded and driven by hand; polling
 * waits cover replies that arrive after the screen is set up.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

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
import org.robolectric.shadows.ShadowPopupMenu;

import backend.Communities;
import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** The stage of the official community: its header, announcements, posts, guest stars and media. */
@RunWith(RobolectricTestRunner.class)
public class PanggungUtamaActivityTest {

    /**
     * Backend of the current test; Communities.of(store).extra(stage) holds the officers map read
     * and changed by the guest star screens.
     */
    private Store store;
    /**
     * The signed-in admin and the one guest star; a third account exists only to be found by the
     * invite search.
     */
    private User me, star;
    /**
     * The official stage group returned by Communities.stage for this backend.
     */
    private Groups.Group stage;

    /**
     * Makes the signed-in account an admin and member, labels the star as an officer, pins an
     * announcement and posts one photo, giving two timeline posts and one slide.
     */
    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("pengelola");
        star = TestSupport.account("penyanyi");
        // Not a member and not an officer: the only account the search "pel" should match.
        TestSupport.account("pelawak");
        stage = Communities.stage(store);
        stage.admins.add(me.id);
        stage.members.addAll(java.util.Arrays.asList(me.id, star.id));
        Communities.of(store).extra(stage).officers.put(star.id, "Penyanyi tamu");
        Post news = Posts.of(store).add(store, me, "Pengumuman besar");
        news.groupId = stage.id;
        // Pinned, so it becomes an announcement slide in the header and is read into
        // timelineDetails.
        stage.sticky.add(news.id);
        Post photo = Posts.of(store).add(store, star, "Foto panggung");
        photo.groupId = stage.id;
        // One image, the only media the stage has unless a test adds more.
        photo.images.add(new Post.Media(store.nextId("file"), "http://127.0.0.1:1/panggung.jpg", "panggung.jpg", 1000));
    }

    /**
     * The "Panggung" extra opens the screen as the stage; the wait needs both posts loaded and the
     * header view bound, since every test starts from that state.
     */
    private static PanggungUtamaActivity open() {
        PanggungUtamaActivity a = Robolectric.buildActivity(PanggungUtamaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PanggungUtamaActivity.class).putExtra("Panggung", true)).setup().get();
        TestSupport.until(() -> a.timelineItems.size() == 2 && a.timelineAdapter.panggungView != null);
        return a;
    }

    /**
     * Maps the screen's users to usernames in list order, so lists can be compared as strings.
     */
    private static List<String> usernames(List<com.fenvifen.fenvifen.objects.User> users) {
        List<String> names = new ArrayList<>();
        for (com.fenvifen.fenvifen.objects.User u : users) {
            names.add(u.getUsername());
        }
        return names;
    }

    @Test
    public void profileAnnouncementsAndPosts() {
        // the announcement was pinned with a background colour only: its slide keeps white text
        Communities.of(store).extra(stage).stickyColors.put(stage.sticky.iterator().next(), new String[] {"", "#FF9800"});
        PanggungUtamaActivity a = open();
        // Announcements and timeline posts are held apart: timelineDetails has the pinned one,
        // timelineItems leads with the photo.
        assertEquals("Pengumuman besar", a.timelineDetails.get(0).text);
        assertEquals("Foto panggung", a.timelineItems.get(0).optString("text"));
        // isAdmin is set when the posts' request completes, a step after the posts come in.
        TestSupport.until(() -> a.isAdmin);
        // the header counts the guest stars, and its slideshow holds the announcement and a closing page
        TestSupport.until(() -> a.timelineAdapter.panggungView.getItemCount() == 2);
        // One officer gives a guest star count of 1.
        assertEquals("1", ((TextView) a.timelineAdapter.panggungView.findViewById(R.id.text_count_bintang_tamu)).getText().toString());

        // a slide opens its post; the closing page opens all the stage's announcements
        android.support.v4.view.ViewPager slides = a.timelineAdapter.panggungView.findViewById(R.id.view_pager);
        // Two pages: the announcement and the closing page.
        TestSupport.untilDrawn(() -> slides.getChildCount() == 2);
        // The pager's child order is not fixed, so the closing page is told apart by its visible
        // "more" block.
        View more = slides.getChildAt(0).findViewById(R.id.rel_more_bulletin).isShown() ? slides.getChildAt(0) : slides.getChildAt(1);
        View news = more == slides.getChildAt(0) ? slides.getChildAt(1) : slides.getChildAt(0);
        news.performClick();
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(PostDetailActivityLite.class.getName(), post.getComponent().getClassName());
        // The post detail gets the announcement as a JSON string carrying its id.
        assertTrue(post.getStringExtra("JSON").contains("\"id\":" + a.timelineDetails.get(0).id));
        more.performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeGroupBulletinActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(stage.id, all.getIntExtra("groupId", 0));
        // The announcements screen is opened for this group with group_sticky set to 1.
        assertEquals(1, all.getIntExtra("group_sticky", 0));
    }

    @Test
    public void guestStarsAreInvitedLabelledAndRemoved() {
        PanggungUtamaActivity a = open();
        // The guest star screen is told isAdmin, which the posts' request sets when it completes.
        TestSupport.until(() -> a.isAdmin);
        // Opened after isAdmin is set, because the guest star screen is given that flag when it
        // starts.
        a.timelineAdapter.panggungView.findViewById(R.id.rel_bintang_tamu).performClick();
        BintangTamuActivity stars = Robolectric.buildActivity(BintangTamuActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Only the officer is listed at first.
        assertEquals("[penyanyi]", usernames(stars.users).toString());

        // an admin may invite once the stage is handed over
        TestSupport.untilDrawn(() -> ((Toolbar) stars.findViewById(R.id.toolbar_top)).getMenu().findItem(R.id.menu_save).isVisible());
        ((Toolbar) stars.findViewById(R.id.toolbar_top)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        // The controller is kept so the invite screen can be destroyed once done.
        ActivityController<InviteBintangTamuActivity> inviting = Robolectric.buildActivity(InviteBintangTamuActivity.class,
                shadowOf(stars).getNextStartedActivity()).setup();
        InviteBintangTamuActivity invite = inviting.get();
        ((EditText) invite.findViewById(R.id.ed_search)).setText("pel");
        // The search matches the third account alone.
        TestSupport.untilDrawn(() -> usernames(invite.users).equals(java.util.Arrays.asList("pelawak")));
        // The row is built through the adapter for position 0, the only result.
        ItemUser row = (ItemUser) invite.adapter.getView(0, null, invite.listView);
        row.findViewById(R.id.btnProsess).performClick();
        LabelInviteBintangTamu label = Robolectric.buildActivity(LabelInviteBintangTamu.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        ((EditText) label.findViewById(R.id.ed_label_invite_bintang_tamu)).setText("Pelawak tamu");
        // Save must be visible before it is clicked, or the click would not stand for a real tap.
        assertTrue(TestSupport.seen(label.saveView));
        label.saveView.performClick();
        // The new star reaches the list after the label screen saves.
        TestSupport.untilDrawn(() -> usernames(stars.users).contains("pelawak"));
        // The label typed is stored as that account's officer label.
        assertEquals("Pelawak tamu", Communities.of(store).extra(stage).officers.get(store.findUser("pelawak").id));
        // the invite screen closed itself once it handed the new star on
        assertTrue(invite.isFinishing());
        inviting.destroy();

        // the first star's menu: a new label, then off the stage
        ListView list = stars.findViewById(R.id.ptr_listview);
        // Rows are found by their shown "@username" text rather than by position.
        View first = TestSupport.rowShowing(list, "@penyanyi");
        assertTrue(TestSupport.seen(first.findViewById(R.id.btnMore)));
        first.findViewById(R.id.btnMore).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_edit_label, 0);
        LabelInviteBintangTamu edit = Robolectric.buildActivity(LabelInviteBintangTamu.class,
                shadowOf(stars).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.ed_label_invite_bintang_tamu)).setText("Biduan");
        assertTrue(TestSupport.seen(edit.saveView));
        edit.saveView.performClick();
        // After the new star was added the original one sits at index 1, and its label changes
        // there.
        TestSupport.until(() -> "Biduan".equals(stars.users.get(1).getUser_label()));
        assertEquals("Biduan", Communities.of(store).extra(stage).officers.get(star.id));

        // Looked up again because the list redraws its rows after the edit.
        first = TestSupport.rowShowing(list, "@penyanyi");
        assertTrue(TestSupport.seen(first.findViewById(R.id.btnMore)));
        first.findViewById(R.id.btnMore).performClick();
        // Removal asks first; the positive button of that dialog confirms it.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_hapus_tamu, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The officer entry is removed on the server before the list drops the row.
        TestSupport.until(() -> !Communities.of(store).extra(stage).officers.containsKey(star.id));
        TestSupport.until(() -> !usernames(stars.users).contains("penyanyi"));
    }

    /** A member who is no admin sees the guest stars but may neither invite nor change them. */
    @Test
    public void memberSeesGuestStarsWithoutManagingThem() {
        // The signed-in account stays a member but loses admin rights.
        stage.admins.remove(me.id);
        PanggungUtamaActivity a = open();
        assertFalse(a.isAdmin);
        a.timelineAdapter.panggungView.findViewById(R.id.rel_bintang_tamu).performClick();
        BintangTamuActivity stars = Robolectric.buildActivity(BintangTamuActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Runs the main looper for one second, so a delayed menu update would have happened before
        // the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(((Toolbar) stars.findViewById(R.id.toolbar_top)).getMenu().findItem(R.id.menu_save).isVisible());
        ListView list = stars.findViewById(R.id.ptr_listview);
        // The only row is the labelled star.
        View row = list.getChildAt(0);
        assertTrue(TestSupport.shows(row, "Penyanyi tamu"));
        // No overflow menu, so a member cannot relabel or remove.
        assertFalse(row.findViewById(R.id.btnMore).isShown());
    }

    @Test
    public void mediaAndItsImages() {
        PanggungUtamaActivity a = open();
        a.timelineAdapter.panggungView.findViewById(R.id.rel_media_panggung).performClick();
        MediaPanggungActivity media = Robolectric.buildActivity(MediaPanggungActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The first preview appears once the stage's single image is loaded.
        TestSupport.until(() -> media.findViewById(R.id.image_view_panggung_1).getVisibility() == View.VISIBLE);

        assertTrue(TestSupport.shows(media.findViewById(R.id.tvViewAllImages), "View all"));
        media.findViewById(R.id.tvViewAllImages).performClick();
        PanggungMediaImagesActivity images = Robolectric.buildActivity(PanggungMediaImagesActivity.class,
                shadowOf(media).getNextStartedActivity()).setup().get();
        // The full list has the one image.
        TestSupport.until(() -> images.mediaList.size() == 1);
        assertFalse(images.isFinishing());
    }

    /** Seven images on the stage: the media screen previews the first six. */
    @Test
    public void moreThanSixImagesShowTheFirstSix() {
        // Six more images on top of the one from setUp make seven, and the sixth preview must be
        // shown.
        for (int i = 0; i < 6; i++) {
            Post p = Posts.of(store).add(store, star, "Foto " + i);
            p.groupId = stage.id;
            p.images.add(new Post.Media(store.nextId("file"), "http://127.0.0.1:1/foto" + i + ".jpg", "foto" + i + ".jpg", 1000));
        }
        MediaPanggungActivity media = Robolectric.buildActivity(MediaPanggungActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPanggungActivity.class)).setup().get();
        TestSupport.until(() -> media.findViewById(R.id.image_view_panggung_6).getVisibility() == View.VISIBLE);
    }

    /** The stage's files: the media screen lists them, and all its files page on below the last file's id. */
    @Test
    public void filesPageOnBelowTheLastFileId() {
        // Twenty-one files, one more than a page of twenty.
        for (int i = 0; i < 21; i++) {
            Post p = Posts.of(store).add(store, star, "Berkas " + i);
            p.groupId = stage.id;
            p.files.add(new Post.Media(store.nextId("file"), "http://127.0.0.1:1/berkas" + i + ".pdf", "berkas" + i + ".pdf", 1000));
        }
        MediaPanggungActivity media = Robolectric.buildActivity(MediaPanggungActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPanggungActivity.class)).setup().get();
        // The newest file is listed first on the media screen.
        TestSupport.until(() -> TestSupport.shows(media.findViewById(R.id.linear_file_panggung), "berkas20"));

        media.findViewById(R.id.tvViewAllFiles).performClick();
        MediaPanggungDetail files = Robolectric.buildActivity(MediaPanggungDetail.class,
                shadowOf(media).getNextStartedActivity()).setup().get();
        // null marks a loading row, so the wait needs twenty real items and none pending.
        TestSupport.untilDrawn(() -> files.items.size() == 20 && !files.items.contains(null));
        // Newest first: the first page runs from berkas20 down to berkas1.
        assertTrue(files.items.get(0).contains("berkas20.pdf"));
        // what the list's load-more asks for
        files.loadData(false);
        TestSupport.untilDrawn(() -> files.items.size() == 21 && !files.items.contains(null));
        // The second page adds the oldest file, berkas0, at index 20, making 21.
        assertTrue(files.items.get(20).contains("berkas0.pdf"));
    }
}
