/*
 * Receives the create-group reply and hands it, with the preset id chosen at creation, to
 * handleCreateGroupResponse. The creating-group progress dialog stored on the activity is
 * dismissed on finish.
 */
package com.fenvifen.fenvifen.group.preset;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class PresetGroupActivity$5$1 extends ApiCallback<String>
{
    private PresetGroupActivity$5 owner;

    PresetGroupActivity$5$1(PresetGroupActivity$5 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onFinish()
    {
        // The null check lets onFinish run safely even when no dialog was stored on the activity.
        if (owner.activity.progressDialog != null)
        {
            owner.activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void failure(RetrofitError error)
    {
        super.failure(error);
    }

    @Override
    public final void success(String s, Response response)
    {
        owner.activity.handleCreateGroupResponse(s, owner.presetId);

        super.success(s, response);
    }
}
