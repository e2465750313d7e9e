/*
 * Opens the owner's post in DisplayImageActivity at its first image, expecting a result under
 * REQUEST_CODE_DISPLAY_IMAGE. Before the launch it packs into the intent the post JSON, a relative
 * time, the tag, flags from the owner's view state (jaga, japri, panic list, private), and author
 * details. The owner's context is cast to Activity, and itemJson must carry an "author" object.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

class OpenFirstImageClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    OpenFirstImageClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(owner.getContext(), DisplayImageActivity.class);
        intent.putExtra("json", owner.itemJson.toString());
        // optLong gives 0 when "timestamp" is missing, and that 0 is what AppUtils.timeAgo
        // receives.
        intent.putExtra("time", AppUtils.timeAgo(owner.itemJson.optLong("timestamp")));
        intent.putExtra("TAG", owner.tag);
        intent.putExtra("fromDetail", true);

        intent.putExtra("fromJaga", owner.isStatusJaga);
        intent.putExtra("fromJapri", owner.isJapri);
        //tmpl quote start post from
        if(owner.jsonBeforeMapping.optJSONObject("quote_post_from") != null){
            // When quote_post_from is present, the flag is true only if its JSON text is longer
            // than 3 characters. An empty object "{}" is 2 characters and puts no such extra. An
            // absent object puts false.
            if(owner.jsonBeforeMapping.optJSONObject("quote_post_from").toString().length() > 3){
                intent.putExtra("is_quote_post_from", true);
            }
        } else {
            intent.putExtra("is_quote_post_from", false);
        }
        //tmpl quote end post from
        intent.putExtra("is_pesan_panik", owner.isListPesanPanik);

        // The index is always 0 here, unlike the index-taking listeners, which pass the value
        // given at construction.
        intent.putExtra("imageIndex", 0);
        // optJSONObject returns null when "author" is missing, and that result is used directly,
        // so the post must carry an author.
        intent.putExtra("username", owner.itemJson.optJSONObject("author").optString("username"));
        intent.putExtra("statusId", owner.itemJson.optInt("id"));
        intent.putExtra("status", owner.itemJson.optString("text_url"));
        intent.putExtra("avatar", owner.itemJson.optJSONObject("author").optString("avatar"));
        //tmpl start obj private
        intent.putExtra("is_from_private_post", owner.itemJson.optBoolean("is_private"));
        //tmpl obj private

        ((Activity)owner.getContext()).startActivityForResult(intent, AppConstants.REQUEST_CODE_DISPLAY_IMAGE);
    }
}
