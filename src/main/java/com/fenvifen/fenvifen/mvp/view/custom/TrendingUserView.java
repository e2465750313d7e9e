/*
 * Shows one user in a trending list: bind fills the name, bio, avatar and badges from a User and
 * attaches fresh listeners, so the view can be rebound. The follow button and its listener share
 * the bound User, which FollowActionListener updates after each action. For the signed-in user,
 * the follow button is replaced by an edit-profile control.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.SbButton.SBButtonType;
import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.objects.UserProfile;

public final class TrendingUserView extends FrameLayout {
    TrendingUserViewHolder holder;
    Context context;

    public TrendingUserView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.item_user_trending, this);
        holder = new TrendingUserViewHolder(this, this);
    }

    public final void bind(User user) {
        holder.usernameView.setText("@" + user.getUsername());
        holder.fullNameView.setText(user.getRealname());
        holder.descView.setText(user.getBio());


        holder.userRow.setOnClickListener(new TrendingUserClickListener(this, user));

        // Pending is checked before followed, in the same order FollowButtonClickListener uses to
        // pick an action.
        if (user.getIs_pending() == 1) {
            holder.followButton.setButtonType(SBButtonType.PENDING);
        } else if (user.getIsFollow() == 1) {
            holder.followButton.setButtonType(SBButtonType.FOLLOWED);
        } else {
            holder.followButton.setButtonType(SBButtonType.FOLLOW);
        }
        holder.followButton.setOnClickListener(new FollowButtonClickListener(this, user));

        ImageLoader.loadAvatar(context, user.getAvatarUrl(), holder.avatarView);

        // Any non-empty verified URL shows the badge; null or empty hides it.
        if (user.getUrl_verified() != null && !user.getUrl_verified().isEmpty()) {
            holder.verifiedIcon.setVisibility(VISIBLE);
        } else {
            holder.verifiedIcon.setVisibility(GONE);
        }

        if (user.getIs_private() == 1) {
            holder.privateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.privateIcon.setVisibility(View.GONE);
        }

        // This compares the user id with the static UserProfile.uid; each branch sets both
        // visibilities because a rebound view may still show the other state.
        if (user.getUser_id() == UserProfile.uid) {
            holder.editProfileView.setVisibility(VISIBLE);
            holder.editProfileView.setOnClickListener(new EditProfileClickListener(this));
            holder.followButton.setVisibility(GONE);
        } else {
            holder.editProfileView.setVisibility(GONE);
            holder.followButton.setVisibility(VISIBLE);
        }

    }
}
