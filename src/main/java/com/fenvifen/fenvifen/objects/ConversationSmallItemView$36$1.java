/*
 * Response handler for the delete-post request sent by ConversationSmallItemView$36. It closes the
 * progress dialog, and when the body parses as JSON with status 200 it updates the item view,
 * tells any open detail screen that a comment was removed, deletes the stored post and asks the
 * home timeline to reload. A null body, another status or unparsable JSON leaves the view as it
 * is.
 */
package com.fenvifen.fenvifen.objects;

import android.support.design.widget.Snackbar;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.view.custom.SizeFadeAnimation;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class ConversationSmallItemView$36$1 extends ApiCallback<String> {
    final ConversationSmallItemView$36 parent;

    ConversationSmallItemView$36$1(ConversationSmallItemView$36 parent) {
        this.parent = parent;
    }

    public void onFinish() {
        if (parent.owner.progressDialog != null) {
            parent.owner.progressDialog.dismiss();
        }

    }

    public void success(String body, Response response) {
        if (parent.owner.progressDialog != null) {
            parent.owner.progressDialog.dismiss();
        }

        if (body != null) {
            super.success(body, response);

            try {
                JSONObject json = new JSONObject(body);
                if (json.optInt("status") == 200) {
                // If the signed-in user wrote the item, the whole item view shrinks and fades out
                // over 500 ms; otherwise a short snackbar shows the server message and
                // changeAfterDelete updates the item in place.
                if (UserProfile.username.equalsIgnoreCase(parent.owner.itemJson.optJSONObject("author").optString("username"))) {
                    SizeFadeAnimation animation = new SizeFadeAnimation(parent.owner.conversationSmallItemView);
                    animation.setMode(0);
                    animation.setDuration(500L);
                    parent.owner.conversationSmallItemView.startAnimation(animation);
                } else {
                    Snackbar.make(parent.owner.imgAvatar, json.optString("message"), -1).show();
                    parent.owner.changeAfterDelete();
                }

                AppUtils.noop();
                if (PostDetailActivityLite.getInstance() != null) {
                    // The detail screen is given the item's parent_id.
                    PostDetailActivityLite.getInstance().onCommentDeleted(parent.owner.parent_id);
                }

                // Any exception from the local delete or the timeline reload is caught and
                // dropped, after the view and detail-screen updates above have already run.
                try {
                    Statuses.delete((long)parent.postId);
                    if (HomeTimelineActivity.getInstance() != null) {
                        HomeTimelineActivity.getInstance().forceReloadFragments(parent.postId);
                    }
                } catch (Exception e) {
                }
                }
            } catch (JSONException e) {
            }
        }

    }
}
