/*
 * Builds and sends the group update from the current screen state once the request has been
 * signed. It owns the progress dialog shown by the caller. A signing failure dismisses the dialog
 * with a toast; otherwise the dialog passes to the response callback, which dismisses it. Only
 * text fields and location are sent, never image files.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class PresetGroupActivity$4 implements RequestCallback
{
    final PresetGroupActivity activity;
    final ProgressDialog progressDialog;

    PresetGroupActivity$4(PresetGroupActivity activity, ProgressDialog progressDialog)
    {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public final void onRequestFailed(Throwable throwable, String message)
    {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();

        this.progressDialog.dismiss();
    }

    @Override
    public void onRequestPrepared(String timeStamp, String signature)
    {
        JSONObject postDatas = new JSONObject();
        Map<String, String> params = new HashMap<>();

        // preset_id is always "0" and preset is an empty JSON object, "{}", so the update carries
        // no preset data.
        params.put("preset_id", "0");

        params.put("preset", postDatas.toString());

        params.put("group", activity.groupNameEdit.getText().toString());
        params.put("desc", activity.desc);

        params.put("topic_id", activity.topicId);

        // Spot id and spot name are added only when set. Coordinates always go, for example "0.0"
        // and "0.0" after the location was cleared.
        if (activity.spotId != 0)
        {
            params.put("spot_id", String.valueOf(activity.spotId));
        }

        if (activity.spotName != null && activity.spotName.length() > 0)
        {
            params.put("name_spot_id", activity.spotName);
        }

        params.put("lat_spot_id", String.valueOf(activity.p_lat));
        params.put("long_spot_id", String.valueOf(activity.p_long));

        ApiClient client = new ApiClient();
        GroupAPI iGroupProfile = client.restAdapter.create(GroupAPI.class);
        // The group id is sent as a string, and null is passed where the files map would go.
        iGroupProfile.updateGroup(timeStamp, signature, UserProfile.user_key, String.valueOf(activity.groupId), params, null, new PresetGroupActivity$4$1(this));
    }
}
