/*
 * Handles the reply to the cancel-join request sent by GroupProfileActivity$15, clearing the
 * pending state on success or restoring PENDING with a toast on failure.
 */
package com.fenvifen.fenvifen.group;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.model.entities.JoinEvent;
import com.fenvifen.fenvifen.mvp.network.StringCallback;
import com.fenvifen.fenvifen.objects.SbButton;

import org.greenrobot.eventbus.EventBus;

final class GroupProfileActivity$15$2 implements StringCallback {
    private GroupProfileActivity$15 parent;

    GroupProfileActivity$15$2(GroupProfileActivity$15 parent)
    {
        this.parent = parent;
    }

    public final void callBack(String result)
    {
        if(result.equals("200"))
        {
            GroupProfileActivity.profileData.result.action.isMember = false;
            GroupProfileActivity.profileData.result.action.isPending = false;
            // After a successful cancel, a JoinEvent(false) is posted on the default EventBus and
            // the profile is reloaded only when visibilityPolicy is not 0 or the user is admin or
            // owner; otherwise only the flags change.
            if(GroupProfileActivity.profileData.result.policy.visibilityPolicy != 0 || GroupProfileActivity.profileData.result.action.isAdmin || GroupProfileActivity.profileData.result.action.isOwner)
            {
                EventBus.getDefault().post(new JoinEvent(false));
                parent.activity.loadProfile(false);
            }
        }
        else
        {
            Toast.makeText(parent.activity,parent.activity.getString(R.string.failed_leave_group), Toast.LENGTH_SHORT).show();
            // Restores PENDING, undoing the JOIN that $15 showed when the cancel was sent.
            parent.joinButton.setButtonType(SbButton.SBButtonType.PENDING);
        }
        // Runs after both outcomes, so the join button is usable again.
        parent.activity.setJoinButtonEnabled(true);
    }
}
