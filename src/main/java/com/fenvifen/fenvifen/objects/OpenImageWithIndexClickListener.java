/*
 * Launches DisplayImageActivity for the owner's post, starting at the image index stored at
 * construction and expecting a result under REQUEST_CODE_DISPLAY_IMAGE. The intent is built from
 * itemJson and the owner's flags: jaga, japri, panic list, the quote marker from
 * jsonBeforeMapping, and is_private. The owner's context is cast to Activity, and the author
 * object must be present.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

class OpenImageWithIndexClickListener implements View.OnClickListener {

    final ConversationItemView owner;
    final int imageIndex;

    OpenImageWithIndexClickListener(ConversationItemView conversationItemView, int imageIndex) {
        owner = conversationItemView;
        this.imageIndex = imageIndex;
    }

    @Override
    public void onClick(View view) {
        AppUtils.noop();

        Intent intent = new Intent();
        intent.setClass(owner.getContext(), DisplayImageActivity.class);
        intent.putExtra("json", owner.itemJson.toString());
        // The "time" extra is a relative string worked out from optLong("timestamp"), which is 0
        // when the key is absent.
        intent.putExtra("time", AppUtils.timeAgo(owner.itemJson.optLong("timestamp")));
        intent.putExtra("TAG", owner.tag);
        intent.putExtra("fromDetail", true);

        intent.putExtra("fromJaga", owner.isStatusJaga);
        intent.putExtra("fromJapri", owner.isJapri);
        //tmpl quote start post from
        if(owner.jsonBeforeMapping.optJSONObject("quote_post_from") != null){
            // An existing quote_post_from counts only if its JSON text exceeds 3 characters. An
            // empty "{}" adds no extra, and a missing one adds false.
            if(owner.jsonBeforeMapping.optJSONObject("quote_post_from").toString().length() > 3){
                intent.putExtra("is_quote_post_from", true);
            }
        } else {
            intent.putExtra("is_quote_post_from", false);
        }
        //tmpl quote end post from
        intent.putExtra("is_pesan_panik", owner.isListPesanPanik);

        // The stored index goes to the viewer unchanged. For example, 0 opens the first image and
        // 1 the second.
        intent.putExtra("imageIndex", imageIndex);
        intent.putExtra("username", owner.itemJson.optJSONObject("author").optString("username"));
        intent.putExtra("statusId", owner.itemJson.optInt("id"));
        intent.putExtra("status", owner.itemJson.optString("text_url"));
        // The author's avatar and username both come from the same "author" object, which
        // optJSONObject returns as null when it is missing.
        intent.putExtra("avatar", owner.itemJson.optJSONObject("author").optString("avatar"));
        //tmpl start obj private
        intent.putExtra("is_from_private_post", owner.itemJson.optBoolean("is_private"));
        //tmpl obj private

        ((Activity)owner.getContext()).startActivityForResult(intent, AppConstants.REQUEST_CODE_DISPLAY_IMAGE);
    }
}
