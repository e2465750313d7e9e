/*
 * Response handler for the post-with-conversation request. On status 200 it replaces the outer
 * view's post JSON with the returned post, builds its conversation list, redraws the conversation
 * and footer and shows the reply count. The conversation comes from the response when the TabItem
 * count equals TAB_FOLLOWERS; otherwise it is a one-item array parsed from the TabItem title.
 */
package com.fenvifen.fenvifen.objects;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.sync.TabItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class StatusItemViewNew$5 extends ApiCallback<String> {
    final StatusItemViewNew outer;

    final TabItem event;


    StatusItemViewNew$5(StatusItemViewNew outer, TabItem event) {
        this.outer = outer;
        this.event = event;
    }


    @Override
    public void success(String responseString, Response response) {
        try {
            // A null body skips everything, including the base success call.
            if (responseString != null) {
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.optInt("status") == 200) {
                    // Replaces the post object itself, so references to the old JSON held
                    // elsewhere keep the old data.
                    this.outer.parentObject = jsonObject.optJSONObject("post");
                    JSONObject statistic = this.outer.parentObject.optJSONObject("statistic");
                    // Writes statistic back under its own key; if the post lacks it, putting null
                    // removes the key.
                    this.outer.parentObject.put("statistic", statistic);
                    if (this.event.getCount() == TabItem.TAB_FOLLOWERS) {
                        JSONArray jsonArray1 = this.outer.parentObject.optJSONArray("conversation");
                        this.outer.parentObject.put("conversation", jsonArray1);
                    } else {
                        JSONArray jsonArray1 = new JSONArray();
                        // The title must hold a JSON object string such as {"id":5}; otherwise a
                        // JSONException ends the update after parentObject was already replaced.
                        jsonArray1.put(new JSONObject(this.event.getTitle()));
                        this.outer.parentObject.put("conversation", jsonArray1);
                    }

                    this.outer.showConversation();
                    this.outer.showFooter();
                    // A reply count of 7 shows "7"; a missing reply field shows "0".
                    String replyCount = "" + this.outer.parentObject.optJSONObject("statistic").optInt("reply");
                    this.outer.viewHolder.text_comment.setText(replyCount);
                }

                // The base success runs for any status once the body is non-null, after any update
                // above.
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
