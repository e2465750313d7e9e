/*
 * Adapts the fragment's groupList for a list that puts a PreloaderViewTimeline above the groups.
 * getCount reports one more row than groupList holds, and getItem and getItemId read index
 * position − 1. getView builds a fresh view on every call and ignores convertView.
 */
package com.fenvifen.fenvifen.explore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.Group;
import com.fenvifen.fenvifen.objects.ItemGroup;
import com.fenvifen.fenvifen.objects.PreloaderViewTimeline;

public final class GroupListAdapter2 extends BaseAdapter
{
    private FollowingGroupsFragment fragment;
    private LinearLayout preloader;

    public GroupListAdapter2(final FollowingGroupsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final int getCount()
    {
        return this.fragment.groupList.size() + 1;
    }

    @Override
    public final Object getItem(int position)
    {
        return this.fragment.groupList.get(position - 1);
    }

    @Override
    public final long getItemId(int position)
    {
        try
        {
            // Position 0 has no group and reports id 0, as does an empty groupList; position 3,
            // for example, returns the id of groupList element 2.
            if (this.fragment.groupList.size() > 0 && position > 0)
            {
                return this.fragment.groupList.get(position - 1).getId();
            }

            return 0;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return this.fragment.groupList.get(position - 1).getId();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View rootView;

        // the first row is the preloader, so group rows are shifted by one
        if (position == 0)
        {
            rootView = new PreloaderViewTimeline(this.fragment.getActivity());

            this.preloader  = (LinearLayout) rootView.findViewById(R.id.vPreloader);

            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.preloader.getLayoutParams();
            // The preloader row's height comes from the tab_height_list dimension rather than its
            // layout default.
            param.height   = fragment.getResources().getDimensionPixelSize(R.dimen.tab_height_list);
        }
        else
        {
            rootView = new ItemGroup(fragment.getActivity(), true);

            Group group = fragment.groupList.get(position - 1);
            ItemGroup itemGroup = (ItemGroup) rootView;
            itemGroup.setGroup(fragment.getActivity(), group);
            // The row view takes the group's id as its view id.
            rootView.setId(group.getId());

        }


        return rootView;
    }
}
