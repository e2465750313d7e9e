/*
 * Click listener that shows the private dialog when the viewed user is someone else, has isPrivate
 * 1 and isFollowing is not 1. In every other case it opens the bio page.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

import com.fenvifen.fenvifen.objects.UserProfile;

final class UserProfileActivity$22 implements View.OnClickListener {
    private UserProfileActivity activity;

    UserProfileActivity$22(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!this.activity.username.equals(UserProfile.username) && this.activity.isFollowing != 1 && this.activity.isPrivate == 1 && !this.activity.username.equals(UserProfile.username)) {
            this.activity.showPrivateDialog(true);
        } else {
            this.activity.openBioActivity();
        }
    }
}
