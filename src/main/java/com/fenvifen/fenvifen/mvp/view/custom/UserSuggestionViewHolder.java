/*
 * Looks up the avatar, name, username and row-layout children inside a user suggestion row. The
 * fields are package-private so UserSuggestionView can fill them in bind.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.CircleImageView;

public final class UserSuggestionViewHolder extends RecyclerView.ViewHolder {

    CircleImageView avatar;
    TextView fullName, username;
    RelativeLayout suggestionLayout;

    /**
     * The view parameter is not read; every lookup runs on rootView, and UserSuggestionView passes
     * itself for both.
     */
    public UserSuggestionViewHolder(UserSuggestionView view, View rootView) {
        super(rootView);
        avatar = rootView.findViewById(R.id.img_avatar);
        fullName = rootView.findViewById(R.id.txt_full_name);
        username = rootView.findViewById(R.id.txt_username);
        suggestionLayout = rootView.findViewById(R.id.relative_user_suggestion);
    }
}
