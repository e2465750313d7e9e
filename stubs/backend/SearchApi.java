/*
 * Serves search: register binds four routes, and each one filters the store's posts, people,
 * groups or streams by a case-insensitive substring test (holds) against the keyword from key,
 * then shapes the matches into one of several JSON row layouts. posts keeps only top posts that
 * show as themselves and then passes the list through Posts.visible; users drops inactive,
 * deactivated and blocked users. byType pages by page number through UserApi.page. esearch first
 * checks the friends case, then builds every section capped at SECTION rows or a comma-chosen
 * subset, or pages a single type by next_id. The posts type pages by post id through Posts.page;
 * the other types use next_id as a list offset. An empty result answers status 204.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: search (api.interfaces.SearchAPI and ESearchAPI, and the esearch calls of the
 * Retrofit 2 interface). Posts match their text, people their username or name, groups their
 * name or description, streams their name; a leading @, # or + is dropped. "esearch" answers
 * every section under "everything", or one type paged by next_id; with filter=groups it lists
 * the friends one may invite to group_id.
 */
final class SearchApi implements Router.Api {

    /** Rows per section of "everything", and per page of one type. */
    static final int SECTION = 10;

    @Override
    public void register(Router router) {
        router.get("/esearch/{timestamp}/{seal}/{userkey}", this::esearch);
        router.get("/search/{type}/{timestamp}/{seal}/{userkey}", this::byType);
        router.get("/search/group_following/{timestamp}/{seal}/{userkey}", r -> {
            User user = r.str("username").isEmpty() ? r.me() : r.store.findUser(r.param("username"));
            if (user == null) {
                return Json.status(404, "User not found");
            }
            List<Object> rows = new ArrayList<>();
            for (Groups.Group g : UserApi.page(matching(Groups.of(r.store).memberOf(user), key(r)), r.page())) {
                rows.add(Groups.of(r.store).row(r.store, g, r.viewer()));
            }
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "username", user.username,
                    "keyword", r.str("keyword"), "groups", rows, "timestamp", Store.now());
        });
        router.post("/search/global/{timestamp}/{seal}/{userkey}", r -> {
            String k = key(r);
            return Json.status(200, "success", "post", postRows(r, first(posts(r, k, false, false, 0), SECTION)),
                    "users", flatUsers(r, first(users(r, k, false), SECTION)),
                    "streams", StreamApi.rows(r, first(streams(r, k), SECTION)),
                    "groups", flatGroups(r, first(groups(r, k, null), SECTION)));
        });
    }

    /** The keyword without a leading @, # or +. */
    static String key(Request r) {
        String k = r.str("keyword").trim();
        return k.isEmpty() || "@#+".indexOf(k.charAt(0)) < 0 ? k : k.substring(1);
    }

    static boolean holds(String text, String k) {
        return text != null && text.toLowerCase().contains(k.toLowerCase());
    }

    static <T> List<T> first(List<T> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    /** Visible posts holding the keyword, newest first, optionally with media, by followed people or in a group. */
    static List<Post> posts(Request r, String k, boolean media, boolean following, int groupId) {
        Posts all = Posts.of(r.store);
        User viewer = r.viewer();
        List<Post> list = new ArrayList<>();
        for (Post p : all.topPosts()) {
            Post s = all.shown(p);
            if (p == s && holds(s.text, k) && (!media || !s.allMedia().isEmpty()) && (groupId <= 0 || s.groupId == groupId)
                    && (!following || (viewer != null && (s.authorId == viewer.id
                    || r.store.follows(viewer, r.store.user(s.authorId)))))) {
                list.add(p);
            }
        }
        return all.visible(r.store, viewer, list);
    }

    static List<User> users(Request r, String k, boolean following) {
        User viewer = r.viewer();
        List<User> list = new ArrayList<>();
        for (User u : UserApi.matching(new ArrayList<>(r.store.users.values()), k)) {
            if (u.active && !u.deactivated && !r.store.blocked(u, viewer) && (!following || r.store.follows(viewer, u))) {
                list.add(u);
            }
        }
        return list;
    }

    /** Groups matching the keyword (of the topics in topic_id when sent); of member only those the user is in. */
    static List<Groups.Group> groups(Request r, String k, User member) {
        List<Groups.Group> list = matching(new ArrayList<>(Groups.of(r.store).groups.values()), k);
        list.removeIf(g -> !CommunityApi.inTopics(r.store, g, CommunityApi.topics(r.str("topic_id"))));
        if (member != null) {
            list.retainAll(Groups.of(r.store).memberOf(member));
        }
        return list;
    }

    static List<Groups.Group> matching(List<Groups.Group> groups, String k) {
        List<Groups.Group> list = new ArrayList<>();
        for (Groups.Group g : groups) {
            if (holds(g.name, k) || holds(g.description, k)) {
                list.add(g);
            }
        }
        return list;
    }

    static List<Posts.Stream> streams(Request r, String k) {
        List<Posts.Stream> list = new ArrayList<>();
        for (Posts.Stream s : Posts.of(r.store).streams.values()) {
            if (holds(s.name, k)) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Posts, also as the older search rows read them: images under "files", a quoted post as "reshared_from", and an
     * empty "bangsa_name" (the trending rows require the key; no group here has one, as flatRow says).
     */
    static List<Object> postRows(Request r, List<Post> posts) {
        List<Object> rows = new ArrayList<>();
        for (Post p : posts) {
            Map<String, Object> row = Posts.of(r.store).json(r, p);
            List<Object> images = new ArrayList<>();
            for (Post.Media m : p.images) {
                images.add(Json.obj("size_320", m.url));
            }
            Object quoted = row.get("quote_post_from");
            row.put("files", Json.obj("images", images));
            row.put("reshared_from", quoted == null ? Json.obj() : quoted);
            row.put("bangsa_name", "");
            rows.add(row);
        }
        return rows;
    }

    /** People as the older lists read them: flags as 0 / 1 at the top and in "action". */
    static List<Object> intUsers(Request r, List<User> users) {
        List<Object> rows = new ArrayList<>();
        for (User u : users) {
            Map<String, Object> row = u.row(r.store, r.viewer());
            Map<String, Object> flags = Posts.flags(r.store.relation(r.viewer(), u));
            row.putAll(flags);
            row.put("is_private", u.isPrivate);
            row.put("action", flags);
            rows.add(row);
        }
        return rows;
    }

    /** People for the nested search: flags as 0 / 1 at the top, as true / false in "action". */
    static List<Object> searchUsers(Request r, List<User> users) {
        List<Object> rows = new ArrayList<>();
        for (User u : users) {
            Map<String, Object> row = u.row(r.store, r.viewer());
            row.putAll(Posts.flags(r.store.relation(r.viewer(), u)));
            row.put("is_private", u.isPrivate);
            row.put("action", r.store.relation(r.viewer(), u));
            row.put("is_invited", 0);
            rows.add(row);
        }
        return rows;
    }

    /** People for the global search: the avatar as text and every flag as 0 / 1. */
    static List<Object> flatUsers(Request r, List<User> users) {
        List<Object> rows = new ArrayList<>();
        for (User u : users) {
            Map<String, Object> row = u.row(r.store, r.viewer());
            row.putAll(Posts.flags(r.store.relation(r.viewer(), u)));
            row.put("avatar", u.avatar);
            row.put("is_private", u.isPrivate ? 1 : 0);
            row.put("verified", u.verified ? 1 : 0);
            row.put("is_invited", 0);
            rows.add(row);
        }
        return rows;
    }

    static List<Object> flatGroups(Request r, List<Groups.Group> groups) {
        List<Object> rows = new ArrayList<>();
        for (Groups.Group g : groups) {
            rows.add(Groups.of(r.store).flatRow(r.store, g, r.viewer()));
        }
        return rows;
    }

    static List<Object> groupRows(Request r, List<Groups.Group> groups) {
        List<Object> rows = new ArrayList<>();
        for (Groups.Group g : groups) {
            rows.add(Groups.of(r.store).row(r.store, g, r.viewer()));
        }
        return rows;
    }

    /** /search/{type}: user, group (of username when given), stream or post, page by page. */
    private Object byType(Request r) {
        String k = key(r);
        String type = r.param("type");
        String name;
        List<Object> rows;
        if (type.equals("user")) {
            name = "users";
            rows = intUsers(r, UserApi.page(users(r, k, false), r.page()));
        } else if (type.equals("group")) {
            name = "groups";
            User member = r.str("username").isEmpty() ? null : r.store.findUser(r.param("username"));
            rows = flatGroups(r, UserApi.page(groups(r, k, member), r.page()));
        } else if (type.equals("stream")) {
            name = "streams";
            rows = StreamApi.rows(r, UserApi.page(streams(r, k), r.page()));
        } else if (type.equals("post")) {
            name = "post";
            rows = postRows(r, UserApi.page(posts(r, k, false, false, 0), r.page()));
        } else {
            return Reply.json(404, Json.status(404, "No such search"));
        }
        return Json.status(rows.isEmpty() ? 204 : 200, rows.isEmpty() ? "No result for " + k : "success",
                "keyword", k, name, rows);
    }

    /** The sections of the nested search, one type paged, or the friends to invite to a group. */
    private Object esearch(Request r) {
        String k = key(r);
        String type = r.str("type");
        boolean following = "followings".equals(r.str("filter"));
        int groupId = r.intParam("group_id", 0);
        if ("groups".equals(r.str("filter")) || type.equals("friend")) {
            return friends(r, k, Groups.of(r.store).find(r.str("group_id")));
        }
        if (type.isEmpty() || type.equals("everything") || type.contains(",")) {
            Map<String, Object> all = Json.obj("post", postRows(r, first(posts(r, k, false, following, groupId), SECTION)),
                    "multimedia", postRows(r, first(posts(r, k, true, following, groupId), SECTION)),
                    "user", searchUsers(r, first(users(r, k, following), SECTION)),
                    "group", groupRows(r, first(groups(r, k, null), SECTION)),
                    "stream", StreamApi.rows(r, first(streams(r, k), SECTION)),
                    "senggolan", ((Map<?, ?>) SenggolanApi.search(r, k)).get("senggolan"));
            if (type.contains(",")) {
                all.keySet().retainAll(java.util.Arrays.asList(type.split(",")));
            }
            boolean empty = true;
            for (Object section : all.values()) {
                empty &= ((List<?>) section).isEmpty();
            }
            return Json.status(empty ? 204 : 200, "success", "keyword", k, "everything", all);
        }
        if (type.equals("senggolan")) {
            return SenggolanApi.search(r, k);
        }
        int nextId = r.intParam("next_id", 0);
        int count = r.intParam("count", SECTION);
        List<Object> rows;
        int next = 0;
        if (type.equals("post") || type.equals("multimedia")) {
            List<Post> page = Posts.page(posts(r, k, type.equals("multimedia"), following, groupId), nextId, 0, count);
            rows = postRows(r, page);
            next = page.size() == count ? page.get(page.size() - 1).id : 0;
        } else {
            List<?> all = type.equals("user") ? users(r, k, following) : type.equals("group") ? groups(r, k, null)
                    : type.equals("stream") ? streams(r, k) : new ArrayList<>();
            // people of one group (the senggolan invite search), marked as its senggolan holds them
            Groups.Group group = groupId > 0 && type.equals("user") ? Groups.of(r.store).groups.get(groupId) : null;
            Senggolans.Event event = Senggolans.of(r.store).events.get(r.intParam("senggolan_id", 0));
            if (group != null) {
                all.removeIf(u -> !Groups.isMember(group, (User) u));
            }
            List<?> page = all.subList(Math.min(nextId, all.size()), Math.min(nextId + count, all.size()));
            next = nextId + page.size() < all.size() ? nextId + page.size() : 0;
            rows = type.equals("user") ? searchUsers(r, castUsers(page)) : type.equals("group")
                    ? groupRows(r, castGroups(page)) : type.equals("stream") ? StreamApi.rows(r, castStreams(page))
                    : new ArrayList<>();
            for (Object row : group != null && event != null ? rows : new ArrayList<>()) {
                int id = (Integer) ((Map<?, ?>) row).get("id");
                ((Map<String, Object>) row).put("is_join", event.peserta.contains(id) ? 1 : 0);
                ((Map<String, Object>) row).put("is_invite", event.invited.contains(id) ? 1 : 0);
            }
        }
        return Json.status(rows.isEmpty() ? 204 : 200, "success", "keyword", k, "next_id", next,
                "total", rows.size(), type, rows, "timestamp", Store.now());
    }

    /** The people one follows or is followed by who match, with where they stand in the group. */
    private Object friends(Request r, String k, Groups.Group group) {
        User me = r.me();
        Set<User> people = new LinkedHashSet<>(r.store.following(me));
        people.addAll(r.store.followers(me));
        List<Object> rows = new ArrayList<>();
        for (User u : UserApi.matching(new ArrayList<>(people), k)) {
            Map<String, Object> row = u.row(r.store, me);
            row.put("is_join", Groups.isMember(group, u) ? 1 : 0);
            row.put("is_invite", group != null && group.invited.contains(u.id) ? 1 : 0);
            row.put("is_banned", group != null && group.banned.contains(u.id));
            rows.add(row);
        }
        return Json.status(rows.isEmpty() ? 204 : 200, "success", "friend", rows, "timestamp", Store.now());
    }

    @SuppressWarnings("unchecked")
    private static List<User> castUsers(List<?> list) {
        return (List<User>) list;
    }

    @SuppressWarnings("unchecked")
    private static List<Groups.Group> castGroups(List<?> list) {
        return (List<Groups.Group>) list;
    }

    @SuppressWarnings("unchecked")
    private static List<Posts.Stream> castStreams(List<?> list) {
        return (List<Posts.Stream>) list;
    }
}
