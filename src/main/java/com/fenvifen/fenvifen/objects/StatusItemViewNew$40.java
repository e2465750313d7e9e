/*
 * Click handler that starts UserProfileActivity for a fixed username, attaching the author object
 * of the outer view's current post as a JSON string.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

/**
 * Opens the profile of username and passes the parent post's author JSON under "JSON".
 */
class StatusItemViewNew$40 implements android.view.View.OnClickListener {
    final StatusItemViewNew outer;
    final String username;


    StatusItemViewNew$40(StatusItemViewNew outer, String username) {
        this.outer = outer;
        this.username = username;
    }


    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this.outer.mContext, UserProfileActivity.class);
        intent.putExtra("username", this.username);
        // Requires parentObject to hold an "author" object, since optJSONObject yields null
        // otherwise and toString is called on the result.
        intent.putExtra("JSON", this.outer.parentObject.optJSONObject("author").toString());
        // The bundle is empty, so putExtras adds nothing beyond the two extras set above.
        intent.putExtras(bundle);
        this.outer.mContext.startActivity(intent);
    }
}
