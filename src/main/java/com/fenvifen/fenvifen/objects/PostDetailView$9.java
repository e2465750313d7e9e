/*
 * Click handler for one image of a post detail view; it holds that image's position. It copies the
 * post's JSON, relative time, author details and privacy flag into an intent for
 * DisplayImageActivity.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;

class PostDetailView$9 implements View.OnClickListener {
    final PostDetailView postDetailView;
    final int imageIndex;

    PostDetailView$9(final PostDetailView postDetailView, final int imageIndex) {
        this.postDetailView = postDetailView;
        this.imageIndex = imageIndex;
    }

    @Override
    public void onClick(final View view) {
        // Opens the image viewer at imageIndex. The result returns with request code 1771, so
        // the context must be an Activity.
        final Intent intent = new Intent();
        intent.setClass(this.postDetailView.getContext(), DisplayImageActivity.class);
        intent.putExtra("json", this.postDetailView.itemJson.toString());
        // timeAgo turns the post's timestamp into a relative time, and a missing timestamp is read
        // by optLong as 0.
        intent.putExtra("time", AppUtils.timeAgo(this.postDetailView.itemJson.optLong("timestamp")));
        intent.putExtra("TAG", this.postDetailView.tag);
        intent.putExtra("imageIndex", this.imageIndex);
        // A username with @ anywhere in it loses its first character, on the view that the @ is
        // that prefix. For example "@user" becomes "user", while "user" is passed unchanged.
        intent.putExtra("username", this.postDetailView.txtUsername.getText().toString().contains("@") ? this.postDetailView.txtUsername.getText().toString().substring(1) : this.postDetailView.txtUsername.getText().toString());
        // statusId here comes from itemJson's id, not from the view's statusId field.
        intent.putExtra("statusId", this.postDetailView.itemJson.optInt("id"));
        intent.putExtra("status", this.postDetailView.itemJson.optString("text_url"));
        intent.putExtra("avatar", this.postDetailView.itemJson.optJSONObject("author").optString("avatar"));
        intent.putExtra("is_from_private_post", this.postDetailView.itemJson.optBoolean("is_private"));
        ((Activity)this.postDetailView.getContext()).startActivityForResult(intent, 1771);
    }
}
