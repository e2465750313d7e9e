/*
 * Handles a tap on the button of a stream row that is already a favorite. With an empty
 * UserProfile.user_key it opens the activity's login dialog; otherwise it asks MoreStreamActivity
 * to show its unfavorite dialog for this stream, button and row position.
 */
package com.fenvifen.fenvifen.explore;

import android.view.View;

import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class FavoriteClickListener implements View.OnClickListener
{
    private MoreStreamAdapter adapter;
    private int id;
    private SBImageButton button;
    private String name;
    private int position;
    private boolean favorite;

    FavoriteClickListener(MoreStreamAdapter adapter, boolean favorite, SBImageButton button, int id, String name, int position)
    {
        this.adapter = adapter;
        this.favorite = favorite;
        this.button = button;
        this.id = id;
        this.name = name;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        if (UserProfile.user_key.isEmpty())
        {
            this.adapter.activity.showLoginDialog(99);
            return;
        }

        // With favorite false, a logged-in tap does nothing; MoreStreamAdapter attaches this
        // listener only when is_favorite is true.
        if (this.favorite)
        {
            MoreStreamActivity.showUnfavoriteDialog(this.adapter.activity, this.button, this.id, this.name, this.position, this.name);
        }
    }
}
