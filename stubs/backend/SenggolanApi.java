/*
 * Handles community events that are tied to group posts. create adds a post, marks it with
 * Senggolans.TYPE, and files an Event under the post's id; both create and update then call apply,
 * so only the parameters a request sends change the event. Most routes get the event through
 * event, which throws a reply with HTTP 200 and status 404 when the post is missing or hidden from
 * the viewer. mayManage limits update and end to the post's author or an admin of its group. Poll
 * votes are kept per poll under the key "userId:choice" with an id from the store; undo_poll
 * matches those ids against poll_ids. list, people and ratings page by page and count, and a count
 * of zero or less falls back to PAGE.
 */
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in backend: community events ("senggolan", api.interfaces.PostSenggolanAPI and the
 * senggolan calls of the Retrofit 2 interface): making and editing one in a group with its
 * category, status, dates, place, images, documents, polls, invitations and password; the
 * categories; the lists (mine, history, the stage's, the communities', all) and their search;
 * joining, leaving and ending; participants; poll votes and their undoing; ratings. Viewing and
 * deleting go through the post endpoints (PostApi), which show the event part kept in
 * {@link Senggolans}.
 */
final class SenggolanApi implements Router.Api {

    /** Senggolan per page. */
    static final int PAGE = 10;
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    @Override
    public void register(Router router) {
        router.post("/senggolan/new", this::create);
        router.post("/senggolan/update", this::update);
        router.get("/senggolan/category_list", r -> {
            r.me();
            List<Object> results = new ArrayList<>();
            for (Map.Entry<Integer, String> c : Senggolans.of(r.store).categories.entrySet()) {
                results.add(Json.obj("id", c.getKey(), "label", c.getValue()));
            }
            return Json.status(results.isEmpty() ? 204 : 200, "success", "status_lang", "success", "results", results);
        });
        router.post("/senggolan/first_senggolan", r -> {
            User me = r.me();
            me.firstSenggolan = false;
            return Json.status(200, "success", "status_lang", "success");
        });
        router.get("/senggolan/list/{filter_by}", this::list);
        router.get("/senggolan/user/{post_id}", r -> {
            Senggolans.Event e = event(r);
            return people(r, e.peserta, "results", null);
        });
        router.post("/senggolan/join", r -> join(r, true));
        router.post("/senggolan/leave", r -> join(r, false));
        router.post("/senggolan/end", r -> {
            Senggolans.Event e = event(r);
            Post p = Posts.of(r.store).post(e.postId);
            if (!mayManage(r, p)) {
                return Json.status(403, "Only its maker may end this senggolan", "timestamp", Store.now());
            }
            e.ended = true;
            return Json.status(200, "The senggolan is ended", "status_lang", "ended", "timestamp", Store.now());
        });
        router.post("/senggolan/poll", this::vote);
        router.post("/senggolan/undo_poll", r -> {
            User me = r.me();
            Senggolans.Event e = event(r);
            List<String> ids = java.util.Arrays.asList(r.str("poll_ids").split(","));
            int undone = 0;
            for (Senggolans.Poll poll : e.polls) {
                Iterator<Map.Entry<String, Integer>> it = poll.votes.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Integer> v = it.next();
                    if (v.getKey().startsWith(me.id + ":") && ids.contains(String.valueOf(v.getValue()))) {
                        it.remove();
                        undone++;
                    }
                }
            }
            return Json.status(undone > 0 ? 200 : 404, undone > 0 ? "Your vote is taken back" : "There is no such vote",
                    "status_lang", "success", "timestamp", Store.now(), "poll_ids", new ArrayList<>());
        });
        router.get("/senggolan/user_poll/{post_id}", r -> {
            Senggolans.Event e = event(r);
            for (Senggolans.Poll poll : e.polls) {
                int choice = r.intParam("choice", 0);
                if (poll.id == r.intParam("poll_id", 0) && choice >= 1 && choice <= poll.choices.size()) {
                    java.util.Set<Integer> voters = new java.util.LinkedHashSet<>();
                    for (String key : poll.votes.keySet()) {
                        if (key.endsWith(":" + choice)) {
                            voters.add(Integer.parseInt(key.substring(0, key.indexOf(':'))));
                        }
                    }
                    return people(r, voters, "results", Json.obj("pilihan", Senggolans.choiceJson(poll, choice, r.me().id)));
                }
            }
            return Json.status(404, "The poll is not found");
        });
        router.post("/senggolan/rating/{post_id}", r -> {
            User me = r.me();
            Senggolans.Event e = event(r);
            int rate = r.intParam("rate", 0);
            if (rate < 1 || rate > 5) {
                return Json.status(400, "A rating is 1 to 5");
            }
            if (!e.peserta.contains(me.id)) {
                return Json.status(403, "Only participants may rate");
            }
            e.ratings.put(me.id, rate);
            e.ratingMessages.put(me.id, r.str("message"));
            return Json.status(200, "Thank you for rating", "status_lang", "success", "results",
                    Json.obj("action", Json.obj("is_rating", true), "statistic", Json.obj("rating", e.average())));
        });
        router.get("/senggolan/rating/{post_id}", this::ratings);
    }

    // ---- lookups

    /** The event of post_id that the viewer may see; status 404 otherwise. */
    static Senggolans.Event event(Request r) {
        Senggolans.Event e = Senggolans.of(r.store).events.get(r.intParam("post_id", 0));
        Post p = e == null ? null : Posts.of(r.store).post(e.postId);
        if (p == null || !Posts.of(r.store).canSee(r.store, p, r.viewer())) {
            throw Reply.json(200, Json.status(404, "The senggolan is not found", "status_lang", "not_found", "timestamp", Store.now()));
        }
        return e;
    }

    /** Its maker and the admins of its group may change or end a senggolan. */
    static boolean mayManage(Request r, Post p) {
        User me = r.me();
        return p.authorId == me.id || Communities.isAdmin(Groups.of(r.store).groups.get(p.groupId), me);
    }

    /**
     * The /post/view answer for a senggolan in a community closed to the viewer: its header
     * only, with is_blocked and the community's quick pass; null for any other post (and a
     * visible senggolan, whose viewer is counted).
     */
    static Object view(Request r, Post p) {
        Senggolans.Event e = p == null ? null : Senggolans.of(r.store).events.get(p.id);
        if (e == null) {
            return null;
        }
        User viewer = r.viewer();
        Groups.Group g = Groups.of(r.store).groups.get(p.groupId);
        if (Posts.of(r.store).canSee(r.store, p, viewer) || g == null || Communities.blocked(r.store, g, viewer)) {
            if (viewer != null && Posts.of(r.store).canSee(r.store, p, viewer)) {
                e.viewers.add(viewer.id);
            }
            return null;
        }
        Map<String, Object> post = Posts.of(r.store).json(r, p);
        post.put("text", "");
        post.put("media", Json.obj("image", new ArrayList<>(), "audio", new ArrayList<>(), "file", new ArrayList<>()));
        @SuppressWarnings("unchecked")
        Map<String, Object> senggolan = (Map<String, Object>) post.get("senggolan");
        senggolan.put("message", "");
        Communities.Extra x = Communities.of(r.store).extra(g);
        return Json.status(200, "success", "status_lang", "success", "timestamp", Store.now(), "id", p.id,
                "title", e.title, "group_id", g.id, "group_name", g.name, "is_ended", e.ended, "is_blocked", true,
                "is_pending", viewer != null && g.pending.contains(viewer.id), "post", post,
                "quickpass_data", Json.obj("id", x.quickPass, "is_password", !x.quickPassword.isEmpty(), "hint", x.quickHint));
    }

    // ---- making and editing

    /** A new senggolan in group_id: members only, with a title and a known category. */
    private Object create(Request r) {
        User me = r.me();
        Store store = r.store;
        Senggolans s = Senggolans.of(store);
        Groups.Group g = Communities.find(store, r.str("group_id"));
        if (g == null || !Communities.mayPost(store, g, me)) {
            return Json.status(403, "Only members of a community who may post there may make a senggolan");
        }
        if (r.str("title").trim().isEmpty() || !s.categories.containsKey(r.intParam("category_id", 0))) {
            return Json.status(400, "A senggolan needs a title and a category");
        }
        Post p = Posts.of(store).add(store, me, r.str("post"));
        p.postType = Senggolans.TYPE;
        p.groupId = g.id;
        Senggolans.Event e = new Senggolans.Event(p.id);
        s.events.put(p.id, e);
        PostApi.addMedia(r, Posts.of(store), p);
        apply(r, p, e);
        e.joinButton = r.param("is_join_button") == null || "1".equals(r.str("is_join_button"));
        s.guided.add(me.id);
        me.firstSenggolan = false;
        return Json.status(200, "Your senggolan is posted", "status_lang", "posted", "timestamp", Store.now(),
                "post", Posts.of(store).json(r, p));
    }

    /**
     * Changes post_id: the form of the editor (text, title, images, documents, ...) or of the
     * status editor (senggolan_status_type with its progress or times); only what is sent.
     */
    private Object update(Request r) {
        Senggolans.Event e = event(r);
        Post p = Posts.of(r.store).post(e.postId);
        if (!mayManage(r, p)) {
            return Json.status(403, "Only its maker may change this senggolan", "timestamp", Store.now());
        }
        if (r.param("post") != null) {
            p.text = r.str("post");
            Posts.of(r.store).tagStreams(r.store, p);
        }
        List<Post.Media> kept = new ArrayList<>();
        for (int i = 0; i < p.images.size(); i++) {
            String act = r.str("imageact" + (i + 1));
            if (!act.equals("delete") && !act.equals("update")) {
                kept.add(p.images.get(i));
            }
        }
        p.images.clear();
        p.images.addAll(kept);
        for (int i = 1; i <= 4; i++) {
            Post.Media m = Posts.of(r.store).uploads.remove(r.intParam("imageid_new" + i, 0));
            if (m != null) {
                p.images.add(m);
            }
        }
        PostApi.addMedia(r, Posts.of(r.store), p);
        for (int i = 1; r.param("id_file_" + i) != null || r.param("act_file_" + i) != null; i++) {
            String act = r.str("act_file_" + i);
            for (Iterator<Post.Media> it = p.files.iterator(); it.hasNext(); ) {
                Post.Media m = it.next();
                if (String.valueOf(m.id).equals(r.str("id_file_" + i)) && act.equals("delete")) {
                    it.remove();
                } else if (String.valueOf(m.id).equals(r.str("id_file_" + i)) && act.equals("edit_file_name")) {
                    p.files.set(p.files.indexOf(m), new Post.Media(m.id, m.url, r.str("filename_" + i), m.size));
                    break;
                }
            }
        }
        if ("1".equals(r.str("delete_location"))) {
            p.spotId = 0;
        }
        apply(r, p, e);
        if (r.param("is_join_button") != null) {
            e.joinButton = "1".equals(r.str("is_join_button"));
        }
        p.edited = true;
        return Json.status(200, "Your senggolan is saved", "status_lang", "updated", "timestamp", Store.now(),
                "post", Posts.of(r.store).json(r, p));
    }

    /** The event fields a create or update request carries. */
    private static void apply(Request r, Post p, Senggolans.Event e) {
        Store store = r.store;
        if (r.param("title") != null) {
            e.title = r.str("title").trim();
        }
        if (r.param("category_id") != null && Senggolans.of(store).categories.containsKey(r.intParam("category_id", 0))) {
            e.category = r.intParam("category_id", 0);
        }
        if ("1".equals(r.str("delete_progress"))) {
            e.statusType = 0;
        } else if (r.param("senggolan_status_type") != null) {
            e.statusType = r.intParam("senggolan_status_type", 0);
            e.statusLabel = r.str("status_label");
            e.progress = Math.max(0, Math.min(100, r.intParam("status_progress", e.progress)));
            if (e.statusType == 2) {
                e.start = seconds(number(r.str("start_time")));
                e.end = seconds(number(r.str("end_time")));
            }
        }
        if (r.param("list_waktu") != null) {
            e.times.clear();
            List<Long> values = numbers(r.str("list_waktu"));
            for (int i = 0; i + 1 < values.size(); i += 2) {
                e.times.add(new long[] {values.get(i), values.get(i + 1)});
            }
        }
        if (!r.str("polls").isEmpty()) {
            e.polls.clear();
            for (String item : r.str("polls").split("\\}")) {
                Matcher question = Pattern.compile("\"pernyataan\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(item);
                if (!question.find()) {
                    continue;
                }
                Senggolans.Poll poll = new Senggolans.Poll(store.nextId("poll"), unquote(question.group(1)),
                        item.matches("(?s).*\"is_multi\"\\s*:\\s*1.*"));
                for (int i = 1; ; i++) {
                    Matcher choice = Pattern.compile("\"pilihan" + i + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(item);
                    if (!choice.find()) {
                        break;
                    }
                    poll.choices.add(unquote(choice.group(1)));
                }
                e.polls.add(poll);
            }
        }
        if (r.param("url_1") != null) {
            e.links.clear();
            for (int i = 1; r.param("url_" + i) != null; i++) {
                if (!r.str("url_" + i).trim().isEmpty()) {
                    e.links.add(r.str("url_" + i).trim());
                }
            }
        }
        if (r.param("is_allow_poll_detail") != null) {
            e.pollDetail = "1".equals(r.str("is_allow_poll_detail"));
        }
        if (r.param("password") != null) {
            e.password = r.str("password").trim();
            e.hint = r.str("hint").trim();
        }
        Groups.Group g = Groups.of(store).groups.get(p.groupId);
        if ("1".equals(r.str("invite_all"))) {
            e.invited.addAll(g.members);
        }
        for (String id : r.str("join_senggolan_uids").split(",")) {
            User u = store.findUser(id.trim());
            if (u != null && Groups.isMember(g, u)) {
                e.invited.add(u.id);
            }
        }
        for (String id : r.str("remove_uids").split(",")) {
            User u = store.findUser(id.trim());
            if (u != null) {
                e.invited.remove(u.id);
            }
        }
        e.invited.remove(p.authorId);
        PostApi.setPlace(r, p);
        if (r.param("spot_id") == null && r.param("name_spot_id") == null && !r.str("spot_name").trim().isEmpty()) {
            p.spotId = PostApi.spot(store, r.str("spot_name").trim(), "", 0, 0, 0).id;
        }
        for (int i = 1; r.files.containsKey("datafile_" + i) || r.param("filename_" + i) != null; i++) {
            Request.Upload u = r.files.get("datafile_" + i);
            String url = r.saveUpload("datafile_" + i);
            if (url != null) {
                String name = r.str("filename_" + i).isEmpty() ? u.fileName : r.str("filename_" + i);
                p.files.add(new Post.Media(store.nextId("file"), url, name, u.bytes.length));
            }
        }
    }

    /** A time the app sent, in seconds (milliseconds are divided). */
    static long seconds(long t) {
        return t > 100_000_000_000L ? t / 1000 : t;
    }

    private static long number(String s) {
        Matcher m = NUMBER.matcher(s);
        return m.find() ? Long.parseLong(m.group()) : 0;
    }

    private static List<Long> numbers(String s) {
        List<Long> list = new ArrayList<>();
        Matcher m = NUMBER.matcher(s);
        while (m.find()) {
            list.add(Long.parseLong(m.group()));
        }
        return list;
    }

    private static String unquote(String s) {
        return s.replace("\\\"", "\"").replace("\\/", "/").replace("\\n", "\n").replace("\\\\", "\\");
    }

    // ---- lists

    /**
     * my (running ones one made or joined), riwayat (ended ones of those), akbar (the stage's),
     * komunitas (of group_id / group_name, else of one's communities), all (every visible one);
     * cat_id a comma list of categories; sort_by time (newest) or popular (most participants).
     * "count" is the page's size: the app stops asking for more after a page holding fewer.
     */
    private Object list(Request r) {
        User me = r.me();
        Store store = r.store;
        Senggolans s = Senggolans.of(store);
        String filter = r.param("filter_by");
        Groups.Group only = !r.str("group_id").isEmpty() ? Communities.find(store, r.str("group_id"))
                : !r.str("group_name").isEmpty() ? Communities.find(store, r.str("group_name")) : null;
        List<String> cats = r.str("cat_id").isEmpty() ? null : java.util.Arrays.asList(r.str("cat_id").split(","));
        List<Post> list = new ArrayList<>();
        for (Post p : s.all(store)) {
            Senggolans.Event e = s.events.get(p.id);
            Groups.Group g = Groups.of(store).groups.get(p.groupId);
            boolean mine = p.authorId == me.id || e.peserta.contains(me.id);
            boolean wanted = filter.equals("my") ? mine && !e.ended
                    : filter.equals("riwayat") ? mine && e.ended
                    : filter.equals("akbar") ? p.groupId == PanggungApi.stageId(store) && !e.ended
                    : filter.equals("komunitas") ? (only != null ? g == only : Groups.isMember(g, me) && !e.ended)
                    : !e.ended;
            if (wanted && (cats == null || cats.contains(String.valueOf(e.category))) && Posts.of(store).canSee(store, p, me)) {
                list.add(p);
            }
        }
        if (r.str("sort_by").equals("popular")) {
            list.sort((a, b) -> s.events.get(b.id).peserta.size() - s.events.get(a.id).peserta.size());
        }
        int count = r.intParam("count", PAGE) > 0 ? r.intParam("count", PAGE) : PAGE;
        int from = Math.min(list.size(), (r.page() - 1) * count);
        List<Object> data = new ArrayList<>();
        for (Post p : list.subList(from, Math.min(list.size(), from + count))) {
            data.add(Posts.of(store).json(r, p));
        }
        return Json.status(data.isEmpty() ? 204 : 200, data.isEmpty() ? "There is no senggolan" : "success",
                "status_lang", data.isEmpty() ? "empty" : "success", "count", count, "data", data);
    }

    /**
     * esearch type=senggolan: visible senggolan whose title or text holds the keyword, below next_id; next_id comes
     * back as the page's last, so the app's load-more after the last page gets 204 (0 would start it again).
     */
    static Object search(Request r, String keyword) {
        Senggolans s = Senggolans.of(r.store);
        List<String> cats = r.str("category_id").isEmpty() ? null : java.util.Arrays.asList(r.str("category_id").split(","));
        List<Post> found = new ArrayList<>();
        for (Post p : s.all(r.store)) {
            Senggolans.Event e = s.events.get(p.id);
            if ((SearchApi.holds(e.title, keyword) || SearchApi.holds(p.text, keyword))
                    && (cats == null || cats.contains(String.valueOf(e.category))) && Posts.of(r.store).canSee(r.store, p, r.viewer())) {
                found.add(p);
            }
        }
        int count = r.intParam("count", PAGE) > 0 ? r.intParam("count", PAGE) : PAGE;
        List<Post> page = Posts.page(found, r.intParam("next_id", 0), 0, count);
        List<Object> rows = new ArrayList<>();
        for (Post p : page) {
            rows.add(Posts.of(r.store).json(r, p));
        }
        return Json.status(rows.isEmpty() ? 204 : 200, "success", "status_lang", "success", "keyword", keyword,
                "next_id", page.isEmpty() ? 0 : page.get(page.size() - 1).id, "total", found.size(),
                "senggolan", rows, "timestamp", Store.now());
    }

    /** A page (page, count) of people as member rows under key, with the extra pairs. */
    private static Object people(Request r, java.util.Set<Integer> ids, String key, Map<String, Object> extra) {
        List<User> all = r.store.ids(ids);
        int count = r.intParam("count", PAGE) > 0 ? r.intParam("count", PAGE) : PAGE;
        int from = Math.min(all.size(), (r.page() - 1) * count);
        List<Object> rows = UserApi.rows(r, all.subList(from, Math.min(all.size(), from + count)));
        Map<String, Object> answer = Json.status(rows.isEmpty() ? 204 : 200, "success", "status_lang", "success", key, rows);
        if (extra != null) {
            answer.putAll(extra);
        }
        return answer;
    }

    // ---- taking part

    /** Joins (when open to all or invited, unlocked and running) or leaves post_id. */
    private Object join(Request r, boolean join) {
        User me = r.me();
        Senggolans.Event e = event(r);
        Post p = Posts.of(r.store).post(e.postId);
        if (join) {
            boolean unlocked = e.password.isEmpty() || e.unlocked.contains(me.id) || p.authorId == me.id;
            if (e.ended || !unlocked || !(e.joinButton || e.invited.contains(me.id))) {
                return Json.status(403, "You cannot join this senggolan", "status_lang", "not_allowed", "timestamp", Store.now());
            }
            e.peserta.add(me.id);
        } else if (!e.peserta.remove(me.id)) {
            return Json.status(404, "You have not joined this senggolan", "status_lang", "not_joined", "timestamp", Store.now());
        }
        return Json.status(200, join ? "You joined the senggolan" : "You left the senggolan", "status_lang", join ? "joined" : "left",
                "timestamp", Store.now(), "id", p.id, "post", Posts.of(r.store).json(r, p));
    }

    /**
     * poll_choices {"pollId":"choice", ...} (a multiple-choice poll takes "1,3"); a single-choice
     * poll replaces the earlier vote. Answers the new votes' ids for undo_poll.
     */
    private Object vote(Request r) {
        User me = r.me();
        Senggolans.Event e = event(r);
        if (e.ended) {
            return Json.status(403, "The senggolan is ended", "timestamp", Store.now());
        }
        List<String> ids = new ArrayList<>();
        Matcher m = Pattern.compile("\"(\\d+)\"\\s*:\\s*\"?([\\d,\\s]+)\"?").matcher(r.str("poll_choices"));
        while (m.find()) {
            for (Senggolans.Poll poll : e.polls) {
                if (poll.id != Integer.parseInt(m.group(1))) {
                    continue;
                }
                if (!poll.multi) {
                    poll.votes.keySet().removeIf(k -> k.startsWith(me.id + ":"));
                }
                for (String c : m.group(2).split(",")) {
                    int choice = c.trim().isEmpty() ? 0 : Integer.parseInt(c.trim());
                    if (choice >= 1 && choice <= poll.choices.size() && !poll.votes.containsKey(me.id + ":" + choice)) {
                        int id = r.store.nextId("vote");
                        poll.votes.put(me.id + ":" + choice, id);
                        ids.add(String.valueOf(id));
                    }
                }
            }
        }
        return Json.status(ids.isEmpty() ? 400 : 200, ids.isEmpty() ? "Nothing was chosen" : "Your vote is counted",
                "status_lang", "success", "timestamp", Store.now(), "poll_ids", ids);
    }

    /** The ratings: each participant's, the viewer's, the average and how they spread over 1-5. */
    private Object ratings(Request r) {
        User me = r.me();
        Senggolans.Event e = event(r);
        List<Object> rows = new ArrayList<>();
        List<Integer> raters = new ArrayList<>(e.ratings.keySet());
        int count = r.intParam("count", PAGE) > 0 ? r.intParam("count", PAGE) : PAGE;
        int from = Math.min(raters.size(), (r.page() - 1) * count);
        for (int id : raters.subList(from, Math.min(raters.size(), from + count))) {
            User u = r.store.user(id);
            if (u != null) {
                rows.add(Json.obj("rate", e.ratings.get(id), "message", e.ratingMessages.getOrDefault(id, ""),
                        "author", Posts.author(r.store, u, me)));
            }
        }
        Map<String, Object> detail = Json.obj();
        for (int i = 1; i <= 5; i++) {
            int n = 0;
            for (int rate : e.ratings.values()) {
                n += rate == i ? 1 : 0;
            }
            detail.put("rating_" + i, Json.obj("count", n, "percent", e.ratings.isEmpty() ? 0 : n * 100f / e.ratings.size()));
        }
        return Json.status(200, "success", "status_lang", "success", "results", Json.obj("peserta_rating", rows,
                "myrating", e.ratings.getOrDefault(me.id, 0), "average", e.average(), "count", e.ratings.size(), "detail", detail));
    }
}
