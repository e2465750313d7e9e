// Stand-in for the simplecropimage library's CropImage screen (not served): crops the image it is
// given, or one it picks or takes, to the caller's aspect ratio and writes it where the caller says.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extras in: "image-path" (else "image-type" ending in "_cam" takes a photo and any other picks
 * one from the gallery), "aspectX"/"aspectY" (0 or missing keeps the whole image), "save-path"
 * (the crop) and "rotated-path" (the upright full image). The crop is the largest centred area
 * of the aspect ratio. Extras out: "save-path", "rotated-path", "image-width"/"image-height"
 * (crop size), "image-ori-width"/"image-ori-height" (full size) and "outputX"/"outputY" (crop
 * offset). A cancelled pick or an unreadable image ends with RESULT_CANCELED.
 */
public class CropImage extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String path = getIntent().getStringExtra("image-path");
        String type = getIntent().getStringExtra("image-type");
        if (path != null) {
            crop(path);
        } else if (type != null && type.endsWith("_cam")) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File picked = new File(getCacheDir(), "crop-source.jpg");
        try {
            if (resultCode != RESULT_OK || data == null) {
                cancel();
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                write((Bitmap) data.getExtras().get("data"), picked.getPath());
                crop(picked.getPath());
            } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                copy(data.getData(), picked);
                crop(picked.getPath());
            } else {
                cancel();
            }
        } catch (IOException e) {
            cancel();
        }
    }

    private void crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            cancel();
            return;
        }
        try {
            Bitmap upright = rotateUpright(source, path);
            int width = upright.getWidth();
            int height = upright.getHeight();
            int aspectX = getIntent().getIntExtra("aspectX", 0);
            int aspectY = getIntent().getIntExtra("aspectY", 0);
            int cropWidth = width;
            int cropHeight = height;
            // No crop screen is shown and the largest centred area is taken at once, where
            // simplecropimage lets the user move and resize the crop box before saving.
            if (aspectX > 0 && aspectY > 0) {
                if ((long) width * aspectY > (long) height * aspectX) {
                    cropWidth = Math.max(1, (int) ((long) height * aspectX / aspectY));
                } else {
                    cropHeight = Math.max(1, (int) ((long) width * aspectY / aspectX));
                }
            }
            int x = (width - cropWidth) / 2;
            int y = (height - cropHeight) / 2;
            String savePath = getIntent().getStringExtra("save-path");
            String rotatedPath = getIntent().getStringExtra("rotated-path");
            if (rotatedPath != null) {
                write(upright, rotatedPath);
            }
            if (savePath != null) {
                write(Bitmap.createBitmap(upright, x, y, cropWidth, cropHeight), savePath);
            }
            Intent result = new Intent()
                    .putExtra("save-path", savePath)
                    .putExtra("rotated-path", rotatedPath)
                    .putExtra("image-width", cropWidth)
                    .putExtra("image-height", cropHeight)
                    .putExtra("image-ori-width", width)
                    .putExtra("image-ori-height", height)
                    .putExtra("outputX", x)
                    .putExtra("outputY", y);
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException e) {
            cancel();
        }
    }

    /** Turns the image as its EXIF orientation says, so the crop is taken from what the user sees. */
    private static Bitmap rotateUpright(Bitmap source, String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private static void write(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private void copy(Uri uri, File target) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
