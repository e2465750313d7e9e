/*
 * Exercises the senggolan detail screen with Robolectric against a test backend, covering
 * participation, the password, polls, rating, attachments, following and the owner's end and
 * delete. Each test adds data to the store, opens the screen through open(), taps header views
 * reached with view(), and waits on backend state or drawn text. Questions are answered through
 * yes(). Screens the detail starts are rebuilt from the recorded intent, since Robolectric does
 * not launch them.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanInfoView;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanStatusView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Senggolans;
import backend.Store;
import backend.User;

/** A senggolan's detail: taking part, its password, participants, poll, rating, ending and deleting. */
@RunWith(RobolectricTestRunner.class)
public class DetailSenggolanActivityTest {

    /**
     * These are rebuilt in setUp for each test: a fresh backend, the signed-in user me, the host,
     * and a group with both as members.
     */
    private Store store;
    private User me, host;
    private Groups.Group group;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("penikmat");
        host = TestSupport.account("tuanrumah");
        group = Groups.of(store).add(store, "pecinta kopi", host);
        group.members.addAll(Arrays.asList(host.id, me.id));
        // The group added in joinsItsGroupFirst gets the same joinPolicy value, so the two groups
        // differ only in membership.
        group.joinPolicy = 1;
    }

    /**
     * It waits until the activity's detail is loaded, so callers can tap header views straight
     * away; the id extra is the event's postId.
     */
    private static DetailSenggolanActivity open(Senggolans.Event e) {
        DetailSenggolanActivity a = Robolectric.buildActivity(DetailSenggolanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailSenggolanActivity.class)
                        .putExtra("id_senggolan", e.postId)).setup().get();
        TestSupport.until(() -> a.detail != null);
        return a;
    }

    /** A view of the shown header (SenggolanStatusView). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(int id) {
        // The static SenggolanStatusView.currentInstance is read on each call, so after a detail
        // reload this reaches the new header. The unchecked cast is checked only at the caller,
        // where T is inferred.
        return (T) SenggolanStatusView.currentInstance.findViewById(id);
    }

    /**
     * It taps the positive button of the latest dialog, so it must follow the tap that opens the
     * question; any other dialog type fails the cast.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void joinSeeParticipantsAndLeave() throws Exception {
        Senggolans.Event e = TestSupport.senggolan(host, group, "Kopi pagi");
        DetailSenggolanActivity a = open(e);
        // the title row starts right under the shown category: no blank strip between them
        int[] category = new int[2], title = new int[2];
        view(R.id.tv_category).getLocationInWindow(category);
        view(R.id.rel_container_title).getLocationInWindow(title);
        // For the title to start right below, its y must equal the category's y plus the
        // category's and img_official's heights. For example, a category at y 300 that is 40 tall,
        // with img_official 24 tall, puts the title at 364.
        assertEquals(category[1] + view(R.id.tv_category).getHeight() + view(R.id.img_official).getHeight(), title[1]);
        // buttonIkutan toggles: this tap joins, and the one further down leaves.
        view(R.id.buttonIkutan).performClick();
        TestSupport.until(() -> e.peserta.contains(me.id));

        view(R.id.tv_lihatsemua).performClick();
        SenggolanPesertaActivity peserta = Robolectric.buildActivity(SenggolanPesertaActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // a blank header row, then the participants
        TestSupport.until(() -> peserta.members.size() == 2);
        // Index 1 is used because index 0 is the blank header row, and me is the one participant.
        assertEquals("penikmat", peserta.members.get(1).username);

        view(R.id.buttonIkutan).performClick();
        TestSupport.until(() -> e.peserta.isEmpty());
    }

    @Test
    public void joinsItsGroupFirst() throws Exception {
        Groups.Group other = Groups.of(store).add(store, "pecinta teh", host);
        other.members.add(host.id);
        other.joinPolicy = 1;
        Senggolans.Event e = TestSupport.senggolan(host, other, "Teh sore");
        DetailSenggolanActivity a = open(e);
        view(R.id.buttonIkutan).performClick();
        // me is not in this group, so the tap shows the join-first message and adds no
        // participation.
        TestSupport.until(() -> TestSupport.shows(a.getWindow().getDecorView(), a.getString(R.string.join_community_first)));
        assertFalse(e.peserta.contains(me.id));

        // The old detail is kept to compare by identity: a new detail object shows that the reload
        // has happened.
        Object locked = a.detail;
        view(R.id.rel_gabung).performClick();
        // the answer reloads the detail, which replaces the header the next tap goes to
        TestSupport.until(() -> other.members.contains(me.id) && a.detail != locked && a.detail.group.action.isMember);
        view(R.id.buttonIkutan).performClick();
        TestSupport.until(() -> e.peserta.contains(me.id));
    }

    @Test
    public void closedOneOpensWithItsPassword() throws Exception {
        Senggolans.Event e = TestSupport.senggolan(host, group, "Kopi rahasia");
        // A password on the event makes the screen open locked, as isPrivateSenggolan shows.
        e.password = "biji";
        DetailSenggolanActivity a = open(e);
        assertTrue(a.isPrivateSenggolan);

        ((EditText) view(R.id.input_password)).setText("salah");
        view(R.id.button_kirim).performClick();
        // A wrong password shows the error text and keeps the screen locked.
        TestSupport.until(() -> view(R.id.incorrect_text_password).getVisibility() == View.VISIBLE);
        assertTrue(a.isPrivateSenggolan);

        ((EditText) view(R.id.input_password)).setText("biji");
        view(R.id.button_kirim).performClick();
        TestSupport.until(() -> !a.isPrivateSenggolan);
        // The right one unlocks the screen and records me among the event's unlocked users.
        assertTrue(e.unlocked.contains(me.id));
    }

    @Test
    public void voteInItsPollAndTakeItBack() throws Exception {
        Senggolans.Event e = TestSupport.senggolan(host, group, "Kopi apa");
        Senggolans.Poll poll = new Senggolans.Poll(store.nextId("poll"), "Kopi apa?", false);
        // Choices are numbered from 1 in the vote keys: the second row, child 1, is Susu, and its
        // vote is stored under me.id plus ":2".
        poll.choices.addAll(Arrays.asList("Tubruk", "Susu"));
        e.polls.add(poll);
        DetailSenggolanActivity a = open(e);
        ViewGroup choices = SenggolanInfoView.instance.findViewById(R.id.lin_polling).findViewById(R.id.lin_show_jawaban);
        choices.getChildAt(1).findViewById(R.id.rel_container_jawaban).performClick();
        TestSupport.until(() -> poll.votes.containsKey(me.id + ":2"));

        // the snackbar's undo, shown once the vote's answer is back
        View[] undo = new View[1];
        // An array holds the view because a lambda cannot assign a local variable; the action
        // appears only once the vote's answer has come back.
        TestSupport.until(() -> (undo[0] = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action)) != null);
        undo[0].performClick();
        TestSupport.untilDrawn(() -> poll.votes.isEmpty());
    }

    /** Where the host allows it, a choice of the answered poll lists who chose it. */
    @Test
    public void answeredPollListsAChoicesVoters() throws Exception {
        Senggolans.Event e = TestSupport.senggolan(host, group, "Kopi apa");
        e.pollDetail = true;
        Senggolans.Poll poll = new Senggolans.Poll(store.nextId("poll"), "Kopi apa?", false);
        poll.choices.addAll(Arrays.asList("Tubruk", "Susu"));
        // Both votes are on choice 1, which is child 0 tapped below, and the test waits for at
        // least these two voters.
        poll.votes.put(host.id + ":1", store.nextId("vote"));
        poll.votes.put(me.id + ":1", store.nextId("vote"));
        e.polls.add(poll);
        DetailSenggolanActivity a = open(e);
        ViewGroup choices = SenggolanInfoView.instance.findViewById(R.id.lin_polling).findViewById(R.id.lin_show_jawaban);
        choices.getChildAt(0).findViewById(R.id.rel_container_jawaban).performClick();
        SenggolanPesertaActivity voters = Robolectric.buildActivity(SenggolanPesertaActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        TestSupport.until(() -> voters.members.size() >= 2);
        assertTrue(TestSupport.shows(voters.getWindow().getDecorView(), "tuanrumah"));
    }

    /** A senggolan with six images: a tap on its image opens all six in the viewer. */
    @Test
    public void sixImagesOpenInTheViewer() throws Exception {
        Senggolans.Event e = TestSupport.senggolan(host, group, "Kopi pagi");
        for (int i = 0; i < 6; i++) {
            // Media ids run from 1 to 6, and the URLs point to a port where nothing listens, so
            // only the count of gallery children is checked.
            Posts.of(store).post(e.postId).images.add(new Post.Media(i + 1, "http://127.0.0.1:1/kopi" + i + ".jpg", "kopi" + i + ".jpg", 1000));
        }
        DetailSenggolanActivity a = open(e);
        TestSupport.untilDrawn(() -> a.findViewById(R.id.img_featured_content) != null);
        a.findViewById(R.id.img_featured_content).performClick();
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(6, ((ViewGroup) preview.findViewById(R.id.scrollGallery)).getChildCount());
    }

    @Test
    public void rateAndSeeTheRatings() throws Exception {
        Senggolans.Event e = TestSupport.senggolan(host, group, "Kopi pagi");
        // me is made a participant before opening, and the test then expects the rating row to be
        // seen.
        e.peserta.add(me.id);
        DetailSenggolanActivity a = open(e);
        assertTrue(TestSupport.seen(a.findViewById(R.id.relBeriRating)));
        view(R.id.relRating).performClick();
        DetailRatingActivity rating = Robolectric.buildActivity(DetailRatingActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.seen(rating.findViewById(R.id.imageView4)));
        rating.findViewById(R.id.imageView4).performClick();
        // The tap on imageView4 stores 4 for me and leaves one entry in the rating screen's list;
        // the detail header then shows it as 4.0.
        TestSupport.until(() -> Integer.valueOf(4).equals(e.ratings.get(me.id)) && rating.participantRatings.size() == 1);
        assertEquals("4.0", ((TextView) view(R.id.txtRating)).getText().toString());
    }

    /** Ratings that cannot load for want of a connection say so in place of the spinner. */
    @Test
    public void ratingsOfflineSayNoConnection() throws Exception {
        DetailSenggolanActivity a = open(TestSupport.senggolan(me, group, "Kopi saya"));
        view(R.id.relRating).performClick();
        Intent ratings = shadowOf(a).getNextStartedActivity();
        // The backend address is saved and restored in finally, so later tests reach the server
        // even if an assertion here fails.
        String url = System.getProperty(BackendServer.URL_PROPERTY);
        // nothing listens there: the connection is refused, as with no network
        System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:1");
        try {
            DetailRatingActivity rating = Robolectric.buildActivity(DetailRatingActivity.class, ratings).setup().get();
            TestSupport.untilDrawn(() -> TestSupport.shows(rating.getWindow().getDecorView(),
                    rating.getString(R.string.no_internet_connection)));
            // The spinner must be hidden once the message is shown.
            assertFalse(rating.findViewById(R.id.pre_loader).isShown());
        } finally {
            System.setProperty(BackendServer.URL_PROPERTY, url);
        }
    }

    /** A participant's card follows them, and the next tap on it unfollows (it does not repeat the follow). */
    @Test
    public void participantIsFollowedThenUnfollowed() throws Exception {
        Senggolans.Event e = TestSupport.senggolan(host, group, "Kopi pagi");
        e.peserta.add(host.id);
        open(e);
        view(R.id.imgAvatar1).performClick();
        // a dialog is laid out, so seen, once the looper runs
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSupport.shows(card, "@tuanrumah"));
        // lin_follow toggles: the first tap follows and relabels to following, and the second
        // unfollows and relabels to follow.
        card.findViewById(R.id.lin_follow).performClick();
        TestSupport.until(() -> store.follows(me, host));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.following),
                ((TextView) card.findViewById(R.id.tv_follow)).getText().toString());

        card.findViewById(R.id.lin_follow).performClick();
        TestSupport.until(() -> !store.follows(me, host));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.follow),
                ((TextView) card.findViewById(R.id.tv_follow)).getText().toString());
    }

    /** A link attachment asks before it opens, a file before it downloads; each names itself in the question. */
    @Test
    public void attachmentsAskBeforeOpeningOrDownloading() throws Exception {
        Senggolans.Event e = TestSupport.senggolan(host, group, "Kopi pagi");
        e.links.add("http://127.0.0.1:1/jadwal");
        Posts.of(store).post(e.postId).files.add(new Post.Media(store.nextId("file"), "http://127.0.0.1:1/menu.pdf", "menu.pdf", 1000));
        DetailSenggolanActivity a = open(e);
        ViewGroup rows = SenggolanInfoView.instance.findViewById(R.id.lin_lampiran);
        // There are two rows: the file at index 0 and the link at index 1, as the taps below use
        // them.
        TestSupport.until(() -> rows.getChildCount() == 2);

        rows.getChildAt(1).findViewById(R.id.rel_tombol).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // After open_link and a question mark, the link's question ends with the link plus a .url
        // suffix.
        assertTrue(TestSupport.shows(question, a.getString(R.string.open_link) + "?\nhttp://127.0.0.1:1/jadwal.url"));
        yes();
        // The view intent is started after the yes, so the test waits for it before taking it.
        TestSupport.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:1/jadwal", link.getDataString());

        rows.getChildAt(0).findViewById(R.id.rel_tombol).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(TestSupport.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                a.getString(R.string.download_att) + "\nmenu.pdf"));
        yes();
        DownloadManager downloads = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // The yes queues one DownloadManager request whose URI is the file's URL.
        TestSupport.until(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals("http://127.0.0.1:1/menu.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void ownIsEndedThenDeleted() throws Exception {
        Senggolans.Event e = TestSupport.senggolan(me, group, "Kopi saya");
        TestSupport.senggolan(host, group, "Kopi teman");
        TestSupport.senggolan(me, group, "Kopi kemarin").ended = true;
        // With the three above, this makes ten open and ten ended senggolan of mine, so my lists
        // can reach the ten items waited for below.
        for (int i = 0; i < 9; i++) {
            TestSupport.senggolan(me, group, "Kopi saya " + i);
            TestSupport.senggolan(me, group, "Kopi kemarin " + i).ended = true;
        }
        // mine, history and my communities' lists stay open, each holding its loading row: opened
        // offline, they are retried online, and the load-more at the end of their full first page fails offline
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        ActivityController<HomeKelolahSenggolan> mine = Robolectric.buildActivity(HomeKelolahSenggolan.class).setup();
        ActivityController<HomeSenggolan> home = Robolectric.buildActivity(HomeSenggolan.class).setup();
        MainLayout[] lists = {mine.get().listFragment.layout, mine.get().senggolanFragment.layout,
                home.get().jelajahFragment.layout};
        shadowOf(net).setActiveNetworkInfo(online);
        for (MainLayout list : lists) {
            // A tap on each list's status layout retries its load now that the network is back.
            list.statusLayout.performClick();
        }
        TestSupport.until(() -> Arrays.stream(lists).allMatch(l -> l.recyclerView.getAdapter().getItemCount() >= 10));
        shadowOf(net).setActiveNetworkInfo(null);
        for (MainLayout list : lists) {
            // Scrolled to the last item while offline, each list asks for more and keeps its
            // loading row, which loadingRow checks.
            list.recyclerView.scrollToPosition(list.recyclerView.getAdapter().getItemCount() - 1);
        }
        TestSupport.untilDrawn(() -> Arrays.stream(lists).allMatch(DetailSenggolanActivityTest::loadingRow));
        shadowOf(net).setActiveNetworkInfo(online);
        DetailSenggolanActivity a = open(e);
        view(R.id.rel_akhiriseng).performClick();
        yes();
        // the answer (its snackbar says so, ended or failed) touches the shown header and screen: wait for it here
        TestSupport.until(() -> e.ended
                && a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text) != null);
        // Once the senggolan has ended, the edit item is hidden from the toolbar menu.
        assertFalse(item(a, R.string.edit_senggolan).isVisible());
        // the lists close, so the delete below has none of them reload (and answer after this test)
        mine.pause().stop().destroy();
        home.pause().stop().destroy();

        // The delete goes through onOptionsItemSelected with the item found by its title.
        a.onOptionsItemSelected(item(a, R.string.delete));
        yes();
        // the answer closes the detail screen (DetailSenggolanActivity.instance), so wait for it here
        TestSupport.until(() -> (Posts.of(store).post(e.postId) == null || Posts.of(store).post(e.postId).deleted)
                && a.isFinishing());
    }

    /** Whether a list holds its loading row (a null item). */
    private static boolean loadingRow(MainLayout list) {
        // The cast assumes the list's adapter is a LoadMoreAdapter.
        return ((LoadMoreAdapter<?>) list.recyclerView.getAdapter()).getItems().contains(null);
    }

    /**
     * It matches titles as strings, so any CharSequence title works. It returns null when none
     * matches, and the caller then fails on use.
     */
    private static MenuItem item(DetailSenggolanActivity a, int title) {
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (a.getString(title).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }
}
