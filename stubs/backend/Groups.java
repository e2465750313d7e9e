package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: the groups ("komunitas") posts can belong to, as the post, timeline and
 * search endpoints need them: who is a member, admin, pending, invited or banned, the rooms and
 * the pinned (sticky) posts. The groups endpoint group keeps its data here too and adds to it;
 * the posts of a group are keyed by its id ({@link Posts#ofGroup}).
 */
public final class Groups {

    /** One group. Room 0 is the main room. */
    public static final class Group {
        public final int id;
        public String name;
        public String description = "";
        public String avatar = "";
        public int ownerId;
        /** 0 anyone may read (sent as visibility_policy 1), 1 members only read (sent as 0). */
        public int visibility;
        public int joinPolicy;
        public int postPolicy;
        /** 0 forbids resharing its posts. */
        public int resharePolicy = 1;
        public final long created = Store.now();
        public final Set<Integer> members = new LinkedHashSet<>();
        public final Set<Integer> admins = new LinkedHashSet<>();
        public final Set<Integer> pending = new LinkedHashSet<>();
        public final Set<Integer> invited = new LinkedHashSet<>();
        public final Set<Integer> banned = new LinkedHashSet<>();
        public final Map<Integer, String> rooms = new LinkedHashMap<>();
        /** Pinned post ids, newest pin last. */
        public final Set<Integer> sticky = new LinkedHashSet<>();

        Group(int id, String name, int ownerId) {
            this.id = id;
            this.name = name;
            this.ownerId = ownerId;
            members.add(ownerId);
            admins.add(ownerId);
            rooms.put(0, "Main");
        }
    }

    public final Map<Integer, Group> groups = new LinkedHashMap<>();

    public static Groups of(Store store) {
        return store.part(Groups.class, Groups::new);
    }

    /** Makes a group owned (and administered) by owner. */
    public Group add(Store store, String name, User owner) {
        Group g = new Group(store.nextId("group"), name, owner.id);
        groups.put(g.id, g);
        return g;
    }

    /** A group by id, or else by name (the app sends either). */
    public Group find(String idOrName) {
        if (idOrName == null) {
            return null;
        }
        String s = idOrName.trim();
        if (s.matches("\\d{1,9}") && groups.containsKey(Integer.parseInt(s))) {
            return groups.get(Integer.parseInt(s));
        }
        for (Group g : groups.values()) {
            if (g.name.equalsIgnoreCase(s)) {
                return g;
            }
        }
        return null;
    }

    public static boolean isMember(Group g, User u) {
        return g != null && u != null && g.members.contains(u.id);
    }

    /** Members read every group; others only the open ones. */
    public static boolean canRead(Group g, User u) {
        return g != null && (g.visibility == 0 || isMember(g, u)) && (u == null || !g.banned.contains(u.id));
    }

    /** The groups a user is a member of, in the order made. */
    public List<Group> memberOf(User u) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (isMember(g, u)) {
                list.add(g);
            }
        }
        return list;
    }

    /** The viewer's standing in a group, the flags the app reads from "action". */
    static Map<String, Object> action(Group g, User viewer) {
        boolean member = isMember(g, viewer);
        int id = viewer == null ? 0 : viewer.id;
        return Json.obj("is_owner", g.ownerId == id, "is_member", member, "is_admin", g.admins.contains(id),
                "is_pending", g.pending.contains(id), "is_invited", g.invited.contains(id),
                "is_block", g.banned.contains(id), "is_follow", member,
                "is_allowed_post", member && (g.postPolicy == 0 || g.admins.contains(id)), "is_verified", false,
                "is_password", false);
    }

    static Map<String, Object> policy(Group g) {
        return Json.obj("join_policy", g.joinPolicy, "post_policy", g.postPolicy, "reshare_policy", g.resharePolicy,
                "visibility_policy", g.visibility == 0 ? 1 : 0, "invitation_policy", 0,
                "join_policy_label", g.joinPolicy == 1 ? "open" : "approval",
                "post_policy_label", g.postPolicy == 0 ? "members" : "admins",
                "reshare_policy_label", g.resharePolicy == 0 ? "no" : "yes",
                "visibility_policy_label", g.visibility == 0 ? "public" : "private", "invitation_policy_label", "members");
    }

    List<Object> roomList(Store store, Group g) {
        List<Object> rooms = new ArrayList<>();
        for (Map.Entry<Integer, String> room : g.rooms.entrySet()) {
            rooms.add(Json.obj("room_id", room.getKey(), "room_name", room.getValue(),
                    "post_count", Posts.of(store).ofGroup(g.id, room.getKey()).size()));
        }
        return rooms;
    }

    /** The "group" object of a post in room roomId of g. */
    public Map<String, Object> postJson(Store store, Group g, int roomId, User viewer) {
        return Json.obj("id", g.id, "name", g.name, "group_name", g.name, "room_id", roomId,
                "room_name", g.rooms.getOrDefault(roomId, ""), "group_size", g.visibility == 0 ? "public" : "private",
                "avatar", User.images(g.avatar), "background_image", "", "action", action(g, viewer),
                "policy", policy(g), "room_list", roomList(store, g), "statistic", Json.obj("user", g.members.size()));
    }

    /**
     * A group as lists and searches show it (nested avatar, counts, policy and action; the quick
     * pass, whose password a private group's join button asks for instead of joining).
     */
    public Map<String, Object> row(Store store, Group g, User viewer) {
        Map<String, Object> row = postJson(store, g, 0, viewer);
        Communities.Extra e = Communities.of(store).extra(g);
        row.put("quickpass", Json.obj("id", e.quickPass, "is_password", !e.quickPassword.isEmpty()));
        row.putAll(Json.obj("description", g.description, "header", User.images(""), "group_type", "group",
                "created_on", g.created, "tags", "", "topics", new ArrayList<>(), "group_admin", new ArrayList<>(),
                "group_requests", g.pending.size(), "verified", Json.obj(), "users_count", g.members.size(),
                "statistic", Json.obj("user", g.members.size(), "post", Posts.of(store).ofGroup(g.id, -1).size(),
                        "events", 0, "media", 0, "event_upcomming", 0, "bulletin_board", g.sticky.size())));
        return row;
    }

    /** A group as the older search lists read it: flags as 0 / 1 and the avatar as text. */
    public Map<String, Object> flatRow(Store store, Group g, User viewer) {
        Map<String, Object> row = row(store, g, viewer);
        row.putAll(Posts.flags(action(g, viewer)));
        row.put("avatar", g.avatar);
        row.put("join_policy", g.joinPolicy);
        row.put("invited", g.invited.contains(viewer == null ? 0 : viewer.id) ? 1 : 0);
        row.put("data_bangsa", new ArrayList<>());
        row.put("bangsa_name", "");
        return row;
    }
}
