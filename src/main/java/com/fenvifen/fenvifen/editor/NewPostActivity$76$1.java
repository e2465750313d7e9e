/*
 * Handles the behalf-list reply. It parses the JSON and builds a list that starts with the user's
 * own profile, followed by the returned groups. It then gives the list to behalfAdapter and opens
 * the behalf dialog.
 */
package com.fenvifen.fenvifen.editor;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.Group;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

final class NewPostActivity$76$1 extends ApiCallback<String>
{
    private NewPostActivity$76 owner;

    NewPostActivity$76$1(NewPostActivity$76 owner)
    {
	super();
	this.owner = owner;
    }

    public final void onFinish()
    {
	AppUtils.noop();
	// The progress bar is hidden here and again at the start of success.
	owner.activity.behalfProgressBar.setVisibility(View.GONE);
    }

    public final void success(String body, Response response)
    {
	owner.activity.behalfProgressBar.setVisibility(View.GONE);
	try
	{
	    JSONObject json = new JSONObject(body);
	    int status = json.optInt("status");
	    (new StringBuilder()).append("getBehalfData():status:").append(status);
	    AppUtils.noop();
	    // optInt reads a missing status as 0, so such a reply is treated like any other non-200
	    // reply: a snackbar is shown and no dialog.
	    if (status != 200)
	    {
		Snackbar.make(owner.activity.postEditText, owner.activity.getString(R.string.empty_data), Snackbar.LENGTH_LONG).setAction("Action", null).show();
		return;
	    }
	    AppUtils.noop();
	    // The user's own profile is always offered first.
	    Group group = new Group();
	    // The own-profile entry gets id 0 and all flags false. It is added without the
	    // isBehalfGroup check that the result groups go through.
	    group.setId(0);
	    group.setIs_admin_group(false);
	    group.setIs_own(false);
	    group.setIs_member(false);
	    group.setAvatarNew(UserProfile.avatar);
	    group.setName(UserProfile.username);
	    owner.activity.behalfGroups.add(group);
	    owner.activity.groupList = json.optJSONArray("results");
	    for (int i = 0; i < owner.activity.groupList.length(); i++)
	    {
		JSONObject groupJson = owner.activity.groupList.getJSONObject(i);
		Group group1 = new Group();
		group1.setJsonSimple(groupJson);
		// Result groups for which isBehalfGroup returns true for their id are skipped.
		if (!owner.activity.isBehalfGroup(group1.getId()))
		{
		    owner.activity.behalfGroups.add(group1);
		}
	    }
	    owner.activity.behalfAdapter.setItems(owner.activity.behalfGroups);
	    owner.activity.behalfAdapter.notifyDataSetChanged();
	    owner.activity.showBehalfDialog();
	}
	catch (JSONException e)
	{
	    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
	}
    }
}
