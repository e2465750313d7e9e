package com.fenvifen.fenvifen.objects;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.sync.TabItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Conversation fetch callback. On a 200 response it replaces parentObject with the returned post
 * and redraws the conversation and footer.
 */
class StatusItemViewNew$5 extends ApiCallback<String> {
    final StatusItemViewNew this$0;

    final TabItem val$event;


    StatusItemViewNew$5(StatusItemViewNew outer, TabItem event) {
        this.this$0 = outer;
        this.val$event = event;
    }


    @Override
    public void success(String responseString, Response response) {
        try {
            if (responseString != null) {
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.optInt("status") == 200) {
                    this.this$0.parentObject = jsonObject.optJSONObject("post");
                    JSONObject statistic = this.this$0.parentObject.optJSONObject("statistic");
                    this.this$0.parentObject.put("statistic", statistic);
                    // FULL_CONVERSATION keeps the server's conversation list. Otherwise the list
                    // becomes one reply parsed from the event title, which must be JSON text.
                    if (this.val$event.getCount() == TabItem.TAB_FOLLOWERS) {
                        JSONArray jsonArray1 = this.this$0.parentObject.optJSONArray("conversation");
                        this.this$0.parentObject.put("conversation", jsonArray1);
                    } else {
                        JSONArray jsonArray1 = new JSONArray();
                        jsonArray1.put(new JSONObject(this.val$event.getTitle()));
                        this.this$0.parentObject.put("conversation", jsonArray1);
                    }

                    this.this$0.showConversation();
                    this.this$0.showFooter();
                    // The comment count shows statistic.reply, so 5 gives "5" and a missing value
                    // gives "0".
                    String replyCount = "" + this.this$0.parentObject.optJSONObject("statistic").optInt("reply");
                    this.this$0.viewHolder.text_comment.setText(replyCount);
                }

                // The base success runs for any non-null body, even a non-200 one. A null body
                // skips everything.
                super.success(responseString, response);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }

    @Override
    public void onFinish() {
    }
}
