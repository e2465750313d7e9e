/*
 * Opens a reshared post in a new detail screen. It passes the post as a JSON string, the post
 * view's tag, and fade-in and left-out animation ids.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONObject;

class PostDetailViewLite$56 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final JSONObject resharedJson;

    PostDetailViewLite$56(final PostDetailViewLite postDetailView, final JSONObject resharedJson) {
        this.postDetailView = postDetailView;
        this.resharedJson = resharedJson;
    }

    public void onClick(final View v) {
        // The view's context is cast to Activity to start the screen, so this listener needs an
        // Activity context. Request code 999 lets that activity handle the result when the detail
        // screen closes.
        final Intent detailIntent = new Intent(this.postDetailView.getContext(), PostDetailActivityLite.class);
        detailIntent.putExtra("JSON", this.resharedJson.toString());
        detailIntent.putExtra("TAG", this.postDetailView.tag);
        detailIntent.putExtra("anim id in", R.anim.fade_in);
        detailIntent.putExtra("anim id out", R.anim.left_out);
        ((Activity) this.postDetailView.getContext()).startActivityForResult(detailIntent, 999);
    }
}
