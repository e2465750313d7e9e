/*
 * Registers the post routes on the router and answers each from the store's Posts, Groups and
 * places. Every acting route first resolves the post through visible, which throws a 404 reply
 * when the viewer may not see it, and most of them then act on the post that shown returns. The
 * create route checks the reshare, group, reply and private-conversation rules in that order
 * before adding the post, then attaches media, a place and notifications. On a private
 * conversation, force=0 returns before anything is written. The reading routes build the post JSON
 * and page through replies with next_id and last_id via Posts.window, PAGE at a time, and places
 * with the same name within SAME_PLACE metres are merged into one.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: posts (api.interfaces.PostAPI and the allow_spam call of the Retrofit 2
 * interface): writing posts, replies, reshares with or without a quote and private conversations
 * ("japri", checked first with force=0), edits, deletes, votes, bookmarks, following a post's
 * replies, blocking a post in a group, viewing a post with its replies and paging through them,
 * image upload, play counts and the app's own places.
 */
final class PostApi implements Router.Api {

    /** Replies per page. */
    static final int PAGE = 10;
    /** Places this close (metres) with the same name are one place. */
    static final int SAME_PLACE = 100;

    @Override
    public void register(Router router) {
        router.post("/post/new", this::create);
        router.post("/post/edit", this::edit);
        router.post("/post/image", this::uploadImages);
        router.get("/post/delete/{timestamp}/{seal}/{userkey}/{post_id}", this::delete);
        for (String verb : new String[] {"bookmark", "unbookmark"}) {
            router.get("/post/" + verb + "/{timestamp}/{seal}/{userkey}/{status_id}", r -> bookmark(r, verb));
        }
        for (String verb : new String[] {"follow", "unfollow"}) {
            router.post("/post/" + verb + "/{timestamp}/{seal}/{userkey}", r -> watch(r, verb.equals("follow")));
        }
        router.get("/post/votes/up/{timestamp}/{seal}/{userkey}/{post_id}", r -> vote(r, true));
        router.get("/post/votes/down/{timestamp}/{seal}/{userkey}/{post_id}", r -> vote(r, false));
        router.get("/post/unvote/{timestamp}/{seal}/{userkey}/{post_id}", this::unvote);
        router.post("/post/undo_reshare/{timestamp}/{seal}/{userkey}", this::undoReshare);
        router.get("/post/block/{timestamp}/{seal}/{user_key}/{status_id}/{group_id}", this::block);
        router.post("/post/play_count/{timestamp}/{seal}/{userkey}", r -> {
            Post p = visible(r, r.param("post_id"));
            p.playCount++;
            return Json.status(200, "success", "play_count", p.playCount);
        });
        router.post("/post/allow_spam", r -> {
            User me = r.me();
            visible(r, r.param("post_id")).spamAllowed.add(me.id);
            return Json.status(200, "success", "status_lang", "allowed", "timestamp", Store.now());
        });
        router.get("/post/view/{timestamp}/{seal}/{status_id}", this::view);
        router.get("/post/view/{timestamp}/{seal}/{userkey}/{status_id}", this::view);
        router.get("/post/view_latest/{username}", r -> {
            User user = r.store.findUser(r.param("username"));
            Posts posts = Posts.of(r.store);
            List<Post> mine = new ArrayList<>();
            for (Post p : posts.topPosts()) {
                if (user != null && p.authorId == user.id) {
                    mine.add(p);
                }
            }
            mine = posts.visible(r.store, r.viewer(), mine);
            return mine.isEmpty() ? Json.status(204, "There is no post yet") : view(r, mine.get(0));
        });
        router.get("/post/replies_bottom/{timestamp}/{seal}/{userkey}", this::replies);
        router.get("/post/replies_bottom/{timestamp}/{seal}", this::replies);

        router.post("/post/ceklokasi/{timestamp}/{seal}", this::checkLocation);
        router.post("/post/carilokasi/{timestamp}/{seal}", r -> {
            String text = r.str("cari").trim().toLowerCase();
            List<Object> places = new ArrayList<>();
            for (Posts.Spot s : Posts.of(r.store).spots.values()) {
                if (!text.isEmpty() && (s.name.toLowerCase().contains(text) || s.address.toLowerCase().contains(text))) {
                    places.add(place(s));
                }
            }
            return Json.status(places.isEmpty() ? 204 : 200, "success", "places", places);
        });
        router.post("/post/addlokasi/{timestamp}/{seal}/{userkey}", r -> {
            r.me();
            if (r.str("name").trim().isEmpty()) {
                return Json.status(400, "The place needs a name");
            }
            Posts.Spot s = spot(r.store, r.str("name").trim(), r.str("address").trim(), number(r.str("map_lat")),
                    number(r.str("map_long")), r.intParam("cat_id", 0));
            return Json.status(200, "The place is added", "result", place(s));
        });
        router.get("/post/getlokasi/{timestamp}/{seal}/{lat}/{lng}", r -> {
            double lat = number(r.param("lat"));
            double lng = number(r.param("lng"));
            Posts.Spot nearest = null;
            for (Posts.Spot s : Posts.of(r.store).spots.values()) {
                double d = PlacesApi.distance(lat, lng, s.lat, s.lng);
                if (d <= SAME_PLACE * 2 && (nearest == null || d < PlacesApi.distance(lat, lng, nearest.lat, nearest.lng))) {
                    nearest = s;
                }
            }
            if (nearest == null) {
                return Json.status(204, "No place is known here", "id", 0, "name", "", "address", "");
            }
            return Json.status(200, "success", "id", nearest.id, "name", nearest.name, "address", nearest.address);
        });
    }

