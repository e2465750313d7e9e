package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the sticker catalogue and each user's choice and order of sticker categories
 * (the sticker part of api.interfaces.UserAPI). A new store starts with a small catalogue; tests
 * may add categories and stickers.
 */
public final class Stickers {

    /** Sticker names by category id, in catalogue order. */
    public final Map<Integer, String> categories = new LinkedHashMap<>();
    public final Map<Integer, List<String>> stickers = new HashMap<>();
    /** Each user's visible categories in their order, and hidden ones. */
    final Map<Integer, List<Integer>> shown = new HashMap<>();
    final Map<Integer, List<Integer>> hidden = new HashMap<>();

    Stickers() {
        categories.put(1, "Faces");
        categories.put(2, "Animals");
        stickers.put(1, new ArrayList<>(java.util.Arrays.asList("smile", "laugh", "wink")));
        stickers.put(2, new ArrayList<>(java.util.Arrays.asList("cat", "dog", "bird")));
    }

    public static Stickers of(Store store) {
        return store.part(Stickers.class, Stickers::new);
    }

    static void register(Router router) {
        router.get("/user/sticker_category/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            Stickers s = of(r.store);
            return Json.status(200, "success",
                    "category_details", s.categoryRows(r, s.shownOf(me)),
                    "category_hidden", s.categoryRows(r, s.hiddenOf(me)));
        });
        router.get("/user/sticker_list/{timestamp}/{seal}/{userkey}", r -> {
            r.me();
            Stickers s = of(r.store);
            List<String> names = s.stickers.get(r.intParam("category_id", 0));
            if (names == null) {
                return Json.status(404, "Category not found");
            }
            int category = r.intParam("category_id", 0);
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                rows.add(Json.obj("sticker_id", category * 1000 + i + 1, "label", names.get(i),
                        "file_name", r.server.url() + "/sticker/" + category + "/" + names.get(i) + "_",
                        "file_extension", ".png", "urutan", i + 1));
            }
            return Json.status(200, "success", "data_sticker", rows);
        });
        // show and hide: JSON arrays of category ids, the shown ones in their new order.
        router.post("/user/sticker/setting/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            Stickers s = of(r.store);
            s.shown.put(me.id, ids(r.str("show")));
            s.hidden.put(me.id, ids(r.str("hide")));
            return Json.status(200, "success");
        });
        // types: "1" when cat_id is shown now (so it is hidden), "0" when hidden (so it is shown).
        router.post("/user/sticker/set/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            Stickers s = of(r.store);
            Integer category = r.intParam("cat_id", 0);
            if (!s.categories.containsKey(category)) {
                return Json.status(404, "Category not found");
            }
            List<Integer> shown = s.shownOf(me);
            List<Integer> hidden = s.hiddenOf(me);
            shown.remove(category);
            hidden.remove(category);
            ("1".equals(r.str("types")) ? hidden : shown).add(category);
            s.shown.put(me.id, shown);
            s.hidden.put(me.id, hidden);
            return Json.status(200, "success");
        });
    }

    public List<Integer> shownOf(User user) {
        List<Integer> list = new ArrayList<>(shown.getOrDefault(user.id, new ArrayList<>()));
        for (int id : categories.keySet()) {
            if (!list.contains(id) && !hiddenOf(user).contains(id)) {
                list.add(id);
            }
        }
        list.retainAll(categories.keySet());
        return list;
    }

    public List<Integer> hiddenOf(User user) {
        List<Integer> list = new ArrayList<>(hidden.getOrDefault(user.id, new ArrayList<>()));
        list.retainAll(categories.keySet());
        return list;
    }

    private List<Object> categoryRows(Request r, List<Integer> ids) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            String prefix = r.server.url() + "/sticker/" + ids.get(i) + "/category_";
            rows.add(Json.obj("category_id", ids.get(i), "category_name", categories.get(ids.get(i)),
                    "file_name", prefix, "file_extension", ".png", "file_name_col", prefix,
                    "file_name_bw", prefix + "bw", "urutan", i + 1, "is_new", false));
        }
        return rows;
    }

    private static List<Integer> ids(String jsonArray) {
        List<Integer> ids = new ArrayList<>();
        for (String s : jsonArray.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (s.matches("\\d{1,9}")) {
                ids.add(Integer.parseInt(s));
            }
        }
        return ids;
    }
}
