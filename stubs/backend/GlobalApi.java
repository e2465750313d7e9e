package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in backend: the service's own pages (api.interfaces.GlobalAPI: terms, privacy, about),
 * unsigned. The pages are the store's {@link #pages}, which a run may replace.
 */
final class GlobalApi implements Router.Api {

    /** Title and body of each page, by path. */
    static Map<String, String[]> pages(Store store) {
        return store.part(Pages.class, Pages::new).pages;
    }

    /** The page texts of one store. */
    static final class Pages {
        final Map<String, String[]> pages = new LinkedHashMap<>();

        Pages() {
            String[][] defaults = {
                    {"ketentuan-layanan", "Terms of service"}, {"terms", "Terms of service"},
                    {"privasi", "Privacy policy"}, {"privacy-policy", "Privacy policy"},
                    {"tentang", "About"}, {"about", "About"}, {"program-twitter", "Why Twitter"},
            };
            for (String[] page : defaults) {
                pages.put(page[0], new String[] {page[1], "<h1>" + page[1] + "</h1>"});
            }
        }
    }

    @Override
    public void register(Router router) {
        router.get("/page/{slug}", r -> {
            String[] page = pages(r.store).get(r.param("slug"));
            if (page == null) {
                return Json.status(404, "Page not found");
            }
            return Json.status(200, "success", "result", Json.obj("page_title", page[0], "page_body", page[1]));
        }).open();
    }
}