    // ---- writing

    /**
     * A post, a reply (parent_id), a reshare (reshare_id; with text a quote), a group post
     * (group_id, room_id) or a private conversation (is_private=1 to the @mentioned people who
     * follow the author; force=0 only checks them).
     */
    private Object create(Request r) {
        User me = r.me();
        Store store = r.store;
        Posts posts = Posts.of(store);
        String text = r.str("post");
        Post parent = r.intParam("parent_id", 0) > 0 ? visible(r, r.param("parent_id")) : null;
        Post original = r.intParam("reshare_id", 0) > 0 ? posts.shown(visible(r, r.param("reshare_id"))) : null;
        Groups.Group group = parent != null ? null : "1".equals(r.str("is_panggung")) ? PanggungApi.stage(store)
                : Groups.of(store).find(r.str("group_id"));
        boolean japri = parent == null && "1".equals(r.str("is_private"));
        if (original != null) {
            Groups.Group from = Groups.of(store).groups.get(original.groupId);
            if (original.isPrivate || (from != null && from.resharePolicy == 0)) {
                return Json.status(409, "This post cannot be reshared");
            }
            if (text.trim().isEmpty() && posts.reshareBy(me, original.id) != null) {
                return Json.status(409, "You already reshared this post");
            }
        }
        if (group != null && !Communities.mayPost(store, group, me)) {
            return Json.status(403, "Only members of +" + group.name + " may post there");
        }
        if (parent != null) {
            Groups.Group of = Groups.of(store).groups.get(parent.groupId);
            if (of != null && of.visibility != 0 && !Groups.isMember(of, me)) {
                return Json.status(403, "Only members of +" + of.name + " may reply");
            }
        }
        List<User> recipients = new ArrayList<>();
        if (japri) {
            List<String> refused = new ArrayList<>();
            for (User u : Posts.mentions(store, text)) {
                if (u == me) {
                    continue;
                }
                if (store.follows(u, me) && !store.blocked(u, me) && !store.blocked(me, u)) {
                    recipients.add(u);
                } else {
                    refused.add(u.username);
                }
            }
            if (recipients.isEmpty()) {
                return Json.status(403, "Mention at least one person who follows you to talk privately");
            }
            if (!refused.isEmpty() && "0".equals(r.str("force"))) {
                return Json.status(403, "Some people cannot receive this", "result", refused);
            }
            if ("0".equals(r.str("force"))) {
                return Json.status(200, "Ready to send");
            }
        }
        boolean hasFiles = !r.str("image_id").isEmpty() || !r.files.isEmpty() || r.intParam("sticker_id", 0) > 0
                || "1".equals(r.str("is_check_in"));
        if (text.trim().isEmpty() && original == null && !hasFiles) {
            return Json.status(400, "There is nothing to post");
        }
        Posts.Stream into = r.intParam("stream_id", 0) > 0 ? posts.streams.get(r.intParam("stream_id", 0)) : null;
        if (into != null && !Posts.tagged(new Post(0, 0, text), into.name)) {
            text = (text + " #" + into.name).trim();
        }
        Post p = posts.add(store, me, text);
        p.stickerId = Math.max(0, r.intParam("sticker_id", 0));
        Groups.Group behalf = Groups.of(store).groups.get(r.intParam("behalf_group_id", 0));
        p.behalfGroupId = behalf != null && behalf.admins.contains(me.id) ? behalf.id : 0;
        if (parent != null) {
            Post root = posts.root(parent);
            p.parentId = parent.id;
            p.threadId = parent.threadId == 0 ? parent.id : parent.topId > 0 ? parent.threadId : parent.id;
            p.topId = parent.threadId == 0 ? 0 : root.id;
            p.groupId = root.groupId;
            p.roomId = root.roomId;
            p.isPrivate = root.isPrivate;
        } else if (group != null) {
            p.groupId = group.id;
            p.roomId = group.rooms.containsKey(r.intParam("room_id", 0)) ? r.intParam("room_id", 0) : 0;
        }
        if (original != null) {
            p.reshareOf = original.id;
        }
        if (japri) {
            p.isPrivate = true;
            p.postType = 13;
            p.members.add(me.id);
            for (User u : recipients) {
                p.members.add(u.id);
            }
        }
        addMedia(r, posts, p);
        setPlace(r, p);
        notifyAbout(r, p, parent, original, recipients);
        return Json.status(200, "Your post is sent", "status_lang", "posted", "timestamp", Store.now(),
                "post", posts.json(r, p));
    }

