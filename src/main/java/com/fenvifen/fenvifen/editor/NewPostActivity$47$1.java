package com.fenvifen.fenvifen.editor;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class NewPostActivity$47$1 extends ApiCallback<String> {
    private NewPostActivity$47 owner;

    NewPostActivity$47$1(NewPostActivity$47 newPostActivity$47) {
        this.owner = newPostActivity$47;
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public final void failure(RetrofitError retrofitError) {
        this.owner.activity.progressDialog.cancel();
        this.owner.activity.submitting = false;
        Toast.makeText(this.owner.activity.getApplicationContext(), this.owner.activity.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
        super.failure(retrofitError);
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public final void success(String body, Response response) {
        // Cancelled before parsing, so the progress dialog closes on every reply. Unparseable JSON
        // clears submitting and shows the connection error; a null body goes to failure.
        this.owner.activity.progressDialog.cancel();
        if (body != null) {
            try {
                JSONObject json = new JSONObject(body);
                // The status field in the body decides success, not the HTTP code. Success clears
                // submitting and shows the confirmation.
                if (json.optInt("status") == 200) {
                    this.owner.activity.submitting = false;
                    this.owner.activity.saveDraftAndFinish(true);
                } else {
                    // A non-empty result has quotes and brackets stripped, e.g. ["Too long"]
                    // becomes Too long. isEmpty tells showPostError that the text came from
                    // message instead, which means no recipient accepts it.
                    String result = json.optString("result", "");
                    boolean isEmpty = result.isEmpty();
                    String message;
                    if (result.isEmpty()) {
                        message = json.optString("message");
                    } else {
                        message = result.replaceAll("\"|\\[|\\]", "");
                    }
                    this.owner.activity.showJapriNotAllowedDialog(message, isEmpty);
                }
            } catch (Exception e) {
                reportInvalidReply();
            }
        }
        super.success(body, response);
    }

    private void reportInvalidReply() {
        this.owner.activity.submitting = false;
        Toast.makeText(this.owner.activity.getApplicationContext(), this.owner.activity.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public final void onFinish() {
    }
}
