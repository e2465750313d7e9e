/*
 * Retrofit callback for the group-request fetch started by ActivityEditPreset$26. On a JSON reply
 * with status 200 it opens NeedApprovalGroupActivity for result, passing the group id, name and
 * request count. onFinish re-enables the request row and closes the progress dialog that was
 * handed to ActivityEditPreset$26.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.Intent;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.group.NeedApprovalGroupActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class ActivityEditPreset$26$1 extends ApiCallback<String> {

    private ActivityEditPreset$26 owner;

    ActivityEditPreset$26$1(ActivityEditPreset$26 owner) {
        super();
        this.owner = owner;
    }

    /**
     * Reaches the activity and dialog through the package-visible fields of ActivityEditPreset$26.
     */
    @Override
    public final void onFinish() {
        owner.preset.groupRequestLayout.setEnabled(true);
        owner.dialog.dismiss();
    }

    @Override
    public final void failure(RetrofitError error) {
        super.failure(error);
    }

    @Override
    public final void success(String s, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);

            // A reply with any other status, or with no status field (optInt gives 0), opens
            // nothing but still reaches super.success.
            if (jsonObject.optInt("status") == 200) {
                Intent intent = new Intent(owner.preset.getApplicationContext(), NeedApprovalGroupActivity.class);
                intent.putExtra("group_id", owner.preset.groupId);
                intent.putExtra("group_name", owner.preset.groupName);
                intent.putExtra("request_count", owner.preset.groupRequests);
                // This launch uses request code 17, the same code the member-list launch in
                // ActivityEditPreset$13 uses.
                owner.preset.startActivityForResult(intent, 17);
            }
        }
        catch (JSONException ex) {
            // Text that cannot be parsed as JSON only shows the failed_to_retrieve_data toast, and
            // super.success still runs after the catch.
            Toast.makeText(owner.preset.getApplicationContext(), owner.preset.getString(R.string.failed_to_retrieve_data), Toast.LENGTH_SHORT).show();
        }
        super.success(s, response);
    }
}
