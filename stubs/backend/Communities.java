package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: what the group ("komunitas") endpoints keep of a group beyond
 * {@link Groups.Group} (header, topics, place, quick pass, officers, room passwords), the groups
 * each user skipped among the suggestions, and the JSON of a group as the profile, list and
 * member screens read it. Policies are sent as the app reads them: visibility_policy 1 public,
 * 0 private; join_policy 1 anyone joins, 0 or 2 requests wait for an admin; post_policy 0
 * members, 1 admins, 2 admins and officers.
 */
public final class Communities {

    /** The rest of one group. */
    public static final class Extra {
        public String header = "";
        public final List<Integer> topics = new ArrayList<>();
        public int spotId;
        public int invitationPolicy;
        /** The quick pass code (made with the group), its password ("" none) and hint. */
        public String quickPass = "";
        public String quickPassword = "";
        public String quickHint = "";
        /** Officer labels by user id. */
        public final Map<Integer, String> officers = new LinkedHashMap<>();
        /** Password and hint of each room that has one. */
        public final Map<Integer, String[]> roomLocks = new HashMap<>();
        /** Who opened each locked room with its password, by room id. */
        public final Map<Integer, Set<Integer>> roomMembers = new HashMap<>();
        /** The text and background colour each pinned post is shown in. */
        public final Map<Integer, String[]> stickyColors = new HashMap<>();
    }

    final Map<Integer, Extra> extras = new HashMap<>();
    /** The groups each user skipped among the suggestions, by user id. */
    final Map<Integer, Set<Integer>> skipped = new HashMap<>();
    /** When each user last opened each group's profile: user id to group id to time. */
    final Map<Integer, Map<Integer, Long>> visits = new HashMap<>();

    public static Communities of(Store store) {
        return store.part(Communities.class, Communities::new);
    }

    /** The stage ("panggung") group; a run makes its admins by adding to its admins. */
    public static Groups.Group stage(Store store) {
        return PanggungApi.stage(store);
    }

    public Extra extra(Groups.Group g) {
        return extras.computeIfAbsent(g.id, k -> new Extra());
    }

    Set<Integer> skipped(User u) {
        return skipped.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
    }

    /** The group by id or name, or null for a missing or deleted one. */
    static Groups.Group find(Store store, String idOrName) {
        return Groups.of(store).find(idOrName);
    }

    static boolean isAdmin(Groups.Group g, User u) {
        return g != null && u != null && g.admins.contains(u.id);
    }

    /** Whether the user blocked the group (ReportApi) or the group banned the user. */
    static boolean blocked(Store store, Groups.Group g, User u) {
        return u != null && (g.banned.contains(u.id) || ReportApi.blockedGroups(store, u).contains(String.valueOf(g.id)));
    }

    /** A group the user may see in lists: not deleted, not blocked, open or joined. */
    static boolean listed(Store store, Groups.Group g, User u) {
        return g != null && !blocked(store, g, u) && (g.visibility == 0 || Groups.isMember(g, u));
    }

    /** The groups of user that the viewer's list of them shows: the listed ones, or all of one's own. */
    static List<Groups.Group> listedOf(Store store, User user, User viewer) {
        List<Groups.Group> list = new ArrayList<>();
        for (Groups.Group g : Groups.of(store).memberOf(user)) {
            if (listed(store, g, viewer) || user == viewer) {
                list.add(g);
            }
        }
        return list;
    }

    /** Members post when post_policy is 0, officers too when it is 2, admins always. */
    static boolean mayPost(Store store, Groups.Group g, User u) {
        boolean officer = u != null && of(store).extra(g).officers.containsKey(u.id);
        return u != null && (g.admins.contains(u.id) || Groups.isMember(g, u) && (g.postPolicy == 0 || (g.postPolicy == 2 && officer)));
    }

    // ---- JSON

