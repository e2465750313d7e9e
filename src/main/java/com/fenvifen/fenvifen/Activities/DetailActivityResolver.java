/*
 * Maps a detail key string to the activity class that shows that kind of detail. Two parallel
 * arrays hold the mapping: the key at each index selects the class at the same index.
 */
package com.fenvifen.fenvifen.Activities;

import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.Arrays;

public final class DetailActivityResolver {

    /**
     * Must keep the same length and order as detailKeys; several keys share a class, e.g. both
     * target_detail and user_detail open UserProfileActivity.
     */
    private static Class<?>[] detailActivities = new Class<?>[] {
            DetailPrivateConversationActivity.class,
            PostDetailActivityLite.class,
            UserProfileActivity.class,
            UserProfileActivity.class,
            GroupProfileActivity.class,
            StreamTimelinePagerActivity.class,
            DetailPrivateConversationActivity.class,
            PostDetailActivityLite.class,
            PostDetailActivityLite.class,
            PostDetailActivityLite.class
    };

    private static String[] detailKeys = new String[] {
            "japri_detail",
            "post_detail",
            "target_detail",
            "user_detail",
            "group_detail",
            "stream_detail",
            "jpp_detail",
            "pjj_detail",
            "event_detail",
            "replies_bottom"
    };

    public static Class<?> getActivityClass (String detailKey) {
        // Lookup is an exact, case-sensitive match: "group_detail" gives index 4 and
        // GroupProfileActivity, while an unknown or empty key gives null.
        int index = Arrays.asList(detailKeys).indexOf(detailKey);
        return detailKey.isEmpty() || index < 0 ? null : detailActivities[index];
    }
}
