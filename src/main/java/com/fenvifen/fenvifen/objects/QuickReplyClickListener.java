/*
 * Starts a reply to the post in a detail view. Clicks are ignored once isButtonClicked is set,
 * which this class sets but never clears. A user with no user key gets the options dialog. A
 * signed-in user gets mentions of everyone tagged except themself, plus the quick-reply text or an
 * @author fallback, and NewPostActivity opens for a result. The input field is taken from
 * PostDetailActivity when the view has none, and it is cleared after launch.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

class QuickReplyClickListener implements View.OnClickListener {
    final PostDetailView postDetailView;

    QuickReplyClickListener(PostDetailView detailView) {
        super();
        postDetailView = detailView;
    }

    public void onClick(View view) {
        if (postDetailView.isButtonClicked) {
            return;
        }
        postDetailView.isButtonClicked = true;
        // An empty user key means nobody is signed in; the dialog opens with code 99 and the click
        // flag stays set.
        if (UserProfile.user_key.length() <= 0) {
            ((PostDetailActivity)postDetailView.getContext()).showOptionsDialog(99);
            return;
        } else {
            String mentions = "";
            JSONArray mentionArray = postDetailView.itemJson.optJSONArray("mentions");
            if (mentionArray != null) {
                mentions = "";
                // Adds "@name " for each mention whose username is non-empty and differs, ignoring
                // case, from the current user. For example, mentions ann and BOB with current user
                // bob give "@ann ".
                for (int i = 0; i < mentionArray.length(); i++) {
                    JSONObject mention = mentionArray.optJSONObject(i);
                    if (mention != null && !mention.optString("username", "").isEmpty() && !mention.optString("username", "").equalsIgnoreCase(UserProfile.username)) {
                        mentions = (new StringBuilder()).append(mentions).append("@").append(mention.optString("username")).append(" ").toString();
                    }
                }

            }
            if (postDetailView.inputQuickReply == null) {
                postDetailView.inputQuickReply = PostDetailActivity.getInstance().getReplyInput();
            }
            String replyText = postDetailView.inputQuickReply.getText().toString();
            // Pre-fills "@author " only when the box is empty, no other user was mentioned and the
            // author is not the current user.
            if (replyText.isEmpty() && mentions.trim().isEmpty() && !postDetailView.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
                replyText = (new StringBuilder()).append("@").append(postDetailView.itemJson.optJSONObject("author").optString("username")).append(" ").toString();
            }
            Intent intent = new Intent();
            intent.setClass(postDetailView.getContext(), NewPostActivity.class);
            // Reply extras are added only for post type 1; other types open the editor without
            // them.
            if (postDetailView.post_type() == 1) {
                intent.putExtra("isFromStatusDetail", "1");
                intent.putExtra("active_button", 0);
                intent.putExtra("user_mention", mentions.trim());
                intent.putExtra("is_reply", "1");
                intent.putExtra("fenvifen_mode", 911);
                intent.putExtra("penanganan", true);
                intent.putExtra("streams", "");
                intent.putExtra("author_911", postDetailView.itemJson.optJSONObject("author").optString("username"));
                intent.putExtra("parent_id", postDetailView.statusId);
                intent.putExtra("status_1800_id", 0);
                intent.putExtra("text_qr", replyText);
                intent.putExtra("is_private_status", postDetailView.itemJson.optBoolean("is_private"));
                intent.putExtra("is_penanganan", "oke");
            }
            ((Activity)postDetailView.getContext()).startActivityForResult(intent, 1);
            // Clearing after launch keeps the typed text from being reused by the next reply.
            postDetailView.inputQuickReply.setText("");
            return;
        }
    }
}
