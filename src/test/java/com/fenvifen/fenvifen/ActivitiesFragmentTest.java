/*
 * Drives the notification list against the in-process backend. Each test makes notifications,
 * either directly in the Store or by sending real signed requests as other users through as(). It
 * then opens HomeNotifikasi, waits for the list's rows and checks taps, paging, refresh, filtering
 * and the inline buttons. In every helper, row i of the list is adapter position i + 1. Rows come
 * newest first, so the notification made last is row 0.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvifen.fenvifen.Activities.UserListActivity;
import com.fenvifen.fenvifen.Activities.UsersInvolved;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.ApiConfig;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.CustomAPI;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.objects.ProgressButton;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Groups;
import backend.Json;
import backend.Note;
import backend.Post;
import backend.Posts;
import backend.Senggolans;
import backend.Store;
import backend.User;
import retrofit.client.Response;

/** The notification list (HomeNotifikasi's first tab). */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest {
    /**
     * Fresh for each test; setUp signs in alice as me, the user whose notifications are shown.
     */
    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("alice");
    }

    /**
     * Sends a request as user u through the app's signer and CustomAPI, as the inline buttons do;
     * the path's <ts>, <seal> and <key> are filled, parts non-null makes it a POST.
     */
    private static void as(User u, String tag, String path, Map<String, String> parts) throws Exception {
        // A new session key for u, so the request runs as that user and not as the signed-in one.
        String key = BackendServer.shared().store().newSession(u);
        AtomicBoolean done = new AtomicBoolean();
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void success(String body, Response response) {
                done.set(true);
            }

            @Override
            public void onFinish() {
            }
        };
        new RequestSigner(tag).prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String seal) {
                // The placeholders are filled inside this callback because the timestamp and seal
                // exist only after signing.
                String full = path.replace("<ts>", timestamp).replace("<seal>", seal).replace("<key>", key);
                CustomAPI api = ApiClient.createRestAdapter(ApiConfig.BASE_URL).create(CustomAPI.class);
                if (parts == null) {
                    api.requestDataGet(full, callback);
                } else {
                    api.requestDataPost(full, parts, callback);
                }
            }

            @Override
            public void onRequestFailed(Throwable throwable, String message) {
            }
        });
        // Blocks until the request has succeeded, so whatever notification it creates exists on
        // the server once this returns.
        TestSupport.until(done::get);
    }

    /** Finds the inline button with the label under view, or null. */
    private static ProgressButton button(View view, String label) {
        // Depth-first search in child order; the first button whose label matches wins.
        if (view instanceof ProgressButton && label.equals(((ProgressButton) view).getLabel())) {
            return (ProgressButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ProgressButton found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the notification screen as the bell does and waits for its first page of n rows. */
    private static ActivitiesFragment open(int n) {
        HomeNotifikasi home = Robolectric.buildActivity(HomeNotifikasi.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        ActivitiesFragment list = home.sortableFragment;
        // The first page arrives asynchronously, so the fragment is returned only once it holds
        // exactly n rows.
        TestSupport.until(() -> list.activities.length() == n);
        return list;
    }

    /** Simple name of the screen the tapped row i opened, with the extra that says what it shows. */
    private static String tap(ActivitiesFragment list, int i) throws Exception {
        list.adapter.getView(i + 1, null, list.listView).performClick();
        Intent next = shadowOf(list.getActivity()).getNextStartedActivity();
        String name = next.getComponent().getShortClassName();
        // The short class name can be relative or fully qualified; keeping everything after the
        // last dot works for both.
        name = name.substring(name.lastIndexOf('.') + 1);
        // Checked in this order: senggolan id, then group name, then the JSON extra's username for
        // a profile or its id otherwise, giving strings such as GroupProfileActivity:kopi.
        if (next.hasExtra("id_senggolan")) {
            return name + ":" + next.getIntExtra("id_senggolan", 0);
        }
        if (next.hasExtra("groupName")) {
            return name + ":" + next.getStringExtra("groupName");
        }
        JSONObject json = new JSONObject(next.getStringExtra("JSON"));
        return name + ":" + (json.has("username") ? json.getString("username") : json.getInt("id"));
    }

    /**
     * The list: a first page of 20 and the next below it, a pull that brings a new one, a filter
     * by kind; a tap on a row opens the profile, group, post or senggolan it is about.
     */
    @Test
    public void listPagesRefreshesFiltersAndOpens() throws Exception {
        User carol = TestSupport.account("carol");
        User dave = TestSupport.account("dave");
        // Twenty older mentions fill a whole page, so the four notifications made next push four
        // of them onto the second page.
        for (int i = 0; i < 20; i++) {
            store.notify(me, dave, 26, "mention_user", "conversations", "old " + i);
        }
        // Each step makes one notification, in order: carol's follow, dave's group invite, dave's
        // upvote of my post, then the senggolan invite. Newest first, they become rows 3 down to
        // 0.
        as(carol, "user", "user/follow/<ts>/<seal>/<key>/" + me.id, null);
        Groups.Group g = Groups.of(store).add(store, "kopi", dave);
        as(dave, "group", "group/invite/<ts>/<seal>/<key>", Map.of("group_id", "" + g.id, "user_id", "" + me.id));
        Post post = Posts.of(store).add(store, me, "hello");
        as(dave, "post", "post/votes/up/<ts>/<seal>/<key>/" + post.id, null);
        Senggolans.Event event = TestSupport.senggolan(dave, g, "ngopi");
        // The post object gives the row the senggolan's post id, which the tap passes on as
        // id_senggolan.
        store.notify(me, dave, 0, "senggolan_invited", "senggolan", "@dave invites you to ngopi").post =
                Json.obj("id", event.postId, "media", Json.obj());

        ActivitiesFragment list = open(20);
        assertEquals(Arrays.asList("DetailSenggolanActivity:" + event.postId, "PostDetailActivityLite:" + post.id,
                "GroupProfileActivity:kopi", "UserProfileActivity:carol"),
                Arrays.asList(tap(list, 0), tap(list, 1), tap(list, 2), tap(list, 3)));

        // scrolled to the end: the last row is bound, the list asks for more
        list.adapter.getView(20, null, list.listView);
        list.listView.onLoadMore();
        // The 20 rows shown plus the 4 pushed-down mentions make 24.
        TestSupport.until(() -> list.activities.length() == 24);

        store.notify(me, carol, 26, "mention_user", "conversations", "new one");
        // Refresh replaces the list with a new first page, the new mention on top and 20 rows in
        // all rather than 25.
        list.onRefresh();
        TestSupport.until(() -> "new one".equals(list.activities.optJSONObject(0).optString("message")));
        assertEquals(20, list.activities.length());

        list.getActivity().onOptionsItemSelected(new RoboMenuItem(R.id.menu_sort));
        View apply = list.filterDialog.findViewById(R.id.apply_filter);
        ListView kinds = TestSupport.find(list.filterDialog.getWindow().getDecorView(), ListView.class);
        // the footer reads Apply; a row shows its check box alone, without a blank apply line
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(apply, "Apply"));
        assertEquals(View.GONE, kinds.getAdapter().getView(0, null, kinds).findViewById(R.id.apply_filter).getVisibility());
        // Ticks the kind on row 5; the result below shows it keeps only follow_user notifications,
        // which leaves carol's follow.
        kinds.getAdapter().getView(5, null, kinds).findViewById(R.id.check_box_filter).performClick();
        apply.performClick();
        TestSupport.until(() -> list.activities.length() == 1);
        assertEquals("follow_user", list.activities.optJSONObject(0).optString("activity_name"));
    }

    /** Presses the row's inline button with the label, confirming when it asks. */
    private static void press(ActivitiesFragment list, int i, String label) {
        button(list.adapter.getView(i + 1, null, list.listView), label).performClick();
        // Join and Follow back act at once; the other labels open a confirmation dialog, whose
        // positive button is then pressed.
        if (!label.equals("Join") && !label.equals("Follow back")) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** The inline buttons act on the server: join an invitation, reject and accept requests, follow back. */
    @Test
    public void inlineButtonsAct() throws Exception {
        User carol = TestSupport.account("carol");
        User bob = TestSupport.account("bob");
        User erin = TestSupport.account("erin");
        User dave = TestSupport.account("dave");
        as(carol, "user", "user/follow/<ts>/<seal>/<key>/" + me.id, null);
        // Carol followed while the account was public, so hers is a plain follow; bob and erin
        // follow after it turns private and become requests.
        me.isPrivate = true;
        as(bob, "user", "user/follow/<ts>/<seal>/<key>/" + me.id, null);
        as(erin, "user", "user/follow/<ts>/<seal>/<key>/" + me.id, null);
        Groups.Group g = Groups.of(store).add(store, "kopi", dave);
        as(dave, "group", "group/invite/<ts>/<seal>/<key>", Map.of("group_id", "" + g.id, "user_id", "" + me.id));

        // Newest first: row 0 is dave's invite, row 1 erin's request, row 2 bob's request and row
        // 3 carol's follow.
        ActivitiesFragment list = open(4);
        press(list, 0, "Join");
        press(list, 1, "Reject");
        press(list, 2, "Accept");
        press(list, 3, "Follow back");
        // The actions finish asynchronously, so the test waits for the combined end state: me in
        // the group, erin neither requesting nor following, bob following, and me following carol.
        TestSupport.until(() -> g.members.contains(me.id) && !store.requested(erin, me) && !store.follows(erin, me)
                && store.follows(bob, me) && store.follows(me, carol));
    }
    /** Paging asks below the last row bound: rows already shown are not added twice. */
    @Test
    public void pagingMergesWithoutRepeats() throws Exception {
        User bob = TestSupport.account("bob");
        // 25 mentions, of which the first page shows 20.
        for (int i = 0; i < 25; i++) {
            store.notify(me, bob, 26, "mention_user", "conversations", "note " + i);
        }
        ActivitiesFragment list = open(20);
        // Binding adapter position 10 makes that row the last one bound, so the next page is asked
        // for below it.
        list.adapter.getView(10, null, list.listView);
        list.listView.onLoadMore();
        // the ten rows below row 10 that are shown already, and the five older ones
        TestSupport.until(() -> list.activities.length() >= 25);
        // Exactly 25, because the ten rows already shown must not be added again; appended as they
        // come, they would give 35.
        assertEquals(25, list.activities.length());
    }
    /** A notification from more people than its row shows lists them all behind "Others...". */
    @Test
    public void morePeopleAreListedBehindOthers() throws Exception {
        Note note = store.notify(me, TestSupport.account("u0"), 11, "upvote", "votes", "@u0 and others voted up");
        // Four more actors besides u0, five people in all.
        for (int i = 1; i < 5; i++) {
            note.actors.add(TestSupport.account("u" + i).id);
        }
        ActivitiesFragment list = open(1);
        UsersInvolved involved = list.adapter.getView(1, null, list.listView).findViewById(R.id.layUserAction);
        involved.getOthersButton().performClick();
        Intent next = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(note.id, next.getIntExtra("notification_id", 0));
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, next).setup().get();
        ListView people = users.findViewById(R.id.ptr_listview);
        // Counts data rows only, leaving out the footer.
        TestSupport.until(() -> people.getAdapter().getCount() - people.getFooterViewsCount() == 5);
        // Scrolls to the last person so that its row is laid out before u4 is looked for.
        people.setSelection(4);
        TestSupport.untilDrawn(() -> TestSupport.shows(people, "u4"));
    }

    /** A row whose tap_action this version does not know opens nothing, and the app goes on. */
    @Test
    public void unknownTapActionOpensNothing() throws Exception {
        // The tap action is set after the notification is made, so the row is served with this
        // value.
        store.notify(me, TestSupport.account("bob"), 26, "mention_user", "conversations", "hi").tapAction = "poll_detail";
        ActivitiesFragment list = open(1);
        list.adapter.getView(1, null, list.listView).performClick();
        // A null intent means the tap started no screen, and no exception was raised.
        assertNull(shadowOf(list.getActivity()).getNextStartedActivity());
    }

    /** With no notifications the list says it is empty, and so does the own activity feed. */
    @Test
    public void emptyListsSaySo() {
        HomeNotifikasi home = Robolectric.buildActivity(HomeNotifikasi.class, new Intent()).setup().get();
        String empty = home.getString(R.string.empty_data);
        TestSupport.untilDrawn(() -> TestSupport.shows(home.sortableFragment.getView(), empty));
        // the own activity feed is the second tab
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        TestSupport.untilDrawn(() -> TestSupport.shows(home.komunitasFragment.getView(), empty));
    }

    /** Once the screen is built again (the phone turned), the sort item opens the shown list's filter. */
    @Test
    public void filterOpensAfterTheScreenIsRecreated() {
        ActivityController<HomeNotifikasi> screen = Robolectric.buildActivity(HomeNotifikasi.class, new Intent()).setup();
        screen.recreate();
        // After recreate, screen.get() returns the rebuilt activity, so both the menu item and the
        // fragment checked belong to the new instance.
        screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_sort));
        assertTrue(screen.get().sortableFragment.filterDialog.isShowing());
    }

    /** An inline action the server refuses shows its message and leaves things as they were. */
    @Test
    public void refusedJoinShowsTheServersMessage() throws Exception {
        User dave = TestSupport.account("dave");
        Groups.Group g = Groups.of(store).add(store, "kopi", dave);
        as(dave, "group", "group/invite/<ts>/<seal>/<key>", Map.of("group_id", "" + g.id, "user_id", "" + me.id));
        // The ban comes after the invite, so the notification exists but the server refuses the
        // join.
        g.banned.add(me.id);

        ActivitiesFragment list = open(1);
        press(list, 0, "Join");
        // The expected toast text is the server's refusal message.
        TestSupport.until(() -> "You are banned from +kopi".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!g.members.contains(me.id));
    }
}
