/*
 * A bar icon for a smiley or sticker category that can show either its image or a progress bar.
 * The image comes from a drawable resource or from a URL loaded with Glide, and the progress bar
 * stays up until Glide delivers the image. Clicks are routed to the inner container, and the
 * active flag is only stored for callers to read back.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;

public final class SmileyBarItemView extends RelativeLayout {

    ImageView iconView;
    ProgressBar loadingBar;
    private boolean active;
    private RelativeLayout smileyContainer;

    public SmileyBarItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bar_icon_smileys_sticker, this);
        this.smileyContainer = (RelativeLayout) this.findViewById(R.id.relIconBarSmiley);
        this.iconView = (ImageView) this.findViewById(R.id.imgIconBarSmiley);
        this.loadingBar = (ProgressBar) this.findViewById(R.id.progresstickerCategory);
        // Starts with the spinner hidden, so the icon shows until setLoading(true) or loadIconUrl
        // is called.
        loadingBar.setVisibility(View.GONE);
        this.active = false;
    }

    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingBar.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        } else {
            loadingBar.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public final void setIconResource(int iconId) {
        ImageLoader.loadResource(this.getContext().getApplicationContext(), iconId, iconView);
    }

    public final void loadIconUrl(String url) {
        // Only the spinner is shown here; unlike setLoading(true), the icon is not hidden while
        // the URL loads.
        loadingBar.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(this.getContext(), android.R.anim.fade_in);

        Glide.with(this.getContext().getApplicationContext())
                .load(url)
                .crossFade()
                .animate(fadeIn)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(iconView) {
                    private final SmileyBarItemView owner = SmileyBarItemView.this;

                    @Override
                    public final void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable, com.bumptech.glide.request.animation.GlideAnimation transition) {
                        // The super call applies the drawable and its animation. The drawable is
                        // then set again and a layout is requested so the view resizes to the new
                        // image, and the spinner is hidden; Glide does not call this method when a
                        // load fails.
                        super.onResourceReady(drawable, transition);
                        owner.iconView.setImageDrawable(drawable);
                        owner.iconView.invalidate();
                        owner.iconView.requestLayout();
                        owner.loadingBar.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    public final void setOnClickListener(View.OnClickListener listener) {
        // The listener goes on the inner container so that taps over the icon reach it; the root
        // view itself gets no listener.
        smileyContainer.setOnClickListener(listener);
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isActive() {
        return this.active;
    }
}
