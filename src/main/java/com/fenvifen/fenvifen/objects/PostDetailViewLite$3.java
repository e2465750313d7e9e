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
    final PostDetailViewLite this$0;

    PostDetailViewLite$3(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        JSONObject group = this$0.itemJson.optJSONObject("group");
        boolean allowed = group == null || group.length() == 0
                || (group.optJSONObject("action") != null && group.optJSONObject("action").optBoolean("is_delete"));
        if (!allowed) {
            try {
                allowed = new JSONObject(this$0.tag).optString("type").equals("account");
            } catch (JSONException e) {
                AppUtils.noop();
            }
        }
        if (allowed) {
            new ActionButtonPost(this$0.getContext(), null, this$0.itemJson).deleteStatus();
        } else {
            Toast.makeText(this$0.context, R.string.no_action_allowed, Toast.LENGTH_SHORT).show();
        }
    }
}
