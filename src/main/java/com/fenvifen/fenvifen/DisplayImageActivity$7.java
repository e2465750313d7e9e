/*
 * Saves the shown image to the pictures directory off the main thread and reports the result with
 * a toast. doInBackground loads the image as a bitmap through Glide, builds a unique file name,
 * writes the file and asks the media scanner to index it. onPostExecute then shows the path only
 * when the saved flag was set.
 */
package com.fenvifen.fenvifen;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvifen.fenvifen.helpers.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

final class DisplayImageActivity$7 extends AsyncTask<Object, Object, Void> {
    private DisplayImageActivity activity;
    private String imageUrl;
    private String fileName;
    /**
     * Written at the end of saveImage and read in onPostExecute, which AsyncTask runs on the main
     * thread after doInBackground returns.
     */
    private boolean saved = false;

    DisplayImageActivity$7(DisplayImageActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    protected final Void doInBackground(Object[] params) {
        return this.saveImage();
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (this.saved) {
            Toast.makeText(this.activity, this.activity.getApplicationContext().getString(R.string.path_image_saved) + " " + this.fileName, Toast.LENGTH_LONG).show();
        }
    }

    private Void saveImage() {
        Bitmap bitmap = null;

        try {
            try {
                // get() blocks until Glide finishes, which is acceptable on this background
                // thread; on interruption or a load error, bitmap stays null.
                bitmap = Glide.with(this.activity).load(this.imageUrl).asBitmap().into(-1, -1).get();
            } catch (InterruptedException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (ExecutionException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            // Example: a URL ending "photo.gif" with currentIndex 2 yields pictures dir + millis +
            // "_2.gif", while an ending such as ".png" yields "_2.jpg". A URL shorter than four
            // characters throws, and the catch below handles it.
            this.fileName = AppConstants.getPicturesDirectory() + System.currentTimeMillis() + "_" + DisplayImageActivity.currentIndex + (this.imageUrl.substring(this.imageUrl.length() - 4).equals(".gif") ? ".gif" : ".jpg");
            File file = new File(this.fileName);
            file.createNewFile();
            if (this.fileName.endsWith(".gif")) {
                try {
                    new FileOutputStream(this.fileName);
                } catch (FileNotFoundException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            } else {
                FileOutputStream stream = new FileOutputStream(file);
                // Writes JPEG at quality 100; a null bitmap throws NullPointerException here,
                // which the outer catch logs, leaving saved false.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
            }

            MediaScannerConnection.scanFile(this.activity.getApplicationContext(), new String[]{this.fileName}, null, new DisplayImageActivity$7$1(this));
            // Reached only when nothing above threw, so saved needs both a completed write and a
            // loaded bitmap.
            this.saved = bitmap != null;
        } catch (FileNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (NullPointerException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (RuntimeException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return null;
    }
}
