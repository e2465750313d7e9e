/*
 * Shows up to four picked images in fixed slots, and each slot has a thumbnail, a delete button
 * and a plus button. imagePaths is the shared state: an empty string marks a free slot. setImage
 * fills a slot and swaps its plus button for a delete button, and clearImage reverses both steps.
 * countImages and getLastBitmap read the same array, so every slot must hold a non-null string,
 * and the constructor ensures this by starting all four as empty.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.io.IOException;

public final class MediaPickerLayout extends LinearLayout {

    /**
     * Index i lines up with thumbnailViews, deleteButtons and plusButtons at i; the only valid
     * positions are 0 to 3.
     */
    public String[] imagePaths = new String[4];
    public RelativeLayout container1;
    public RelativeLayout container2;
    public RelativeLayout container3;
    public RelativeLayout container4;
    public LinearLayout listLayout;
    public ImageView[] deleteButtons;
    private ImageView itemImage1;
    private ImageView itemImage2;
    private ImageView itemImage3;
    private ImageView itemImage4;
    private ImageView[] thumbnailViews;
    private ImageView deleteButton1;
    private ImageView deleteButton2;
    private ImageView deleteButton3;
    private ImageView deleteButton4;
    private ImageView[] plusButtons;
    private ImageView plusButton1;
    private ImageView plusButton2;
    private ImageView plusButton3;
    private ImageView plusButton4;

    public MediaPickerLayout(Context context) {super(context);
        this.thumbnailViews = new ImageView[4];
        this.deleteButtons = new ImageView[4];
        this.plusButtons = new ImageView[4];
        LayoutInflater.from(context).inflate(R.layout.layout_media_relative, this);

        this.listLayout = (LinearLayout) this.findViewById(R.id.lin_media_relative);

        this.findViewById(R.id.ImgTambahImage);

        this.container1 = (RelativeLayout) this.findViewById(R.id.relContainer1);
        this.container2 = (RelativeLayout) this.findViewById(R.id.relContainer2);
        this.container3 = (RelativeLayout) this.findViewById(R.id.relContainer3);
        this.container4 = (RelativeLayout) this.findViewById(R.id.relContainer4);


        this.itemImage1 = (ImageView) this.findViewById(R.id.imgItem11);
        this.itemImage2 = (ImageView) this.findViewById(R.id.imgItem22);
        this.itemImage3 = (ImageView) this.findViewById(R.id.imgItem33);
        this.itemImage4 = (ImageView) this.findViewById(R.id.imgItem44);

        thumbnailViews[0] = this.itemImage1;
        thumbnailViews[1] = this.itemImage2;
        thumbnailViews[2] = this.itemImage3;
        thumbnailViews[3] = this.itemImage4;

        imagePaths[0] = "";
        imagePaths[1] = "";
        imagePaths[2] = "";
        imagePaths[3] = "";

        this.deleteButton1 = (ImageView) this.findViewById(R.id.imgThumbnailDelete1);
        this.deleteButton2 = (ImageView) this.findViewById(R.id.imgThumbnailDelete2);
        this.deleteButton3 = (ImageView) this.findViewById(R.id.imgThumbnailDelete3);
        this.deleteButton4 = (ImageView) this.findViewById(R.id.imgThumbnailDelete4);

        deleteButtons[0] = deleteButton1;
        deleteButtons[1] = deleteButton2;
        deleteButtons[2] = deleteButton3;
        deleteButtons[3] = deleteButton4;

        this.plusButton1 = (ImageView) this.findViewById(R.id.imgThumbnailPlus1);
        this.plusButton2 = (ImageView) this.findViewById(R.id.imgThumbnailPlus2);
        this.plusButton3 = (ImageView) this.findViewById(R.id.imgThumbnailPlus3);
        this.plusButton4 = (ImageView) this.findViewById(R.id.imgThumbnailPlus4);

        plusButtons[0] = plusButton1;
        plusButtons[1] = plusButton2;
        plusButtons[2] = plusButton3;
        plusButtons[3] = plusButton4;
    }

    public final void setImage(String imagePath, int position) {

        // The path is stored and the buttons are switched before decoding, so a file whose EXIF
        // data cannot be read still counts as filled but keeps the slot's previous thumbnail.
        imagePaths[position] = imagePath;
        deleteButtons[position].setVisibility(View.VISIBLE);
        plusButtons[position].setVisibility(View.GONE);
        ImageView thumbnailView = thumbnailViews[position];
        try {
            ExifInterface oreintation = new ExifInterface(imagePath);
            // When the tag is absent the orientation is treated as normal.
            int orientString = oreintation.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Bitmap bitmap = AppUtils.decodeSampledBitmap(imagePath, 1080);
            Matrix matrix = new Matrix();

            // Each branch rotates by the EXIF angle with filtering, so a 400x300 bitmap tagged
            // ROTATE_90 becomes 300x400. Other orientations, including mirrored ones, take the
            // last branch with no rotation.
            if (orientString == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
            } else if (orientString == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
            } else if (orientString == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
            } else {
                matrix.postRotate(0);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
            }
            thumbnailView.setImageBitmap(bitmap);
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public final void clearImage(int position) {
        // Resetting the path to empty makes countImages and getLastBitmap skip this slot.
        imagePaths[position] = "";
        deleteButtons[position].setVisibility(View.GONE);
        plusButtons[position].setVisibility(View.VISIBLE);
        thumbnailViews[position].setImageBitmap(null);
    }

    public final int countImages() {
        int totalImages = 0;
        // Counts the non-empty paths, so ["a.jpg","","c.jpg",""] gives 2.
        for (String imagePath : imagePaths) {
            if (!imagePath.isEmpty()) {
                totalImages++;
            }
        }
        return totalImages;
    }

    public final Bitmap getLastBitmap() {
        // Scans down from slot 3 to the highest filled slot, so ["a","b","",""] stops at index 1.
        // If every slot is empty the loop ends at -1, and slot 0 is used, so its empty path is
        // passed to the decoder.
        int index = 3;
        while (index >= 0) {
            if (!imagePaths[index].isEmpty()) break;
            index--;
        }
        if (index < 0) index = 0;

        return AppUtils.decodeSampledBitmap(imagePaths[index], 1080);
    }
}
