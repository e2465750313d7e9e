/*
 * Robolectric tests of the explore screens, run against the in-process backend store that
 * TestSupport.backend() provides. setUp signs in "meutia" as the current user and creates "budi",
 * who owns every group the group helper makes; topics 3 and 5 get their labels. Each test seeds
 * groups, builds an activity with an intent, and waits with TestSupport.untilDrawn for rendered
 * text before it clicks or asserts. Screens are chained by hand: a test reads the next started
 * intent off the shadow and builds that activity from it, so extras pass from one screen to the
 * next as the app sets them.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Communities;
import backend.Groups;
import backend.Store;
import backend.TopicApi;
import backend.User;

/** Exploring communities: suggestions, topics, a topic's communities and a search; joining four on first use. */
@RunWith(RobolectricTestRunner.class)
public class SaranJelajahTest {

    /**
     * Backend store shared by setUp, the group helper and the membership checks.
     */
    private Store store;
    private User me;
    private User budi;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
        budi = TestSupport.account("budi");
        // The topics tab row and the topic intent in the third test are both found by this label.
        TopicApi.of(store).labels.put(3, "Kuliner");
        TopicApi.of(store).labels.put(5, "Musik");
    }

    /**
     * Creates a group owned by budi and files it under the topic on both sides: in the group's own
     * topic list and in the topic's group set. The set is made on first use by computeIfAbsent,
     * and LinkedHashSet keeps the groups in insertion order.
     */
    private Groups.Group group(String name, int topic) {
        Groups.Group g = Groups.of(store).add(store, name, budi);
        g.joinPolicy = 1;
        Communities.of(store).extra(g).topics.add(topic);
        TopicApi.of(store).groups.computeIfAbsent(topic, k -> new LinkedHashSet<>()).add(g.id);
        return g;
    }

    /**
     * Collects the group names as a set, so the check at the end of the first test ignores row
     * order and duplicates.
     */
    private static java.util.Set<String> names(java.util.List<com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail> groups) {
        java.util.Set<String> names = new java.util.HashSet<>();
        // the adapter puts a null in the same list as its loading row while it loads a page
        groups.forEach(g -> {
            if (g != null) {
                names.add(g.name);
            }
        });
        return names;
    }

    /** Suggestions first; the topics tab opens a topic's communities, which a search narrows. */
    @Test
    public void suggestionsTopicsAndSearchWithinATopic() throws Exception {
        // Three groups go under topic 3 and one under topic 5, and the user's only interest is
        // topic 3.
        group("kopitiam", 3);
        group("kopi_susu", 3);
        group("bakso", 3);
        group("kopi_luwak", 5);
        TopicApi.of(store).interests.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(3);
        // setup() takes the activity through create, start, resume and visible before the waits
        // begin.
        SaranJelajah explore = Robolectric.buildActivity(SaranJelajah.class, new Intent()).setup().get();
        // The null check comes first because the fragment may not exist yet, and the && then skips
        // the scroll probe. kopi_luwak, a topic 5 group, must still reach the suggestions.
        TestSupport.untilDrawn(() -> explore.suggestionsFragment != null
                && TestSupport.scrolledTo(explore.suggestionsFragment.layout, "+kopi_luwak"));

        ((ViewPager) explore.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        RecyclerView topics = explore.communitiesFragment.getLayout().recyclerView;
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(topics, "Kuliner") != null);
        // Tapping the row should start the topic's community list, which is asserted through the
        // shadow's next started intent.
        TestSupport.rowShowing(topics, "Kuliner").findViewById(R.id.rel_root).performClick();
        Intent next = shadowOf(explore).getNextStartedActivity();
        assertEquals(ExploreCommunityActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent keeps the topic extras the topics tab put in it.
        ExploreCommunityActivity topic = Robolectric.buildActivity(ExploreCommunityActivity.class, next).setup().get();
        // Topic 3 lists bakso and kopitiam but not kopi_luwak, which belongs only to topic 5.
        TestSupport.untilDrawn(() -> TestSupport.shows(topic.mainLayout, "+bakso"));
        assertTrue(TestSupport.shows(topic.mainLayout, "+kopitiam"));
        assertFalse(TestSupport.shows(topic.mainLayout, "+kopi_luwak"));
        Toolbar bar = topic.findViewById(R.id.toolbar_top);
        // "Members" is the sort label the toolbar shows before any choice is made.
        assertTrue(TestSupport.shows(bar, "Members"));
        assertTrue(TestSupport.seen(bar));
        // Tapping the toolbar opens sortPopup, whose alphabet row re-sorts the list and renames
        // the toolbar label.
        bar.performClick();
        View byName = topic.sortPopup.getContentView().findViewById(R.id.lin_alphabet);
        TestSupport.untilDrawn(() -> TestSupport.seen(byName));
        byName.performClick();
        TestSupport.untilDrawn(() -> TestSupport.shows(topic.mainLayout, "+bakso"));
        assertTrue(TestSupport.shows(bar, "Alphabet (A-Z)"));

        EditText search = topic.findViewById(R.id.ed_search);
        search.setText("kopi");
        // The search runs on an Enter key-down, not on each typed letter.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Within topic 3, "kopi" keeps kopitiam and kopi_susu and drops bakso; kopi_luwak never
        // appears because it is outside the topic.
        TestSupport.untilDrawn(() -> names(topic.groups).equals(java.util.Set.of("kopitiam", "kopi_susu")));
    }

    /** Opened offline, the suggestions say so instead of loading forever; a tap once online loads them. */
    @Test
    public void suggestionsOpenedOfflineOfferARetry() throws Exception {
        group("kopi_luwak", 5);
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored once the offline state has been
        // checked.
        NetworkInfo online = net.getActiveNetworkInfo();
        // A null active network is how the shadow reports no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        SaranJelajah explore = Robolectric.buildActivity(SaranJelajah.class, new Intent()).setup().get();
        TestSupport.untilDrawn(() -> explore.suggestionsFragment != null
                && TestSupport.shows(explore.suggestionsFragment.layout, "No internet connection"));
        shadowOf(net).setActiveNetworkInfo(online);
        // The status layout that shows the offline message doubles as the retry target.
        explore.suggestionsFragment.layout.statusLayout.performClick();
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(explore.suggestionsFragment.layout, "+kopi_luwak"));
    }

    /** A topic's communities that fail to load (the server refuses a stale seal) say so; a tap loads them. */
    @Test
    public void topicCommunitiesThatFailToLoadOfferARetry() throws Exception {
        group("bakso", 3);
        // A fixed small server time makes the app's requests carry a stale time, and the failure
        // shows the same no-connection string.
        FenvifenApplication.getInstance().setServerTime("1000");
        Intent intent = new Intent().putExtra("topic_id", "3").putExtra("topic_label", "Kuliner");
        ExploreCommunityActivity topic = Robolectric.buildActivity(ExploreCommunityActivity.class, intent).setup().get();
        TestSupport.untilDrawn(() -> TestSupport.shows(topic.mainLayout, topic.getString(R.string.no_internet_connection)));
        // Setting the server time to Store.now() brings it back in line, so the retry at the next
        // step succeeds.
        FenvifenApplication.getInstance().setServerTime(String.valueOf(Store.now()));
        topic.mainLayout.statusLayout.performClick();
        TestSupport.untilDrawn(() -> TestSupport.shows(topic.mainLayout, "+bakso"));
    }

    /** First use lists the chosen topics' communities; four joins let the user go on to the home. */
    @Test
    public void firstUseJoinsFourRecommendedCommunities() throws Exception {
        String[] names = {"bakso", "kopitiam", "martabak", "rendang", "sate"};
        for (String name : names) {
            group(name, 3);
        }
        // The first-use screen takes its topics as a list of id strings under "topik_id".
        Intent intent = new Intent().putStringArrayListExtra("topik_id", new ArrayList<>(java.util.List.of("3")));
        RekomendasiKomunitasActivity first = Robolectric.buildActivity(RekomendasiKomunitasActivity.class, intent).setup().get();
        RecyclerView list = first.mainLayout.recyclerView;
        // Waiting for rendang, the fourth name, means all four groups the test joins are drawn;
        // sate stays unjoined.
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(list, "+rendang") != null);
        for (int i = 0; i < 3; i++) {
            TestSupport.rowShowing(list, "+" + names[i]).findViewById(R.id.btn_join).performClick();
        }
        // Joins go through the server, so the wait reads the store's membership rather than the
        // buttons.
        TestSupport.untilDrawn(() -> Groups.of(store).memberOf(me).size() == 3);
        first.findViewById(R.id.txtNext).performClick();
        // With three joins Next does nothing, and the activity stays open.
        assertFalse(first.isFinishing());

        TestSupport.rowShowing(list, "+rendang").findViewById(R.id.btn_join).performClick();
        // joinCount is the screen's own tally; the next line checks that the store agrees.
        TestSupport.untilDrawn(() -> first.joinCount == 4);
        assertEquals(4, Groups.of(store).memberOf(me).size());
        first.findViewById(R.id.txtNext).performClick();
        Intent home = shadowOf(first).getNextStartedActivity();
        assertEquals(HomeKomunitas.class.getName(), home.getComponent().getClassName());
        // The home is started with is_first_use set, and the last test reopens the home with the
        // same extra.
        assertTrue(home.getBooleanExtra("is_first_use", false));
    }

    /** A new user's home opens the recommendations (all communities without chosen topics); back home, first use ends on the server. */
    @Test
    public void homeOnFirstUseOpensRecommendationsThenEndsFirstUse() throws Exception {
        group("bakso", 3);
        group("musikus", 5);
        // First use is set both on the server's user and in the client's static profile flag, and
        // the end of the test expects both to be cleared.
        me.firstUse = true;
        com.fenvifen.fenvifen.objects.UserProfile.is_first_use = true;
        HomeKomunitas home = Robolectric.buildActivity(HomeKomunitas.class, new Intent()).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The home may start other screens first, so intents are popped until the recommendations
        // screen turns up.
        while (!RekomendasiKomunitasActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        RekomendasiKomunitasActivity first = Robolectric.buildActivity(RekomendasiKomunitasActivity.class, next).setup().get();
        // Communities from both topics 3 and 5 are listed, since no topics were chosen.
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(first.mainLayout.recyclerView, "+bakso") != null
                && TestSupport.rowShowing(first.mainLayout.recyclerView, "+musikus") != null);

        // A second home opened with is_first_use, as the recommendations' Next opens it, ends
        // first use on the server and finishes the recommendations screen.
        Robolectric.buildActivity(HomeKomunitas.class, new Intent().putExtra("is_first_use", true)).setup();
        TestSupport.untilDrawn(() -> !me.firstUse);
        assertFalse(com.fenvifen.fenvifen.objects.UserProfile.is_first_use);
        assertTrue(first.isFinishing());
    }
}
