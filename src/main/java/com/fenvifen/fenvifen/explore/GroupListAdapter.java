/*
 * Feeds AllGroupsFragment's groupList to the list view, reading the list live so each
 * notifyDataSetChanged after appendGroups shows its current contents.
 */
package com.fenvifen.fenvifen.explore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.objects.Group;
import com.fenvifen.fenvifen.objects.ItemGroup;

public final class GroupListAdapter extends BaseAdapter {
    private AllGroupsFragment fragment;

    public GroupListAdapter(AllGroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return this.fragment.groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fragment.groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the group id parsed from the response, not the position.
        return this.fragment.groupList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ItemGroup is built on every call and convertView is not used; the view id is set
        // to the group id.
        View v = new ItemGroup(this.fragment.getActivity(), true);
        Group g = this.fragment.groupList.get(position);
        ((ItemGroup) v).setGroup(this.fragment.getActivity(), g);
        v.setId(g.getId());
        return v;
    }

}
