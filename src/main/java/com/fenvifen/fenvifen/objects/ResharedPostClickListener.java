/*
 * Opens a reshared post in its own PostDetailActivity on click, passing its JSON, the detail
 * view's tag and the fade-in and left-out animation resources. The activity starts for a result
 * with request code 999, which needs the detail view's context to be an Activity.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;

import org.json.JSONObject;

class ResharedPostClickListener implements View.OnClickListener {
    final PostDetailView postDetailView;

    final JSONObject resharedJson;

    ResharedPostClickListener(PostDetailView detailView, JSONObject json) {
        super();
        postDetailView = detailView;
        resharedJson = json;
    }

    public void onClick(View view) {
        Intent intent = new Intent(postDetailView.getContext(), PostDetailActivity.class);
        // Post type 1 also sets FENVIFEN_MODE to 911, the same value the quick reply passes for
        // that type.
        if (postDetailView.post_type() == 1)
            intent.putExtra("FENVIFEN_MODE", 911);
        intent.putExtra("JSON", resharedJson.toString());
        intent.putExtra("TAG", postDetailView.tag);
        intent.putExtra("anim id in", R.anim.fade_in);
        intent.putExtra("anim id out", R.anim.left_out);
        ((Activity)postDetailView.getContext()).startActivityForResult(intent, 999);
    }
}
