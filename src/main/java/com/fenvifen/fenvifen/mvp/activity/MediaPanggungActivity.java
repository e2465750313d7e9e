/*
 * Builds a media screen from one signed server response: up to six image previews, a list of file
 * rows and a list of audio rows. onCreate looks up every view and collects the six preview, blur
 * and frame views into lists with matching indexes. It then asks RequestSigner to prepare the
 * request, and the endpoint is called only from that callback, with the network work on an IO
 * thread and the JSON handled on the main thread. Tapping a preview opens DisplayImageActivity,
 * unless the post is flagged as spam; then its preview is blurred and the tap goes to
 * SBActionCardTimeline instead. A MediaPlayer held on the application instance is created after a
 * delay on resume, released on pause and destroy, and stopped and reset on back.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.custom.FileAttachmentView;
import com.fenvifen.fenvifen.mvp.view.custom.RenderScriptBlurEngine;
import com.fenvifen.fenvifen.mvp.view.custom.UserMediaAudioView;
import com.fenvifen.fenvifen.objects.SBActionCardTimeline;
import com.fenvifen.fenvifen.objects.UserProfile;

import eightbitlab.com.blurview.BlurView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the three view-all labels and branches on the clicked view's id
 * in onClick; every other listener here is an anonymous class.
 */
