/*
 * Opens the owner's reshared post in DisplayImageActivity at an image index fixed at construction,
 * expecting a result under REQUEST_CODE_DISPLAY_IMAGE. Post JSON, time, id, text and author
 * details all come from resharedJson, and no TAG extra is put. The quote marker is still read from
 * the owner's jsonBeforeMapping. The owner's context must be an Activity.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

class OpenResharedImageClickListener implements View.OnClickListener {

    final ConversationItemView owner;
    final int imageIndex;

    OpenResharedImageClickListener(ConversationItemView conversationItemView, int imageIndex) {
        owner = conversationItemView;
        this.imageIndex = imageIndex;
    }

    @Override
    public void onClick(View view) {
        AppUtils.noop();
        Intent intent = new Intent();
        intent.setClass(owner.getContext(), DisplayImageActivity.class);
        intent.putExtra("json", owner.resharedJson.toString());
        // The relative time is built from the reshared post's own timestamp, with optLong giving 0
        // when it is missing.
        intent.putExtra("time", AppUtils.timeAgo(owner.resharedJson.optLong("timestamp")));

        intent.putExtra("fromDetail", true);
        intent.putExtra("fromJaga", owner.isPrivateConDetail);
        intent.putExtra("fromJapri", owner.isJapri);

        //tmpl quote start post from
        if(owner.jsonBeforeMapping.optJSONObject("quote_post_from") != null){
            // The quote flag is true only when quote_post_from serialises to more than 3
            // characters. "{}" is 2 characters and puts no extra, and a missing object puts false.
            if(owner.jsonBeforeMapping.optJSONObject("quote_post_from").toString().length() > 3){
                intent.putExtra("is_quote_post_from", true);
            }
        } else {
            intent.putExtra("is_quote_post_from", false);
        }
        //tmpl quote end post from
        intent.putExtra("imageIndex", imageIndex);
        // resharedJson must contain an "author" object, since optJSONObject's result is
        // dereferenced for both username and avatar.
        intent.putExtra("username", owner.resharedJson.optJSONObject("author").optString("username"));
        intent.putExtra("statusId", owner.resharedJson.optInt("id"));
        intent.putExtra("status", owner.resharedJson.optString("text_url"));
        intent.putExtra("avatar", owner.resharedJson.optJSONObject("author").optString("avatar"));
        //tmpl start obj private
        intent.putExtra("is_from_private_post", owner.resharedJson.optBoolean("is_private"));
        //tmpl obj private
        ((Activity)owner.getContext()).startActivityForResult(intent, AppConstants.REQUEST_CODE_DISPLAY_IMAGE);
    }
}
