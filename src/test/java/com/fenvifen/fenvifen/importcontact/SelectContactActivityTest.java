/*
 * Exercises finding friends on Twitter and Facebook. Each case gives the signed-in user a network
 * session and links it, either through EditAccountActivity's switches or by setting UserProfile
 * and User fields directly. It then opens SelectContactActivity, the pager screens and the search
 * screens from the intents each one starts. The Store's SocialFriends lists each network's friends
 * under the user's network id. A friend whose id equals some User's twitterId or fbId is expected
 * among those to follow; the rest are to be invited. UserProfile holds static fields shared by all
 * cases, so setUp resets them before every sign-in.
 */
package com.fenvifen.fenvifen.importcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.setting.EditAccountActivity;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.SocialFriends;
import backend.Store;
import backend.User;

/** Finding friends: the networks linked through the sign-in stand-ins, then listed, followed and invited. */
@RunWith(RobolectricTestRunner.class)
public class SelectContactActivityTest {

    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        // reset before signing in, which keeps them, so a link made by an earlier case is gone
        UserProfile.twitter_token = "";
        UserProfile.twitter_post = "0";
        UserProfile.fb_post = "0";
        UserProfile.is_first_use = false;
        me = TestSupport.signIn("meutia");
    }

    /**
     * Takes the next started intent, which removes it from the shadow's queue. It fails unless
     * that intent targets the expected class, and returns it so the test can build that screen.
     */
    private static Intent next(android.app.Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Twitter: linked in the account settings, its friends with an account followed, the others invited. */
    @Test
    public void twitterFriendsAreFollowedAndInvited() throws Exception {
        User tika = TestSupport.account("tika");
        tika.twitterId = "11";
        // tika's twitterId 11 matches the first friend, so she has an account; friend 12 has none
        // and is to be invited. Both belong to network id 500, the id of the session set next.
        SocialFriends.of(store).addFriend("500", new SocialFriends.Account("11", "tika_tw", "Tika", ""));
        SocialFriends.of(store).addFriend("500", new SocialFriends.Account("12", "out_tw", "Outsider", ""));
        TwitterCore.setAccount(new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 500L, "me_tw"),
                new com.twitter.sdk.android.core.models.User("", "", "500", "Me", "", "", "me_tw"));
        EditAccountActivity account = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        // Turning on the Twitter switch links the account; the link is done once
        // UserProfile.twitter_token holds the session's token.
        account.findViewById(R.id.switchTW).performClick();
        TestSupport.until(() -> "tw-token".equals(UserProfile.twitter_token));

        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class,
                new Intent().putExtra("from_settings", true)).setup().get();
        assertTrue(TestSupport.seen(select.findViewById(R.id.rowTwitter)));
        select.findViewById(R.id.rowTwitter).performClick();
        TwitterPager pager = Robolectric.buildActivity(TwitterPager.class, next(select, TwitterPager.class)).setup().get();
        // The import fragment is looked up in the pager by the id 10101010.
        ImportTwitterFragment fragment = (ImportTwitterFragment) pager.getSupportFragmentManager().findFragmentById(10101010);
        // Each section ends up with one group: mutualLayout holds the friend with an account, and
        // invitableLayout the friend without one.
        TestSupport.until(() -> fragment.mutualLayout.getChildCount() == 1 && fragment.invitableLayout.getChildCount() == 1);

        ViewGroup followed = (ViewGroup) fragment.mutualLayout.getChildAt(0);
        assertEquals(1, followed.getChildCount());
        followed.getChildAt(0).findViewById(R.id.btnProsess).performClick();
        // The button in tika's row follows her in the store.
        TestSupport.until(() -> store.follows(me, tika));

        ViewGroup invitable = (ViewGroup) fragment.invitableLayout.getChildAt(0);
        invitable.getChildAt(0).findViewById(R.id.btnProsess).performClick();
        // Inviting shows a toast that begins with the friend's handle, @out_tw.
        TestSupport.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("@out_tw"));
    }

    /** Many friends to invite come a page at a time: scrolling to the end adds the next page below. */
    @Test
    public void twitterInvitesArePaged() throws Exception {
        // Links Twitter without the settings screen by giving me network id 500 and setting
        // twitter_post to "1".
        me.twitterId = "500";
        for (int i = 0; i < 25; i++) {
            SocialFriends.of(store).addFriend("500", new SocialFriends.Account("f" + i, "friend" + i, "Friend " + i, ""));
        }
        UserProfile.twitter_post = "1";
        TwitterPager pager = Robolectric.buildActivity(TwitterPager.class).setup().get();
        ImportTwitterFragment fragment = (ImportTwitterFragment) pager.getSupportFragmentManager().findFragmentById(10101010);
        TestSupport.until(() -> fragment.invitableLayout.getChildCount() == 1);
        // 25 friends without an account; the first page adds one group of 20 rows.
        assertEquals(20, ((ViewGroup) fragment.invitableLayout.getChildAt(0)).getChildCount());

        // the end of the list, laid out on a phone-sized screen
        android.view.View scroll = pager.findViewById(R.id.sBscrollMain);
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        // The scroll view is given a 480 by 800 size before scrolling, because without a layout it
        // has no height to scroll through; scrollTo then stops at the end of its content.
        scroll.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, exactly), android.view.View.MeasureSpec.makeMeasureSpec(800, exactly));
        scroll.layout(0, 0, 480, 800);
        scroll.scrollTo(0, 100000);
        TestSupport.until(() -> fragment.invitableLayout.getChildCount() == 2);
        // The second group holds the remaining 5 rows, which is 25 - 20.
        assertEquals(5, ((ViewGroup) fragment.invitableLayout.getChildAt(1)).getChildCount());
    }

    /** Twitter: the friend screen's search lists the matching friends, to follow or to invite. */
    @Test
    public void twitterFriendsAreFoundBySearchAndFollowed() throws Exception {
        User tika = TestSupport.account("tika");
        tika.twitterId = "11";
        me.twitterId = "500";
        SocialFriends.of(store).addFriend("500", new SocialFriends.Account("11", "tika_tw", "Tika", ""));
        SocialFriends.of(store).addFriend("500", new SocialFriends.Account("12", "tio_tw", "Tio", ""));
        SocialFriends.of(store).addFriend("500", new SocialFriends.Account("13", "other", "Other", ""));
        UserProfile.twitter_post = "1";

        TwitterPager pager = Robolectric.buildActivity(TwitterPager.class).setup().visible().get();
        SearchView search = (SearchView) shadowOf(pager).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        // Submitting the query "ti" starts SearchTwitterAcitivity; tika_tw and tio_tw match it,
        // and other does not.
        search.setQuery("ti", true);
        SearchTwitterAcitivity results = Robolectric.buildActivity(SearchTwitterAcitivity.class,
                next(pager, SearchTwitterAcitivity.class)).setup().get();
        ListView list = (ListView) results.findViewById(R.id.listviewCariImport);
        TestSupport.until(() -> list.getAdapter() != null);
        // tika to follow, the separator, tio_tw to invite
        assertEquals(3, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("tika", ((TextView) row.findViewById(R.id.TxtFenvifenUserName)).getText().toString());
        assertEquals("Tio", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.TxtMemberInvite)).getText().toString());
        // Following from the search result works on tika as a store user, not on the Twitter
        // handle.
        row.findViewById(R.id.btnFollow).performClick();
        TestSupport.until(() -> store.follows(me, tika));

        // a search that finds no friend says so
        SearchTwitterAcitivity none = Robolectric.buildActivity(SearchTwitterAcitivity.class,
                new Intent().putExtra("query", "zz")).setup().get();
        // That screen is built with the query extra alone, the key it reads for the search text.
        ListView noneList = (ListView) none.findViewById(R.id.listviewCariImport);
        TestSupport.until(() -> noneList.getAdapter() != null);
        // pagerEmpty becomes visible once the empty result is loaded.
        assertEquals(android.view.View.VISIBLE, none.findViewById(R.id.pagerEmpty).getVisibility());
    }

    /** Facebook not linked yet: its row asks for the account, links it and then lists its friends. */
    @Test
    public void facebookRowLinksTheAccountAndListsItsFriends() throws Exception {
        User rudi = TestSupport.account("rudi");
        rudi.fbId = "fb-2";
        SocialFriends.of(store).addFriend("fb-1", new SocialFriends.Account("fb-2", "rudi.fb", "Rudi", ""));
        // fb-1 is both the session's user id and the key of the friend list, whose single friend
        // fb-2 is rudi.
        LoginManager.setAccount(new AccessToken("fb-token", "fb-1", new JSONObject().put("id", "fb-1")));

        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        // The row is clicked before any link exists, so the screen links the account first and
        // starts FacebookPager only afterwards; the wait is for that start.
        select.findViewById(R.id.rowFB).performClick();
        TestSupport.until(() -> shadowOf(select).peekNextStartedActivity() != null);
        FacebookPager pager = Robolectric.buildActivity(FacebookPager.class, next(select, FacebookPager.class)).setup().get();
        TestSupport.until(() -> pager.pendingUsers.length() == 1);
        // pendingUsers holds JSON rows whose user_detail carries the store username of the friend.
        assertEquals("rudi", pager.pendingUsers.optJSONObject(0).optJSONObject("user_detail").optString("username"));
        assertEquals("fb-1", me.fbId);
        // The link stored fb-1 as my fbId, and the progress dialog shown during it is closed
        // again.
        assertFalse(select.progressDialog.isShowing());
    }

    /** Facebook: linked in the account settings, its friends listed, and a search follows one. */
    @Test
    public void facebookFriendsAreListedSearchedAndFollowed() throws Exception {
        User rudi = TestSupport.account("rudi");
        rudi.fbId = "fb-2";
        SocialFriends.of(store).addFriend("fb-1", new SocialFriends.Account("fb-2", "rudi.fb", "Rudi", ""));
        SocialFriends.of(store).addFriend("fb-1", new SocialFriends.Account("fb-3", "sari.fb", "Sari", ""));
        LoginManager.setAccount(new AccessToken("fb-token", "fb-1", new JSONObject().put("id", "fb-1")));
        EditAccountActivity account = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        account.findViewById(R.id.switchFB).performClick();
        // Turning on the Facebook switch links the account; the link is done once
        // UserProfile.fb_post is "1".
        TestSupport.until(() -> "1".equals(UserProfile.fb_post));

        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        assertTrue(TestSupport.seen(select.findViewById(R.id.rowFB)));
        select.findViewById(R.id.rowFB).performClick();
        ActivityController<FacebookPager> controller = Robolectric.buildActivity(FacebookPager.class, next(select, FacebookPager.class)).setup();
        FacebookPager pager = controller.get();
        TestSupport.until(() -> pager.pendingUsers.length() == 1);
        // Only rudi has an account, so he is the single entry in pendingUsers, while sari.fb has
        // none.
        assertEquals("rudi", pager.pendingUsers.optJSONObject(0).optJSONObject("user_detail").optString("username"));

        controller.visible();
        SearchView search = (SearchView) shadowOf(pager).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        search.setQuery("ru", true);
        SearchFbAcitivity results = Robolectric.buildActivity(SearchFbAcitivity.class, next(pager, SearchFbAcitivity.class)).setup().get();
        ListView list = (ListView) results.findViewById(R.id.listviewCariImport);
        TestSupport.until(() -> list.getAdapter() != null);
        // The search "ru" gives two adapter rows, with rudi's row first.
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("rudi", ((TextView) row.findViewById(R.id.TxtFenvifenUserName)).getText().toString());
        row.findViewById(R.id.btnFollow).performClick();
        // Following from the search result adds the follow in the store.
        TestSupport.until(() -> store.follows(me, rudi));
        assertTrue(store.follows(me, rudi));
    }

    /** A Facebook or Twitter search the server refuses (the session was ended elsewhere) shows the error with its retry, not a blank screen. */
    @Test
    public void refusedFriendSearchShowsTheError() throws Exception {
        // Ending the session behind UserProfile.user_key makes the server refuse the searches that
        // follow.
        store.endSession(UserProfile.user_key);
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(SearchFbAcitivity.class, SearchTwitterAcitivity.class)) {
            android.app.Activity results = Robolectric.buildActivity(screen,
                    new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("query", "ru")).setup().get();
            // Each search screen is run with the same query and has to show the
            // failed_connect_to_server text somewhere in its window.
            TestSupport.until(() -> TestSupport.shows(results.getWindow().getDecorView(), results.getString(R.string.failed_connect_to_server)));
            // The retry button also has to be visible, so the error screen offers another attempt.
            assertTrue(TestSupport.seen(results.findViewById(R.id.btnviewRetry)));
        }
    }
}
