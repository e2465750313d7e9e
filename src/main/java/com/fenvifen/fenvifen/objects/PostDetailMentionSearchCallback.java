/*
 * Turns a user search response into User objects and shows them as mention suggestions. A non-200
 * status hides the suggestion frame. Otherwise each array entry becomes a User and the list goes
 * into a new UserAdapter, whose click listener is given this callback so it can reach the same
 * views. Any parsing exception hides the list and the frame.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.mvp.view.adapter.UserAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Fills the mention suggestion list from a user search result.
 */
class PostDetailMentionSearchCallback extends ApiCallback<String> {

    final PostDetailViewLite$12 mentionCallback;

    /**
     * Constructor
     *
     * @param callback PostDetailViewLite$12
     */
    PostDetailMentionSearchCallback(PostDetailViewLite$12 callback) {
        mentionCallback = callback;
    }

    @Override
    public void success(String body, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            // optInt gives 0 when status is missing or not numeric, so such a response is handled
            // like any other non-200 code.
            if (jsonObject.optInt("status") != 200) {
                mentionCallback.frameRecycler.setVisibility(View.GONE);
            } else {

                // optJSONArray returns null when "user" is absent, so array.length() throws and
                // control goes to the catch block.
                JSONArray array = jsonObject.optJSONArray("user");
                List<User> userArray = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    User user = new User();
                    user.setUser_id(array.optJSONObject(i).optInt("id"));
                    user.setUsername(array.optJSONObject(i).optString("username"));
                    user.setRealname(array.optJSONObject(i).optString("name"));
                    user.setAvatarUrl(array.optJSONObject(i).optJSONObject("avatar").optString("medium"));
                    userArray.add(user);
                }

                UserAdapter adapter = new UserAdapter(userArray);
                adapter.setListener(new PostDetailMentionUserClickListener(this));
                mentionCallback.recyclerView.setAdapter(adapter);
                mentionCallback.recyclerView.setVisibility(View.VISIBLE);
                mentionCallback.frameRecycler.setVisibility(View.VISIBLE);
                // The loading view is hidden only here. The non-200 and exception paths leave it
                // as it was.
                mentionCallback.loading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            mentionCallback.recyclerView.setVisibility(View.GONE);
            mentionCallback.frameRecycler.setVisibility(View.GONE);
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onFinish() {
    }
}
