/*
 * Shows a post's images full screen in a horizontal pager of zoomable views, with dot indicators
 * and a download or remove action in the toolbar menu. onCreate reads the post JSON and flags from
 * intent extras and picks the media image array, then setupImages builds one view, URL and loader
 * per image and starts every load. The per-position arrays (imageViews, imageUrls, loaders) and
 * the static currentImageIndex are shared by the load callbacks, the pager's switch listener, the
 * reload listener and the menu actions. mediaArray must be set before setupImages runs, and each
 * removal shortens mediaArray and calls setupImages again so the arrays stay aligned with it.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.ysamlan.horizontalpager.HorizontalPager;
import com.github.ysamlan.horizontalpager.HorizontalPager.OnScreenSwitchListener;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoadCallback;
import com.fenvifen.fenvifen.helpers.ImageLoadRequest;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.DeleteImageEvent;
import com.fenvifen.fenvifen.objects.ImageCustomTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouch.OnImageViewTouchSingleTapListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full screen image preview activity
 */
public class PreviewImageActivity extends BaseActivity {

    /**
     * Holds one page per created image view; its screen-switch listener updates currentImageIndex,
     * the spinner, the reload button and the dots.
     */
    private HorizontalPager galleryPager;
    /**
     * Holds the dot indicators; setupImages clears it and adds dots only when there is more than
     * one image.
     */
    private LinearLayout indicatorLayout;

    /**
     * The spinner and the reload button below are shared by all pages, so the first-load callbacks
     * only change them when their own page is the current one.
     */
    ProgressBar loadingBar;
    Button reloadButton;
    /**
     * Mirrors whether FLAG_FULLSCREEN is set on the window; a single tap on any image flips it.
     */
    boolean fullscreen = false;

    /**
     * From the "countImage" extra; with a positive postId, a value of 1 blocks removal before the
     * confirmation dialog opens.
     */
    private int imageCountHint;
    private boolean fromCreateSenggolan;
    /**
     * Set by updateIndicator and used by the download action to choose the URL; updateIndicator
     * only runs with more than one image, so with a single image this stays 0, the only valid
     * position.
     */
    private int selectedIndex;

    boolean fromNewPost;
    /**
     * From the "post_id" extra, 0 when absent; a positive value means removal must leave at least
     * one image.
     */
    int postId;
    /**
     * Stays null when the "json" extra is not valid JSON, which makes onCreate finish.
     */
    private JSONObject postJson = null;
    /**
     * Image objects read from postJson's media object; each removal replaces it with a shorter
     * copy.
     */
    JSONArray mediaArray;

    /**
     * Static, so it is shared across instances; indexed like mediaArray, and an entry stays null
     * when that image's URL is empty.
     */
    static ImageCustomTouch[] imageViews;

    /**
     * Static page position: seeded from the "imageIndex" extra, set by pager switches, moved back
     * by one after a deletion, and used in saved file names.
     */
    static int currentImageIndex;

    /**
     * One slot per image, indexed by image position and reallocated in setupImages to match the
     * image count.
     */
    ImageLoader[] loaders = new ImageLoader[5];
    /**
     * Image count from the last setupImages; sizes the dot array and bounds the updateIndicator
     * loop.
     */
    int imageCount;
    /**
     * onDestroy deletes the file at this base path plus ".gif" if it exists.
     */
    private String gifBaseName = "";
    private String originalFile;
    /**
     * URL per image position, filled by setupImages and read by the download action, the reload
     * listener and the load callbacks.
     */
    String [] imageUrls;

    /**
     * Copies the object elements into a list, removes the one at indexToRemove from that list and
     * rebuilds a new array, leaving the input untouched. Non-object elements are dropped first, so
     * the index counts objects only: for [A, 5, B, C] and index 1, the list is [A, B, C], B is
     * removed and [A, C] is returned. An index outside the list throws IndexOutOfBoundsException
     * from List.remove(int).
     */
    public static JSONArray removeJsonObject(int indexToRemove, JSONArray jsonArray) {
        //new jsonarray
        JSONArray newJsonArray = new JSONArray();

        //the list
        List<JSONObject> jsonObjectList = new ArrayList<JSONObject>(jsonArray.length());

            //convert the JSON elements to
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for elements that are not objects, which the check
                // below filters out.
                JSONObject element = jsonArray.optJSONObject(i);
                if (element != null)//ignore nonobject elements
                    jsonObjectList.add(element);
            }
            //remove the desired element
            jsonObjectList.remove(indexToRemove);
            //add object in json array
            for (JSONObject jsonObject : jsonObjectList) {
                newJsonArray.put(jsonObject);
            }


