/*
 * Avatar click listener that opens the image viewer with avatarUrl640 only when the profile JSON
 * has no verified_data object. For profiles with that object, a tap does nothing.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Intent;
import android.view.View;

final class UserProfileActivity$24 implements View.OnClickListener {
    private UserProfileActivity activity;

    UserProfileActivity$24(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.profileJson.optJSONObject("verified_data") == null) {
            Intent intent = new Intent(this.activity.getApplicationContext(), ViewAvatarImages.class);
            intent.putExtra("url", this.activity.avatarUrl640);
            this.activity.startActivity(intent);
        }

    }
}
