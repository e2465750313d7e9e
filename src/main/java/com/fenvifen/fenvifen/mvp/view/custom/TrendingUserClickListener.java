/*
 * Opens a user's profile by username when a trending user row is tapped; the username is read from
 * the User at tap time, so later changes to that object are seen.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

final class TrendingUserClickListener implements View.OnClickListener {
    private TrendingUserView owner;
    private User user;

    TrendingUserClickListener(TrendingUserView owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.context, UserProfileActivity.class);
        intent.putExtra("username", user.getUsername());
        owner.context.startActivity(intent);

    }
}
