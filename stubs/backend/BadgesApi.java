package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Stand-in backend: badges (api.interfaces.BadgesAPI), computed from what the store holds. Each
 * badge kind counts something of a user and has a level for every threshold the count reached; an
 * endpoint group that keeps other things to count adds its kinds with {@link #define}.
 */
final class BadgesApi implements Router.Api {

    /** The counts at which a badge goes up a level. */
    static final int[] LEVELS = {1, 10, 50, 100};

    /** One kind of badge. */
    static final class Kind {
        final int type;
        final String title;
        final boolean group;
        final BiFunction<Store, User, Integer> count;

        Kind(int type, String title, boolean group, BiFunction<Store, User, Integer> count) {
            this.type = type;
            this.title = title;
            this.group = group;
            this.count = count;
        }
    }

    static final List<Kind> KINDS = new ArrayList<>();

    static {
        define(1, "Followers", false, (store, u) -> store.followers(u).size());
        define(2, "Following", false, (store, u) -> store.following(u).size());
    }

    /** Adds a kind: group kinds are listed under group_badges, others under activity_badges. */
    static synchronized void define(int type, String title, boolean group, BiFunction<Store, User, Integer> count) {
        KINDS.add(new Kind(type, title, group, count));
    }

    @Override
    public void register(Router router) {
        router.get("/user/list_badges/{timestamp}/{seal}/{userkey}", r -> {
            User user = subject(r);
            List<Object> activity = new ArrayList<>();
            List<Object> group = new ArrayList<>();
            for (Kind kind : KINDS) {
                int count = kind.count.apply(r.store, user);
                if (level(count) > 0) {
                    (kind.group ? group : activity).add(Json.obj("badge_type", kind.type,
                            "badge_title", kind.title, "count", count, "badge_image_small", ""));
                }
            }
            return Json.status(200, "success", "user_id", String.valueOf(user.id),
                    "user_name", user.username, "activity_badges", activity, "group_badges", group);
        });
        router.get("/user/badge_detail/{timestamp}/{seal}/{userkey}", r -> {
            User user = subject(r);
            for (Kind kind : KINDS) {
                if (String.valueOf(kind.type).equals(r.str("badge_type"))) {
                    int count = kind.count.apply(r.store, user);
                    List<Object> levels = new ArrayList<>();
                    for (int i = 0; i < level(count); i++) {
                        levels.add(Json.obj("level", i + 1, "level_name", kind.title + " " + (i + 1),
                                "description", LEVELS[i] + " " + kind.title.toLowerCase(), "count", count,
                                "image_small", "", "updated_on", ""));
                    }
                    return Json.status(200, "success", "badges_type", String.valueOf(kind.type),
                            "title", kind.title, "user_id", String.valueOf(user.id), "username", user.username,
                            "badge_description", count + " " + kind.title.toLowerCase(), "result", levels);
                }
            }
            return Json.status(404, "No such badge");
        });
    }

    /** The user of user_id, else the signed-in one. */
    private static User subject(Request r) {
        User user = r.store.findUser(r.param("user_id"));
        return user != null ? user : r.me();
    }

    static int level(int count) {
        int level = 0;
        while (level < LEVELS.length && count >= LEVELS[level]) {
            level++;
        }
        return level;
    }
}
