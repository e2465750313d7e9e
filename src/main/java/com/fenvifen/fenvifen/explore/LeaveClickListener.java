/*
 * Handles a tap on the button of a group row with neither is_member nor is_pending equal to 1,
 * shown by join(). With an empty user_key it calls showDialog(99); otherwise a new GroupJoinHelper
 * runs joinGroup for this group with its JSON row, and a LeaveResultCallback sets that row's
 * is_member to 1 when the action reports success.
 */
package com.fenvifen.fenvifen.explore;

import android.view.View;

import com.fenvifen.fenvifen.actions.GroupJoinHelper;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class LeaveClickListener implements View.OnClickListener
{

    final MoreGroupAdapter adapter;
    final int position;
    private SBImageButton button;
    private int groupId;
    private String name;

    LeaveClickListener(MoreGroupAdapter adapter, int groupId, SBImageButton button, String name, int position)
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
            return;
        }

        GroupJoinHelper helper = new GroupJoinHelper();
        helper.joinGroup(this.groupId, this.button, this.name, this.adapter.activity, this.adapter.activity.groups.optJSONObject(position));
        helper.setActionListener(new LeaveResultCallback(this));
    }
}
