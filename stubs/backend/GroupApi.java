package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: running a group (api.interfaces.GroupAPI and the group calls of the Retrofit 2
 * interface): making and editing it with its settings, joining (open groups at once, the others
 * as a request, private ones also with the quick pass password), leaving, invitations and
 * requests, members and their search, admins, officers, bans, rooms, pinned posts, blocked
 * groups and a user's groups. Group blocking itself is ReportApi's.
 */
final class GroupApi implements Router.Api {

    /** Rows per page of members, requests, bans and groups. */
    static final int PAGE = 20;

    @Override
    public void register(Router router) {
        router.post("/group/create/{timestamp}/{seal}/{userkey}", this::create);
        router.post("/group/update/{timestamp}/{seal}/{userkey}/{group_id}", this::update);
        router.get("/group/profile/{timestamp}/{seal}/{userkey}/{group_name}", this::profile);
        router.post("/group/delete/{group_id}", r -> {
            Groups.Group g = owned(r, r.param("group_id"), true);
            Groups.of(r.store).groups.remove(g.id);
            for (java.util.Set<Integer> groups : TopicApi.of(r.store).groups.values()) {
                groups.remove(g.id);
            }
            return Json.status(200, "+" + g.name + " is deleted", "status_lang", "deleted", "timestamp", Store.now());
        });
        router.get("/group/following/{timestamp}/{seal}/{userkey}/{username}", this::following);
        router.get("/group/follow/{timestamp}/{seal}/{userkey}/{group_id}", this::join);
        router.get("/group/{action}/{timestamp}/{seal}/{userkey}/{group_id}", this::act);
        router.get("/group/{action}/{timestamp}/{seal}/{userkey}/{group_id}/{user_id}", r -> {
            Groups.Group g = group(r, r.param("group_id"));
            User me = r.me();
            String action = r.param("action");
            if ("0".equals(r.param("user_id")) && action.equals("accept")) {
                return acceptInvite(r, g, me);
            }
            return decide(r, g, action, r.param("user_id"));
        });
        router.get("/group/approve/{timestamp}/{seal}/{userkey}/{user_id}/{group_id}",
                r -> acceptInvite(r, group(r, r.param("group_id")), r.me()));
        router.get("/group/request/{timestamp}/{seal}/{userkey}/{group_id}", r -> {
            Groups.Group g = owned(r, r.param("group_id"), false);
            List<Object> rows = new ArrayList<>();
            for (User u : r.store.ids(g.pending)) {
                rows.add(Posts.flags(Communities.of(r.store).member(r.store, g, u, r.me())));
            }
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "request", rows, "timestamp", Store.now());
        });
        router.get("/group/member/{timestamp}/{seal}/{userkey}/{group_id}/{page}", this::members);
        router.get("/group/user/search/{timestamp}/{seal}/{userkey}/{group_id}/{username}", this::searchMembers);
        router.get("/group/media_list/{timestamp}/{seal}/{userkey}/{groupname}", r -> {
            Groups.Group g = group(r, r.param("groupname"));
            if (!Groups.canRead(g, r.viewer())) {
                return Json.status(403, "Only members can see the media of +" + g.name);
            }
            return media(r, Posts.of(r.store).visible(r.store, r.viewer(), Posts.of(r.store).ofGroup(g.id, -1)), null);
        });
        router.post("/group/invite/{timestamp}/{seal}/{userkey}", this::invite);
        router.post("/group/{action}/{timestamp}/{seal}/{userkey}", this::manage);
        router.post("/group/banned_user/{timestamp}/{seal}/{userkey}", r -> ban(r, true));
        router.post("/group/unbanned_user/{timestamp}/{seal}/{userkey}", r -> ban(r, false));
        router.get("/group/banned_user/{timestamp}/{seal}/{userkey}", r -> {
            Groups.Group g = owned(r, r.param("group_id"), false);
            List<User> all = r.store.ids(g.banned);
            int count = Math.max(1, r.intParam("count", PAGE));
            int from = Math.min(all.size(), (r.page() - 1) * count);
            List<Object> rows = UserApi.rows(r, all.subList(from, Math.min(all.size(), from + count)));
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "results", rows,
                    "group", Communities.of(r.store).brief(r.store, g, r.me()));
        });
        router.post("/group/set_officer", r -> officer(r, true));
        router.post("/group/unset_officer", r -> officer(r, false));
        router.post("/group/room/create/{timestamp}/{seal}/{userkey}", r -> room(r, true));
        router.post("/group/room/update/{timestamp}/{seal}/{userkey}", r -> room(r, false));
        router.post("/group/room/delete/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            int id = r.intParam("room_id", 0);
            for (Groups.Group g : Groups.of(r.store).groups.values()) {
                if (id > 0 && g.rooms.containsKey(id)) {
                    if (!Communities.isAdmin(g, me)) {
                        return Json.status(403, "Only admins of +" + g.name + " may delete its rooms");
                    }
                    g.rooms.remove(id);
                    Communities.of(r.store).extra(g).roomLocks.remove(id);
                    for (Post p : Posts.of(r.store).ofGroup(g.id, id)) {
                        p.roomId = 0;
                    }
                    return Json.status(200, "The room is deleted");
                }
            }
            return Json.status(404, "The room is not found");
        });
        router.get("/group/list_block/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            List<Groups.Group> blocked = new ArrayList<>();
            for (String id : ReportApi.blockedGroups(r.store, me)) {
                Groups.Group g = Communities.find(r.store, id);
                if (g != null) {
                    blocked.add(g);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Groups.Group g : UserApi.page(blocked, r.page())) {
                rows.add(Communities.of(r.store).json(r.store, g, me));
            }
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "results", rows, "groups", rows);
        });
        router.get("/group/cek_quickpass/{quickpass_id}", r -> {
            r.me();
            Groups.Group g = byQuickPass(r.store, r.param("quickpass_id"));
            if (g == null) {
                return Json.status(404, "The quick pass is not known", "status_lang", "quickpass_not_found", "timestamp", Store.now());
            }
            Communities.Extra e = Communities.of(r.store).extra(g);
            return Json.status(200, "success", "status_lang", "success", "timestamp", Store.now(),
                    "data", Json.obj("group_id", g.id, "group_name", g.name, "is_password", !e.quickPassword.isEmpty(),
                            "quickpass_hint", e.quickHint));
        });
    }

    // ---- lookups

    /** The group named by an id or name; 404 (status 204 "group_not_found") when there is none. */
    static Groups.Group group(Request r, String idOrName) {
        Groups.Group g = Communities.find(r.store, idOrName);
        if (g == null) {
            throw Reply.json(200, Json.status(204, "The community is not found", "status_lang", "group_not_found"));
        }
        return g;
    }

    /** The group, for its owner (ownerOnly) or an admin; status 403 for anyone else. */
    static Groups.Group owned(Request r, String idOrName, boolean ownerOnly) {
        Groups.Group g = group(r, idOrName);
        User me = r.me();
        if (ownerOnly ? g.ownerId != me.id : !Communities.isAdmin(g, me)) {
            throw Reply.json(200, Json.status(403, "Only the " + (ownerOnly ? "owner" : "admins") + " of +" + g.name + " may do this"));
        }
        return g;
    }

    static Groups.Group byQuickPass(Store store, String code) {
        for (Groups.Group g : Groups.of(store).groups.values()) {
            if (code != null && !code.isEmpty() && code.equalsIgnoreCase(Communities.of(store).extra(g).quickPass)) {
                return g;
            }
        }
        return null;
    }

    // ---- making and editing

    private Object create(Request r) {
        User me = r.me();
        String name = r.str("group").trim();
        if (name.length() <= 3 || !name.matches("[\\p{L}\\p{N}_]+")) {
            return Json.status(400, "A community name has more than 3 letters, digits or _ and no spaces");
        }
        if (Communities.find(r.store, name) != null) {
            return Json.status(409, "+" + name + " is taken");
        }
        Groups.Group g = Groups.of(r.store).add(r.store, name, me);
        g.joinPolicy = 1;
        Communities.of(r.store).extra(g).quickPass = r.store.token().substring(0, 5).toUpperCase();
        settings(r, g);
        return Json.status(200, "+" + name + " is made", "group_detail", Communities.of(r.store).json(r.store, g, me));
    }

    private Object update(Request r) {
        Groups.Group g = owned(r, r.param("group_id"), false);
        String name = r.str("group").trim();
        if (!name.isEmpty() && !name.equalsIgnoreCase(g.name)) {
            if (Communities.find(r.store, name) != null) {
                return Json.status(409, "+" + name + " is taken");
            }
            g.name = name;
        }
        User owner = r.store.findUser(r.param("owner_id"));
        if (owner != null && g.ownerId == r.me().id && Groups.isMember(g, owner)) {
            g.ownerId = owner.id;
            g.admins.add(owner.id);
        }
        settings(r, g);
        return saved(r, g);
    }

    private Object saved(Request r, Groups.Group g) {
        Map<String, Object> answer = Json.status(200, "+" + g.name + " is saved", "timestamp", Store.now());
        answer.putAll(Communities.of(r.store).json(r.store, g, r.me()));
        answer.put("status", 200);
        return answer;
    }

    /** The settings a create or update request carries; absent ones stay. */
    private static void settings(Request r, Groups.Group g) {
        Communities.Extra e = Communities.of(r.store).extra(g);
        if (r.param("desc") != null) {
            g.description = r.str("desc");
        }
        if (r.param("join_policy") != null) {
            g.joinPolicy = r.intParam("join_policy", g.joinPolicy);
        }
        if (r.param("visibility_policy") != null) {
            g.visibility = "0".equals(r.str("visibility_policy")) ? 1 : 0;
        }
        if (r.param("post_policy") != null) {
            g.postPolicy = r.intParam("post_policy", g.postPolicy);
        }
        if (r.param("reshare_policy") != null) {
            g.resharePolicy = r.intParam("reshare_policy", g.resharePolicy);
        }
        if (r.param("invitation_policy") != null) {
            e.invitationPolicy = r.intParam("invitation_policy", e.invitationPolicy);
        }
        if (r.param("quickpass") != null) {
            e.quickPassword = r.str("quickpass").trim();
            e.quickHint = r.str("quickpass_hint").trim();
        }
        if (r.param("topic_id") != null) {
            TopicApi.Topics topics = TopicApi.of(r.store);
            for (int old : e.topics) {
                topics.groups.getOrDefault(old, new java.util.HashSet<>()).remove(g.id);
            }
            e.topics.clear();
            for (String id : r.str("topic_id").split(",")) {
                if (id.trim().matches("\\d{1,9}") && topics.labels.containsKey(Integer.parseInt(id.trim()))) {
                    e.topics.add(Integer.parseInt(id.trim()));
                    topics.groups.computeIfAbsent(Integer.parseInt(id.trim()), k -> new java.util.LinkedHashSet<>()).add(g.id);
                }
            }
        }
        Posts.Spot spot = Posts.of(r.store).spots.get(r.intParam("spot_id", 0));
        String spotName = r.param("name_spot_id") != null ? r.str("name_spot_id") : r.str("spot_name");
        if (spot == null && !spotName.trim().isEmpty()) {
            double lat = PostApi.number(r.param("lat_spot_id") != null ? r.str("lat_spot_id") : r.str("lat"));
            double lng = PostApi.number(r.param("long_spot_id") != null ? r.str("long_spot_id") : r.str("long"));
            spot = PostApi.spot(r.store, spotName.trim(), r.str("spot_addr").trim(), lat, lng, 0);
        }
        if (spot != null) {
            e.spotId = spot.id;
        }
        String avatar = r.saveUpload("avatar");
        if (avatar != null) {
            g.avatar = avatar;
        }
        String header = r.saveUpload("header_image");
        if (header != null) {
            e.header = header;
        }
    }

    // ---- reading

    private Object profile(Request r) {
        Groups.Group g = group(r, r.param("group_name"));
        User viewer = r.viewer();
        if (viewer != null) {
            Communities.of(r.store).visits.computeIfAbsent(viewer.id, k -> new java.util.HashMap<>()).put(g.id, Store.now());
        }
        return Json.status(200, "success", "status_lang", "success", "result", Communities.of(r.store).json(r.store, g, viewer));
    }

    /**
     * A user's groups: "groups" all they are in, "own_groups" those they own, sorted by
     * sort_by (alphabet, last_activity, last_visit; else the order joined), page by page.
     */
    private Object following(Request r) {
        User user = r.store.findUser(r.param("username"));
        User viewer = r.viewer();
        if (user == null) {
            return Json.status(404, "User not found");
        }
        List<Groups.Group> mine = Communities.listedOf(r.store, user, viewer);
        sort(r, mine, r.str("sort_by"), viewer);
        int count = r.intParam("count", PAGE) > 0 ? r.intParam("count", PAGE) : PAGE;
        int from = Math.min(mine.size(), (r.page() - 1) * count);
        List<Groups.Group> page = mine.subList(from, Math.min(mine.size(), from + count));
        List<Groups.Group> own = new ArrayList<>();
        for (Groups.Group g : mine) {
            if (g.ownerId == user.id && r.page() == 1) {
                own.add(g);
            }
        }
        Communities c = Communities.of(r.store);
        List<Object> rows = new ArrayList<>();
        for (Groups.Group g : page) {
            rows.add(c.json(r.store, g, viewer));
        }
        List<Object> owned = new ArrayList<>();
        for (Groups.Group g : own) {
            owned.add(c.json(r.store, g, viewer));
        }
        return Json.status(rows.isEmpty() ? 204 : 200, rows.isEmpty() ? "There is no community" : "success",
                "status_lang", "success", "timestamp", Store.now(), "username", user.username, "groups", rows, "own_groups", owned);
    }

    /** Sorts groups in place by alphabet, last_activity (newest post) or last_visit (the viewer's). */
    static void sort(Request r, List<Groups.Group> groups, String by, User viewer) {
        if (by.equals("alphabet")) {
            groups.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        } else if (by.equals("last_activity")) {
            groups.sort((a, b) -> newest(r.store, b) - newest(r.store, a));
        } else if (by.equals("last_visit") && viewer != null) {
            Map<Integer, Long> seen = Communities.of(r.store).visits.getOrDefault(viewer.id, new java.util.HashMap<>());
            groups.sort((a, b) -> Long.compare(seen.getOrDefault(b.id, 0L), seen.getOrDefault(a.id, 0L)));
        }
    }

    private static int newest(Store store, Groups.Group g) {
        int newest = 0;
        for (Post p : Posts.of(store).ofGroup(g.id, -1)) {
            newest = Math.max(newest, p.id);
        }
        return newest;
    }

    /** Members page by page (page from the path), owner and admins first; senggolan_id marks who joined it. */
    private Object members(Request r) {
        Groups.Group g = group(r, r.param("group_id"));
        User viewer = r.me();
        if (!Groups.canRead(g, viewer)) {
            return Json.status(403, "Only members can see who is in +" + g.name);
        }
        List<User> all = ordered(r.store, g);
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE);
        List<Object> rows = new ArrayList<>();
        Senggolans.Event event = Senggolans.of(r.store).events.get(r.intParam("senggolan_id", 0));
        for (User u : all.subList(from, Math.min(all.size(), from + PAGE))) {
            Map<String, Object> row = Communities.of(r.store).member(r.store, g, u, viewer);
            if (event != null) {
                row.put("is_join", event.peserta.contains(u.id) ? 1 : 0);
                row.put("is_invite", event.invited.contains(u.id) ? 1 : 0);
            }
            rows.add(row);
        }
        return Json.status(rows.isEmpty() ? 204 : 200, "success", "status_lang", "success", "timestamp", Store.now(),
                "members", rows, "group", Communities.of(r.store).brief(r.store, g, viewer));
    }

    static List<User> ordered(Store store, Groups.Group g) {
        List<Integer> ids = new ArrayList<>(g.members);
        ids.sort((a, b) -> rank(g, a) - rank(g, b));
        return store.ids(new java.util.LinkedHashSet<>(ids));
    }

    private static int rank(Groups.Group g, int id) {
        return g.ownerId == id ? 0 : g.admins.contains(id) ? 1 : 2;
    }

    /** Members whose username or name holds the keyword (the path), page by page. */
    private Object searchMembers(Request r) {
        Groups.Group g = group(r, r.param("group_id"));
        User viewer = r.me();
        List<User> found = UserApi.matching(ordered(r.store, g), r.str("username").replaceFirst("^@", ""));
        List<Object> rows = new ArrayList<>();
        Senggolans.Event event = Senggolans.of(r.store).events.get(r.intParam("senggolan_id", 0));
        for (User u : UserApi.page(found, r.page())) {
            Map<String, Object> row = Communities.of(r.store).member(r.store, g, u, viewer);
            if (event != null) {
                row.put("is_join", event.peserta.contains(u.id) ? 1 : 0);
                row.put("is_invite", event.invited.contains(u.id) ? 1 : 0);
            }
            rows.add(row);
        }
        return Json.status(rows.isEmpty() ? 204 : 200, "success", "status_lang", "success", "keyword", r.str("username"),
                "next_id", 0, "total", found.size(), "user", rows, "timestamp", Store.now());
    }

    /**
     * Images, audio and documents of a list of posts (type 1 images, 2 audio, 3 documents; none
     * all), below file id next_id, as the media screens read a user's media.
     */
    static Object media(Request r, List<Post> list, Map<String, Object> extra) {
        Posts posts = Posts.of(r.store);
        String type = r.str("type");
        int nextId = r.intParam("next_id", 0);
        List<Object> images = new ArrayList<>();
        List<Object> audios = new ArrayList<>();
        List<Object> files = new ArrayList<>();
        for (Post p : list) {
            if (p.plainReshare()) {
                continue;
            }
            Map<String, Object> json = posts.json(r, p);
            Map<?, ?> media = (Map<?, ?>) json.get("media");
            mediaItems(images, (List<?>) media.get("image"), json, nextId, type.isEmpty() || type.equals("1"));
            mediaItems(audios, (List<?>) media.get("audio"), json, nextId, type.isEmpty() || type.equals("2"));
            mediaItems(files, (List<?>) media.get("file"), json, nextId, type.isEmpty() || type.equals("3"));
        }
        Map<String, Object> answer = Json.status(images.isEmpty() && audios.isEmpty() && files.isEmpty() ? 204 : 200,
                "success", "images", images, "audios", audios, "files", files, "results", images);
        if (extra != null) {
            answer.putAll(extra);
        }
        return answer;
    }

    private static void mediaItems(List<Object> into, List<?> items, Map<String, Object> post, int nextId, boolean wanted) {
        for (Object o : items) {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = new java.util.LinkedHashMap<>((Map<String, Object>) o);
            if (wanted && (nextId <= 0 || (Integer) item.get("file_id") < nextId) && into.size() < UserApi.PAGE) {
                item.put("post_id", post.get("id"));
                item.put("post", post);
                into.add(item);
            }
        }
    }

    // ---- joining

    /**
     * Joins group_id, or the group of quickpass_id (with its password in quickpass): at once
     * (200) when it is open, by invitation or by the quick pass; else as a request (202). With a
     * quick pass, a wrong password answers 409 "wrong_quickpass" unless force_req_join=1 asks
     * for a request, and a member 409 "is_following". 401 "is_banned" for a banned user.
     */
    private Object join(Request r) {
        User me = r.me();
        Store store = r.store;
        boolean byPass = r.param("quickpass_id") != null && !r.str("quickpass_id").isEmpty();
        Groups.Group g = byPass ? byQuickPass(store, r.str("quickpass_id")) : Communities.find(store, r.param("group_id"));
        if (g == null) {
            return Json.status(204, "The community is not found", "status_lang", "group_not_found", "timestamp", Store.now());
        }
        if (g.banned.contains(me.id)) {
            return Json.status(401, "You are banned from +" + g.name, "status_lang", "is_banned", "timestamp", Store.now());
        }
        Communities.Extra e = Communities.of(store).extra(g);
        boolean passOk = byPass && (e.quickPassword.isEmpty() || e.quickPassword.equals(r.str("quickpass")));
        if (byPass && Groups.isMember(g, me)) {
            return Json.status(409, "You are already in +" + g.name, "status_lang", "is_following", "timestamp", Store.now());
        }
        if (byPass && !passOk && !"1".equals(r.str("force_req_join"))) {
            return Json.status(409, "The password is wrong", "status_lang", "wrong_quickpass", "timestamp", Store.now());
        }
        int status;
        if (Groups.isMember(g, me)) {
            status = 200;
        } else if (g.joinPolicy == 1 && g.visibility == 0 || g.invited.contains(me.id) || passOk) {
            g.members.add(me.id);
            g.pending.remove(me.id);
            g.invited.remove(me.id);
            status = 200;
            User owner = store.user(g.ownerId);
            Communities.notify(store, owner, me, g, 44, "group_join", "@" + me.username + " joined +" + g.name);
        } else {
            g.pending.add(me.id);
            status = 202;
            for (User admin : store.ids(g.admins)) {
                Communities.notify(store, admin, me, g, 24, "group_join_request", "@" + me.username + " asks to join +" + g.name);
            }
        }
        ReportApi.blockedGroups(store, me).remove(String.valueOf(g.id));
        Communities c = Communities.of(store);
        return Json.status(status, status == 200 ? "You joined +" + g.name : "Your request to join +" + g.name + " is sent",
                "status_lang", status == 200 ? "joined" : "pending", "timestamp", Store.now(),
                "group", c.brief(store, g, me), "result", c.json(store, g, me));
    }

    /** follow (join), unfollow (leave), cancel (a request), unblock, accept / reject (user_ids). */
    private Object act(Request r) {
        String action = r.param("action");
        if (action.equals("accept") || action.equals("reject")) {
            Groups.Group g = group(r, r.param("group_id"));
            Object answer = Json.status(400, "Nobody to " + action);
            for (String id : r.str("user_ids").split(",")) {
                Object one = id.trim().isEmpty() ? answer : decide(r, g, action, id.trim());
                answer = Integer.valueOf(200).equals(((Map<?, ?>) answer).get("status")) ? answer : one;
            }
            return answer;
        }
        User me = r.me();
        Groups.Group g = Communities.find(r.store, r.param("group_id"));
        if (action.equals("unblock")) {
            boolean was = ReportApi.blockedGroups(r.store, me).remove(r.param("group_id"));
            return Json.status(was ? 200 : 404, was ? "The community is unblocked" : "The community is not blocked");
        }
        if (g == null) {
            return Json.status(204, "The community is not found", "status_lang", "group_not_found");
        }
        if (action.equals("unfollow")) {
            if (g.ownerId == me.id) {
                return Json.status(403, "The owner cannot leave +" + g.name);
            }
            boolean was = g.members.remove(me.id);
            g.admins.remove(me.id);
            Communities.of(r.store).extra(g).officers.remove(me.id);
            return Json.status(was ? 200 : 404, was ? "You left +" + g.name : "You are not in +" + g.name, "status_lang", "left");
        }
        if (action.equals("cancel")) {
            boolean was = g.pending.remove(me.id);
            return Json.status(was ? 200 : 404, was ? "Your request is cancelled" : "There is no request", "status_lang", "cancelled");
        }
        return Json.status(404, "No such community action: " + action);
    }

    /** An admin accepts or rejects one join request (reject also drops an invitation). */
    private Object decide(Request r, Groups.Group g, String action, String userId) {
        User me = r.me();
        User u = r.store.findUser(userId);
        if (!Communities.isAdmin(g, me)) {
            return Json.status(403, "Only admins of +" + g.name + " may do this");
        }
        if (u == null || !(g.pending.contains(u.id) || g.invited.contains(u.id))) {
            return Json.status(404, "There is no request of this user");
        }
        boolean accept = action.equals("accept") || action.equals("approve");
        g.pending.remove(u.id);
        if (accept) {
            g.members.add(u.id);
            g.invited.remove(u.id);
            Communities.notify(r.store, u, me, g, 33, "group_request_accepted", "You are now a member of +" + g.name);
        } else {
            Communities.notify(r.store, u, me, g, 34, "group_request_rejected", "Your request to join +" + g.name + " was declined");
        }
        return Json.status(200, accept ? "@" + u.username + " is a member now" : "The request is declined",
                "status_lang", accept ? "accepted" : "rejected");
    }

    /** The invited user takes the invitation. */
    private Object acceptInvite(Request r, Groups.Group g, User me) {
        if (!g.invited.remove(me.id) && !Groups.isMember(g, me)) {
            return Json.status(404, "There is no invitation to +" + g.name);
        }
        if (g.banned.contains(me.id)) {
            return Json.status(401, "You are banned from +" + g.name, "status_lang", "is_banned");
        }
        g.members.add(me.id);
        g.pending.remove(me.id);
        return Json.status(200, "You joined +" + g.name, "status_lang", "joined", "group", Communities.of(r.store).brief(r.store, g, me));
    }

    /** Invites user_id (comma separated) to group_id: members may when the invitation policy allows. */
    private Object invite(Request r) {
        User me = r.me();
        Groups.Group g = group(r, r.param("group_id"));
        Communities.Extra e = Communities.of(r.store).extra(g);
        if (!Groups.isMember(g, me) || (e.invitationPolicy != 0 && !Communities.isAdmin(g, me))) {
            return Json.status(403, "You may not invite people to +" + g.name, "status_lang", "not_allowed", "timestamp", Store.now());
        }
        int invited = 0;
        for (String id : r.str("user_id").split(",")) {
            User u = r.store.findUser(id.trim());
            if (u != null && !Groups.isMember(g, u) && !g.banned.contains(u.id) && !r.store.blocked(u, me)) {
                g.invited.add(u.id);
                invited++;
                Communities.notify(r.store, u, me, g, 25, "group_invite", "@" + me.username + " invites you to +" + g.name);
            }
        }
        return Json.status(invited > 0 ? 200 : 400, invited > 0 ? "Invitations are sent" : "Nobody could be invited",
                "status_lang", invited > 0 ? "invited" : "not_invited", "timestamp", Store.now());
    }

    // ---- managing

    /** set_sticky / unset_sticky (a post, with its colours) and set_admin / unset_admin (a member). */
    private Object manage(Request r) {
        String action = r.param("action");
        User me = r.me();
        Groups.Group g = group(r, r.param("group_id"));
        if (!Communities.isAdmin(g, me)) {
            return Json.status(403, "Only admins of +" + g.name + " may do this");
        }
        if (action.equals("set_sticky") || action.equals("unset_sticky")) {
            Post p = Posts.of(r.store).post(r.param("post_id"));
            if (p == null || p.groupId != g.id) {
                return Json.status(404, "The post is not in +" + g.name);
            }
            boolean set = action.equals("set_sticky");
            Communities.Extra e = Communities.of(r.store).extra(g);
            g.sticky.remove(p.id);
            e.stickyColors.remove(p.id);
            if (set) {
                g.sticky.add(p.id);
                e.stickyColors.put(p.id, new String[] {r.str("text_color"), r.str("bg_color")});
                for (int id : g.members) {
                    if (id != me.id && "1".equals(r.str("public"))) {
                        Note note = r.store.notify(r.store.user(id), me, 48, "group_sticky", "groups", "@" + me.username + " pinned a post in +" + g.name);
                        if (note != null) {
                            note.tapAction = "post_detail";
                            note.post = Json.obj("id", p.id, "text", p.text);
                        }
                    }
                }
            }
            return Json.status(200, set ? "The post is pinned" : "The post is unpinned", "status_lang", action, "timestamp", Store.now(),
                    "post", Json.obj("post_id", p.id, "group", Json.obj("group_id", g.id), "action", Json.obj("is_bulletin", set),
                            "sticky_color", Json.obj("text_color", r.str("text_color"), "bg_color", r.str("bg_color"))));
        }
        if (action.equals("set_admin") || action.equals("unset_admin")) {
            User u = r.store.findUser(r.param("user_id"));
            if (u == null || !Groups.isMember(g, u) || u.id == g.ownerId) {
                return Json.status(404, "This member cannot be changed");
            }
            if (action.equals("set_admin")) {
                g.admins.add(u.id);
                Communities.notify(r.store, u, me, g, 36, "group_set_admin", "@" + me.username + " made you an admin of +" + g.name);
            } else {
                g.admins.remove(u.id);
            }
            return Json.status(200, "@" + u.username + (action.equals("set_admin") ? " is an admin now" : " is no longer an admin"),
                    "status_lang", action);
        }
        return Json.status(404, "No such community action: " + action);
    }

    /** Gives a member an officer label, or takes it away. */
    private Object officer(Request r, boolean set) {
        Groups.Group g = owned(r, r.param("group_id"), false);
        User u = r.store.findUser(r.param("user_id"));
        if (u == null || !Groups.isMember(g, u)) {
            return Json.status(404, "@" + r.str("user_id") + " is not a member");
        }
        Communities.Extra e = Communities.of(r.store).extra(g);
        if (set && r.str("officer_label").trim().isEmpty()) {
            return Json.status(400, "An officer needs a label");
        }
        if (set) {
            e.officers.put(u.id, r.str("officer_label").trim());
        } else if (e.officers.remove(u.id) == null) {
            return Json.status(404, "@" + u.username + " is not an officer");
        }
        return Json.status(200, set ? "@" + u.username + " is " + e.officers.get(u.id) + " now" : "@" + u.username + " is no longer an officer",
                "status_lang", set ? "set_officer" : "unset_officer");
    }

    /** Bans a member (delete_post=1 also deletes their posts in the group) or lifts a ban. */
    private Object ban(Request r, boolean ban) {
        Groups.Group g = owned(r, r.param("group_id"), false);
        User u = r.store.findUser(r.param("user_id"));
        if (u == null || u.id == g.ownerId) {
            return Json.status(404, "This user cannot be banned");
        }
        if (ban) {
            g.banned.add(u.id);
            g.members.remove(u.id);
            g.admins.remove(u.id);
            g.pending.remove(u.id);
            g.invited.remove(u.id);
            Communities.of(r.store).extra(g).officers.remove(u.id);
            if (r.intParam("delete_post", 0) == 1) {
                for (Post p : Posts.of(r.store).ofGroup(g.id, -1)) {
                    p.deleted |= p.authorId == u.id;
                }
            }
        } else if (!g.banned.remove(u.id)) {
            return Json.status(404, "@" + u.username + " is not banned");
        }
        return Json.status(200, "@" + u.username + (ban ? " is banned" : " may join again"), "status_lang", ban ? "banned" : "unbanned");
    }

    /** Makes or renames a room (group_id, room_name), with an optional password and hint. */
    private Object room(Request r, boolean make) {
        Groups.Group g = owned(r, r.param("group_id"), false);
        String name = r.str("room_name").trim();
        if (name.isEmpty()) {
            return Json.status(400, "A room needs a name");
        }
        int id = make ? r.store.nextId("room") : r.intParam("room_id", 0);
        if (!make && (id == 0 || !g.rooms.containsKey(id))) {
            return Json.status(404, "The room is not found");
        }
        g.rooms.put(id, name);
        Map<Integer, String[]> locks = Communities.of(r.store).extra(g).roomLocks;
        String password = r.str("password").trim();
        if (password.isEmpty()) {
            locks.remove(id);
        } else {
            locks.put(id, new String[] {password, r.str("hint").trim()});
        }
        return Json.status(200, make ? "The room is made" : "The room is saved", "room_id", id, "result",
                Json.obj("id", id, "room_id", id, "group_id", g.id, "room_name", name, "password", password, "hint", r.str("hint").trim()));
    }
}