    /** Images sent ahead (image_id), image, audio and document files of the request. */
    static void addMedia(Request r, Posts posts, Post p) {
        for (String id : r.str("image_id").split(",")) {
            Post.Media m = id.trim().matches("\\d+") ? posts.uploads.remove(Integer.parseInt(id.trim())) : null;
            if (m != null) {
                p.images.add(m);
            }
        }
        for (int i = 1; i <= 4; i++) {
            Post.Media m = upload(r, posts, "imagefile" + i);
            if (m != null) {
                p.images.add(m);
            }
        }
        Post.Media audio = upload(r, posts, "audiofile");
        if (audio != null) {
            audio.duration = r.intParam("durasi", 0);
            p.audio.add(audio);
        }
        Post.Media file = upload(r, posts, "datafile");
        if (file != null) {
            p.files.add(file);
        }
    }

    /** Keeps one uploaded file of the request as media, or null when there is none. */
    private static Post.Media upload(Request r, Posts posts, String field) {
        Request.Upload u = r.files.get(field);
        String url = r.saveUpload(field);
        if (url == null) {
            return null;
        }
        posts.measure(url, u.bytes);
        return new Post.Media(r.store.nextId("file"), url, u.fileName, u.bytes.length);
    }

    /** The place of spot_id, or the one named by name_spot_id at lat / long_spot_id (made once). */
    static void setPlace(Request r, Post p) {
        Posts posts = Posts.of(r.store);
        Posts.Spot s = posts.spots.get(r.intParam("spot_id", 0));
        if (s == null && !r.str("name_spot_id").trim().isEmpty()) {
            s = spot(r.store, r.str("name_spot_id").trim(), r.str("addr_spot_id").trim(),
                    number(r.str("lat_spot_id")), number(r.str("long_spot_id")), r.intParam("location_type", 0));
        }
        if (s != null) {
            p.spotId = s.id;
            p.checkIn = "1".equals(r.str("is_check_in"));
        }
    }

