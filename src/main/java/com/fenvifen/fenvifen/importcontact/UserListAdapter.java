/*
 * Shows the entries of the pager's pendingUsers JSON array. The array is read live on every call,
 * so a change shows as soon as the list view refreshes. Each row is an ItemUser filled from the
 * entry's "user_detail" object.
 */
package com.fenvifen.fenvifen.importcontact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.objects.ItemUser;

final class UserListAdapter extends BaseAdapter {
    private final FacebookPager pager;

    UserListAdapter(FacebookPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public final int getCount() {
        return pager.pendingUsers.length();
    }

    @Override
    public final Object getItem(int position) {
        return pager.pendingUsers.optJSONObject(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id comes from "user_detail"."id", and is 0 when that field is missing.
        return pager.pendingUsers.optJSONObject(position).optJSONObject("user_detail").optInt("id");
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ItemUser itemUser;
        // Recycled views are reused as ItemUser and filled again for the new position.
        if (view == null) {
            itemUser = new ItemUser(pager);
        }else{
            itemUser = (ItemUser) view;
        }

        itemUser.setJSON(pager, pager.pendingUsers.optJSONObject(position).optJSONObject("user_detail"));
        return itemUser;
    }
}
