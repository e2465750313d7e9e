/*
 * Covers the senggolan screens (HomeSenggolan, HomeKelolahSenggolan and JelajahSenggolanActivity)
 * against one shared fixture built in setUp: two categories, two events on the official stage,
 * events in a community the signed-in account joined, one in a group it is not in, and one ended
 * event of its own. Each test launches a screen with Robolectric and polls TestSupport.until or
 * untilDrawn until the fragment's list of titles matches, then taps or filters and waits again.
 * Filter screens come back only as started intents, so the test builds them from the shadow, ticks
 * a category through check() and applies via a fake menu item.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static com.fenvifen.fenvifen.TestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.editor.createsenggolan.CreateSenggolanActivity;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanFilterItemView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import backend.Communities;
import backend.Groups;
import backend.Senggolans;
import backend.Store;
import backend.User;

/** The senggolan lists: the stage's big ones, my communities', mine and history, explore and search. */
@RunWith(RobolectricTestRunner.class)
public class HomeSenggolanTest {

    /**
     * Backend of the current test; every Senggolans, Groups and Communities view used below is
     * looked up on it.
     */
    private Store store;
    /**
     * The signed-in account; it is a participant of the stage's first event and the creator of two
     * events in the joined community.
     */
    private User me;

    /**
     * Builds the fixture used by every test; expected lists in the tests rely on this creation
     * order, since events come back newest first where ordered.
     */
    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("penikmat");
        // The organiser owns the stage's events and the joined community, and is a stage admin.
        User panitia = TestSupport.account("panitia");
        // Categories 1 and 2 are the ids the events below are tagged with and the labels the
        // filter screen shows.
        Senggolans.of(store).categories.put(1, "Musik");
        Senggolans.of(store).categories.put(2, "Kuliner");
        Groups.Group stage = Communities.stage(store);
        stage.admins.add(panitia.id);
        Senggolans.Event festival = TestSupport.senggolan(panitia, stage, "Festival musik");
        festival.category = 1;
        // Makes the signed-in account a participant, which is why this stage event shows in its
        // "mine" list.
        festival.peserta.addAll(Arrays.asList(me.id, panitia.id));
        TestSupport.senggolan(panitia, stage, "Pameran kuliner").category = 2;
        // A community the signed-in account joined; its events make up the "my communities" tab.
        Groups.Group mine = Groups.of(store).add(store, "pecinta kopi", panitia);
        mine.members.addAll(Arrays.asList(me.id, panitia.id));
        TestSupport.senggolan(panitia, mine, "Kopi pagi").category = 2;
        // An event in a group the signed-in account is not in, so it never appears under my
        // communities.
        TestSupport.senggolan(panitia, Groups.of(store).add(store, "lain", panitia), "Bukan kopiku");
        TestSupport.senggolan(me, mine, "Kopi sore bersama").category = 2;
        // Marked ended, so it is expected in the history tab and not among the current lists.
        TestSupport.senggolan(me, mine, "Kopi kemarin").ended = true;
    }


    /** Taps the category row labelled label in the open filter screen. */
    private static void check(FilterSenggolan filter, String label) {
        // The filter's rows are looked up inside its main layout, since the category list is
        // nested there.
        RecyclerView rows = filter.findViewById(R.id.main_layout_view_filter).findViewById(R.id.list);
        // Waits until the label is drawn, because the categories arrive after the screen is set
        // up.
        TestSupport.untilDrawn(() -> TestSupport.shows(rows, label));
        // Only attached children are scanned, and every matching filter row is clicked, so a label
        // shown twice would be toggled twice.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof SenggolanFilterItemView && TestSupport.shows(rows.getChildAt(i), label)) {
                ((SenggolanFilterItemView) rows.getChildAt(i)).holder.rootLayout.performClick();
            }
        }
    }

    /**
     * Starts from the community home first, because the event list's header depends on what that
     * screen loaded.
     */
    @Test
    public void bigOnesAndMyCommunitiesWithSortAndCategory() {
        // come from the community home, whose banner features a group: the event list then has that header too
        Communities.of(store).extra(Groups.of(store).find("pecinta kopi")).header = "header.jpg";
        HomeKomunitas community = Robolectric.buildActivity(HomeKomunitas.class, new Intent()).setup().get();
        TestSupport.until(() -> community.featuredContent != null && community.featuredContent.results.size() == 1);
        HomeSenggolan home = Robolectric.buildActivity(HomeSenggolan.class).setup().get();
        // The stage's two events, newest first is not implied: the expected order is creation
        // order here.
        TestSupport.until(() -> titles(home.senggolanFragment.senggolanList)
                .equals(Arrays.asList("Festival musik", "Pameran kuliner")));
        // The category header only exists once the adapter has bound it; the wait also needs it
        // scrolled to "Popular".
        TestSupport.untilDrawn(() -> home.senggolanFragment.adapter.categoryHeader != null
                && TestSupport.scrolledTo(home.senggolanFragment.adapter.categoryHeader, "Popular"));
        // Its own filter text stays hidden, because the sticky bar carries the filter in this
        // list.
        assertFalse(TestSupport.seen(home.senggolanFragment.adapter.categoryHeader.holder.filterText));

        // the sticky bar opens the filter of the big ones: latest first, only food
        home.filterSticky.setTitles("", "");
        // The sticky bar's click only records an intent for FilterSenggolan, built on the next
        // lines.
        home.filterSticky.findViewById(R.id.linear_filter_senggolan).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        FilterSenggolan filter = Robolectric.buildActivity(FilterSenggolan.class, started).setup().get();
        // Ticks "Kuliner", category 2, the only stage event in it being "Pameran kuliner".
        check(filter, "Kuliner");
        // Applies through a fake menu item, since the filter's options menu is not shown.
        filter.onOptionsItemSelected(new RoboMenuItem(R.id.apply_filter_komunitas));
        TestSupport.until(() -> titles(home.senggolanFragment.senggolanList).equals(Arrays.asList("Pameran kuliner")));

        // Tab 1 lists the events of joined communities, newest first: the user's later event
        // before the organiser's earlier one.
        home.tabLayout.getTabAt(1).select();
        TestSupport.until(() -> titles(home.jelajahFragment.items)
                .equals(Arrays.asList("Kopi sore bersama", "Kopi pagi")));
    }

    /** The + on the my communities tab, with no community chosen, opens the senggolan composer with none set. */
    @Test
    public void plusOpensTheComposerForAnyCommunity() {
        HomeSenggolan home = Robolectric.buildActivity(HomeSenggolan.class).setup().get();
        // Waits for both lists to load, so the button tapped below belongs to a settled tab.
        TestSupport.until(() -> titles(home.senggolanFragment.senggolanList).size() == 2);
        home.tabLayout.getTabAt(1).select();
        TestSupport.until(() -> titles(home.jelajahFragment.items).size() == 2);

        home.fabController.fab.performClick();
        Intent composer = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateSenggolanActivity.class.getName(), composer.getComponent().getClassName());
        // No community_id extra means the composer opens without a community chosen.
        assertEquals(false, composer.hasExtra("community_id"));
    }

    /** My communities' list loads the next page at its end, until all of a community's senggolan show. */
    @Test
    public void myCommunitiesPageThroughAll() throws Exception {
        Groups.Group mine = Groups.of(store).find("pecinta kopi");
        // Ten more events in the joined community, so it holds twelve current ones in all.
        for (int i = 0; i < 10; i++) {
            TestSupport.senggolan(me, mine, "Kopi ke-" + i);
        }
        HomeSenggolan home = Robolectric.buildActivity(HomeSenggolan.class).setup().get();
        home.tabLayout.getTabAt(1).select();
        // The first page holds ten of the twelve events.
        TestSupport.until(() -> titles(home.jelajahFragment.items).size() == 10);
        RecyclerView list = home.jelajahFragment.layout.recyclerView;
        // Scrolling to the last row is what triggers the load of the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The second page brings the remaining two, 10 + 2 = 12.
        TestSupport.untilDrawn(() -> titles(home.jelajahFragment.items).size() == 12);
    }

    /** Pulled down with no community home opened before, my communities' list reloads (it crashed). */
    @Test
    public void myCommunitiesRefreshWithoutTheCommunityHome() throws Exception {
        Groups.Group mine = Groups.of(store).find("pecinta kopi");
        // A header makes the community featured, a case where the list refers to the community
        // home.
        Communities.of(store).extra(mine).header = "header.jpg";
        // Clears the static instance, so the refresh below runs with no community home alive.
        HomeKomunitas.instance = null;
        HomeSenggolan home = Robolectric.buildActivity(HomeSenggolan.class).setup().get();
        home.tabLayout.getTabAt(1).select();
        TestSupport.until(() -> titles(home.jelajahFragment.items).size() == 2);
        // Added after the first load, so only the reload can show it.
        TestSupport.senggolan(me, mine, "Kopi malam");
        // Calls the pull-to-refresh handler directly, as a swipe would.
        home.jelajahFragment.onRefresh();
        TestSupport.until(() -> titles(home.jelajahFragment.items).contains("Kopi malam"));
    }

    @Test
    public void mineAndHistory() {
        // The "mine" list holds events the user created and events it takes part in: its own
        // current event and the stage festival.
        HomeKelolahSenggolan kelola = Robolectric.buildActivity(HomeKelolahSenggolan.class).setup().get();
        TestSupport.until(() -> titles(kelola.listFragment.senggolanList)
                .equals(Arrays.asList("Kopi sore bersama", "Festival musik")));
        // history is the second tab: the user turns to it
        ((android.support.v4.view.ViewPager) kelola.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The ended event is expected only on the history page.
        TestSupport.untilDrawn(() -> TestSupport.shows(kelola.senggolanFragment.getView(), "Kopi kemarin"));
    }

    @Test
    public void exploreByCategoryAndSearch() {
        // The explicit component intent is the way the screen is opened from elsewhere in the app.
        JelajahSenggolanActivity explore = Robolectric.buildActivity(JelajahSenggolanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JelajahSenggolanActivity.class)).setup().get();
        // Five of the six seeded events are listed.
        TestSupport.until(() -> titles(explore.senggolanList).size() == 5);

        // The category id is passed as a string together with its label.
        explore.applyFilter("2", "Kuliner");
        // The three category 2 events, newest first.
        TestSupport.until(() -> titles(explore.senggolanList)
                .equals(Arrays.asList("Kopi sore bersama", "Kopi pagi", "Pameran kuliner")));

        // The search field is part of the layout but only usable once the search box is shown.
        explore.showSearchBox();
        EditText field = explore.findViewById(R.id.ed_search);
        field.setText("sore");
        // Enter triggers the search; only "Kopi sore bersama" matches "sore".
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestSupport.until(() -> titles(explore.senggolanList).equals(Arrays.asList("Kopi sore bersama")));
        assertEquals(1, titles(explore.senggolanList).size());
    }
}
