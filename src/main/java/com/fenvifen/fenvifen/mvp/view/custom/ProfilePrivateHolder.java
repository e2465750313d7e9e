/*
 * Holds the description text, officer list container and topic FlowLayout of the private profile
 * layout so ProfilePrivateView can fill them in place. The profileView argument is not stored.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.FlowLayout;

public final class ProfilePrivateHolder extends RecyclerView.ViewHolder {

    public TextView descriptionView;
    public LinearLayout officerContainer;
    public FlowLayout categoryContainer;

    public ProfilePrivateHolder(ProfilePrivateView profileView, View itemView) {
        super(itemView);

        descriptionView = (TextView) itemView.findViewById(R.id.txt_desc_profile_private);
        officerContainer = (LinearLayout) itemView.findViewById(R.id.user_officer);
        categoryContainer = (FlowLayout) itemView.findViewById(R.id.category_community);
    }
}
