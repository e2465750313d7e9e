/*
 * Handles the reply to the group update request. A status of 200 copies the returned avatar and
 * header URLs into the shared group profile and reloads the community list. It then returns the
 * name, description, location and topic to the caller as RESULT_OK and closes the topic screen and
 * this one. Any other status shows the server's message, and a network failure shows the
 * update-failed toast. The progress dialog held by the request owner is dismissed on finish and on
 * failure.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.login.FirstTimeTopikActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class PresetGroupActivity$4$1 extends ApiCallback<String>
{
    private PresetGroupActivity$4 owner;

    PresetGroupActivity$4$1(PresetGroupActivity$4 owner)
    {
        this.owner = owner;
    }

    /**
     * Dismisses the dialog that was created together with the request.
     */
    public final void onFinish()
    {
        owner.progressDialog.dismiss();
    }

    public final void failure(RetrofitError error)
    {
        Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();

        owner.progressDialog.dismiss();

        super.failure(error);
    }

    public final void success(String s, Response response)
    {
        try
        {
            JSONObject jsonresult = new JSONObject(s);
            // optInt yields 0 when status is missing or not numeric, which takes the message
            // branch.
            int status = jsonresult.optInt("status");

            if (status == 200)
            {
                // The profile screen is touched only while both its static instance and data
                // exist. The reply must then contain avatar and header objects, because
                // optJSONObject returns null otherwise.
                if (GroupProfileActivity.instance != null && GroupProfileActivity.profileData != null)
                {
                    GroupProfileActivity.profileData.result.avatar.medium = jsonresult.optJSONObject("avatar").optString("medium");
                    GroupProfileActivity.profileData.result.header.original = jsonresult.optJSONObject("header").optString("original");
                    GroupProfileActivity.profileData.result.avatar.original = jsonresult.optJSONObject("avatar").optString("original");

                    GroupProfileActivity.instance.refreshHeaderImages();

                    new StringBuilder("=> ").append(GroupProfileActivity.profileData.result.avatar.medium);
                    AppUtils.info();
                }

                if (HomeKomunitas.instance != null)
                {
                    if (HomeKomunitas.instance.groupFragment != null)
                    {
                        HomeKomunitas.instance.groupFragment.loadData(true);
                    }
                }

                Intent intent = new Intent();

                intent.putExtra("current_preset_id", owner.activity.currentPresetId);
                intent.putExtra("id_group", owner.activity.groupId);
                intent.putExtra("nama_group", owner.activity.groupNameEdit.getText().toString());
                intent.putExtra("is_update", 0);
                // getString throws JSONException when description is absent. Control then jumps to
                // the catch, so no result is set and the screen stays open.
                intent.putExtra("desc", jsonresult.getString("description"));


                JSONObject jsonMap = jsonresult.optJSONObject("location");

                // The reply must contain a location object; when it is empty, no location extras
                // are added.
                if (jsonMap.length() > 0)
                {
                    intent.putExtra("lng", jsonMap.getDouble("longitude"));
                    intent.putExtra("lat", jsonMap.getDouble("latitude"));
                    intent.putExtra("spot_id", jsonMap.getInt("id"));
                    intent.putExtra("spot_name", jsonMap.getString("name"));
                    intent.putExtra("address", jsonMap.getString("address"));
                }

                intent.putExtra("topicId", owner.activity.topicId);
                intent.putExtra("topicName", owner.activity.topicName);

                // The result is set before finish, so the caller receives it when this screen
                // closes.
                owner.activity.setResult(Activity.RESULT_OK, intent);

                // Also closes the topic screen, reached through its static getInstance.
                FirstTimeTopikActivity.getInstance().finish();

                owner.activity.finish();
            }
            else
            {
                String message = jsonresult.optString("message");
                Toast.makeText(owner.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e)
        {

        }

        // super.success runs after the status handling, whether or not parsing succeeded.
        super.success(s, response);
    }
}
