package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the help screen's lists of the service's pages ("bantuan" help, "petunjuk"
 * guide), each a title and a link to the page GlobalApi serves, and leaving a private
 * conversation ("japri").
 */
final class SupportApi implements Router.Api {

    /** Each list's name, then its pages: slug and title (added to the service's pages if absent). */
    static final String[][][] SUPPORT = {
            {{"bantuan"}, {"bantuan-akun", "Your account"}, {"bantuan-komunitas", "Communities"}, {"bantuan-senggolan", "Senggolan"}},
            {{"petunjuk"}, {"petunjuk-beranda", "Home timeline"}, {"petunjuk-komunitas", "Using communities"},
                    {"petunjuk-panggung", "The stage"}},
    };

    @Override
    public void register(Router router) {
        router.get("/page/support/{type_list}", r -> {
            r.me();
            Map<String, String[]> pages = GlobalApi.pages(r.store);
            List<Object> result = new ArrayList<>();
            for (String[][] list : SUPPORT) {
                for (int i = 1; i < list.length && list[0][0].equals(r.param("type_list")); i++) {
                    pages.putIfAbsent(list[i][0], new String[] {list[i][1], "<h1>" + list[i][1] + "</h1>"});
                    result.add(Json.obj("title", pages.get(list[i][0])[0], "url", r.server.url() + "/page/" + list[i][0]));
                }
            }
            return Json.status(result.isEmpty() ? 204 : 200, "success", "status_lang", "success", "timestamp", Store.now(),
                    "result", result);
        });
        router.post("/user/private_conversation/leave", r -> {
            User me = r.me();
            Post p = Posts.of(r.store).post(r.param("post_id"));
            Post root = p == null ? null : Posts.of(r.store).root(p);
            if (root == null || !root.isPrivate || !root.members.remove(me.id)) {
                return Json.status(404, "You are not in this conversation", "status_lang", "not_member", "timestamp", Store.now());
            }
            return Json.status(200, "You left the conversation", "status_lang", "left", "timestamp", Store.now());
        });
    }
}
