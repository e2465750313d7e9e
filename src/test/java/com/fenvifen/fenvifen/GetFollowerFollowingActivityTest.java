/*
 * Checks the lists GetFollowerFollowingActivity shows, selected by its "type" extra: followers,
 * following, groups and a post's resharers. Each test builds follows, groups or reshares in the
 * Store, opens the activity with the extras a caller would pass, and polls activity.entries until
 * the server's answer has arrived. Searching sets searchBox text and sends IME_ACTION_DONE, which
 * replaces entries with the matches. Rows are read by rendering the adapter's views, so what is
 * checked is what a row would display.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Groups;
import backend.Posts;
import backend.Store;
import backend.User;

/** The people, group and reshare lists of a profile or a post. */
@RunWith(RobolectricTestRunner.class)
public class GetFollowerFollowingActivityTest {

    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        // The signed-in user is "meutia", so rows for me read "@meutia".
        me = TestSupport.signIn("meutia");
    }

    /** As the profile's rows open it. */
    private static GetFollowerFollowingActivity open(String type, String username) {
        Intent intent = new Intent().putExtra("type", type).putExtra("title", type)
                .putExtra("username", username).putExtra("is_private", 0);
        return Robolectric.buildActivity(GetFollowerFollowingActivity.class, intent).setup().get();
    }

    private static String name(GetFollowerFollowingActivity activity, int row) {
        // A null convertView makes the adapter build a fresh row for that position; the text is
        // read from its txtTop view.
        return ((android.widget.TextView) activity.adapter.getView(row, null, activity.listView)
                .findViewById(R.id.txtTop)).getText().toString();
    }

    /** A user's followers, then only those matching a search. */
    @Test
    public void followersAreListedAndSearched() throws Exception {
        User budi = TestSupport.account("budi");
        store.follow(me, budi);
        store.follow(TestSupport.account("ani"), budi);
        store.follow(TestSupport.account("andi"), budi);

        GetFollowerFollowingActivity activity = open("follower", "budi");
        // budi has three followers: me, ani and andi.
        TestSupport.until(() -> activity.entries.size() == 3);

        activity.searchBox.setText("and");
        activity.searchBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // "and" matches only andi: neither "ani" nor "meutia" contains it, so three entries become
        // one.
        TestSupport.until(() -> activity.entries.size() == 1);
        assertEquals("@andi", name(activity, 0));
    }

    /** A long list comes a page at a time: the next page is added below, each follower once. */
    @Test
    public void followersArePaged() throws Exception {
        User budi = TestSupport.account("budi");
        for (int i = 0; i < 25; i++) {
            store.follow(TestSupport.account("fan" + i), budi);
        }
        GetFollowerFollowingActivity activity = open("follower", "budi");
        // The first page holds 20 of the 25 followers.
        TestSupport.until(() -> activity.entries.size() == 20);
        activity.listView.onLoadMore();
        // onLoadMore appends the remaining 5, giving 25 in all.
        TestSupport.until(() -> activity.entries.size() == 25);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < 25; i++) {
            names.add(name(activity, i));
        }
        // 25 distinct names in 25 rows proves the second page repeated no one from the first.
        assertEquals(25, names.size());
    }

    /** A user's groups searched by name. */
    @Test
    public void groupsAreSearched() throws Exception {
        User budi = TestSupport.account("budi");
        Groups.of(store).add(store, "kopi lovers", budi);
        Groups.of(store).add(store, "teh manis", budi);
        GetFollowerFollowingActivity groups = open("group", "budi");
        TestSupport.until(() -> groups.entries.size() == 2);

        groups.searchBox.setText("teh");
        groups.searchBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // "teh" matches only "teh manis", not "kopi lovers".
        TestSupport.until(() -> groups.entries.size() == 1);
        assertEquals("teh manis", groups.entries.get(0).name);
    }

    /** Who one follows, the groups one joined, and who reshared a post. */
    @Test
    public void followingGroupsAndResharersAreListed() throws Exception {
        User budi = TestSupport.account("budi");
        store.follow(budi, me);
        Groups.of(store).add(store, "kopi lovers", budi);
        Posts posts = Posts.of(store);
        backend.Post post = posts.add(store, me, "hello");
        // budi's reshare is a post with empty text whose reshareOf points at the original, which
        // is what the resharers list looks up.
        posts.add(store, budi, "").reshareOf = post.id;

        GetFollowerFollowingActivity following = open("following", "budi");
        TestSupport.until(() -> following.entries.size() == 1);
        assertEquals("@meutia", name(following, 0));

        GetFollowerFollowingActivity groups = open("group", "budi");
        TestSupport.until(() -> groups.entries.size() == 1);
        assertEquals("kopi lovers", groups.entries.get(0).name);

        Intent intent = new Intent().putExtra("type", "statistikpostdetailreshare").putExtra("title", "Reshared by")
                .putExtra("statusId", post.id).putExtra("author", "@meutia").putExtra("username", "meutia");
        GetFollowerFollowingActivity reshares = Robolectric.buildActivity(GetFollowerFollowingActivity.class, intent).setup().get();
        TestSupport.until(() -> reshares.entries.size() == 1);
        assertEquals("@budi", name(reshares, 0));
    }

    /** The drawer's "Followers": a tap on a follower opens that person's profile. */
    @Test
    public void followerRowOpensTheirProfile() throws Exception {
        store.follow(TestSupport.account("budi"), me);
        Intent intent = new Intent().putExtra("type", "follower")
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.followers))
                .putExtra("username", me.username);
        GetFollowerFollowingActivity activity = Robolectric.buildActivity(GetFollowerFollowingActivity.class, intent).setup().get();
        TestSupport.until(() -> activity.entries.size() == 1);

        // The click passes row 0 to the list's item listener, the one tap a user makes.
        shadowOf(activity.listView).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile gets the tapped user as JSON, not a bare extra.
        assertEquals("budi", new JSONObject(next.getStringExtra("JSON")).getString("username"));
    }
}
