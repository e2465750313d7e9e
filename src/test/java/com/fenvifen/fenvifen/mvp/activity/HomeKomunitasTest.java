/*
 * Tests the community home screen under Robolectric. The areas covered are its three tabs, paging
 * offline and back online, sorting and topic filtering, and a featured answer that lands before
 * the first layout. Groups are created through group(), owned by budi and with me as a member when
 * joined. List contents are read back through names(), which drops loading rows. Several tests end
 * by draining the started intents to check that none opens the error report.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.SplashScreenActivity;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.helpers.ActivityErrorReport;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.Communities;
import backend.Groups;
import backend.Posts;
import backend.Store;
import backend.TopicApi;
import backend.User;

/** The community home: my groups, popular ones under the featured banner, their timeline; sort and filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeKomunitasTest {

    private Store store;
    private User me;
    private User budi;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
        budi = TestSupport.account("budi");
        // AppUtils.lastActivity is static, so it is reset before each test.
        AppUtils.lastActivity = "";
    }

    private Groups.Group group(String name, boolean joined) {
        Groups.Group g = Groups.of(store).add(store, name, budi);
        g.joinPolicy = 1;
        if (joined) {
            g.members.add(me.id);
        }
        return g;
    }

    /**
     * It keeps the order of the adapter's items, so tests can compare the result with an expected
     * order.
     */
    private static List<String> names(List<PojoKomunitasDetail> items) {
        List<String> names = new ArrayList<>();
        for (PojoKomunitasDetail item : items) {
            if (item != null && item.name != null) { // null: the loading row
                names.add(item.name);
            }
        }
        return names;
    }

    /** Tab 0 my groups under the banner of featured ones, tab 1 popular groups, tab 2 my groups' posts. */
    @Test
    public void tabsShowMyGroupsPopularOnesAndTheirTimeline() throws Exception {
        Groups.Group kopi = group("kopi", true);
        // Only kopi gets a header, and the banner holder is then expected to hold exactly one
        // entry.
        Communities.of(store).extra(kopi).header = "header.jpg";
        group("teh", true);
        group("musik", false);
        Posts.of(store).add(store, budi, "kopi pagi").groupId = kopi.id;
        HomeKomunitas home = Robolectric.buildActivity(HomeKomunitas.class, new Intent()).setup().get();
        TestSupport.untilDrawn(() -> names(home.groupFragment.adapter.getItems()).size() == 2);
        // musik is not joined, so tab 0 lists only kopi and teh, in the order they were added.
        assertEquals(List.of("kopi", "teh"), names(home.groupFragment.adapter.getItems()));
        TestSupport.untilDrawn(() -> home.groupFragment.adapter.loaderHolder != null
                && home.groupFragment.adapter.loaderHolder.contents.size() == 1);

        home.tabLayout.getTabAt(1).select();
        TestSupport.untilDrawn(() -> names(home.streamFragment.adapter.getItems()).size() == 3);
        // Popular includes musik, which me has not joined, for three names in all.
        assertTrue(names(home.streamFragment.adapter.getItems()).contains("musik"));

        home.tabLayout.getTabAt(2).select();
        TestSupport.untilDrawn(() -> home.followingFragment.jsonItems.size() == 1);
        // The one post in kopi is the timeline's only entry, read back from its JSON.
        assertEquals("kopi pagi", home.followingFragment.jsonItems.get(0).optString("text"));
    }

    /** The timeline's next page, asked for offline at the end of the first, comes once the network is back. */
    @Test
    public void timelineNextPageComesOnceBackOnline() throws Exception {
        Groups.Group kopi = group("kopi", true);
        Posts.of(store).add(store, budi, "kopi penutup").groupId = kopi.id;
        for (int i = 0; i < 20; i++) {
            Posts.of(store).add(store, budi, "kopi pagi").groupId = kopi.id;
        }
        HomeKomunitas home = Robolectric.buildActivity(HomeKomunitas.class, new Intent()).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        RecyclerView list = home.followingFragment.layout.recyclerView;
        // This waits for the first page of 20 posts. kopi penutup, added before them, is expected
        // only after that page.
        TestSupport.untilDrawn(() -> home.followingFragment.jsonItems.size() == 20);

        ConnectivityManager net = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        // Offline, reaching the end asks for the next page, which fails with the connection_failed
        // text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.untilDrawn(() -> TestSupport.shows(home.getWindow().getDecorView(), home.getString(R.string.connection_failed)));
        shadowOf(net).setActiveNetworkInfo(online);
        // Back online, a small scroll up and down moves the list again at its end.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        TestSupport.untilDrawn(() -> {
            // The list is scrolled to its end on each check, since it grows as the page arrives.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return TestSupport.rowShowing(list, "kopi penutup") != null;
        });
    }

    /** My groups' cards (each group has its room) show no join button; a tall screen lays them out below the banner. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void myGroupsCardsOfferNoJoinButton() throws Exception {
        Communities.of(store).extra(group("kopi", true)).header = "header.jpg";
        HomeKomunitas home = Robolectric.buildActivity(HomeKomunitas.class, new Intent()).setup().get();
        RecyclerView list = home.groupFragment.layout.recyclerView;
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(list, "+kopi") != null
                && home.groupFragment.adapter.loaderHolder != null
                && home.groupFragment.adapter.loaderHolder.contents.size() == 1);
        // Card text carries a + before the group name.
        View card = TestSupport.rowShowing(list, "+kopi");
        assertTrue(TestSupport.shows(card.findViewById(R.id.relative_item_komunitasku), "+kopi"));
        // Neither join button may be shown on a group me belongs to.
        assertTrue(!card.findViewById(R.id.btn_join).isShown() && !card.findViewById(R.id.btn_joinForFooter).isShown());
    }

    /** Sorting my groups by name asks the server for that order; a topic filter narrows the popular ones. */
    @Test
    public void sortAndTopicFilterReloadTheLists() throws Exception {
        group("zaitun", true);
        group("apel", true);
        Groups.Group bola = group("bola", false);
        TopicApi.of(store).labels.put(1, "Umum");
        TopicApi.of(store).labels.put(7, "Olahraga");
        // bola is put under topic 7 both in the topic index and in its own topics.
        TopicApi.of(store).groups.computeIfAbsent(7, k -> new java.util.LinkedHashSet<>()).add(bola.id);
        Communities.of(store).extra(bola).topics.add(7);
        ActivityController<HomeKomunitas> controller = Robolectric.buildActivity(HomeKomunitas.class, new Intent()).setup();
        HomeKomunitas home = controller.get();
        // The header whose filter is tapped is built only by the layout after the answer.
        TestSupport.untilDrawn(() -> names(home.groupFragment.adapter.getItems()).size() == 2
                && home.groupFragment.adapter.loaderHolder != null);
        // The default order, shown as Activity latest, lists zaitun before apel.
        assertEquals(List.of("zaitun", "apel"), names(home.groupFragment.adapter.getItems()));

        assertTrue(TestSupport.shows(home.groupFragment.adapter.loaderHolder.holder.filterText, "Activity latest"));
        home.groupFragment.adapter.loaderHolder.holder.filterText.performClick();
        Intent sort = shadowOf(home).getNextStartedActivity();
        FilterKomunitas filter = Robolectric.buildActivity(FilterKomunitas.class, sort).setup().get();
        filter.findViewById(R.id.check_box_alphabet).performClick();
        // Ticking the alphabet box finishes the filter screen at once, with no apply step.
        assertTrue(filter.isFinishing());
        // The home is paused and resumed as on returning from the filter, and the list then comes
        // back as apel, zaitun.
        controller.pause().resume();
        TestSupport.untilDrawn(() -> names(home.groupFragment.adapter.getItems()).equals(List.of("apel", "zaitun")));

        // the Popular tab, without the tab's smooth scroll (it never ends here)
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        TestSupport.untilDrawn(() -> names(home.streamFragment.adapter.getItems()).size() == 3
                && home.streamFragment.adapter.headerView != null);
        assertTrue(TestSupport.seen(home.streamFragment.adapter.headerView.holder.filterText));
        home.streamFragment.adapter.headerView.holder.filterText.performClick();
        FilterKomunitas topics = Robolectric.buildActivity(FilterKomunitas.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // There are two topic buttons, one per label added above.
        TestSupport.untilDrawn(() -> topics.findViewById(R.id.flowLayout) != null
                && ((android.view.ViewGroup) topics.findViewById(R.id.flowLayout)).getChildCount() == 2);
        ((android.view.ViewGroup) topics.findViewById(R.id.flowLayout)).getChildAt(1).findViewById(R.id.btn_topik).performClick();
        // The apply action is fed as a menu item carrying apply_filter_komunitas; only bola,
        // tagged with topic 7, should remain.
        topics.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.apply_filter_komunitas));
        TestSupport.untilDrawn(() -> names(home.streamFragment.adapter.getItems()).equals(List.of("bola")));
    }

    /**
     * The session ended elsewhere: the featured answer is an empty 401 and lands before the first
     * layout. It is asked for once more, then no more, and no error report opens.
     */
    @Test
    public void featuredAnswerOfAnEndedSessionIsAskedForOnceMore() throws Exception {
        group("kopi", true);
        // Ending the session of the current user key makes the featured request answer 401.
        store.endSession(com.fenvifen.fenvifen.objects.UserProfile.user_key);
        // Only create() runs, so the answer arrives before any layout.
        HomeKomunitas home = Robolectric.buildActivity(HomeKomunitas.class, new Intent()).create().get();
        TestSupport.until(() -> home.featuredContent != null);
        assertEquals(401, home.featuredContent.status);
        Object first = home.featuredContent;
        // A second answer object shows the one retry.
        TestSupport.until(() -> home.featuredContent != first);
        Object second = home.featuredContent;
        // For one second the test keeps running drawn frames, and an unchanged answer object
        // afterwards shows that no further request was made.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            TestSupport.untilDrawn(() -> true);
        }
        assertTrue(home.featuredContent == second);
        // Every started intent is drained, and none may be the error report.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(ActivityErrorReport.class.getName(), started.getComponent().getClassName());
        }
    }

    /**
     * Launched signed in, no group with a banner: the featured answer (204) lands before the pager's
     * first layout has attached my groups' list. On a screen where the cards fit below the banner
     * (a list 999 px tall), both groups' cards are drawn, a pull draws a third one joined since,
     * and no error report opens.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void featuredAnswer204BeforeTheFirstLayoutStillListsMyGroups() throws Exception {
        group("kopi", true);
        group("teh", true);
        // Launched as from the launcher, the splash starts the home intent that is built below.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ActivityController<HomeKomunitas> controller = Robolectric.buildActivity(HomeKomunitas.class,
                shadowOf(splash).getNextStartedActivity()).create();
        HomeKomunitas home = controller.get();
        // setup() in two steps, so the answer lands before the window's first layout.
        TestSupport.until(() -> home.featuredContent != null);
        assertEquals(204, home.featuredContent.status);
        // The rest of setup() runs only after the 204 answer.
        controller.start().postCreate(null).resume().visible();
        RecyclerView list = home.groupFragment.layout.recyclerView;
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(list, "+kopi") != null
                && TestSupport.rowShowing(list, "+teh") != null);

        group("susu", true);
        // onRefresh stands in for the pull, after susu is joined.
        home.groupFragment.onRefresh();
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(list, "+kopi") != null
                && TestSupport.rowShowing(list, "+teh") != null && TestSupport.rowShowing(list, "+susu") != null);
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(ActivityErrorReport.class.getName(), started.getComponent().getClassName());
        }
    }
}
