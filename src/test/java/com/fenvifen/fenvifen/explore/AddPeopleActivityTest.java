/*
 * Drives the add-people screen end to end against the in-process test backend. One test enters
 * from the empty following list, follows a suggested person, joins a suggested group and opens the
 * contact picker through the invite row. The other closes one suggestion and checks that the row
 * moving up opens its own profile. Loading and the follow or join calls finish asynchronously, so
 * each check comes after a TestSupport.until or untilDrawn poll for the awaited state, never
 * straight after a tap.
 */
package com.fenvifen.fenvifen.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.GetFollowerFollowingActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.explore.suggestions.GroupSuggestionPagerView;
import com.fenvifen.fenvifen.explore.suggestions.InviteFriendsView;
import com.fenvifen.fenvifen.importcontact.SelectContactActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Groups;
import backend.Store;
import backend.User;

/** Add people, opened from one's empty following list. */
@RunWith(RobolectricTestRunner.class)
public class AddPeopleActivityTest {

    /** Suggested people and groups are shown and followed or joined; invite friends picks contacts. */
    @Test
    public void suggestionsAreFollowedAndJoinedAndFriendsInvited() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        User kopi = TestSupport.account("kopiman");
        Groups.Group group = Groups.of(store).add(store, "kopi lovers", kopi);
        // The group's joinPolicy is set before the screen loads, and the later wait expects one
        // tap on its card to make the signed-in user a member.
        group.joinPolicy = 1;

        // The list is for the signed-in user, who follows nobody, so it shows the empty state
        // whose action text is the find-people string; that state's retry button is what starts
        // AddPeopleActivity.
        Intent list = new Intent().putExtra("type", "following").putExtra("title", "following")
                .putExtra("username", "meutia").putExtra("is_private", 0);
        GetFollowerFollowingActivity following = Robolectric.buildActivity(GetFollowerFollowingActivity.class, list)
                .setup().get();
        TestSupport.until(() -> TestSupport.shows(following.findViewById(R.id.tvActionButton),
                following.getString(R.string.tap_find_people)));
        following.findViewById(R.id.btnviewRetry).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded instead of launching it,
        // and the test builds AddPeopleActivity from that same intent so its extras carry over.
        Intent next = shadowOf(following).getNextStartedActivity();
        assertEquals(AddPeopleActivity.class.getName(), next.getComponent().getClassName());

        AddPeopleActivity activity = Robolectric.buildActivity(AddPeopleActivity.class, next).setup().get();
        SuggestUserFragment fragment = (SuggestUserFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The header pager is read only after one suggested user has arrived and firstLoad is
        // false, so its group cards are already populated.
        TestSupport.until(() -> fragment.users.size() == 1 && !fragment.firstLoad);
        GroupSuggestionPagerView groups = fragment.headerAdapter;
        assertEquals(1, groups.container.getChildCount());
        assertTrue(TestSupport.shows(groups, "+kopi lovers"));

        // ListView only creates views for positions in the window, so the list is scrolled first
        // and the row is looked up only once untilDrawn sees it drawn.
        fragment.listView.setSelection(2);
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(fragment.listView, "@kopiman") != null);
        View row = TestSupport.rowShowing(fragment.listView, "@kopiman");
        row.findViewById(R.id.btnProsess).performClick();
        // Both taps come before a single wait, so the condition holds only when both the follow
        // and the join have reached the store.
        groups.container.getChildAt(0).findViewById(R.id.btnProsess).performClick();
        TestSupport.until(() -> store.follows(me, kopi) && group.members.contains(me.id));

        // The invite view is expected as the last child of the fragment's container, and its type
        // is asserted before it is clicked.
        View invite = fragment.container.getChildAt(fragment.container.getChildCount() - 1);
        assertTrue(invite instanceof InviteFriendsView);
        // Scrolling back to position 1 brings the invite text on screen, which the click needs.
        fragment.listView.setSelection(1);
        TestSupport.untilDrawn(() -> TestSupport.scrolledTo(invite, activity.getString(R.string.invite)));
        invite.performClick();
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), contacts.getComponent().getClassName());
        assertTrue(contacts.getBooleanExtra("from_add_people", false));
    }

    /** Once a suggestion is closed, tapping the one below it opens that person's profile. */
    @Test
    public void tappingASuggestionAfterClosingAnotherOpensItsProfile() throws Exception {
        Store store = TestSupport.backend();
        TestSupport.signIn("meutia");
        User ayu = TestSupport.account("ayu");
        // A second account that follows the first gives two suggested users, which the wait for a
        // size of 2 checks.
        store.follow(TestSupport.account("budi"), ayu);

        AddPeopleActivity activity = Robolectric.buildActivity(AddPeopleActivity.class).setup().get();
        SuggestUserFragment fragment = (SuggestUserFragment) activity.getSupportFragmentManager().getFragments().get(0);
        TestSupport.until(() -> fragment.users.size() == 2 && !fragment.firstLoad);
        fragment.listView.setSelection(2);
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(fragment.listView, "@ayu") != null);
        // Closing the first suggestion removes its row, and positions shift; the wait needs both
        // the closed row gone and the next row drawn before anything is clicked.
        TestSupport.rowShowing(fragment.listView, "@ayu").findViewById(R.id.close_suggestion_user).performClick();
        TestSupport.untilDrawn(() -> TestSupport.rowShowing(fragment.listView, "@ayu") == null
                && TestSupport.rowShowing(fragment.listView, "@budi") != null);

        View row = TestSupport.rowShowing(fragment.listView, "@budi");
        // The click position is taken from the row as now drawn, so the test proves the adapter
        // maps that position to the remaining user and not to the closed one; the assertion's
        // first argument prints the JSON on failure.
        shadowOf(fragment.listView).performItemClick(fragment.listView.getPositionForView(row));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getStringExtra("JSON"), profile.getStringExtra("JSON").contains("\"username\":\"budi\""));
    }
}
