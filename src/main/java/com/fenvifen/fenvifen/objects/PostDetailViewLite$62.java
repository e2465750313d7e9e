/*
 * Opens the profile screen for the reshared post's author and passes the author's username as the
 * "username" extra; optString yields an empty string when the key is missing, and the empty bundle
 * adds no extras.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

class PostDetailViewLite$62 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final  JSONObject authorResharedFrom;

    PostDetailViewLite$62(PostDetailViewLite postDetailView, JSONObject authorResharedFrom) {
        this.postDetailView = postDetailView;
        this.authorResharedFrom = authorResharedFrom;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this.postDetailView.context, UserProfileActivity.class);
        intent.putExtra("username", this.authorResharedFrom.optString("username"));
        intent.putExtras(bundle);
        this.postDetailView.context.startActivity(intent);
    }
}
