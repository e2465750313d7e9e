/*
 * Opens one image of the shown post full screen when it is tapped, as a plain launch with
 * fromDetail set. onClick copies into the Intent the post JSON and a relative time. It also adds
 * the parent's tag, the tapped index, the username label text, the post id and text, the author's
 * avatar and the private flag.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Opens an image of the post in {@link DisplayImageActivity}.
 */
class PostDetailViewLite$14 implements View.OnClickListener {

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
    PostDetailViewLite$14(PostDetailViewLite view, int index) {
        postDetailView = view;
        imageIndex = index;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        i.setClass(postDetailView.getContext(), DisplayImageActivity.class);
        i.putExtra("json", postDetailView.itemJson.toString());
        // The timestamp is read as 0 when missing before it is turned into relative text.
        i.putExtra("time", AppUtils.timeAgo(postDetailView.itemJson.optLong("timestamp")));
        i.putExtra("TAG", postDetailView.tag);
        // Marks the launch as coming from the detail view; unlike the other image listener, no
        // result is requested.
        i.putExtra("fromDetail", true);
        i.putExtra("imageIndex", imageIndex);
        // Strips the first character whenever "@" appears anywhere: "@ann" becomes "ann".
        i.putExtra("username", postDetailView.txtUsername.getText().toString().contains("@") ? postDetailView.txtUsername.getText().toString().substring(1) : postDetailView.txtUsername.getText().toString());
        // optInt gives 0 when the post has no id.
        i.putExtra("statusId", postDetailView.itemJson.optInt("id"));
        i.putExtra("status", postDetailView.itemJson.optString("text_url"));
        // The post must carry an author object here.
        i.putExtra("avatar", postDetailView.itemJson.optJSONObject("author").optString("avatar"));
        i.putExtra("is_from_private_post", postDetailView.itemJson.optBoolean("is_private"));
        // Starts from any Context, with no Activity cast.
        postDetailView.getContext().startActivity(i);
    }
}
