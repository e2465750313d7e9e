/*
 * Handles taps on views identified by id: opening the description screen, showing the block
 * dialog, sharing the quick-pass text, saving the avatar for a shortcut, or copying the group
 * link. Each branch reads the static GroupProfileActivity.profileData, which is shared by the
 * activity's listeners.
 */
package com.fenvifen.fenvifen.group;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.DeskripsiProfileKomunitas;

final class GroupProfileActivity$1 implements View.OnClickListener
{
    /**
     * Kept so onClick can start activities, read strings and reach the activity's fields after the
     * constructor returns.
     */
    private GroupProfileActivity activity;

    GroupProfileActivity$1(GroupProfileActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.text_desc:
                // The description screen opens only once profile data has loaded; with null
                // profileData the tap just falls through to dismissing the menu.
                if (GroupProfileActivity.profileData != null)
                {
                    Intent i = new Intent(activity.getApplicationContext(), DeskripsiProfileKomunitas.class);
                    activity.startActivity(i);
                }
                break;
            case R.id.text_report:
                activity.showBlockDialog();
                break;
            case R.id.text_share_quick_pass:
                // Without loaded profile data nothing can be shared, so the switch is left early.
                if (GroupProfileActivity.profileData == null) break;
                String content = "";
                // A null password selects the format without password and hint, which takes three
                // arguments (group name, quick-pass id, group link) instead of five.
                if (GroupProfileActivity.profileData.result.quickPass.password == null)
                {
                    content = activity.getString(R.string.format_share_quick_pass_with_no_kata_sandi,
                            activity.groupName,
                            GroupProfileActivity.profileData.result.quickPass.id,
                            "https://groups.example/+" + activity.groupName);
                }
                else
                {
                    content = activity.getString(R.string.format_share_quick_pass_with_kata_sandi,
                            activity.groupName,
                            GroupProfileActivity.profileData.result.quickPass.id,
                            GroupProfileActivity.profileData.result.quickPass.password,
                            GroupProfileActivity.profileData.result.quickPass.hint,
                            "https://groups.example/+" + activity.groupName);
                }
                // Sends the text as plain text through a system chooser titled with share_via, so
                // the user picks the target app; the subject is left empty.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
                activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.share_via)));
                break;
            case R.id.action_create_shortcut:
                activity.saveAvatarImage();
                break;
            case R.id.text_copy_url:
                if (GroupProfileActivity.profileData == null) break;
                // The copied link is built from profileData.result.name, while the share text
                // above uses activity.groupName.
                AppUtils.copyToClipboard("https://groups.example/+" + GroupProfileActivity.profileData.result.name, activity.getApplicationContext());
                break;
        }
        // Runs after every branch, including the early breaks and ids not listed in the switch, so
        // the popup closes on any tap.
        activity.popupMenu.dismiss();
    }
}
