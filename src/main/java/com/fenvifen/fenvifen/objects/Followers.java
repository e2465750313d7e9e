/*
 * Fetches a user's followers from the API and publishes them in the static allData and loaded
 * fields. Load first has RequestSigner prepare an access token pair, then calls
 * UserAPI.getFollowers with it. A response with status 200 supplies the friends array, and each
 * entry is also written to the local users table through UsersDao before Users.load() is called.
 * Token failure, request failure, a non-200 status and unparsable JSON each end with allData set
 * to an empty array and loaded set to true, so loaded signals that a request has finished, not
 * that it succeeded.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.db.UsersDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Followers {

    /**
     * Shared static result, replaced with a new array on each completion rather than edited in
     * place; read it only once loaded is true.
     */
    public static JSONArray allData = new JSONArray();
    /**
     * Set true on success and on each handled failure, and never reset to false here, so after a
     * first Load it stays true while a later request is still running.
     */
    public static boolean loaded = false;

    public static JSONArray followerToInvite = new JSONArray();

    public static void Load(String username) {

        // Copied into a final local so the anonymous callbacks below can capture it.
        final String uname = username;
        RequestSigner rs = new RequestSigner("user");
        rs.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String access_token, String access_token_secret) {
                ApiClient client = new ApiClient();
                client.restAdapter.create(UserAPI.class).
                        getFollowers(access_token,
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
                                            // A missing status reads as 0, so it takes the failure
                                            // branch just like any non-200 code.
                                            if( jsonObject.optInt("status",0) == 200) {

                                                // getJSONArray throws JSONException if friends is
                                                // absent or not an array, and the catch below turns
                                                // that into an empty result.
                                                allData = jsonObject.getJSONArray("friends");
                                                loaded = true;

                                                UsersDao usersDao = FenvifenApplication.getInstance().getUsersDao();
                                                for (int ctr = 0; ctr < allData.length(); ctr++) {
                                                    JSONObject usr = allData.optJSONObject(ctr);

                                                    com.fenvifen.fenvifen.db.Users user = new com.fenvifen.fenvifen.db.Users();
                                                    user.setId((long) usr.optInt("user_id"));
                                                    user.setUsername(usr.optString("username"));
                                                    user.setName(usr.optString("name"));
                                                    user.setAvatar(usr.optString("avatar"));

                                                    user.setJson(usr.toString());

                                                    // insertOrReplace keys on the id set above, so a
                                                    // follower already stored is overwritten. An entry
                                                    // without user_id gets id 0, and several such
                                                    // entries would replace each other in that one row.
                                                    usersDao.insertOrReplace(user);
                                                }

                                                // Runs only after every entry has been written, so
                                                // it sees the complete batch.
                                                Users.load();
                                            } else {

                                                allData = new JSONArray();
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

}
