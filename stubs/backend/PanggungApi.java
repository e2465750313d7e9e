package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the stage ("panggung"), the service's one official community, made on first
 * use with no owner: its admins are the users a run adds to {@link #stage}'s admins. Its guest
 * stars ("bintang tamu") are the stage's officers, with their labels; they and the admins post
 * there (the composer sends is_panggung=1). Answers its profile, timeline, pinned posts
 * ("pengumuman") and media, the search for people to invite, and the guest star invitations.
 */
final class PanggungApi implements Router.Api {

    /** Where the stage is kept in the store. */
    static final class Stage {
        int groupId;
    }

    /** The stage group, made open to all and posted to by its admins and guest stars. */
    static Groups.Group stage(Store store) {
        Stage stage = store.part(Stage.class, Stage::new);
        Groups.Group g = Groups.of(store).groups.get(stage.groupId);
        if (g == null) {
            g = new Groups.Group(store.nextId("group"), "panggung", 0);
            g.members.clear();
            g.admins.clear();
            g.joinPolicy = 1;
            g.postPolicy = 2;
            Groups.of(store).groups.put(g.id, g);
            stage.groupId = g.id;
        }
        return g;
    }

    static int stageId(Store store) {
        return stage(store).id;
    }

    @Override
    public void register(Router router) {
        router.get("/panggung/profile", r -> {
            Groups.Group g = stage(r.store);
            Communities c = Communities.of(r.store);
            Map<String, Object> result = c.json(r.store, g, r.me());
            List<Object> stars = new ArrayList<>();
            for (Object row : c.staff(r.store, g, r.viewer())) {
                if (c.extra(g).officers.containsKey((Integer) ((Map<?, ?>) row).get("id"))) {
                    stars.add(row);
                }
            }
            result.put("group_admin", stars);
            return Json.status(200, "success", "status_lang", "success", "result", result);
        });
        router.get("/timeline/panggung", r -> {
            r.me();
            Posts posts = Posts.of(r.store);
            return TimelineApi.answer(r, posts.visible(r.store, r.viewer(), posts.ofGroup(stageId(r.store), -1)), Json.obj());
        });
        router.get("/timeline/panggung_sticky", r -> {
            User me = r.me();
            Groups.Group g = stage(r.store);
            Posts posts = Posts.of(r.store);
            List<Object> results = new ArrayList<>();
            for (int id : g.sticky) {
                Post p = posts.post(id);
                if (p != null && posts.canSee(r.store, p, me)) {
                    Map<String, Object> json = posts.json(r, p);
                    json.put("sticky_color", TimelineApi.stickyColor(r.store, g, id));
                    results.add(0, json);
                }
            }
            Map<?, ?> statistic = (Map<?, ?>) Communities.of(r.store).json(r.store, g, me).get("statistic");
            return Json.status(results.isEmpty() ? 204 : 200, "success", "status_lang", "success",
                    "statistic", statistic, "results", results);
        });
        router.get("/panggung/media_list", r -> {
            r.me();
            Posts posts = Posts.of(r.store);
            return GroupApi.media(r, posts.visible(r.store, r.viewer(), posts.ofGroup(stageId(r.store), -1)), null);
        });
        router.get("/panggung/user_search", r -> {
            User me = r.me();
            Groups.Group g = stage(r.store);
            List<User> found = new ArrayList<>();
            for (User u : UserApi.matching(new ArrayList<>(r.store.users.values()), SearchApi.key(r))) {
                if (u.active && !u.deactivated && !Communities.of(r.store).extra(g).officers.containsKey(u.id)
                        && !r.store.blocked(u, me)) {
                    found.add(u);
                }
            }
            int from = Math.min(found.size(), Math.max(0, r.intParam("next_id", 0)));
            List<User> page = found.subList(from, Math.min(found.size(), from + UserApi.PAGE));
            int next = from + page.size() < found.size() ? from + page.size() : 0;
            List<Object> rows = UserApi.rows(r, page);
            return Json.status(rows.isEmpty() ? 204 : 200, "success", "keyword", SearchApi.key(r), "next_id", next, "user", rows);
        });
        router.post("/panggung/invite", r -> {
            Groups.Group g = admin(r);
            String label = r.str("officer_label").trim();
            if (label.isEmpty()) {
                return Json.status(400, "A guest star needs a label");
            }
            int added = 0;
            for (String id : r.str("user_id").split(",")) {
                User u = r.store.findUser(id.trim());
                if (u != null && !u.deactivated) {
                    g.members.add(u.id);
                    Communities.of(r.store).extra(g).officers.put(u.id, label);
                    Communities.notify(r.store, u, r.me(), g, 25, "panggung_guest_star", "You are a guest star of the stage");
                    added++;
                }
            }
            return Json.status(added > 0 ? 200 : 404, added > 0 ? "Guest stars are invited" : "User not found");
        });
        router.post("/panggung/unset_gueststar", r -> {
            Groups.Group g = admin(r);
            User u = r.store.findUser(r.param("user_id"));
            if (u == null || Communities.of(r.store).extra(g).officers.remove(u.id) == null) {
                return Json.status(404, "This user is not a guest star");
            }
            return Json.status(200, "@" + u.username + " is no longer a guest star");
        });
        router.post("/panggung/edit_gueststar_label", r -> {
            Groups.Group g = admin(r);
            User u = r.store.findUser(r.param("user_id"));
            Map<Integer, String> stars = Communities.of(r.store).extra(g).officers;
            if (u == null || !stars.containsKey(u.id) || r.str("user_label").trim().isEmpty()) {
                return Json.status(404, "This user is not a guest star");
            }
            stars.put(u.id, r.str("user_label").trim());
            return Json.status(200, "The label is saved");
        });
    }

    /** The stage, for one of its admins; status 403 for anyone else. */
    private static Groups.Group admin(Request r) {
        Groups.Group g = stage(r.store);
        if (!g.admins.contains(r.me().id)) {
            throw Reply.json(200, Json.status(403, "Only the stage's admins may do this"));
        }
        return g;
    }
}
