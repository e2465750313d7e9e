package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: the Twitter or Facebook friends of a user's linked account (the import-contacts
 * part of api.interfaces.UserAPI). Neither network can be asked here, so a run supplies the
 * friends of a Twitter or Facebook id with {@link #addFriend}; friends whose id is linked to an
 * account are offered to follow, the others to invite.
 */
public final class SocialFriends {

    /** A Twitter or Facebook account as the import screens show it. */
    public static final class Account {
        public final String id;
        public final String screenName;
        public final String name;
        public final String imageUrl;

        public Account(String id, String screenName, String name, String imageUrl) {
            this.id = id;
            this.screenName = screenName;
            this.name = name;
            this.imageUrl = imageUrl;
        }
    }

    final Map<String, List<Account>> friends = new HashMap<>();
    /** The screen names each user invited. */
    final Map<Integer, Set<String>> invited = new HashMap<>();

    public static SocialFriends of(Store store) {
        return store.part(SocialFriends.class, SocialFriends::new);
    }

    /** Makes friend a friend of the Twitter or Facebook account socialId. */
    public void addFriend(String socialId, Account friend) {
        List<Account> list = friends.get(socialId);
        if (list == null) {
            list = new ArrayList<>();
            friends.put(socialId, list);
        }
        list.add(friend);
    }

    static void register(Router router) {
        // req_type 0: friends to invite, PAGE at a time from page 0; 1: friends with an account.
        for (String network : new String[] {"twitter", "facebook"}) {
            router.get("/user/" + network + "_friends/{timestamp}/{seal}/{userkey}", r -> {
                User me = r.me();
                Map<String, Object> lists = of(r.store).lists(r, me, "", network.equals("twitter"));
                if ("0".equals(r.str("req_type"))) {
                    @SuppressWarnings("unchecked")
                    List<Object> invite = (List<Object>) lists.get("invite_user");
                    lists.put("invite_user", UserApi.page(invite, Math.max(0, r.intParam("page", 0)) + 1));
                }
                return Json.status(200, "success", network + "_friends", lists);
            });
        }
        for (String network : new String[] {"twitter", "facebook"}) {
            router.get("/user/search_" + network + "_friends/{timestamp}/{seal}/{userkey}", r -> search(r, network));
        }
        router.post("/user/twitter_invite/{timestamp}/{seal}/{userkey}", r -> {
            User me = r.me();
            String name = r.str("invite_target_name");
            if (name.isEmpty() || me.twitterId.isEmpty()) {
                return Json.status(400, "Link a Twitter account first");
            }
            SocialFriends s = of(r.store);
            Set<String> set = s.invited.get(me.id);
            if (set == null) {
                set = new LinkedHashSet<>();
                s.invited.put(me.id, set);
            }
            set.add(name);
            return Json.status(200, "@" + name + " is invited");
        });
    }

    /** A search among the friends: user_detail as the search screens read it (avatar URL, int flags). */
    private static Object search(Request r, String network) {
        User me = r.me();
        Map<String, Object> lists = of(r.store).lists(r, me, r.str("s"), network.equals("twitter"));
        for (Object o : (List<?>) lists.get("follow_user")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> detail = (Map<String, Object>) ((Map<?, ?>) o).get("user_detail");
            detail.put("avatar", ((Map<?, ?>) detail.get("avatar")).get("small"));
            for (String flag : new String[] {"is_follow", "is_pending", "is_private"}) {
                detail.put(flag, Boolean.TRUE.equals(detail.get(flag)) ? 1 : 0);
            }
        }
        boolean none = ((List<?>) lists.get("follow_user")).isEmpty() && ((List<?>) lists.get("invite_user")).isEmpty();
        return Json.status(200, "success", "status_lang", none ? "empty" : "success", network + "_friends", lists);
    }

    private Map<String, Object> lists(Request r, User me, String query, boolean twitter) {
        List<Object> follow = new ArrayList<>();
        List<Object> invite = new ArrayList<>();
        String q = query.toLowerCase();
        Set<String> invitedByMe = invited.getOrDefault(me.id, new LinkedHashSet<>());
        for (Account a : friends.getOrDefault(twitter ? me.twitterId : me.fbId, new ArrayList<>())) {
            if (!q.isEmpty() && !a.screenName.toLowerCase().contains(q) && !a.name.toLowerCase().contains(q)) {
                continue;
            }
            User user = null;
            for (User u : r.store.users.values()) {
                if (a.id.equals(twitter ? u.twitterId : u.fbId) && !u.deactivated) {
                    user = u;
                }
            }
            String network = twitter ? "twitter" : "facebook";
            Map<String, Object> item = Json.obj(network + "_id", a.id, network + "_screen_name", a.screenName,
                    network + "_name", a.name, network + "_profile_image_url", a.imageUrl);
            if (user != null) {
                item.put("action", r.store.follows(me, user) ? "followed" : "follow");
                item.put("user_detail", user.row(r.store, me));
                follow.add(item);
            } else {
                item.put("action", "invite");
                item.put("is_invite", invitedByMe.contains(a.screenName) ? 1 : 0);
                invite.add(item);
            }
        }
        return Json.obj("follow_user", follow, "invite_user", invite);
    }
}
