package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Opens the image viewer at the tapped image, passing the whole post plus the fields the viewer
 * shows.
 */
class PostDetailViewLite$58 implements View.OnClickListener {
    final PostDetailViewLite this$0;
    final int val$imageIndex;

    PostDetailViewLite$58(final PostDetailViewLite this$0, final int val$imageIndex) {
        this.this$0 = this$0;
        this.val$imageIndex = val$imageIndex;
    }

    /**
     * The context must be an Activity for the result-returning launch.
     */
    public void onClick(final View v) {
        final Intent intent = new Intent();
        intent.setClass(this.this$0.getContext(), DisplayImageActivity.class);
        intent.putExtra("json", this.this$0.itemJson.toString());
        // The timestamp is formatted relative to now. A missing timestamp reads as 0.
        intent.putExtra("time", AppUtils.timeAgo(this.this$0.itemJson.optLong("timestamp")));
        intent.putExtra("TAG", this.this$0.tag);
        intent.putExtra("fromDetail", true);
        // The index is fixed when the listener is created, one listener per image.
        intent.putExtra("imageIndex", this.val$imageIndex);
        intent.putExtra("username", this.this$0.itemJson.optJSONObject("author").optString("username"));
        intent.putExtra("statusId", this.this$0.itemJson.optInt("id"));
        intent.putExtra("status", this.this$0.itemJson.optString("text_url"));
        intent.putExtra("avatar", this.this$0.itemJson.optJSONObject("author").optString("avatar"));
        intent.putExtra("is_from_private_post", this.this$0.itemJson.optBoolean("is_private"));
        ((Activity) this.this$0.getContext()).startActivityForResult(intent, AppConstants.levelY);
    }
}
