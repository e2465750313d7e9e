package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.view.custom.TrendingCommunityView;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.User;

/**
 * Handle pembuatan setiap baris, menggunakan ItemUser untuk pengguna dan tampilan komunitas
 */

final class AktifitasListAdapter extends BaseAdapter
{
    /**
     * The type "user" selects actor.users; any other value selects actor.groups, and type must not
     * be null.
     */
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

    /**
     * Returns the position itself, not the list element.
     */
    public final Object getItem(final int n) {
        return n;
    }

    public final long getItemId(final int n) {
        return n;
    }

    /**
     * A new row view is built on every call; the recycled view is not reused.
     */
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        if (actor.type.equals("user")) {
            final ItemUser itemUser = new ItemUser(actor);
            itemUser.setUser(actor, (User) actor.users.get(n));
            return itemUser;
        }
        final TrendingCommunityView viewCommunity = new TrendingCommunityView(actor);
        viewCommunity.bind((PojoKomunitasDetail)actor.groups.get(n));
        return (View)viewCommunity;
    }
}
