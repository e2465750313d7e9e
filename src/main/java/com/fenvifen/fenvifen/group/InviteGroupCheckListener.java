/*
 * Toggles a candidate's selection when its checkbox is tapped. Selecting sets the item's flag,
 * shows the selected layout, adds an entry through addSelectedItem and appends a copy to
 * selectedCandidates. Deselecting clears the flag, removes the entry by username, hides the
 * selected layout once mentionBar has no children, and drops copies with the same id from
 * selectedCandidates. After either branch, the search input is cleared.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;
import android.widget.CheckBox;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class InviteGroupCheckListener implements View.OnClickListener
{
    private InviteGroupAdapter adapter;
    private int position;
    
    InviteGroupCheckListener(final InviteGroupAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void onClick(final View view) {
        final CheckBox checkBox = (CheckBox)view;
        // The item's isChecked flag, not the checkbox's own state, decides which branch runs.
        if (!this.adapter.activity.candidates.get(this.position).isChecked) {
            this.adapter.activity.candidates.get(this.position).isChecked = true;
            // The box is set by hand to match the flag just written.
            checkBox.setChecked(true);
            // The selected layout appears when the first candidate is picked.
            if (this.adapter.activity.selectedLayout.getVisibility() == View.GONE) {
                this.adapter.activity.selectedLayout.setVisibility(View.VISIBLE);
            }
            this.adapter.activity.addSelectedItem(this.adapter.activity.candidates.get(this.position).id, this.adapter.activity.candidates.get(this.position).avatarUrl, this.adapter.activity.candidates.get(this.position).username, this.position);
            // Built after addSelectedItem, so the isSelected value passed in is read after the
            // view was added.
            final InviteCandidate inviteCandidate = new InviteCandidate(this.adapter.activity, this.adapter.activity.candidates.get(this.position).id, this.adapter.activity.candidates.get(this.position).name, this.adapter.activity.candidates.get(this.position).username, this.adapter.activity.candidates.get(this.position).avatarUrl, "", this.adapter.activity.candidates.get(this.position).isLocked, this.adapter.activity.candidates.get(this.position).verifiedStatus, this.adapter.activity.isSelected(this.adapter.activity.candidates.get(this.position).username), true, this.adapter.activity.candidates.get(this.position).isNotMember, this.adapter.activity.candidates.get(this.position).isInvited, this.adapter.activity.candidates.get(this.position).isBanned);
            // Appends the copy built above; it has an empty bio and isValid true.
            this.adapter.activity.selectedCandidates.add(inviteCandidate);
        }
        else {
            this.adapter.activity.candidates.get(this.position).isChecked = false;
            checkBox.setChecked(false);
            // Removal is by username, while selectedCandidates below is matched by id.
            this.adapter.activity.removeSelectedItem(this.adapter.activity.candidates.get(this.position).username);
            this.adapter.activity.removeSelectedItem(this.adapter.activity.candidates.get(this.position).username);
            new StringBuilder("AF Hapus ").append(this.adapter.activity.mentionBar.getChildCount());
            AppUtils.log();
            // The selected layout hides only when mentionBar has no children left.
            if (this.adapter.activity.mentionBar.getChildCount() == 0) {
                this.adapter.activity.selectedLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < this.adapter.activity.selectedCandidates.size(); ++i) {
                // Compares the numeric id of each stored copy with the tapped candidate's id.
                if (this.adapter.activity.selectedCandidates.get(i).id == this.adapter.activity.candidates.get(this.position).id) {
                    this.adapter.activity.selectedCandidates.remove(i);
                }
            }
        }
        // Clears the search text after both selecting and deselecting.
        this.adapter.activity.searchInput.setText((CharSequence)"");
    }
}
