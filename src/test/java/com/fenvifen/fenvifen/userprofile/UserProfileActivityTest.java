package com.fenvifen.fenvifen.userprofile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Posts;
import backend.Store;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
    }

    private static UserProfileActivity open(String username) {
        Intent intent = new Intent().putExtra("username", username);
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    /** Another's profile: name, bio, counts and the first page of posts; the bottom loads the next. */
    @Test
    public void anotherProfileShowsHeaderCountsAndPagedPosts() throws Exception {
        User budi = TestSupport.account("budi");
        budi.name = "Budi Santoso";
        budi.bio = "suka kopi";
        store.follow(me, budi);
        for (int i = 0; i < 12; i++) {
            Posts.of(store).add(store, budi, "post " + i);
        }
        UserProfileActivity activity = open("budi");
        LinearLayout posts = activity.itemViewLayout;
        TestSupport.until(() -> posts.getChildCount() == 10);
        assertEquals("Budi Santoso", ((TextView) activity.findViewById(R.id.txtRealname)).getText().toString());
        assertEquals("@budi", ((TextView) activity.findViewById(R.id.txtUser)).getText().toString());
        assertEquals("suka kopi", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        assertEquals("1", activity.followerCountView.getText().toString());
        assertEquals("12", activity.postCountView.getText().toString());

        activity.scrollContainer.scrollListener.onNestedScrollChanged(activity.scrollContainer,
                activity.scrollContainer.getChildAt(0).getMeasuredHeight() - activity.scrollContainer.getMeasuredHeight(), 0);
        TestSupport.until(() -> posts.getChildCount() == 12);
    }

    /** One's own profile offers the edit button and the statistics menu. */
    @Test
    public void ownProfileOffersEditAndStatistics() {
        Posts.of(store).add(store, me, "mine");
        UserProfileActivity activity = open("meutia");
        TestSupport.until(() -> activity.itemViewLayout.getChildCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editprofile).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuStatistic).getVisibility());
        activity.findViewById(R.id.editprofile).performClick();
        assertEquals(com.fenvifen.fenvifen.setting.ProfileSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
