/*
 * Handles the reply to a profile image upload and reports it through status notifications. The
 * shared signer's state carries the outcome. A failure, a non-200 status or a parse error sets it
 * to RUNNING. A 200 reply sets it to IDLE and stores the new avatar and header paths and URLs in
 * UserProfile, then saves them. onFinish reads that state to choose its notification.
 */
package com.fenvifen.fenvifen;

import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class DisplayImageActivity$16$1 extends ApiCallback<String> {
    private DisplayImageActivity$16 parent;

    DisplayImageActivity$16$1(DisplayImageActivity$16 parent) {
        this.parent = parent;
    }

    @Override
    public final void onFinish() {
        // RUNNING here means the update failed, so the failure notification is shown. Any other
        // state shows the updating message instead.
        if( this.parent.signer.state  == SyncState.RUNNING) 
            SbFcmListenerService.showStatusNotification(parent.activity.getApplicationContext(), "User Settings", 2, "Failed updating profile setting");
        else 
            SbFcmListenerService.showStatusNotification(parent.activity.getApplicationContext(), "User Settings", 1, "Updating profile settings");
    }

    @Override
    public final void failure(RetrofitError error) {
        // Marks the state as failed before the base handling runs, so the later onFinish picks the
        // failure notification.
        parent.signer.state = SyncState.RUNNING;
        super.failure(error);
    }

    @Override
    public final void success(String result, Response response) {
            try {
                JSONObject json = new JSONObject(result);
                 
                if(json.optInt("status") == 200){
                    parent.signer.state = SyncState.IDLE;
                    SbFcmListenerService.showStatusNotification(parent.activity.getApplicationContext(), "User Settings", 1, "success updating profile settings");
                    // getJSONObject throws when results is missing, which lands in the catch and
                    // sets the state to RUNNING.
                    JSONObject resultsJson = json.getJSONObject("results");
                    // Both stored paths are replaced from the enclosing callback, whichever of the
                    // two images was uploaded.
                    UserProfile.avatar_path = parent.avatarPath;
                    // results must contain avatar and header objects. optString returns an empty
                    // string for a missing size key.
                    UserProfile.avatar = resultsJson.optJSONObject("avatar").optString("medium");
                    UserProfile.header = resultsJson.optJSONObject("header").optString("large");
                    UserProfile.header_path = parent.headerPath;
                    UserProfile.save();
                    
                    Toast.makeText(parent.activity.getApplicationContext(), json.optString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    // A non-200 status counts as failure for onFinish, the same as a transport
                    // error.
                    parent.signer.state = SyncState.RUNNING;
                }
            } catch(JSONException e) {
                parent.signer.state = SyncState.RUNNING;
            }
        // Runs after both branches, so the base callback sees every parsed or unparsed reply.
        super.success(result, response);
    }
}
