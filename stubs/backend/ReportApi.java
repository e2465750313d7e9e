package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: reports and blocks (api.interfaces.ReportAPI). A report is kept as sent; a
 * blocked user loses the follows and requests between the two; blocked groups are kept by id for
 * the group endpoints to leave out ({@link #blockedGroups}).
 */
final class ReportApi implements Router.Api {

    /** The reports and group blocks of one store. */
    static final class Reports {
        /** types, target_id, cat_id, desc and the reporter's id of each report. */
        final List<Map<String, Object>> reports = new ArrayList<>();
        final Map<Integer, Set<String>> blockedGroups = new HashMap<>();
    }

    static Reports of(Store store) {
        return store.part(Reports.class, Reports::new);
    }

    /** The ids of the groups a user blocked. */
    static Set<String> blockedGroups(Store store, User user) {
        Reports reports = of(store);
        Set<String> set = reports.blockedGroups.get(user.id);
        if (set == null) {
            set = new LinkedHashSet<>();
            reports.blockedGroups.put(user.id, set);
        }
        return set;
    }

    @Override
    public void register(Router router) {
        router.post("/report/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            if (r.str("target_id").isEmpty()) {
                return Json.status(400, "Nothing to report");
            }
            of(r.store).reports.add(Json.obj("reporter", me.id, "types", r.str("types"),
                    "target_id", r.str("target_id"), "cat_id", r.str("cat_id"), "desc", r.str("desc")));
            return Json.status(200, "Thank you, your report is sent");
        });
        router.post("/user/block/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            User target = r.store.findUser(r.param("user_id"));
            if (target == null || target == me) {
                return Json.status(404, "User not found");
            }
            Store.set(r.store.blocks, me).add(target.id);
            Store.set(r.store.follows, me).remove(target.id);
            Store.set(r.store.follows, target).remove(me.id);
            Store.set(r.store.requests, me).remove(target.id);
            Store.set(r.store.requests, target).remove(me.id);
            if (!r.str("cat_id").isEmpty() && !"0".equals(r.str("cat_id"))) {
                of(r.store).reports.add(Json.obj("reporter", me.id, "types", "user",
                        "target_id", String.valueOf(target.id), "cat_id", r.str("cat_id"), "desc", r.str("desc")));
            }
            return Json.status(200, "@" + target.username + " is blocked");
        });
        router.get("/group/block/{timestamp}/{seal}/{userkey}/{group_id}", r -> {
            User me = r.me();
            blockedGroups(r.store, me).add(r.param("group_id"));
            Groups.Group g = Groups.of(r.store).find(r.param("group_id"));
            if (g != null && g.ownerId != me.id) {
                g.members.remove(me.id);
                g.admins.remove(me.id);
                g.pending.remove(me.id);
            }
            return Json.status(200, "The group is blocked");
        });
    }
}
