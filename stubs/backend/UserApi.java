/*
 * Maps the user routes onto handlers that read the caller through r.me() or r.viewer(), change the
 * shared Store sets (follows, requests, blocks, mutes, lastRead) and users in memory, and answer
 * with Json.status bodies. Following a private account only records a request and notifies the
 * target; accept moves it into follows, and switching is_private off turns every pending request
 * into a follow. Every people list is cut with page() into PAGE rows counted from page 1, then
 * shaped per viewer by rows(). Unread notifications count the note ids above the user's lastRead
 * mark.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: accounts and people (api.interfaces.UserAPI): sign-in and sessions,
 * activation, passwords, privacy, following (with requests to private accounts), blocking,
 * muting, people lists and suggestions, notifications and device ids.
 */
final class UserApi implements Router.Api {

    /** Rows per page of every list. */
    static final int PAGE = 20;
    /** How long a password reset link stays valid, in seconds. */
    static final long RESET_SECONDS = 24 * 3600;
    /** The privacy settings the app sends and shows, each an index of its choices (0 default). */
    static final String[] PRIVACY = {"show_follower", "receive_group_invite", "show_education",
            "show_fav_post", "show_media", "show_bio", "show_collection", "show_domicile",
            "show_group_list", "show_gender", "show_birthplace", "show_birthdate", "show_relationship",
            "receive_japri", "show_fav_stream", "show_phone", "show_following", "is_private",
            "track_location"};

