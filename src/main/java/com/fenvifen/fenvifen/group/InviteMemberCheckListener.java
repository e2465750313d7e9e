/*
 * Toggles a user's selection when its checkbox is tapped. Selecting sets the item's flag, shows
 * the invite layout, adds an entry through addSelectedItem, appends a copy to selectedUsers and
 * returns early. Deselecting clears the flag, removes the entry by username, hides the invite
 * layout once selectedContainer has no children, and drops copies with the same id from
 * selectedUsers.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;
import android.widget.CheckBox;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class InviteMemberCheckListener implements View.OnClickListener
{
    private InviteMemberAdapter2 adapter;
    private int position;
    
    InviteMemberCheckListener(final InviteMemberAdapter2 adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void onClick(final View view) {
        final CheckBox checkBox = (CheckBox)view;
        // The item's isChecked flag, not the checkbox's own state, decides which branch runs.
        if (!this.adapter.activity.displayedUsers.get(this.position).isChecked) {
            this.adapter.activity.displayedUsers.get(this.position).isChecked = true;
            // The box is set by hand to match the flag just written.
            checkBox.setChecked(true);
            // The invite layout appears when the first user is picked.
            if (this.adapter.activity.inviteLayout.getVisibility() == View.GONE) {
                this.adapter.activity.inviteLayout.setVisibility(View.VISIBLE);
            }
            this.adapter.activity.addSelectedItem(this.adapter.activity.displayedUsers.get(this.position).id, this.adapter.activity.displayedUsers.get(this.position).avatarUrl, this.adapter.activity.displayedUsers.get(this.position).username, this.position);
            // Built after addSelectedItem, so the isSelected value passed in is read after the
            // view was added.
            final InviteMemberItem inviteMemberItem = new InviteMemberItem(this.adapter.activity, this.adapter.activity.displayedUsers.get(this.position).id, this.adapter.activity.displayedUsers.get(this.position).name, this.adapter.activity.displayedUsers.get(this.position).username, this.adapter.activity.displayedUsers.get(this.position).avatarUrl, "", this.adapter.activity.displayedUsers.get(this.position).isLocked, this.adapter.activity.displayedUsers.get(this.position).verifiedStatus, this.adapter.activity.isSelected(this.adapter.activity.displayedUsers.get(this.position).username), true, this.adapter.activity.displayedUsers.get(this.position).isNotMember, this.adapter.activity.displayedUsers.get(this.position).isInvited, this.adapter.activity.displayedUsers.get(this.position).isBanned);
            // Appends the copy built above; it has an empty bio and isValid true.
            this.adapter.activity.selectedUsers.add(inviteMemberItem);
            // Returning here keeps the deselect steps below from running.
            return;
        }
        this.adapter.activity.displayedUsers.get(this.position).isChecked = false;
        checkBox.setChecked(false);
        // Removal is by username, while selectedUsers below is matched by id.
        this.adapter.activity.removeSelectedItem(this.adapter.activity.displayedUsers.get(this.position).username);
        this.adapter.activity.removeSelectedItem(this.adapter.activity.displayedUsers.get(this.position).username);
        new StringBuilder("AF Hapus ").append(this.adapter.activity.selectedContainer.getChildCount());
        AppUtils.log();
        // The invite layout hides only when selectedContainer has no children left.
        if (this.adapter.activity.selectedContainer.getChildCount() == 0) {
            this.adapter.activity.inviteLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < this.adapter.activity.selectedUsers.size(); ++i) {
            // Compares the numeric id of each stored copy with the tapped user's id.
            if (this.adapter.activity.selectedUsers.get(i).id == this.adapter.activity.displayedUsers.get(this.position).id) {
                this.adapter.activity.selectedUsers.remove(i);
            }
        }
    }
}
