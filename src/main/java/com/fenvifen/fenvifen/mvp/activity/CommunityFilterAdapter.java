/*
 * Shows the communities held by SenggolanFilterKomunitasActivity as a list and hands the tapped
 * one back to that activity. Each row is built from the activity's items list. A tap puts the
 * community's id, name, role flags and user count into an Intent, sets it as result code 2 and
 * finishes the activity. When the activity was opened from the create flow, rows for communities
 * that do not allow posting are disabled and show the post policy panel instead.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.FollowerPojo;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;

final class CommunityFilterAdapter extends ArrayAdapter<FollowerPojo> {
    final SenggolanFilterKomunitasActivity activity;

    public CommunityFilterAdapter(SenggolanFilterKomunitasActivity activity, final Context context, int resource) {
        super(context, R.layout.item_filter_community);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The size comes from the activity's items list, which getView also indexes by position,
        // so both always read the same list.
        return this.activity.items.size();
    }

    @Override
    @SuppressLint({ "InflateParams" })
    public final View getView(int position, View convertView, ViewGroup parent) {
        final PojoKomunitasDetail detail = this.activity.items.get(position);
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CommunityViewHolder holder = new CommunityViewHolder(this);
        // Extras use the "pojoKomunitasDetail." keys. The admin and owner flags are added only
        // when action is set, and the user count only when statistic is set, so the receiver must
        // allow for missing keys.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public final void onClick(View v) {
                new StringBuilder("Data komunitas id : ").append(detail.id);
                AppUtils.noop();
                new StringBuilder("Data komunitas name : ").append(detail.name);
                AppUtils.noop();
                Intent intent = new Intent();
                intent.putExtra("pojoKomunitasDetail.id", detail.id);
                intent.putExtra("pojoKomunitasDetail.name", detail.name);
                if (detail.action != null) {
                    intent.putExtra("pojoKomunitasDetail.admin", detail.action.isAdmin);
                    intent.putExtra("pojoKomunitasDetail.owner", detail.action.isOwner);
                }
                if (detail.statistic != null) {
                    intent.putExtra("pojoKomunitasDetail.statistic.user", detail.statistic.user);
                }
                activity.setResult(2, intent);
                activity.finish();
            }
        };
        // A new row is inflated on every call and the passed-in view is replaced, so every view
        // state below is set from scratch for this position.
        convertView = inflater.inflate(R.layout.item_filter_community, null);
        holder.postPolicyPanel = (RelativeLayout) convertView.findViewById(R.id.panelPostPolicy);
        holder.rootView = (RelativeLayout) convertView.findViewById(R.id.relRoot);
        holder.nameView = (TextView) convertView.findViewById(R.id.txtCommunityName);
        holder.descriptionView = (TextView) convertView.findViewById(R.id.txtCommunityDiscription);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.imgAvatar);
        convertView.findViewById(R.id.imgGembok);
        holder.verifiedView = (ImageView) convertView.findViewById(R.id.imgVerified);
        // In the create flow only communities whose action allows posting get the click listener.
        // A null action counts as not allowed.
        if (activity.isFromCreateSenggolan) {
            if (detail.action != null && detail.action.isAllowedPost) {
                holder.rootView.setOnClickListener(onClickListener);
            } else {
                holder.rootView.setEnabled(false);
                holder.postPolicyPanel.setVisibility(View.VISIBLE);
            }
        } else {
            holder.rootView.setOnClickListener(onClickListener);
        }
        // The "all communities" entry drops the "+" prefix; tapping it clears the filter.
        if (detail.name.equals(activity.getString(R.string.all_communities))) {
            holder.nameView.setText(detail.name);
        } else {
            holder.nameView.setText("+" + detail.name);
        }
        holder.descriptionView.setText(detail.description);
        // The avatar is hidden only for position 0 outside search and create modes. For example,
        // row 0 with both flags false hides the avatar, while row 0 in search mode loads it.
        if (position != 0 || activity.isSearchMode || activity.isFromCreateSenggolan) {
            // The verified badge depends only on whether verified.fileUrl is set.
            if (detail.verified.fileUrl != null) {
                holder.verifiedView.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedView.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(activity.getApplicationContext(), detail.avatar.medium, holder.avatarView);
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
