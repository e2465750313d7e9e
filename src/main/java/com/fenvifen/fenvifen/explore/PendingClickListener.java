/*
 * Handles a tap on the button of a group row whose is_pending is 1. With an empty user_key it
 * calls showDialog(99); otherwise a new GroupJoinHelper confirms the CANCEL_JOIN action for this
 * group with its JSON row. A PendingResultCallback is then registered, which sets that row's
 * is_pending to 0 whether or not the action succeeded.
 */
package com.fenvifen.fenvifen.explore;

import android.view.View;

import com.fenvifen.fenvifen.actions.GroupActionType;
import com.fenvifen.fenvifen.actions.GroupJoinHelper;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class PendingClickListener implements View.OnClickListener {
    final MoreGroupAdapter adapter;
    /**
     * adapter and position are package-visible so PendingResultCallback can find the same row in
     * activity.groups.
     */
    final int position;
    SBImageButton button;
    int groupId;
    String name;

    PendingClickListener(MoreGroupAdapter adapter, int groupId, SBImageButton button, String name, int position)
    {
        this.adapter = adapter;
        this.groupId = groupId;
        this.button = button;
        this.name = name;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        if (UserProfile.user_key.isEmpty())
        {
            this.adapter.activity.showDialog(99);
        }
        else
        {
            GroupJoinHelper groupJoinHelper = new GroupJoinHelper();
            groupJoinHelper.confirmMembership(this.groupId, this.button, GroupActionType.CANCEL_JOIN, this.name, this.adapter.activity, this.adapter.activity.groups.optJSONObject(position));
            groupJoinHelper.setActionListener(new PendingResultCallback(this));
        }
    }
}
