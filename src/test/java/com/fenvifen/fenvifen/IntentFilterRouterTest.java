/*
 * Checks that IntentFilterRouter turns VIEW links into the right screen. Each link is opened by
 * building the router, which must finish itself; the test then takes the activity it started. A
 * post path yields post_id_notif as a string, a bare first path segment yields a username inside
 * JSON, a group path or a "+name" path on the other host yields groupName, and a senggolan path
 * yields its trailing number as the int id_senggolan.
 */
package com.fenvifen.fenvifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Deep links open the post, profile, group or senggolan they name. */
@RunWith(RobolectricTestRunner.class)
public class IntentFilterRouterTest {

    private static Intent open(String link) {
        IntentFilterRouter router = Robolectric.buildActivity(IntentFilterRouter.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // getNextStartedActivity consumes the intent, so each open() call checks only the intent
        // its own link started.
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(true, router.isFinishing());
        return next;
    }

    @Test
    public void linksOpenWhatTheyName() throws Exception {
        Intent post = open("https://social.example/post/view/1007353");
        assertEquals(PostDetailActivityLite.class.getName(), post.getComponent().getClassName());
        assertEquals("1007353", post.getStringExtra("post_id_notif"));

        Intent profile = open("https://social.example/alice");
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("alice", new JSONObject(profile.getStringExtra("JSON")).getString("username"));

        Intent group = open("https://social.example/group/kopi");
        assertEquals(GroupProfileActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("kopi", group.getStringExtra("groupName"));
        // On the second host the group name follows a "+" and still arrives as plain "kopi".
        assertEquals("kopi", open("https://community.example/+kopi").getStringExtra("groupName"));

        Intent senggolan = open("https://social.example/senggolan/ngopi-bareng/42");
        assertEquals(DetailSenggolanActivity.class.getName(), senggolan.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra or a string extra fails the comparison
        // with 42.
        assertEquals(42, senggolan.getIntExtra("id_senggolan", 0));
    }
}
