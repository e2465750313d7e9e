/*
 * Sends a quick reply to the shown post once the request is signed. onRequestPrepared marks a send
 * in progress, notifies the activity, builds the form fields from the input text and the post
 * JSON, and calls createPostNew. Signing and network failures re-enable the reply button and
 * input, clear isStillSendingReply, stop the send button's progress and show upload notification
 * code 2 with the input text. An accepted response adds the reply to the activity, hides the empty
 * state, posts an event and shows code 1. It may also save the post, reloads the home timeline if
 * one exists and refills the input.
 */
package com.fenvifen.fenvifen.objects;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.sync.TabItem;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.HashMap;
import java.util.Map;

class PostDetailViewLite$68 implements RequestCallback {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$68(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    /**
     * Signing failed, so nothing was sent; the input is re-enabled for a retry, and the unsent
     * text goes into the code 2 notification.
     */
    public void onRequestFailed(Throwable throwable, String message) {
        postDetailView.btnQuickReply.setClickable(true);
        postDetailView.inputQuickReply.setEnabled(true);
        postDetailView.isStillSendingReply = false;
        postDetailView.sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(false);
        SbFcmListenerService.showUploadNotification(this.postDetailView.getContext(), 2, this.postDetailView.inputQuickReply.getText().toString(), 0L);
    }

    public void onRequestPrepared(String timestamp, String signature) {
        // Set before the call; onFinish, failure and success each clear it again.
        postDetailView.isStillSendingReply = true;
        postDetailView.postDetailActivityLite.onReplySending();
        Map<String, String> map = new HashMap<>();
        // The reply text is read from the input at send time.
        map.put("post", postDetailView.inputQuickReply.getText().toString());
        int postId = postDetailView.itemJson.optInt("id");
        // optInt yields 0 for a missing id, and the reply is then sent without parent_id.
        if (postId != 0)
            map.put("parent_id", String.valueOf(postId));
        // group_id is sent only for a group object with a nonzero id; is_panggung is added when
        // that group's group_name equals "panggung", ignoring case.
        if ((postDetailView.itemJson.optJSONObject("group") != null) && (postDetailView.itemJson.optJSONObject("group").optInt("id") != 0))
        {
            map.put("group_id", String.valueOf(postDetailView.itemJson.optJSONObject("group").optInt("id")));
            if (postDetailView.itemJson.optJSONObject("group").optString("group_name").equalsIgnoreCase("panggung"))
                map.put("is_panggung", "1");
        }
        // These three flags are always sent as "0".
        map.put("is_twitter", "0");
        map.put("is_facebook", "0");
        map.put("is_private", "0");
        // is_check_in is sent only when set; a false or missing flag leaves the key out.
        if (postDetailView.itemJson.optJSONObject("action").optBoolean("is_check_in"))
            map.put("is_check_in", "1");
        // The mode is sent in its string form, and the argument after the map is null.
        new ApiClient().restAdapter.create(PostAPI.class).createPostNew(timestamp, signature, UserProfile.user_key, String.valueOf(postDetailView.FENVIFEN_MODE), map, null, new ApiCallback<String>() {
            public void onFinish() {
                postDetailView.isStillSendingReply = false;
            }

            // Same restore as onRequestFailed, after which the base class handles the error.
            public void failure(RetrofitError e)
            {
                postDetailView.btnQuickReply.setClickable(true);
                postDetailView.inputQuickReply.setEnabled(true);
                postDetailView.isStillSendingReply = false;
                postDetailView.sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(false);
                SbFcmListenerService.showUploadNotification(postDetailView.getContext(), 2, postDetailView.inputQuickReply.getText().toString(), 0L);
                super.failure(e);
            }

            public void success(String response, Response rawResponse)
            {
                // Base handling runs before any UI change.
                super.success(response, rawResponse);
                AppUtils.noop();
                // A null body skips straight to the code 2 notification at the end, leaving the
                // button and input as they are.
                if (response != null) {
                    new StringBuilder().append("goPost():response:").append(response);
                    AppUtils.noop();
                    // The UI is restored before parsing, so every non-null response re-enables the
                    // input.
                    postDetailView.sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(false);
                    postDetailView.btnQuickReply.setClickable(true);
                    postDetailView.inputQuickReply.setEnabled(true);
                    postDetailView.isStillSendingReply = false;
                    try
                    {
                        JSONObject json = new JSONObject(response);
                        new StringBuilder().append("goPost():json:").append(json.toString());
                        AppUtils.noop();
                        System.out.print("goPost():json:" + json.toString());

                        // optInt defaults to 0, so any status other than 403 or 409, a missing one
                        // included, counts as accepted; for example 200 or no status takes this
                        // branch, while 409 takes the message branch.
                        if ((json.optInt("status", 0) != 403) && (json.optInt("status", 0) != 409))
                        {
                            postDetailView.postDetailActivityLite.addReply(json.optJSONObject("post"), true);
                            try
                            {
                                // If the field access throws, the empty-state layout is looked up by id and
                                // hidden instead.
                                postDetailView.postDetailActivityLite.emptyReplyLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                if (postDetailView.postDetailActivityLite != null) {
                                    RelativeLayout relempty = (RelativeLayout)postDetailView.postDetailActivityLite.findViewById(R.id.relemptyreplySenggolan);

                                    if (relempty != null) {
                                        relempty.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Posts a reply TabItem with the new post's JSON and its parent_id
                            // through EventBus.getDefault().post(...).
                            EventBus.getDefault().post(new TabItem(json.optJSONObject("post").toString(), TabItem.TAB_FOLLOWING, json.optJSONObject("post").optInt("parent_id")));
                            // Reads the input before it is overwritten below, so the notification
                            // carries the reply just sent.
                            SbFcmListenerService.showUploadNotification(postDetailView.getContext(), 1, postDetailView.inputQuickReply.getText().toString(), 0L);
                            // From here on, json is the inner post when one is present, so the id
                            // and parent fields come from it; otherwise they come from the
                            // top-level object.
                            if (json.optJSONObject("post") != null)
                                json = json.optJSONObject("post");
                            int newPostId = json.optInt("id");

                            // Only a new post with a positive id and zero parent_id_1 and
                            // parent_id_2 gets the mention prefill, setMention(true) and
                            // saveStatusNew under "$home".
                            if ((newPostId > 0) && (json.optInt("parent_id_1") == 0) && (json.optInt("parent_id_2") == 0)) {
                                postDetailView.isStillSendingReply = false;
                                String mention = "@" + postDetailView.itemJson.optJSONObject("author").optString("username") + " ";
                                postDetailView.inputQuickReply.setText(mention);
                                postDetailView.inputQuickReply.setSelection(postDetailView.inputQuickReply.getText().length());
                                postDetailView.setMention(true);
                                postDetailView.inputQuickReply.clearFocus();
                                postDetailView.saveStatusNew(true, newPostId, "$home", json.toString(), false);
                            }
                            // newPostId is 0 when the response carries no id.
                            if (HomeTimelineActivity.getInstance() != null) {
                                HomeTimelineActivity.getInstance().forceReloadFragments(newPostId);
                            }

                            String mention = "@" + postDetailView.itemJson.optJSONObject("author").optString("username") + " ";

                            // Overrides the prefill above: on another user's post the input
                            // becomes "@" plus the username plus a space, with the cursor at the
                            // end, e.g. "@someone " leaves the cursor at 9; on the viewer's own
                            // post the input is cleared and unfocused.
                            if (!UserProfile.username.equals(postDetailView.itemJson.optJSONObject("author").optString("username"))) {
                                postDetailView.inputQuickReply.setText(mention);
                                postDetailView.inputQuickReply.setSelection(postDetailView.inputQuickReply.getText().toString().length());
                            } else {
                                postDetailView.inputQuickReply.setText("");
                                postDetailView.inputQuickReply.clearFocus();
                            }
                            return;
                        }

                        // Status 403 or 409: a non-empty server message is shown as a Snackbar on
                        // the input, and no upload notification is shown.
                        if (!json.optString("message").isEmpty()) {
                            Snackbar.make(postDetailView.inputQuickReply, json.optString("message"), Snackbar.LENGTH_SHORT).show();
                        }
                        return;
                    } catch (JSONException e)
                    {
                        // unparsable response: reported as a failed upload below
                    } catch (Exception e) {
                        // Any other exception ends the handler silently, with no notification.
                        return;
                    }
                }
                // Reached for a null body or an unparsable one.
                SbFcmListenerService.showUploadNotification(postDetailView.getContext(), 2, postDetailView.inputQuickReply.getText().toString(), 0L);
            }
        });
    }

}
