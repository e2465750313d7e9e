/*
 * Shows a circular avatar with a status icon over it. The constructor inflates the layout into
 * this frame and gathers its child views, and setAvatar then fills both.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;

public final class AvatarCircleView extends FrameLayout{
    private Context context;
    private CircleAvatarHolder avatarViews;

    public AvatarCircleView(Context context){
        super(context);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.avatar_circle_action, this);
        avatarViews = new CircleAvatarHolder(this, this);
    }

    /**
     * A null or empty URL skips the image load and leaves the avatar as it is, while the status
     * icon is set in every case.
     */
    public final void setAvatar(String url, int resourceId){
        if (url != null && !url.isEmpty()){
            ImageLoader.loadImage(context, url, avatarViews.avatar);
        }

        avatarViews.statusIcon.setImageResource(resourceId);
    }
}