public class MediaPanggungActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Labels that open the full category screens; onCreate registers this activity as their
     * listener, and onClick tells them apart by view id.
     */
    private TextView viewAllImages, viewAllAudio, viewAllFiles;

    /**
     * Empty-state labels, one per category: each is shown when its JSON array has zero entries and
     * hidden once that array has at least one.
     */
    TextView noImagesText, noAudiosText, noFilesText;

    /**
     * fileContainer and audioContainer get one row view per file or audio entry, in array order.
     * mediaContainer1 is the first row of previews and mediaContainer2 the second, which is shown
     * only when there are four or more images.
     */
    LinearLayout fileContainer, audioContainer, mediaContainer1, mediaContainer2;

    /**
     * Six preview slots and six matching badges; gifImageN is made visible only when the entry
     * shown in slot N has is_animated equal to 1.
     */
    ImageView imagePreview1, imagePreview2, imagePreview3, imagePreview4, imagePreview5, imagePreview6,gifImage1, gifImage2, gifImage3, gifImage4, gifImage5, gifImage6;
    /**
     * Filled in slot order, so index 0 is imagePreview1. The spam loop uses the same index i in
     * this list, blurViews and rootFrames, so all three lists must be filled in the same order.
     */
    List<ImageView> imageViews;
    /**
     * Hidden as soon as onNext receives a body, before that body is parsed.
     */
    ProgressBar loadMoreProgressBar;

    /**
     * Made visible both in onNext and in onError, so the content area appears whether or not the
     * request succeeds.
     */
    ScrollView scrollView;

    /**
     * One per preview slot; a blur view is set up and shown only when the post in its slot has
     * action.is_spam set to true.
     */
    private BlurView blurViewImage1, blurViewImage2, blurViewImage3, blurViewImage4, blurViewImage5, blurViewImage6;

    /**
     * One per preview slot; each is passed to setupWith of the blur view at the same index as the
     * root whose content that blur view draws.
     */
    private FrameLayout rootFrame1,rootFrame2,rootFrame3,rootFrame4,rootFrame5,rootFrame6;


    /**
     * Index i holds blurViewImage(i+1), which lines up with imageViews.get(i).
     */
    List<BlurView> blurViews;
    /**
     * Index i holds rootFrame(i+1), which is paired with blurViews.get(i) in the spam loop.
     */
    List<FrameLayout> rootFrames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_panggung_activity);

        viewAllImages = (TextView) findViewById(R.id.tvViewAllImages);
        viewAllAudio = (TextView) findViewById(R.id.tvViewAllAudio);
        viewAllFiles = (TextView) findViewById(R.id.tvViewAllFiles);
        noImagesText = (TextView) findViewById(R.id.tv_no_images);
        noAudiosText = (TextView) findViewById(R.id.tv_no_audios);
        noFilesText = (TextView) findViewById(R.id.tv_no_file);

        fileContainer = (LinearLayout) findViewById(R.id.linear_file_panggung);
        audioContainer = (LinearLayout) findViewById(R.id.linear_audio_panggung);
        mediaContainer1 = (LinearLayout) findViewById(R.id.linear_media_panggung_1);
        mediaContainer2 = (LinearLayout) findViewById(R.id.linear_media_panggung_2);

        imagePreview1 = (ImageView) findViewById(R.id.image_view_panggung_1);
        imagePreview2 = (ImageView) findViewById(R.id.image_view_panggung_2);
        imagePreview3 = (ImageView) findViewById(R.id.image_view_panggung_3);
        imagePreview4 = (ImageView) findViewById(R.id.image_view_panggung_4);
        imagePreview5 = (ImageView) findViewById(R.id.image_view_panggung_5);
        imagePreview6 = (ImageView) findViewById(R.id.image_view_panggung_6);

        imageViews=new ArrayList<>();
        imageViews.add(imagePreview1);
        imageViews.add(imagePreview2);
        imageViews.add(imagePreview3);
        imageViews.add(imagePreview4);
        imageViews.add(imagePreview5);
        imageViews.add(imagePreview6);

        gifImage1 = (ImageView) findViewById(R.id.image_gif_panggung_1);
        gifImage2 = (ImageView) findViewById(R.id.image_gif_panggung_2);
        gifImage3 = (ImageView) findViewById(R.id.image_gif_panggung_3);
        gifImage4 = (ImageView) findViewById(R.id.image_gif_panggung_4);
        gifImage5 = (ImageView) findViewById(R.id.image_gif_panggung_5);
        gifImage6 = (ImageView) findViewById(R.id.image_gif_panggung_6);

        loadMoreProgressBar = (ProgressBar) findViewById(R.id.load_more_progressBar);

        scrollView = (ScrollView) findViewById(R.id.scroll_media_panggung);

        // All three labels share this activity's onClick, which switches on the view id to pick
        // the target screen and category.
        viewAllImages.setOnClickListener(this);
        viewAllFiles.setOnClickListener(this);
        viewAllAudio.setOnClickListener(this);


        blurViewImage1=(BlurView)findViewById(R.id.blurrViewImage1);
        blurViewImage2=(BlurView)findViewById(R.id.blurrViewImage2);
        blurViewImage3=(BlurView)findViewById(R.id.blurrViewImage3);
        blurViewImage4=(BlurView)findViewById(R.id.blurrViewImage4);
        blurViewImage5=(BlurView)findViewById(R.id.blurrViewImage5);
        blurViewImage6=(BlurView)findViewById(R.id.blurrViewImage6);


        blurViews=new ArrayList<>();
        blurViews.add(blurViewImage1);
        blurViews.add(blurViewImage2);
        blurViews.add(blurViewImage3);
        blurViews.add(blurViewImage4);
        blurViews.add(blurViewImage5);
        blurViews.add(blurViewImage6);

        rootFrame1=(FrameLayout)findViewById(R.id.rootFrame1);
        rootFrame2=(FrameLayout)findViewById(R.id.rootFrame2);
        rootFrame3=(FrameLayout)findViewById(R.id.rootFrame3);
        rootFrame4=(FrameLayout)findViewById(R.id.rootFrame4);
        rootFrame5=(FrameLayout)findViewById(R.id.rootFrame5);
        rootFrame6=(FrameLayout)findViewById(R.id.rootFrame6);


        rootFrames=new ArrayList<>();
        rootFrames.add(rootFrame1);
        rootFrames.add(rootFrame2);
        rootFrames.add(rootFrame3);
        rootFrames.add(rootFrame4);
        rootFrames.add(rootFrame5);
        rootFrames.add(rootFrame6);

        // The up arrow calls onBackPressed, so leaving through the toolbar also stops and resets
        // the shared player, just as the hardware back key does.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.media));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // RequestSigner prepares a request id and a signature for the "panggung" request through a
        // callback. The endpoint call sits inside onRequestPrepared because both values are sent
        // with it.
        RequestSigner requestSigner = new RequestSigner("panggung");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String requestId, String signature) {
                EndpointRequest service = RetrofitFactory.createCustomService(EndpointRequest.class);
                // Sends the user key, the signature and the request id, with the last two
                // arguments null. subscribeOn runs the call on an IO thread and observeOn delivers
                // onNext and onError on the main thread, where the views can be changed.
                service.getMediaPanggung(UserProfile.user_key,signature, requestId,null,null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                try {
                                    // The visibility changes come before parsing, so a body that
                                    // fails to parse still leaves the scroll view shown and the
                                    // progress bar hidden.
                                    scrollView.setVisibility(View.VISIBLE);
                                    loadMoreProgressBar.setVisibility(View.GONE);
                                    JSONObject obj = new JSONObject(s);
                                    // optInt gives 0 when status is missing or not numeric, so
                                    // only an explicit 200 fills the sections. Any other status
                                    // leaves every section as the layout has it, without even the
                                    // empty-state labels.
                                    if (obj.optInt("status") == 200) {

                                        JSONArray imagesArray = obj.optJSONArray("images");
                                        if (imagesArray.length() == 0) {
                                            noImagesText.setVisibility(View.VISIBLE);
                                        }else{
                                            noImagesText.setVisibility(View.GONE);
                                            // Inside this else the array has at least one entry,
                                            // so this check always passes and the first row is
                                            // always shown.
                                            if (imagesArray.length() > 0) {
                                                // Show the layout image
                                                mediaContainer1.setVisibility(View.VISIBLE);

                                                // One branch per count. One to three images use only
                                                // the first row; four to six also need
                                                // mediaContainer2. More than six entries take the
                                                // six-image branch, and the spam loop below walks
                                                // only the entries that have a slot.
                                                if (imagesArray.length() == 1) {
                                                    // A single image uses only slot 1. A tap opens the
                                                    // full post, the preview loads the medium
                                                    // rendition's file_url, and the badge appears when
                                                    // is_animated is 1.
                                                    imagePreview1.setVisibility(View.VISIBLE);
                                                    imagePreview1.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(0)));
                                                    loadImage(imagesArray.optJSONObject(0).optJSONObject("medium").optString("file_url"), imagePreview1);
                                                    if (imagesArray.optJSONObject(0).optInt("is_animated")==1)
                                                        gifImage1.setVisibility(View.VISIBLE);
                                                } else if (imagesArray.length() == 2) {
                                                    imagePreview1.setVisibility(View.VISIBLE);
                                                    imagePreview2.setVisibility(View.VISIBLE);
                                                    imagePreview1.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(0)));
                                                    imagePreview2.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(1)));
                                                    loadImage(imagesArray.optJSONObject(0).optJSONObject("medium").optString("file_url"), imagePreview1);
                                                    loadImage(imagesArray.optJSONObject(1).optJSONObject("medium").optString("file_url"), imagePreview2);

                                                    if (imagesArray.optJSONObject(0).optInt("is_animated")==1)
                                                        gifImage1.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(1).optInt("is_animated")==1)
                                                        gifImage2.setVisibility(View.VISIBLE);
                                                } else if (imagesArray.length() == 3) {
                                                    imagePreview1.setVisibility(View.VISIBLE);
                                                    imagePreview2.setVisibility(View.VISIBLE);
                                                    imagePreview3.setVisibility(View.VISIBLE);
                                                    imagePreview1.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(0)));
                                                    imagePreview2.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(1)));
                                                    imagePreview3.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(2)));
                                                    loadImage(imagesArray.optJSONObject(0).optJSONObject("medium").optString("file_url"), imagePreview1);
                                                    loadImage(imagesArray.optJSONObject(1).optJSONObject("medium").optString("file_url"), imagePreview2);
                                                    loadImage(imagesArray.optJSONObject(2).optJSONObject("medium").optString("file_url"), imagePreview3);

                                                    if (imagesArray.optJSONObject(0).optInt("is_animated")==1)
                                                        gifImage1.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(1).optInt("is_animated")==1)
                                                        gifImage2.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(2).optInt("is_animated")==1)
                                                        gifImage3.setVisibility(View.VISIBLE);
                                                } else if (imagesArray.length() == 4) {
                                                    // From four images on, the second row container is
                                                    // shown as well, because slots 4 to 6 are needed.
                                                    mediaContainer2.setVisibility(View.VISIBLE);
                                                    imagePreview1.setVisibility(View.VISIBLE);
                                                    imagePreview2.setVisibility(View.VISIBLE);
                                                    imagePreview3.setVisibility(View.VISIBLE);
                                                    imagePreview4.setVisibility(View.VISIBLE);
                                                    imagePreview1.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(0)));
                                                    imagePreview2.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(1)));
                                                    imagePreview3.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(2)));
                                                    imagePreview4.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(3)));
                                                    loadImage(imagesArray.optJSONObject(0).optJSONObject("medium").optString("file_url"), imagePreview1);
                                                    loadImage(imagesArray.optJSONObject(1).optJSONObject("medium").optString("file_url"), imagePreview2);
                                                    loadImage(imagesArray.optJSONObject(2).optJSONObject("medium").optString("file_url"), imagePreview3);
                                                    loadImage(imagesArray.optJSONObject(3).optJSONObject("medium").optString("file_url"), imagePreview4);


                                                    if (imagesArray.optJSONObject(0).optInt("is_animated")==1)
                                                        gifImage1.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(1).optInt("is_animated")==1)
                                                        gifImage2.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(2).optInt("is_animated")==1)
                                                        gifImage3.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(3).optInt("is_animated")==1)
                                                        gifImage4.setVisibility(View.VISIBLE);
                                                } else if (imagesArray.length() == 5) {
                                                    mediaContainer2.setVisibility(View.VISIBLE);
                                                    imagePreview1.setVisibility(View.VISIBLE);
                                                    imagePreview2.setVisibility(View.VISIBLE);
                                                    imagePreview3.setVisibility(View.VISIBLE);
                                                    imagePreview4.setVisibility(View.VISIBLE);
                                                    imagePreview5.setVisibility(View.VISIBLE);
                                                    imagePreview1.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(0)));
                                                    imagePreview2.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(1)));
                                                    imagePreview3.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(2)));
                                                    imagePreview4.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(3)));
                                                    imagePreview5.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(4)));
                                                    loadImage(imagesArray.optJSONObject(0).optJSONObject("medium").optString("file_url"), imagePreview1);
                                                    loadImage(imagesArray.optJSONObject(1).optJSONObject("medium").optString("file_url"), imagePreview2);
                                                    loadImage(imagesArray.optJSONObject(2).optJSONObject("medium").optString("file_url"), imagePreview3);
                                                    loadImage(imagesArray.optJSONObject(3).optJSONObject("medium").optString("file_url"), imagePreview4);
                                                    loadImage(imagesArray.optJSONObject(4).optJSONObject("medium").optString("file_url"), imagePreview5);


                                                    if (imagesArray.optJSONObject(0).optInt("is_animated")==1)
                                                        gifImage1.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(1).optInt("is_animated")==1)
                                                        gifImage2.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(2).optInt("is_animated")==1)
                                                        gifImage3.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(3).optInt("is_animated")==1)
                                                        gifImage4.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(4).optInt("is_animated")==1)
                                                        gifImage5.setVisibility(View.VISIBLE);
                                                } else if (imagesArray.length() >= 6) {
                                                    // This branch tests >= 6, not == 6. With nine
                                                    // entries, for example, it fills slots 1 to 6 from
                                                    // entries 0 to 5, and entries 6 to 8 get no preview.
                                                    mediaContainer2.setVisibility(View.VISIBLE);
                                                    imagePreview1.setVisibility(View.VISIBLE);
                                                    imagePreview2.setVisibility(View.VISIBLE);
                                                    imagePreview3.setVisibility(View.VISIBLE);
                                                    imagePreview4.setVisibility(View.VISIBLE);
                                                    imagePreview5.setVisibility(View.VISIBLE);
                                                    imagePreview6.setVisibility(View.VISIBLE);
                                                    imagePreview1.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(0)));
                                                    imagePreview2.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(1)));
                                                    imagePreview3.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(2)));
                                                    imagePreview4.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(3)));
                                                    imagePreview5.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(4)));
                                                    imagePreview6.setOnClickListener(createOpenPostListener(imagesArray.optJSONObject(5)));

                                                    loadImage(imagesArray.optJSONObject(0).optJSONObject("medium").optString("file_url"), imagePreview1);
                                                    loadImage(imagesArray.optJSONObject(1).optJSONObject("medium").optString("file_url"), imagePreview2);
                                                    loadImage(imagesArray.optJSONObject(2).optJSONObject("medium").optString("file_url"), imagePreview3);
                                                    loadImage(imagesArray.optJSONObject(3).optJSONObject("medium").optString("file_url"), imagePreview4);
                                                    loadImage(imagesArray.optJSONObject(4).optJSONObject("medium").optString("file_url"), imagePreview5);
                                                    loadImage(imagesArray.optJSONObject(5).optJSONObject("medium").optString("file_url"), imagePreview6);




                                                    if (imagesArray.optJSONObject(0).optInt("is_animated")==1)
                                                        gifImage1.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(1).optInt("is_animated")==1)
                                                        gifImage2.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(2).optInt("is_animated")==1)
                                                        gifImage3.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(3).optInt("is_animated")==1)
                                                        gifImage4.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(4).optInt("is_animated")==1)
                                                        gifImage5.setVisibility(View.VISIBLE);

                                                    if (imagesArray.optJSONObject(5).optInt("is_animated")==1)
                                                        gifImage6.setVisibility(View.VISIBLE);
                                                }

                                                // Because this loop runs after the branches above, a
                                                // spam post's slot ends up with the listener set
                                                // here instead of the open-post one. Both bounds are
                                                // checked: nine images give i = 0 to 5, and two
                                                // images give i = 0 and 1.
                                                for(int i=0;i<imagesArray.length() && i<imageViews.size();i++){

                                                    // The spam flag is read from the entry's
                                                    // post.action, while the preview URL came from the
                                                    // entry's own medium object.
                                                    final JSONObject item=imagesArray.optJSONObject(i).optJSONObject("post");

                                                    // Posts marked as spam are shown blurred
                                                    if (item.optJSONObject("action").optBoolean("is_spam",false)) {
                                                        // Blur is only ever switched on here; this code
                                                        // never hides a blur view, so slots without spam
                                                        // keep the visibility the layout gives them.
                                                        blurViews.get(i).setVisibility(View.VISIBLE);

                                                        // The window decor's background drawable is handed
                                                        // to the blur view as the window background it
                                                        // draws.
                                                        View decorView = getWindow().getDecorView();

                                                        Drawable drawable = decorView.getBackground();

                                                        // Each blur view is set up against the frame at the
                                                        // same index, using the RenderScript engine at
                                                        // radius 25. setHasFixedTransformationMatrix(true)
                                                        // tells BlurView that it does not move relative to
                                                        // that root.
                                                        blurViews.get(i).setupWith(rootFrames.get(i)).

                                                                windowBackground(drawable).blurAlgorithm(new RenderScriptBlurEngine(MediaPanggungActivity.this))

                                                                .blurRadius(25f)
                                                                .setHasFixedTransformationMatrix(true);

                                                            // item is final, so the listener can pass this
                                                            // post's JSON to SBActionCardTimeline, with an empty
                                                            // string as the second argument, when the slot is
                                                            // tapped.
                                                            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    new SBActionCardTimeline(MediaPanggungActivity.this,"",item).sendDataOnClick();
                                                                }
                                                            });

                                                    }
                                                }

                                            }
                                        }

                                        // Files and audios are handled whether or not any images
                                        // arrived. Each file entry becomes one FileAttachmentView,
                                        // bound with the post id and the file_ext, name and
                                        // file_size read from that entry.
                                        final JSONArray fileArray = obj.optJSONArray("files");
                                        if (fileArray.length() == 0) {
                                            noFilesText.setVisibility(View.VISIBLE);
                                        }else {
                                            for (int i = 0; i < fileArray.length(); i++) {
                                                FileAttachmentView item = new FileAttachmentView(MediaPanggungActivity.this);
                                                item.bind(
                                                        fileArray.optJSONObject(i).optJSONObject("post").optInt("id"),
                                                        fileArray.optJSONObject(i).optString("file_ext"),
                                                        fileArray.optJSONObject(i).optString("name"),
                                                        fileArray.optJSONObject(i).optString("file_size"));
                                                // Rows are appended to whatever the container
                                                // already holds; the container is not cleared first.
                                                fileContainer.addView(item);
                                            }
                                            noFilesText.setVisibility(View.GONE);
                                        }
                                        // Each audio entry becomes one UserMediaAudioView, bound
                                        // with its post id, name, duration and file_url, plus its
                                        // index i in the array. optInt gives 0 when duration is
                                        // missing.
                                        JSONArray audioArray = obj.optJSONArray("audios");
                                        if (audioArray.length() == 0) {
                                            noAudiosText.setVisibility(View.VISIBLE);
                                        }else {
                                            noAudiosText.setVisibility(View.GONE);
                                            for (int i = 0; i < audioArray.length(); i++) {
                                                JSONObject audio = audioArray.optJSONObject(i);

                                                UserMediaAudioView item = new UserMediaAudioView(MediaPanggungActivity.this);
                                                item.bind(audio.optJSONObject("post").optInt("id"),
                                                        audio.optString("name"),
                                                        audio.optInt("duration"),
                                                        audio.optString("file_url"),i);
                                                audioContainer.addView(item);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Only the JSONObject constructor above can throw
                                    // JSONException, since the opt methods return defaults
                                    // instead. A malformed body therefore fills no section and is
                                    // only printed.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                                // Shows the scroll view even when the request fails, so the screen
                                // is not left without its content area.
                                scrollView.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String str) {

            }
        });

    }

    /**
     * Returns a listener that opens DisplayImageActivity for one image entry. Every field is read
     * from the entry's post object when the tap happens, not when the listener is made.
     */
    private View.OnClickListener createOpenPostListener(final JSONObject json) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MediaPanggungActivity.this, DisplayImageActivity.class);
                intent.putExtra("json", json.optJSONObject("post").toString());
                // optLong gives 0 when timestamp is missing, in which case AppUtils.timeAgo
                // receives 0.
                intent.putExtra("time", AppUtils.timeAgo(Long.valueOf(json.optJSONObject("post").optLong("timestamp"))));
                // TAG is empty, fromDetail is true, and fromJaga and fromJapri are false for every
                // preview opened from this screen.
                intent.putExtra("TAG", "");
                intent.putExtra("fromDetail", true);
                intent.putExtra("fromJaga", false);
                intent.putExtra("fromJapri", false);
                intent.putExtra("username", json.optJSONObject("post").optJSONObject("author").optString("username"));
               // Besides the full post JSON, the id, text_url and the author's small avatar go out
               // as separate extras, under the keys statusId, status and avatar.
               int  postId=json.optJSONObject("post").optInt("id");
                String messageUrl=json.optJSONObject("post").optString("text_url");
                String avatar=json.optJSONObject("post").optJSONObject("author").optJSONObject("avatar").optString("small");
                intent.putExtra("statusId",postId);
                intent.putExtra("status",messageUrl);
                intent.putExtra("avatar",avatar);

                // optBoolean gives false when is_private is missing, so such a post is sent as not
                // private.
                boolean isPrivate = json.optJSONObject("post").optBoolean("is_private");

                intent.putExtra("is_from_private_post",isPrivate);
                // Started for a result under AppConstants.REQUEST_CODE_DISPLAY_IMAGE, so any reply
                // comes back to onActivityResult with that request code.
                startActivityForResult(intent, AppConstants.REQUEST_CODE_DISPLAY_IMAGE);
            }
        };
    }

    /**
     * Glide ties the load to this activity's lifecycle. It shows the placeholder while loading and
     * the broken-image drawable on failure, cross-fades in the result, and with
     * DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
     */
    final void loadImage(String url, final ImageView imageView){
        Glide.with(MediaPanggungActivity.this).load(url).placeholder(R.drawable.asb_image_placeholder).error(R.drawable.asb_image_broken).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new GlideDrawableImageViewTarget(imageView){
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        // The superclass sets the drawable and starts it if it is animated; the
                        // next line then sets the same resource on the view again.
                        super.onResourceReady(resource, animation);
                        imageView.setImageDrawable(resource);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // This intent targets MediaPanggungDetail and is used by the files and audio cases; the
        // images case builds its own intent for PanggungMediaImagesActivity. The category extra is
        // the enum constant's name, for example "files" for MediaType.files.
        Intent intent = new Intent();
        intent.setClass(this, MediaPanggungDetail.class);
        // An id that matches no case starts nothing, and the prepared intent is dropped.
        switch (v.getId()) {
            case R.id.tvViewAllImages:
                Intent imagesIntent=new Intent();
                imagesIntent.setClass(this,PanggungMediaImagesActivity.class);
                imagesIntent.putExtra("category", MediaType.images.name());
                startActivity(imagesIntent);
                break;
            case R.id.tvViewAllFiles:
                intent.putExtra("category", MediaType.files.name());
                startActivity(intent);
                break;
            case R.id.tvViewAllAudio:
                intent.putExtra("category", MediaType.audios.name());
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Stops and resets the shared player before leaving. The null check skips this when
        // onPause has already cleared the field or the delayed creation from onResume has not run
        // yet.
        if (FenvifenApplication.getInstance().mediaPlayer != null) {
            FenvifenApplication.getInstance().mediaPlayer.stop();
            FenvifenApplication.getInstance().mediaPlayer.reset();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the player if one is still held. onPause has normally cleared it already, but
        // the delayed task scheduled in onResume may have set a new player since then.
        if (FenvifenApplication.getInstance().mediaPlayer != null) {
            FenvifenApplication.getInstance().mediaPlayer.release();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // After the delay passed to AppUtils.postDelayedRun, a new MediaPlayer replaces the shared
        // field. The previous one was released in onPause, so no player is carried over from one
        // resume to the next.
        AppUtils.postDelayedRun(500, new Runnable() {
            public void run() {
                FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
            }
        });
    }

    @Override
    protected void onPause() {
        // Releases the shared player and clears the reference. Until the delayed
        // task in onResume runs, the field is null, which the null checks in onBackPressed and
        // onDestroy allow for.
        super.onPause();
        // The try keeps an exception thrown by release from leaving onPause; the exception is
        // printed, and in that case the assignment to null is skipped.
        try {
            if (FenvifenApplication.getInstance().mediaPlayer != null) {
                FenvifenApplication.getInstance().mediaPlayer.release();
            }
            FenvifenApplication.getInstance().mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onConnectivityChanged(boolean state) {

    }
}
