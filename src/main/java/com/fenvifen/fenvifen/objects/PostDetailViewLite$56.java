package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONObject;

/**
 * Opens the detail screen for the reshared post.
 */
class PostDetailViewLite$56 implements View.OnClickListener {
    final PostDetailViewLite this$0;
    final JSONObject val$resharedJson;

    PostDetailViewLite$56(final PostDetailViewLite this$0, final JSONObject val$resharedJson) {
        this.this$0 = this$0;
        this.val$resharedJson = val$resharedJson;
    }

    /**
     * The post is passed as a JSON string and expects a result under request code 999. The context
     * must be an Activity, or the cast throws.
     */
    public void onClick(final View v) {
        final Intent detailIntent = new Intent(this.this$0.getContext(), PostDetailActivityLite.class);
        detailIntent.putExtra("JSON", this.val$resharedJson.toString());
        detailIntent.putExtra("TAG", this.this$0.tag);
        detailIntent.putExtra("anim id in", R.anim.fade_in);
        detailIntent.putExtra("anim id out", R.anim.left_out);
        ((Activity) this.this$0.getContext()).startActivityForResult(detailIntent, 999);
    }
}
