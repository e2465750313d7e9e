/*
 * Receives the server's answer to the availability check and turns it into the activity's
 * availability flag and screen state. success and failure set the flag. onFinish then reads the
 * flag to show an error or to enable saving, and leaves everything as it is when the flag is -1.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class EditUsernameActivity$6$1 extends ApiCallback<String> {
    private EditUsernameActivity$6 parent;

    EditUsernameActivity$6$1(EditUsernameActivity$6 parent) {
        this.parent = parent;
    }

    public final void success(String value, Response response) {
        try {
            JSONObject rJSON = new JSONObject(value);
            // A status other than 200 leaves availability unchanged, so the flag from an earlier
            // check stays in effect.
            if (rJSON.optInt("status") == 200) {
                // is_exist is compared as the string "true", so any other value, "false" included,
                // marks the name free; a missing key throws JSONException and the flag drops to
                // -1.
                if (rJSON.getString("is_exist").equals("true")) {
                    this.parent.activity.availability = 0;
                } else {
                    this.parent.activity.availability = 1;
                }
            }
        } catch (JSONException e) {
            this.parent.activity.availability = -1;
        }
        super.success(value, response);
    }
    public final void failure(RetrofitError error) {
        this.parent.activity.availability = -1;
        super.failure(error);
    }

    /**
     * When availability is -1 neither branch runs, so the icon, the error text and the save item
     * stay as they were.
     */
    public final void onFinish() {
        if (this.parent.activity.availability == 0) {
            this.parent.activity.usernameLayout.setError(this.parent.activity.getString(R.string.username_not_available));
            AppUtils.focusAndShowInput(this.parent.activity, this.parent.activity.usernameLayout);
            this.parent.activity.usernameInput.clearIcon();
            this.parent.activity.saveMenuItem.setEnabled(false);
        } else if (this.parent.activity.availability == 1) {
            this.parent.activity.usernameInput.showSuccessIcon();
            this.parent.activity.usernameLayout.setError("");
            this.parent.activity.usernameLayout.setErrorEnabled(false);
            this.parent.activity.saveMenuItem.setEnabled(true);
        }
    }
}
