/*
 * Handles a choice from a dialog by matching the chosen dialogItems entry, ignoring case, against
 * string resources. The ke_pengikut entry sets post type 1, reply mode 0 and privacy off, and
 * relabels the target. The ke_japri entry, and the ke_grup entry outside reply mode, open
 * KategoriActivity under request code 16 with the friend list, mention text, reply flag and caller
 * class name. Any other entry opens KategoriActivity for groups only when postToCommunity is set.
 * Every path ends by dismissing the dialog.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class NewPostActivity$54 implements DialogInterface.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$54(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // i indexes dialogItems, so that array must match the list the dialog shows.
        if (this.activity.dialogItems[i].equalsIgnoreCase(this.activity.getString(R.string.ke_pengikut))) {
            this.activity.optionalLeftText.setText(this.activity.getString(R.string.pesan) + " " + this.activity.getString(R.string.ke_pengikut) + " (" + this.activity.getString(R.string.edit) + ")");
            this.activity.setPostType(1);
            this.activity.setReplyMode(0);
            this.activity.setPrivacyMode(false);
            this.activity.postEditText.setHint(this.activity.getString(R.string.write_here));
            this.activity.japriMode = false;
        } else if (this.activity.dialogItems[i].equalsIgnoreCase(this.activity.getString(R.string.ke_japri))) {
            // japriMode and privacy are switched on before the picker opens, so they are already
            // set when its result returns.
            this.activity.japriMode = true;
            Intent intent = new Intent();
            intent.setClass(this.activity, KategoriActivity.class);
            intent.putExtra("friendlist", this.activity.friendList);
            intent.putExtra("user_mention", this.activity.userMention);
            intent.putExtra("is_reply", this.activity.replyFlag);
            intent.putExtra("param", "Private");
            intent.putExtra("callerClassName", this.activity.callerClassName);
            // Only this path sends the full post text to the picker.
            intent.putExtra("full_text_content", this.activity.postEditText.getText().toString());
            this.activity.setPrivacyMode(true);
            this.activity.startActivityForResult(intent, 16);
        } else if (this.activity.dialogItems[i].equalsIgnoreCase(this.activity.getString(R.string.ke_grup))) {
            NewPostActivity newPostActivity = this.activity;
            newPostActivity.japriMode = false;
            // In reply mode no picker opens: only the label is rebuilt as "+group - room", e.g.
            // groupName "abc" and roomName "xyz" give "+abc - xyz".
            if (newPostActivity.replyMode) {
                this.activity.groupLabel = "+" + this.activity.groupName + " - " + this.activity.roomName;
                // For the group named panggung, in any case, the category row is hidden and made
                // unclickable instead of relabelled.
                if (this.activity.groupName.equalsIgnoreCase("panggung")) {
                    this.activity.optionalCategoryLayout.setClickable(false);
                    this.activity.optionalCategoryLayout.setVisibility(8);
                    AppUtils.noopAlt();
                } else {
                    this.activity.optionalLeftText.setText(this.activity.groupLabel + " (" + this.activity.getString(R.string.edit) + ")");
                }
                // Returns after its own dismiss, so the shared dismiss at the end is skipped on
                // this path.
                dialogInterface.dismiss();
                return;
            }
            Intent intent2 = new Intent();
            intent2.setClass(this.activity, KategoriActivity.class);
            intent2.putExtra("friendlist", this.activity.friendList);
            intent2.putExtra("user_mention", this.activity.userMention);
            intent2.putExtra("is_reply", this.activity.replyFlag);
            intent2.putExtra("callerClassName", this.activity.callerClassName);
            // A replyFlag of "1", in any case, opens the picker in Private mode with privacy on;
            // null or any other value uses Group mode with privacy off.
            if (this.activity.replyFlag == null || !this.activity.replyFlag.equalsIgnoreCase("1")) {
                intent2.putExtra("param", "Group");
                this.activity.setPrivacyMode(false);
            } else {
                intent2.putExtra("param", "Private");
                this.activity.setPrivacyMode(true);
            }
            this.activity.startActivityForResult(intent2, 16);
        } else if (this.activity.postToCommunity) {
            this.activity.japriMode = false;
            Intent intent3 = new Intent();
            intent3.setClass(this.activity, KategoriActivity.class);
            intent3.putExtra("friendlist", this.activity.friendList);
            intent3.putExtra("user_mention", this.activity.userMention);
            intent3.putExtra("is_reply", this.activity.replyFlag);
            intent3.putExtra("param", "Group");
            intent3.putExtra("callerClassName", this.activity.callerClassName);
            this.activity.setPrivacyMode(false);
            this.activity.startActivityForResult(intent3, 16);
        }
        dialogInterface.dismiss();
    }
}
