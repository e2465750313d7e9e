/*
 * Opens one image of the shown post full screen when it is tapped. onClick packs the whole post
 * JSON into an Intent for DisplayImageActivity, along with fields read from the post and from the
 * username label. It starts that screen for a result from the hosting Activity.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Opens an image of the post in {@link DisplayImageActivity} for a result.
 */
class PostDetailViewLite$13 implements View.OnClickListener {

    final PostDetailViewLite postDetailView;
    /**
     * Index of the tapped image, sent unchanged as imageIndex.
     */
    final int imageIndex;

    /**
     * Constructor
     *
     * @param view  parent view
     * @param index the clicked image index
     */
    PostDetailViewLite$13(PostDetailViewLite view, int index) {
        postDetailView = view;
        imageIndex = index;
    }

    @Override
    public void onClick(View v) {
        // The launch casts the context to Activity, so this view must sit in an Activity; the
        // result returns there with request code 1771.
        Intent i = new Intent();
        i.setClass(postDetailView.getContext(), DisplayImageActivity.class);
        i.putExtra("json", postDetailView.itemJson.toString());
        // Relative time is computed at click time.
        i.putExtra("time", AppUtils.timeAgo(postDetailView.itemJson.optLong("timestamp")));
        i.putExtra("TAG", postDetailView.tag);
        i.putExtra("imageIndex", imageIndex);
        // Strips the first character whenever "@" appears anywhere: "@ann" becomes "ann".
        i.putExtra("username", postDetailView.txtUsername.getText().toString().contains("@") ? postDetailView.txtUsername.getText().toString().substring(1) : postDetailView.txtUsername.getText().toString());
        // optInt gives 0 when the post has no id.
        i.putExtra("statusId", postDetailView.itemJson.optInt("id"));
        // The post text as stored under text_url, or empty when the key is missing.
        i.putExtra("status", postDetailView.itemJson.optString("text_url"));
        // The post must carry an author object here.
        i.putExtra("avatar", postDetailView.itemJson.optJSONObject("author").optString("avatar"));
        // false when is_private is missing.
        i.putExtra("is_from_private_post", postDetailView.itemJson.optBoolean("is_private"));
        ((Activity) (postDetailView.getContext())).startActivityForResult(i, 1771);
    }
}
