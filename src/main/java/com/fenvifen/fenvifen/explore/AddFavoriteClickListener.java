/*
 * Handles a tap on the add-favorite button of a stream row. With an empty UserProfile.user_key it
 * opens the activity's login dialog and stops. Otherwise it passes the stream id, button, row
 * position and name to MoreStreamActivity.favoriteUnfavorite with the "favorite" action.
 */
package com.fenvifen.fenvifen.explore;

import android.view.View;

import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class AddFavoriteClickListener implements View.OnClickListener
{
    private MoreStreamAdapter adapter;
    private int id;
    private SBImageButton button;
    private int position;
    private String name;

    AddFavoriteClickListener(MoreStreamAdapter adapter, int id, SBImageButton button, int position, String name)
    {
        this.adapter = adapter;
        this.id = id;
        this.button = button;
        this.position = position;
        this.name = name;
    }

    @Override
    public final void onClick(View v)
    {
        if (UserProfile.user_key.isEmpty())
        {
            this.adapter.activity.showLoginDialog(99);
            return;
        }

        MoreStreamActivity.favoriteUnfavorite(this.adapter.activity, "favorite", this.id, this.button, this.position, this.name);
    }
}