    /** The place of that name near that position, made when there is none. */
    static Posts.Spot spot(Store store, String name, String address, double lat, double lng, int category) {
        Posts posts = Posts.of(store);
        for (Posts.Spot s : posts.spots.values()) {
            if (s.name.equalsIgnoreCase(name) && PlacesApi.distance(lat, lng, s.lat, s.lng) <= SAME_PLACE) {
                return s;
            }
        }
        Posts.Spot s = new Posts.Spot(store.nextId("spot"), name, address, lat, lng, category);
        posts.spots.put(s.id, s);
        return s;
    }

    /** Tells the people a new post concerns: the replied-to, the reshared, the mentioned, the watchers. */
    private static void notifyAbout(Request r, Post p, Post parent, Post original, List<User> recipients) {
        Store store = r.store;
        User me = r.me();
        List<User> told = new ArrayList<>();
        if (parent != null) {
            boolean japri = Posts.of(store).root(p).isPrivate;
            told.add(note(r, store.user(parent.authorId), japri ? 55 : 9, japri ? "reply_private" : "reply_content", "conversations",
                    "@" + me.username + " replied to your post", p));
            for (int id : Posts.of(store).root(p).watchers) {
                told.add(note(r, store.user(id), 51, "pantau_reply", "conversations",
                        "@" + me.username + " replied to a post you follow", p));
            }
        }
        if (original != null) {
            boolean quote = !p.plainReshare();
            told.add(note(r, store.user(original.authorId), quote ? 42 : 10, quote ? "reshare_quote" : "reshare",
                    "conversations", "@" + me.username + " reshared your post", p));
        }
        for (User u : recipients) {
            told.add(note(r, u, 50, "private_post", "conversations", "@" + me.username + " talks privately with you", p));
        }
        for (User u : Posts.mentions(store, p.text)) {
            if (!told.contains(u) && Posts.of(store).canSee(store, p, u)) {
                note(r, u, 26, "mention_user", "conversations", "@" + me.username + " mentioned you", p);
            }
        }
    }

    /** One notification about post p for a user (none for the actor themself); returns the user. */
    static User note(Request r, User to, int code, String name, String category, String message, Post p) {
        Note note = r.store.notify(to, r.viewer(), code, name, category, message);
        if (note != null) {
            note.tapAction = "post_detail";
            note.post = Json.obj("id", p.id, "parent_id", p.parentId, "parent_id_1", p.threadId,
                    "parent_id_2", p.topId, "text", p.text, "text_url", p.text, "url", new ArrayList<>(),
                    "media", Posts.of(r.store).media(p), "sticker", Posts.sticker(r, p.stickerId),
                    "action", Json.obj("is_spam", false));
        }
        return to;
    }

    /** Changes text, sticker, place and images (imageactN=delete, imagefileN) of one's own post. */
    private Object edit(Request r) {
        User me = r.me();
        Posts posts = Posts.of(r.store);
        Post p = posts.post(r.param("post_id"));
        if (p == null) {
            return Json.status(404, "The post is not found");
        }
        if (p.authorId != me.id) {
            return Json.status(403, "Only the author may edit a post");
        }
        if (r.param("post") != null) {
            p.text = r.str("post");
            posts.tagStreams(r.store, p);
        }
        if (r.param("sticker_id") != null) {
            p.stickerId = Math.max(0, r.intParam("sticker_id", 0));
        }
        List<Post.Media> kept = new ArrayList<>();
        for (int i = 0; i < p.images.size(); i++) {
            if (!"delete".equals(r.str("imageact" + (i + 1)))) {
                kept.add(p.images.get(i));
            }
        }
        p.images.clear();
        p.images.addAll(kept);
        addMedia(r, posts, p);
        if ("1".equals(r.str("delete_location"))) {
            p.spotId = 0;
        }
        setPlace(r, p);
        p.edited = true;
        return Json.status(200, "Your post is saved", "status_lang", "edited", "timestamp", Store.now(),
                "post", posts.json(r, p));
    }

