/*
 * Builds checkbox rows of GroupMember2 entries for ChangeOwnerActivity. The items are copied into
 * a private list at construction, and getCount and every row read that copy. Checking a box calls
 * owner.selectMember with the row position, and each checkbox created is appended to
 * owner.checkBoxes so the activity can reach them.
 */
package com.fenvifen.fenvifen.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;

import java.util.ArrayList;
import java.util.List;

final class InviteMemberAdapter extends ArrayAdapter<GroupMember2> {
    final    ChangeOwnerActivity owner;
    private  ArrayList<GroupMember2> members;


    /**
     * context is the activity used for inflation and callbacks; c goes to ArrayAdapter, and
     * getContext() returns it for avatar loading.
     */
    public InviteMemberAdapter(ChangeOwnerActivity context, Context c, int id, List<GroupMember2> items) {
        super(c, R.layout.item_invite_group, items);
        this.owner = context;
        this.members = new ArrayList<>();
        this.members.addAll(items);
    }

    @Override
    public final int getCount() {
        return this.members.size();
    }

    @Override
    @SuppressLint({"InflateParams", "ViewHolder"})
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            MemberViewHolder holder = new MemberViewHolder();
            // convertView is ignored and a fresh row is inflated on each call, so every bind, even
            // of the same position, creates a new checkbox and adds one more entry to
            // owner.checkBoxes.
            v = ((LayoutInflater) this.owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_invite_group, null);
            holder.name = (TextView) v.findViewById(R.id.TxtMemberName);
            holder.name.setText(this.members.get(position).name);
            holder.username = (TextView) v.findViewById(R.id.txtItemUserName);
            holder.username.setText(this.members.get(position).username);
            holder.avatar = (ImageView) v.findViewById(R.id.imgAvatar);
            holder.lockIcon = (ImageView) v.findViewById(R.id.imgGembok);
            holder.verifiedIcon = (ImageView) v.findViewById(R.id.imgVerified);
            ImageLoader.loadAvatar(getContext(), this.members.get(position).avatarUrl, holder.avatar);
            new StringBuilder("AF memberR ").append(position);
            AppUtils.noop();
            holder.checkBox = (AppCompatCheckBox) v.findViewById(R.id.chkInvite);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only checking selects; unchecking a box triggers nothing here.
                    if (isChecked) {
                        owner.selectMember(position);
                    }
                }
            });
            if (this.members.get(position).privateStatus == 1) {
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }
            if (this.members.get(position).verifiedStatus == 1) {
                holder.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedIcon.setVisibility(View.GONE);
            }
            this.owner.checkBoxes.add(holder.checkBox);
        } catch (Exception e) {
            new StringBuilder("AF err : ").append(e.getMessage());
            AppUtils.noop();
        }
        return v;
    }
}
