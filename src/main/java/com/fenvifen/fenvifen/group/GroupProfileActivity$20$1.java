/*
 * Handles the server reply to a block or unblock action sent by GroupProfileActivity$20. On JSON
 * status 200 it updates the static profileData flags, the join button and a toast. For block it
 * also removes the group from local storage and refreshes any open home and community screens. For
 * any action with status 200 it then reloads the profile and runs the "UpdateGroup" callback, and
 * onFinish re-enables the join button.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.objects.Groups;
import com.fenvifen.fenvifen.objects.SbButton;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class GroupProfileActivity$20$1 extends ApiCallback<String>
{
    /**
     * Supplies the action name, the group id and the activity of the request that produced this
     * reply.
     */
    private GroupProfileActivity$20 request;
    GroupProfileActivity$20$1(GroupProfileActivity$20 request)
    {
        this.request = request;
    }

    @Override
    public final void onFinish()
    {
        request.activity.setJoinButtonEnabled(true);
    }

    @Override
    public final void failure(RetrofitError error)
    {
        super.failure(error);
    }

    @Override
    public final void success(String res, Response response)
    {
        // The base class handling runs before the reply is parsed.
        super.success(res, response);
        try
        {
            JSONObject json = new JSONObject(res);
            // optInt yields 0 for a missing or non-numeric status, so such replies change nothing
            // here.
            if (json.optInt("status") == 200)
            {
                // The action is compared without regard to case, so "Block" and "block" take the
                // same path.
                if (request.action.equalsIgnoreCase("block"))
                {
                    // Removes the group from the local Groups store by name, then marks it blocked
                    // and the user no longer a member.
                    Groups.deleteByName(GroupProfileActivity.profileData.result.name);
                    GroupProfileActivity.profileData.result.action.isBlock = true;
                    GroupProfileActivity.profileData.result.action.isMember = false;
                    Toast.makeText(request.activity.getApplicationContext(), request.activity.getString(R.string.successfully_blocked_community) + " " + GroupProfileActivity.profileData.result.name, Toast.LENGTH_SHORT).show();
                    request.activity.joinButton.setButtonType(SbButton.SBButtonType.BLOCKEDGROUP);
                    // When the user was an admin, that status is cleared and the settings and help
                    // buttons are hidden.
                    if (GroupProfileActivity.profileData.result.action.isAdmin)
                    {
                        GroupProfileActivity.profileData.result.action.isAdmin = false;
                        request.activity.settingButton.setVisibility(View.GONE);
                        request.activity.helpButton.setVisibility(View.GONE);
                    }
                    // Other screens are reached through static instances and refreshed only if
                    // they currently exist; the group fragment restarts from page 1 and the stream
                    // fragment from page 0.
                    if (HomeTimelineActivity.getInstance() != null)
                    {
                        HomeTimelineActivity.getInstance().forceReloadFragments(0);
                        HomeTimelineActivity.getInstance().refreshGroupFragments(request.groupId, GroupProfileActivity.profileData.result.name, true);
                    }
                    if (HomeKomunitas.instance != null)
                    {
                        if (HomeKomunitas.instance.groupFragment != null)
                        {
                            HomeKomunitas.instance.groupFragment.layout.page = 1;
                            HomeKomunitas.instance.groupFragment.adapter.startLoading();
                            KomunitasFragment.fetchGroups();
                            HomeKomunitas.instance.groupFragment.loadData(true);
                        }
                        if (HomeKomunitas.instance.streamFragment != null)
                        {
                            HomeKomunitas.instance.streamFragment.layout.page = 0;
                            HomeKomunitas.instance.streamFragment.adapter.startLoading();
                            HomeKomunitas.instance.streamFragment.loadTrending(true);
                        }
                    }
                    // The timeline info row keyed by the group id is deleted, but only after a
                    // check that the table holds at least one row.
                    final TimelineFragmentInfoDao infoDao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
                    if (infoDao.loadAll().size() > 0)
                    {
                        infoDao.deleteByKey((long) request.groupId);
                    }
                    // Each link of the chain is null-checked, and the following timeline is reset
                    // only when its adapter holds more than one item.
                    if (HomeKomunitas.getInstance() != null && HomeKomunitas.getInstance().followingFragment != null && HomeKomunitas.getInstance().followingFragment.adapter != null && HomeKomunitas.getInstance().followingFragment.adapter.getItems().size() > 1)
                    {
                        HomeKomunitas.instance.followingFragment.resetTimeline(false);
                    }
                }
                else if (request.action.equalsIgnoreCase("unblock"))
                {
                    // After unblocking the user is not a member, so the button offers JOIN.
                    GroupProfileActivity.profileData.result.action.isBlock = false;
                    GroupProfileActivity.profileData.result.action.isMember = false;
                    Toast.makeText(request.activity.getApplicationContext(), request.activity.getString(R.string.successfully_unblocked_community) + " " + GroupProfileActivity.profileData.result.name, Toast.LENGTH_SHORT).show();
                    request.activity.joinButton.setButtonType(SbButton.SBButtonType.JOIN);
                }
                // Reached for any action string once status is 200, not just block and unblock.
                request.activity.loadProfile(false);
                FenvifenApplication.getInstance().runCallback("UpdateGroup");
            }
        }
        catch (Exception e)
        {
            // A JSON parse error or an exception from any refresh step ends the method here, and
            // steps already done stay in effect.
            String strTemp = "error => " + e.getMessage();
            AppUtils.noopAlt();
        }
    }
}
