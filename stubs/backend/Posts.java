/*
 * Keeps every post in memory and answers each query by scanning the whole posts map, so counts,
 * reply lists and reshare lists are recomputed on every call. The post(int) lookup hides deleted
 * posts, and canSee is applied on top of it before anything reaches a viewer. The json method
 * builds one post's map from the shown post (the original, for a plain reshare) and nests a quoted
 * post and reply previews only one level deep, through its quote flag. The window and page methods
 * slice newest-first lists by post id, and thread turns a slice into the conversation cursors.
 */
package backend;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in backend: the posts of one store and what hangs on them: hashtag streams and who
 * favourites them, places ("spots"), bookmarks, saved searches and what each member of a private
 * conversation has read. It builds a post's JSON as a viewer sees it (the raw post the app's
 * helpers.PostJsonMapper reads) and decides who may see a post.
 */
public final class Posts {

    static final Pattern TAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");
    static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_.]+)");
    static final Pattern GROUP = Pattern.compile("\\+([\\p{L}\\p{N}_]+)");
    static final Pattern LINK = Pattern.compile("https?://\\S+");
    /** The replies a direct reply shows of its thread. */
    static final int THREAD_PREVIEW = 2;

    /** A hashtag stream and the users who favourite it. */
    public static final class Stream {
        public final int id;
        public final String name;
        public final Set<Integer> fans = new LinkedHashSet<>();

        Stream(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A place posts can be made at. */
    public static final class Spot {
        public final int id;
        public final String name;
        public final String address;
        public final double lat;
        public final double lng;
        public final int category;

        public Spot(int id, String name, String address, double lat, double lng, int category) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.category = category;
        }
    }

    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, Stream> streams = new LinkedHashMap<>();
    public final Map<Integer, Spot> spots = new LinkedHashMap<>();
    /** Each user's bookmarks: post id to bookmark id, in the order made. */
    final Map<Integer, LinkedHashMap<Integer, Integer>> bookmarks = new HashMap<>();
    /** Each user's saved searches: id, keyword, label. */
    final Map<Integer, List<Map<String, Object>>> savedSearches = new HashMap<>();
    /** "user:conversation" to the newest post of a private conversation the user has seen. */
    final Map<String, Integer> seen = new HashMap<>();
    /** Images sent ahead of their post (/post/image), by image id. */
    final Map<Integer, Post.Media> uploads = new HashMap<>();
    /** Image sizes of uploaded media, by URL. */
    final Map<String, int[]> sizes = new HashMap<>();

    public static Posts of(Store store) {
        return store.part(Posts.class, Posts::new);
    }

    /** A post that is not deleted, or null. */
    public Post post(int id) {
        Post p = posts.get(id);
        return p == null || p.deleted ? null : p;
    }

    public Post post(String id) {
        try {
            return post(Integer.parseInt(id.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** What a plain reshare stands for: the original; any other post itself. */
    public Post shown(Post p) {
        Post original = p.plainReshare() ? post(p.reshareOf) : null;
        return original != null ? original : p;
    }

    /** The top post of a reply's conversation (the post itself when it is one). */
    public Post root(Post p) {
        Post root = post(p.topId > 0 ? p.topId : p.threadId);
        return root != null ? root : p;
    }

    /** Adds a post by author and files its hashtags. */
    public Post add(Store store, User author, String text) {
        Post p = new Post(store.nextId("post"), author.id, text == null ? "" : text);
        posts.put(p.id, p);
        tagStreams(store, p);
        return p;
    }

    void tagStreams(Store store, Post p) {
        Matcher m = TAG.matcher(p.text);
        while (m.find()) {
            stream(store, m.group(1), true);
        }
    }

    /** The stream of a hashtag (without "#", any case), made when asked to. */
    public Stream stream(Store store, String name, boolean make) {
        String n = name.startsWith("#") ? name.substring(1) : name;
        for (Stream s : streams.values()) {
            if (s.name.equalsIgnoreCase(n) || String.valueOf(s.id).equals(n)) {
                return s;
            }
        }
        if (!make || n.isEmpty()) {
            return null;
        }
        Stream s = new Stream(store.nextId("stream"), n);
        streams.put(s.id, s);
        return s;
    }

    /** Whether the post's text carries the hashtag. */
    static boolean tagged(Post p, String tag) {
        Matcher m = TAG.matcher(p.text);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    // ---- who sees what

    /**
     * A post is seen unless deleted, its author is gone or blocks (or is blocked by) the viewer,
     * it is a private conversation the viewer is not in, or its group is closed to the viewer.
     */
    public boolean canSee(Store store, Post p, User viewer) {
        if (p == null || p.deleted) {
            return false;
        }
        User author = store.user(p.authorId);
        if (author == null || author.deactivated || store.blocked(author, viewer) || store.blocked(viewer, author)) {
            return false;
        }
        Post root = root(p);
        if (root.isPrivate && (viewer == null || !root.members.contains(viewer.id))) {
            return false;
        }
        if (p.groupId > 0 && !Groups.canRead(Groups.of(store).groups.get(p.groupId), viewer)) {
            return false;
        }
        return !p.plainReshare() || p.reshareOf == 0 || canSee(store, post(p.reshareOf), viewer);
    }

    /** The visible posts of a list, newest first. */
    public List<Post> visible(Store store, User viewer, List<Post> list) {
        List<Post> out = new ArrayList<>();
        for (Post p : list) {
            if (canSee(store, p, viewer)) {
                out.add(p);
            }
        }
        Collections.sort(out, (a, b) -> b.id - a.id);
        return out;
    }

    /** Top posts (not replies, not private conversations), any visibility. */
    public List<Post> topPosts() {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (!p.deleted && !p.isReply() && !p.isPrivate) {
                list.add(p);
            }
        }
        return list;
    }

    /** The top posts of a group's room (any room for roomId -1), blocked ones left out. */
    public List<Post> ofGroup(int groupId, int roomId) {
        List<Post> list = new ArrayList<>();
        for (Post p : topPosts()) {
            if (p.groupId == groupId && (roomId < 0 || p.roomId == roomId) && !p.blocked) {
                list.add(p);
            }
        }
        return list;
    }

    /** The direct replies of a post, oldest first. */
    public List<Post> repliesTo(int id) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (!p.deleted && p.parentId == id) {
                list.add(p);
            }
        }
        return list;
    }

    /** The replies inside a thread (under a direct reply of the top post), oldest first. */
    public List<Post> inThread(int threadId) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (!p.deleted && p.threadId == threadId && p.topId > 0) {
                list.add(p);
            }
        }
        return list;
    }

    /** Replies counted on a post: all of a top post's conversation, or a thread's replies. */
    public int replyCount(Post p) {
        int n = 0;
        for (Post q : posts.values()) {
            if (!q.deleted && (p.threadId == 0 && p.topId == 0
                    ? q.threadId == p.id || q.topId == p.id : q.topId > 0 && q.threadId == p.id)) {
                n++;
            }
        }
        return n;
    }

    /** The reshares and quotes of a post. */
    public List<Post> resharesOf(int id) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (!p.deleted && p.reshareOf == id) {
                list.add(p);
            }
        }
        return list;
    }

    /** The viewer's plain reshare of a post, or null. */
    public Post reshareBy(User viewer, int id) {
        for (Post p : resharesOf(id)) {
            if (viewer != null && p.authorId == viewer.id && p.plainReshare()) {
                return p;
            }
        }
        return null;
    }

    /** Bookmarks a post for a user (once); returns the bookmark id. */
    public int bookmark(Store store, User u, Post p) {
        return bookmarksOf(u).computeIfAbsent(p.id, k -> store.nextId("bookmark"));
    }

    LinkedHashMap<Integer, Integer> bookmarksOf(User u) {
        return bookmarks.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    public int bookmarkCount(int postId) {
        int n = 0;
        for (Map<Integer, Integer> b : bookmarks.values()) {
            if (b.containsKey(postId)) {
                n++;
            }
        }
        return n;
    }

    /** Whether anyone reported the post as spam (report type 2) and the viewer still hides it. */
    boolean spam(Store store, Post p, User viewer) {
        if (viewer == null || viewer.id == p.authorId || p.spamAllowed.contains(viewer.id)) {
            return false;
        }
        for (Map<String, Object> report : ReportApi.of(store).reports) {
            if ("2".equals(report.get("types")) && String.valueOf(p.id).equals(report.get("target_id"))) {
                return true;
            }
        }
        return false;
    }

    // ---- JSON

    /** A user as posts show their author. */
    static Map<String, Object> author(Store store, User u, User viewer) {
        if (u == null) {
            return Json.obj();
        }
        return Json.obj("id", u.id, "user_id", u.id, "username", u.username, "name", u.displayName(), "bio", u.bio,
                "is_private", u.isPrivate, "avatar", User.images(u.avatar), "verified", u.verifiedJson(),
                "action", store.relation(viewer, u), "user_label", "");
    }

    /** The post as the request's viewer sees it, with a quoted post one level deep. */
    public Map<String, Object> json(Request r, Post p) {
        return json(r, p, true);
    }

    private Map<String, Object> json(Request r, Post p, boolean quote) {
        Store store = r.store;
        User viewer = r.viewer();
        Post s = shown(p);
        Groups.Group group = Groups.of(store).groups.get(s.groupId);
        Post parent = post(p.parentId);
        String url = r.server.url() + "/p/" + p.id;
        Map<String, Object> m = Json.obj("id", p.id, "status_id", p.id, "text", s.text, "text_url", textUrl(s.text),
                "post_type", s.postType, "parent_id", p.parentId, "parent_id_1", p.threadId, "parent_id_2", p.topId,
                "short_url", url, "post_short_url", url, "timestamp", p.created, "created_on", p.created,
                "reshared_id", p.reshareOf, "bookmark_id", viewer == null ? 0 : bookmarksOf(viewer).getOrDefault(s.id, 0),
                "is_private", s.isPrivate, "is_soft_deleted", false, "author", author(store, store.user(s.authorId), viewer),
                "group", group == null ? Json.obj() : Groups.of(store).postJson(store, group, s.roomId, viewer),
                "location", spotJson(spots.get(s.spotId)), "sticker", sticker(r, s.stickerId),
                "statistic", Json.obj("vote_up", s.votes(true), "vote_down", s.votes(false),
                        "share", resharesOf(s.id).size(), "reply", replyCount(s), "favorite", bookmarkCount(s.id),
                        "mention", mentions(store, s.text).size(), "char_count", s.text.length()),
                "media", media(s), "url", links(s), "mentions", mentionsJson(store, s),
                "in_reply_to", parent == null ? Json.obj() : Json.obj("id", parent.authorId,
                        "username", name(store, parent.authorId), "name", name(store, parent.authorId)),
                "action", action(store, s, viewer, group), "action_list", actors(store, s));
        if (p != s) {
            User by = store.user(p.authorId);
            m.put("reshared_by", Json.obj("id", p.authorId, "username", by.username, "name", by.displayName(),
                    "is_private", by.isPrivate, "avatar", User.images(by.avatar), "verified", by.verifiedJson()));
        } else if (p.reshareOf > 0 && quote && canSee(store, post(p.reshareOf), viewer)) {
            m.put("quote_post_from", json(r, post(p.reshareOf), false));
        }
        if (quote) {
            m.putAll(conversation(r, s));
        }
        m.putAll(Senggolans.of(store).json(r, s));
        Post root = root(s);
        if (root.isPrivate) {
            for (int id : root.members) {
                if (viewer == null || id != viewer.id) {
                    m.put("in_private_to_user", Json.obj("id", id, "user_id", id, "username", name(store, id)));
                    break;
                }
            }
            m.put("conversation_member", root.members.size());
        }
        return m;
    }

    /**
     * The replies a post shows under itself with the cursors around them: a top post its newest
     * direct reply (which shows its own), a direct reply the newest replies of its thread.
     */
    Map<String, Object> conversation(Request r, Post p) {
        List<Post> all;
        if (!p.isReply()) {
            all = visible(r.store, r.viewer(), repliesTo(p.id));
        } else if (p.topId == 0) {
            all = visible(r.store, r.viewer(), inThread(p.id));
        } else {
            all = new ArrayList<>();
        }
        List<Post> shown = window(all, 0, 0, p.isReply() ? THREAD_PREVIEW : 1);
        return thread(r, p, all, shown);
    }

    /** Shown replies (oldest first) as "conversation", with the cursors to the others. */
    Map<String, Object> thread(Request r, Post of, List<Post> newestFirst, List<Post> shown) {
        List<Object> items = new ArrayList<>();
        for (Post q : shown) {
            items.add(json(r, q));
        }
        String prev = "";
        String next = "";
        if (!shown.isEmpty()) {
            int oldest = shown.get(0).id;
            int newest = shown.get(shown.size() - 1).id;
            if (newestFirst.get(newestFirst.size() - 1).id < oldest) {
                prev = "?post_id=" + of.id + "&next_id=" + oldest;
            }
            if (newestFirst.get(0).id > newest) {
                next = "?post_id=" + of.id + "&last_id=" + newest;
            }
        }
        return Json.obj("conversation", items, "conversation_prev", prev, "conversation_next", next);
    }

    /**
     * Up to count posts of a newest-first list, oldest first: the newest ones below nextId, or
     * the oldest ones above lastId, or the newest ones.
     */
    static List<Post> window(List<Post> newestFirst, int nextId, int lastId, int count) {
        List<Post> out = new ArrayList<>();
        if (lastId > 0) {
            for (int i = newestFirst.size() - 1; i >= 0 && out.size() < count; i--) {
                if (newestFirst.get(i).id > lastId) {
                    out.add(newestFirst.get(i));
                }
            }
            return out;
        }
        out.addAll(page(newestFirst, nextId, 0, count));
        Collections.reverse(out);
        return out;
    }

    static String name(Store store, int id) {
        User u = store.user(id);
        return u == null ? "" : u.username;
    }

    Map<String, Object> action(Store store, Post s, User viewer, Groups.Group group) {
        Boolean vote = viewer == null ? null : s.votes.get(viewer.id);
        boolean admin = group != null && viewer != null && group.admins.contains(viewer.id);
        boolean replied = false;
        for (Post q : repliesTo(s.id)) {
            replied |= viewer != null && q.authorId == viewer.id;
        }
        boolean bookmarked = viewer != null && bookmarksOf(viewer).containsKey(s.id);
        return Json.obj("is_shared", reshareBy(viewer, s.id) != null, "is_reply", replied,
                "is_check_in", s.checkIn, "is_voted_up", Boolean.TRUE.equals(vote),
                "is_voted_down", Boolean.FALSE.equals(vote) || (viewer != null && s.anonymousDown.contains(viewer.id)),
                "is_blocked", s.blocked, "is_bookmark", bookmarked, "is_bookmarked", bookmarked,
                "is_sticky", group != null && group.sticky.contains(s.id), "is_updated", s.edited,
                "is_spam", spam(store, s, viewer), "is_allow_bulletin", admin,
                "is_pantau", viewer != null && s.watchers.contains(viewer.id), "point", 0);
    }

    /** Who acted on a post, newest first: named votes, plain reshares and bookmarks. */
    Map<String, Object> actors(Store store, Post s) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> v : s.votes.entrySet()) {
            list.add(0, actor(store, v.getKey(), v.getValue() ? "up_vote" : "down_vote"));
        }
        for (Post q : resharesOf(s.id)) {
            list.add(0, actor(store, q.authorId, q.plainReshare() ? "reshare" : "quote"));
        }
        for (Map.Entry<Integer, LinkedHashMap<Integer, Integer>> b : bookmarks.entrySet()) {
            if (b.getValue().containsKey(s.id)) {
                list.add(0, actor(store, b.getKey(), "favorite"));
            }
        }
        return Json.obj("actor_count", list.size(), "actor_list", list);
    }

    static Map<String, Object> actor(Store store, int id, String type) {
        User u = store.user(id);
        return Json.obj("id", id, "username", name(store, id), "type", type, "icon", u == null ? "" : u.avatar);
    }

    /** Images, audio and documents, each list present (the app wants all three keys). */
    Map<String, Object> media(Post p) {
        List<Object> images = new ArrayList<>();
        for (Post.Media m : p.images) {
            int[] size = sizes.getOrDefault(m.url, new int[2]);
            Map<String, Object> one = Json.obj("file_url", m.url, "file_width", size[0], "file_height", size[1]);
            images.add(Json.obj("id", m.id, "file_id", m.id, "name", m.name, "large", one, "medium", one,
                    "small", one, "is_animated", m.name.toLowerCase().endsWith(".gif") ? 1 : 0));
        }
        List<Object> audio = new ArrayList<>();
        for (Post.Media m : p.audio) {
            audio.add(Json.obj("file_id", m.id, "duration", m.duration, "play_count", p.playCount,
                    "file_url", m.url, "name", m.name, "file_size", String.valueOf(m.size)));
        }
        List<Object> files = new ArrayList<>();
        for (Post.Media m : p.files) {
            int dot = m.name.lastIndexOf('.');
            files.add(Json.obj("file_id", m.id, "file_ext", dot < 0 ? "" : m.name.substring(dot + 1),
                    "file_size", String.valueOf(m.size), "file_url", m.url, "name", m.name, "file_md5", ""));
        }
        return Json.obj("image", images, "audio", audio, "file", files);
    }

    /** Remembers an uploaded image's width and height, when the JDK can read it. */
    void measure(String url, byte[] bytes) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                sizes.put(url, new int[] {image.getWidth(), image.getHeight()});
            }
        } catch (Exception | LinkageError e) {
            // not an image the JDK reads: no size is known
        }
    }

    /** The text with its n-th link as the placeholder "[sbgsurl" + n + "]" the app fills from "url". */
    static String textUrl(String text) {
        Matcher m = LINK.matcher(text);
        StringBuffer out = new StringBuffer();
        for (int n = 0; m.find(); n++) {
            m.appendReplacement(out, "[sbgsurl" + n + "]");
        }
        return m.appendTail(out).toString();
    }

    /**
     * A post's links, in order, as its "url" list (nothing is fetched): an image link is its own
     * preview, a link to the site's own pages names them ("fenvifen", no post id).
     */
    static List<Object> links(Post p) {
        List<Object> out = new ArrayList<>();
        Matcher m = LINK.matcher(p.text);
        while (m.find()) {
            boolean image = m.group().matches("(?i).*\\.(jpe?g|png|gif)");
            out.add(Json.obj("url", m.group(), "url_ori_short", m.group(), "short_url", m.group(),
                    "post_id", p.id, "user_id", p.authorId, "is_extract", image ? 1 : 0,
                    "extract_media_type", image ? "image" : "", "extract_image_url", image ? m.group() : "",
                    "extract_title", "", "extract_provider_name", "",
                    "fenvifen", m.group().contains("socialapp.example/") ? Json.obj("post_id", 0, "post_type", "",
                            "content_type", m.group().contains("/room/") ? "community" : "") : null));
        }
        return out;
    }

    /** The users named by @mentions that exist. */
    static List<User> mentions(Store store, String text) {
        List<User> list = new ArrayList<>();
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            User u = store.userByName(m.group(1));
            if (u != null && !list.contains(u)) {
                list.add(u);
            }
        }
        return list;
    }

    Map<String, Object> mentionsJson(Store store, Post p) {
        List<Object> users = new ArrayList<>();
        for (User u : mentions(store, p.text)) {
            users.add(Json.obj("id", u.id, "username", u.username, "is_member_japri", root(p).members.contains(u.id)));
        }
        List<Object> groups = new ArrayList<>();
        Matcher g = GROUP.matcher(p.text);
        while (g.find()) {
            Groups.Group group = Groups.of(store).find(g.group(1));
            if (group != null) {
                groups.add(Json.obj("id", group.id, "name", group.name));
            }
        }
        List<Object> tags = new ArrayList<>();
        Matcher t = TAG.matcher(p.text);
        while (t.find()) {
            Stream s = stream(store, t.group(1), false);
            if (s != null) {
                tags.add(Json.obj("id", s.id, "name", s.name));
            }
        }
        if (users.isEmpty() && groups.isEmpty() && tags.isEmpty()) {
            return Json.obj();
        }
        return Json.obj("user", users, "group", groups, "hastag", tags, "tempuran", new ArrayList<>());
    }

    static Map<String, Object> sticker(Request r, int id) {
        List<String> names = Stickers.of(r.store).stickers.get(id / 1000);
        if (id <= 0 || names == null || id % 1000 < 1 || id % 1000 > names.size()) {
            return Json.obj();
        }
        return Json.obj("sticker_id", id, "category_id", id / 1000, "label", names.get(id % 1000 - 1),
                "file_name", r.server.url() + "/sticker/" + id / 1000 + "/" + names.get(id % 1000 - 1) + "_", "file_extension", ".png");
    }

    /** A place as posts and place lists show it. */
    Map<String, Object> spotJson(Spot s) {
        if (s == null) {
            return Json.obj();
        }
        int checkins = 0;
        List<Object> images = new ArrayList<>();
        for (Post p : posts.values()) {
            if (!p.deleted && p.spotId == s.id) {
                checkins++;
                for (Post.Media m : p.images) {
                    images.add(m.url);
                }
            }
        }
        return Json.obj("id", s.id, "name", s.name, "address", s.address, "latitude", s.lat, "longitude", s.lng,
                "lat", s.lat, "lng", s.lng, "category", String.valueOf(s.category), "description", "", "icon", "",
                "icon_size", Json.obj("small", "", "medium", "", "large", ""),
                "statistic", Json.obj("checkin", checkins), "files", Json.obj("images", images));
    }

    /** A stream as the stream lists read it. */
    Map<String, Object> streamJson(Store store, Stream s, User viewer) {
        boolean fav = viewer != null && s.fans.contains(viewer.id);
        int count = 0;
        for (Post p : topPosts()) {
            count += tagged(p, s.name) ? 1 : 0;
        }
        return Json.obj("id", s.id, "id_stream", s.id, "name", s.name, "name_stream", s.name, "nama_stream", s.name,
                "avatar", "", "users_count", s.fans.size(), "favorite_count", s.fans.size(), "posts_count", count,
                "is_favorite", fav, "action", Json.obj("is_favorite", fav));
    }

    /** A copy of the flags with true / false as 1 / 0, for the lists that read them as numbers. */
    static Map<String, Object> flags(Map<String, Object> action) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : action.entrySet()) {
            out.put(e.getKey(), e.getValue() instanceof Boolean ? ((Boolean) e.getValue() ? 1 : 0) : e.getValue());
        }
        return out;
    }

    /** The post counts of a profile page (Store.statistic). */
    Map<String, Object> counts(User u) {
        int statuses = 0;
        int media = 0;
        for (Post p : posts.values()) {
            if (!p.deleted && p.authorId == u.id && !p.isPrivate) {
                statuses += p.isReply() ? 0 : 1;
                media += p.allMedia().size();
            }
        }
        int fav = 0;
        for (Stream s : streams.values()) {
            fav += s.fans.contains(u.id) ? 1 : 0;
        }
        return Json.obj("statuses_count", statuses, "bookmark", bookmarksOf(u).size(), "media", media,
                "stream_favorite", fav, "streams_count", fav);
    }

    /**
     * A page of a newest-first list: below nextId (older) when it is above 0, above lastId
     * (newer) when that is above 0, at most count items.
     */
    static List<Post> page(List<Post> newestFirst, int nextId, int lastId, int count) {
        List<Post> out = new ArrayList<>();
        for (Post p : newestFirst) {
            if ((nextId <= 0 || p.id < nextId) && (lastId <= 0 || p.id > lastId) && out.size() < count) {
                out.add(p);
            }
        }
        return out;
    }
}
