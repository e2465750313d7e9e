package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the post lists of api.interfaces.UserAPI: one's bookmarks, private
 * conversations ("japri") with their unread counts, a user's media, and who voted on, reshared
 * or bookmarked a post.
 */
final class UserPostsApi implements Router.Api {

    @Override
    public void register(Router router) {
        router.get("/user/bookmark/{timestamp}/{seal}/{userkey}", this::bookmarks);
        router.get("/user/private_conversation/{timestamp}/{seal}/{userkey}", this::conversations);
        router.get("/user/media/list/{timestamp}/{seal}/{userkey}/{username}", this::media);
        router.get("/user/who/vote/{vote_type}/{timestamp}/{seal}/{userkey}/{status_id}", r -> {
            Post p = post(r, "status_id");
            boolean up = "up".equals(r.param("vote_type"));
            List<User> voters = new ArrayList<>();
            for (Map.Entry<Integer, Boolean> vote : p.votes.entrySet()) {
                if (vote.getValue() == up) {
                    voters.add(r.store.user(vote.getKey()));
                }
            }
            return people(r, voters, "vote_up_count", p.votes(true), "vote_down_count", p.votes(false),
                    "anonymous_count", p.anonymousDown.size());
        });
        router.get("/user/who/reshare/{timestamp}/{seal}/{userkey}/{status_id}", r -> {
            Post p = post(r, "status_id");
            List<User> users = new ArrayList<>();
            for (Post q : Posts.of(r.store).resharesOf(p.id)) {
                User u = r.store.user(q.authorId);
                if (!users.contains(u)) {
                    users.add(u);
                }
            }
            return people(r, users);
        });
        router.get("/user/who/bookmark/{post_id}", r -> {
            Post p = post(r, "post_id");
            List<User> users = new ArrayList<>();
            for (Map.Entry<Integer, java.util.LinkedHashMap<Integer, Integer>> b : Posts.of(r.store).bookmarks.entrySet()) {
                if (b.getValue().containsKey(p.id)) {
                    users.add(r.store.user(b.getKey()));
                }
            }
            return people(r, users);
        });
    }

    private static Post post(Request r, String param) {
        r.me();
        return Posts.of(r.store).shown(PostApi.visible(r, r.param(param)));
    }

    /** A page of people with their count; 204 when the page is empty. */
    private static Object people(Request r, List<User> users, Object... extra) {
        List<User> shown = new ArrayList<>();
        for (User u : users) {
            if (u != null && !u.deactivated && !r.store.blocked(u, r.viewer())) {
                shown.add(u);
            }
        }
        List<Object> rows = UserApi.rows(r, UserApi.page(shown, r.page()));
        Map<String, Object> answer = Json.status(rows.isEmpty() ? 204 : 200, "success", "results", rows,
                "count", shown.size());
        answer.putAll(Json.obj(extra));
        return answer;
    }

    /**
     * The bookmarked posts of user (one's own without it), newest bookmark first, below bookmark
     * id next_id; a private account's only for its followers.
     */
    private Object bookmarks(Request r) {
        User me = r.me();
        User owner = r.str("user").isEmpty() ? me : r.store.findUser(r.str("user"));
        if (owner == null) {
            return Json.status(404, "User not found");
        }
        if (owner != me && owner.isPrivate && !r.store.follows(me, owner)) {
            return Json.status(401, "Only followers see these bookmarks");
        }
        Posts posts = Posts.of(r.store);
        List<Map.Entry<Integer, Integer>> marks = new ArrayList<>(posts.bookmarksOf(owner).entrySet());
        Collections.reverse(marks);
        int nextId = r.intParam("next_id", 0);
        int count = r.intParam("count", UserApi.PAGE);
        List<Object> results = new ArrayList<>();
        for (Map.Entry<Integer, Integer> mark : marks) {
            Post p = posts.post(mark.getKey());
            if (results.size() < count && (nextId <= 0 || mark.getValue() < nextId) && posts.canSee(r.store, p, me)) {
                results.add(posts.json(r, p));
            }
        }
        return Json.status(results.isEmpty() ? 204 : 200, "success", "results", results);
    }

    /**
     * The private conversations one is in, the one with the newest post first: each its top post
     * id, its newest post and how many posts came since one last read it.
     */
    private Object conversations(Request r) {
        User me = r.me();
        Posts posts = Posts.of(r.store);
        Map<Integer, Post> newest = new java.util.LinkedHashMap<>();
        for (Post p : posts.posts.values()) {
            Post root = posts.root(p);
            if (!p.deleted && root.isPrivate && !root.deleted && root.members.contains(me.id) && posts.canSee(r.store, p, me)) {
                newest.put(root.id, p);
            }
        }
        List<Post> roots = new ArrayList<>();
        for (int id : newest.keySet()) {
            roots.add(posts.post(id));
        }
        Collections.sort(roots, (a, b) -> newest.get(b.id).id - newest.get(a.id).id);
        List<Object> rows = new ArrayList<>();
        for (Post root : UserApi.page(roots, r.page())) {
            int seen = posts.seen.getOrDefault(me.id + ":" + root.id, root.authorId == me.id ? root.id : 0);
            int unread = 0;
            for (Post p : posts.posts.values()) {
                unread += !p.deleted && posts.root(p) == root && p.id > seen && p.authorId != me.id ? 1 : 0;
            }
            rows.add(Json.obj("post_id", root.id, "unread_post", unread, "last_conversation", posts.json(r, newest.get(root.id))));
        }
        if (rows.isEmpty()) {
            return Json.status(204, "There is no conversation", "status_lang", r.page() == 1 ? "empty" : "end");
        }
        return Json.status(200, "success", "private_conversation", rows);
    }

    /** A user's images, audio and documents (type 1 images, 2 audio, 3 documents; none all), below file id next_id. */
    private Object media(Request r) {
        User user = r.store.findUser(r.param("username"));
        if (user == null) {
            return Json.status(404, "User not found");
        }
        Posts posts = Posts.of(r.store);
        String type = r.str("type");
        int nextId = r.intParam("next_id", 0);
        List<Object> images = new ArrayList<>();
        List<Object> audios = new ArrayList<>();
        List<Object> files = new ArrayList<>();
        for (Post p : TimelineApi.byAuthor(r, user)) {
            if (p.plainReshare()) {
                continue;
            }
            Map<String, Object> json = posts.json(r, p);
            Map<?, ?> media = (Map<?, ?>) json.get("media");
            add(images, (List<?>) media.get("image"), json, nextId, type.isEmpty() || type.equals("1"));
            add(audios, (List<?>) media.get("audio"), json, nextId, type.isEmpty() || type.equals("2"));
            add(files, (List<?>) media.get("file"), json, nextId, type.isEmpty() || type.equals("3"));
        }
        return Json.status(200, "success", "author", Posts.author(r.store, user, r.viewer()),
                "images", images, "audios", audios, "files", files);
    }

    /** Adds the media items of a post (with the post and its id) that are below nextId. */
    private static void add(List<Object> into, List<?> items, Map<String, Object> post, int nextId, boolean wanted) {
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
}
