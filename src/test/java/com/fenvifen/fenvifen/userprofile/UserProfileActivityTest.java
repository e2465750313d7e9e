/*
 * Exercises UserProfileActivity against the test backend as the signed-in account "meutia". Each
 * test first shapes the store (follows, blocks, privacy, posts, groups), then opens a profile by
 * username and acts on it. Four helpers are shared: open builds the screen, loaded also waits for
 * the profile answer, pick opens the options popup and fires one item's listener, and confirm
 * presses the positive button of the latest dialog. Outcomes are checked both in the store and in
 * the screen's own fields (isFollowing, isPending, isMuted, isBlocked) or views. Intents the
 * screen starts are read with getNextStartedActivity, which consumes each one.
 */
package com.fenvifen.fenvifen.userprofile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.PopupMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.Groups;
import backend.Posts;
import backend.Store;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        // The signed-in account is kept so tests can check follows, mutes and blocks made from it.
        me = TestSupport.signIn("meutia");
    }

    private static UserProfileActivity open(String username) {
        // The profile screen reads the user from the "username" extra; the media and badges
        // screens it opens use "user_name" instead.
        Intent intent = new Intent().putExtra("username", username);
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    /** Opens a profile and waits for its answer. */
    private static UserProfileActivity loaded(String username) {
        UserProfileActivity activity = open(username);
        // rootJson is set once the profile answer has been handled. Actions before that point
        // would run against a screen with no profile loaded.
        TestSupport.until(() -> activity.rootJson != null);
        return activity;
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks an item of the profile's options popup. */
    private static void pick(UserProfileActivity activity, int item) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_option_group));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never shown on screen, so its click listener is called directly with the
        // menu item found by id.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** Another's profile: name, bio, counts and the first page of posts; the bottom loads the next. */
    @Test
    public void anotherProfileShowsHeaderCountsAndPagedPosts() throws Exception {
        User budi = TestSupport.account("budi");
        budi.name = "Budi Santoso";
        budi.bio = "suka kopi";
        // A single follow from meutia makes budi's follower count read "1".
        store.follow(me, budi);
        for (int i = 0; i < 12; i++) {
            Posts.of(store).add(store, budi, "post " + i);
        }
        // Of the two groups only this one keeps the default visibility. The hidden one below is
        // left out for a viewer, so the group count reads "1".
        Groups.of(store).add(store, "pecinta kopi", budi).members.add(budi.id);
        Groups.Group hidden = Groups.of(store).add(store, "kopi rahasia", budi);
        hidden.visibility = 1;
        hidden.members.add(budi.id);
        UserProfileActivity activity = open("budi");
        LinearLayout posts = activity.itemViewLayout;
        // 12 posts exist but the first page holds 10, so the second page should add the last 2.
        TestSupport.until(() -> posts.getChildCount() == 10);
        assertEquals("Budi Santoso", ((TextView) activity.findViewById(R.id.txtRealname)).getText().toString());
        assertEquals("@budi", ((TextView) activity.findViewById(R.id.txtUser)).getText().toString());
        assertEquals("suka kopi", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        assertEquals("1", activity.followerCountView.getText().toString());
        assertEquals("12", activity.postCountView.getText().toString());
        // the groups meutia may see in budi's group list, and his one badge (for his follower)
        assertEquals("1", activity.groupCountView.getText().toString());
        assertEquals("1", activity.badgesCountView.getText().toString());

        // The scroll listener gets a y equal to the content height minus the container height,
        // which is the bottom position. That is what asks for the next page, taking 10 rows to 12.
        activity.scrollContainer.scrollListener.onNestedScrollChanged(activity.scrollContainer,
                activity.scrollContainer.getChildAt(0).getMeasuredHeight() - activity.scrollContainer.getMeasuredHeight(), 0);
        TestSupport.until(() -> posts.getChildCount() == 12);
    }

    /** One's own profile offers the edit button and the statistics menu, and no follow button. */
    @Test
    public void ownProfileOffersEditAndStatistics() {
        Posts.of(store).add(store, me, "mine");
        UserProfileActivity activity = open("meutia");
        TestSupport.until(() -> activity.itemViewLayout.getChildCount() == 1 && activity.rootJson != null);
        // The centre follow button must be hidden on one's own profile, while the edit and
        // statistics entries show.
        assertEquals(false, activity.centerButton.isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editprofile).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuStatistic).getVisibility());
        activity.findViewById(R.id.editprofile).performClick();
        assertEquals(com.fenvifen.fenvifen.setting.ProfileSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Follow and unfollow a public account; ask to follow a private one and take the request back. */
    @Test
    public void followUnfollowAndCancelARequest() throws Exception {
        User budi = TestSupport.account("budi");
        User tika = TestSupport.account("tika");
        tika.isPrivate = true;

        UserProfileActivity activity = loaded("budi");
        // A public account is followed with one click and no dialog. Unfollowing asks for
        // confirmation.
        activity.centerButton.performClick();
        TestSupport.until(() -> store.follows(me, budi) && activity.isFollowing == 1);
        activity.centerButton.performClick();
        confirm();
        TestSupport.until(() -> !store.follows(me, budi));

        UserProfileActivity locked = loaded("tika");
        // For a private account the click asks first and then records a pending request, not a
        // follow. Taking the request back also asks for confirmation.
        locked.centerButton.performClick();
        confirm();
        TestSupport.until(() -> store.requested(me, tika) && locked.isPending == 1);
        locked.centerButton.performClick();
        confirm();
        TestSupport.until(() -> !store.requested(me, tika));
    }

    /** Mute and unmute from the options; block through the report screen, then unblock. */
    @Test
    public void muteUnmuteBlockAndUnblock() throws Exception {
        User budi = TestSupport.account("budi");
        UserProfileActivity activity = loaded("budi");

        pick(activity, R.id.item_mute);
        confirm();
        // Mute and unmute both go through the popup and a confirmation. isMuted == 1 shows the
        // screen took the new state.
        TestSupport.until(() -> store.muted(me, budi) && activity.isMuted == 1);
        pick(activity, R.id.item_mute);
        confirm();
        TestSupport.until(() -> !store.muted(me, budi));

        pick(activity, R.id.item_block);
        // Blocking does not act at once; it opens the report screen with the profile's details.
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageReportActivity.class.getName(), report.getComponent().getClassName());
        // visible() is used so the page's options menu exists before its send item is triggered
        // below.
        PageReportActivity page = Robolectric.buildActivity(PageReportActivity.class, report).setup().visible().get();
        page.findViewById(R.id.layKategori).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first category in the dialog list is picked before sending, and the send then
        // records the block.
        shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.menuSend, 0);
        // The original profile screen must also learn of the block, not only the store.
        TestSupport.until(() -> store.blocked(me, budi) && activity.isBlocked);

        // While blocked, the centre button unblocks after a confirmation.
        activity.centerButton.performClick();
        confirm();
        TestSupport.until(() -> !store.blocked(me, budi) && !activity.isBlocked);
    }

    /** A private account shows its posts only once followed; until then the lock notice and the private panel show. */
    @Test
    public void privateAccountHidesPostsFromOthers() throws Exception {
        User tika = TestSupport.account("tika");
        tika.isPrivate = true;
        Posts.of(store).add(store, tika, "only for friends");

        UserProfileActivity locked = loaded("tika");
        // the timeline's answer (401) hides the progress bar
        TestSupport.until(() -> locked.loadMoreProgressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.isPrivatelayout).getVisibility());
        // No post rows may be added for a viewer who does not follow, even though one post exists.
        assertEquals(0, locked.itemViewLayout.getChildCount());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.relKeteranganGembok).getVisibility());

        // The store is changed after the first screen, so a newly loaded screen is needed to see
        // the follow take effect.
        store.follow(me, tika);
        UserProfileActivity open = loaded("tika");
        TestSupport.until(() -> open.itemViewLayout.getChildCount() == 1);
        assertEquals(View.GONE, open.findViewById(R.id.relKeteranganGembok).getVisibility());
    }

    /** A profile the server does not give (its owner blocked the viewer) closes with its message; a suspended one shows the suspended page. */
    @Test
    public void hiddenProfileClosesAndSuspendedShowsItsPage() throws Exception {
        User budi = TestSupport.account("budi");
        // Here budi blocks meutia, not the other way round, so budi's profile is withheld from
        // her.
        store.block(budi, me);
        UserProfileActivity hidden = open("budi");
        // The screen closes itself and shows the "User not found" toast.
        TestSupport.until(hidden::isFinishing);
        assertEquals("User not found", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        User tika = TestSupport.account("tika");
        tika.name = "Tika Sari";
        tika.suspended = true;
        UserProfileActivity suspended = loaded("tika");
        TestSupport.until(() -> suspended.findViewById(R.id.laySuspended).getVisibility() == View.VISIBLE);
        assertEquals("@tika", ((TextView) suspended.findViewById(R.id.txtUsernameSuspended)).getText().toString());
        assertEquals("Tika Sari", ((TextView) suspended.findViewById(R.id.txtFullNameSuspended)).getText().toString());
        // On a suspended profile the refreshable body is hidden and only the suspended panel with
        // name and username shows.
        assertEquals(View.GONE, suspended.swipeRefresh.getVisibility());
    }

    /** Tapping the avatar shows it full size. */
    @Test
    public void avatarOpensFullSize() throws Exception {
        TestSupport.account("budi").avatar = "http://127.0.0.1/media/budi_128x128.png";
        UserProfileActivity activity = loaded("budi");
        activity.avatarView.performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewAvatarImages.class.getName(), full.getComponent().getClassName());
        // The viewer receives the avatar URL exactly as stored, with no resizing of the address.
        assertEquals("http://127.0.0.1/media/budi_128x128.png", full.getStringExtra("url"));
        ViewAvatarImages viewer = Robolectric.buildActivity(ViewAvatarImages.class, full).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.image).getVisibility());
    }

    /** The options' full profile lists the bio and personal fields, leaving out the empty ones. */
    @Test
    public void fullProfileShowsTheFilledFields() throws Exception {
        User budi = TestSupport.account("budi");
        budi.bio = "suka kopi";
        budi.domicile = "Bandung";
        UserProfileActivity activity = loaded("budi");
        pick(activity, R.id.item_full_profile);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BioActivity.class.getName(), next.getComponent().getClassName());
        BioActivity bio = Robolectric.buildActivity(BioActivity.class, next).setup().get();
        assertEquals("suka kopi", ((TextView) bio.findViewById(R.id.txtBioText)).getText().toString());
        assertEquals("Bandung", ((TextView) bio.findViewById(R.id.txtBioDomicile)).getText().toString());
        // A birth place was never set, so its row is hidden rather than shown empty.
        assertEquals(View.GONE, bio.findViewById(R.id.txtBioBirthPlace).getVisibility());
    }

    /** A private message is offered only to someone who follows one, and opens the composer addressed to them. */
    @Test
    public void privateMessageOnlyToAFollower() throws Exception {
        TestSupport.account("ani");
        UserProfileActivity stranger = loaded("ani");
        stranger.onOptionsItemSelected(new RoboMenuItem(R.id.menu_option_group));
        // ani does not follow meutia, so the private message item is hidden.
        assertEquals(false, ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.item_japri).isVisible());

        // The follow runs from budi to meutia, which is the direction that makes the private
        // message item available.
        store.follow(TestSupport.account("budi"), me);
        UserProfileActivity follower = loaded("budi");
        pick(follower, R.id.item_japri);
        Intent compose = shadowOf(follower).getNextStartedActivity();
        assertEquals(com.fenvifen.fenvifen.editor.NewPostActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("budi", compose.getStringExtra("user_pm"));
        // The composer gets the addressee in "user_pm" and the flag 1 in "is_private_status".
        assertEquals(1, compose.getIntExtra("is_private_status", 0));
    }

    /** A private account's lists stay closed to others: the follower count offers a follow request instead, then says it waits. */
    @Test
    public void privateAccountListsOfferAFollowRequest() throws Exception {
        User tika = TestSupport.account("tika");
        tika.isPrivate = true;
        UserProfileActivity activity = loaded("tika");
        activity.findViewById(R.id.relFollower).performClick();
        // null means no list screen was started for a private account that meutia does not follow.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.user_is_private_can_not_view_info),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Accepting the offer sends the follow request. A second tap then shows the waiting
        // message instead of the offer.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.until(() -> store.requested(me, tika) && activity.isPending == 1);

        activity.findViewById(R.id.relFollower).performClick();
        AlertDialog waiting = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.user_is_private_wait_confirmation),
                ((TextView) waiting.findViewById(android.R.id.message)).getText().toString());
    }

    /** Each count row of a profile opens its list for that user. */
    @Test
    public void countRowsOpenTheirLists() throws Exception {
        TestSupport.account("budi");
        UserProfileActivity activity = loaded("budi");
        // The statistics rows must be reachable on screen before they are tapped.
        org.junit.Assert.assertTrue(TestSupport.scrolledTo(activity.findViewById(R.id.menuStatistic), "Followers"));
        // Each row lists the view to tap, the screen it must start, and the extra key that carries
        // the username. The key differs between screens.
        Object[][] rows = {
                {R.id.relFollower, com.fenvifen.fenvifen.GetFollowerFollowingActivity.class, "username"},
                {R.id.relFollowing, com.fenvifen.fenvifen.GetFollowerFollowingActivity.class, "username"},
                {R.id.relGroup, com.fenvifen.fenvifen.GetFollowerFollowingActivity.class, "username"},
                {R.id.relStream, UserStreamTimelineActivity.class, "username"},
                {R.id.relMedia, UserMediaActivity.class, "user_name"},
                {R.id.relBadges, com.fenvifen.fenvifen.badges.BadgesActivity.class, "user_name"},
        };
        for (Object[] row : rows) {
            // Each tap's intent is consumed before the next row, so every row is checked against
            // its own intent.
            activity.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals("budi", next.getStringExtra((String) row[2]));
        }
    }

    /** Pulling the profile down reloads its header and posts: a newer post comes in on top, once. */
    @Test
    public void pullToRefreshBringsNewerPosts() throws Exception {
        User budi = TestSupport.account("budi");
        Posts.of(store).add(store, budi, "first");
        UserProfileActivity activity = open("budi");
        TestSupport.until(() -> activity.itemViewLayout.getChildCount() == 1);

        Posts.of(store).add(store, budi, "second");
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test fire onRefresh as a pull would, and the test depends on that
        // field name.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        // Two rows, not three, show the refresh replaced the list instead of appending to it. The
        // post count must also update to "2".
        TestSupport.until(() -> activity.itemViewLayout.getChildCount() == 2 && "2".equals(activity.postCountView.getText().toString()));
        // The newer post must be the first row.
        assertEquals(true, TestSupport.scrolledTo(activity.itemViewLayout.getChildAt(0), "second"));
    }
}
