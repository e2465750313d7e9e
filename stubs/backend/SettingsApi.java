/*
 * Serves two routes over the user's notificationSettings map: get returns one row per KINDS entry,
 * defaulting both flags to "1", and set stores the flags, forcing any value but "1" to "0", for
 * the act_name given, or answers 404.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend: which notifications a user gets by e-mail and on the phone
 * (api.interfaces.NotificationSettingAPI), one setting per kind the server notifies of; every
 * kind starts on for both.
 */
final class SettingsApi implements Router.Api {

    /** The kinds (act_name) and their labels. */
    static final String[][] KINDS = {
            {"new_follower", "New followers"}, {"follow_request", "Follow requests"},
            {"mention", "Mentions"}, {"reply", "Replies"}, {"vote", "Votes"}, {"reshare", "Reshares"},
            {"group_invite", "Group invitations"}, {"group_request", "Group requests"},
            {"private_post", "Private conversations"},
    };

    @Override
    public void register(Router router) {
        router.get("/notification_settings/get/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < KINDS.length; i++) {
                rows.add(row(me, i));
            }
            return Json.status(200, "success", "user_settings", rows);
        });
        router.post("/notification_settings/set/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            for (int i = 0; i < KINDS.length; i++) {
                if (KINDS[i][0].equals(r.str("act_name"))) {
                    me.notificationSettings.put(KINDS[i][0], new String[] {
                            "1".equals(r.str("is_email")) ? "1" : "0", "1".equals(r.str("is_native")) ? "1" : "0"});
                    return Json.obj("status", "200", "message", "success", "user_setting", row(me, i));
                }
            }
            return Json.obj("status", "404", "message", "No such notification");
        });
    }

    private static Object row(User me, int i) {
        String[] value = me.notificationSettings.getOrDefault(KINDS[i][0], new String[] {"1", "1"});
        return Json.obj("setting_notification_id", String.valueOf(i + 1), "act_name", KINDS[i][0],
                "label", KINDS[i][1], "is_email", value[0], "is_native", value[1]);
    }
}