    /** Keeps images sent ahead of their post; answers their ids for image_id. */
    private Object uploadImages(Request r) {
        r.me();
        Posts posts = Posts.of(r.store);
        List<Object> result = new ArrayList<>();
        List<String> fields = new ArrayList<>(r.files.keySet());
        Collections.sort(fields);
        for (String field : fields) {
            if (field.startsWith("imagefile")) {
                Post.Media m = upload(r, posts, field);
                posts.uploads.put(m.id, m);
                result.add(Json.obj("image_id", m.id, "file_url", m.url));
            }
        }
        if (result.isEmpty()) {
            return Json.status(400, "No image was sent");
        }
        return Json.status(200, "success", "result", result);
    }

    // ---- acting on posts

    /** The post of an id that the viewer may see; otherwise the request ends with status 404. */
    static Post visible(Request r, String id) {
        Posts posts = Posts.of(r.store);
        Post p = posts.post(id);
        if (!posts.canSee(r.store, p, r.viewer())) {
            throw Reply.status(404, "This post is not available");
        }
        return p;
    }

    /** The usual answer of an action: the post as the viewer now sees it. */
    static Map<String, Object> done(Request r, Post p, String statusLang, String message) {
        return Json.status(200, message, "status_lang", statusLang, "timestamp", Store.now(),
                "post", Posts.of(r.store).json(r, p));
    }

    /** The author, a group admin, or the author of the post a reply answers deletes it. */
    private Object delete(Request r) {
        User me = r.me();
        Posts posts = Posts.of(r.store);
        Post p = visible(r, r.param("post_id"));
        Groups.Group group = Groups.of(r.store).groups.get(p.groupId);
        Post parent = posts.post(p.parentId);
        if (p.authorId != me.id && (group == null || !group.admins.contains(me.id))
                && (parent == null || parent.authorId != me.id)) {
            return Json.status(403, "You may not delete this post");
        }
        p.deleted = true;
        for (Post q : posts.posts.values()) {
            if (q.parentId == p.id || q.threadId == p.id || q.topId == p.id || (q.reshareOf == p.id && q.plainReshare())) {
                q.deleted = true;
            }
        }
        for (Groups.Group g : Groups.of(r.store).groups.values()) {
            g.sticky.remove(p.id);
        }
        return Json.status(200, "The post is deleted", "status_lang", "post_deleted", "timestamp", Store.now());
    }

    private Object bookmark(Request r, String verb) {
        User me = r.me();
        Posts posts = Posts.of(r.store);
        Post p = posts.shown(visible(r, r.param("status_id")));
        Map<Integer, Integer> mine = posts.bookmarksOf(me);
        if (verb.equals("bookmark")) {
            if (mine.containsKey(p.id)) {
                return Json.status(409, "The post is already bookmarked");
            }
            mine.put(p.id, r.store.nextId("bookmark"));
            note(r, r.store.user(p.authorId), 54, "favorited_post", "favorite", "@" + me.username + " bookmarked your post", p);
            return done(r, p, "bookmarked", "The post is bookmarked");
        }
        if (mine.remove(p.id) == null) {
            return Json.status(409, "The post is not bookmarked");
        }
        return done(r, p, "unbookmarked", "The bookmark is removed");
    }

    /** Follows ("pantau") or stops following the replies of a post. */
    private Object watch(Request r, boolean on) {
        User me = r.me();
        Post p = Posts.of(r.store).shown(visible(r, r.param("id")));
        if (on) {
            p.watchers.add(me.id);
        } else {
            p.watchers.remove(me.id);
        }
        return done(r, p, on ? "followed" : "unfollowed", "success");
    }

