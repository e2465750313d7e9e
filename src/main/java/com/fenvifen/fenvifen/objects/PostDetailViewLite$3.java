/*
 * Click listener for the delete action on a post: it decides from the post's group JSON and the
 * view's tag whether deleting is permitted, then either calls ActionButtonPost.deleteStatus or
 * shows a short toast.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import android.widget.Toast;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the post when the user may: always outside a group, in a group only with the group's
 * is_delete action or an "account" tag; otherwise a toast says no action is allowed.
 */
final class PostDetailViewLite$3 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$3(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        JSONObject group = postDetailView.itemJson.optJSONObject("group");
        // A missing or empty group object counts as outside a group; otherwise action.is_delete
        // must be true, and a missing action counts as false.
        boolean allowed = group == null || group.length() == 0
                || (group.optJSONObject("action") != null && group.optJSONObject("action").optBoolean("is_delete"));
        if (!allowed) {
            try {
                // The tag must parse as a JSON object, for example {"type":"account"} allows
                // deletion; a tag that is not valid JSON throws, is caught, and leaves allowed
                // false.
                allowed = new JSONObject(postDetailView.tag).optString("type").equals("account");
            } catch (JSONException e) {
                AppUtils.noop();
            }
        }
        if (allowed) {
            new ActionButtonPost(postDetailView.getContext(), null, postDetailView.itemJson).deleteStatus();
        } else {
            Toast.makeText(postDetailView.context, R.string.no_action_allowed, Toast.LENGTH_SHORT).show();
        }
    }
}
