/*
 * Fetches the accounts a user follows into the static allData and loaded fields, and removes a
 * followed account from local storage. Load prepares tokens with RequestSigner and calls
 * UserAPI.getFollowing. A status-200 response stores its friends array, while token failure,
 * request failure and JSON errors store an empty array; all of these set loaded. A non-200 status
 * changes neither field. deleteFollowing works on the current allData synchronously: it deletes
 * the matching database rows, filters the array, hands it to UserProfile.following, saves the
 * profile and calls Users.load().
 */
package com.fenvifen.fenvifen.objects;

import de.greenrobot.dao.query.QueryBuilder;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.db.UsersDao;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Following {

    public static boolean loaded = false;
    public static JSONArray allData = new JSONArray();

    public static void Load(String username) {

        final String uname = username;
        RequestSigner rs = new RequestSigner("user");
        rs.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String access_token, String access_token_secret) {
                ApiClient client = new ApiClient();
                client.restAdapter.create(UserAPI.class).
                        getFollowing(access_token,
                                access_token_secret,
                                UserProfile.user_key,
                                uname,
                                null,
                                new ApiCallback<String>() {
                                    @Override
                                    public void failure(RetrofitError error) {
                                        allData = new JSONArray();
                                        loaded = true;
                                        super.failure(error);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }

                                    @Override
                                    public void success(String jsonResponse, Response response) {
                                        super.success(jsonResponse,response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(jsonResponse);
                                            // There is no else branch here. A non-200 status
                                            // leaves allData and loaded as they were, so a caller
                                            // polling loaded from its initial false keeps waiting.
                                            if( jsonObject.optInt("status",0) == 200) {

                                                allData = jsonObject.getJSONArray("friends");
                                                // Unlike the followers list, these entries are not
                                                // written to the database here.
                                                loaded = true;
                                            }
                                        } catch (JSONException jex) {
                                            allData = new JSONArray();
                                            loaded = true;
                                        }
                                    }
                                });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String status) {
                allData = new JSONArray();
                loaded = true;
            }
        });
    }

    public static void deleteFollowing(int user_id) {
        UsersDao usersDao = FenvifenApplication.getInstance().getUsersDao();

        QueryBuilder<com.fenvifen.fenvifen.db.Users> queryBuilder = usersDao.queryBuilder();
        // Matches on the primary key, so usually zero or one row. The loop deletes whatever the
        // query returns, and finding no row is not an error.
        queryBuilder.where(UsersDao.Properties.Id.eq(user_id));
        List<com.fenvifen.fenvifen.db.Users> userList = queryBuilder.list();
        for (int i = 0; i < userList.size(); i++) {
            usersDao.delete(userList.get(i));
        }

        new StringBuilder("AF delete : ").append(user_id);
        AppUtils.noop();

        JSONArray newallData = new JSONArray();
        // Keeps every entry whose user_id differs: for ids 5, 7, 5 and user_id 5, only the 7 entry
        // remains. An entry without user_id reads as 0 and is kept unless user_id is 0.
        for (int i=0; i < allData.length(); i++) {
            JSONObject temp = allData.optJSONObject(i);
            if (temp.optInt("user_id",0) != user_id)
                newallData.put(temp);
        }

        allData = new JSONArray();
        allData = newallData;
        // UserProfile.following and allData now refer to the same array object, so a later change
        // to one is seen through the other.
        UserProfile.following = newallData;
        UserProfile.save();
        Users.load();

    }
}
