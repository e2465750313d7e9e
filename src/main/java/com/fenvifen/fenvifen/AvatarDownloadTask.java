package com.fenvifen.fenvifen;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.fenvifen.fenvifen.helpers.ImageLoader;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Saves the avatar shown by DisplayImageActivity (params[0]) to a file and hands it to the loader
 * of the first page, so the viewer's options can save it or set it as avatar or header. A failed
 * download leaves imageFile null.
 */
final class AvatarDownloadTask extends AsyncTask<String, Void, File> {
    private final DisplayImageActivity activity;
    private final Context context;

    AvatarDownloadTask(DisplayImageActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected File doInBackground(String... urls) {
        try {
            return ImageLoader.saveBitmap(Glide.with(context).load(urls[0]).asBitmap().into(-1, -1).get());
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (activity.imageLoaders[0] == null) {
            activity.imageLoaders[0] = new ImageLoader();
        }
        activity.imageLoaders[0].imageFile = file;
    }
}
