package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: community events ("senggolan"). Each one is a post of type {@link #TYPE} in
 * a group, kept in {@link Posts}; this class keeps what makes it an event (title, category,
 * status, times, polls, invitations, participants, password, ratings) and adds it to the post's
 * JSON under "senggolan". The categories are the store's {@link #categories}, which a run fills.
 */
public final class Senggolans {

    /** The post_type of a senggolan post. */
    public static final int TYPE = 1616;

    /** One poll of a senggolan: its question, choices and who chose what (vote id by user and choice). */
    public static final class Poll {
        public final int id;
        public final String question;
        public final boolean multi;
        public final List<String> choices = new ArrayList<>();
        /** Vote ids by "user:choice" (choice from 1). */
        public final Map<String, Integer> votes = new LinkedHashMap<>();

        public Poll(int id, String question, boolean multi) {
            this.id = id;
            this.question = question;
            this.multi = multi;
        }

        int count(int choice) {
            int n = 0;
            for (String key : votes.keySet()) {
                n += key.endsWith(":" + choice) ? 1 : 0;
            }
            return n;
        }

        Set<Integer> voters() {
            Set<Integer> ids = new LinkedHashSet<>();
            for (String key : votes.keySet()) {
                ids.add(Integer.parseInt(key.substring(0, key.indexOf(':'))));
            }
            return ids;
        }
    }

    /** What makes a post a senggolan. */
    public static final class Event {
        public final int postId;
        public String title = "";
        public int category;
        /** 0 no status, 1 a progress (value, label), 2 a time span (start, end, label). */
        public int statusType;
        public int progress;
        public String statusLabel = "";
        public long start;
        public long end;
        /** The dates it takes place: start and end, in the app's units. */
        public final List<long[]> times = new ArrayList<>();
        public final List<Poll> polls = new ArrayList<>();
        public boolean pollDetail;
        public boolean joinButton = true;
        public String password = "";
        public String hint = "";
        public boolean ended;
        public final Set<Integer> invited = new LinkedHashSet<>();
        public final Set<Integer> peserta = new LinkedHashSet<>();
        public final Set<Integer> unlocked = new LinkedHashSet<>();
        public final Set<Integer> viewers = new LinkedHashSet<>();
        /** Rating (1-5) and its message by user id, in the order given. */
        public final Map<Integer, Integer> ratings = new LinkedHashMap<>();
        public final Map<Integer, String> ratingMessages = new LinkedHashMap<>();
        /** Its links, shown among the attachments as files of type "url". */
        public final List<String> links = new ArrayList<>();

        public Event(int postId) {
            this.postId = postId;
        }

        double average() {
            double sum = 0;
            for (int rate : ratings.values()) {
                sum += rate;
            }
            return ratings.isEmpty() ? 0 : sum / ratings.size();
        }
    }

    public final Map<Integer, Event> events = new LinkedHashMap<>();
    /** Category labels by id. */
    public final Map<Integer, String> categories = new LinkedHashMap<>();
    /** The users who made their first senggolan (the app then stops showing its guide). */
    final Set<Integer> guided = new LinkedHashSet<>();

    public static Senggolans of(Store store) {
        return store.part(Senggolans.class, Senggolans::new);
    }

    /** The senggolan posts of a group that are (not) ended, newest first. */
    List<Post> ofGroup(Store store, int groupId, boolean ended) {
        List<Post> list = new ArrayList<>();
        for (Post p : all(store)) {
            if (p.groupId == groupId && events.get(p.id).ended == ended) {
                list.add(p);
            }
        }
        return list;
    }

    /** The posts of every senggolan not deleted, newest first. */
    List<Post> all(Store store) {
        List<Post> list = new ArrayList<>();
        for (Event e : events.values()) {
            Post p = Posts.of(store).post(e.postId);
            if (p != null) {
                list.add(0, p);
            }
        }
        return list;
    }

    /** The senggolan object of a post, as {"senggolan": {...}}; empty for any other post. */
    Map<String, Object> json(Request r, Post p) {
        Event e = events.get(p.id);
        if (e == null) {
            return Json.obj();
        }
        Store store = r.store;
        User viewer = r.viewer();
        int me = viewer == null ? 0 : viewer.id;
        Groups.Group g = Groups.of(store).groups.get(p.groupId);
        Posts posts = Posts.of(store);
        if (viewer != null && !e.password.isEmpty() && e.password.equals(r.str("password"))) {
            e.unlocked.add(me);
        }
        boolean unlocked = e.password.isEmpty() || me == p.authorId || e.unlocked.contains(me) || e.peserta.contains(me);
        List<Object> peserta = authors(store, e.peserta, viewer);
        Set<Integer> pollers = new LinkedHashSet<>();
        List<Object> polls = new ArrayList<>();
        for (Poll poll : e.polls) {
            pollers.addAll(poll.voters());
            polls.add(pollJson(poll, me));
        }
        List<Object> waktu = new ArrayList<>();
        for (long[] t : e.times) {
            waktu.add(Json.obj("start_date", t[0], "end_date", t[1], "date_label", "", "time_label", ""));
        }
        List<Object> files = new ArrayList<>();
        for (Post.Media m : p.files) {
            int dot = m.name.lastIndexOf('.');
            files.add(Json.obj("id", m.id, "name", dot < 0 ? m.name : m.name.substring(0, dot), "file_ext", dot < 0 ? "" : m.name.substring(dot + 1),
                    "file_md5", "", "file_url", m.url, "file_size", String.valueOf(m.size)));
        }
        for (String link : e.links) {
            files.add(Json.obj("id", 0, "name", link, "file_ext", "url", "file_md5", "", "file_url", link, "file_size", "0"));
        }
        Map<String, Object> action = Json.obj("is_member", Groups.isMember(g, viewer), "is_pending", g != null && g.pending.contains(me),
                "is_admin", Communities.isAdmin(g, viewer), "is_owner", me == p.authorId, "is_follow", Groups.isMember(g, viewer),
                "is_follback", false, "is_block", g != null && Communities.blocked(store, g, viewer),
                "is_allowed_post", Groups.isMember(g, viewer), "is_updated", p.edited,
                "is_sticky", g != null && g.sticky.contains(p.id), "is_ended", e.ended, "is_join_button", e.joinButton,
                "is_official", g != null && g.id == PanggungApi.stageId(store), "is_peserta", e.peserta.contains(me),
                "is_poll", !e.polls.isEmpty() && pollers.contains(me), "is_private", !e.password.isEmpty(),
                "is_unlocked", unlocked, "is_rating", e.ratings.containsKey(me), "is_allow_poll_detail", e.pollDetail);
        Map<String, Object> senggolan = Json.obj("id", p.id, "title", e.title, "message", p.text,
                "category", Json.obj("id", e.category, "label", categories.getOrDefault(e.category, "")),
                "spots", posts.spotJson(posts.spots.get(p.spotId)), "status", statusJson(e), "status_lang", e.ended ? "ended" : "running",
                "data", new ArrayList<>(), "peserta", peserta, "peserta_poll", authors(store, pollers, viewer), "waktu", waktu,
                "statistic", Json.obj("peserta", e.peserta.size(), "mention", Posts.mentions(store, p.text).size(),
                        "views", e.viewers.size(), "share", posts.resharesOf(p.id).size(), "rating", e.average(),
                        "char_count", p.text.length(), "peserta_poll", pollers.size(), "peserta_rating", e.ratings.size(),
                        "vote_down", p.votes(false), "vote_up", p.votes(true), "reply", posts.replyCount(p)),
                "polling", polls, "attachment", Json.obj("file", files), "hint", e.hint,
                "password", me == p.authorId ? e.password : null, "action", action);
        return Json.obj("senggolan", senggolan);
    }

    static Map<String, Object> statusJson(Event e) {
        long left = Math.max(0, e.end - Store.now());
        return Json.obj("value", e.progress, "label", e.statusLabel, "senggolan_status_type", e.statusType,
                "start_time", e.start, "end_time", e.end,
                "remaining", e.statusType == 2 && !e.ended ? left / 86400 + " days " + left % 86400 / 3600 + " hours" : "");
    }

    /** A poll with each choice's count, share and whether the viewer chose it. */
    static Map<String, Object> pollJson(Poll poll, int viewer) {
        int total = poll.votes.size();
        List<Object> choices = new ArrayList<>();
        for (int i = 1; i <= poll.choices.size(); i++) {
            choices.add(choiceJson(poll, i, viewer));
        }
        return Json.obj("id", poll.id, "pernyataan", poll.question, "total_count", total,
                "type", poll.multi ? "multiple" : "single", "pilihan", choices);
    }

    static Map<String, Object> choiceJson(Poll poll, int choice, int viewer) {
        int total = poll.votes.size();
        int count = poll.count(choice);
        return Json.obj("choice", choice, "text", poll.choices.get(choice - 1), "count", count,
                "percentage", total == 0 ? 0 : count * 100 / total, "select", poll.votes.containsKey(viewer + ":" + choice));
    }

    static List<Object> authors(Store store, Set<Integer> ids, User viewer) {
        List<Object> list = new ArrayList<>();
        for (User u : store.ids(ids)) {
            list.add(Posts.author(store, u, viewer));
        }
        return list;
    }
}
