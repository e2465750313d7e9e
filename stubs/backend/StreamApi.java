package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: hashtag streams (api.interfaces.StreamAPI and getFavoritedStream of the
 * Retrofit 2 interface): favouriting and unfavouriting (409 when already so), one's favourites
 * and another user's, searching them, and saved searches.
 */
final class StreamApi implements Router.Api {

    @Override
    public void register(Router router) {
        for (String verb : new String[] {"favorite", "unfavorite"}) {
            router.get("/stream/" + verb + "/{timestamp}/{seal}/{userkey}/{stream_id}", r -> favorite(r, verb.equals("favorite")));
        }
        router.get("/stream/favorite/view/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            return Json.status(200, "success", "result", rows(r, favorites(r.store, me, "")));
        });
        router.get("/stream/get/favorite/{timestamp}/{seal}/{userkey}/{username}", r -> {
            User user = r.store.findUser(r.param("username"));
            if (user == null) {
                return Json.status(404, "User not found");
            }
            List<Object> rows = rows(r, UserApi.page(favorites(r.store, user, ""), r.page()));
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "username", user.username, "result", rows);
        });
        router.get("/stream/stream_favorite/{timestamp}/{seal}/{userkey}", r -> {
            User user = r.str("username").isEmpty() ? r.me() : r.store.findUser(r.param("username"));
            if (user == null) {
                return Json.status(404, "User not found");
            }
            List<Object> rows = rows(r, UserApi.page(favorites(r.store, user, r.str("keyword")), r.page()));
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "result", rows, "streams", rows);
        });
        router.get("/search/stream_favorite/{timestamp}/{seal}/{userkey}", r -> {
            User user = r.str("username").isEmpty() ? r.me() : r.store.findUser(r.param("username"));
            if (user == null) {
                return Json.status(404, "User not found");
            }
            List<Object> rows = rows(r, UserApi.page(favorites(r.store, user, r.str("keyword")), r.page()));
            String lang = rows.isEmpty() ? "empty" : "success";
            return Json.status(rows.isEmpty() ? 204 : 200, lang, "status_lang", lang, "stream", rows);
        });
        router.post("/stream/custom/{timestamp}/{seal}/{userkey}", this::savedSearch);
        router.get("/stream/custom/del/{timestamp}/{seal}/{userkey}/{keyword_id}", r -> {
            User me = r.me();
            Iterator<Map<String, Object>> it = searches(r.store, me).iterator();
            while (it.hasNext()) {
                if (String.valueOf(it.next().get("id")).equals(r.param("keyword_id"))) {
                    it.remove();
                    return Json.status(200, "The saved search is removed");
                }
            }
            return Json.status(404, "No such saved search");
        });
    }

    private Object favorite(Request r, boolean on) {
        User me = r.me();
        Posts.Stream s = Posts.of(r.store).stream(r.store, r.param("stream_id"), false);
        if (s == null) {
            return Json.status(404, "The stream is not found");
        }
        if (on ? !s.fans.add(me.id) : !s.fans.remove(me.id)) {
            return Json.status(409, on ? "The stream is already a favourite" : "The stream is not a favourite");
        }
        return Json.status(200, "success", "status_lang", on ? "favorited" : "unfavorited",
                "result", Posts.of(r.store).streamJson(r.store, s, me));
    }

    /** The streams a user favourites whose name holds the keyword (all for an empty one). */
    static List<Posts.Stream> favorites(Store store, User user, String keyword) {
        String k = keyword.trim().toLowerCase().replace("#", "");
        List<Posts.Stream> list = new ArrayList<>();
        for (Posts.Stream s : Posts.of(store).streams.values()) {
            if (s.fans.contains(user.id) && s.name.toLowerCase().contains(k)) {
                list.add(s);
            }
        }
        return list;
    }

    static List<Object> rows(Request r, List<Posts.Stream> streams) {
        List<Object> rows = new ArrayList<>();
        for (Posts.Stream s : streams) {
            rows.add(Posts.of(r.store).streamJson(r.store, s, r.viewer()));
        }
        return rows;
    }

    static List<Map<String, Object>> searches(Store store, User user) {
        return Posts.of(store).savedSearches.computeIfAbsent(user.id, k -> new ArrayList<>());
    }

    /** With a keyword saves it (409 when saved before); without one lists the saved searches. */
    private Object savedSearch(Request r) {
        User me = r.me();
        List<Map<String, Object>> mine = searches(r.store, me);
        String keyword = r.str("keyword").trim();
        if (keyword.isEmpty()) {
            return Json.status(mine.isEmpty() ? 204 : 200, "success", "result", new ArrayList<>(mine));
        }
        for (Map<String, Object> saved : mine) {
            if (keyword.equalsIgnoreCase((String) saved.get("keyword"))) {
                return Json.status(409, "This search is already saved");
            }
        }
        Map<String, Object> saved = Json.obj("id", r.store.nextId("search"), "keyword", keyword,
                "label", r.str("label").isEmpty() ? keyword : r.str("label"));
        mine.add(saved);
        return Json.status(200, "The search is saved", "result", saved);
    }
}
