package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

/**
 * Opens the profile of val$username and passes the parent post's author JSON under "JSON".
 */
class StatusItemViewNew$40 implements android.view.View.OnClickListener {
    final StatusItemViewNew this$0;
    final String val$username;


    StatusItemViewNew$40(StatusItemViewNew outer, String username) {
        this.this$0 = outer;
        this.val$username = username;
    }


    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        Intent _intent = new Intent(this.this$0.mContext, UserProfileActivity.class);
        _intent.putExtra("username", this.val$username);
        // Requires parentObject to carry an "author" object, because optJSONObject returns null
        // otherwise.
        _intent.putExtra("JSON", this.this$0.parentObject.optJSONObject("author").toString());
        _intent.putExtras(bundle);
        this.this$0.mContext.startActivity(_intent);
    }
}
