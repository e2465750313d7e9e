/*
 * Picks a group action from the post's group JSON when tapped. A member who is not pending is
 * asked to confirm leaving, and a pending request is asked to confirm cancelling; anyone else
 * joins at once. Confirmed choices run LeaveGroupRunnable or CancelJoinRunnable, which call
 * goActionGroup with "unfollow" or "cancel"; joining calls it directly with "follow".
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

class GroupActionClickListener implements View.OnClickListener {
    final PostDetailView detailView;

    GroupActionClickListener(PostDetailView view) {
        detailView = view;
    }

    @Override
    public void onClick(View v) {
        new StringBuilder("=> ").append(detailView.itemJson);
        AppUtils.noopAlt();
        // is_pending is tested inside the member check, so a member with a pending action falls
        // through to the cancel branch instead of leave.
        if (detailView.itemJson.optJSONObject("group").optBoolean("is_member")
                && !detailView.itemJson.optJSONObject("group").optJSONObject("action")
                .optBoolean("is_pending")) {
            // leave group
            AppUtils.showConfirmDialog(
                    detailView.context,
                    "",
                    detailView.context.getString(R.string.leave_confirm) + " +"
                            + detailView.itemJson.optJSONObject("group").optString("group_name")
                            + "?", new LeaveGroupRunnable(this), 0);
        } else if (detailView.itemJson.optJSONObject("group").optJSONObject("action")
                .optBoolean("is_pending")) {
            // cancel join
            AppUtils.showConfirmDialog(
                    detailView.context,
                    "",
                    detailView.context.getString(R.string.cancel_join_group) + " +"
                            + detailView.itemJson.optJSONObject("group").optString("group_name")
                            + "?", new CancelJoinRunnable(this), 0);
        } else {
            // join group
            detailView.goActionGroup("follow");
        }
    }
}
