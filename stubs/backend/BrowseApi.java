package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: explore (api.interfaces.BrowseAPI): the trending page (posts and media by
 * votes, replies and reshares; people by followers; streams by posts; groups by members; places
 * by check-ins) and the top groups and top streams lists.
 */
final class BrowseApi implements Router.Api {

    static final int TOP = 10;

    @Override
    public void register(Router router) {
        router.get("/trending", this::trending);
        router.get("/browse/top_group/{timestamp}/{seal}/{userkey}",
                r -> Json.status(200, "success", "data", SearchApi.flatGroups(r, SearchApi.first(topGroups(r), TOP))));
        router.get("/browse/top_stream/{timestamp}/{seal}/{userkey}",
                r -> Json.status(200, "success", "data", StreamApi.rows(r, UserApi.page(topStreams(r), r.page()))));
    }

    static List<Groups.Group> topGroups(Request r) {
        List<Groups.Group> list = new ArrayList<>(Groups.of(r.store).groups.values());
        Collections.sort(list, (a, b) -> b.members.size() - a.members.size());
        return list;
    }

    /** Streams with posts, the most used first. */
    static List<Posts.Stream> topStreams(Request r) {
        Posts posts = Posts.of(r.store);
        List<Posts.Stream> list = new ArrayList<>();
        Map<Integer, Integer> uses = new java.util.HashMap<>();
        for (Posts.Stream s : posts.streams.values()) {
            int n = 0;
            for (Post p : posts.visible(r.store, r.viewer(), posts.topPosts())) {
                n += Posts.tagged(posts.shown(p), s.name) ? 1 : 0;
            }
            if (n > 0) {
                uses.put(s.id, n);
                list.add(s);
            }
        }
        Collections.sort(list, (a, b) -> uses.get(b.id) - uses.get(a.id));
        return list;
    }

    /** The trending sections' page `page` (from 0, as the app counts), TOP of each; people leave out the viewer. */
    private Object trending(Request r) {
        Store store = r.store;
        Posts posts = Posts.of(store);
        List<Post> top = new ArrayList<>();
        for (Post p : posts.visible(store, r.viewer(), posts.topPosts())) {
            if (!p.plainReshare()) {
                top.add(p);
            }
        }
        Collections.sort(top, (a, b) -> score(posts, b) - score(posts, a));
        List<Post> media = new ArrayList<>();
        for (Post p : top) {
            if (!p.images.isEmpty()) {
                media.add(p);
            }
        }
        List<User> people = SearchApi.users(r, "", false);
        people.remove(r.viewer());
        Collections.sort(people, (a, b) -> store.followers(b).size() - store.followers(a).size());
        List<Posts.Spot> places = new ArrayList<>(posts.spots.values());
        List<Object> placeRows = new ArrayList<>();
        for (Posts.Spot s : places) {
            Map<String, Object> row = posts.spotJson(s);
            if ((Integer) ((Map<?, ?>) row.get("statistic")).get("checkin") > 0) {
                placeRows.add(row);
            }
        }
        Collections.sort(placeRows, (a, b) -> checkins(b) - checkins(a));
        int from = Math.max(0, r.intParam("page", 0)) * TOP;
        Map<String, Object> data = Json.obj("trending_posts", SearchApi.postRows(r, page(top, from)),
                "trending_media", SearchApi.postRows(r, page(media, from)),
                "trending_users", UserApi.rows(r, page(people, from)),
                "trending_streams", StreamApi.rows(r, page(topStreams(r), from)),
                "trending_groups", SearchApi.groupRows(r, page(topGroups(r), from)),
                "trending_locations", page(placeRows, from), "trending_links", new ArrayList<>(),
                "trending_senggolan", new ArrayList<>());
        boolean empty = true;
        for (Object section : data.values()) {
            empty &= ((List<?>) section).isEmpty();
        }
        return Json.status(200, "success", "trending",
                Collections.singletonList(Json.obj("name", "trending", "empty", empty, "data", data)));
    }

    /** The TOP items of a list from index from on (none past its end). */
    private static <T> List<T> page(List<T> list, int from) {
        return SearchApi.first(list.subList(Math.min(from, list.size()), list.size()), TOP);
    }

    private static int score(Posts posts, Post p) {
        return p.votes(true) - p.votes(false) + posts.replyCount(p) + posts.resharesOf(p.id).size();
    }

    private static int checkins(Object row) {
        return (Integer) ((Map<?, ?>) ((Map<?, ?>) row).get("statistic")).get("checkin");
    }
}
