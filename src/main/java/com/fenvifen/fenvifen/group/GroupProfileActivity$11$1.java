/*
 * Handles the reply string to the join request sent by GroupProfileActivity$11, bringing the
 * static profileData flags, the join button and the post menu item into line with the server's
 * answer.
 */
package com.fenvifen.fenvifen.group;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.network.StringCallback;
import com.fenvifen.fenvifen.objects.SbButton;

final class GroupProfileActivity$11$1 implements StringCallback
{
    private GroupProfileActivity$11 parent;

    GroupProfileActivity$11$1(GroupProfileActivity$11 parent)
    {
        this.parent = parent;
    }

    @Override
    public final void callBack(String s)
    {
        switch (s)
        {
            // A "401" reply means the user now waits for approval: the button shows PENDING,
            // isPending is set and the post menu item is hidden.
            case "401":
                parent.activity.joinButton.setButtonType(SbButton.SBButtonType.PENDING);
                GroupProfileActivity.profileData.result.action.isPending = true;
                parent.activity.postMenuItem.setVisible(false);
                parent.activity.joinButton.setButtonType(SbButton.SBButtonType.PENDING);
                break;
            // On "200" membership is recorded, the profile is reloaded with loadProfile(false) and
            // the post menu item is shown.
            case "200":
                GroupProfileActivity.profileData.result.action.isMember = true;
                parent.activity.loadProfile(false);
                parent.activity.postMenuItem.setVisible(true);
                break;
            // Any other reply shows the failed_joined toast and sets the button back to JOIN,
            // undoing the state set before sending.
            default:
                Toast.makeText(this.parent.activity, this.parent.activity.getString(R.string.failed_joined), Toast.LENGTH_SHORT).show();
                parent.activity.joinButton.setButtonType(SbButton.SBButtonType.JOIN);
                parent.activity.joinButton.setButtonType(SbButton.SBButtonType.JOIN);
        }
    }
}
