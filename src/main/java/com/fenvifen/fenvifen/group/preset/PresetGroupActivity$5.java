/*
 * Sends the create-group request once signing succeeds, using the name, description, topic, preset
 * JSON and location held by the activity. The progress dialog is created by createGroup and stored
 * on the activity; this class dismisses it on a signing failure, and the response callback
 * dismisses it on finish.
 */
package com.fenvifen.fenvifen.group.preset;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;
import java.util.Map;

final class PresetGroupActivity$5 implements RequestCallback
{
    final PresetGroupActivity activity;
    final int presetId;

    PresetGroupActivity$5(PresetGroupActivity activity, int presetId)
    {
        this.activity = activity;
        this.presetId = presetId;
    }

    public final void onRequestFailed(Throwable throwable, String message)
    {
        // A signing failure only dismisses the dialog, with no message shown.
        activity.progressDialog.dismiss();
    }

    public final void onRequestPrepared(String timeStamp, String signature)
    {
        Map<String, String> params = new HashMap<>();

        params.put("group", activity.groupNameEdit.getText().toString());
        params.put("desc", activity.desc);

        params.put("preset_id", "0");
        // topicId is already a String, so valueOf only changes a null into the text "null".
        params.put("topic_id", String.valueOf(activity.topicId));
        params.put("preset", activity.presetJson.toString());
        new StringBuilder("iki param preset -> ").append(params);
        AppUtils.debug();
        new StringBuilder("iki param  -> ").append(activity.mode);
        AppUtils.debug();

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

        // Only mode 100 sends the request. onCreate always sets mode to 100 before any button is
        // wired.
        if (activity.mode == 100)
        {
            client.restAdapter.create(GroupAPI.class).
                    createGroup(
                            timeStamp,
                            signature,
                            UserProfile.user_key,
                            params,
                            null,
                            new PresetGroupActivity$5$1(this)
                    );
        }
    }
}
