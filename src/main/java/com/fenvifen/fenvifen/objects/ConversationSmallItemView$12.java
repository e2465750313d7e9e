/*
 * Opens DisplayImageActivity for one image of the post, sending the item JSON, its relative time,
 * tag, author, id, text, privacy flag and the index of the image that was tapped.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

class ConversationSmallItemView$12 implements View.OnClickListener {
    final ConversationSmallItemView outer;
    final int imageIndex;

    ConversationSmallItemView$12(ConversationSmallItemView view, int imageIndex) {
        this.outer = view;
        this.imageIndex = imageIndex;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(outer.getContext(), DisplayImageActivity.class);
        intent.putExtra("json", outer.itemJson.toString());
        // A missing timestamp is read as 0 by optLong before being turned into relative time.
        intent.putExtra("time", AppUtils.timeAgo(outer.itemJson.optLong("timestamp")));
        intent.putExtra("TAG", outer.tag);
        intent.putExtra("fromDetail", true);
        // The flag is true only when quote_post_from is an object whose text is longer than three
        // characters; an object such as {} (two characters) puts no flag at all, and a missing or
        // non-object value puts false.
        if (outer.jsonBeforeMapping.optJSONObject("quote_post_from") != null) {
            if (outer.jsonBeforeMapping.optJSONObject("quote_post_from").toString().length() > 3) {
                intent.putExtra("is_quote_post_from", true);
            }
        } else {
            intent.putExtra("is_quote_post_from", false);
        }
        // Tells the image screen which image of the post to open first; the value is fixed when
        // the listener is built.
        intent.putExtra("imageIndex", imageIndex);
        // itemJson must contain an author object; optJSONObject returns null otherwise, and the
        // optString call then throws.
        intent.putExtra("username", outer.itemJson.optJSONObject("author").optString("username"));
        intent.putExtra("statusId", outer.itemJson.optInt("id"));
        intent.putExtra("status", outer.itemJson.optString("text_url"));
        intent.putExtra("avatar", outer.itemJson.optJSONObject("author").optString("avatar"));
        intent.putExtra("is_from_private_post", outer.itemJson.optBoolean("is_private"));
        // The view's context is cast to Activity so that a result can come back under
        // AppConstants.levelY; any other context type makes the cast throw.
        intent.putExtra("from_tanggapan_level2", true);
        ((Activity) outer.getContext()).startActivityForResult(intent, AppConstants.levelY);
    }
}
