/*
 * Cancels a follow request once the request is signed: onRequestPrepared sends the timestamp,
 * signature, user key and target id to cancelFollowUser. When the response parses, a status other
 * than 200 shows the server message as a toast. The handler then clears is_follow and is_pending
 * on the author objects in the owning view's itemJson and resets the reshared follow button to
 * FOLLOW. A failure before signing does nothing.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class PostDetailViewLite$64 implements RequestCallback {
    final PostDetailViewLite postDetailView;
    /**
     * Target user id, sent as a decimal string.
     */
    final  int id;

    PostDetailViewLite$64(PostDetailViewLite postDetailView, int id) {
        this.postDetailView = postDetailView;
        this.id = id;
    }

    /**
     * When signing fails, no request is sent and the UI stays as it is.
     */
    public void onRequestFailed(Throwable throwable, String message) {
    }

    public void onRequestPrepared(String timestamp, String signature) {
        new ApiClient().restAdapter.create(UserAPI.class).cancelFollowUser(timestamp,
                signature, UserProfile.user_key, "" + this.id, new ApiCallback<String>() {
                    public void onFinish() {
                    }

                    public void success(String result, Response response) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A non-200 status only shows the server message. The local flags below
                            // are still reset.
                            if (json.optInt("status") != 200) {
                                Toast.makeText(postDetailView.context, json.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                            // A quote_post_from object counts only when it has more than two keys;
                            // the quoted author's flags are then cleared.
                            if ((postDetailView.itemJson.optJSONObject("quote_post_from") != null)
                                    && (postDetailView.itemJson.optJSONObject("quote_post_from").length() > 2)) {
                                postDetailView.itemJson.optJSONObject("quote_post_from").optJSONObject("author").put("is_follow", false);
                                postDetailView.itemJson.optJSONObject("quote_post_from").optJSONObject("author").put("is_pending", false);
                                postDetailView.btnJoinFromResharedPostDetail.setButtonType(SbButton.SBButtonType.FOLLOW);
                                postDetailView.btnJoinFromResharedPostDetail.setTextColor(ContextCompat.getColor(postDetailView.context, R.color.grey2));
                            }
                            // When reshared_by has more than two keys, the top-level author's
                            // flags are cleared instead; both blocks may run, and both set the
                            // same button state.
                            if ((postDetailView.itemJson.optJSONObject("reshared_by")!= null)
                                    && (postDetailView.itemJson.optJSONObject("reshared_by").length() > 2)) {
                                postDetailView.itemJson.optJSONObject("author").put("is_follow", false);
                                postDetailView.itemJson.optJSONObject("author").put("is_pending", false);
                                postDetailView.btnJoinFromResharedPostDetail.setButtonType(SbButton.SBButtonType.FOLLOW);
                                postDetailView.btnJoinFromResharedPostDetail.setTextColor(ContextCompat.getColor(postDetailView.context, R.color.grey2));
                            }
                            return;
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }


}
