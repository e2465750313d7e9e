/*
 * Handles the profile popup menu. Block opens the block dialog, copy-URL puts the profile address
 * built from the username on the clipboard, full profile opens the bio page, mute toggles muting,
 * and settings opens the settings screen. The messaging item either shows a notice or opens the
 * post editor. Any other item id does nothing.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.setting.SettingActivity;

final class UserProfileActivity$23 implements PopupMenu.OnMenuItemClickListener {
    private UserProfileActivity activity;

    UserProfileActivity$23(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_block:
                this.activity.showBlockDialog();
                break;
            case R.id.item_copyurl:
                AppUtils.copyToClipboard("https://social.example/" + this.activity.username, this.activity.getApplicationContext());
                break;
            case R.id.item_full_profile:
                this.activity.openBioActivity();
                break;
            case R.id.item_japri:
                Intent intent;
                // isFollowingMe 0 only shows the notice; any other value opens the editor.
                if (this.activity.isFollowingMe == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setMessage(this.activity.getString(R.string.message_not_allow_japri));
                    builder.setNeutralButton(this.activity.getString(R.string.ok), new UserProfileActivity$23$1(this));
                    builder.show();
                } else {
                    intent = new Intent(this.activity, NewPostActivity.class);
                    intent.putExtra("fenvifen_mode", 100);
                    intent.putExtra("active_button", 0);
                    // The mention and recipient extras are added only when the viewed profile is
                    // not the signed-in user's own, compared ignoring case.
                    if (!this.activity.username.equalsIgnoreCase(UserProfile.username)) {
                        intent.putExtra("user_mention", "@" + this.activity.username);
                        intent.putExtra("user_pm", this.activity.username);
                    }

                    intent.putExtra("streams", "");
                    intent.putExtra("is_private_status", 1);
                    // Started for a result with request code 1.
                    this.activity.startActivityForResult(intent, 1);
                }
                break;
            case R.id.item_mute:
                // isMuted 1 unmutes; any other value mutes.
                if (this.activity.isMuted == 1) {
                    this.activity.muteUser(false);
                } else {
                    this.activity.muteUser(true);
                }
                break;
            case R.id.item_setting:
                Intent settingIntent = new Intent(this.activity, SettingActivity.class);
                this.activity.startActivity(settingIntent);
                break;
        }

        // Returns false for every item, so the click is never reported as consumed.
        return false;
    }
}
