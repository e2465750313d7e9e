package com.fenvifen.fenvifen.broadcast_receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.home.TimelineFragment;
import com.fenvifen.fenvifen.objects.Draft;
import com.fenvifen.fenvifen.timeline.PrivateConversationActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Senggolans;
import backend.Store;
import backend.User;

/** Drafts sent in the background by FenvifenReceiver. */
@RunWith(RobolectricTestRunner.class)
public class FenvifenReceiverTest {
    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("alice");
        Draft.id = 0;
    }

    /** Saves a draft of the type with the params as the composer does and sends it. */
    private static void send(int type, String... params) throws JSONException {
        Draft.id = 0;
        Draft.clear();
        Draft.post_type = type;
        for (int i = 0; i < params.length; i += 2) {
            Draft.params.put(params[i], params[i + 1]);
        }
        Draft.saveAndSend(RuntimeEnvironment.getApplication(), false);
    }

    /** The post of the server with the text, or null. */
    private Post posted(String text) {
        for (Post p : Posts.of(store).posts.values()) {
            if (text.equals(p.text)) {
                return p;
            }
        }
        return null;
    }

    /** Waits until the post with the text is on the server and its draft is gone. */
    private void sent(String text) {
        TestSupport.until(() -> posted(text) != null && FenvifenApplication.getInstance().getDraftDao().count() == 0);
    }

    /**
     * A saved status draft is sent: it lands on the server, in the local posts and on top of the
     * open home timeline, and the draft is gone. A send the server refuses shows a notification
     * whose tap sends the draft again.
     */
    @Test
    public void draftIsSentOrOfferedAgain() throws Exception {
        HomeTimelineActivity home = Robolectric.buildActivity(HomeTimelineActivity.class,
                new Intent().putExtra("Linimasa", true)).setup().get();
        TimelineFragment timeline = home.timelineFragments.get(0);

        send(100, "post", "from a draft", "is_private", "0", "force", "1");
        // The timeline's own first load may bring the post before the send's answer is taken in.
        TestSupport.until(() -> timeline.statusItems.length() > 0
                && "from a draft".equals(timeline.statusItems.optJSONObject(0).optString("text"))
                && FenvifenApplication.getInstance().getDraftDao().count() == 0);
        int id = posted("from a draft").id;
        assertEquals(1, FenvifenApplication.getInstance().getStatusesDao().queryBuilder()
                .where(StatusesDao.Properties.Status_id.eq(id)).list().size());
        assertEquals(0, FenvifenApplication.getInstance().getDraftDao().count());

        // a stale clock: the server refuses the seal
        FenvifenApplication.getInstance().setServerTime("1000");
        send(100, "post", "sent later", "is_private", "0", "force", "1");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String retry = RuntimeEnvironment.getApplication().getString(R.string.tap_to_retry);
        TestSupport.until(() -> {
            Notification n = shadowOf(manager).getNotification(SbFcmListenerService.notificationId);
            return n != null && retry.equals(String.valueOf(shadowOf(n).getContentText()));
        });
        assertEquals(null, posted("sent later"));
        FenvifenApplication.getInstance().setServerTime(String.valueOf(Store.now()));
        shadowOf(manager).getNotification(SbFcmListenerService.notificationId).contentIntent.send();
        sent("sent later");
    }

    /** A draft opened while another is sent stays a draft; the sent one goes. */
    @Test
    public void draftOpenedWhileAnotherIsSentStays() throws Exception {
        Draft.clear();
        Draft.post_type = 100;
        Draft.params.put("post", "kept for later");
        long kept = Draft.insert();
        FenvifenApplication.getInstance().setServerTime(String.valueOf(Store.now()));
        send(100, "post", "sent now", "is_private", "0", "force", "1");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // the request is on its way; the user opens the other draft, as the draft list does
        Draft.load(kept);
        TestSupport.until(() -> posted("sent now") != null && FenvifenApplication.getInstance().getDraftDao().count() == 1);
        assertEquals(kept, (long) FenvifenApplication.getInstance().getDraftDao().loadAll().get(0).getId());
    }

    /**
     * Each kind of draft is sent as what it is: a reply under its post, a reshare, a private
     * message to the people it mentions, a senggolan in its community, a panic post.
     */
    @Test
    public void eachDraftTypeLandsAsItsKind() throws Exception {
        User bob = TestSupport.account("bob");
        store.follow(bob, me);
        Post bobs = Posts.of(store).add(store, bob, "bob's post");
        Groups.Group club = Groups.of(store).add(store, "club", me);
        Senggolans.of(store).categories.put(3, "Kuliner");

        send(100, "post", "a reply", "parent_id", String.valueOf(bobs.id));
        sent("a reply");
        send(100, "reshare_id", String.valueOf(bobs.id));
        sent("");
        send(100, "post", "@bob just us", "is_private", "1", "force", "1");
        sent("@bob just us");
        send(1616, "post", "come along", "title", "Ngopi", "category_id", "3", "group_id", String.valueOf(club.id));
        sent("come along");
        send(911, "post", "help!");
        sent("help!");

        assertEquals(bobs.id, posted("a reply").parentId);
        assertEquals(bobs.id, posted("").reshareOf);
        assertTrue(posted("@bob just us").isPrivate && posted("@bob just us").members.contains(bob.id));
        assertTrue(Senggolans.of(store).events.containsKey(posted("come along").id));
        assertEquals(club.id, posted("come along").groupId);
    }

    /** A senggolan for a community the user may not post in is refused: the draft stays and is offered again. */
    @Test
    public void refusedSenggolanStaysADraft() throws Exception {
        Groups.Group club = Groups.of(store).add(store, "club", TestSupport.account("bob"));
        Senggolans.of(store).categories.put(3, "Kuliner");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String retry = RuntimeEnvironment.getApplication().getString(R.string.tap_to_retry);

        send(1616, "post", "come along", "title", "Ngopi", "category_id", "3", "group_id", String.valueOf(club.id));
        TestSupport.until(() -> {
            Notification n = shadowOf(manager).getNotification(SbFcmListenerService.notificationId);
            return FenvifenApplication.getInstance().getDraftDao().count() == 0
                    || n != null && retry.equals(String.valueOf(shadowOf(n).getContentText()));
        });
        assertEquals(1, FenvifenApplication.getInstance().getDraftDao().count());
        assertEquals(null, posted("come along"));
    }

    /**
     * A reply raises the reply count of its post kept on the phone and is not kept as a post of
     * its own; a reshare the server refuses shows its message and the draft stays.
     */
    @Test
    public void replyCountsOnItsLocalPostAndRefusedReshareStaysADraft() throws Exception {
        User bob = TestSupport.account("bob");
        Post bobs = Posts.of(store).add(store, bob, "bob's post");
        Statuses local = new Statuses();
        local.setStatus_id(bobs.id);
        local.setTag("$home");
        local.setJson("{\"id\":" + bobs.id + ",\"statistic\":{\"reply\":4}}");
        StatusesDao dao = FenvifenApplication.getInstance().getStatusesDao();
        dao.insert(local);

        send(100, "post", "a reply", "parent_id", String.valueOf(bobs.id));
        sent("a reply");
        JSONObject json = new JSONObject(dao.load(local.getId()).getJson());
        assertEquals(5, json.getJSONObject("statistic").getInt("reply"));
        assertEquals(0, dao.queryBuilder().where(StatusesDao.Properties.Status_id.eq(posted("a reply").id)).count());

        send(100, "reshare_id", String.valueOf(bobs.id));
        sent("");
        send(100, "reshare_id", String.valueOf(bobs.id));
        TestSupport.until(() -> "You already reshared this post".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, FenvifenApplication.getInstance().getDraftDao().count());
    }

    /** A group post sent from a draft shows in the open group's timeline and is kept as that group's post. */
    @Test
    public void groupDraftShowsInTheOpenGroup() throws Exception {
        Groups.Group club = Groups.of(store).add(store, "club", me);
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class,
                new Intent().putExtra("groupName", "club")).setup().get();
        TestSupport.untilDrawn(() -> GroupProfileActivity.profileData != null && profile.rooms.size() > 0);

        send(100, "post", "for the club", "group_id", String.valueOf(club.id));
        sent("for the club");
        RecyclerView timeline = ((MainLayout) profile.findViewById(R.id.main_layout_profile_komunitas)).recyclerView;
        // row 0 is the group's header; an empty first page takes the loading row away before the post comes in
        TestSupport.untilDrawn(() -> {
            // scrolled down past the header to the post, as a user does
            timeline.scrollToPosition(1);
            return timeline.getAdapter().getItemCount() > 1 && TestSupport.scrolledTo(timeline, "for the club");
        });
        Statuses local = FenvifenApplication.getInstance().getStatusesDao().queryBuilder()
                .where(StatusesDao.Properties.Status_id.eq(posted("for the club").id)).unique();
        assertEquals("$Group", local.getTag());
        assertEquals(club.id, (int) local.getId_group());
        GroupProfileActivity.instance = null;
    }

    /** A private message sent from a draft shows in the open list of private conversations. */
    @Test
    public void privateDraftShowsInTheOpenConversationList() throws Exception {
        store.follow(TestSupport.account("bob"), me);
        PrivateConversationActivity list = Robolectric.buildActivity(PrivateConversationActivity.class).setup().get();
        TestSupport.untilDrawn(() -> TestSupport.shows(list.getWindow().getDecorView(), list.getString(R.string.empty_japri)));

        send(100, "post", "@bob just us", "is_private", "1", "force", "1");
        sent("@bob just us");
        TestSupport.untilDrawn(() -> TestSupport.shows(list.getWindow().getDecorView(), "just us"));
        PrivateConversationActivity.instance = null;
    }
}
