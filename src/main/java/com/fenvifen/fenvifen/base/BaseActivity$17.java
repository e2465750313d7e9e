/*
 * Drawer listener that reloads the drawer's header and avatar images from the static UserProfile
 * fields each time the left drawer finishes opening; closing, sliding and state changes do
 * nothing. Both ImageViews come from the constructor and are held for the listener's lifetime.
 */
package com.fenvifen.fenvifen.base;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

final class BaseActivity$17
implements DrawerLayout.DrawerListener {
    private BaseActivity owner;
    private ImageView headerImage;
    private ImageView avatarImage;

    BaseActivity$17(BaseActivity owner, ImageView headerImage, ImageView avatarImage) {
        this.owner = owner;
        this.headerImage = headerImage;
        this.avatarImage = avatarImage;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        new StringBuilder("=> ").append(UserProfile.is_verified).append(" avatar: ").append(UserProfile.avatar).append(" header: ").append(UserProfile.header);
        AppUtils.logDebug();
        // Loading on every open, rather than once, means a changed header or avatar URL shows the
        // next time the drawer opens; default_cover_profile is the fallback header image.
        ImageLoader.loadImage(owner.getApplicationContext(), UserProfile.header, this.headerImage,R.drawable.default_cover_profile);
        ImageLoader.loadAvatar(owner.getApplicationContext(), UserProfile.avatar, this.avatarImage);
        new StringBuilder("panggung => ").append(PanggungUtamaActivity.instance);
        AppUtils.logDebug();
        // instance is a static field that can be null, so timelineAdapter is read only when
        // instance is set.
        if (PanggungUtamaActivity.instance != null) {
            new StringBuilder("panggung adapter => ").append(PanggungUtamaActivity.instance.timelineAdapter);
            AppUtils.logDebug();
        }
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
