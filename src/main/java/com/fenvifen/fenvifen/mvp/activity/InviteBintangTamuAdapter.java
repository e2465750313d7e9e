/*
 * Lists the activity's users and builds a fresh ItemUser row for each position, switched into its
 * invite-panggung mode. Both the count and the row data come straight from the activity's users
 * list, so the adapter holds no data of its own.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.objects.ItemUser;

final class InviteBintangTamuAdapter extends BaseAdapter {
    private InviteBintangTamuActivity activity = null;

    private InviteBintangTamuAdapter(InviteBintangTamuActivity inviteBintangTamuActivity) {
        this.activity = inviteBintangTamuActivity;
    }

    InviteBintangTamuAdapter(InviteBintangTamuActivity inviteBintangTamuActivity, byte accessMarker) {
        this(inviteBintangTamuActivity);
    }

    @Override
    public final int getCount() {
        return this.activity.users.size();
    }

    /**
     * Returns the boxed position, not the user, so callers that need the user must read
     * activity.users.
     */
    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemUser itemUser = new ItemUser(this.activity);
        itemUser.setUser(this.activity, this.activity.users.get(position));
        itemUser.setInvitePanggung();
        return itemUser;
    }


}
