package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: one notification for one user, made by {@link Store#notify}. The details
 * (post, group, target) are the objects the notification row shows; a part that makes the
 * notification fills the ones it knows.
 */
public final class Note {

    public final int id;
    public final int userId;
    /** The app's code for the kind (helpers.NotificationType), e.g. 6 follow, 28 follow request. */
    public final int activityId;
    /** The kind's name, e.g. "follow_user". */
    public final String name;
    /** The filter the notification list offers it under: follow, requests, votes, activities ... */
    public final String category;
    public final List<Integer> actors = new ArrayList<>();
    public String message;
    /**
     * What a tap opens, by the app's keys (Activities.DetailActivityResolver): "target_detail"
     * (the actor's profile), "post_detail", "group_detail", "japri_detail" ...
     */
    public String tapAction = "target_detail";
    public final long created = Store.now();
    public Map<String, Object> post = Json.obj();
    public Map<String, Object> group = Json.obj();
    public Map<String, Object> target = Json.obj();
    /**
     * Buttons (label_lang, label, uri, method), or null for none. The uri is a template the app
     * fills (Activities.ActionRequestCallback), see {@link #button}.
     */
    public List<Object> interactive;

    Note(int id, int userId, int activityId, String name, String category) {
        this.id = id;
        this.userId = userId;
        this.activityId = activityId;
        this.name = name;
        this.category = category;
    }

    /**
     * The uri template of a button acting on the notification's target user: the app puts in the
     * request's timestamp, seal, user key and the target's id (target_detail.id).
     */
    static String button(String action) {
        return "/" + action + "/<timestamp>/<seal>/<user_key>/<target_user_id>";
    }

    /** The row the notification list and detail read; the target's relation is the viewer's now. */
    Map<String, Object> json(Store store, User viewer) {
        List<Object> users = new ArrayList<>();
        for (int actor : actors) {
            User u = store.user(actor);
            if (u != null) {
                users.add(u.row(store, viewer));
            }
        }
        User first = actors.isEmpty() ? null : store.user(actors.get(0));
        Map<String, Object> target = new java.util.LinkedHashMap<>(this.target);
        if (first != null && Integer.valueOf(first.id).equals(target.get("id"))) {
            target.put("action", store.relation(viewer, first));
        }
        return Json.obj("id", id, "activity_id", activityId, "activity_name", name,
                "category", category, "act_string", message, "message", message,
                "icon", first == null ? "" : first.avatar, "created_on", created,
                "tap_action", tapAction, "user_list", users, "load_more_user", users.size() > 3 ? 1 : 0,
                "post_detail", post, "group_detail", group, "target_detail", target,
                "badge_detail", Json.obj(), "is_interactive", interactive);
    }
}
