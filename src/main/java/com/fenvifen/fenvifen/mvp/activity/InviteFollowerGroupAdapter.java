/*
 * Fills the invite-followers list from the activity's displayedFollowers and keeps that list, the
 * activity's selectedFollowers and its selection chips in step as rows are ticked. Each row is
 * inflated anew. A follower who has already joined, been invited or been banned gets a status
 * label instead of a checkbox, and every other row takes its checkbox state from
 * activity.isUserSelected. A checkbox click flips the follower's own checked flag and then either
 * adds a chip and a selectedFollowers entry or removes them, showing or hiding the activity's
 * inviteLayout to match. clearFollowers empties the shared list and refreshes the view.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.FollowerPojo;

final class InviteFollowerGroupAdapter extends ArrayAdapter<FollowerPojo> {
    final InviteFollowerGroupActivity activity;

    /**
     * The resource argument is ignored, and the row layout is always item_invite_group, which
     * getView inflates itself.
     */
    public InviteFollowerGroupAdapter(InviteFollowerGroupActivity inviteFollowerGroupActivity, Context context, int resource) {
        super(context, R.layout.item_invite_group);
        this.activity = inviteFollowerGroupActivity;
    }


    /**
     * Counts the activity's displayedFollowers instead of the ArrayAdapter's own list, so the rows
     * follow whatever the activity puts in that list.
     */
    @Override
    public final int getCount() {
        return this.activity.displayedFollowers.size();
    }


    @Override
    @SuppressLint("InflateParams")
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final FollowerPojo followerPojo = this.activity.displayedFollowers.get(position);
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row and holder are made on every call and convertView is not reused, so no view
        // state carries over between rows.
        FollowerViewHolder holder = new FollowerViewHolder(this);
        View itemView = layoutInflater.inflate(R.layout.item_invite_group, null);
        holder.nameView = (TextView) itemView.findViewById(R.id.TxtMemberName);
        holder.bioView = (TextView) itemView.findViewById(R.id.txtBio);
        holder.usernameView = (TextView) itemView.findViewById(R.id.txtItemUserName);
        holder.avatarView = (ImageView) itemView.findViewById(R.id.imgAvatar);
        holder.inviteCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.chkInvite);
        holder.lockIcon = (ImageView) itemView.findViewById(R.id.imgGembok);
        holder.verifiedIcon = (ImageView) itemView.findViewById(R.id.imgVerified);
        TextView statusView = (TextView) itemView.findViewById(R.id.txtStatusMember);
        // Join wins over invite, and invite wins over banned: a follower with isJoin 1 and
        // isInvite 1 shows the member label. When none of the three hold, the checkbox and the
        // status view keep the visibility they had in the layout.
        if (followerPojo.isJoin == 1 || followerPojo.isInvite == 1 || followerPojo.isBanned) {
            holder.inviteCheckBox.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            if (followerPojo.isJoin == 1) {
                statusView.setText(this.activity.getString(R.string.member_without_s));
            } else if (followerPojo.isInvite == 1) {
                statusView.setText(this.activity.getString(R.string.friend_invited));
            } else if (followerPojo.isBanned) {
                statusView.setText(this.activity.getString(R.string.banned));
            }
        }
        // verified, name, bio and avatar are all dereferenced without null checks, so each
        // follower must carry all four.
        if (followerPojo.verified.fileUrl != null) {
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedIcon.setVisibility(View.GONE);
        }
        if (followerPojo.isPrivate) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }
        // Names longer than 18 characters are cut: a 20-character name shows its first 18
        // characters followed by three dots.
        if (followerPojo.name.length() > 18) {
            holder.nameView.setText(followerPojo.name.substring(0, 18) + "...");
        } else {
            holder.nameView.setText(followerPojo.name);
        }
        if (followerPojo.bio.length() > 0) {
            holder.bioView.setVisibility(View.VISIBLE);
            holder.bioView.setText(followerPojo.bio);
        } else {
            holder.bioView.setVisibility(View.GONE);
        }
        holder.usernameView.setText("@" + followerPojo.username);
        ImageLoader.loadImage(this.activity.getApplicationContext(), followerPojo.avatar.medium, holder.avatarView);
        // The checked state comes from the activity's selection by username, not from the
        // follower's own checked flag that the click handler flips.
        holder.inviteCheckBox.setChecked(this.activity.isUserSelected(followerPojo.username));
        holder.inviteCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                // The listener reads displayedFollowers at click time through the captured
                // position, so it acts on whatever follower sits at that index then.
                // updateSelectionChip runs here for both directions, before the flag is tested.
                InviteFollowerGroupAdapter.this.activity.updateSelectionChip(InviteFollowerGroupAdapter.this.activity.displayedFollowers.get(position).username);
                // The follower's own checked flag, not the checkbox, decides whether this click
                // unselects or selects.
                if (InviteFollowerGroupAdapter.this.activity.displayedFollowers.get(position).isChecked()) {
                    InviteFollowerGroupAdapter.this.activity.displayedFollowers.get(position).setChecked(false);

                    checkBox.setChecked(false);
                    InviteFollowerGroupAdapter.this.activity.updateSelectionChip(InviteFollowerGroupAdapter.this.activity.displayedFollowers.get(position).username);
                    // This test runs after the updateSelectionChip calls, so the child count
                    // reflects any chip change they made. An empty mention bar hides the invite
                    // panel.
                    if (InviteFollowerGroupAdapter.this.activity.mentionBar.getChildCount() == 0) {
                        InviteFollowerGroupAdapter.this.activity.inviteLayout.setVisibility(View.GONE);
                    }
                    // Removes the selected entries that match this follower's id.
                    for (int index = 0; index < InviteFollowerGroupAdapter.this.activity.selectedFollowers.size(); index++) {
                        if (InviteFollowerGroupAdapter.this.activity.selectedFollowers.get(index).id == InviteFollowerGroupAdapter.this.activity.displayedFollowers.get(position).id) {
                            InviteFollowerGroupAdapter.this.activity.selectedFollowers.remove(index);
                        }
                    }
                    return;
                }
                InviteFollowerGroupAdapter.this.activity.displayedFollowers.get(position).setChecked(true);
                checkBox.setChecked(true);
                if (InviteFollowerGroupAdapter.this.activity.inviteLayout.getVisibility() == View.GONE) {
                    InviteFollowerGroupAdapter.this.activity.inviteLayout.setVisibility(View.VISIBLE);
                }
                // The chip also records the row position, along with id, avatar and username.
                InviteFollowerGroupAdapter.this.activity.addSelectedChip(InviteFollowerGroupAdapter.this.activity.displayedFollowers.get(position).id, InviteFollowerGroupAdapter.this.activity.displayedFollowers.get(position).avatar.medium, InviteFollowerGroupAdapter.this.activity.displayedFollowers.get(position).username, position);
                // The entry is appended after the chip is added, and both lists now refer to the
                // same follower object.
                InviteFollowerGroupAdapter.this.activity.selectedFollowers.add(InviteFollowerGroupAdapter.this.activity.displayedFollowers.get(position));
            }
        });
        return itemView;
    }

    /**
     * Clears the list the activity owns, so the activity sees the empty list too, then redraws.
     */
    public final void clearFollowers() {
        this.activity.displayedFollowers.clear();
        notifyDataSetChanged();
    }



}
