/*
 * There are two paths. The static methods build a Glide request from a URL or resource id with
 * fixed options and put the result straight into an ImageView. The instance load(ImageLoadRequest)
 * sends its result through CallbackTarget, which updates the loaded and failed flags of its
 * ImageLoader, forwards each event to callback, and on success starts ImageFileTask with the URL.
 * Each load call resets the flags and callback, so one ImageLoader tracks only its latest request.
 * The remaining static methods clear Glide's caches or write a Bitmap to a cache file.
 */
package com.fenvifen.fenvifen.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.fenvifen.fenvifen.FenvifenApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Glide wrapper. The static forms load a URL into an ImageView; the instance form loads one
 * ImageLoadRequest, reports to its callback, keeps the loaded/failed state of that load and, once
 * loaded, the image as a file (imageFile) through ImageFileTask.
 */
public final class ImageLoader {

    /**
     * Read by CallbackTarget at each event, not copied, so replacing it redirects the events of a
     * load already running; null means no reports.
     */
    public ImageLoadCallback callback;

    /** The loaded image saved to a file, for sharing or setting it as avatar; null until then. */
    public File imageFile;

    /**
     * Set true by CallbackTarget on success and reset only by load(ImageLoadRequest).
     */
    public boolean loaded;

    /**
     * Set true on failure; a failure does not clear loaded, nor a success failed.
     */
    public boolean failed;

    /** Loads the request's URL into its view with its placeholder and error images. */
    public void load(final ImageLoadRequest request) {
        // Reset before Glide can report, so no flag carries over from the previous request.
        callback = request.callback;
        loaded = false;
        failed = false;
        // Passing the URL to the target, unlike the static callback load, is what allows the file
        // save after success.
        Glide.with(request.context).load(request.imageUrl)
                .placeholder(request.placeholderResId)
                .error(request.errorResId)
                .into(new CallbackTarget(request.targetView, this, request.context, request.imageUrl));
    }

    /** Forwards the Glide events of one load to the loader's callback; a url is saved as file. */
    private static final class CallbackTarget extends GlideDrawableImageViewTarget {
        /**
         * The flags and callback the target touches are this loader's own fields, shared with
         * whoever holds the loader.
         */
        private final ImageLoader loader;
        private final Context context;
        /**
         * Null disables the file save; the static callback load always passes null.
         */
        private final String url;

        CallbackTarget(ImageView view, ImageLoader loader, Context context, String url) {
            super(view);
            this.loader = loader;
            this.context = context;
            this.url = url;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            // Each super call keeps the view behaviour of GlideDrawableImageViewTarget
            // (placeholder, result, error image) before the callback runs.
            super.onLoadStarted(placeholder);
            if (loader.callback != null) {
                loader.callback.onLoadStart();
            }
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            super.onResourceReady(resource, animation);
            // Set before the callback, so onLoadSuccess can already read loaded as true.
            loader.loaded = true;
            if (loader.callback != null) {
                loader.callback.onLoadSuccess();
            }
            if (url != null) {
                // Started only after success, so imageFile stays null for failed loads and for
                // loads without a URL.
                new ImageFileTask(loader, context).execute(url);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            loader.failed = true;
            if (loader.callback != null) {
                loader.callback.onLoadFailed();
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            // Fires when Glide clears this target, for example when a new request replaces it on
            // the same view.
            super.onLoadCleared(placeholder);
            if (loader.callback != null) {
                loader.callback.onLoadCleared();
            }
        }
    }

    /**
     * Base builder of every URL form; Glide.with(context) ties the load to that context's
     * lifecycle.
     */
    private static DrawableRequestBuilder<String> request(Context context, String url) {
        return Glide.with(context).load(url);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        request(context, url).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder) {
        request(context, url).placeholder(placeholder).into(view);
    }

    /** Loads url with the placeholder; reports start, success and failure to callback. */
    public static void load(Context context, String url, ImageView view, int placeholder, ImageLoadCallback callback) {
        // The loader is local and never returned, so the caller sees only the callback events, not
        // the flags or a file.
        ImageLoader loader = new ImageLoader();
        loader.callback = callback;
        request(context, url).placeholder(placeholder).into(new CallbackTarget(view, loader, context, null));
    }

    /**
     * This and the aliases down to loadGroupImage are other names for loadImage: Glide's default
     * fit and cross-fade, no placeholder.
     */
    public static void load(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void display(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void displayImage(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void loadImageUrl(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void loadGroupImage(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    /**
     * centerCrop fills the whole view and cuts off whatever overflows.
     */
    public static void loadHeader(Context context, String url, ImageView view) {
        request(context, url).centerCrop().into(view);
    }

    public static void loadGalleryImage(Context context, String url, ImageView view) {
        request(context, url).centerCrop().into(view);
    }

    public static void loadThumbnail(Context context, String url, ImageView view) {
        // thumbnail(0.1f) first shows a copy at a tenth of the target size, e.g. 50 px for a 500
        // px view, until the full image arrives.
        request(context, url).thumbnail(0.1f).centerCrop().into(view);
    }

    public static void decodeThumbnail(Context context, String url, ImageView view) {
        loadThumbnail(context, url, view);
    }

    /** Avatars, badges and icons keep their whole image and skip the cross-fade. */
    public static void loadAvatar(Context context, String url, ImageView view) {
        request(context, url).fitCenter().dontAnimate().into(view);
    }

    /**
     * This and the methods below it, through loadSticker, are other names for loadAvatar, except
     * loadIcon with a placeholder.
     */
    public static void displayAvatar(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public static void loadUserAvatar(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public static void loadGroupAvatar(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public static void loadGroupIcon(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public static void loadIcon(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public static void loadIcon(Context context, String url, ImageView view, int placeholder) {
        request(context, url).fitCenter().dontAnimate().placeholder(placeholder).into(view);
    }

    public static void loadImageFit(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public static void loadBadge(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public static void loadVerifiedBadge(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public static void loadVerifiedIcon(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    public static void loadSticker(Context context, String url, ImageView view) {
        loadAvatar(context, url, view);
    }

    /**
     * This and the next two are loadImage with a placeholder.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    public static void displayImageWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    /** Shows the error image when the load fails. */
    public static void loadWithErrorImage(Context context, String url, ImageView view, int error) {
        request(context, url).error(error).into(view);
    }

    public static void loadImageWithError(Context context, String url, ImageView view, int error) {
        loadWithErrorImage(context, url, view, error);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        // A drawable resource id instead of a URL, with Glide's defaults.
        Glide.with(context).load(resId).into(view);
    }

    public static void clearMemoryCache(Context context) {
        // Memory only; the disk cache is kept.
        Glide.get(context).clearMemory();
    }

    /** Clears the memory cache at once and the disk cache on a worker thread. */
    public static void clearCache(Context context) {
        final Glide glide = Glide.get(context);
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
        // split; callers must be on the main thread.
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    /** Writes the bitmap as a JPEG into the cache directory; null when that fails. */
    public static File saveBitmap(Bitmap bitmap) {
        // One name per millisecond, image_<millis>.jpg, in the app's cache directory through the
        // application singleton, so no Context is needed.
        File file = new File(FenvifenApplication.getInstance().getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream on both paths; an IOException from opening or
        // closing yields null.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
