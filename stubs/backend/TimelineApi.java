package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: timelines (api.interfaces.TimelineAPI): home ("latest": one's own posts,
 * those of the people one follows and of one's groups), a user's posts, a hashtag stream, a
 * place, a group's rooms (latest, popular, media, friends) and its pinned posts. Each answers
 * "results" newest first, paged with nextID (older than) and last_id (newer than), or status 204
 * when there is nothing.
 */
final class TimelineApi implements Router.Api {

    static final int PAGE = 20;
    /** The colours a pinned post is shown in when it was pinned without any. */
    static final Map<String, Object> STICKY_COLOR = Json.obj("bg_color", "#fff7d6", "text_color", "#333333");

    /** A pinned post's "sticky_color": the colours it was pinned in, else STICKY_COLOR. */
    static Object stickyColor(Store store, Groups.Group g, int postId) {
        String[] colors = Communities.of(store).extra(g).stickyColors.get(postId);
        return colors == null || colors[1].isEmpty() ? STICKY_COLOR : Json.obj("text_color", colors[0], "bg_color", colors[1]);
    }

    @Override
    public void register(Router router) {
        router.get("/timeline/latest", r -> answer(r, home(r), Json.obj()));
        router.get("/timeline/custom/home/{username}", r -> {
            User user = r.store.findUser(r.param("username"));
            return answer(r, user == null ? new ArrayList<>() : byAuthor(r, user), Json.obj());
        });
        router.get("/timeline/hashtag/{stream_name}", r -> stream(r, r.param("stream_name")));
        router.get("/timeline/group/{group_name}", r -> group(r, "group_new"));
        router.get("/timeline/user/{timestamp}/{seal}/{userkey}/{username}", r -> {
            User user = r.store.findUser(r.param("username"));
            if (user == null || user.deactivated) {
                return Json.status(404, "User not found");
            }
            // A private account's posts are for its followers (and itself).
            if (user.isPrivate && user != r.viewer() && !r.store.follows(r.viewer(), user)) {
                return Json.status(401, "@" + user.username + " is a private account");
            }
            return answer(r, byAuthor(r, user), Json.obj());
        });
        router.get("/timeline/stream/{timestamp}/{seal}/{userkey}/{stream_name}", r -> stream(r, r.param("stream_name")));
        router.get("/timeline/detillokasi/{timestamp}/{seal}/{userkey}/{location_id}", this::place);
        router.get("/timeline/{timeline_type}/{timestamp}/{seal}/{userkey}/{group_name}",
                r -> group(r, r.param("timeline_type")));
        router.get("/timeline/group_sticky/{timestamp}/{seal}/{userkey}/{group_name}", this::sticky);
    }

    /**
     * The page the request asks for (nextID / next_id older, last_id newer, count / counts
     * long) with the extra keys; 204 when the page is empty.
     */
    static Map<String, Object> answer(Request r, List<Post> newestFirst, Map<String, Object> extra) {
        int nextId = r.intParam("nextID", r.intParam("next_id", 0));
        int count = r.intParam("count", r.intParam("counts", PAGE));
        List<Post> page = Posts.page(newestFirst, nextId, r.intParam("last_id", 0), count > 0 ? count : PAGE);
        List<Object> results = new ArrayList<>();
        for (Post p : page) {
            results.add(Posts.of(r.store).json(r, p));
        }
        Map<String, Object> answer = Json.status(results.isEmpty() ? 204 : 200, results.isEmpty() ? "empty" : "success",
                "results", results, "timestamp", Store.now());
        answer.putAll(extra);
        return answer;
    }

    /** One's own top posts, those of the people one follows (not muted) and of one's groups. */
    private List<Post> home(Request r) {
        User me = r.me();
        Store store = r.store;
        List<Post> list = new ArrayList<>();
        for (Post p : Posts.of(store).topPosts()) {
            User author = store.user(p.authorId);
            boolean followed = p.authorId == me.id || (store.follows(me, author) && !store.muted(me, author));
            Groups.Group g = Groups.of(store).groups.get(p.groupId);
            if (g == null ? followed : Groups.isMember(g, me) && !p.blocked) {
                list.add(p);
            }
        }
        return Posts.of(store).visible(store, me, list);
    }

    /** A user's top posts and reshares outside groups the viewer cannot read. */
    static List<Post> byAuthor(Request r, User user) {
        List<Post> list = new ArrayList<>();
        for (Post p : Posts.of(r.store).topPosts()) {
            if (p.authorId == user.id) {
                list.add(p);
            }
        }
        return Posts.of(r.store).visible(r.store, r.viewer(), list);
    }

    /** The posts carrying a hashtag, with the stream's id, name and the viewer's favourite. */
    private Object stream(Request r, String name) {
        Posts posts = Posts.of(r.store);
        Posts.Stream s = posts.stream(r.store, name, false);
        if (s == null) {
            return Json.status(204, "empty", "results", new ArrayList<>());
        }
        List<Post> list = new ArrayList<>();
        for (Post p : posts.topPosts()) {
            if (Posts.tagged(posts.shown(p), s.name)) {
                list.add(p);
            }
        }
        User viewer = r.viewer();
        return answer(r, posts.visible(r.store, viewer, list), Json.obj("id_stream", s.id, "nama_stream", s.name,
                "name_stream", s.name, "is_favorite", viewer != null && s.fans.contains(viewer.id),
                "stream", posts.streamJson(r.store, s, viewer)));
    }

    /** The posts made at a place, with the place (its check-ins and images). */
    private Object place(Request r) {
        Posts posts = Posts.of(r.store);
        Posts.Spot s = posts.spots.get(r.intParam("location_id", 0));
        if (s == null) {
            return Json.status(404, "The place is not found");
        }
        List<Post> list = new ArrayList<>();
        for (Post p : posts.topPosts()) {
            if (p.spotId == s.id) {
                list.add(p);
            }
        }
        return answer(r, posts.visible(r.store, r.viewer(), list), Json.obj("location", posts.spotJson(s)));
    }

    /**
     * A group's room (room_id, with its password when it has one; all open rooms without one):
     * group_new latest, group_popular most voted and replied first, group_media with images or
     * files, group_friend by people one follows.
     * Closed groups answer only their members (401 not_follow); the right password makes the
     * viewer one of a locked room's members.
     */
    private Object group(Request r, String type) {
        Store store = r.store;
        Groups.Group g = Groups.of(store).find(r.param("group_name"));
        User viewer = r.viewer();
        if (g == null) {
            return Json.status(404, "The group is not found");
        }
        if (!Groups.canRead(g, viewer)) {
            return Json.status(401, "Only members can read +" + g.name, "status_lang", "not_follow",
                    "group_profile", Groups.of(store).row(store, g, viewer));
        }
        Posts posts = Posts.of(store);
        int room = r.str("room_id").isEmpty() ? -1 : r.intParam("room_id", -1);
        Communities.Extra extra = Communities.of(store).extra(g);
        Map<Integer, String[]> locks = extra.roomLocks;
        if (locks.containsKey(room) && !Communities.of(store).inRoom(g, room, viewer)) {
            if (viewer == null || !locks.get(room)[0].equals(r.str("password"))) {
                return Json.status(401, "This room needs its password", "status_lang", "private_room");
            }
            extra.roomMembers.computeIfAbsent(room, k -> new java.util.LinkedHashSet<>()).add(viewer.id);
        }
        List<Post> list = new ArrayList<>();
        for (Post p : posts.ofGroup(g.id, room)) {
            boolean media = !posts.shown(p).allMedia().isEmpty();
            boolean friend = viewer != null && store.follows(viewer, store.user(p.authorId));
            if ((room >= 0 || Communities.of(store).inRoom(g, p.roomId, viewer))
                    && (type.equals("group_media") ? media : !type.equals("group_friend") || friend)) {
                list.add(p);
            }
        }
        list = posts.visible(store, viewer, list);
        if (type.equals("group_popular")) {
            Collections.sort(list, (a, b) -> score(posts, b) - score(posts, a));
        }
        return answer(r, list, Json.obj("group_profile", Groups.of(store).row(store, g, viewer)));
    }

    private static int score(Posts posts, Post p) {
        Post s = posts.shown(p);
        return s.votes(true) - s.votes(false) + posts.replyCount(s) + posts.resharesOf(s.id).size();
    }

    /**
     * The pinned posts of a group (post_type "post", "senggolan" or all), newest pin first, each with
     * a senggolan object (empty for a post); statistic counts the pinned posts and senggolan.
     */
    private Object sticky(Request r) {
        Store store = r.store;
        Groups.Group g = Groups.of(store).find(r.param("group_name"));
        if (g == null || !Groups.canRead(g, r.viewer())) {
            return Json.status(404, "The group is not found");
        }
        Posts posts = Posts.of(store);
        int room = r.str("room_id").isEmpty() ? -1 : r.intParam("room_id", -1);
        List<Post> list = new ArrayList<>();
        int[] counts = new int[2];
        for (int id : g.sticky) {
            Post p = posts.post(id);
            boolean senggolan = p != null && p.postType == Senggolans.TYPE;
            boolean seen = p != null && (room < 0 || p.roomId == room) && posts.canSee(store, p, r.viewer());
            counts[senggolan ? 1 : 0] += seen ? 1 : 0;
            if (seen && (r.str("post_type").equals("senggolan") ? senggolan : !r.str("post_type").equals("post") || !senggolan)) {
                list.add(0, p);
            }
        }
        List<Object> results = new ArrayList<>();
        for (Post p : Posts.page(list, r.intParam("nextID", 0), 0, r.intParam("counts", PAGE))) {
            Map<String, Object> json = posts.json(r, p);
            json.put("sticky_color", stickyColor(store, g, p.id));
            json.putIfAbsent("senggolan", Json.obj());
            results.add(json);
        }
        return Json.status(results.isEmpty() ? 204 : 200, "success", "results", results,
                "group_profile", Groups.of(store).row(store, g, r.viewer()), "statistic", Json.obj("post", counts[0], "senggolan", counts[1]));
    }
}
