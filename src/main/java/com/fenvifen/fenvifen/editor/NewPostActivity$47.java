/*
 * Sends a new post in two steps. When the request is prepared with a timestamp and signature, it
 * posts the editor text, a force flag of "0", the privacy mode and the post mode to createPostNew.
 * NewPostActivity$47$1 handles the reply through this object's activity.
 */
package com.fenvifen.fenvifen.editor;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;
import java.util.Map;

final class NewPostActivity$47 implements RequestCallback {
    final NewPostActivity activity;

    NewPostActivity$47(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public final void onRequestFailed(Throwable e, String message) {
        // Failure before the request is sent behaves like the HTTP failure: the dialog closes and
        // the connection toast shows; the post can be sent again.
        this.activity.progressDialog.cancel();
        this.activity.submitting = false;
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
    }

    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public final void onRequestPrepared(String timeStamp, String signature) {
        Map<String, String> params = new HashMap<>();
        // Text is read when onRequestPrepared runs, not when this callback is created.
        params.put("post", this.activity.postEditText.getText().toString());
        params.put("force", "0");
        // privacyMode goes as its decimal string, e.g. 1 becomes "1"; postMode is converted the
        // same way below.
        params.put("is_private", String.valueOf(this.activity.privacyMode));
        new ApiClient().restAdapter.create(PostAPI.class).createPostNew(timeStamp, signature, UserProfile.user_key, String.valueOf(this.activity.postMode), params, null, new NewPostActivity$47$1(this));
    }
}
