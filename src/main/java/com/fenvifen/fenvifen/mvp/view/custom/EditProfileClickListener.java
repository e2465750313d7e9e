/*
 * Opens the profile settings screen from the edit-profile control, which TrendingUserView shows
 * only on the signed-in user's own row, and asks that screen to show username editing.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.setting.ProfileSettingActivity;

final class EditProfileClickListener implements View.OnClickListener {
    private TrendingUserView owner;

    EditProfileClickListener(TrendingUserView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.context, ProfileSettingActivity.class);
        intent.putExtra("show_edit_username", true);
        owner.context.startActivity(intent);
    }
}
