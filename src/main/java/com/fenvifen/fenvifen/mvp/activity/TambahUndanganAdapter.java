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
 * Builds invite rows from activity.displayedMembers. The ArrayAdapter's own item list is never
 * read.
 */
final class TambahUndanganAdapter extends ArrayAdapter<Member> {
    final TambahUndanganActivity activity;

    public TambahUndanganAdapter(TambahUndanganActivity activity, Context context, int textViewResourceId) {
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
        // Must stay in step with displayedMembers, because getView indexes that list by position.
        return activity.displayedMembers.size();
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
        TambahUndanganViewHolder holder;


        final Member member = activity.displayedMembers.get(position);

        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new TambahUndanganViewHolder();
        // The row is inflated fresh on every call. This means visibility changes made for one
        // member never carry over to another.
        convertView = mInflater.inflate(R.layout.item_invite_group, null);
        holder.nameView = (TextView) convertView.findViewById(R.id.TxtMemberName);
        holder.bioView = (TextView) convertView.findViewById(R.id.txtBio);
        holder.usernameView = (TextView) convertView.findViewById(R.id.txtItemUserName);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.imgAvatar);
        holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.chkInvite);
        holder.lockView = (ImageView) convertView.findViewById(R.id.imgGembok);
        holder.verifiedView = (ImageView) convertView.findViewById(R.id.imgVerified);

        TextView status = (TextView)convertView.findViewById(R.id.txtStatusMember);
        // Joined, invited and banned members get a status label in place of the checkbox. If
        // several flags are set, joined wins over invited, and invited wins over banned.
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

        // The badge shows whenever fileUrl is non-null, even when it is empty. member.verified
        // itself must not be null.
        if (null != member.verified.fileUrl)
            holder.verifiedView.setVisibility(View.VISIBLE);
        else
            holder.verifiedView.setVisibility(View.GONE);
        if (member.isPrivate) {
            holder.lockView.setVisibility(View.VISIBLE);
        } else {
            holder.lockView.setVisibility(View.GONE);
        }

        // Names longer than 18 characters are cut to 18 and given "...". A 25-character name shows
        // its first 18 characters plus "...".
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
        ImageLoader.loadAvatar(activity.getApplicationContext(), member.avatar.medium, holder.avatarView);

        // By default the box is ticked when the username is in the invited list. In edit mode the
        // member's own checked flag replaces that value.
        holder.checkBox.setChecked(activity.inInvitedMembers(member.username));
        if(activity.isEdit){
            holder.checkBox.setChecked(member.isChecked());
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The handling is passed to the activity along with the row position captured when
                // the view was built.
                activity.onCheckboxClicked(view, position);
            }
        });

        return convertView;
    }
}
