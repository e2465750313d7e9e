/*
 * Handles the leave-group reply from GroupProfileActivity$15. On "200" it finishes an open
 * PostDetailActivityLite, clears the membership flags, hides the post menu item and the admin
 * buttons, and shows JOIN; otherwise it shows a failure toast and restores JOINED.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.network.StringCallback;
import com.fenvifen.fenvifen.objects.SbButton;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

final class GroupProfileActivity$15$1 implements StringCallback {
    private GroupProfileActivity$15 parent;

    GroupProfileActivity$15$1(GroupProfileActivity$15 parent)
    {
        this.parent = parent;
    }

    public final void callBack(String result)
    {
        if(result.equals("200"))
        {
            // Finishes the post detail screen only if one is currently registered.
            if(PostDetailActivityLite.getInstance() != null)
                PostDetailActivityLite.getInstance().finish();
            GroupProfileActivity.profileData.result.action.isMember = false;
            GroupProfileActivity.profileData.result.action.isPending = false;
            parent.activity.postMenuItem.setVisible(false);
            // Admin status is checked and cleared on the profile held by $15, while the membership
            // flags above are cleared on the static profileData.
            if(this.parent.profile.action.isAdmin)
            {
                this.parent.profile.action.isAdmin = false;
                parent.activity.settingButton.setVisibility(View.GONE);
                parent.activity.helpButton.setVisibility(View.GONE);
            }
            parent.joinButton.setButtonType(SbButton.SBButtonType.JOIN);
        }
        else
        {
            // On failure the user is still a member, so the button goes back to JOINED.
            Toast.makeText(parent.activity,parent.activity.getString(R.string.failed_leave_group), Toast.LENGTH_SHORT).show();
            parent.joinButton.setButtonType(SbButton.SBButtonType.JOINED);
        }
        // Re-enables the join button whether the leave request succeeded or failed.
        parent.activity.setJoinButtonEnabled(true);
    }
}
