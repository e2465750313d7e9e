/*
 * Handles the reply tap on a post by collecting @mentions from the post's mentioned users.
 * Signed-out users are sent to login; otherwise NewPostActivity starts for a result with the post,
 * its group and the mention text. It reads buttonsView.postDetail, which must contain an author
 * object, and expects the view's context to be an Activity, and a PostDetailActivityLite when
 * login is required.
 */
package com.fenvifen.fenvifen.Activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the reply composer intent from buttonsView.postDetail.
 */
final class ReplyClickListener implements View.OnClickListener {

    private ActionButtonsView buttonsView;

    ReplyClickListener(ActionButtonsView buttonsView) {
        this.buttonsView = buttonsView;
    }

    @Override
    public final void onClick(View v) {
        String tag = "";
        buttonsView.postDetail.optJSONObject("quote_post_from");
        // Tracks whether the author's name can be left out of the prefix: it is true when the
        // current user wrote the post or when the author is already among the added mentions.
        boolean mention_to_author = false;
        if (buttonsView.postDetail.optJSONObject("author").optString("username","").equalsIgnoreCase(UserProfile.username)) {
            mention_to_author = true;
        }

        JSONArray mentions_user = buttonsView.postDetail.optJSONArray("mentions_user");
        if (mentions_user != null) { // has mentions
            for(int m=0; m < mentions_user.length(); m++){
                JSONObject mentions_user_item = mentions_user.optJSONObject(m);
                if (mentions_user_item != null) {
                    if (!mentions_user_item.optString("username","").isEmpty()) {
                        // The current user's own name is never added as a mention.
                        if (!mentions_user_item.optString("username","").equalsIgnoreCase(UserProfile.username)) {
                            if(!tag.contains(mentions_user_item.optString("username",""))){ //to prevent duplicate mentions show
                                tag += "@" + mentions_user_item.optString("username") + " ";
                                if (mentions_user_item.optString("username").equalsIgnoreCase(buttonsView.postDetail.optJSONObject("author").optString("username"))) {
                                    mention_to_author = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // An empty user_key means no signed-in user; requestLogin gets request code 99 and no
        // composer is opened.
        if (UserProfile.user_key.length() <= 0) {
            ((PostDetailActivityLite)buttonsView.getContext()).requestLogin(99);
        } else {
            // Example: author "ana", mentions "budi" and the current user; tag becomes "@budi ",
            // then "@ana @budi ", and trim later removes the final space.
            if (!mention_to_author) tag = "@" + buttonsView.postDetail.optJSONObject("author").optString("username") + " " + tag;
            Intent i = new Intent();
            i.setClass(buttonsView.getContext(), NewPostActivity.class);
            i.putExtra("active_button",0);
            JSONObject obj_group = buttonsView.postDetail.optJSONObject("group");
            // Group and room extras are added only when the post has a group with a non-empty
            // group_name.
            if ((obj_group != null) && (!obj_group.optString("group_name","").isEmpty())) {
                i.putExtra("groupId",obj_group.optInt("id"));
                i.putExtra("groupName", obj_group.optString("group_name"));
                i.putExtra("room_name",obj_group.optString("room_name"));
                i.putExtra("room_id",obj_group.optInt("room_id"));
            }
            i.putExtra("user_mention", tag.trim());
            i.putExtra("is_reply", "1");
            i.putExtra("streams", "");

            int parent_id = buttonsView.postDetail.optInt("id");
            i.putExtra("parent_id",parent_id);
            i.putExtra("isFromStatusDetail", "1");

            i.putExtra("is_private_status", (buttonsView.postDetail.optBoolean("is_private")) ? 1 : 0);
            i.putExtra("isReplay", true);
            // The same post JSON string is passed under three keys.
            i.putExtra("postDetail", buttonsView.postDetail.toString());
            i.putExtra("JSON", buttonsView.postDetail.toString());
            i.putExtra("itemJson", buttonsView.postDetail.toString());
            ((Activity)buttonsView.getContext()).startActivityForResult(i, 1);
        }
    }
}
