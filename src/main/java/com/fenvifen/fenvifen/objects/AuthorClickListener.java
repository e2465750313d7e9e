/*
 * Opens the profile screen of a post author on click, starting UserProfileActivity from the detail
 * view's context with the username read from the author JSON given at construction.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

class AuthorClickListener implements View.OnClickListener {
    final PostDetailView postDetailView;

    final JSONObject authorResharedFrom;


    AuthorClickListener(PostDetailView detailView, JSONObject author) {
        super();
        postDetailView = detailView;
        authorResharedFrom = author;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(postDetailView.context, UserProfileActivity.class);
        // optString yields an empty string when the key is missing, so the profile screen then
        // receives an empty username rather than null.
        intent.putExtra("username", authorResharedFrom.optString("username"));
        intent.putExtras(bundle);
        postDetailView.context.startActivity(intent);
    }
}
