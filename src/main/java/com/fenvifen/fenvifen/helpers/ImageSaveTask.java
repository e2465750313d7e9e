/*
 * Downloads an image URL over HTTP on a background thread and writes the raw bytes into the shared
 * pictures directory, with a progress dialog shown meanwhile. onPreExecute opens the dialog,
 * doInBackground sets savedFilePath or clears it on failure, and onPostExecute dismisses the
 * dialog and shows a toast with the result on the UI thread. Each save needs a new instance, since
 * an AsyncTask runs only once.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageSaveTask extends AsyncTask {

    private ProgressDialog progressDialog;

    private String imageUrl;

    private Activity activity;

    private String savedFilePath;

    public ImageSaveTask(String imageUrl, Activity activity) {

        this.imageUrl = imageUrl;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // The dialog is cancelable by the user; cancelling only closes it and does not stop the
        // download.
        progressDialog = ProgressDialog.show(activity, "", "Saving...", false, true);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadImage();
    }

    @Override
    protected void onPostExecute(Object result) {

        super.onPostExecute(result);

        progressDialog.dismiss();
        // savedFilePath is set on the worker thread. It is null if the download failed.
        if (savedFilePath == null) {
            Toast.makeText(activity, "Image could not be saved", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(activity, "Image saved into " + savedFilePath, Toast.LENGTH_LONG).show();
    }

    // Writes the downloaded image to the pictures directory; always returns null
    private Bitmap downloadImage() {

        try {

            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();

            InputStream inputStream = null;
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
            }

            // Takes the URL's last four characters as the extension: ".../a.gif" keeps ".gif",
            // while ".../a.png" or a URL ending in a query is saved as ".jpg". A URL under four
            // characters throws here and is caught below.
            String origExt = imageUrl.substring(imageUrl.length() - 4);
            String ext = ".jpg";
            if (origExt.equals(".gif")) {
                ext = ".gif";
            }

            // Named by System.currentTimeMillis() plus the extension. Because savedFilePath is set
            // before the copy, a later failure must reset it, which the catch does.
            this.savedFilePath = AppConstants.getPicturesDirectory() + System.currentTimeMillis() + ext;
            FileOutputStream fileOutput = new FileOutputStream(savedFilePath);

            byte[] buffer = new byte[1024];
            int bufferLength;

            // Copies in 1024-byte chunks until read returns 0 or -1. Any exception, including one
            // from a non-200 response, ends the copy and clears savedFilePath.
            while ((bufferLength = inputStream.read(buffer)) > 0) {

                fileOutput.write(buffer, 0, bufferLength);
            }

            fileOutput.close();
        } catch (Exception e) {
            this.savedFilePath = null;
        }

        return null;
    }
}
