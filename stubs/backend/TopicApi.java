package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: topics (api.interfaces.TopicAPI and EndpointRequest's topic calls). A topic
 * counts the groups filed under it and the users who chose it as an interest.
 */
public final class TopicApi implements Router.Api {

    /** The topics the server knows and who follows what, kept in the store. */
    public static final class Topics {
        /** Topic labels by id, in the order they are listed. */
        public final Map<Integer, String> labels = new LinkedHashMap<>();
        /** The ids of the groups filed under each topic. */
        public final Map<Integer, Set<Integer>> groups = new HashMap<>();
        /** The topic ids each user chose, by user id. */
        public final Map<Integer, Set<Integer>> interests = new HashMap<>();
    }

    /** The topic data of a store. */
    public static Topics of(Store store) {
        return store.part(Topics.class, Topics::new);
    }

    @Override
    public void register(Router router) {
        router.get("/topic/all", r -> {
            Topics t = of(r.store);
            Set<Integer> mine = chosen(t, r.me());
            List<Object> results = new ArrayList<>();
            for (Map.Entry<Integer, String> e : t.labels.entrySet()) {
                results.add(Json.obj("id", e.getKey(), "label", e.getValue(),
                        "group_count", t.groups.getOrDefault(e.getKey(), new LinkedHashSet<>()).size(),
                        "subscribed", mine.contains(e.getKey())));
            }
            return Json.status(200, "success", "results", results);
        });
        router.get("/topik/get/{timestamp}/{seal}/{userkey}", r -> {
            r.me();
            Topics t = of(r.store);
            List<Object> result = new ArrayList<>();
            for (Map.Entry<Integer, String> e : t.labels.entrySet()) {
                int users = 0;
                for (Set<Integer> chosen : t.interests.values()) {
                    users += chosen.contains(e.getKey()) ? 1 : 0;
                }
                result.add(Json.obj("id", e.getKey(), "name", e.getValue(), "users_count", users,
                        "grup_count", t.groups.getOrDefault(e.getKey(), new LinkedHashSet<>()).size()));
            }
            return Json.status(200, "success", "result", result);
        });
        // topic_id: the chosen topic ids, comma separated; they replace the earlier choice.
        router.post("/topic/settings", r -> {
            Topics t = of(r.store);
            Set<Integer> mine = chosen(t, r.me());
            mine.clear();
            for (String id : r.str("topic_id").split(",")) {
                if (id.trim().matches("\\d{1,9}") && t.labels.containsKey(Integer.parseInt(id.trim()))) {
                    mine.add(Integer.parseInt(id.trim()));
                }
            }
            return Json.status(200, "Your topics are saved");
        });
    }

    private static Set<Integer> chosen(Topics t, User user) {
        return t.interests.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
    }
}
