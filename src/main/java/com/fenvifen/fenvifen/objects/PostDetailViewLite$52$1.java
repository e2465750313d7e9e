package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Applies the server's reply to a follow or unfollow action.
 */
class PostDetailViewLite$52$1 extends ApiCallback<String> {
    final PostDetailViewLite$52 this$1;

    PostDetailViewLite$52$1(final PostDetailViewLite$52 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void success(final String body, final Response response) {
        try {
            final JSONObject jsObj = new JSONObject(body);
            // The status inside the JSON body decides success. Any other status shows the server's
            // message as a toast instead.
            if (jsObj.optInt("status") == 200) {
                if (this.this$1.val$action.equals("follow")) {
                    this.this$1.this$0.itemJson.optJSONObject("group").put("is_member", true);
                } else if (this.this$1.val$action.equals("unfollow")) {
                    this.this$1.this$0.itemJson.optJSONObject("group").put("is_member", false);
                }
            } else {
                Toast.makeText(this.this$1.this$0.context, jsObj.optString("message"), Toast.LENGTH_SHORT).show();
            }
            // Runs on success and on failure, so the screen reloads group state either way.
            this.this$1.this$0.postDetailActivityLite.refreshGroupStatus();
        } catch (Exception ex) {
            new StringBuilder().append("=> ").append(ex.getMessage()).toString();
            AppUtils.logError();
        }
    }
}
