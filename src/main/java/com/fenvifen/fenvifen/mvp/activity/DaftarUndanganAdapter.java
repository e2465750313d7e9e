package com.fenvifen.fenvifen.mvp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.Member;

/**
 * Builds invite-list rows from activity.listMembers. A click moves a member between the activity's
 * invited and not-invited lists.
 */
final class DaftarUndanganAdapter extends ArrayAdapter<Member> {
    final DaftarUndanganActivity activity;

    public DaftarUndanganAdapter(DaftarUndanganActivity activity, Context context, int textViewResourceId) {
        super(context, R.layout.item_invite_group);
        this.activity = activity;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        // Must stay in step with listMembers, because both getView and the click handler index it
        // by position.
        return activity.listMembers.size();
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout
     * file.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DaftarUndanganViewHolder holder;


        final Member member = activity.listMembers.get(position);

        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new DaftarUndanganViewHolder();
        convertView = mInflater.inflate(R.layout.item_invite_group, null);
        holder.nameView = (TextView) convertView.findViewById(R.id.TxtMemberName);
        holder.bioView = (TextView) convertView.findViewById(R.id.txtBio);
        holder.usernameView = (TextView) convertView.findViewById(R.id.txtItemUserName);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.imgAvatar);
        holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.chkInvite);
        holder.lockView = (ImageView) convertView.findViewById(R.id.imgGembok);
        holder.verifiedView = (ImageView) convertView.findViewById(R.id.imgVerified);

        TextView status = (TextView)convertView.findViewById(R.id.txtStatusMember);
        // Joined, invited and banned members get a status label in place of the checkbox. Joined
        // wins over invited, and invited wins over banned.
        if(member.isJoin == 1 || member.isInvite == 1 || member.isBanned){
            holder.checkBox.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            if(member.isJoin==1){
                status.setText(activity.getString(R.string.member_without_s));
            }else if(member.isInvite==1){
                status.setText(activity.getString(R.string.friend_invited));
            }else if(member.isBanned){
                status.setText(activity.getString(R.string.banned));
            }
        }

        // The badge shows whenever fileUrl is non-null. member.verified must not be null.
        if (null != member.verified.fileUrl)
            holder.verifiedView.setVisibility(View.VISIBLE);
        else
            holder.verifiedView.setVisibility(View.GONE);
        if (member.isPrivate) {
            holder.lockView.setVisibility(View.VISIBLE);
        } else {
            holder.lockView.setVisibility(View.GONE);
        }

        // Names longer than 18 characters are cut to 18 and given "...". For example, a
        // 20-character name keeps 18 characters.
        if (member.name.length() > 18)
            holder.nameView.setText(member.name.substring(0, 18) + "...");
        else
            holder.nameView.setText(member.name);

        // bio must not be null. An empty bio hides the view.
        if (member.bio.length() > 0) {
            holder.bioView.setVisibility(View.VISIBLE);
            holder.bioView.setText(member.bio);
        } else {
            holder.bioView.setVisibility(View.GONE);

        }

        holder.usernameView.setText("@" + member.username);
        ImageLoader.loadAvatar(activity.getApplicationContext(),member.avatar.medium,holder.avatarView);

        // The box reflects the member's own checked flag, the same flag the click handler toggles.
        holder.checkBox.setChecked(member.isChecked());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AppCompatCheckBox chkBox = (AppCompatCheckBox)view.findViewById(R.id.chkInvite);

                // Save is enabled on every click, including one that only undoes an earlier click.
                activity.saveMenuItem.setEnabled(true);
                try{
                    // State is read from listMembers at click time using the captured position,
                    // not from the member bound when the row was built.
                    if (!activity.listMembers.get(position).isChecked()){
                        activity.listMembers.get(position).setChecked(true);
                        chkBox.setChecked(true);
                        activity.invitedMembers.add(activity.listMembers.get(position));
                        // Entries are matched by id, not by reference, so a different Member
                        // object with the same id counts as the same member.
                        for (int i = 0; i < activity.notInvitedMembers.size(); i++) {
                            if (activity.notInvitedMembers.get(i).id == activity.listMembers.get(position).id) {
                                activity.notInvitedMembers.remove(i);
                            }
                        }
                        // invitedCount moves by exactly one per toggle, and the count label is
                        // refreshed right after.
                        activity.invitedCount++;
                        activity.updateMemberCountLabel();
                    }else {
                        activity.listMembers.get(position).setChecked(false);
                        chkBox.setChecked(false);
                        for (int i = 0; i < activity.invitedMembers.size(); i++) {
                            if (activity.invitedMembers.get(i).id == activity.listMembers.get(position).id) {
                                activity.invitedMembers.remove(i);
                            }
                        }
                        activity.notInvitedMembers.add(activity.listMembers.get(position));
                        activity.invitedCount--;
                        activity.updateMemberCountLabel();
                    }

                }catch(IndexOutOfBoundsException e){

                }

                // All rows are redrawn, so every checkbox shows the flags as they are now.
                activity.adapter.notifyDataSetChanged();

            }
        });

        // INVISIBLE keeps the checkbox's space in the layout, so these rows line up with clickable
        // ones. The row-level click listener is also cleared.
        if(member.disebleClick){
            holder.checkBox.setVisibility(View.INVISIBLE);
            convertView.setOnClickListener(null);
        }




        return convertView;
    }
}
