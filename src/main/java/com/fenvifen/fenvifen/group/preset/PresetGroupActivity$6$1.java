/*
 * Handles the reply to the image upload that follows group creation, or a save with new images. On
 * status 200 it copies the returned avatar and header URLs into the shared group profile. Only
 * when the screen was opened to create a group does it then open the preset editor with the new
 * group's details and close the topic screen and this one. onFinish does nothing, so no progress
 * dialog is dismissed here.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.login.FirstTimeTopikActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

final class PresetGroupActivity$6$1 extends ApiCallback<String>
{
    private PresetGroupActivity$6 owner;

    PresetGroupActivity$6$1(PresetGroupActivity$6 owner)
    {
        this.owner = owner;
    }

    public final void onFinish()
    {
        //Ignore
    }

    public final void success(String s, Response response)
    {
        // Here super.success runs first, before any parsing.
        super.success(s, response);

        try
        {
            JSONObject jsonResult = new JSONObject(s);

            int status = jsonResult.optInt("status");
            if (status == 200)
            {
                if (GroupProfileActivity.instance != null && GroupProfileActivity.profileData != null)
                {
                    // The avatar and header objects must be present in the reply, because
                    // optJSONObject returns null otherwise.
                    GroupProfileActivity.profileData.result.avatar.medium = jsonResult.optJSONObject("avatar").optString("medium");
                    GroupProfileActivity.profileData.result.header.original = jsonResult.optJSONObject("header").optString("original");
                    GroupProfileActivity.profileData.result.avatar.original = jsonResult.optJSONObject("avatar").optString("original");

                    GroupProfileActivity.instance.refreshHeaderImages();

                    new StringBuilder("=> ").append(GroupProfileActivity.profileData.result.avatar.medium);
                    AppUtils.info();
                }

                Intent intent = new Intent();
                intent.setClass(owner.activity.getApplicationContext(), ActivityEditPreset.class);

                // The preset id and group id are those passed to uploadGroupImages; after
                // creation, the group id is the new group's id.
                intent.putExtra("current_preset_id", owner.presetId);
                intent.putExtra("id_group", owner.groupId);
                intent.putExtra("nama_group", owner.activity.groupNameEdit.getText().toString());
                intent.putExtra("is_update", 0);

                intent.putExtra("topicId", owner.activity.topicId);
                intent.putExtra("topicName", owner.activity.topicName);
                // When isCreateGroup is false, a 200 reply only refreshes the profile images and
                // the screen stays open.
                if (owner.activity.isCreateGroup)
                {
                    intent.putExtra("desc", owner.activity.desc);
                    intent.putExtra("is_new_group", true);
                    // groupDetail must already have been filled by handleCreateGroupResponse from
                    // the create reply.
                    intent.putExtra("jsonProfile", owner.activity.groupDetail.toString() );
                    owner.activity.startActivity(intent);
                    FirstTimeTopikActivity.getInstance().finish();
                    owner.activity.finish();
                }
            }
        }
        catch (JSONException e)
        {
            // A malformed reply only prints the stack trace.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