    /** The viewer's standing in the group, as the profile and list screens read it. */
    Map<String, Object> action(Store store, Groups.Group g, User viewer) {
        Map<String, Object> action = Groups.action(g, viewer);
        int id = viewer == null ? 0 : viewer.id;
        boolean officer = extra(g).officers.containsKey(id);
        action.put("is_block", blocked(store, g, viewer));
        action.put("is_officer", officer);
        action.put("is_allowed_post", mayPost(store, g, viewer));
        action.put("is_password", !extra(g).quickPassword.isEmpty());
        action.put("is_unread_senggolan", false);
        return action;
    }

    /** The rooms with their post counts; passwords and hints only for admins. */
    List<Object> rooms(Store store, Groups.Group g, User viewer) {
        List<Object> rooms = new ArrayList<>();
        for (Map.Entry<Integer, String> room : g.rooms.entrySet()) {
            String[] lock = extra(g).roomLocks.get(room.getKey());
            boolean admin = isAdmin(g, viewer);
            rooms.add(Json.obj("room_id", room.getKey(), "room_name", room.getValue(),
                    "post_count", Posts.of(store).ofGroup(g.id, room.getKey()).size(), "is_private", lock != null,
                    "is_room_member", inRoom(g, room.getKey(), viewer), "password", lock != null && admin ? lock[0] : "",
                    "hint", lock != null ? lock[1] : ""));
        }
        return rooms;
    }

    /** Whether the viewer reads the room: any reader of the group an open one, admins and those who gave its password a locked one. */
    boolean inRoom(Groups.Group g, int room, User viewer) {
        return Groups.canRead(g, viewer) && (!extra(g).roomLocks.containsKey(room) || viewer != null && (isAdmin(g, viewer)
                || extra(g).roomMembers.getOrDefault(room, new LinkedHashSet<>()).contains(viewer.id)));
    }

