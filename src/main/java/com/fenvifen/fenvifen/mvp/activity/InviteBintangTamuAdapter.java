package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.User;

/**
 * Reads the activity's users list on every call, so the row count follows that list as soon as it
 * changes.
 */
final class InviteBintangTamuAdapter extends BaseAdapter {
    private InviteBintangTamuActivity activity = null;

    private InviteBintangTamuAdapter(InviteBintangTamuActivity inviteBintangTamuActivity) {
        this.activity = inviteBintangTamuActivity;
    }

    /**
     * The byte argument is ignored; it only makes this constructor reachable while the
     * one-argument form stays private.
     */
    InviteBintangTamuAdapter(InviteBintangTamuActivity inviteBintangTamuActivity, byte accessMarker) {
        this(inviteBintangTamuActivity);
    }

    @Override
    public final int getCount() {
        return this.activity.users.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position itself, not the user.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Builds a new row on every call and ignores the recycled view.
        ItemUser itemUser = new ItemUser(this.activity);
        itemUser.setUser(this.activity, (User) this.activity.users.get(i));
        itemUser.setInvitePanggung();
        return itemUser;
    }


}
