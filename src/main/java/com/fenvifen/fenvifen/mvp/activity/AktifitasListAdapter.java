/*
 * Feeds a list with either user rows or group rows, chosen by whether the actor's type equals
 * "user"; any other type shows groups. getCount and getView branch on the same check, so the type
 * and the two lists on the actor must stay consistent while the list is shown.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.mvp.view.custom.TrendingCommunityView;
import com.fenvifen.fenvifen.objects.ItemUser;

/**
 * Handle pembuatan setiap baris, menggunakan ItemUser untuk pengguna dan tampilan komunitas
 */

final class AktifitasListAdapter extends BaseAdapter
{
    private AktifitasListActor actor;

    AktifitasListAdapter(AktifitasListActor actor)
    {
        this.actor = actor;
    }

    public final int getCount () {
        if (actor.type.equals("user"))
        {
            return actor.users.size();
        }
        return actor.groups.size();
    }

    public final Object getItem(final int position) {
        // Returns the position itself rather than the list element, so callers must read from the
        // actor's lists.
        return position;
    }

    public final long getItemId(final int position) {
        return position;
    }

    /**
     * Builds a new row view on every call and ignores convertView, so rows are never recycled.
     */
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        if (actor.type.equals("user")) {
            final ItemUser itemUser = new ItemUser(actor);
            itemUser.setUser(actor, actor.users.get(position));
            return itemUser;
        }
        final TrendingCommunityView viewCommunity = new TrendingCommunityView(actor);
        viewCommunity.bind(actor.groups.get(position));
        return viewCommunity;
    }
}
