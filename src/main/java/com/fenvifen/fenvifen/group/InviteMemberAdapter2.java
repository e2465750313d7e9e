/*
 * Feeds the invite-member list from the activity's displayedUsers list and picks one of three row
 * layouts per item. Invalid items get an empty row, an item named "ispreset" gets a skip row, and
 * every other item gets a full user row. The user row shows name, bio, username, avatar and
 * badges. Its checkbox is wired to InviteMemberCheckListener, which changes the selection state
 * kept on the activity.
 */
package com.fenvifen.fenvifen.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;

final class InviteMemberAdapter2 extends ArrayAdapter<InviteMemberItem>
{
    /**
     * Shared with the listeners, which read displayedUsers, the selection views and the group name
     * through it.
     */
    final InviteMemberActivity activity;
    
    public InviteMemberAdapter2(final InviteMemberActivity activity, final Context context, final int resource) {
        super(context, resource);
        this.activity = activity;
    }
    
    @Override
    public final int getCount() {
        // The count comes from activity.displayedUsers, the same list getView reads, not from the
        // ArrayAdapter's own storage.
        return activity.displayedUsers.size();
    }
    
    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        final InviteMemberItem viewItem = this.activity.displayedUsers.get(position);
        // Every call inflates a fresh row and builds a new holder; the convertView passed in is
        // replaced, not reused.
        final LayoutInflater layoutInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final InviteMemberViewHolder viewHolder = new InviteMemberViewHolder(this);
        // Invalid items get the empty row and no further binding.
        if (!viewItem.isValid) {
            convertView = layoutInflater.inflate(R.layout.row_null, null);
        }
        else if (viewItem.name.equalsIgnoreCase("ispreset")) {
            convertView = layoutInflater.inflate(R.layout.lay_skip, null);
            viewHolder.skipButton = (Button)convertView.findViewById(R.id.btnSkip);
            viewHolder.skipButton.setOnClickListener(new OpenMemberGroupProfileListener(this));
        }
        else {
            convertView = layoutInflater.inflate(R.layout.item_invite_group, null);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.TxtMemberName);
            viewHolder.bioView = (TextView)convertView.findViewById(R.id.txtBio);
            viewHolder.usernameView = (TextView)convertView.findViewById(R.id.txtItemUserName);
            viewHolder.avatarView = (ImageView)convertView.findViewById(R.id.imgAvatar);
            viewHolder.checkBox = (AppCompatCheckBox)convertView.findViewById(R.id.chkInvite);
            viewHolder.lockView = (ImageView)convertView.findViewById(R.id.imgGembok);
            viewHolder.verifiedView = (ImageView)convertView.findViewById(R.id.imgVerified);
            final TextView textView = (TextView)convertView.findViewById(R.id.txtStatusMember);
            // Any of the three flags hides the checkbox and shows a status label. When several are
            // set, the first in the order not-member, invited, banned picks the text.
            if (viewItem.isNotMember || viewItem.isInvited || viewItem.isBanned) {
                viewHolder.checkBox.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                if (viewItem.isNotMember) {
                    textView.setText(this.activity.getString(R.string.member_without_s));
                }
                else if (viewItem.isInvited) {
                    textView.setText(this.activity.getString(R.string.friend_invited));
                }
                else if (viewItem.isBanned) {
                    textView.setText(this.activity.getString(R.string.banned));
                }
            }
            // Only the value 1 shows the verified badge.
            if (viewItem.verifiedStatus == 1) {
                viewHolder.verifiedView.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.verifiedView.setVisibility(View.GONE);
            }
            if (viewItem.isLocked) {
                viewHolder.lockView.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.lockView.setVisibility(View.GONE);
            }
            // Names longer than 18 characters are cut to 18 and followed by "...": a 20-character
            // name shows its first 18 characters and the dots.
            if (viewItem.name.length() > 18) {
                viewHolder.nameView.setText(viewItem.name.substring(0, 18) + "...");
            }
            else {
                viewHolder.nameView.setText(viewItem.name);
            }
            // An empty bio hides the bio view.
            if (viewItem.bio.length() > 0) {
                viewHolder.bioView.setVisibility(View.VISIBLE);
                viewHolder.bioView.setText(viewItem.bio);
            }
            else {
                viewHolder.bioView.setVisibility(View.GONE);
            }
            viewHolder.usernameView.setText("@" + viewItem.username);
            ImageLoader.load(this.activity.getApplicationContext(), viewItem.avatarUrl, viewHolder.avatarView);
            // The checked state comes from activity.isSelected by username, not from the item's
            // isChecked flag.
            viewHolder.checkBox.setChecked(this.activity.isSelected(viewItem.username));
            // The listener keeps this row's position so it can look the item up again on click.
            viewHolder.checkBox.setOnClickListener(new InviteMemberCheckListener(this, position));
        }
        return convertView;
    }
}