    /** The owner, admins and officers as the profile lists them ("group_admin"). */
    List<Object> staff(Store store, Groups.Group g, User viewer) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (g.ownerId > 0) {
            ids.add(g.ownerId);
        }
        ids.addAll(g.admins);
        ids.addAll(extra(g).officers.keySet());
        List<Object> rows = new ArrayList<>();
        for (User u : store.ids(ids)) {
            rows.add(Json.obj("id", u.id, "username", u.username, "name", u.displayName(), "bio", u.bio,
                    "avatar", User.images(u.avatar), "action", store.relation(viewer, u), "is_private", u.isPrivate,
                    "is_admin", g.admins.contains(u.id), "is_owner", g.ownerId == u.id,
                    "user_label", extra(g).officers.getOrDefault(u.id, ""), "verified", u.verifiedJson()));
        }
        return rows;
    }

    /**
     * A group as the profile (PojoDetailProfileKomunitas), the lists (PojoKomunitasDetail,
     * objects.Group.setJsonV3) and the sign-up suggestions read it.
     */
    public Map<String, Object> json(Store store, Groups.Group g, User viewer) {
        Extra e = extra(g);
        Map<String, Object> row = Groups.of(store).row(store, g, viewer);
        List<Object> topics = new ArrayList<>();
        TopicApi.Topics known = TopicApi.of(store);
        for (int t : e.topics) {
            topics.add(Json.obj("id", t, "label", known.labels.getOrDefault(t, "")));
        }
        Posts posts = Posts.of(store);
        Posts.Spot spot = posts.spots.get(e.spotId);
        int media = 0;
        for (Post p : posts.ofGroup(g.id, -1)) {
            media += posts.shown(p).allMedia().size();
        }
        int friends = 0;
        for (int id : g.members) {
            friends += store.follows(viewer, store.user(id)) ? 1 : 0;
        }
        int events = Senggolans.of(store).ofGroup(store, g.id, false).size();
        Map<String, Object> action = action(store, g, viewer);
        Map<String, Object> policy = Groups.policy(g);
        policy.put("invitation_policy", e.invitationPolicy);
        policy.put("invitation_policy_label", e.invitationPolicy == 0 ? "members" : "admins");
        boolean admin = isAdmin(g, viewer);
        row.putAll(Json.obj("header", User.images(e.header), "header_image", e.header, "action", action,
                "policy", policy, "reshare_policy", g.resharePolicy, "room_list", rooms(store, g, viewer),
                "topic", topics.isEmpty() ? null : topics.get(0), "topics", topics,
                "group_admin", staff(store, g, viewer), "location", posts.spotJson(spot), "spots", posts.spotJson(spot),
                "quickpass", Json.obj("id", e.quickPass, "is_password", !e.quickPassword.isEmpty(),
                        "hint", e.quickHint, "password", admin ? e.quickPassword : null),
                "group_requests", admin ? g.pending.size() : 0, "is_invited", g.invited.contains(viewer == null ? 0 : viewer.id) ? 1 : 0,
                "count_friend_joined", friends, "friend_joined_label", friends + " friends joined",
                "preset_id", 0, "preset_string", "",
                "statistic", Json.obj("user", g.members.size(), "post", posts.ofGroup(g.id, -1).size(),
                        "media", media, "senggolan", events, "events", events,
                        "event_upcomming", events, "bulletin_board", g.sticky.size(), "mutual_friends", friends)));
        return row;
    }

    /** The groups of a list as rows, leaving out the ones the viewer may not see. */
    List<Object> rows(Store store, List<Groups.Group> groups, User viewer) {
        List<Object> rows = new ArrayList<>();
        for (Groups.Group g : groups) {
            if (listed(store, g, viewer)) {
                rows.add(json(store, g, viewer));
            }
        }
        return rows;
    }

    /** A member as the member lists read it: the user row with the member's place in the group. */
    Map<String, Object> member(Store store, Groups.Group g, User u, User viewer) {
        Map<String, Object> row = u.row(store, viewer);
        String label = extra(g).officers.get(u.id);
        row.putAll(Json.obj("is_admin_group", g.admins.contains(u.id) ? 1 : 0, "is_owner_group", g.ownerId == u.id ? 1 : 0,
                "is_officer_group", label != null ? 1 : 0, "officer_label", label == null ? "" : label,
                "is_join", Groups.isMember(g, u) ? 1 : 0, "is_invite", g.invited.contains(u.id) ? 1 : 0,
                "is_banned", g.banned.contains(u.id)));
        return row;
    }

    /** The small "group" object of the member list and join answers. */
    Map<String, Object> brief(Store store, Groups.Group g, User viewer) {
        int id = viewer == null ? 0 : viewer.id;
        return Json.obj("id_group", g.id, "group_id", g.id, "name", g.name, "users_count", g.members.size(),
                "is_owner_group", g.ownerId == id ? 1 : 0, "is_admin_group", g.admins.contains(id) ? 1 : 0,
                "is_officer_group", extra(g).officers.containsKey(id) ? 1 : 0, "is_follow", Groups.isMember(g, viewer) ? 1 : 0,
                "action", Json.obj("is_pending", g.pending.contains(id) ? 1 : 0, "is_member", Groups.isMember(g, viewer) ? 1 : 0));
    }

    /** Tells a user about something done in a group (a tap opens the group; an invitation has a join button). */
    static void notify(Store store, User to, User actor, Groups.Group g, int code, String name, String message) {
        Note note = store.notify(to, actor, code, name, name.equals("group_invite") ? "invitations" : "groups", message);
        if (note != null) {
            note.tapAction = "group_detail";
            note.group = Json.obj("id", g.id, "name", g.name, "group_name", g.name, "avatar", User.images(g.avatar));
            if (name.equals("group_invite")) {
                note.interactive = Json.list(java.util.Collections.singletonList(Json.obj("label_lang", "join",
                        "label", "Join", "uri", "/group/follow/<timestamp>/<seal>/<user_key>/<group_id>", "method", "GET")));
            }
        }
    }
}
