/*
 * RequestCallback that waits for the app key and secret to be prepared. It then fetches join
 * requests for the given user id through GroupAPI.getGroupRequest and sends the reply to
 * ActivityEditPreset$26$1. If preparation fails, it closes the progress dialog and shows the
 * failed_to_retrieve_data toast.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class ActivityEditPreset$26 implements RequestCallback {

    /**
     * preset and dialog are not private so the nested response callback can reach them.
     */
    final ActivityEditPreset preset;
    private int userId;
    final ProgressDialog dialog;

    ActivityEditPreset$26(ActivityEditPreset preset, int userId, ProgressDialog progressDialog) {
        this.preset = preset;
        this.userId = userId;
        this.dialog = progressDialog;
    }

    @Override
    public final void onRequestPrepared(String appKey, String appSecret) {
        // A new ApiClient is built for each call. The id is sent as a string together with the
        // static UserProfile.user_key.
        new ApiClient().restAdapter.create(GroupAPI.class).getGroupRequest(
                appKey, appSecret, UserProfile.user_key, String.valueOf(userId),
                new ActivityEditPreset$26$1(this));
    }

    @Override
    public final void onRequestFailed(Throwable e, String s) {
        dialog.dismiss();
        Toast.makeText(preset.getApplicationContext(), preset.getString(R.string.failed_to_retrieve_data),
                Toast.LENGTH_SHORT).show();
    }
}
