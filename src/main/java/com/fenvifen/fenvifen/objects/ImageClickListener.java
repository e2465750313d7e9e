/*
 * Opens the image viewer for one image of the post in a detail view, passing the full post JSON, a
 * relative time string, tag, author, id, text and privacy flag as extras.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

class ImageClickListener implements View.OnClickListener {
    final PostDetailView postDetailView;

    /**
     * Position of the clicked image within the post, passed on as imageIndex.
     */
    final int imageIndex;

    ImageClickListener(PostDetailView detailView, int index) {
        super();
        postDetailView = detailView;
        imageIndex = index;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(postDetailView.getContext(), DisplayImageActivity.class);
        intent.putExtra("json", postDetailView.itemJson.toString());
        intent.putExtra("time", AppUtils.timeAgo(postDetailView.itemJson.optLong("timestamp")));
        intent.putExtra("TAG", postDetailView.tag);
        intent.putExtra("fromDetail", true);
        intent.putExtra("imageIndex", imageIndex);
        // The post JSON needs an author object here and for the avatar below, or these calls
        // throw.
        intent.putExtra("username", postDetailView.itemJson.optJSONObject("author").optString("username"));
        intent.putExtra("statusId", postDetailView.itemJson.optInt("id"));
        intent.putExtra("status", postDetailView.itemJson.optString("text_url"));
        intent.putExtra("avatar", postDetailView.itemJson.optJSONObject("author").optString("avatar"));
        // is_private defaults to false when absent. The launch below casts the detail view's
        // context to Activity, so it must be one.
        intent.putExtra("is_from_private_post", postDetailView.itemJson.optBoolean("is_private"));
        ((Activity)postDetailView.getContext()).startActivityForResult(intent, AppConstants.levelY);
    }
}