    /**
     * An up vote, or a down vote: anonymous (the voter's name kept out of the lists) unless
     * is_anonymous=0, as the app leaves the parameter out for an anonymous one.
     */
    private Object vote(Request r, boolean up) {
        User me = r.me();
        Post p = Posts.of(r.store).shown(visible(r, r.param("post_id")));
        p.anonymousDown.remove(me.id);
        if (!up && !"0".equals(r.str("is_anonymous"))) {
            p.votes.remove(me.id);
            p.anonymousDown.add(me.id);
        } else {
            p.votes.put(me.id, up);
            note(r, r.store.user(p.authorId), up ? 11 : 12, up ? "upvote" : "downvote", "votes",
                    "@" + me.username + (up ? " voted your post up" : " voted your post down"), p);
        }
        return done(r, p, "voted", "success");
    }

    private Object unvote(Request r) {
        User me = r.me();
        Post p = Posts.of(r.store).shown(visible(r, r.param("post_id")));
        p.votes.remove(me.id);
        p.anonymousDown.remove(me.id);
        return done(r, p, "unvoted", "success");
    }

    /** Removes the viewer's plain reshare of post_id (post_id may be the reshare itself). */
    private Object undoReshare(Request r) {
        User me = r.me();
        Posts posts = Posts.of(r.store);
        Post p = visible(r, r.param("post_id"));
        Post reshare = p.authorId == me.id && p.plainReshare() ? p : posts.reshareBy(me, posts.shown(p).id);
        if (reshare == null) {
            return Json.status(404, "You did not reshare this post");
        }
        reshare.deleted = true;
        return done(r, posts.shown(p), "unshared", "The reshare is undone");
    }

    /** A group admin hides a post from the group. */
    private Object block(Request r) {
        User me = r.me();
        Post p = visible(r, r.param("status_id"));
        Groups.Group group = Groups.of(r.store).find(r.param("group_id"));
        if (group == null || p.groupId != group.id || !group.admins.contains(me.id)) {
            return Json.status(403, "Only an admin of the post's group may block it");
        }
        p.blocked = true;
        return Json.status(200, "The post is blocked", "status_lang", "blocked", "timestamp", Store.now());
    }

    // ---- reading

    private Object view(Request r) {
        Post p = Posts.of(r.store).post(r.param("status_id"));
        Object locked = SenggolanApi.view(r, p);
        if (locked != null) {
            return locked;
        }
        Groups.Group g = p == null || p.deleted ? null : Groups.of(r.store).groups.get(p.groupId);
        if (g != null && !Communities.of(r.store).inRoom(g, p.roomId, r.viewer())) {
            boolean reader = Groups.canRead(g, r.viewer());
            return Json.status(124, "This post is in a closed " + (reader ? "room" : "community"), "status_lang",
                    reader ? "private_room" : "private_group", "group_name", g.name, "room_id", p.roomId);
        }
        if (p == null || !Posts.of(r.store).canSee(r.store, p, r.viewer())) {
            return Json.status(204, "This post is not available");
        }
        return view(r, Posts.of(r.store).shown(p));
    }

    /**
     * A post with its group, its reply count and, for a private conversation, its members; with
     * conversation=1 also the newest page of replies and the cursor to older ones.
     */
    private Object view(Request r, Post p) {
        Store store = r.store;
        Posts posts = Posts.of(store);
        User viewer = r.viewer();
        Groups.Group group = Groups.of(store).groups.get(p.groupId);
        Map<String, Object> answer = Json.status(200, "success", "post", posts.json(r, p),
                "group", group == null ? Json.obj() : Groups.of(store).postJson(store, group, p.roomId, viewer),
                "group_id", p.groupId, "is_check_in", p.checkIn ? 1 : 0,
                "conversation_count", posts.replyCount(p));
        Post root = posts.root(p);
        if (root.isPrivate) {
            List<Object> members = new ArrayList<>();
            for (int id : root.members) {
                members.add(Posts.author(store, store.user(id), viewer));
            }
            answer.put("conversation_creator", Posts.author(store, store.user(root.authorId), viewer));
            answer.put("conversation_member", members);
            answer.put("conversation_member_count", members.size());
            markSeen(store, viewer, root);
        }
        if ("1".equals(r.str("conversation"))) {
            answer.putAll(replyPage(r, p, 0, 0));
        }
        return answer;
    }

