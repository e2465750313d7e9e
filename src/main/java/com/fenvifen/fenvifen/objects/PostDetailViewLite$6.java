/*
 * Opens the post editor as a reply to this post. It collects @mentions from the post, falls back
 * to mentioning the author, and pre-fills the editor with the quick reply text. Signed-out users
 * are asked to log in.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.editor.NewPostActivity;

import org.json.JSONArray;
import org.json.JSONObject;

class PostDetailViewLite$6 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$6(final PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    public void onClick(final View v) {
        // isButtonClicked blocks repeat taps: once set, later clicks return at once. This listener
        // never clears it, on either the signed-in or the login branch.
        if (this.postDetailView.isButtonClicked) {
            return;
        }
        this.postDetailView.isButtonClicked = true;
        // Here any non-empty user key counts as signed in, while the report handler needs more
        // than one character.
        if (UserProfile.user_key.length() > 0) {
            String at_reply = "";
            final JSONArray mentions = this.postDetailView.itemJson.optJSONArray("mentions");
            if (mentions != null) {
                for (int i = 0; i < mentions.length(); ++i) {
                    final JSONObject jsOMention = mentions.optJSONObject(i);
                    // Each mention with a non-empty username that is not the current user
                    // (ignoring case) adds "@name ". For example, mentions of userA and the
                    // current user give "@userA ".
                    if (jsOMention != null && !jsOMention.optString("username", "").isEmpty() && !jsOMention.optString("username", "").equalsIgnoreCase(UserProfile.username)) {
                        at_reply = at_reply + "@" + jsOMention.optString("username") + " ";
                    }
                }
            }
            String text_qr = this.postDetailView.inputQuickReply.getText().toString();
            // The author is mentioned only when the quick reply is empty, no other mentions were
            // collected, and the author is not the current user.
            if (text_qr.isEmpty() && at_reply.trim().isEmpty() && !this.postDetailView.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
                text_qr = "@" + this.postDetailView.itemJson.optJSONObject("author").optString("username") + " ";
            }
            final Intent updateStatus = new Intent();
            updateStatus.setClass(this.postDetailView.getContext(), NewPostActivity.class);
            updateStatus.putExtra("user_mention", at_reply.trim());
            updateStatus.putExtra("text_qr", text_qr);
            ((Activity) this.postDetailView.getContext()).startActivityForResult(updateStatus, 1);
            // The quick reply text is cleared once it has been handed to the editor.
            this.postDetailView.inputQuickReply.setText("");
        } else {
            // not logged in
            this.postDetailView.postDetailActivityLite.requestLogin(99);
        }
    }
}
