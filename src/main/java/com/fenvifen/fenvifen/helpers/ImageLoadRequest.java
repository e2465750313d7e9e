/*
 * Bundles what an image load needs: context, URL, target view and callback, with the placeholder
 * and error drawables set by the field initializers.
 */
package com.fenvifen.fenvifen.helpers;

import android.content.Context;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;

public final class ImageLoadRequest {

    Context context;

    String imageUrl;

    int placeholderResId = R.drawable.black;

    int errorResId = R.drawable.asb_image_broken;

    ImageLoadCallback callback;

    ImageView targetView;

    public ImageLoadRequest(ImageLoader imageLoader, Context context, String imageUrl, int placeholder, int error, ImageView view, ImageLoadCallback callback) {

        this.context = context;
        this.imageUrl = imageUrl;
        this.callback = callback;
        this.targetView = view;
    }
}