    /** Remembers that a member has read a private conversation up to its newest post. */
    static void markSeen(Store store, User viewer, Post root) {
        if (viewer != null) {
            int newest = root.id;
            for (Post q : Posts.of(store).posts.values()) {
                if (!q.deleted && Posts.of(store).root(q) == root) {
                    newest = Math.max(newest, q.id);
                }
            }
            Posts.of(store).seen.put(viewer.id + ":" + root.id, newest);
        }
    }

    /**
     * Replies below post_id. For a top post: a page of its direct replies, each with the newest
     * replies of its thread; for a reply: that reply's thread as one entry. next_id pages to older
     * replies, last_id to newer ones; the cursors "?post_id=..&next_id=.." come back as
     * conversation_prev and conversation_next.
     */
    private Object replies(Request r) {
        Posts posts = Posts.of(r.store);
        Post p = visible(r, r.param("post_id"));
        int nextId = r.intParam("next_id", 0);
        int lastId = r.intParam("last_id", 0);
        if (p.threadId == 0) {
            Map<String, Object> page = replyPage(r, p, nextId, lastId);
            boolean empty = ((List<?>) page.get("conversation")).isEmpty();
            page.putAll(Json.status(empty && (nextId > 0 || lastId > 0) ? 204 : 200, "success"));
            return page;
        }
        Post thread = p.topId > 0 ? posts.post(p.threadId) : p;
        if (thread == null) {
            throw Reply.status(404, "This post is not available");
        }
        Map<String, Object> entry = posts.json(r, thread);
        List<Post> all = posts.visible(r.store, r.viewer(), posts.inThread(thread.id));
        List<Post> shown = Posts.window(all, nextId, lastId, PAGE);
        entry.putAll(posts.thread(r, thread, all, shown));
        int status = shown.isEmpty() && (nextId > 0 || lastId > 0) ? 204 : 200;
        return Json.status(status, "success", "conversation", Collections.singletonList(entry),
                "conversation_count", all.size());
    }

    /** A page of a top post's direct replies (each with its thread's newest) and its cursors. */
    Map<String, Object> replyPage(Request r, Post p, int nextId, int lastId) {
        Posts posts = Posts.of(r.store);
        List<Post> all = posts.visible(r.store, r.viewer(), posts.repliesTo(p.id));
        Map<String, Object> m = posts.thread(r, p, all, Posts.window(all, nextId, lastId, PAGE));
        m.put("conversation_count", posts.replyCount(p));
        return m;
    }

    // ---- places

    static Map<String, Object> place(Posts.Spot s) {
        return Json.obj("id", s.id, "name", s.name, "address", s.address, "lat", s.lat, "lng", s.lng,
                "category_id", s.category);
    }

    /** The places near long / lat, nearest first, and the outside searches for the same spot. */
    private Object checkLocation(Request r) {
        double lat = number(r.str("lat"));
        double lng = number(r.str("long"));
        List<Posts.Spot> near = new ArrayList<>();
        for (Posts.Spot s : Posts.of(r.store).spots.values()) {
            if ((lat == 0 && lng == 0) || PlacesApi.distance(lat, lng, s.lat, s.lng) <= PlacesApi.RADIUS) {
                near.add(s);
            }
        }
        Collections.sort(near, (a, b) -> Double.compare(PlacesApi.distance(lat, lng, a.lat, a.lng),
                PlacesApi.distance(lat, lng, b.lat, b.lng)));
        List<Object> results = new ArrayList<>();
        for (Posts.Spot s : near) {
            results.add(place(s));
        }
        return Json.status(200, "success", "results", results,
                "foursquare_link", PlacesApi.foursquareLink(r.server.url(), lat, lng),
                "google_link", PlacesApi.googleLink(r.server.url(), lat, lng));
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
