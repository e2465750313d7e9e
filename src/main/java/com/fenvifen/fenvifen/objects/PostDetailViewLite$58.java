/*
 * Opens the full-screen image viewer at one image of this post. It passes the whole post JSON plus
 * the fields the viewer shows: relative time, author, status id, text, avatar and privacy.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

class PostDetailViewLite$58 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final int imageIndex;

    PostDetailViewLite$58(final PostDetailViewLite postDetailView, final int imageIndex) {
        this.postDetailView = postDetailView;
        // Fixed when the listener is made and passed unchanged as the viewer's starting image.
        this.imageIndex = imageIndex;
    }

    public void onClick(final View v) {
        // The viewer is started for a result with AppConstants.levelY on the view's context cast
        // to Activity, so that context must be an Activity.
        final Intent intent = new Intent();
        intent.setClass(this.postDetailView.getContext(), DisplayImageActivity.class);
        intent.putExtra("json", this.postDetailView.itemJson.toString());
        // The timestamp is turned into relative-time text by AppUtils.timeAgo before it is sent,
        // and a missing timestamp is read as 0.
        intent.putExtra("time", AppUtils.timeAgo(this.postDetailView.itemJson.optLong("timestamp")));
        intent.putExtra("TAG", this.postDetailView.tag);
        intent.putExtra("fromDetail", true);
        intent.putExtra("imageIndex", this.imageIndex);
        // The username and avatar lookups need an author object in the post JSON, or they throw.
        intent.putExtra("username", this.postDetailView.itemJson.optJSONObject("author").optString("username"));
        intent.putExtra("statusId", this.postDetailView.itemJson.optInt("id"));
        intent.putExtra("status", this.postDetailView.itemJson.optString("text_url"));
        intent.putExtra("avatar", this.postDetailView.itemJson.optJSONObject("author").optString("avatar"));
        intent.putExtra("is_from_private_post", this.postDetailView.itemJson.optBoolean("is_private"));
        ((Activity) this.postDetailView.getContext()).startActivityForResult(intent, AppConstants.levelY);
    }
}
