/*
 * Feeds data messages to SbFcmListenerService by calling onMessageReceived directly, then checks
 * which notification is posted, where its tap and reply action lead, that a message for another
 * user is dropped, that a new token reaches the server, and that a cold start loads the profile
 * before notifying. push builds the bundle, delivers it and reads the notification with id 1 from
 * the shadow NotificationManager. Intents behind pending intents are read with getSavedIntent and
 * launched with Robolectric to see the target screen load. The cold-start tests reset static
 * loader state and swap AsyncTask's default executor, restoring it in finally.
 */
package com.fenvifen.fenvifen.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppDataLoader;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** Push messages as the messaging service hands them over, and the push token. */
@RunWith(RobolectricTestRunner.class)
public class SbFcmListenerServiceTest {
    private Store store;
    private User me;
    private SbFcmListenerService service;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("alice");
        // create() runs the service's onCreate, so onMessageReceived and onNewToken are called on
        // a fully created service.
        service = Robolectric.buildService(SbFcmListenerService.class).create().get();
    }

    /** Delivers a data message for the signed-in user and returns the notification it shows. */
    private Notification push(String postType, String postId, String message) {
        Bundle data = new Bundle();
        // user_id is the signed-in user's id so the service handles the message; the test that
        // uses me.id + 1 shows the other case.
        data.putString("user_id", String.valueOf(me.id));
        data.putString("post_type", postType);
        data.putString("post_id", postId);
        data.putString("message", message);
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read back under id 1, and each caller uses the one returned.
        return shadowOf(manager).getNotification(1);
    }

    /**
     * A push about a post reloads the open notification list and shows a notification with its
     * text; its tap opens that post, which loads from the server. A new token goes to the server.
     */
    @Test
    public void pushShowsNotificationThatOpensThePost() throws Exception {
        User bob = TestSupport.account("bob");
        // One stored notification makes the open list load with the loading row plus that entry,
        // the count of 2 awaited below.
        store.notify(me, bob, 6, "follow_user", "follow", "@bob follows you");
        HomeNotifikasi open = Robolectric.buildActivity(HomeNotifikasi.class, new Intent()).setup().get();
        ListView list = open.sortableFragment.listView;
        // the loading row and the notification
        TestSupport.until(() -> list.getCount() - list.getFooterViewsCount() == 2);

        Post post = Posts.of(store).add(store, me, "the pushed post");
        // A second stored notification lets the reload the push triggers show three rows: the
        // loading row plus two notifications.
        store.notify(me, bob, 26, "mention_user", "conversations", "@bob replied to your post");
        Notification shown = push("core", String.valueOf(post.id), "@bob replied to your post");
        TestSupport.until(() -> list.getCount() - list.getFooterViewsCount() == 3);
        assertEquals("@bob replied to your post", shadowOf(shown).getContentText().toString());

        // The saved intent is launched as is, so the detail screen has to find the post from the
        // id carried in the push.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PostDetailActivityLite.class.getName(), tap.getComponent().getClassName());
        PostDetailActivityLite detail = Robolectric.buildActivity(PostDetailActivityLite.class, tap).setup().get();
        TestSupport.until(() -> TestSupport.shows(detail.getWindow().getDecorView(), "the pushed post"));

        service.onNewToken("token-2");
        // the server stores the token before it answers; the answer marks it sent
        TestSupport.until(() -> "token-2".equals(me.gcm)
                && "true".equals(AppUtils.getPrefString(service, "sentTokenToServer", "false")));
    }

    /**
     * A push of a kind the app does not route opens the notification list, as one of no kind does
     * and one about a post that names no post.
     */
    @Test
    public void unknownKindOpensNotificationList() {
        // A kind the app does not route, with post id "0", falls back to the notification list,
        // whose intent carries type 1.
        Intent tap = shadowOf(push("badge_earned", "0", "You earned a badge").contentIntent).getSavedIntent();
        assertEquals(HomeNotifikasi.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("type", 0));
        // The routed kind "core" with an empty post id also falls back to the list, since there is
        // no post to open.
        tap = shadowOf(push("core", "", "@bob replied to your post").contentIntent).getSavedIntent();
        assertEquals(HomeNotifikasi.class.getName(), tap.getComponent().getClassName());
    }

    /**
     * A push meant for another account shows nothing; one about a private conversation opens
     * that conversation.
     */
    @Test
    public void pushForAnotherUserIsDroppedAndPrivateOneOpensItsConversation() {
        Bundle data = new Bundle();
        // me.id + 1 is never the signed-in id, and Robolectric gives each test a fresh
        // application, so a null notification means this message posted nothing.
        data.putString("user_id", String.valueOf(me.id + 1));
        data.putString("post_type", "core");
        data.putString("post_id", "5");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(null, shadowOf(manager).getNotification(1));

        Intent tap = shadowOf(push("core_japri", "7", "@bob talks privately with you").contentIntent).getSavedIntent();
        assertEquals(DetailPrivateConversationActivity.class.getName(), tap.getComponent().getClassName());
        // The conversation intent carries the pushed post_id "7" as the int extra statusId.
        assertEquals(7, tap.getIntExtra("statusId", 0));
    }

    /** The notification's reply action opens the composer on that post; what is written goes under it. */
    @Test
    public void replyFromTheNotificationGoesUnderThePost() throws Exception {
        User bob = TestSupport.account("bob");
        Post post = Posts.of(store).add(store, bob, "bob asks");
        Notification shown = push("core", String.valueOf(post.id), "@bob mentioned you");
        // actions[0] is the reply action, and its saved intent is what opens the composer.
        Intent reply = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        NewPostActivity editor = Robolectric.buildActivity(NewPostActivity.class, reply).setup().get();
        TestSupport.until(() -> TestSupport.shows(editor.getWindow().getDecorView(), "bob asks"));
        ((EditText) editor.findViewById(R.id.textPost)).setText("my answer");
        // Passing the post menu item to onOptionsItemSelected sends the reply without inflating a
        // menu.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        // The wait also needs the draft count back at zero, so the test ends only after the editor
        // has finished with its draft, not only after the server stored the post.
        TestSupport.until(() -> Posts.of(store).posts.size() == 2
                && FenvifenApplication.getInstance().getDraftDao().count() == 0);
        // The reply is looked up as the next id after the parent, since it is the only post added
        // after it in this test.
        assertEquals(post.id, Posts.of(store).post(post.id + 1).parentId);
    }

    /** A push that starts the app cold loads the signed-in profile first, then shows the notification. */
    @Test
    public void pushOnAColdStartLoadsTheProfileFirst() throws Exception {
        // Clearing the static loadTask and the loaded flag makes the app look freshly started,
        // with no profile loaded.
        ReflectionHelpers.setStaticField(AppDataLoader.class, "loadTask", null);
        UserProfile.loaded = false;
        // the load runs beside a task an earlier test may have left holding the serial queue
        Executor serial = ReflectionHelpers.getStaticField(AsyncTask.class, "sDefaultExecutor");
        ReflectionHelpers.setStaticField(AsyncTask.class, "sDefaultExecutor", AsyncTask.THREAD_POOL_EXECUTOR);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The default executor is restored in finally, so a failed wait does not leave later tests
        // on the thread pool.
        try {
            // An empty post_type and post id "0" give a push with no kind.
            push("", "0", "@bob follows you");
            TestSupport.until(() -> shadowOf(manager).getNotification(1) != null);
        } finally {
            ReflectionHelpers.setStaticField(AsyncTask.class, "sDefaultExecutor", serial);
        }
        assertEquals("@bob follows you", shadowOf(shadowOf(manager).getNotification(1)).getContentText().toString());
        // The loaded flag being true shows that the profile load ran before the notification was
        // shown.
        assertTrue(UserProfile.loaded);
    }

    /** A second push that comes while the cold-start load is still queued loads again instead of crashing. */
    @Test
    public void twoPushesOnAColdStartBothShow() throws Exception {
        ReflectionHelpers.setStaticField(AppDataLoader.class, "loadTask", null);
        UserProfile.loaded = false;
        Executor serial = ReflectionHelpers.getStaticField(AsyncTask.class, "sDefaultExecutor");
        java.util.List<Runnable> queued = new java.util.ArrayList<>();
        // This executor only records tasks, so both pushes arrive while the first load is still
        // queued and unrun.
        ReflectionHelpers.setStaticField(AsyncTask.class, "sDefaultExecutor", (Executor) queued::add);
        try {
            push("", "0", "@bob follows you");
            push("", "0", "@carol follows you");
        } finally {
            ReflectionHelpers.setStaticField(AsyncTask.class, "sDefaultExecutor", serial);
        }
        // The recorded tasks run in arrival order after the real executor is back, so any work
        // they start uses the normal queue.
        queued.forEach(Runnable::run);
        // A stored count of 2 shows that both pushes were processed, not just the first.
        TestSupport.until(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getInt("notification_count_pref", 0) == 2);
    }
}
