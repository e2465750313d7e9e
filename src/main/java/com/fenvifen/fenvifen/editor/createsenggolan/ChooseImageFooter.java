/*
 * Footer with four image slots, indexed 0 to 3. The constructor inflates the layout, sizes both
 * rows of slots, and collects each slot's image, delete button and plus button into parallel
 * arrays. imagePaths is the shared state, and an empty string marks a free slot. showImage and
 * loadImage fill a slot from a local path or a server image, and clearImage empties it. isFull,
 * hasAnyImage and countImages read only imagePaths. The camera, gallery, preview and container
 * views are public so the owning screen can wire them up.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

import java.io.IOException;

public final class ChooseImageFooter extends RelativeLayout {
    private LinearLayout topWrapper;
    private LinearLayout bottomWrapper;
    private Context context;
    public RelativeLayout container1;
    public RelativeLayout container2;
    public RelativeLayout container3;
    public RelativeLayout container4;
    private ImageView itemImage1;
    private ImageView itemImage2;
    private ImageView itemImage3;
    private ImageView itemImage4;
    /**
     * These arrays let every slot method find a slot's views by the same slot number. A slot
     * outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    private ImageView[] itemImages = new ImageView[4];
    public ImageView[] thumbnailDeleteButtons = new ImageView[4];
    private ImageView[] thumbnailPlusButtons = new ImageView[4];

    /**
     * Holds a path or URL per slot, and "" means the slot is empty. No entry may be null, because
     * the counting methods call isEmpty on each one.
     */
    public String[] imagePaths = new String[4];

    /**
     * Static, so every footer instance shares this one array.
     */
    private static Uri[] cachedUris;


    public RelativeLayout cameraOption;
    public RelativeLayout galleryOption;

    public ImageView previewImage1;
    public ImageView previewImage2;
    public ImageView previewImage3;
    public ImageView previewImage4;

    private ImageView thumbnailDelete1;
    private ImageView thumbnailDelete2;
    private ImageView thumbnailDelete3;
    private ImageView thumbnailDelete4;

    private ImageView thumbnailPlus1;
    private ImageView thumbnailPlus2;
    private ImageView thumbnailPlus3;
    private ImageView thumbnailPlus4;

    public ChooseImageFooter(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_footer_choose_image, this);
        bottomWrapper = (LinearLayout) findViewById(R.id.wadahbawah);
        topWrapper = (LinearLayout) findViewById(R.id.wadahAtas);
        // The usable width is read from the hosting Activity's window, so building this view with
        // any other context fails the Activity cast.
        DisplayMetrics displayMetric = new DisplayMetrics();
        ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetric);
        // Density comes from the system resources, and 16dp is converted to pixels as densityDpi /
        // 160 * 16.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Screen width minus 16dp of padding
        int screenSize = displayMetric.widthPixels - Math.round(dm.densityDpi / 160.0F * 16.0F);
        // Each row gets a quarter of the reduced width. Example: a 1080 px screen at 480 dpi loses
        // 480 / 160 * 16 = 48 px, leaving 1032 / 4 = 258 px per row.
        this.topWrapper.getLayoutParams().height = screenSize / 4;
        // Changing LayoutParams in place does not start a new layout pass by itself, so
        // requestLayout is needed to apply the height.
        topWrapper.requestLayout();
        this.bottomWrapper.getLayoutParams().height = screenSize / 4;
        bottomWrapper.requestLayout();
        cameraOption = (RelativeLayout) findViewById(R.id.txtChooseCamera);
        galleryOption = (RelativeLayout) findViewById(R.id.txtChooseGallery);
        previewImage1 = (ImageView) findViewById(R.id.imgPreviewsatu);
        previewImage2 = (ImageView) findViewById(R.id.imgPreviewDua);
        previewImage3 = (ImageView) findViewById(R.id.imgPreviewTiga);
        previewImage4 = (ImageView) findViewById(R.id.imgPreviewEmpat);
        container1 = (RelativeLayout) findViewById(R.id.relContainer1);
        container2 = (RelativeLayout) findViewById(R.id.relContainer2);
        container3 = (RelativeLayout) findViewById(R.id.relContainer3);
        container4 = (RelativeLayout) findViewById(R.id.relContainer4);
        itemImage1 = (ImageView) findViewById(R.id.imgItem1);
        itemImage2 = (ImageView) findViewById(R.id.imgItem2);
        itemImage3 = (ImageView) findViewById(R.id.imgItem3);
        itemImage4 = (ImageView) findViewById(R.id.imgItem4);
        itemImages[0] = itemImage1;
        itemImages[1] = itemImage2;
        itemImages[2] = itemImage3;
        itemImages[3] = itemImage4;
        // Slots start as "" rather than null, so the counting methods can call isEmpty without a
        // null check.
        imagePaths[0] = "";
        imagePaths[1] = "";
        imagePaths[2] = "";
        imagePaths[3] = "";

        thumbnailDelete1 = (ImageView) findViewById(R.id.imgThumbnailDelete1);
        thumbnailDelete2 = (ImageView) findViewById(R.id.imgThumbnailDelete2);
        thumbnailDelete3 = (ImageView) findViewById(R.id.imgThumbnailDelete3);
        thumbnailDelete4 = (ImageView) findViewById(R.id.imgThumbnailDelete4);
        thumbnailDeleteButtons[0] = thumbnailDelete1;
        thumbnailDeleteButtons[1] = thumbnailDelete2;
        thumbnailDeleteButtons[2] = thumbnailDelete3;
        thumbnailDeleteButtons[3] = thumbnailDelete4;

        thumbnailPlus1 = (ImageView) findViewById(R.id.imgThumbnailPlus1);
        thumbnailPlus2 = (ImageView) findViewById(R.id.imgThumbnailPlus2);
        thumbnailPlus3 = (ImageView) findViewById(R.id.imgThumbnailPlus3);
        thumbnailPlus4 = (ImageView) findViewById(R.id.imgThumbnailPlus4);
        thumbnailPlusButtons[0] = thumbnailPlus1;
        thumbnailPlusButtons[1] = thumbnailPlus2;
        thumbnailPlusButtons[2] = thumbnailPlus3;
        thumbnailPlusButtons[3] = thumbnailPlus4;
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    public static Uri[] getCachedUris() {
        return cachedUris;
    }

    /**
     * Fills a slot from a local file. It records the path and swaps the plus button for the delete
     * button. It then decodes the file, rotates it upright using its EXIF orientation, and shows
     * it.
     */
    public final void showImage(String uri, int slot) {
        // The path and buttons change before decoding. If reading the file throws IOException, the
        // slot still counts as filled but shows no bitmap.
        this.imagePaths[slot] = uri;
        this.thumbnailDeleteButtons[slot].setVisibility(View.VISIBLE);
        this.thumbnailPlusButtons[slot].setVisibility(View.GONE);
        ImageView imageItems = this.itemImages[slot];
        ExifInterface exif = null;

        try {
            // ExifInterface reads this string as a file path, so uri must name a local file.
            exif = new ExifInterface(uri);
            // A missing tag reads as ORIENTATION_NORMAL. That value, and any other untreated value
            // such as the mirrored orientations, takes the zero-degree branch.
            int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            Bitmap myBitmap = AppUtils.decodeSampledBitmap(uri, 1080);
            // Rotating by 90 or 270 swaps the dimensions, so a W x H decode comes out H x W. A 180
            // rotation keeps W x H.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
            } else {
                matrix.postRotate(0);
                myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
            }
            imageItems.setImageBitmap(myBitmap);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Undoes showImage or loadImage for one slot: the path goes back to "", the plus button
     * returns and the bitmap is cleared.
     */
    public final void clearImage(int slot) {
        this.imagePaths[slot] = "";
        this.thumbnailDeleteButtons[slot].setVisibility(View.GONE);
        this.thumbnailPlusButtons[slot].setVisibility(View.VISIBLE);
        ImageView imageItems = this.itemImages[slot];
        imageItems.setImageBitmap(null);
    }

    /**
     * True only when all four paths are non-empty. It returns false at the first empty one.
     */
    public final boolean isFull() {
        String[] paths = this.imagePaths;
        int length = paths.length;

        for (int index = 0; index < length; ++index) {
            String imagePath = paths[index];
            if (imagePath.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * True as soon as one slot holds a path, and it stops at that slot.
     */
    public final boolean hasAnyImage() {
        String[] paths = this.imagePaths;
        boolean any = false;
        int length = paths.length;

        for (int index = 0; index < length; ++index) {
            String imagePath = paths[index];
            if (!imagePath.isEmpty()) {
                any = true;
                break;
            }
        }

        return any;
    }

    /**
     * Counts non-empty paths. For {"a", "", "b", ""} it gives 2, while isFull is false and
     * hasAnyImage is true.
     */
    public final int countImages() {
        String[] paths = this.imagePaths;
        int count = 0;
        int length = paths.length;

        for (int index = 0; index < length; ++index) {
            String imagePath = paths[index];
            if (!imagePath.isEmpty()) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Fills a slot from a server image. When the medium URL ends in ".gif", the large URL is
     * stored as the path. Otherwise the medium URL is stored. The thumbnail always loads the
     * medium URL.
     */
    public final void loadImage(PojoSenggolanDetail.Image image, int slot) {
        this.imagePaths[slot] = image.medium.fileUrl.endsWith(".gif") ? image.large.fileUrl : image.medium.fileUrl;
        this.thumbnailDeleteButtons[slot].setVisibility(View.VISIBLE);
        this.thumbnailPlusButtons[slot].setVisibility(View.GONE);
        Context context = this.context;
        String imageUrl = image.medium.fileUrl;
        ImageView imageView = this.itemImages[slot];

        try {
            // Glide shows white while loading and the broken-image drawable on failure.
            // DiskCacheStrategy.RESULT caches the transformed result.
            Glide.with(context).load(imageUrl).crossFade().placeholder(R.color.white).error(R.drawable.asb_image_broken_new).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
        } catch (IllegalArgumentException e) {
            // If Glide rejects the request, any pending load on the view is cleared. The stored
            // path and the buttons stay as set.
            ThrowableExtension.printStackTrace(e);
            Glide.clear(imageView);
        }

    }
}
