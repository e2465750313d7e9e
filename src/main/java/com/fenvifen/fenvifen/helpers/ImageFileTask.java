/*
 * Downloads an image through Glide on a background thread, saves it as a file with
 * ImageLoader.saveBitmap, and stores that file on the owning ImageLoader before signalling its
 * callback. The first execute argument must be the image URL string.
 */
package com.fenvifen.fenvifen.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class ImageFileTask extends AsyncTask {

    private ImageLoader target;

    private final Context context;

    public ImageFileTask(ImageLoader imageLoader, Context context) {

        this.target = imageLoader;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadImageToFile((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {

        File file = (File) result;

        // Both report onLoadSuccess, as the image is shown; a saved file is also stored on the
        // target.
        if (file == null) {

            target.callback.onLoadSuccess();
        } else {

            // Stored before the callback fires, so the callback can read the file from the loader.
            target.imageFile = file;
            target.callback.onLoadSuccess();
        }
    }

    private File loadImageToFile(String... params) {

        File imageFile = null;

        try {

            Future future = Glide.with(context)
                    .load(params[0])
                    .asBitmap()
                    .into(-1, -1);

            // get() blocks until Glide finishes, which is why this runs in doInBackground; a
            // failed or interrupted load leaves imageFile null.
            Bitmap bm = (Bitmap) future.get();
            imageFile = ImageLoader.saveBitmap(bm);

        } catch (ExecutionException | InterruptedException ignore) {
        }

        return imageFile;
    }
}
