/*
 * Drives, under Robolectric, the screen that lists one community's senggolan. The first test
 * reaches it the way a user does: it taps the senggolan row of the group profile, replays the
 * intent that tap started, and checks that only that group's senggolan are drawn. The second
 * builds the screen straight from extras and checks that its floating button opens the editor with
 * the community's name. GroupProfileActivity.profileData is static, so its value outlives each
 * test and is cleared before every one.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.editor.createsenggolan.CreateSenggolanActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Groups;
import backend.Store;
import backend.User;

/** One community's senggolan, opened from its profile. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySenggolanKomunitasTest {

    @Before
    public void setUp() {
        // Both tests wait for profileData to become non-null, and a value left by an earlier test
        // would end that wait before this test's profile had loaded.
        GroupProfileActivity.profileData = null;
    }

    @Test
    public void communitysSenggolanAreListedFromItsProfile() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("penikmat");
        User host = TestSupport.account("tuanrumah");
        Groups.Group kopi = Groups.of(store).add(store, "pecinta kopi", host);
        kopi.members.addAll(Arrays.asList(host.id, me.id));
        Groups.Group teh = Groups.of(store).add(store, "pecinta teh", host);
        teh.members.addAll(Arrays.asList(host.id, me.id));
        // Two senggolan go in kopi and one in teh, so the teh one is what the list of kopi must
        // leave out.
        TestSupport.senggolan(host, kopi, "Kopi pagi");
        TestSupport.senggolan(host, kopi, "Kopi sore");
        TestSupport.senggolan(host, teh, "Teh hangat");

        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class,
                new Intent().putExtra("groupName", "pecinta kopi")).setup().get();
        TestSupport.untilDrawn(() -> GroupProfileActivity.profileData != null);
        profile.findViewById(R.id.relative_senggolan).performClick();
        // Robolectric records started activities instead of launching them, so the intent from the
        // tap is built into the list screen here.
        ActivitySenggolanKomunitas list = Robolectric.buildActivity(ActivitySenggolanKomunitas.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        View shown = list.getWindow().getDecorView();
        // Both kopi titles must be drawn first, so the absence check below cannot pass on a list
        // that has not been drawn yet.
        TestSupport.untilDrawn(() -> TestSupport.shows(shown, "Kopi pagi") && TestSupport.shows(shown, "Kopi sore"));
        assertFalse(TestSupport.shows(shown, "Teh hangat"));
    }

    /** A member opening the community's senggolan by its link (the id stands for the name) can still start one. */
    @Test
    public void memberOpenedByLinkStartsASenggolan() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("penikmat");
        User host = TestSupport.account("tuanrumah");
        Groups.Group kopi = Groups.of(store).add(store, "pecinta kopi", host);
        kopi.members.addAll(Arrays.asList(host.id, me.id));

        Robolectric.buildActivity(GroupProfileActivity.class,
                new Intent().putExtra("groupName", "pecinta kopi")).setup();
        TestSupport.untilDrawn(() -> GroupProfileActivity.profileData != null);
        // The screen is built from extras alone, with is_allowed_post set true, after the
        // profile's data is present.
        ActivitySenggolanKomunitas list = Robolectric.buildActivity(ActivitySenggolanKomunitas.class,
                new Intent().putExtra("name_community", "pecinta kopi").putExtra("group_id", "$abc")
                        .putExtra("is_allowed_post", true)).setup().get();
        list.findViewById(R.id.fab).performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        // The name passed as name_community reaches the editor under the key community_name.
        assertEquals(CreateSenggolanActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("pecinta kopi", editor.getStringExtra("community_name"));
    }
}
