/*
 * Reads the friend-list response body for FriendListRequestListener. It writes the result into the
 * owning FenvifenGlobalSync's friendList and stores each entry through Users, then passes the call
 * on to ApiCallback.
 */
package com.fenvifen.fenvifen.services;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.objects.Users;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

final class FriendListCallback extends ApiCallback<String> {

    private FriendListRequestListener owner;

    FriendListCallback(FriendListRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void success(String s, Response response) {
        try {
            // Malformed JSON, or a 200 response without friend_list, is caught below and leaves
            // friendList unchanged.
            JSONObject object = new JSONObject(s);
            // Status 200 replaces friendList and saves each friend in the local users table; 204
            // keeps the previous list. Any other status, including a missing one read as 0, clears it.
            if(object.optInt("status", 0) == 200) {
                owner.owner.friendList = object.getJSONArray("friend_list");
                FenvifenApplication.getInstance();
                JSONArray friendList = owner.owner.friendList;
                for (int i = 0; i < friendList.length(); i++) {
                    Users.insertOrUpdateUser(friendList.optJSONObject(i));
                }
            } else if(object.optInt("status", 0) != 204) {
                owner.owner.friendList = new JSONArray();
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The superclass is called even after a parsing error.
        super.success(s, response);
    }

    @Override
    public void onFinish() {

    }
}