        return newJsonArray;
    }


    /**
     * Makes exactly one extra item visible: remove when either creation flag is set, download
     * otherwise.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.header_menu_previewimage, menu);
        if (fromCreateSenggolan || fromNewPost) {
            menu.findItem(R.id.action_hapus).setVisible(true);
        } else {
            menu.findItem(R.id.action_download).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            Toast.makeText(this, getString(R.string.download_label, getString(R.string.images).toLowerCase()), Toast.LENGTH_SHORT).show();
            // Captured before the task starts, so the saved image is the one selected at tap time
            // even if the page changes while saving.
            final String imageUrl = imageUrls[selectedIndex];
            @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                private boolean saved = false;
                private String savedPath;

                @Override
                protected Void doInBackground(Void... params) {
                    // Runs on the background thread because the Glide get() calls below block
                    // until the image has been fetched.
                    return saveImage();
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // onPostExecute runs on the main thread, so the toast is shown there once the
                    // save has finished.
                    if (saved) {

                        Toast.makeText(PreviewImageActivity.this, getApplicationContext().getString(R.string.path_image_saved) + " " + savedPath, Toast.LENGTH_LONG).show();
                    }
                }


                private Void saveImage() {
                    Bitmap bitmap = null;
                    byte[] data = null;

                    try {
                        // GIF URLs are fetched as raw bytes so the file keeps its animation; other
                        // images are decoded into a Bitmap and re-encoded as JPEG below.
                        if (imageUrl.endsWith("gif")) {
                            try {
                                data = Glide.with(PreviewImageActivity.this)
                                    .load(imageUrl)
                                    .asGif()
                                    .toBytes()
                                    .into(250, 250)
                                    .get();
                            } catch (InterruptedException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            } catch (ExecutionException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            try {
                                bitmap = Glide.with(PreviewImageActivity.this).load(imageUrl).asBitmap().into(-1, -1).get();
                            } catch (InterruptedException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            } catch (ExecutionException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }

                        // File name is the pictures directory, the current time in milliseconds,
                        // "_", currentImageIndex and an extension that is ".gif" only when the
                        // URL's last four characters are ".gif": time 1000, index 2 and a URL
                        // ending "a.gif" give "<dir>1000_2.gif". A URL shorter than four
                        // characters throws StringIndexOutOfBoundsException, which the
                        // RuntimeException handler catches.
                        savedPath = AppConstants.getPicturesDirectory() + System.currentTimeMillis() + "_" + currentImageIndex +
                                (imageUrl.substring(imageUrl.length() - 4).equals(".gif") ? ".gif" : ".jpg");

                        final File newFile = new File(savedPath);
                        // createNewFile returns false for an existing file; the stream opened
                        // below then overwrites it.
                        newFile.createNewFile();

                        // Branches on the chosen extension: GIF bytes are written as fetched,
                        // other images are compressed as JPEG at quality 100.
                        if (savedPath.endsWith(".gif")) {
                            try {
                                FileOutputStream fos = new FileOutputStream(savedPath);
                                fos.write(data);
                                fos.flush();
                                fos.close();
                            } catch (FileNotFoundException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            FileOutputStream out = new FileOutputStream(newFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                        }

                        // Asks the media scanner to index the new file so gallery apps can list
                        // it; nothing is done when the scan completes.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                        saved = (bitmap != null);


                    } catch (FileNotFoundException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    } catch (IOException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    } catch (NullPointerException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    } catch (RuntimeException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    // Failures above, including a null bitmap or null byte array after a failed
                    // fetch, are caught and printed, leaving saved false so no toast appears.
                    return null;
                }
            };

            asyncTask.execute();

        } else if (item.getItemId() == R.id.action_hapus) {
            // For an existing post (positive id) whose starting count was one image, removal is
            // refused with a snackbar and no dialog is shown.
            if(postId > 0 && imageCountHint == 1){
                Snackbar.make(imageViews[0], getString(R.string.gambar_min), Snackbar.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getString(R.string.notif_remove_image));
                alertDialogBuilder.setIcon(R.drawable.alert);
                alertDialogBuilder.setMessage(getString(R.string.notif_remove_image_all));
                alertDialogBuilder
                        .setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Checked again with the live array length, because earlier
                                // removals shrink mediaArray while imageCountHint keeps its
                                // starting value.
                                if (postId > 0 && (mediaArray.length() == 1)) {
                                    Snackbar.make(imageViews[0], getString(R.string.gambar_min), Snackbar.LENGTH_SHORT).show();
                                } else if (fromNewPost) {
                                    // The new-post flow tells the NewPostActivity instance which
                                    // image id to drop, then removes the same position from the
                                    // local list.
                                    NewPostActivity.getInstance().onActionSelected(imageViews[currentImageIndex].id);
                                    mediaArray = removeJsonObject(currentImageIndex, mediaArray);

                                    // Removing the last image closes the preview instead of
                                    // rebuilding an empty pager.
                                    if (mediaArray.length() == 0) {
                                        PreviewImageActivity.this.finish();
                                    } else {
                                        // Moves back one page, clamped at 0: deleting position 2
                                        // of 3 shows position 1, while deleting position 0 stays
                                        // at 0, which now holds the former second image.
                                        currentImageIndex = currentImageIndex - 1 >= 0 ? currentImageIndex - 1 : 0;

                                        setupImages();
                                    }

                                } else {
                                    // Other callers are told through the default EventBus, with
                                    // the deleted image's id in the event.
                                    DeleteImageEvent imageEvent = new DeleteImageEvent();
                                    imageEvent.indexDelete = imageViews[currentImageIndex].id;
                                    EventBus.getDefault().post(imageEvent);

                                    mediaArray = removeJsonObject(currentImageIndex, mediaArray);
                                    if (mediaArray.length() == 0) {
                                        PreviewImageActivity.this.finish();
                                    } else {
                                        currentImageIndex = currentImageIndex - 1 >= 0 ? currentImageIndex - 1 : 0;
                                        setupImages();
                                    }
                                }

                                // Closes the dialog after any of the three branches.
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                alertDialogBuilder.show();
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_image);
        // Status bar color can only be set from Lollipop on, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black));
        toolbar.setTitle(getResources().getString(R.string.preview_image));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon closes this activity directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewImageActivity.this.finish();
            }
        });
        toolbar.setTitleTextAppearance(this, R.style.SBTextToolbarTitleEC);

        indicatorLayout = (LinearLayout) findViewById(R.id.layCircleImageIndex);
        loadingBar = (ProgressBar) findViewById(R.id.loading_image);
        reloadButton = (Button) findViewById(R.id.btn_reload_img);
        galleryPager = (HorizontalPager) findViewById(R.id.scrollGallery);

        // The two creation flags choose the menu item and the removal path; "post_id" and
        // "countImage" enforce the one-image minimum.
        fromCreateSenggolan = getIntent().getBooleanExtra("isFromCreateSenggolan",  false);
        postId = getIntent().getIntExtra("post_id", 0);
        imageCountHint = getIntent().getIntExtra("countImage", 0);
        fromNewPost = getIntent().getBooleanExtra("isFromNewPost", false);
        try {
            // Invalid JSON in the "json" extra is caught, leaving postJson null so onCreate
            // finishes below.
            postJson = new JSONObject(getIntent().getCharSequenceExtra("json").toString());
        } catch (JSONException e) {
            postJson = null;
        }

        if (postJson != null && postJson.optJSONObject("media") != null) {
            // Uses media.images when present as an array, otherwise falls back to media.image.
            mediaArray =  ((postJson.optJSONObject("media")).optJSONArray("images") == null) ? (postJson.optJSONObject("media")).optJSONArray("image") : (postJson.optJSONObject("media")).optJSONArray("images");
        }


        // With no images to show, the activity finishes without building any views.
        if ((mediaArray == null) || mediaArray.length() == 0) {
            this.finish();
        } else {
            // Starting page comes from the "imageIndex" extra, defaulting to the first image.
            currentImageIndex = getIntent().getIntExtra("imageIndex", 0);
            setupImages();
        }
    }

    /**
     * Rebuilds everything from mediaArray: clears the pager, reallocates imageViews, imageUrls and
     * loaders at the current length, starts a load per image and adds its view, rebuilds the dots,
     * then rewires the pager listener and jumps to currentImageIndex. Called from onCreate and
     * after each removal, so all per-position arrays match mediaArray's length.
     */
    final void setupImages() {
        imageCount = mediaArray.length();

        galleryPager.removeAllViews();
        galleryPager.setVisibility(View.VISIBLE);

        imageViews = new ImageCustomTouch[mediaArray.length()];

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            imageUrls = new String [imageViews.length];
            loaders = new ImageLoader[imageViews.length];
            for (int i = 0; i < mediaArray.length(); i++) {
                loaders[i] = new ImageLoader();
                // Uses "file_link" when non-empty, otherwise the "medium" object's "file_url";
                // optString returns "" for a missing key, so the isEmpty test covers an absent
                // "file_link" too.
                imageUrls[i] = (!mediaArray.optJSONObject(i).optString("file_link").isEmpty()) ? mediaArray.optJSONObject(i).optString("file_link") : mediaArray.optJSONObject(i).optJSONObject("medium").optString("file_url");
                // GIFs are loaded from the large version
                if(imageUrls[i].endsWith(".gif")) {
                    imageUrls[i] = mediaArray.optJSONObject(i).optJSONObject("large").optString("file_url");
                }

                // With an empty URL no view is created or added to the pager and imageViews[i]
                // stays null, so pager positions match mediaArray positions only while every
                // earlier entry had a URL.
                if (!imageUrls[i].isEmpty()) {

                    imageViews[i] = new ImageCustomTouch(this, null);
                    imageViews[i].setBackgroundColor(getResources().getColor(R.color.preview_image));
                    imageViews[i].setLayoutParams(params);
                    imageViews[i].setDrawingCacheEnabled(true);
                    imageViews[i].setScaleType(ImageView.ScaleType.CENTER);
                    // A single tap sets or clears the FLAG_FULLSCREEN bit in the window attributes
                    // and reapplies them, keeping fullscreen in step.
                    imageViews[i].setSingleTapListener(new OnImageViewTouchSingleTapListener() {
                        @Override
                        public void onSingleTapConfirmed() {
                            if (fullscreen) {
                                fullscreen = false;
                                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                                getWindow().setAttributes(attrs);
                            } else {
                                fullscreen = true;
                                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                                getWindow().setAttributes(attrs);
                            }
                        }
                    });


                    // This id identifies the image when it is removed; it is 10 when the object
                    // has no "id".
                    imageViews[i].id = mediaArray.optJSONObject(i).optInt("id", 10);
                    final String fileLink = imageUrls[i];
                    // The loop variable changes each pass, so these final copies let the callbacks
                    // refer to this image's position.
                    final int index = i;
                    final int pageIndex = i;

                    // The loader was created at the top of this loop pass, so the null check
                    // cannot fail here.
                    final ImageLoadRequest request = new ImageLoadRequest(Objects.requireNonNull(loaders[i]),
                        getApplicationContext(),
                        fileLink,
                        R.drawable.black,
                        R.drawable.asb_image_broken,
                        imageViews[i],
                        new ImageLoadCallback() {

                            @Override
                            public void onLoadStart() {
                                AppUtils.noop();
                                // The spinner appears on load start only for URLs beginning with
                                // "https"; other URLs start loading without it.
                                if (imageUrls [index].startsWith("https")) {
                                    loadingBar.setVisibility(View.VISIBLE);
                                }
                                reloadButton.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadSuccess() {
                                AppUtils.noop();
                                // Only the visible page's result hides the shared spinner and
                                // button; for other pages the switch listener reads that page's
                                // loader flags instead.
                                if (currentImageIndex == pageIndex) {
                                    loadingBar.setVisibility(View.GONE);
                                    reloadButton.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onLoadCleared() {
                                AppUtils.noop();

                                // With the "hideloading" extra, a cleared load hides the spinner
                                // whichever page it belongs to.
                                if (getIntent().getBooleanExtra("hideloading", false)) {
                                    loadingBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onLoadFailed() {
                                AppUtils.noop();
                                if (currentImageIndex == pageIndex) {
                                    loadingBar.setVisibility(View.GONE);
                                    reloadButton.setVisibility(View.VISIBLE);
                                }

                                // With the "hideloading" extra, a failure shows the reload button
                                // even when its page is not the current one.
                                if (getIntent().getBooleanExtra("hideloading", false)) {
                                    loadingBar.setVisibility(View.GONE);
                                    reloadButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    );

                    // The load starts before the view is added to the pager.
                    loaders[i].load(request);

                    galleryPager.addView(imageViews[i]);

                    // originalFile ends up holding the value from the last animated entry, since
                    // each one overwrites it.
                    if (mediaArray.optJSONObject(i).optInt("is_animated", 0) == 1) {
                        originalFile = mediaArray.optJSONObject(i).optString("file_ori");

                        // Jika file_ori == "" atau null gunakan file_url large, bua gif-nya :')
                        if (originalFile.isEmpty()) {
                            originalFile = mediaArray.optJSONObject(i).optJSONObject("large").optString("file_url");
                        }

                    }
                }

            }

        // Dots are rebuilt from scratch; with one image the array is allocated but no dots are
        // added and updateIndicator is never called.
        indicatorLayout.removeAllViews();
        final ImageView[] views = new ImageView[imageCount];
        if (imageCount > 1) {
            for (int i = 0; i < imageCount; i++) {
                views[i] = new ImageView(this);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(AppUtils.dpToPixels(5.0F), AppUtils.dpToPixels(5.0F));
                dotParams.setMargins(0, 0, AppUtils.dpToPixels(5.0F), 0);
                views[i].setLayoutParams(dotParams);
                // First dot starts filled, but updateIndicator below replaces all dot backgrounds
                // with the selected and non-selected drawables.
                if (i == 0) {
                    views[i].setBackgroundResource(R.drawable.circle_filled_white);
                } else {
                    views[i].setBackgroundResource(R.drawable.line_circle);
                }
                indicatorLayout.addView(views[i]);
            }
        }

        // Reload starts bound to position 0; the switch listener rebinds it to each page shown.
        reloadButton.setOnClickListener(createClickListener(0));

            galleryPager.setOnScreenSwitchListener(new OnScreenSwitchListener() {
                @Override
                public void onScreenSwitched(int position) {

                    currentImageIndex = position;

                    new StringBuilder("usususus : ").append(currentImageIndex);
                    AppUtils.noop();
                    // Restores the shared spinner and button for the new page from its loader's
                    // flags; a failed load hides the spinner even if loaded is false.
                    if (loaders[position].loaded) {
                        loadingBar.setVisibility(View.GONE);
                    } else {
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                    if (loaders[position].failed) {
                        loadingBar.setVisibility(View.GONE);
                        reloadButton.setVisibility(View.VISIBLE);
                    } else {
                        reloadButton.setVisibility(View.GONE);
                    }
                    reloadButton.setOnClickListener(createClickListener(position));
                    if (imageCount > 1) {
                        updateIndicator(views, currentImageIndex);
                    }
                }
            });

            if (imageCount > 1) {
                updateIndicator(views, currentImageIndex);
            }
            // Jumps to the chosen page without animation, after the listener and dots are in
            // place.
            galleryPager.setCurrentScreen(currentImageIndex, false);
            new StringBuilder("jskdn : ").append(currentImageIndex);
            AppUtils.noop();

    }

    /**
     * Builds the reload action for one position: it re-issues the load of imageUrls[position] into
     * the same view with the same placeholder and error drawables. Its callbacks update the shared
     * spinner and button without checking the current page, since the reload button is bound to
     * the page on screen.
     */
    final View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StringBuilder("fileLink ").append(position);
                new StringBuilder("=> ").append(imageUrls[position]);
                AppUtils.noopAlt();
                final ImageLoadRequest request = new ImageLoadRequest(Objects.requireNonNull(loaders[position]),
                    getApplicationContext(),
                    imageUrls[position],
                    R.drawable.black,
                    R.drawable.asb_image_broken,
                    imageViews[position],
                    new ImageLoadCallback() {

                        @Override
                        public void onLoadStart() {
                            loadingBar.setVisibility(View.VISIBLE);
                            reloadButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadSuccess() {
                            loadingBar.setVisibility(View.GONE);
                            reloadButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadCleared() {
                            AppUtils.noop();
                        }

                        @Override
                        public void onLoadFailed() {
                            loadingBar.setVisibility(View.GONE);
                            reloadButton.setVisibility(View.VISIBLE);
                        }
                    }
                );

                // Reuses the position's loader, so its loaded and failed flags are the ones the
                // switch listener reads later.
                loaders[position].load(request);
            }
        };
    }

    /**
     * Fills the selected dot, empties the others and records the selection for the download
     * action; views has imageCount entries, matching the loop bound.
     */
    private void updateIndicator(ImageView[] views, int selected) {
        for (int i = 0; i < imageCount; i++) {
            if (i == selected) {
                views[i].setBackgroundResource(R.drawable.sb_selected_dot_featured);
            } else {
                views[i].setBackgroundResource(R.drawable.sb_non_selected_dot_featured);
            }
        }

        selectedIndex = selected;
    }

    /**
     * Connectivity changes are ignored on this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean newFlagState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the GIF file at gifBaseName, if one exists, when the activity is destroyed.
        final File gifFile = new File(gifBaseName+".gif");
        if (gifFile.exists()) {
            gifFile.delete();
        }

        // Clears the image loader's cache, using the base context, as the screen goes away.
        ImageLoader.clearCache(getBaseContext());
    }
}
