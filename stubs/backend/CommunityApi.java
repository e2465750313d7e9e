package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: the community home and explore lists (api.interfaces.GroupAPI's lists and
 * the Retrofit 2 community calls): all communities (by topic, sorted, curated), featured ones,
 * trending ones, suggestions and their skipping, the ones of one's chosen topics, the timeline
 * of one's communities, the ones one may post as (admin of), and the people one may invite.
 * A community is listed only when it is open or joined and not blocked.
 */
final class CommunityApi implements Router.Api {

    static final int PAGE = 20;
    /** Featured communities shown at most. */
    static final int FEATURED = 5;

    @Override
    public void register(Router router) {
        router.get("/group/all", this::all);
        router.get("/featured", r -> {
            User me = r.me();
            List<Object> results = new ArrayList<>();
            for (Groups.Group g : popular(r.store, me, null)) {
                String header = Communities.of(r.store).extra(g).header;
                if (!header.isEmpty() && results.size() < FEATURED) {
                    results.add(Json.obj("id", g.id, "type", "group", "type_id", g.name,
                            "banner", Json.obj("medium", Json.obj("file_url", header))));
                }
            }
            return Json.status(results.isEmpty() ? 204 : 200, "success", "results", results, "timestamp", Store.now());
        });
        router.get("/trending/top_group", r -> {
            User me = r.me();
            List<Object> data = page(r, popular(r.store, me, topics(r.str("topic_ids"))), Math.max(1, r.intParam("page", 0) + 1), PAGE);
            return Json.status(data.isEmpty() ? 204 : 200, "success", "status_lang", "success", "data", data);
        });
        router.get("/sugestion_v2/group", r -> {
            User me = r.me();
            List<Groups.Group> list = suggestions(r.store, me);
            int skip = Math.max(0, r.intParam("skip", 0));
            int count = r.intParam("count", 5) > 0 ? r.intParam("count", 5) : 5;
            List<Object> rows = Communities.of(r.store).rows(r.store, list.subList(Math.min(skip, list.size()),
                    Math.min(list.size(), skip + count)), me);
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "status_lang", "success",
                    "last_skip", skip + rows.size(), "suggestion", rows);
        });
        router.get("/user/suggestion_group/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            List<Groups.Group> list = suggestions(r.store, me);
            int page = Math.max(0, r.intParam("page", 0));
            List<Object> rows = Communities.of(r.store).rows(r.store,
                    list.subList(Math.min(list.size(), page * 3), Math.min(list.size(), page * 3 + 3)), me);
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "suggestion", rows);
        });
        router.post("/user/skip_suggestion", r -> skip(r, r.param("id")));
        router.post("/user/skip_recommendation", r -> skip(r, r.param("group_id")));
        router.get("/group/my_topic", r -> {
            User me = r.me();
            TopicApi.Topics t = TopicApi.of(r.store);
            List<Object> results = new ArrayList<>();
            Set<Integer> chosen = t.interests.getOrDefault(me.id, new LinkedHashSet<>());
            for (int id : r.str("topic_id").isEmpty() ? chosen : topics(r.str("topic_id"))) {
                List<Groups.Group> groups = popular(r.store, me, Arrays.asList(id));
                groups.removeAll(Groups.of(r.store).memberOf(me));
                List<Object> rows = page(r, groups, Math.max(1, r.intParam("page", 1)), 5);
                if (!rows.isEmpty()) {
                    results.add(Json.obj("topic_id", id, "topic_label", t.labels.getOrDefault(id, ""), "groups", rows));
                }
            }
            return Json.status(results.isEmpty() ? 204 : 200, "success", "status_lang", "success", "results", results);
        });
        router.get("/timeline/custom/group", r -> {
            User me = r.me();
            Set<Integer> only = new LinkedHashSet<>(topics(r.str("filter")));
            List<Post> list = new ArrayList<>();
            for (Groups.Group g : Groups.of(r.store).memberOf(me)) {
                if ((only.isEmpty() || only.contains(g.id)) && !Communities.blocked(r.store, g, me)) {
                    list.addAll(Posts.of(r.store).ofGroup(g.id, -1));
                }
            }
            return TimelineApi.answer(r, Posts.of(r.store).visible(r.store, me, list), Json.obj());
        });
        router.get("/user/behalf_group", r -> {
            User me = r.me();
            List<Groups.Group> mine = new ArrayList<>();
            for (Groups.Group g : Groups.of(r.store).memberOf(me)) {
                if (g.admins.contains(me.id)) {
                    mine.add(g);
                }
            }
            int count = r.intParam("count", PAGE) > 0 ? r.intParam("count", PAGE) : PAGE;
            List<Object> rows = page(r, mine, r.page(), count);
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "results", rows, "timestamp", Store.now());
        });
        router.get("/user/invite_group_list/{timestamp}/{seal}/{user_key}", this::inviteList);
    }

    /**
     * All communities, newest first, or by sort_by (member_count, alphabet, created_time,
     * verified, popular); topic_id a comma list of topics; kurasi=1 leaves out the joined ones.
     */
    private Object all(Request r) {
        User me = r.me();
        List<Integer> topics = topics(r.str("topic_id"));
        List<Groups.Group> list = new ArrayList<>();
        List<Groups.Group> joined = Groups.of(r.store).memberOf(me);
        for (Groups.Group g : Groups.of(r.store).groups.values()) {
            if (Communities.listed(r.store, g, me) && inTopics(r.store, g, topics) && !(r.intParam("kurasi", 0) == 1 && joined.contains(g))) {
                list.add(0, g);
            }
        }
        String by = r.str("sort_by");
        if (by.equals("member_count") || by.equals("popular")) {
            list.sort((a, b) -> score(r.store, b, by) - score(r.store, a, by));
        } else if (by.equals("alphabet")) {
            list.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        }
        int count = r.intParam("batas", PAGE) > 0 ? r.intParam("batas", PAGE) : PAGE;
        List<Object> rows = page(r, list, r.page(), count);
        return Json.status(rows.isEmpty() ? 204 : 200, rows.isEmpty() ? "There is no community" : "success",
                "status_lang", "success", "timestamp", Store.now(), "results", rows);
    }

    /** The people one follows or who follow one, with where they stand in group_id. */
    private Object inviteList(Request r) {
        User me = r.me();
        Groups.Group g = GroupApi.group(r, r.param("group_id"));
        Set<User> people = new LinkedHashSet<>(r.store.followers(me));
        people.addAll(r.store.following(me));
        List<User> found = UserApi.matching(new ArrayList<>(people), r.str("keyword"));
        List<Object> rows = new ArrayList<>();
        for (User u : UserApi.page(found, r.page())) {
            rows.add(Communities.of(r.store).member(r.store, g, u, me));
        }
        return Json.status(rows.isEmpty() ? 204 : 200, "success", "status_lang", "success", "timestamp", Store.now(),
                "group_id", g.id, "follower_counts", found.size(), "followers", rows);
    }

    /** Leaves a community out of one's suggestions from now on. */
    private Object skip(Request r, String id) {
        User me = r.me();
        Groups.Group g = Communities.find(r.store, id);
        if (g == null) {
            return Json.status(404, "The community is not found");
        }
        Communities.of(r.store).skipped(me).add(g.id);
        return Json.status(200, "success", "status_lang", "success", "timestamp", Store.now());
    }

    // ---- helpers

    /** The ids in a comma list (others left out). */
    static List<Integer> topics(String list) {
        List<Integer> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (id.trim().matches("\\d{1,9}")) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    static boolean inTopics(Store store, Groups.Group g, List<Integer> topics) {
        if (topics == null || topics.isEmpty()) {
            return true;
        }
        for (int t : Communities.of(store).extra(g).topics) {
            if (topics.contains(t)) {
                return true;
            }
        }
        return false;
    }

    /** Listed communities (of the topics, when given) with the most members and posts first. */
    static List<Groups.Group> popular(Store store, User viewer, List<Integer> topics) {
        List<Groups.Group> list = new ArrayList<>();
        for (Groups.Group g : Groups.of(store).groups.values()) {
            if (Communities.listed(store, g, viewer) && inTopics(store, g, topics)) {
                list.add(g);
            }
        }
        list.sort((a, b) -> score(store, b, "popular") - score(store, a, "popular"));
        return list;
    }

    static int score(Store store, Groups.Group g, String by) {
        return g.members.size() * 1000 + (by.equals("popular") ? Posts.of(store).ofGroup(g.id, -1).size() : 0);
    }

    /**
     * Open communities one is not in, has not skipped, was not banned from: those of one's
     * topics first, then by members.
     */
    static List<Groups.Group> suggestions(Store store, User me) {
        Set<Integer> chosen = TopicApi.of(store).interests.getOrDefault(me.id, new LinkedHashSet<>());
        List<Groups.Group> list = new ArrayList<>();
        for (Groups.Group g : popular(store, me, null)) {
            if (!Groups.isMember(g, me) && !g.pending.contains(me.id) && g.visibility == 0
                    && !Communities.of(store).skipped(me).contains(g.id) && g.id != PanggungApi.stageId(store)) {
                list.add(g);
            }
        }
        List<Integer> mine = new ArrayList<>(chosen);
        list.sort((a, b) -> (inTopics(store, b, mine) ? 1 : 0) - (inTopics(store, a, mine) ? 1 : 0));
        return list;
    }

    /** Page p (from 1) of count communities as rows for the viewer. */
    static List<Object> page(Request r, List<Groups.Group> groups, int p, int count) {
        int from = Math.min(groups.size(), (p - 1) * count);
        return Communities.of(r.store).rows(r.store, groups.subList(from, Math.min(groups.size(), from + count)), r.viewer());
    }

    /** The community rows of the sign-up suggestions (tipe_data "grup"), best first. */
    static List<Object> firstUse(Request r, User me, int count) {
        List<Object> rows = new ArrayList<>();
        for (Groups.Group g : suggestions(r.store, me)) {
            if (rows.size() < count) {
                Map<String, Object> row = Communities.of(r.store).json(r.store, g, me);
                row.put("tipe_data", "grup");
                row.put("avatar", g.avatar);
                row.put("avatar_size", Json.obj("96x96", g.avatar));
                row.put("following_count", g.members.size());
                rows.add(row);
            }
        }
        return rows;
    }

    /** Joins the communities of a comma list of ids that one may join at once (the sign-up suggestions). */
    static void joinAll(Request r, User me, String ids) {
        for (String id : ids.split(",")) {
            Groups.Group g = Communities.find(r.store, id.trim());
            if (g != null && !g.banned.contains(me.id) && g.visibility == 0 && g.joinPolicy == 1) {
                g.members.add(me.id);
            } else if (g != null && !g.banned.contains(me.id) && !Groups.isMember(g, me)) {
                g.pending.add(me.id);
            }
        }
    }
}
