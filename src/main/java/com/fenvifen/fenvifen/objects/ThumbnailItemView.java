/*
 * Shows one image inside a thumbnail cell with a delete icon, taken either from a local file or
 * from a URL, and keeps a copy of that image on disk. setImagePath decodes a local file, turns it
 * upright by its EXIF orientation and writes the result as a JPEG under the draft temp folder.
 * setImageFromHttp loads through Glide, writes the received bitmap into a given folder and then
 * tells the download listener. Both ways can fill mBitmap and tempPath, which getImagePath falls
 * back to, and delete hides the cell, removes the copy and notifies others.
 */
package com.fenvifen.fenvifen.objects;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ThumbnailItemView extends RelativeLayout {
    /**
     * Local source file; empty after an empty path or URL is given or after delete, in which case
     * getImagePath returns tempPath instead.
     */
    private String imagePath = "";
    /**
     * Path of the copy written by setImagePath or by the download callback; delete removes this
     * file and resets the field to empty.
     */
    String tempPath = "";
    private ImageView imgItem;
    public ImageView imgDelete;
    private ContentResolver mContentResolver;
    ActionCompletedListener onDeleteComplete;
    /**
     * Last bitmap shown: the upright decode of a local file, or the bitmap Glide delivered.
     */
    Bitmap mBitmap;
    private String draftName;
    private boolean tmp = false;
    /**
     * Notified only after a downloaded bitmap has been written to disk.
     */
    OnImageDownloadListener onImageDownloadListener;

    /**
     * Every constructor inflates the layout, so imgItem and imgDelete exist before any setter
     * runs.
     */
    public ThumbnailItemView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public ThumbnailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public ThumbnailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getDraftName() {
        return draftName;
    }

    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    /**
     * A null or empty path hides the view and clears imagePath; any other path is stored and the
     * view is shown, even when the file is missing or decoding fails, and in those cases the image
     * view keeps what it showed before.
     */
    public void setImagePath(String path, boolean defaultTmp) {
        tmp = defaultTmp;
        if (path == null || path.isEmpty()) {
            imagePath = "";
            setVisibility(View.GONE);
        } else {
            imagePath = path;
            if ((new File(imagePath)).exists()) {
                try {
                    // GIFs are decoded as a still bitmap with no rotation and get no temp copy, so
                    // tempPath keeps its earlier value.
                    if (imagePath.toLowerCase().endsWith(".gif")) {
                        Bitmap ourImage = AppUtils.decodeSampledBitmap(imagePath, 1080);
                        imgItem.setImageBitmap(ourImage);
                        mBitmap = ourImage;
                    } else {
                        ExifInterface ei = new ExifInterface(imagePath);
                        // A file with no orientation tag counts as normal.
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Bitmap ourImage = AppUtils.decodeSampledBitmap(imagePath, 1080);
                        Matrix matrix = new Matrix();
                        Bitmap bmRotated = null;
                        // Rotating by 90 or 270 degrees swaps the sides, so an 800 by 600 decode
                        // becomes 600 by 800; the last createBitmap argument turns on filtering of
                        // the resampled pixels.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                bmRotated = Bitmap.createBitmap(ourImage, 0, 0, ourImage.getWidth(), ourImage.getHeight(), matrix, true);

                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                bmRotated = Bitmap.createBitmap(ourImage, 0, 0, ourImage.getWidth(), ourImage.getHeight(), matrix, true);

                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                bmRotated = Bitmap.createBitmap(ourImage, 0, 0, ourImage.getWidth(), ourImage.getHeight(), matrix, true);

                                break;
                            case ExifInterface.ORIENTATION_NORMAL:
                            default:
                                // A zero rotation still goes through createBitmap, so bmRotated is
                                // set on every branch.
                                matrix.postRotate(0);
                                bmRotated = Bitmap.createBitmap(ourImage, 0, 0, ourImage.getWidth(), ourImage.getHeight(), matrix, true);

                        }
                        imgItem.setImageBitmap(bmRotated);
                        mBitmap = bmRotated;

                        if (!imagePath.toLowerCase().endsWith(".gif")) {
                            String tmppath = AppConstants.getTmpDirectory() + "draft/";
                            File file = new File(tmppath);
                            // mkdirs can fail, so the folder is checked again and no copy is
                            // written when it is still missing.
                            if (!file.exists()) {
                                file.mkdirs();
                                file = new File(tmppath);
                            }
                            if (file.exists()) {
                                Random random = new Random();
                                // The name joins the millisecond time and a random number below
                                // 99999 as digits, so time 1000 and random 42 give 100042.sbs; the
                                // random part keeps names apart for images set in the same
                                // millisecond.
                                tempPath = tmppath + System.currentTimeMillis() + random.nextInt(99999) + ".sbs";
                                if (bmRotated != null) {
                                    // The copy is written as JPEG despite the .sbs extension,
                                    // using the resolver taken in inflateLayout.
                                    AppUtils.saveBitmapAsJpeg(bmRotated, tempPath, mContentResolver);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any EXIF, decode or write failure is only logged; the view still becomes
                    // visible below.
                    e.printStackTrace();
                }
            }

            setVisibility(View.VISIBLE);
        }
    }

    public void setOnImageDownloadListener(OnImageDownloadListener onImageDownloadListener) {
        this.onImageDownloadListener = onImageDownloadListener;
    }

    /**
     * The load is asynchronous, so the view is shown at once with the placeholder while mBitmap
     * and tempPath change only when the callback runs; imagePath is left as it was for a non-empty
     * URL.
     */
    public void setImageFromHttp(String url, boolean defaultTmp, File storageDir) {
        tmp = defaultTmp;
        if (url == null || url.isEmpty()) {
            imagePath = "";
            setVisibility(View.GONE);
        } else {
            displayImageFromHttp(getContext(), url, imgItem, R.drawable.bg_img_uil, R.drawable.bg_img_uil, storageDir);
            setVisibility(View.VISIBLE);
        }
    }

    private void displayImageFromHttp(final Context context, String imageUrl, ImageView imageView,
                                      int loadingResId, int emptyUriResId, final File storageDir) {
        // The folder is made before loading so createTempFile in the callback has somewhere to
        // write.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        // Without a context nothing is loaded and any pending Glide request on the view is
        // cleared.
        if (context == null) {
            Glide.clear(imageView);
        } else {
            try {
                // Requests a Bitmap so it can be saved, fades it in, shows the same drawable while
                // loading and on error, and keeps the transformed result in Glide's disk cache.
                Glide.with(context)
                        .load(imageUrl)
                        .asBitmap()
                        .animate(fadeIn)
                        .placeholder(loadingResId)
                        .error(emptyUriResId)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The superclass puts the bitmap into the view before the copy is
                                // written.
                                super.onResourceReady(bitmap, glideAnimation);
                                mBitmap = bitmap;
                                try {
                                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                    String imageFileName = ".JPEG_" + timeStamp + "_";
                                    // createTempFile adds a unique part between the dot-led
                                    // timestamp prefix and .jpg, so two loads in the same second
                                    // do not clash.
                                    File image = File.createTempFile(imageFileName, ".jpg", storageDir);
                                    FileOutputStream fileOutputStream = new FileOutputStream(image);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);

                                    fileOutputStream.close();
                                    // tempPath and the listener are updated only after a full
                                    // write; on an I/O failure neither happens and the earlier
                                    // tempPath stays.
                                    tempPath = image.getAbsolutePath();

                                    if (onImageDownloadListener != null) {
                                        onImageDownloadListener.onImageReady(tempPath, bitmap);
                                    }
                                } catch (FileNotFoundException e) {
                                    // ignored
                                } catch (IOException e) {
                                    // ignored
                                }
                            }
                        });
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Prefers the original file while it still exists; if it was never set or has been removed,
     * the copy in tempPath is returned, which may itself be empty.
     */
    public String getImagePath() {
        if (imagePath.isEmpty())
            return tempPath;
        if ((new File(imagePath)).exists())
            return imagePath;
        return tempPath;
    }

    public void setImagePath(String path) {
        // The single-argument form always passes true for defaultTmp.
        setImagePath(path, true);
    }

    private void inflateLayout(Context context) {
        // The resolver is kept for saveBitmapAsJpeg in setImagePath.
        mContentResolver = context.getContentResolver();
        LayoutInflater.from(context).inflate(R.layout.view_thumbnail_item, this);
        // In the layout editor the child views are not looked up, so imgItem stays null there.
        if (!isInEditMode()) {
            imgItem = (ImageView) findViewById(R.id.imgItem);
            imgDelete = (ImageView) findViewById(R.id.imgThumbnailDelete);
        }
    }

    public void setOnDeleteComplete(ActionCompletedListener onDeleteComplete) {
        this.onDeleteComplete = onDeleteComplete;
    }

    /**
     * Steps run in this order: hide and clear the view, notify the delete listener with 1 and
     * true, remove the temp copy, then ask the post editor to rebuild its attachments; a
     * NullPointerException from that last call is only logged.
     */
    public void delete() {
        this.setVisibility(GONE);
        imgItem.setImageDrawable(null);
        imagePath = "";
        imagePath = "";
        if (onDeleteComplete != null) {
            onDeleteComplete.onActionCompleted(1, true);
        }

        /*delete temp file*/
        if (!tempPath.isEmpty()) {
            File file = new File(tempPath);
            if (file.exists()) {
                file.delete();
            }
            tempPath = "";
        }
        try {
            NewPostActivity.getInstance().refreshAttachments();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the saved file path and the bitmap once a download is on disk.
     */
    public interface OnImageDownloadListener {
        public void onImageReady(String imagePath, Bitmap bitmap);
    }
}
