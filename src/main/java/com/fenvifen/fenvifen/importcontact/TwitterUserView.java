/*
 * Custom row view that inflates a social-account layout into itself and shows one Twitter user's
 * handle, picture and follow button. The constructor must find the child views before bindUser
 * fills them.
 */
package com.fenvifen.fenvifen.importcontact;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserTwitter;

public final class TwitterUserView extends LinearLayout {
    private TextView screenNameView;
    private TextView subtitleView;
    private ImageView avatarImage;
    private SBImageButton followButton;
    private Context context;
    public final void bindUser(UserTwitter userTwitter, View.OnClickListener listener) {
        Drawable icon = getResources().getDrawable(R.drawable.twitter_square);
        screenNameView.setText("@" + userTwitter.getTwitter_name());
        screenNameView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        subtitleView.setVisibility(View.GONE);
        ImageLoader.loadImage(context.getApplicationContext(),userTwitter.getTwitter_profile_image_url(), avatarImage);

        // An invite flag of 1 calls followed() on the button; the listener is attached in every
        // case.
        if(userTwitter.getIs_invite() == 1){
            followButton.followed();
        }
        followButton.setOnClickListener(listener);
    }

    public TwitterUserView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_list_sosmed, this);

        // In the layout editor the lookups are skipped, so the fields stay null there.
        if (!isInEditMode()) {
            avatarImage = (ImageView) findViewById(R.id.imgAvatar);
            screenNameView = (TextView) findViewById(R.id.txtTop);
            subtitleView = (TextView) findViewById(R.id.txtBottom);
            followButton = (SBImageButton) findViewById(R.id.btnProsess);
        }
    }

}
