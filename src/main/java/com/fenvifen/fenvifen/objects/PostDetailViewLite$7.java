/*
 * Click listener for the reply button: it builds a mention prefill from the post's author and
 * mentions_user, sends users without a key to login, and otherwise starts NewPostActivity for a
 * result with the reply context: group, parent id, privacy, spam flag and the whole post JSON. Any
 * text typed in the quick-reply box is handed over and the box is then cleared.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.editor.NewPostActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opens the post editor as a reply to the shown post, prefilled with mentions or with any
 * quick-reply text.
 */
class PostDetailViewLite$7 implements View.OnClickListener {
    final PostDetailViewLite postDetailViewLite;

    PostDetailViewLite$7(PostDetailViewLite outer) {
        this.postDetailViewLite = outer;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String mention = "";
        // When the current user wrote the post, the author is not added as a mention further down.
        boolean myPost = postDetailViewLite.itemJson.optJSONObject("author").optString("username", "").equalsIgnoreCase(UserProfile.username);
        JSONArray mentions = postDetailViewLite.itemJson.optJSONArray("mentions_user");
        if (mentions != null) {
            // Worked example: author ana, current user bo, mentions ana, bo, cy. ana is added and
            // sets myPost, bo is skipped as the current user and cy is added, so the prefill is
            // @ana @cy with no author prefix.
            for (int i = 0; i < mentions.length(); i++) {
                JSONObject item = mentions.optJSONObject(i);
                // Each mentioned user is added at most once and never the current user. The
                // duplicate test is a substring match against the text built so far.
                if (item != null && !item.optString("username", "").isEmpty() && !item.optString("username", "").equalsIgnoreCase(UserProfile.username) && !mention.contains(item.optString("username", ""))) {
                    mention = mention + "@" + item.optString("username") + " ";
                    // If the author is among the mentions, they are already in the text, so the
                    // author prefix is skipped.
                    if (item.optString("username").equalsIgnoreCase(postDetailViewLite.itemJson.optJSONObject("author").optString("username"))) {
                        myPost = true;
                    }
                }
            }
        }
        // A user with an empty key is sent to login with request code 99 instead, and the mentions
        // built above are dropped.
        if (UserProfile.user_key.length() <= 0) {
            postDetailViewLite.postDetailActivityLite.requestLogin(99);
            return;
        }
        if (!myPost) {
            // With author dan and built text "@cy ", the result is "@dan @cy " before trimming.
            mention = "@" + postDetailViewLite.itemJson.optJSONObject("author").optString("username") + " " + mention;
        }
        // Text already typed in the quick-reply box replaces the mention prefill; that text is
        // passed as "text_qr" below.
        if (postDetailViewLite.inputQuickReply.getText().toString().length() > 0) {
            // The mentions are dropped here, so the editor gets either the prefill or the typed
            // text, never both.
            mention = "";
        }
        Intent intent = new Intent();
        intent.setClass(postDetailViewLite.getContext(), NewPostActivity.class);
        intent.putExtra("active_button", 0);
        JSONObject group = postDetailViewLite.itemJson.optJSONObject("group");
        // Group extras are added only when group_name is non-empty; otherwise the editor gets no
        // group or room.
        if (group != null && !group.optString("group_name", "").isEmpty()) {
            intent.putExtra("groupId", group.optInt("id"));
            intent.putExtra("groupName", group.optString("group_name"));
            intent.putExtra("room_name", group.optString("room_name"));
            intent.putExtra("room_id", group.optInt("room_id"));
        }
        // trim removes the trailing space left after each appended mention.
        intent.putExtra("user_mention", mention.trim());
        intent.putExtra("is_reply", "1");
        intent.putExtra("streams", "");
        // For a reshare the reply targets the id in itemJson; otherwise it targets statusId.
        if (postDetailViewLite.reshared_from != null && postDetailViewLite.reshared_from.length() > 0) {
            intent.putExtra("parent_id", postDetailViewLite.itemJson.optInt("id"));
        } else {
            intent.putExtra("parent_id", postDetailViewLite.statusId);
        }
        intent.putExtra("isFromStatusDetail", "1");
        intent.putExtra("text_qr", postDetailViewLite.inputQuickReply.getText().toString());
        intent.putExtra("is_private_status", postDetailViewLite.itemJson.optBoolean("is_private") ? 1 : 0);
        intent.putExtra("isReplay", true);
        intent.putExtra("itemJson", postDetailViewLite.itemJson.toString());
        // The post JSON must hold an action object here; is_spam defaults to false when absent.
        intent.putExtra("isSpam", postDetailViewLite.itemJson.optJSONObject("action").optBoolean("is_spam", false));
        // The view's context must be an Activity, since the editor is started for a result with
        // request code 1.
        intent.putExtra("isPostUtama", true);
        ((Activity) postDetailViewLite.getContext()).startActivityForResult(intent, 1);
        // Cleared only after the intent has copied the text, so the editor still receives it.
        postDetailViewLite.inputQuickReply.setText("");
    }
}