    @Override
    public void register(Router router) {
        router.post("/user/{timestamp}/{seal}/login", this::login);
        router.post("/user/{timestamp}/{seal}/{userkey}/logout", r -> {
            r.me();
            r.store.endSession(r.userKey());
            return Json.status(200, "success");
        });
        router.post("/user/activate/{timestamp}/{seal}", this::activate);
        router.post("/user/forgot_password/{timestamp}/{seal}", this::forgotPassword);
        router.post("/user/changepwd/{timestamp}/{seal}", this::resetPassword);
        router.post("/user/newpass/{timestamp}/{seal}/{userkey}", this::changePassword);
        router.get("/user/resend_verification/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            r.store.mail(me.email, "verification", r.store.token());
            return Json.status(200, "Verification email sent to " + me.email);
        });
        // The settings screen reads the stored settings as setting_key / setting_value pairs.
        router.get("/user/privacy_settings/{timestamp}/{seal}/{userkey}", r -> {
            List<Object> pairs = new ArrayList<>();
            for (Map.Entry<String, Object> e : privacy(r.me()).entrySet()) {
                pairs.add(Json.obj("setting_key", e.getKey(), "setting_value", e.getValue()));
            }
            return Json.status(200, "success", "result", pairs);
        });
        router.post("/user/privacy_settings/{timestamp}/{seal}/{userkey}", this::updatePrivacy);
        router.post("/user/deactive/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            if (!me.password.equals(r.str("password"))) {
                return Json.status(409, "The password is wrong");
            }
            me.deactivated = true;
            return Json.status(200, "Your account is deactivated");
        });
        router.post("/user/update_device_number/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            me.gcm = r.str("gcm");
            me.apns = r.str("apns");
            return Json.status(200, "success");
        });
        router.post("/user/{connect_disconnect}/{timestamp}/{seal}/{userkey}", this::connectSocial);

        for (String action : new String[] {"follow", "unfollow", "cancel", "accept", "reject"}) {
            router.get("/user/" + action + "/{timestamp}/{seal}/{userkey}/{target_id}", r -> follow(r, action));
        }
        router.get("/user/follower/{timestamp}/{seal}/{userkey}/{username}", r -> people(r, true, false));
        router.get("/user/following/{timestamp}/{seal}/{userkey}/{username}", r -> people(r, false, false));
        router.get("/user/search_follower/{timestamp}/{seal}/{userkey}/{username}", r -> people(r, true, true));
        router.get("/user/search_following/{timestamp}/{seal}/{userkey}/{username}", r -> people(r, false, true));
        router.get("/user/friend_list/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            return Json.status(200, "success", "friend_list", rows(r, page(r.store.following(me), r.page())));
        });
        router.get("/user/sync/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            List<User> all = "1".equals(r.str("type")) ? r.store.followers(me) : r.store.following(me);
            return Json.status(200, "success", "friends", rows(r, page(all, r.page())),
                    "is_next_page", r.page() * PAGE < all.size() ? 1 : 0);
        });
        router.get("/user/send_japri_list/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            return Json.status(200, "success", "users",
                    rows(r, page(matching(r.store.followers(me), r.str("keyword")), r.page())));
        });
        router.get("/user/suggestion_user/{timestamp}/{seal}/{userkey}", r -> {
            List<Object> rows = rows(r, page(suggestions(r.store, r.me()), r.intParam("page", 0) + 1)); // pages from 0
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "suggestion", rows);
        });
        router.get("/user/first_toggle/{timestamp}/{seal}/{userkey}", r -> {
            r.me().firstUse = false;
            return Json.status(200, "success");
        });
        router.get("/user/follow_suggestion/{timestamp}/{seal}/{userkey}", this::firstSuggestions);
        router.post("/user/follow_suggestion/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            for (String id : r.str("user_id").split(",")) {
                User target = r.store.findUser(id);
                if (target != null && target != me) {
                    followOrRequest(r.store, me, target);
                }
            }
            CommunityApi.joinAll(r, me, r.str("group_id"));
            return Json.status(200, "success");
        });

        router.get("/user/unblock/{timestamp}/{seal}/{userkey}/{unblocked_id}", r -> {
            User me = r.me();
            User target = r.store.findUser(r.param("unblocked_id"));
            if (target == null || !Store.set(r.store.blocks, me).remove(target.id)) {
                return Json.status(404, "The user is not blocked");
            }
            return Json.status(200, "success");
        });
        router.get("/user/list_block/{timestamp}/{seal}/{userkey}", r -> {
            List<Object> rows = rows(r, page(r.store.ids(Store.set(r.store.blocks, r.me())), r.page()));
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "result", rows);
        });
        router.get("/user/mute/{timestamp}/{seal}/{userkey}", this::mute);

        router.get("/user/notification_list/{timestamp}/{seal}/{userkey}", this::notifications);
        router.get("/activities", this::activities);
        router.get("/activities/{id_activities}/{mode}", this::activityTargets);
        router.get("/user/notification_detail/{timestamp}/{seal}/{userkey}", this::notificationDetail);
        router.get("/user/notification_unread/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            int last = r.store.lastRead.getOrDefault(me.id, 0);
            int unread = 0;
            for (Note note : r.store.notesOf(me)) {
                if (note.id > last) {
                    unread++;
                }
            }
            return Json.status(200, "success", "data_count", unread);
        });
        router.post("/user/notification_unread/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            int id = r.intParam("notification_id", 0);
            if (id == 0) {
                List<Note> notes = r.store.notesOf(me);
                id = notes.isEmpty() ? 0 : notes.get(0).id;
            }
            r.store.lastRead.put(me.id, Math.max(id, r.store.lastRead.getOrDefault(me.id, 0)));
            return Json.status(200, "success");
        });

        Stickers.register(router);
        SocialFriends.register(router);
    }

    // ---- sign-in and passwords

    private Object login(Request r) {
        Store store = r.store;
        User user = null;
        // The app sends the provider's id as both fb_id and twitter_id; the token it holds tells
        // which provider signed in.
        boolean twitter = !r.str("twitter_token").isEmpty() && r.str("fb_token").isEmpty();
        if (!twitter && !r.str("fb_id").isEmpty()) {
            user = bySocial(store, r.str("fb_id"), true);
        } else if (!r.str("twitter_id").isEmpty()) {
            user = bySocial(store, r.str("twitter_id"), false);
        }
        if (user == null && (!r.str("fb_id").isEmpty() || !r.str("twitter_id").isEmpty())) {
            return Json.status(204, "No account is linked to this sign-in yet");
        }
        if (user == null) {
            user = store.userByName(r.str("username"));
            if (user == null) {
                user = store.userByEmail(r.str("username"));
            }
            if (user == null || !user.password.equals(r.str("password"))) {
                return Json.status(409, "Username or password is wrong");
            }
        }
        if (user.suspended) {
            return Json.status(203, "This account is suspended");
        }
        if (!user.active) {
            if (user.activationKey == null) {
                RegisterApi.sendActivation(store, user);
            }
            return Json.status(403, "This account is not active yet", "key", user.activationKey);
        }
        user.deactivated = false;
        if (!r.str("gcm").isEmpty()) {
            user.gcm = r.str("gcm");
        }
        return user.login(store, store.newSession(user));
    }

    private static User bySocial(Store store, String id, boolean facebook) {
        for (User u : store.users.values()) {
            if (id.equals(facebook ? u.fbId : u.twitterId)) {
                return u;
            }
        }
        return null;
    }

    private Object activate(Request r) {
        String key = r.str("keynya");
        for (User u : r.store.users.values()) {
            if (!key.isEmpty() && key.equals(u.activationKey)) {
                u.active = true;
                u.emailVerified = true;
                u.activationKey = null;
                return u.login(r.store, r.store.newSession(u));
            }
        }
        return Json.status(404, "The activation key is not valid");
    }

    /**
     * Without request_type: 203 and the ways to reach the user (phone at 0, e-mail at 1) when a
     * phone is known, else the reset mail goes out; request_type 1 mails, 2 texts the phone.
     */
    private Object forgotPassword(Request r) {
        User user = r.store.userByName(r.str("username"));
        if (user == null) {
            user = r.store.userByEmail(r.str("username"));
        }
        if (user == null) {
            return Json.status(404, "User not found");
        }
        if (user.suspended) {
            return Json.status(203, "This account is suspended");
        }
        String type = r.str("request_type");
        if (type.isEmpty() && !user.phone.isEmpty()) {
            return Json.status(203, "Choose how to reset the password", "result", Json.list(java.util.Arrays.asList(
                    Json.obj("type", "phone", "value", user.countryCode + user.phone),
                    Json.obj("type", "email", "value", user.email))));
        }
        String magic = r.store.token();
        long time = Store.now();
        user.resetMagic = magic;
        user.resetTime = time;
        String link = "https://social.example/changepass/" + user.username + "/" + time + "/" + magic;
        if ("2".equals(type)) {
            r.store.mail(user.countryCode + user.phone, "reset_sms", link);
            return Json.status(200, "A link to change your password was sent (" + user.countryCode + user.phone + ")");
        }
        r.store.mail(user.email, "reset", link);
        return Json.status(200, "A link to change your password was sent (" + user.email + ")");
    }

    /** The password reset of the mailed link (username, magic, magic_time). */
    private Object resetPassword(Request r) {
        User user = r.store.userByName(r.str("username"));
        if (user == null || user.resetMagic == null || !user.resetMagic.equals(r.str("magic"))
                || !String.valueOf(user.resetTime).equals(r.str("magic_time"))
                || Store.now() - user.resetTime > RESET_SECONDS) {
            return Json.status(400, "The link is not valid any more");
        }
        if (r.str("password").isEmpty()) {
            return Json.status(400, "The password is empty");
        }
        user.password = r.str("password");
        user.resetMagic = null;
        return Json.status(200, "Your password is changed");
    }

    private Object changePassword(Request r) {
        User me = r.me();
        if (!me.password.equals(r.str("old_pass"))) {
            return Json.status(400, "The old password is wrong");
        }
        if (!r.str("newpass_1").equals(r.str("newpass_2"))) {
            return Json.status(400, "The new passwords differ");
        }
        me.password = r.str("newpass_1");
        return Json.status(200, "Your password is changed");
    }

    private Object updatePrivacy(Request r) {
        User me = r.me();
        for (String key : PRIVACY) {
            if (r.param(key) != null) {
                me.privacy.put(key, r.str(key));
            }
        }
        boolean wasPrivate = me.isPrivate;
        me.isPrivate = "1".equals(me.privacy.get("is_private"));
        if (wasPrivate && !me.isPrivate) {
            for (User u : new ArrayList<>(r.store.users.values())) {
                if (Store.set(r.store.requests, u).remove(me.id)) {
                    Store.set(r.store.follows, u).add(me.id);
                }
            }
        }
        return Json.status(200, "Your privacy settings are saved", "result", privacy(me));
    }

    static Map<String, Object> privacy(User user) {
        Map<String, Object> result = Json.obj();
        for (String key : PRIVACY) {
            result.put(key, Integer.valueOf(user.privacy.getOrDefault(key, "0")));
        }
        result.put("is_private", user.isPrivate ? 1 : 0);
        return result;
    }

    /** Links (connect) or unlinks (disconnect) Facebook ("fb") or Twitter ("tw"); HTTP 202 when taken. */
    private Object connectSocial(Request r) {
        User me = r.me();
        boolean connect = "connect".equals(r.param("connect_disconnect"));
        boolean facebook = "fb".equals(r.str("connect_type"));
        if (!connect && !"disconnect".equals(r.param("connect_disconnect"))) {
            return Reply.json(404, Json.status(404, "No such endpoint"));
        }
        if (connect) {
            String id = r.str(facebook ? "fb_id" : "twitter_id");
            User other = bySocial(r.store, id, facebook);
            if (id.isEmpty() || (other != null && other != me)) {
                return Reply.json(202, Json.status(409, "This account is linked to another user"));
            }
        }
        if (facebook) {
            me.fbId = connect ? r.str("fb_id") : "";
            me.fbToken = connect ? r.str("fb_token") : "";
        } else {
            me.twitterId = connect ? r.str("twitter_id") : "";
            me.twitterToken = connect ? r.str("twitter_token") : "";
            me.twitterSecret = connect ? r.str("twitter_secret") : "";
        }
        return Json.status(200, connect ? "Connected" : "Disconnected");
    }

    // ---- following

    /** follow, unfollow, cancel (a request sent; these answer the new relation as results.action), accept / reject (a request received). */
    private Object follow(Request r, String action) {
        Store store = r.store;
        User me = r.viewer();
        if (me == null) {
            return Json.status(401, "Please sign in to follow people");
        }
        User target = store.findUser(r.param("target_id"));
        if (target == null || target == me || target.deactivated) {
            return Json.status(404, "User not found");
        }
        switch (action) {
            case "follow":
                if (store.blocked(me, target) || store.blocked(target, me)) {
                    return Json.status(409, "You cannot follow this user");
                }
                if (followOrRequest(store, me, target)) {
                    return Json.status(200, "success", "status_lang", "followed", "results", Json.obj("action", store.relation(me, target)));
                }
                return Json.status(202, "Your follow request is sent", "status_lang", "pending", "results", Json.obj("action", store.relation(me, target)));
            case "unfollow":
                Store.set(store.follows, me).remove(target.id);
                return Json.status(200, "success", "status_lang", "unfollowed", "results", Json.obj("action", store.relation(me, target)));
            case "cancel":
                Store.set(store.requests, me).remove(target.id);
                return Json.status(200, "success", "status_lang", "canceled", "results", Json.obj("action", store.relation(me, target)));
            default:
                if (!Store.set(store.requests, target).remove(me.id)) {
                    return Json.status(404, "There is no such request");
                }
                for (Note note : store.notesOf(me)) {
                    if (note.name.equals("friend_request") && note.actors.contains(target.id)) {
                        note.interactive = null;
                    }
                }
                if (action.equals("accept")) {
                    Store.set(store.follows, target).add(me.id);
                    store.notify(target, me, 29, "friend_request_accept", "follow",
                            "@" + me.username + " accepted your follow request");
                }
                return Json.status(200, "success", "status_lang", action + "ed");
        }
    }

    /** Follows a public account (true) or sends a request to a private one (false). */
    static boolean followOrRequest(Store store, User me, User target) {
        if (store.follows(me, target)) {
            return true;
        }
        if (target.isPrivate) {
            if (Store.set(store.requests, me).add(target.id)) {
                Note note = store.notify(target, me, 28, "friend_request", "requests",
                        "@" + me.username + " wants to follow you");
                if (note != null) {
                    note.interactive = Json.list(java.util.Arrays.asList(
                            Json.obj("label_lang", "accept", "label", "Accept", "uri", Note.button("user/accept"), "method", "GET"),
                            Json.obj("label_lang", "reject", "label", "Reject", "uri", Note.button("user/reject"), "method", "GET")));
                }
            }
            return false;
        }
        Store.set(store.follows, me).add(target.id);
        Note note = store.notify(target, me, 6, "follow_user", "follow", "@" + me.username + " follows you");
        if (note != null) {
            note.interactive = Json.list(Collections.singletonList(
                    Json.obj("label_lang", "follow", "label", "Follow back", "uri", Note.button("user/follow"), "method", "GET")));
        }
        return true;
    }

    /** Followers or following of {username}, optionally filtered by keyword. */
    @SuppressWarnings("unchecked")
    private Object people(Request r, boolean followers, boolean search) {
        User user = r.store.findUser(r.param("username"));
        if (user == null) {
            return Json.status(404, "User not found");
        }
        List<User> all = followers ? r.store.followers(user) : r.store.following(user);
        if (search) {
            all = matching(all, r.str("keyword"));
        }
        List<Object> rows = rows(r, page(all, r.page()));
        if (search) {
            // The people search (SearchFollowingFollowerActivity) reads these flags as 1/0.
            for (Object row : rows) {
                for (String flag : new String[] {"is_follow", "is_private", "is_pending"}) {
                    ((Map<String, Object>) row).put(flag, Boolean.TRUE.equals(((Map<?, ?>) row).get(flag)) ? 1 : 0);
                }
            }
        }
        return Json.status(rows.isEmpty() ? 204 : 200, "success", "friends", rows);
    }

    /** Users whose username or name holds the keyword (all for an empty one). */
    static List<User> matching(List<User> users, String keyword) {
        String k = keyword.trim().toLowerCase();
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if (k.isEmpty() || u.username.toLowerCase().contains(k) || u.name.toLowerCase().contains(k)) {
                list.add(u);
            }
        }
        return list;
    }

    /** People the user does not follow, has not blocked and is not blocked by: most followed first. */
    static List<User> suggestions(Store store, User me) {
        List<User> list = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u != me && u.active && !u.deactivated && !store.follows(me, u) && !store.requested(me, u)
                    && !store.blocked(me, u) && !store.blocked(u, me)) {
                list.add(u);
            }
        }
        Collections.sort(list, (a, b) -> store.followers(b).size() - store.followers(a).size());
        return list;
    }

    /** The sign-up suggestions: people as "user" rows, then communities as "grup" rows. */
    private Object firstSuggestions(Request r) {
        User me = r.me();
        List<Object> result = new ArrayList<>();
        for (User u : page(suggestions(r.store, me), 1)) {
            Map<String, Object> row = u.row(r.store, me);
            row.put("tipe_data", "user");
            row.put("avatar", u.avatar);
            row.put("avatar_size", Json.obj("96x96", u.avatar));
            row.put("description", u.bio);
            row.remove("verified_data");
            if (u.verified) {
                row.put("verified_data", Json.obj("image_filename", "", "image_extension", ""));
            }
            result.add(row);
        }
        result.addAll(CommunityApi.firstUse(r, me, PAGE));
        return Json.status(200, "success", "result", result);
    }

    // ---- muting

    /** method list (also the default), mute or unmute target_id. */
    private Object mute(Request r) {
        User me = r.me();
        String method = r.str("method");
        if (method.equals("mute") || method.equals("unmute")) {
            User target = r.store.findUser(r.param("target_id"));
            if (target == null || target == me) {
                return Json.status(404, "User not found");
            }
            if (method.equals("mute")) {
                Store.set(r.store.mutes, me).add(target.id);
            } else {
                Store.set(r.store.mutes, me).remove(target.id);
            }
            return Json.status(200, "success");
        }
        List<Object> rows = rows(r, page(r.store.ids(Store.set(r.store.mutes, me)), r.page()));
        return Json.status(rows.isEmpty() ? 204 : 200, "success", "user_detail", rows);
    }

    // ---- notifications

    /**
     * Newest first, PAGE at a time; next_id gives the older ones below that id. filter is a comma
     * list of categories (see Note.category); "activities" or empty means all.
     */
    private Object notifications(Request r) {
        User me = r.me();
        String filter = r.str("filter");
        int nextId = r.intParam("next_id", 0);
        List<Object> result = new ArrayList<>();
        for (Note note : r.store.notesOf(me)) {
            if (result.size() == PAGE) {
                break;
            }
            boolean shown = filter.isEmpty() || filter.contains("activities")
                    || ("," + filter + ",").contains("," + note.category + ",");
            if (shown && (nextId <= 0 || note.id < nextId)) {
                result.add(note.json(r.store, me));
            }
        }
        return Json.status(200, "success", "result", result);
    }

    /** The people of one notification, PAGE at a time. */
    private Object notificationDetail(Request r) {
        User me = r.me();
        for (Note note : r.store.notesOf(me)) {
            if (String.valueOf(note.id).equals(r.str("notification_id"))) {
                List<User> users = new ArrayList<>();
                for (int id : note.actors) {
                    if (r.store.user(id) != null) {
                        users.add(r.store.user(id));
                    }
                }
                return Json.status(200, "success", "user_list", rows(r, page(users, r.page())),
                        "anonymous_user_count", 0);
            }
        }
        return Json.status(404, "Notification not found");
    }

    /**
     * The viewer's own activity (v6, signed as "activities"): what they did that notified others,
     * newest first, one row per kind and post with the people notified as its targets. filter is
     * a comma list of categories ("all" or empty for every one).
     */
    private Object activities(Request r) {
        List<List<Note>> all = ownActivities(r.store, r.me(), r.str("filter"));
        List<Object> rows = new ArrayList<>();
        for (List<Note> group : page(all, r.page())) {
            List<Object> targets = new ArrayList<>();
            for (User u : targets(r.store, group)) {
                targets.add(Json.obj("username", u.username, "name", u.displayName(), "bio", u.bio,
                        "avatar", User.images(u.avatar), "verified", u.verifiedJson()));
            }
            Note first = group.get(0);
            User target = r.store.user(first.userId);
            int others = targets.size() - 1;
            rows.add(Json.obj("id", first.id, "updated_at", first.created, "message", first.message,
                    "filter", first.category, "icon", User.images(target.avatar),
                    "object_list", Collections.singletonList(Json.obj("type", "user", "name", target.username)),
                    "other_target", others, "other_target_str", others > 0 ? "+" + others : "",
                    "target_list", targets, "post_detail", first.post));
        }
        return rows.isEmpty() ? Json.status(204, "No activity") : Json.status(200, "success", "results", rows);
    }

    /** The people one own activity row notified ({mode} target_list), PAGE at a time. */
    private Object activityTargets(Request r) {
        for (List<Note> group : ownActivities(r.store, r.me(), "")) {
            if (String.valueOf(group.get(0).id).equals(r.param("id_activities"))) {
                List<Object> rows = rows(r, page(targets(r.store, group), r.page()));
                return rows.isEmpty() ? Json.status(204, "No more people")
                        : Json.status(200, "success", "type", "user", "results", rows);
            }
        }
        return Json.status(404, "Activity not found");
    }

    /** The notes the user caused, newest first, grouped by kind and post, of the filter's categories. */
    private static List<List<Note>> ownActivities(Store store, User me, String filter) {
        Map<String, List<Note>> groups = new java.util.LinkedHashMap<>();
        for (int i = store.notes.size() - 1; i >= 0; i--) {
            Note note = store.notes.get(i);
            boolean shown = filter.isEmpty() || filter.contains("all")
                    || ("," + filter + ",").contains("," + note.category + ",");
            if (note.actors.contains(me.id) && shown) {
                groups.computeIfAbsent(note.name + "/" + note.post.get("id"), k -> new ArrayList<>()).add(note);
            }
        }
        return new ArrayList<>(groups.values());
    }

    private static List<User> targets(Store store, List<Note> group) {
        List<User> users = new ArrayList<>();
        for (Note note : group) {
            if (store.user(note.userId) != null && !users.contains(store.user(note.userId))) {
                users.add(store.user(note.userId));
            }
        }
        return users;
    }

    // ---- helpers

    /** Page p (from 1) of a list. */
    static <T> List<T> page(List<T> all, int p) {
        int from = Math.min(all.size(), (p - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** The list rows of users as the request's viewer sees them. */
    static List<Object> rows(Request r, List<User> users) {
        User viewer = r.viewer();
        List<Object> rows = new ArrayList<>();
        for (User u : users) {
            rows.add(u.row(r.store, viewer));
        }
        return rows;
    }
}
