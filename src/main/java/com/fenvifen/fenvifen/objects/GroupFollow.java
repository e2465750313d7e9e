/*
 * Fetches the groups a user follows and the groups they own, then caches them in static JSON
 * arrays, in the local database and in the user profile. RequestSigner first produces a signature
 * and nonce. Only after that is GroupAPI.getFollowingGroup called with them, the profile's user
 * key and the username. Signing failures, network failures and JSON parse errors all reset both
 * arrays to empty and set loaded to true.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupFollow {

    /**
     * Holds the latest "groups" array from a successful response. Each successful load replaces it
     * rather than merging into it.
     */
    public static JSONArray allData = new JSONArray();
    public static JSONArray own_group = new JSONArray();

    public static boolean loaded = false;

    /**
     * Returns at once. The static fields change only later, when one of the callbacks below runs.
     */
    public static void load(final String username) {
        final RequestSigner requestSigner = new RequestSigner("group");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestFailed(Throwable throwable, String methodName) {
                allData = new JSONArray();
                own_group = new JSONArray();
                loaded = true;
            }

            @Override
            public void onRequestPrepared(String signature, String nonce) {
                ApiClient apiClient = new ApiClient();
                GroupAPI users = apiClient.restAdapter.create(GroupAPI.class);

                users.getFollowingGroup(signature, nonce, UserProfile.user_key, username, null, new ApiCallback<String>() {
                    @Override
                    public void failure(RetrofitError error) {
                        allData = new JSONArray();
                        own_group = new JSONArray();
                        loaded = true;
                        super.failure(error);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void success(String jsonString, Response response) {
                        super.success(jsonString, response);

                        try {
                            JSONObject dataStream = new JSONObject(jsonString);
                            // A missing status reads as 0, so any response without status 200
                            // leaves every field untouched.
                            if (dataStream.optInt("status", 0) == 200) {
                                allData = dataStream.getJSONArray("groups");
                                own_group = dataStream.getJSONArray("own_groups");
                                for (int i = 0; i < dataStream.optJSONArray("groups").length(); i++) {
                                    Groups.save(dataStream.optJSONArray("groups").optJSONObject(i), 0);
                                }
                                // Owned groups are saved after the followed ones, with flag 1.
                                // Groups.save replaces rows by id, so a group that appears in both
                                // lists ends up stored as owned.
                                for (int i = 0; i < dataStream.optJSONArray("own_groups").length(); i++) {
                                    Groups.save(dataStream.optJSONArray("own_groups").optJSONObject(i), 1);
                                }


                                // Both arrays go into the profile's groups object before
                                // UserProfile.save, so the saved profile holds the same lists as
                                // the static fields.
                                UserProfile.groups.put("groups", allData);
                                UserProfile.groups.put("own_groups", own_group);
                                UserProfile.save();

                                loaded = true;
                            }
                        }catch (JSONException e){
                            allData = new JSONArray();
                            own_group = new JSONArray();
                            loaded = true;
                        }catch (Exception e){

                        }

                    }
                });
            }
        });
    }
}
