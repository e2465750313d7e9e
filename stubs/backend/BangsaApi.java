package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in backend: the members of a bangsa (a community chosen at sign-up, api.interfaces
 * .BangsaAPI) as lists of people: all members, the members near a position, and the members
 * followed by the people the caller follows.
 */
final class BangsaApi implements Router.Api {

    @Override
    public void register(Router router) {
        router.get("/bangsa/friends/list/{timestamp}/{seal}/{userkey}/{bangsa_id}",
                r -> answer(r, members(r)));
        router.get("/bangsa/friend/friends/list/{timestamp}/{seal}/{userkey}/{bangsa_id}", r -> {
            User me = r.me();
            List<User> list = new ArrayList<>();
            for (User u : members(r)) {
                for (User f : r.store.following(me)) {
                    if (r.store.follows(f, u) && !list.contains(u)) {
                        list.add(u);
                    }
                }
            }
            return answer(r, list);
        });
        router.get("/bangsa/friends/nearby/{timestamp}/{seal}/{userkey}/{bangsa_id}", r -> {
            double lat = Double.parseDouble(r.str("lat"));
            double lng = Double.parseDouble(r.str("lng"));
            List<User> list = members(r);
            Collections.sort(list, (a, b) -> Double.compare(PlacesApi.distance(lat, lng, a.lat, a.lng),
                    PlacesApi.distance(lat, lng, b.lat, b.lng)));
            return answer(r, list);
        });
    }

    /** The other members of {bangsa_id} whose name holds the keyword. */
    private static List<User> members(Request r) {
        User me = r.me();
        List<User> list = new ArrayList<>();
        for (User u : r.store.users.values()) {
            if (u != me && !u.deactivated && u.bangsa.contains(r.intParam("bangsa_id", -1))) {
                list.add(u);
            }
        }
        return UserApi.matching(list, r.str("keyword"));
    }

    private static Object answer(Request r, List<User> users) {
        List<Object> rows = UserApi.rows(r, UserApi.page(users, r.page()));
        return Json.status(rows.isEmpty() ? 204 : 200, "success", "friend_list", rows);
    }
}
