package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.UsersDao;
import com.fenvifen.fenvifen.sync.StreamSyncAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Local cache of known users backed by the UsersDao table. Each row of users is {username,
 * avatar}; listJapri holds the rows of the users marked is_jpp.
 */
public class Users {

    public static String[][] users;
    public static ArrayList<String[]> listJapri = new ArrayList<String[]>();

    /**
     * Rebuilds users and listJapri from the table, ordered by username.
     */
    public static void load() {
        List<com.fenvifen.fenvifen.db.Users> list = FenvifenApplication.getInstance().getUsersDao().queryBuilder()
                .orderAsc(UsersDao.Properties.Username).list();
        String[][] rows = new String[list.size()][2];
        ArrayList<String[]> japri = new ArrayList<String[]>();
        for (int i = 0; i < list.size(); i++) {
            com.fenvifen.fenvifen.db.Users user = list.get(i);
            rows[i][0] = user.getUsername();
            rows[i][1] = user.getAvatar();
            if (Boolean.TRUE.equals(user.getIs_jpp())) {
                japri.add(rows[i]);
            }
        }
        users = rows;
        listJapri = japri;
    }

    /**
     * Stores one user object and rebuilds the arrays.
     */
    public static void save(JSONObject json) {
        insertOrUpdateUser(json);
        load();
    }

    /**
     * Writes one user object (follow lists, friend list, search result or profile) under its
     * "user_id", or "id" when it has none. A flag the object does not carry keeps the value
     * stored before; is_jpp is set when the id is in StreamSyncAdapter.userIds (UserProfile's
     * list_jpp).
     */
    public static void insertOrUpdateUser(JSONObject json) {
        long id = json.has("user_id") ? json.optLong("user_id") : json.optLong("id");
        UsersDao dao = FenvifenApplication.getInstance().getUsersDao();
        com.fenvifen.fenvifen.db.Users user = dao.load(id);
        if (user == null) {
            user = new com.fenvifen.fenvifen.db.Users(id);
        }
        user.setUsername(json.optString("username"));
        user.setName(json.optString("name"));
        JSONObject avatar = json.optJSONObject("avatar");
        user.setAvatar(avatar != null ? avatar.optString("small") : json.optString("avatar"));
        user.setJson(json.toString());

        JSONObject action = json.optJSONObject("action");
        if (json.has("is_following")) {
            user.setIs_following(json.optBoolean("is_following"));
        } else if (action != null && action.has("is_follow")) {
            user.setIs_following(action.optBoolean("is_follow"));
        }
        if (json.has("is_follower")) {
            user.setIs_follower(json.optBoolean("is_follower"));
        }
        if (json.has("is_friend")) {
            user.setIs_friend(json.optBoolean("is_friend"));
        }
        user.setIs_jpp(StreamSyncAdapter.userIds.contains(String.valueOf(id)));

        dao.insertOrReplace(user);
    }
}
