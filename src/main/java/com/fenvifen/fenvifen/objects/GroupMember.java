/*
 * Fetches the member list of one group through a signed GroupAPI.getMembers call and keeps the
 * whole response object in the static allData. It sets loaded once a result arrives. Signing
 * failures, network failures and parse errors reset allData to an empty object. putMember later
 * merges more members into that cached response.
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

public class GroupMember {

    /**
     * Holds the raw response, which putMember reads through its "group" and "members" keys.
     */
    public static JSONObject allData = new JSONObject();

    public static boolean loaded = false;

    public static void Load(final int id_group) {
        final RequestSigner requestSigner = new RequestSigner("group");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestFailed(Throwable throwable, String methodName) {
                allData = new JSONObject();
                loaded = true;
            }

            @Override
            public void onRequestPrepared(String signature, String nonce) {
                ApiClient apiClient = new ApiClient();
                GroupAPI users = apiClient.restAdapter.create(GroupAPI.class);

                users.getMembers(signature, nonce, UserProfile.user_key, null, String.valueOf(id_group), "1", new ApiCallback<String>() {
                    @Override
                    public void failure(RetrofitError error) {
                        allData = new JSONObject();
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
                            // Only status 200 replaces allData. optInt gives 0 when status is
                            // missing.
                            if (dataStream.optInt("status") == 200) {
                                allData = dataStream;
                                loaded = true;

                            }
                        } catch (JSONException e) {
                            allData = new JSONObject();
                            loaded = true;
                        }
                    }
                });
            }
        });
    }

    /**
     * Appends the members of groupData to the cached list and takes groupData's group in place of
     * the cached one. If either object lacks a needed key, the JSONException is caught and allData
     * is not reassigned. For example, this happens right after a failed load has left allData
     * empty.
     */
    public static void putMember(JSONObject groupData) {
        JSONObject obj;

        try {
            // This is the array inside the current allData, so the puts below also change it in
            // place. With 3 cached members and 2 new ones, it ends with 5.
            JSONArray new_members = allData.getJSONArray("members");
            JSONObject new_group = groupData.getJSONObject("group");
            JSONArray add_new_members = groupData.getJSONArray("members");


            for (int m = 0; m < add_new_members.length(); m++) {
                new_members.put(add_new_members.getJSONObject(m));
            }

            obj = new JSONObject();
            obj.put("group", new_group);
            obj.put("members", new_members);

            allData = obj;
        } catch (JSONException e) {

        }
    }
}
