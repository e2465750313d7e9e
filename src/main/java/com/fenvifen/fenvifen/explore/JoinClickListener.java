/*
 * Handles a tap on the button of a group row whose is_member is 1, shown as joined(). With an
 * empty user_key it calls the activity's showDialog(99); otherwise a new GroupJoinHelper confirms
 * the JOIN action for this group with its JSON row, and a JoinResultCallback is registered that
 * sets that row's is_member to 0.
 */
package com.fenvifen.fenvifen.explore;

import android.view.View;

import com.fenvifen.fenvifen.actions.GroupActionType;
import com.fenvifen.fenvifen.actions.GroupJoinHelper;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class JoinClickListener implements View.OnClickListener
{
    /**
     * position and adapter are package-visible so JoinResultCallback can reach the same row in
     * activity.groups.
     */
    final int position;

    final MoreGroupAdapter adapter;
    private SBImageButton button;
    private int groupId;
    private String name;

    JoinClickListener(MoreGroupAdapter adapter, int id, SBImageButton changeButton, String name, int position)
    {
        this.adapter = adapter;
        this.groupId = id;
        this.button  = changeButton;
        this.name    = name;
        this.position    = position;
    }

    @Override
    public final void onClick(View v)
    {
        if (UserProfile.user_key.isEmpty())
        {
            this.adapter.activity.showDialog(99);
              return;
        }

        GroupJoinHelper groupJoinHelper = new GroupJoinHelper();
        groupJoinHelper.confirmMembership(this.groupId, this.button, GroupActionType.JOIN, this.name, this.adapter.activity, this.adapter.activity.groups.optJSONObject(position));
        groupJoinHelper.setActionListener(new JoinResultCallback(this));
    }
}
