/*
 * Shows a post's images full screen in a swipeable pager, or a single avatar, or a flattened list
 * of a user's media, with the author header, a caption and an action footer. onCreate reads the
 * intent extras and the post JSON and builds one zoomable page and one loader per image. It then
 * runs a long series of checks, and later steps override the icons and clickable states that
 * earlier ones set. Voting, resharing, bookmarking, deleting and profile cropping go through
 * RequestSigner callbacks or started activities, and handlers such as onVoteUpResult parse the
 * responses. The page array, page index, caption, post id and author name are static and shared by
 * every instance; onPause copies them, onResume restores them, and static package-level methods
 * forward to the private members.
 */
package com.fenvifen.fenvifen;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.ysamlan.horizontalpager.HorizontalPager;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.ProcessGuardActivity;
import com.fenvifen.fenvifen.customviews.DialogListAdapter;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.CircleTransform;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoadRequest;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.ImageSaveTask;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.helpers.PostParser;
import com.fenvifen.fenvifen.objects.ImageCustomTouch;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import eu.janmuller.android.simplecropimage.CropImage;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayImageActivity extends ProcessGuardActivity implements View.OnClickListener {
    private RelativeLayout statusViewLayout;
    private LinearLayout footerLayout, moreLayout;
    private ImageView lockIcon, verifiedIcon;
    ImageView voteUpIcon, voteDownIcon;
    private ImageView avatarView;
    /**
     * Read from the "isJaga" extra. When set, onCreate hides the action footer and onKeyDown no
     * longer opens the options menu.
     */
    private boolean isJagaMode;
    /**
     * URL of an animated image, rewritten for each animated page, so after onCreate it holds the
     * last animated page's URL.
     */
    private String animatedUrl;
    /**
     * One URL per page, indexed like imageViews; downloadImage reads the entry at currentIndex.
     */
    String[] imageUrls;
    ProgressDialog progressDialog;
    /**
     * The post's image list, taken from media.images, else media.image, else the quoted post's
     * media.
     */
    private JSONArray mediaArray;
    /**
     * Set only in user-media mode: the "images" arrays of every entry in the intent's JSON, joined
     * in order into one list of pages.
     */
    JSONArray userMediaImages;
    /**
     * From the "is_group" extra; a value of 1 makes openPostDetail pass the group and room names
     * on.
     */
    private int groupType;
    private String groupName, roomName;

    /**
     * Flags set from intent extras; each one disables resharing and post-detail navigation in
     * onCreate and trims the options menu in showOptionsMenu.
     */
    private boolean isTanggapan, fromTanggapanLevel2;

    ProgressBar loadingBar;
    Button reloadButton;
    /**
     * Crop output paths that updateProfile prefers over the stored UserProfile paths once a crop
     * has succeeded.
     */
    private String newAvatarPath, newHeaderPath;

    /**
     * Sizes copied from the cover crop result extras in onActivityResult.
     */
    int headerOriWidth, headerOriHeight, headerOutputX, headerOutputY, headerWidth, headerHeight;
    int cropWidth, cropHeight, cropOutputX, cropOutputY;

    private TextView footerText, headerText, subHeaderText;
    RelativeLayout bottomLayout;
    private LinearLayout indexLayout;
    /**
     * Author id of the shown post, replaced by the quoted author for quote posts and by the
     * "user_id_media" extra in user-media mode; it is compared with UserProfile.uid to decide
     * voting and menu entries.
     */
    private int authorId;
    int groupId;
    String tag;

    private RelativeLayout replyLayout, reshareLayout, voteUpLayout, voteDownLayout;

    /**
     * These are static, so every instance of this activity shares them. Creating another instance
     * replaces the pages and index that the static bridges read, until this one shows again.
     */
    static ImageViewTouch[] imageViews;
    /**
     * Number of pages; it sizes the indicator dots and feeds the "n of m" footer, and stays 0 in
     * avatar mode.
     */
    int imageCount = 0;
    /**
     * Page now shown, shared by all instances; it is set from the "imageIndex" extra and then
     * updated by the pager's switch listener.
     */
    static int currentIndex;
    /**
     * Last file written for sharing, by the share button or by sharePost, and used as the stream
     * in the share intent.
     */
    File shareFile = null;

    boolean isJaga = false;
    /**
     * The post JSON parsed from the "json" extra. Almost every later check in onCreate and the
     * menu reads it with opt calls.
     */
    JSONObject statusJson = null;
    /**
     * Static as well: the latest instance's caption, id and author name are used by the bridges
     * below. An instance that resumes takes back its id and author.
     */
    static String statusText, statusId, username;
    /**
     * This instance's id, author, pages and page, kept when it pauses and taken back when it
     * resumes, as a viewer opened over it replaces the static ones.
     */
    private String ownStatusId, ownUsername;
    private ImageViewTouch[] ownImageViews;
    private int ownIndex;
    /**
     * canReply becomes false for non-members of a group or when the group forbids resharing, and
     * then showOptionsMenu offers a short list.
     */
    private boolean isPending = false, isGroupAdmin = false, canReply = true;

    /**
     * Set from the group's policy in onCreate; either one swaps in the restricted resource array
     * and shorter option lists in showOptionsMenu.
     */
    boolean groupVisibilityRestricted = false, groupReshareRestricted = false;
    /**
     * The two alternate modes, read from extras: a single avatar page, or the flattened user media
     * list instead of the post's own media.
     */
    boolean showUserMedia = false, showAvatar = false;

    boolean isPrivatePost = false, fromJaga = false, isVotedUp = false, isVotedDown = false;
    /**
     * True while a vote request is in flight; the vote click handlers return at once while it is
     * set.
     */
    boolean voteBusy = false, isPesanPanik = false;

    /**
     * Starts with five slots, one per page; user-media mode replaces it with an array sized to the
     * image count.
     */
    ImageLoader[] imageLoaders = new ImageLoader[5];
    /**
     * Accumulated rotation in degrees per page, updated by rotateCurrentImage; it covers five
     * pages.
     */
    float[] rotations = new float[]{0f, 0f, 0f, 0f, 0f};

    /**
     * Dialog id handled by onCreateDialog; shown whenever an action needs a login and
     * UserProfile.user_key is empty.
     */
    private static final int DIALOG_TO_LOGIN = 99;
    private static final int ACTION_EDIT = 0;

    /**
     * Set through markProfileChanged; onBackPressed then returns RESULT_OK with a "hasChange"
     * extra.
     */
    boolean profileChanged = false;

    /**
     * Request code matched in onRequestPermissionsResult to retry downloadImage.
     */
    private static final int PERMISSION_REQUEST_CODE = 222;
    /**
     * Base path of a cached GIF; onDestroy deletes cachePath plus ".gif" if such a file exists.
     */
    private String cachePath = "";

    /*Permissions needed to save images*/
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Request codes passed to CropImage by cropAsProfileImage and switched on in onActivityResult:
     * 4 for the avatar and 5 for the cover.
     */
    private static final int CROP_DISPLAY_IMAGE = 4;
    private static final int CROP_DISPLAY_COVER = 5;

    /**
     * Package-level static forwarders like this one let code outside the instance reach private
     * members by passing the activity in.
     */
    static View.OnClickListener reloadClickListener(DisplayImageActivity activity, int index) {
        return activity.reloadClickListener(index);
    }

    static void setCaptionText(DisplayImageActivity activity, String title, JSONArray urlArray) {
        activity.setCaptionText(title, urlArray);
    }

    static void updateIndicators(DisplayImageActivity activity, ImageView[] indicators, int selectedIndex) {
        activity.updateIndicators(indicators, selectedIndex);
    }

    /**
     * Always cancels the progress dialog through showProgress(false), whatever flag is passed.
     */
    static void hideProgress(DisplayImageActivity activity, boolean show) {
        activity.showProgress(false);
    }

    /**
     * Sets profileChanged so the result sent back in onBackPressed carries "hasChange", and
     * returns true.
     */
    static boolean markProfileChanged(DisplayImageActivity activity, boolean changed) {
        activity.profileChanged = true;
        return true;
    }

    /**
     * Clears voteBusy so the vote buttons accept taps again, and returns false.
     */
    static boolean clearVoteBusy(DisplayImageActivity activity, boolean busy) {
        activity.voteBusy = false;
        return false;
    }

    /**
     * Builds the whole screen from intent extras in one pass: header and action footer, pages for
     * the chosen mode, indicator dots, the pager position, the avatar, and then the overrides for
     * groups, Jaga, Japri, Pesan Panik and Tanggapan. Order matters, as later blocks set icons and
     * clickable states that earlier ones already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade transition on entry, matching the one applied in onBackPressed.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_display_image);
        // A black status bar can only be set from Lollipop on, so older devices keep the theme's
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        /*Read intent extras*/
        fromTanggapanLevel2 = getIntent().getBooleanExtra("from_tanggapan_level2", false);
        isTanggapan = getIntent().getBooleanExtra("is_tanggapan", false);
        groupType = getIntent().getIntExtra("is_group", 0);

        groupName = getIntent().getStringExtra("group_name");
        roomName = getIntent().getStringExtra("room_name");

        isJagaMode = getIntent().getBooleanExtra("isJaga", false);
        statusText = getIntent().getStringExtra("status");
        // The id arrives as an int extra and is kept as a string; a missing extra gives "0". reply
        // and updateStatusInDb parse it back with Integer.parseInt.
        statusId = String.valueOf(getIntent().getIntExtra("statusId", 0));
        username = getIntent().getStringExtra("username");
        tag = getIntent().getStringExtra("TAG");
        isPrivatePost = getIntent().getBooleanExtra("is_from_private_post", false);
        fromJaga = getIntent().getBooleanExtra("fromJaga", false);
        isPesanPanik = getIntent().getBooleanExtra("is_pesan_panik", false);

        bottomLayout = (RelativeLayout) findViewById(R.id.layBottom);
        indexLayout = (LinearLayout) findViewById(R.id.layCircleImageIndex);
        loadingBar = (ProgressBar) findViewById(R.id.loading_image);

        /*Init action layout*/
        replyLayout = (RelativeLayout) findViewById(R.id.actionReply);
        reshareLayout = (RelativeLayout) findViewById(R.id.actionReshare);
        voteUpLayout = (RelativeLayout) findViewById(R.id.actionVotesUp);
        voteDownLayout = (RelativeLayout) findViewById(R.id.actionVotesDown);
        moreLayout = (LinearLayout) findViewById(R.id.actionMore);
        statusViewLayout = (RelativeLayout) findViewById(R.id.layStatusView);
        footerLayout = (LinearLayout) findViewById(R.id.layActionFooterContainer);

        reloadButton = (Button) findViewById(R.id.btn_reload_img);
        voteUpIcon = (ImageView) findViewById(R.id.imgVoteUp);
        voteDownIcon = (ImageView) findViewById(R.id.imgVoteDown);

        lockIcon = (ImageView) findViewById(R.id.imgGembok);
        verifiedIcon = (ImageView) findViewById(R.id.imgVerified);

        /*Set on click listener to layout*/
        replyLayout.setOnClickListener(this);
        voteUpLayout.setOnClickListener(this);
        voteDownLayout.setOnClickListener(this);
        reshareLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        statusViewLayout.setOnClickListener(this);

        headerText = (TextView) findViewById(R.id.txtHeader);
        // The header is "@" plus the username. onActivityResult later drops the first character to
        // compare it with the viewer's name.
        headerText.setText("@" + username);

        subHeaderText = (TextView) findViewById(R.id.txtSubHeader);
        avatarView = (ImageView) findViewById(R.id.imgAvatar);
        footerText = (TextView) findViewById(R.id.txtFooter);
        HorizontalPager scrollGallery = (HorizontalPager) findViewById(R.id.scrollGallery);
        ((Button) findViewById(R.id.btnShare)).setOnClickListener(this);

        try {
            // Every JSON step below sits in this try, so a parse failure skips all of the header
            // and action setup and leaves statusJson null.
            statusJson = new JSONObject(getIntent().getCharSequenceExtra("json").toString());
            //noinspection ConstantConditions

            if (statusJson.optJSONObject("group") != null) {
                groupId = statusJson.optJSONObject("group").optInt("id", 0);

                // The viewer counts as group admin when is_admin_group equals 1 or is_admin is
                // true; either field is enough.
                isGroupAdmin = statusJson.optJSONObject("group").optInt("is_admin_group", 0) == 1
                        || statusJson.optJSONObject("group").optBoolean("is_admin");
                new StringBuilder("IJ ").append(statusJson.toString());
                AppUtils.noop();
            } else {
                groupId = 0;
                isGroupAdmin = false;
            }

            authorId = statusJson.optJSONObject("author").optInt("id", 0);

            /*Force set post for quote post*/
            if (statusJson.optJSONObject("quote_post_from") != null && !statusJson.optJSONObject("quote_post_from").toString().equals("{}")) {
                // For a quote post, the quoted author replaces authorId, username and the "author"
                // object in statusJson, so every later author check sees the quoted author.
                authorId = statusJson.optJSONObject("quote_post_from").optJSONObject("author").optInt("id");
                username = statusJson.optJSONObject("quote_post_from").optJSONObject("author").optString("username");
                statusJson.put("author", statusJson.optJSONObject("quote_post_from").optJSONObject("author"));
            }
            // Voting is shut off when the viewer wrote the post or when ns1800 is present and
            // non-empty; the layouts lose their click and background and show grey icons.
            if (username.equals(UserProfile.username) || (statusJson.optJSONObject("ns1800") != null
                    && statusJson.optJSONObject("ns1800").length() > 0)) {
                voteUpLayout.setClickable(false);
                voteDownLayout.setClickable(false);
                voteUpLayout.setBackgroundResource(R.color.transparent);
                voteDownLayout.setBackgroundResource(R.color.transparent);
                voteUpIcon.setImageResource(R.drawable.submenu_vote_upabu);
                voteDownIcon.setImageResource(R.drawable.submenu_vote_downabu);
            }
            if (statusJson.optJSONObject("action").optBoolean("is_shared")) {
                //noinspection ConstantConditions
                ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_active);
            }
            // An author named "Anonymous" gets grey reply, reshare and vote icons, and the more,
            // vote and reshare views are disabled and made unclickable.
            if (statusJson.optJSONObject("author").optString("username").equals("Anonymous")) {
                replyLayout.setBackgroundResource(R.drawable.icon_inreplyto);
                ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_abu);
                voteUpIcon.setBackgroundResource(R.drawable.submenu_vote_upabu);
                voteDownIcon.setBackgroundResource(R.drawable.submenu_vote_downabu);
                moreLayout.setEnabled(false);
                voteDownIcon.setEnabled(false);
                voteUpIcon.setEnabled(false);
                findViewById(R.id.imgReshare).setEnabled(false);
                moreLayout.setClickable(false);
                voteDownIcon.setClickable(false);
                voteUpIcon.setClickable(false);
                findViewById(R.id.imgReshare).setClickable(false);
            }
            // A private author shows the lock icon. Resharing is then blocked unless the viewer is
            // that author, compared without case.
            int is_private = (statusJson.optJSONObject("author") != null && statusJson.optJSONObject("author").optBoolean("is_private") ? 1 : 0);

            if (is_private > 0) {
                lockIcon.setVisibility(View.VISIBLE);
                if (!UserProfile.username.equalsIgnoreCase(username)) {
                    //noinspection ConstantConditions
                    ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_abu);
                    reshareLayout.setClickable(false);
                }
            } else {
                lockIcon.setVisibility(View.GONE);
            }

            JSONObject group = statusJson.optJSONObject("group");
            if (group != null) {
                if (!group.optString("group_name", "").isEmpty()) {

                    group.optInt("reshare_policy", 0);
                    // In a named group, reshare_policy 0 leaves only an already shared post
                    // active; otherwise resharing stays off. Any other policy enables resharing
                    // unless the post is already shared.
                    if (group.optInt("reshare_policy", 0) == 0) {
                        if (statusJson.optJSONObject("action").optBoolean("is_shared")) {
                            //noinspection ConstantConditions
                            ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_active);
                        } else {
                            //noinspection ConstantConditions
                            ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_abu);
                            reshareLayout.setClickable(false);
                        }
                    } else if (statusJson.optJSONObject("action").optBoolean("is_shared")) {
                        //noinspection ConstantConditions
                        ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_active);
                    } else {
                        //noinspection ConstantConditions
                        ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.icon_reshare);
                        reshareLayout.setClickable(true);
                    }

                }
            }
            // The verified badge shows only when author.verified is a non-empty object, and its
            // image comes from that object's file_url.
            if (statusJson.optJSONObject("author").optJSONObject("verified") != null && statusJson.optJSONObject("author").optJSONObject("verified").length() > 0) {
                verifiedIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(DisplayImageActivity.this, statusJson.optJSONObject("author").optJSONObject("verified").optString("file_url"), verifiedIcon);
            } else {
                verifiedIcon.setVisibility(View.GONE);
            }
            // Sets the vote flags and active icons from the post's action state, so a first tap on
            // the same button means undoing the vote.
            if (statusJson.optJSONObject("action").optBoolean("is_voted_up")) {
                isVotedUp = true;
                voteUpIcon.setImageResource(R.drawable.submenu_vote_up_active);
            }
            if (statusJson.optJSONObject("action").optBoolean("is_voted_down")) {
                isVotedDown = true;
                voteDownIcon.setImageResource(R.drawable.submenu_vote_down_active);
            }
        } catch (JSONException je) {
            statusJson = null;
        }

        // Fills the caption from the "status" extra, with the post's "url" array used for
        // short-link tokens.
        setCaptionText(statusText, statusJson.optJSONArray("url"));

        // A post opened from a private context can never be reshared, whatever the checks above
        // set.
        if (isPrivatePost) {
            //noinspection ConstantConditions
            ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_abu);
            reshareLayout.setClickable(false);
        }

        // Same rule as above, run again on authorId, which the quote-post step may have changed:
        // grey and unclickable when the viewer is the author or ns1800 is non-empty, otherwise
        // clickable.
        if (authorId == UserProfile.uid || (statusJson.optJSONObject("ns1800") != null
                && statusJson.optJSONObject("ns1800").length() > 0)) {
            //noinspection ConstantConditions
            ((ImageView) findViewById(R.id.imgVoteUp)).setImageResource(R.drawable.submenu_vote_upabu);
            //noinspection ConstantConditions
            ((ImageView) findViewById(R.id.imgVoteDown)).setImageResource(R.drawable.submenu_vote_downabu);
            voteUpLayout.setClickable(false);
            voteDownLayout.setClickable(false);
        } else {
            voteUpLayout.setClickable(true);
            voteDownLayout.setClickable(true);
        }

        // The "time" extra is shown unchanged in the header's time view.
        String time = getIntent().getCharSequenceExtra("time").toString();
        showAvatar = getIntent().getBooleanExtra("is_show_avatar", false);
        showUserMedia = getIntent().getBooleanExtra("is_show_usermedia", false);

        // Taps on the pager go to the listener from DisplayImageActivity$1.
        scrollGallery.setOnScreenClickListener(new DisplayImageActivity$1(this));

        // Avatar mode: one page from the "avatar_url" extra, no footer, and AvatarDownloadTask
        // started on the same URL. An empty URL adds no page.
        if (showAvatar) {

            /*Show Avatar instead Media of a post.*/
            imageUrls = new String[1];
            scrollGallery.setVisibility(View.VISIBLE);
            // Replaces the static page array that the share and rotate bridges read.
            imageViews = new ImageViewTouch[1];

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            imageUrls[0] = getIntent().getStringExtra("avatar_url");

            if (!imageUrls[0].isEmpty()) {
                imageViews[0] = new ImageViewTouch(DisplayImageActivity.this, null);
                imageViews[0].setAdjustViewBounds(true);
                imageViews[0].setBackgroundColor(Color.BLACK);
                imageViews[0].setLayoutParams(params);
                imageViews[0].setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
                ImageLoader.loadImageWithError(getApplicationContext(), imageUrls[0], imageViews[0], R.drawable.loading_img_broken);
                scrollGallery.addView(imageViews[0]);
            }

            bottomLayout.setVisibility(View.GONE);
            (new AvatarDownloadTask(this, DisplayImageActivity.this)).execute(getIntent().getStringExtra("avatar_url"));

        } else {

            // User-media mode: the "json" extra is parsed as an array whose entries each carry an
            // "images" array.
            if (showUserMedia) {

                AppUtils.noop();
                try {
                    String images = getIntent().getStringExtra("json");
                    JSONArray imagesa = new JSONArray(images);

                    /*Clean up image*/
                    userMediaImages = new JSONArray();

                    // Flattens the nested arrays in order. For example, entries holding 2 and 3
                    // images give five pages, indexed 0 to 4.
                    for (int i = 0; i < imagesa.length(); i++) {

                        JSONArray imgs = imagesa.getJSONObject(i).optJSONArray("images");
                        for (int j = 0; j < imgs.length(); j++) {
                            userMediaImages.put(imgs.getJSONObject(j));
                        }
                    }

                    /*Update images object*/
                    imageLoaders = new ImageLoader[userMediaImages.length()];
                    authorId = getIntent().getIntExtra("user_id_media", 0);
                    if (authorId == UserProfile.uid) {
                        //noinspection ConstantConditions
                        ((ImageView) findViewById(R.id.imgVoteUp)).setImageResource(R.drawable.submenu_vote_upabu);
                        //noinspection ConstantConditions
                        ((ImageView) findViewById(R.id.imgVoteDown)).setImageResource(R.drawable.submenu_vote_downabu);
                        voteUpLayout.setClickable(false);
                        voteDownLayout.setClickable(false);
                    } else {
                        voteUpLayout.setClickable(true);
                        voteDownLayout.setClickable(true);
                    }
                    // Chooses the entry whose post supplies the header name and caption; an empty
                    // post falls back to the username extra.
                    currentIndex = getIntent().getIntExtra("imageIndex", 0);

                    String mediaTitle = userMediaImages.getJSONObject(currentIndex).optJSONObject("post").length() > 0 ?
                            userMediaImages.getJSONObject(currentIndex).optJSONObject("post").optJSONObject("author").optString("username") : "";
                    headerText.setText(mediaTitle.isEmpty() ? username : mediaTitle);

                    // The caption comes from the chosen entry's post text_url, not from the
                    // "status" extra.
                    statusText = userMediaImages.getJSONObject(currentIndex).optJSONObject("post").optString("text_url");

                    setCaptionText(statusText, statusJson.optJSONArray("url"));

                    if (userMediaImages != null && userMediaImages.length() != 0) {

                        imageCount = userMediaImages.length();
                        footerText.setText(String.format(getString(R.string.n_of_m), 1, imageCount));
                        scrollGallery.setVisibility(View.VISIBLE);
                        imageViews = new ImageViewTouch[userMediaImages.length()];

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        // The URL array is sized from the page array so both share one index.
                        imageUrls = new String[imageViews.length];
                        for (int i = 0; i < userMediaImages.length(); i++) {

                            /*Create object for each image view*/
                            imageLoaders[i] = new ImageLoader();
                            // User-media pages load large.file_link; an empty link leaves that
                            // slot in imageViews null and adds no page.
                            imageUrls[i] = userMediaImages.getJSONObject(i).optJSONObject("large").optString("file_link");

                            //noinspection ConstantConditions
                            if (!imageUrls[i].isEmpty()) {

                                /*Define image details*/
                                imageViews[i] = new ImageCustomTouch(DisplayImageActivity.this, null);
                                imageViews[i].setAdjustViewBounds(true);
                                imageViews[i].setBackgroundColor(Color.BLACK);
                                imageViews[i].setLayoutParams(params);
                                imageViews[i].setDrawingCacheEnabled(true);
                                imageViews[i].setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
                                imageViews[i].setSingleTapListener(new DisplayImageActivity$12(this));

                                // Each request pairs the page's loader and view with a black
                                // placeholder, a broken-image drawable, and a callback from
                                // DisplayImageActivity$23 that is given the page index.
                                ImageLoadRequest req = new ImageLoadRequest(
                                        Objects.requireNonNull(imageLoaders[i]),
                                        getApplicationContext(),
                                        imageUrls[i],
                                        R.drawable.black,
                                        R.drawable.asb_image_broken,
                                        imageViews[i],
                                        new DisplayImageActivity$23(this, i)
                                );

                                /*Begin loading image from url*/
                                imageLoaders[i].load(req);
                                scrollGallery.addView(imageViews[i]);

                                // If the post's first media image is animated, the page is loaded
                                // a second time through loadImageWithError with the large link.
                                if (userMediaImages.optJSONObject(i).optJSONObject("post").optJSONObject("media").optJSONArray("images").getJSONObject(0)
                                        .optInt("is_animated", 0) == 1) {

                                    /*Load animated image from URL*/
                                    animatedUrl = userMediaImages.optJSONObject(i).optJSONObject("large").optString("file_link");
                                    ImageLoader.loadImageWithError(getApplicationContext(), animatedUrl, imageViews[i], R.drawable.asb_image_broken);
                                }
                            }
                        }
                    } else {

                        /*Finish activity if image is null or 0*/
                        finish();
                    }
                } catch (JSONException je) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(je);
                }

            } else {
                AppUtils.noop();

                // Post-media mode: images under "images", else under "image".
                if (statusJson.optJSONObject("media") != null) {
                    mediaArray = (statusJson.optJSONObject("media").optJSONArray("images") == null ?
                            statusJson.optJSONObject("media").optJSONArray("image") :
                            statusJson.optJSONObject("media").optJSONArray("images")
                    );
                }

                // A quote post with no media of its own falls back to the quoted post's media,
                // using the same "images" then "image" lookup.
                if ((mediaArray == null || mediaArray.length() == 0) &&
                        statusJson.optJSONObject("quote_post_from") != null &&
                        statusJson.optJSONObject("quote_post_from").optJSONObject("media") != null) {
                    mediaArray = statusJson.optJSONObject("quote_post_from").optJSONObject("media").optJSONArray("images") == null ?
                            statusJson.optJSONObject("quote_post_from").optJSONObject("media").optJSONArray("image") :
                            statusJson.optJSONObject("quote_post_from").optJSONObject("media").optJSONArray("images");
                }

                // With no images at all the activity finishes, though the rest of onCreate still
                // runs.
                if (mediaArray != null && mediaArray.length() != 0) {

                    /*Get current index the image*/
                    currentIndex = getIntent().getIntExtra("imageIndex", 0);
                    imageCount = mediaArray.length();
                    footerText.setText(String.format(getString(R.string.n_of_m), 1, imageCount));
                    scrollGallery.setVisibility(View.VISIBLE);
                    imageViews = new ImageViewTouch[mediaArray.length()];

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageUrls = new String[imageViews.length];
                    for (int i = 0; i < mediaArray.length(); i++) {

                        /*Create object for each image view*/
                        imageLoaders[i] = new ImageLoader();
                        // file_link is used when non-empty, otherwise large.file_url.
                        imageUrls[i] =
                                mediaArray.optJSONObject(i).optString("file_link").isEmpty() ?
                                        mediaArray.optJSONObject(i).optJSONObject("large").optString("file_url") :
                                        mediaArray.optJSONObject(i).optString("file_link");

                        // Removes the "_640x640" size suffix to load the full image; for example
                        // "p_640x640.jpg" becomes "p.jpg".
                        imageUrls[i] = imageUrls[i].replace("_640x640", "");

                        //noinspection ConstantConditions
                        if (!imageUrls[i].isEmpty()) {

                            /*Define image details*/
                            imageViews[i] = new ImageCustomTouch(DisplayImageActivity.this, null);
                            imageViews[i].setBackgroundColor(Color.BLACK);
                            imageViews[i].setLayoutParams(params);
                            imageViews[i].setDrawingCacheEnabled(true);
                            // Post pages use CENTER scaling, whereas user-media pages use
                            // FIT_IF_BIGGER.
                            imageViews[i].setScaleType(ImageView.ScaleType.CENTER);

                            imageViews[i].setSingleTapListener(new DisplayImageActivity$29(this));

                            ImageLoadRequest req = new ImageLoadRequest(
                                    Objects.requireNonNull(imageLoaders[i]),
                                    getApplicationContext(),
                                    imageUrls[i],
                                    R.drawable.black,
                                    R.drawable.asb_image_broken,
                                    imageViews[i],
                                    new DisplayImageActivity$30(this, i)
                            );

                            /*Begin loading image from URL*/
                            imageLoaders[i].load(req);
                            scrollGallery.addView(imageViews[i]);

                            // For an animated page only the URL is kept, from file_ori or else
                            // large.file_url; no second load happens here.
                            if (mediaArray.optJSONObject(i).optInt("is_animated", 0) == 1) {

                                /*Remember the animated image URL*/
                                animatedUrl = mediaArray.optJSONObject(i).optString("file_ori");
                                if (animatedUrl.isEmpty()) {
                                    animatedUrl = mediaArray.optJSONObject(i).optJSONObject("large").optString("file_url");
                                }
                            }
                        }
                    }
                } else {

                    /*Finish activity if image is null or 0*/
                    finish();
                }
            }
        }

        // Dot views, one per page; the array is also handed to the pager's switch listener and to
        // updateIndicators.
        final ImageView[] indexes = new ImageView[imageCount];

        // Dots are drawn only for posts with more than one image, never in user-media or avatar
        // mode.
        if (imageCount > 1 && !showUserMedia && !showAvatar) {
            LinearLayout.LayoutParams linearLayoutItem;
            for (int i = 0; i < imageCount; i++) {
                indexes[i] = new ImageView(this);
                // Each dot is 5dp square with a 5dp right margin; the first starts filled and the
                // rest outlined.
                linearLayoutItem = new LinearLayout.LayoutParams(
                        AppUtils.dpToPixels(5.0F), AppUtils.dpToPixels(5.0F));
                /*Left, Top, Right, Bottom margin*/
                linearLayoutItem.setMargins(0, 0, (AppUtils.dpToPixels(5.0F)), 0);
                indexes[i].setLayoutParams(linearLayoutItem);

                /*First item is selected by default*/
                if (i == 0) {
                    indexes[i].setBackgroundResource(R.drawable.circle_filled_white);
                } else {
                    indexes[i].setBackgroundResource(R.drawable.line_circle);
                }
                indexLayout.addView(indexes[i]);
            }
        }

        // The reload button is first bound to page 0 through DisplayImageActivity$32.
        reloadButton.setOnClickListener(reloadClickListener(0));

        // Page switches go to DisplayImageActivity$31, which gets the dot array.
        scrollGallery.setOnScreenSwitchListener(new DisplayImageActivity$31(this, indexes));

        ((TextView) findViewById(R.id.txtTime)).setText(time);

        /*Navigate to index*/
        currentIndex = getIntent().getIntExtra("imageIndex", 0);

        /*Update index bullet*/
        if (imageCount > 1 && !showUserMedia && !showAvatar) {
            // Moves the filled dot to the starting page, for example the third dot when imageIndex
            // is 2.
            updateIndicators(indexes, currentIndex);
        }

        /*Scroll to certain position*/
        scrollGallery.setCurrentScreen(currentIndex, false);

        /*Update footer text*/
        footerText.setText(String.format(getString(R.string.n_of_m, currentIndex + 1, imageCount)));

        // The avatar is loaded from the author JSON, except in avatar mode, where the page already
        // shows it.
        if (!showAvatar) {

            JSONObject author = statusJson.optJSONObject("author");
            if (statusJson.optJSONObject("author").optJSONObject("brand") != null &&
                    statusJson.optJSONObject("author").optJSONObject("brand").length() > 0) {
                // The brand logo replaces the avatar only when the author's brand id equals the
                // ns1800 brand id. A post whose ns1800 carries no brand shows the avatar.
                if (statusJson.optJSONObject("ns1800") != null && statusJson.optJSONObject("ns1800").optJSONObject("brand") != null
                        && statusJson.optJSONObject("author").optJSONObject("brand").optInt("id")
                        == statusJson.optJSONObject("ns1800").optJSONObject("brand").optInt("id")) {
                    Context context = getApplicationContext();
                    String thumbUrl = statusJson.optJSONObject("ns1800").optJSONObject("brand").optString("logo");
                    ImageView imageView = avatarView;
                    try {

                        Animation animFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                        Glide.with(context)
                                .load(thumbUrl)
                                .asBitmap()
                                .animate(animFadeIn)
                                .placeholder(R.drawable.default_brand)
                                .error(R.drawable.default_brand)
                                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                                .into(imageView);
                    } catch (IllegalArgumentException ex) {
                        Glide.clear(imageView);
                    }
                } else {
                    // The avatar field is either an object, whose "small" URL is used, or a plain
                    // URL string.
                    if (author.optJSONObject("avatar") == null) {
                        ImageLoader.loadAvatar(getApplicationContext(), author.optString("avatar"), avatarView);
                    } else {
                        ImageLoader.loadAvatar(getApplicationContext(),
                                author.optJSONObject("avatar").optString("small"), avatarView);
                    }
                }
            } else {
                if (author.optJSONObject("avatar") == null) {
                    ImageLoader.loadAvatar(getApplicationContext(), author.optString("avatar"), avatarView);
                } else {
                    ImageLoader.loadAvatar(getApplicationContext(),
                            author.optJSONObject("avatar").optString("small"), avatarView);
                }
            }
        }

        // Jaga mode hides the whole action footer.
        if (isJagaMode) {
            footerLayout.setVisibility(View.GONE);
        }

        // Group policy: the nested policy object is used when present, else the group's own
        // reshare_policy. A value of 0 blocks resharing and sets groupReshareRestricted;
        // visibility_policy 0 sets groupVisibilityRestricted.
        if (statusJson.optJSONObject("group") != null && statusJson.optJSONObject("group").length() > 0) {

            new StringBuilder("=> ").append(statusJson.optJSONObject("group"));
            AppUtils.logVerbose();

            if (statusJson.optJSONObject("group").optJSONObject("policy") != null) {

                if (statusJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy") == 0) {

                    //noinspection ConstantConditions
                    ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_abu);
                    reshareLayout.setClickable(false);
                }
                if (statusJson.optJSONObject("group").optJSONObject("policy").optInt("visibility_policy") == 0) {
                    groupVisibilityRestricted = true;
                }
                if (statusJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy") == 0) {
                    groupReshareRestricted = true;
                }
            } else {

                if (statusJson.optJSONObject("group").optInt("reshare_policy") == 0) {
                    //noinspection ConstantConditions
                    ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_abu);
                    reshareLayout.setClickable(false);
                    groupReshareRestricted = true;
                }
            }

            // Non-members, or posts in groups that block resharing, get every action greyed and
            // unclickable, and canReply becomes false.
            if (!statusJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member") || groupReshareRestricted) {
                canReply = false;
                //noinspection ConstantConditions
                ((ImageView) findViewById(R.id.img_action_reply)).setImageResource(R.drawable.icon_inreplyto);
                //noinspection ConstantConditions
                ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_abu);
                voteUpIcon.setImageResource(R.drawable.submenu_vote_upabu);
                voteDownIcon.setImageResource(R.drawable.submenu_vote_downabu);
                findViewById(R.id.layActionFooter).setClickable(false);
                replyLayout.setClickable(false);
                reshareLayout.setClickable(false);
                voteUpLayout.setClickable(false);
                voteDownLayout.setClickable(false);
            }
        }

        // Posts from Jaga or Pesan Panik cannot be voted on; this runs after the group block, so
        // it holds for members too.
        if (fromJaga || isPesanPanik) {
            Log.i("fromJaga", "" + fromJaga);
            Log.i("isPesanPanik", "" + isPesanPanik);

            //noinspection ConstantConditions
            ((ImageView) findViewById(R.id.imgVoteUp)).setImageResource(R.drawable.submenu_vote_upabu);
            //noinspection ConstantConditions
            ((ImageView) findViewById(R.id.imgVoteDown)).setImageResource(R.drawable.submenu_vote_downabu);
            voteUpLayout.setClickable(false);
            voteDownLayout.setClickable(false);
            findViewById(R.id.layActionFooter).setClickable(false);
        }

        // For a quote post with media, the header, avatar and caption switch to the quoted post,
        // replacing what was set above.
        if (statusJson.optJSONObject("quote_post_from") != null && statusJson.optJSONObject("quote_post_from").optJSONObject("media") != null) {

            JSONObject post = statusJson.optJSONObject("quote_post_from");
            JSONObject author = post.optJSONObject("author");

            ImageLoader.loadAvatar(getApplicationContext(), author.optString("avatar"), avatarView);
            headerText.setText("@" + author.optString("username"));

            statusText = post.optString("text_url");

            setCaptionText(statusText, post.optJSONArray("url"));
        }

        // For Japri, votes are reset from the post's action state and made clickable again,
        // overriding the earlier disabling steps.
        if (getIntent().getBooleanExtra("fromJapri", false)) {

            if (statusJson.optJSONObject("action").optBoolean("is_voted_up")) {
                isVotedUp = true;
                voteUpIcon.setImageResource(R.drawable.submenu_vote_up_active);
            } else {
                isVotedUp = false;
                voteUpIcon.setImageResource(R.drawable.icon_like);
            }
            if (statusJson.optJSONObject("action").optBoolean("is_voted_down")) {
                isVotedDown = true;
                voteDownIcon.setImageResource(R.drawable.submenu_vote_down_active);
            } else {
                isVotedDown = false;
                voteDownIcon.setImageResource(R.drawable.icon_dislike);
            }

            voteUpLayout.setClickable(true);
            voteDownLayout.setClickable(true);
            findViewById(R.id.layActionFooter).setClickable(true);
        }

        // Runs after the Japri block, so Pesan Panik posts end with voting off even when fromJapri
        // re-enabled it.
        if (isPesanPanik) {
            disableVoteButtons();
        }

        // Japri also turns voting off for the viewer's own post and blocks resharing and
        // post-detail navigation.
        if (getIntent().getBooleanExtra("fromJapri", false)) {

            new StringBuilder("isJapri : ").append(getIntent().getBooleanExtra("fromJapri", false));
            AppUtils.noop();
            new StringBuilder("isPesanPanik : ").append(isPesanPanik);
            AppUtils.noop();

            //noinspection ConstantConditions
            if (statusJson.optJSONObject("author") != null && statusJson.optJSONObject("author").optString("username") != null
                    && statusJson.optJSONObject("author").optString("username").equals(UserProfile.username)) {
                disableVoteButtons();
            }

            //noinspection ConstantConditions
            ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_abu);
            reshareLayout.setClickable(false);
            statusViewLayout.setClickable(false);
        }

        if (isTanggapan) {

            /*Disable Share button*/
            //noinspection ConstantConditions
            ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_abu);
            reshareLayout.setClickable(false);

            /*Disable Post Detail navigation*/
            statusViewLayout.setClickable(false);
        }

        // Level 2 removes the reshare listener, not just its clickability, so taps on it no longer
        // reach onClick.
        if (fromTanggapanLevel2) {

            /*Disable Post Detail navigation from tanggapan (level 2)*/
            statusViewLayout.setClickable(false);

            /*Disable Share button*/
            //noinspection ConstantConditions
            ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_abu);
            reshareLayout.setOnClickListener(null);
        }

        // Japri removes the reply listener and clickability.
        if (getIntent().getBooleanExtra("fromJapri", false)) {
            //noinspection ConstantConditions
            ((ImageView) findViewById(R.id.img_action_reply)).setImageResource(R.drawable.icon_inreplyto);
            replyLayout.setOnClickListener(null);
            replyLayout.setClickable(false);
        }

        // Runs last, so group members get the white reply icon and a clickable reply layout after
        // all the steps above.
        if (statusJson.optJSONObject("group") != null && statusJson.optJSONObject("group").length() > 0) {
            if (statusJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                //noinspection ConstantConditions
                ((ImageView) findViewById(R.id.img_action_reply)).setImageResource(R.drawable.icon_inreplyto_white);
                replyLayout.setClickable(true);
            }
        }
    }

    /**
     * Each call gives the listener from DisplayImageActivity$32 bound to one page index.
     */
    private View.OnClickListener reloadClickListener(final int index) {
        return new DisplayImageActivity$32(this, index);
    }

    /**
     * Greys both vote icons and makes the vote layouts and the footer unclickable.
     */
    private void disableVoteButtons() {
        //noinspection ConstantConditions
        ((ImageView) findViewById(R.id.imgVoteUp)).setImageResource(R.drawable.submenu_vote_upabu);
        //noinspection ConstantConditions
        ((ImageView) findViewById(R.id.imgVoteDown)).setImageResource(R.drawable.submenu_vote_downabu);
        voteUpLayout.setClickable(false);
        voteDownLayout.setClickable(false);
        findViewById(R.id.layActionFooter).setClickable(false);
    }

    /**
     * Fills the dot at selectedIndex and outlines the rest, looping over imageCount, so the array
     * must hold that many views.
     */
    private void updateIndicators(ImageView[] imageViews, int selectedIndex) {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < imageCount; i++) {
            if (i == selectedIndex) {
                imageViews[i].setBackgroundResource(R.drawable.circle_filled_white);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.line_circle);
            }
        }
    }

    /**
     * Saves the shared fields; onResume restores them once this has run at least once, because
     * ownStatusId stays null until then.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ownStatusId = statusId;
        ownUsername = username;
        ownImageViews = imageViews;
        ownIndex = currentIndex;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a viewer opened over this one, the shared fields hold that viewer's post:
        // take back this screen's own.
        if (ownStatusId != null) {
            statusId = ownStatusId;
            username = ownUsername;
            imageViews = ownImageViews;
            currentIndex = ownIndex;
        }
    }

    /**
     * Removes the cached GIF file if present, then clears the image loader's memory cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        /*Deleting cached file*/
        File cached = new File(cachePath + ".gif");
        if (cached.exists()) {
            cached.delete();
        }

        ImageLoader.clearMemoryCache(getBaseContext());
    }

    /**
     * Builds the options list from two parts: array1, a set of entries computed from the viewer's
     * role and the post state, then a resource array. The merged list is filtered by quote, Japri,
     * share and Tanggapan rules before it is shown.
     */
    private void showOptionsMenu() {

        boolean isJapri = getIntent().getBooleanExtra("fromJapri", false);
        // The "for_private" resource array is used for a private author or group restrictions,
        // except when opened from Japri.
        String[] array = (isPrivateAuthor() || groupVisibilityRestricted || groupReshareRestricted) && !isJapri ?
                getResources().getStringArray(R.array.display_image_array_for_private) :
                getResources().getStringArray(R.array.display_image_array);

        String[] array1;
        // The post's "sticky" value picks the label: 0 gives "pin to bullboard", anything else
        // "unpin".
        int showPostPath = statusJson.optInt("sticky");

        /*Modify the options in this section*/
        if (isGroupAdmin && UserProfile.uid != authorId) {

            // A group admin viewing another user's post always gets five entries: pin or unpin,
            // report, block, share and post detail.
            array1 = new String[5];
            array1[0] = (showPostPath == 0 ?
                    getString(R.string.pin_to_bullboard) :
                    getString(R.string.unpin_bullboard));
            array1[1] = getString(R.string.report_as_spam);
            array1[2] = getString(R.string.block_post);
            array1[3] = getString(R.string.share_via);
            array1[4] = getString(R.string.post_detail);
        } else if (statusJson.optJSONObject("action") != null && statusJson.optJSONObject("action").optBoolean("is_bookmark")) {

            // Own bookmarked post: unbookmark, share, delete post and post detail, with pin or
            // unpin first for admins, so 4 or 5 entries.
            if (UserProfile.uid == authorId) {
                array1 = new String[(!isGroupAdmin ? 4 : 5)];

                if (isGroupAdmin) {
                    array1[0] = (showPostPath == 0 ?
                            getString(R.string.pin_to_bullboard) :
                            getString(R.string.unpin_bullboard));
                }

                array1[(isGroupAdmin ? 1 : 0)] = getString(R.string.unbookmark);
                array1[(isGroupAdmin ? 2 : 1)] = getString(R.string.share_via);
                array1[(isGroupAdmin ? 3 : 2)] = getString(R.string.delete).concat(" ").concat(getString(R.string.post));
                array1[(isGroupAdmin ? 4 : 3)] = getString(R.string.post_detail);
            } else {

                // Someone else's bookmarked post: three entries for a private author, two under
                // group restrictions, otherwise unbookmark, report and share plus a fourth unless
                // the post is private and not the viewer's.
                if (isPrivateAuthor()) {
                    array1 = new String[]{getString(R.string.unbookmark), getString(R.string.report_as_spam),
                            getString(R.string.post_detail)};
                } else if (groupVisibilityRestricted || groupReshareRestricted) {
                    array1 = new String[]{getString(R.string.unbookmark), getString(R.string.report_as_spam)};
                } else {
                    array1 = new String[(isPrivatePost && UserProfile.uid != authorId) ? 3 : 4];
                    array1[0] = getString(R.string.unbookmark);
                    array1[1] = getString(R.string.report_as_spam);
                    array1[2] = getString(R.string.share_via);
                    if (array1.length >= 4) {
                        array1[3] = isPrivatePost ? getString(R.string.delete).concat(" ").concat(getString(R.string.post)) :
                                getString(R.string.post_detail);
                    }
                }
            }
        } else {

            // Own, unbookmarked post. For example, a non-admin with no group gets bookmark, share,
            // delete post and post detail; a group with reshare_policy 0 drops share.
            if (UserProfile.uid == authorId) {

                JSONObject group = statusJson.optJSONObject("group");
                boolean isGroupReshareRestricted = group != null && group.optInt("reshare_policy") == 0;

                if (isGroupReshareRestricted) {
                    array1 = new String[(!isGroupAdmin ? 3 : 4)];
                } else {
                    array1 = new String[(!isGroupAdmin ? 4 : 5)];
                }

                // A private post replaces the list with the single delete entry.
                if (isPrivatePost) {
                    array1 = new String[1];
                    array1[0] = getString(R.string.delete).concat(" ").concat(getString(R.string.post));
                } else {
                    if (isGroupAdmin) {
                        array1[0] = (showPostPath == 0 ?
                                getString(R.string.pin_to_bullboard) :
                                getString(R.string.unpin_bullboard));
                    }

                    array1[(isGroupAdmin ? 1 : 0)] = getString(R.string.bookmark);

                    if (isGroupReshareRestricted) {

                        array1[(isGroupAdmin ? 2 : 1)] = getString(R.string.delete).concat(" ").concat(getString(R.string.post));
                        array1[(!isGroupAdmin ? 2 : 3)] = getString(R.string.post_detail);
                    } else {

                        array1[(isGroupAdmin ? 2 : 1)] = getString(R.string.share_via);
                        array1[(isGroupAdmin ? 3 : 2)] = getString(R.string.delete).concat(" ").concat(getString(R.string.post));
                        array1[(!isGroupAdmin ? 3 : 4)] = getString(R.string.post_detail);
                    }
                }
            } else {

                // Another user's unbookmarked post; flag2 is 1 when the author is private.
                JSONObject author = statusJson.optJSONObject("author");
                boolean isAuthorPrivate = author != null && author.optBoolean("is_private");
                int flag2 = (isAuthorPrivate ? 1 : 0);

                // Sizes the list: one slot when replying is barred; 4 for a public author with no
                // group restriction, or 3 for a private post; 3 in the other cases.
                if (!canReply) {
                    array1 = new String[1];
                } else if (flag2 == 0 && (!groupVisibilityRestricted && !groupReshareRestricted || !canReply)) {
                    if (canReply) {
                        array1 = new String[(isPrivatePost && UserProfile.uid != authorId) || flag2 != 0 ? 3 : 4];
                    } else {
                        array1 = new String[(isPrivatePost && UserProfile.uid != authorId) || flag2 != 0 ? 3 : 4];
                    }
                } else {
                    array1 = new String[3];
                }

                if (isPrivatePost && UserProfile.uid != authorId) {
                    array1[0] = getString(R.string.bookmark);
                    array1[1] = getString(R.string.report_as_spam);
                    array1[2] = getString(R.string.post_detail);
                } else {
                    // Without reply rights only "report as spam" remains. A private author gets
                    // bookmark, report and post detail, and a restricted group only bookmark and
                    // report.
                    if (!canReply) {
                        array1[0] = getString(R.string.report_as_spam);
                    } else if (isAuthorPrivate) {
                        array1[0] = getString(R.string.bookmark);
                        array1[1] = getString(R.string.report_as_spam);
                        array1[2] = getString(R.string.post_detail);
                    } else if ((groupVisibilityRestricted || groupReshareRestricted) && canReply) {
                        array1[0] = getString(R.string.bookmark);
                        array1[1] = getString(R.string.report_as_spam);
                    } else {
                        // Common case, worked: a public author, no restrictions, not a private
                        // post, viewer not author, gives bookmark, report, share and post detail.
                        if (canReply) {
                            array1[0] = getString(R.string.bookmark);
                            array1[1] = getString(R.string.report_as_spam);
                            if (flag2 == 0) {
                                array1[2] = getString(R.string.share_via);
                            }
                            if (!isPrivatePost) {
                                array1[flag2 != 0 ? 2 : 3] = UserProfile.uid == authorId ?
                                        getString(R.string.delete).concat(" ").concat(getString(R.string.post)) :
                                        getString(R.string.post_detail);
                            } else {
                                if (UserProfile.uid == authorId) {
                                    array1[flag2 != 0 ? 2 : 3] = getString(R.string.delete).concat(" ").concat(getString(R.string.post));
                                }
                            }
                        } else {
                            array1[0] = getString(R.string.report_as_spam);
                            if (flag2 == 0) {
                                array1[1] = getString(R.string.share_via);
                            }
                            if (!isPrivatePost) {
                                array1[flag2 != 0 ? 1 : 2] = UserProfile.uid == authorId ?
                                        getString(R.string.delete).concat(" ").concat(getString(R.string.post)) :
                                        getString(R.string.post_detail);
                            } else {
                                if (UserProfile.uid == authorId) {
                                    array1[flag2 != 0 ? 1 : 2] = getString(R.string.delete).concat(" ").concat(getString(R.string.post));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Quote posts with media drop every entry whose text contains the delete label.
        if (statusJson.optJSONObject("quote_post_from") != null && statusJson.optJSONObject("quote_post_from").optJSONObject("media") != null) {

            new StringBuilder("=> ").append(array1.length);
            AppUtils.logVerbose();

            List<String> stockList = new ArrayList<>();

            for (int i = 0; i < array1.length; i++) {
                if (!array1[i].contains(getString(R.string.delete))) {
                    stockList.add(array1[i]);
                }
            }

            array1 = new String[stockList.size()];
            for (int i = 0; i < array1.length; i++) {
                array1[i] = stockList.get(i);
            }
        }

        // Joins array1 then the resource array. For example, 4 computed and 2 resource entries
        // give six, with the resource ones at positions 4 and 5.
        String[] newArray = new String[array1.length + array.length];
        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != null) {
                newArray[i] = array1[i];
            }
        }

        for (int i = array1.length; i < array1.length + array.length; i++) {
            if (array[i - array1.length] != null) {
                newArray[i] = array[i - array1.length];
            }
        }

        List<String> list = new ArrayList<>();
        if (!getIntent().getBooleanExtra("is_quote_post_from", false)) {
            // Outside a quote, Japri, Pesan Panik and Jaga drop any entry containing the
            // post-detail, unbookmark, bookmark, report or share labels.
            if ((getIntent().getBooleanExtra("fromJapri", false)) || (getIntent().getBooleanExtra("is_pesan_panik", false)) || (getIntent().getBooleanExtra("fromJaga", false))) {
                for (String container : newArray) {
                    if (!container.contains(getString(R.string.post_detail))) {
                        if (!container.contains(getString(R.string.unbookmark))) {
                            if (!container.contains(getString(R.string.bookmark))) {
                                if (!container.contains(getString(R.string.report_as_spam))) {
                                    if (!container.contains(getString(R.string.share_via))) {
                                        list.add(container);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Arrays.asList gives a fixed-size view over newArray, which is only read from
                // here on.
                list = Arrays.asList(newArray);
            }
        } else {
            list = Arrays.asList(newArray);
        }

        List<String> listSimple = new ArrayList<>();

        // Any share restriction removes entries containing the share label.
        if (isShareRestricted()) {
            //noinspection ForLoopReplaceableByForEach
            for (String condition : list) {
                if (!condition.contains(getString(R.string.share_via))) {
                    listSimple.add(condition);
                }
            }
        } else {
            listSimple = list;
        }

        // Tanggapan removes share, bookmark, delete and post-detail entries by substring match;
        // level 2 below matches exact labels.
        if (isTanggapan) {

            /*Customize list for tanggapan*/
            List<String> listTanggapan = new ArrayList<>();
            //noinspection ForLoopReplaceableByForEach
            for (String condition : listSimple) {
                if (!condition.contains(getString(R.string.share_via)) &&
                        !condition.contains(getString(R.string.bookmark)) &&
                        !condition.contains(getString(R.string.delete).concat(" ").concat(getString(R.string.post))) &&
                        !condition.contains(getString(R.string.post_detail))) {
                    listTanggapan.add(condition);
                }
            }
            listSimple = listTanggapan;
        }

        if (fromTanggapanLevel2) {

            /*Customize list for tanggapan level 2*/
            List<String> listTanggapanLevel2 = new ArrayList<>();
            //noinspection ForLoopReplaceableByForEach
            for (String condition : listSimple) {
                if (!condition.equals(getString(R.string.share_via)) &&
                        !condition.equals(getString(R.string.bookmark)) &&
                        !condition.equals(getString(R.string.post_detail))) {
                    listTanggapanLevel2.add(condition);
                }
            }
            listSimple = listTanggapanLevel2;
        }

        String[] customStatusOptions = listSimple.toArray(new String[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        // The adapter and the click handler both get the final options, the Japri flag and the
        // resource array, so they can tell where the chosen entry came from.
        builder.setAdapter(new DisplayImageActivity$33(this, this, android.R.layout.simple_list_item_1,
                        customStatusOptions, isJapri, customStatusOptions, array),
                new DisplayImageActivity$34(this, customStatusOptions, isJapri, array));
        builder.create();
        builder.show();
    }

    /**
     * Asks for storage permissions first; after a grant, onRequestPermissionsResult calls this
     * again. GIFs go to ImageSaveTask, other images to DisplayImageActivity$7, and only after a
     * login.
     */
    final void downloadImage() {
        if (!AppUtils.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {

            // A page counts as a GIF when its URL's last four characters are ".gif".
            boolean isGif = imageUrls[currentIndex].substring(imageUrls[currentIndex].length() - 4).equals(".gif");
            if (isGif) {

                /*Download GIF image*/
                String savedUrl = imageUrls[currentIndex];
                // Removes size suffixes to save the full GIF. For example "p_960x.gif" becomes
                // "p.gif" and "p_640x640.gif" becomes "p.gif".
                if (imageUrls[currentIndex].substring(imageUrls[currentIndex].length() - 9).equals("_960x.gif")) {
                    savedUrl = imageUrls[currentIndex].replace("_960x", "");
                } else if (imageUrls[currentIndex].endsWith("_640x640.gif")) {
                    savedUrl = imageUrls[currentIndex].replace("_640x640", "");
                }
                new ImageSaveTask(savedUrl, DisplayImageActivity.this).execute(new String[0]);
            } else {

                /*Download regular image*/
                final String image = imageUrls[currentIndex];
                if (UserProfile.user_key.length() <= 0) {
                    showDialog(DIALOG_TO_LOGIN);
                } else {
                    new DisplayImageActivity$7(this, image).execute(new Void[0]);
                }
            }
        }
    }

    /**
     * Every result must be granted: the loop stops at the first denial and then offers a settings
     * dialog built with DisplayImageActivity$2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {

            boolean isGranted = true;
            for (int result : grantResults) {
                isGranted = result == PackageManager.PERMISSION_GRANTED;
                if (!isGranted) {
                    break;
                }
            }

            if (isGranted) {
                downloadImage();
            } else {
                AppUtils.showTwoButtonDialog(
                        this, getString(R.string.title_permission_needed),
                        getString(R.string.alert_permission_needed),
                        getString(R.string.title_setting), getString(R.string.title_ignore),
                        new DisplayImageActivity$2(this),
                        null
                );
            }
        }
    }

    /**
     * Shows an indeterminate "wait" dialog or cancels the current one. Any exception, such as
     * cancelling before a dialog exists, is caught and ignored.
     */
    private void showProgress(boolean show) {
        try {
            if (!show) {
                progressDialog.cancel();
            } else {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.wait), true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Without a login it returns without a dialog. Otherwise it shows progress and hands a "post"
     * signer to DisplayImageActivity$4.
     */
    public final void deletePost() {
        if (UserProfile.user_key.length() <= 0) {
            return;
        }
        showProgress(true);
        new RequestSigner("post").prepareRequest(new DisplayImageActivity$4(this));
    }

    /**
     * The hardware menu key opens the same options as the "more" button, except in Jaga mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && !isJagaMode) {
            showOptionsMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only RESULT_OK results from the two crop request codes are handled; anything else is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP_DISPLAY_COVER: {

                    Bundle extras = data.getExtras();
                    String path = extras.getString("save-path");
                    String rotatePath = extras.getString("rotated-path");
                    headerOriWidth = extras.getInt("image-ori-width");
                    headerOriHeight = extras.getInt("image-ori-height");
                    headerWidth = extras.getInt("image-width");
                    headerHeight = extras.getInt("image-height");
                    headerOutputX = extras.getInt("outputX");
                    headerOutputY = extras.getInt("outputY");
                    File saveFile = new File(path);

                    if (saveFile.exists()) {
                        UserProfile.header_path = path;
                        // A rotated copy is used when CropImage wrote one, otherwise the saved
                        // crop.
                        newHeaderPath = rotatePath != null && new File(rotatePath).exists() ? rotatePath : path;

                        updateProfile(false);
                    }

                    break;
                }
                // Avatar crop: on the viewer's own header a circular preview replaces the avatar
                // at once; a missing file restores the default avatar instead.
                case CROP_DISPLAY_IMAGE: {

                    Bundle extras = data.getExtras();
                    String path = extras.getString("save-path");
                    String rotatePath = extras.getString("rotated-path");

                    cropWidth = extras.getInt("image-width");
                    cropHeight = extras.getInt("image-height");
                    cropOutputX = extras.getInt("outputX");
                    cropOutputY = extras.getInt("outputY");

                    final File saveFile = new File(path);
                    if (saveFile.exists()) {

                        // The header text minus its first character, the "@" prefix, is compared
                        // with the viewer's username without case.
                        if (UserProfile.username.equalsIgnoreCase(headerText.getText().toString().substring(1))) {
                            Bitmap headerBitmap = BitmapFactory.decodeFile(saveFile.getAbsolutePath());
                            BitmapDrawable headerBitmapDrawable = new BitmapDrawable(getResources(), com.imaging.transform.BitmapTransform.transform(headerBitmap));
                            avatarView.setImageDrawable(headerBitmapDrawable);
                        }
                        UserProfile.avatar_path = path;

                        newAvatarPath = rotatePath != null && new File(rotatePath).exists() ? rotatePath : path;

                        updateProfile(true);
                    } else {
                        if (UserProfile.username.equalsIgnoreCase(headerText.getText().toString().substring(1))) {
                            avatarView.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * Only DIALOG_TO_LOGIN is built: a titleless dialog whose register and login buttons go to
     * onClick. Other ids return null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view;

        switch (id) {
            case DIALOG_TO_LOGIN:
                view = inflater.inflate(R.layout.dialog_to_login, (ViewGroup) findViewById(R.id.root_dialog_toLogin));
                ((Button) view.findViewById(R.id.dialog_toLogin_btnRegister)).setOnClickListener(this);
                ((Button) view.findViewById(R.id.dialog_toLogin_btnLogin)).setOnClickListener(this);
                dialog = new Dialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DisplayImageActivity$8(this));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                break;

            default:
                break;
        }
        return dialog;
    }

    /**
     * Reports a changed profile to the caller before finishing, with the same fade used on entry.
     */
    @Override
    public void onBackPressed() {
        if (profileChanged) {
            Intent intent = new Intent();
            intent.putExtra("hasChange", profileChanged);
            setResult(RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Opens the detail screen for request code 999. In user-media mode it passes the parsed post
     * of the current page, otherwise the whole statusJson.
     */
    final void openPostDetail() {
        Intent postDetailIntent = new Intent(getApplicationContext(), PostDetailActivityLite.class);

        PostParser postParser = new PostParser();
        // The page's post is parsed whenever user media exists, though it is passed on only when
        // showUserMedia is set.
        String post = (userMediaImages != null && userMediaImages.length() > 0
                ? postParser.parsePost(userMediaImages.optJSONObject(currentIndex).optJSONObject("post").toString(), false)
                : statusJson).toString();
        postDetailIntent.putExtra("JSON", !showUserMedia ? statusJson.toString() : post);
        postDetailIntent.putExtra("TAG", tag);

        if (groupType == 1) {
            postDetailIntent.putExtra("groupName", groupName);
            postDetailIntent.putExtra("roomName", roomName);
        }

        postDetailIntent.putExtra("RELOAD", false);
        postDetailIntent.putExtra("anim id in", R.anim.fade_in);
        postDetailIntent.putExtra("anim id out", R.anim.left_out);
        // The FENVIFEN_MODE extra is added only in Jaga mode.
        if (isJagaMode) {
            postDetailIntent.putExtra("FENVIFEN_MODE", 9110);
        }
        startActivityForResult(postDetailIntent, 999);
    }

    public final void toggleBookmark() {
        new StringBuilder("=> ").append(AppUtils.emptyString());
        AppUtils.logVerbose();
        if (UserProfile.user_key.length() <= 0) {
            showDialog(DIALOG_TO_LOGIN);
        } else {

            // The request toggles the current state: "unbookmark" when action.is_bookmark is true,
            // else "bookmark".
            final String method = (statusJson.optJSONObject("action").optBoolean("is_bookmark") ? "unbookmark" : "bookmark");
            (new RequestSigner("post")).prepareRequest(new DisplayImageActivity$10(this, method));
        }
    }

    /**
     * Needs a login; the sticky value is passed to DisplayImageActivity$11 with a "group" signer.
     */
    public final void loadGroup(final int as_sticky) {
        if (UserProfile.user_key.length() <= 0) {
            showDialog(DIALOG_TO_LOGIN);
        } else {
            (new RequestSigner("group")).prepareRequest(new DisplayImageActivity$11(this, as_sticky));
        }
    }

    /**
     * Only a 200 status with a "post" object toggles the vote. Voting up clears a down vote, so
     * down true and up false become up true and down false. It then reloads the post by its id.
     */
    final void onVoteUpResult(String response) {
        try {
            JSONObject JsonObject = new JSONObject(response);
            int status = JsonObject.optInt("status", 0);
            JSONObject postData = JsonObject.optJSONObject("post");
            if (status == 200 && postData != null) {
                isVotedUp = !isVotedUp;
                if (isVotedUp) {
                    isVotedDown = false;
                }

                voteBusy = false;
                reloadStatusAfterVote("" + postData.optInt("post_id"));
            }
        } catch (JSONException je) {
            voteBusy = false;
        }
    }

    /**
     * Mirror of onVoteUpResult: a successful down vote clears the up vote and reloads the post.
     */
    final void onVoteDownResult(String response) {
        try {
            JSONObject JsonObject = new JSONObject(response);
            int status = JsonObject.optInt("status", 0);
            JSONObject postData = JsonObject.optJSONObject("post");
            if (status == 200 && postData != null) {
                isVotedDown = !isVotedDown;
                if (isVotedDown) {
                    isVotedUp = false;
                }

                voteBusy = false;
                reloadStatusAfterVote("" + postData.optInt("post_id"));
            }
        } catch (JSONException je) {
            voteBusy = false;
        }
    }

    /**
     * Fetches the post again with a "post" signer; the result goes through
     * DisplayImageActivity$14.
     */
    private void reloadStatusAfterVote(String postId) {
        DisplayImageActivity$14 onReloaded = new DisplayImageActivity$14(this);
        (new RequestSigner("post")).prepareRequest(new DisplayImageActivity$15(this, postId, onReloaded));
    }

    /**
     * Returns how many characters of the static statusText fit, or 0 when no cut is needed. Text
     * width is measured with the caption's paint, and the avatar is measured unconstrained.
     */
    private int captionMaxWidth() {
        String text = statusText;
        if (text != null && text.length() > 0) {
            Rect rect = new Rect();
            subHeaderText.getPaint().getTextBounds(text, 0, text.length(), rect);
            int textLength = rect.width();
            avatarView = (ImageView) findViewById(R.id.imgAvatar);
            avatarView.measure(0, 0);
            int avatarWidth = avatarView.getMeasuredWidth();
            int screenWidth = AppConstants.screenWidth;
            // Worked example: screen 1080, avatar 100 and a 50-character text 1000px wide. 1000
            // exceeds 880, so 780 px available at 20 px per character gives 39.
            if (textLength > (screenWidth - (2 * (avatarWidth)))
                    && text.length() > 0) {
                int availableWidth = (screenWidth - (3 * (avatarWidth)));
                int pixelPerCharacter = textLength / text.length();
                return availableWidth / pixelPerCharacter;

            } else {
                return 0;
            }

        } else {
            return 0;
        }
    }

    /**
     * Shows a status notification and then sends both paths: the new crop if present, else the
     * stored UserProfile path.
     */
    private void updateProfile(final boolean isAvatar) {

        SbFcmListenerService.showStatusNotification(getApplicationContext(),
                "User Settings", 0, "Updating profile settings");

        String avatar = newAvatarPath == null ? UserProfile.avatar_path
                : newAvatarPath;
        String header = newHeaderPath == null ? UserProfile.header_path
                : newHeaderPath;

        RequestSigner signer;
        (signer = new RequestSigner("profile")).prepareRequest(
                new DisplayImageActivity$16(this, isAvatar, avatar, header, signer));
    }

    /**
     * True when the post's author is private and the viewer is not the shown username.
     */
    final boolean isPrivateAuthor() {
        JSONObject author = statusJson.optJSONObject("author");
        return author.optBoolean("is_private") && !(UserProfile.username.equalsIgnoreCase(username));
    }

    /**
     * True when any check hits: private post, private author (unless the viewer is the shown
     * username), group reshare_policy 0, or no login key.
     */
    final boolean isShareRestricted() {

        try {
            if (statusJson.getBoolean("is_private") && !(UserProfile.username.equalsIgnoreCase(username))) {
                return true;
            }

            if (statusJson.optJSONObject("author").
                    optBoolean("is_private") && !(UserProfile.username.equalsIgnoreCase(username))) {
                return true;
            }

            if (statusJson.optJSONObject("group") != null &&
                    statusJson.optJSONObject("group").optInt("reshare_policy") == 0) {
                return true;
            }

            if (UserProfile.user_key.length() <= 0) {
                return true;
            }

        } catch (Exception jee) {
        }

        return false;
    }

    /**
     * Builds the caption: swaps "[sbgsurlN]" tokens for the short URLs, cuts to captionMaxWidth
     * with " ...", then puts emoji images over emoji words.
     */
    private void setCaptionText(String title, JSONArray urlArray) {

        // Splits on spaces, newlines and carriage returns into the words scanned for tokens.
        String[] stringSplit = title.split(" |\\n|\\r");
        SpannableString spanFinal = new SpannableString(title);

        if (urlArray != null) {
            try {
                if (title.contains("[sbgsurl")) {

                    String[] aryUrlShort = new String[urlArray.length()];
                    String concater = spanFinal.toString();

                    int i = 0;
                    for (int index = 0; index < stringSplit.length; index++) {

                        // Tokens are matched in order: the counter moves only after "[sbgsurl0]"
                        // is found, then "[sbgsurl1]", and so on. The whole word holding a token
                        // is replaced, so "([sbgsurl0])," becomes just that short URL.
                        if (stringSplit[index].contains("[sbgsurl" + i + "]")) {
                            try {
                                aryUrlShort[i] = urlArray.optJSONObject(i).optString("url_ori_short");
                                concater = concater.replace(stringSplit[index], aryUrlShort[i]);
                                i++;
                            } catch (Exception ex) {
                            }
                        }
                    }

                    spanFinal = new SpannableString(concater);

                    for (String s : aryUrlShort) {
                        int j = spanFinal.toString().indexOf(s);
                        spanFinal.setSpan(null, j, s.length() + j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception jee) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(jee);
            }
        }

        String replacerWithDot = spanFinal.toString();
        // A positive limit cuts the caption, for example to 39 characters plus " ...".
        if (captionMaxWidth() > 0) {
            replacerWithDot = replacerWithDot.substring(0, captionMaxWidth()) + " ...";
        }

        SpannableString finalFlag = new SpannableString(replacerWithDot);

        String[] arrays = replacerWithDot.split(" |\\n|\\r");

        int cutterIndex = 0;
        for (String index : arrays) {
            if (EmojiIcons.getInstance().getIconResId(index) > 0) { // Replacing string with emojis

                // The search is case-insensitive and starts after the last match, so a repeated
                // emoji word gets spans on successive occurrences.
                int start = replacerWithDot.toUpperCase().indexOf(index.toUpperCase(), cutterIndex);

                finalFlag.setSpan(
                        new ImageSpan(EmojiIcons.getInstance().getDrawable(index)),
                        start, index.length() + start,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                cutterIndex = start + index.length();
            }
        }
        // LinkMovementMethod lets spans in the caption take taps.
        subHeaderText.setMovementMethod(LinkMovementMethod.getInstance());
        subHeaderText.setText(finalFlag);
    }

    /**
     * On status 200 it shows a success notification, lights the reshare icon and marks
     * action.is_shared, so the next reshare tap offers cancelling.
     */
    final void onReshareResult(String response) {
        try {
            JSONObject JsonObject = new JSONObject(response);
            int status = JsonObject.optInt("status");
            JSONObject data = JsonObject.optJSONObject("post");
            if (status != 200) {
                return;
            }
            SbFcmListenerService.showUploadNotification(getApplicationContext(),
                    1, getString(R.string.post_success), 0L);
            //noinspection ConstantConditions
            ((ImageView) findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_active);
            if (!statusJson.optJSONObject("action").optBoolean("is_shared"))
                statusJson.optJSONObject("action").put("is_shared", true);
        } catch (JSONException je) {

        }
    }

    /**
     * Routes all footer, header, share and login-dialog taps. Every action except "more" and the
     * header checks the login key first.
     */
    @Override
    public void onClick(View v) {

        JSONArray mentionsArray = null;
        switch (v.getId()) {
            case R.id.dialog_toLogin_btnLogin:
                removeDialog(DIALOG_TO_LOGIN);
                Intent login = new Intent(getApplicationContext(), LoginAltActivity.class);
                login.putExtra("button_type", 1);
                startActivity(login);
                break;
            case R.id.dialog_toLogin_btnRegister:
                removeDialog(DIALOG_TO_LOGIN);
                Intent register = new Intent(getApplicationContext(), com.fenvifen.fenvifen.bangsa.ChooseRegisterActivity.class);
                startActivity(register);
                break;

            case R.id.actionReply:
                if (UserProfile.user_key.length() <= 0) {
                    showDialog(DIALOG_TO_LOGIN);
                } else {
                    String suffix = "";
                    String user = username;
                    // The author is left out of the mention when the viewer is the author, or when
                    // the mentions list already names the author.
                    boolean isPrivate = user.equalsIgnoreCase(UserProfile.username);
                    if (showUserMedia) {
                        try {
                            mentionsArray = userMediaImages.getJSONObject(currentIndex).optJSONObject("post").optJSONArray("mentions");
                        } catch (JSONException e) {
                            //noinspection ConstantConditions
                            Toast.makeText(getApplicationContext(), "Data Corrupted.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mentionsArray = statusJson.optJSONArray("mentions");
                    }
                    // Adds every mentioned user except the viewer. For example, author "alpha" and
                    // mentions "beta" and the viewer give "@alpha @beta".
                    if (mentionsArray != null) {
                        suffix = "";
                        for (int i = 0; i < mentionsArray.length(); i++) {
                            JSONObject js = mentionsArray.optJSONObject(i);
                            if (js != null && !js.optString("username", "").isEmpty()) {
                                if (!js.optString("username", "").equalsIgnoreCase(UserProfile.username)) {
                                    suffix += "@" + js.optString("username") + " ";

                                    if (js.optString("username").equalsIgnoreCase(user)) {
                                        isPrivate = true;
                                    }
                                }
                            }
                        }
                    }
                    String mention = !isPrivate ? "@" + user + " " + suffix : suffix;

                    new StringBuilder("jsone => ").append(statusJson.toString());
                    AppUtils.noop();

                    Intent newIntent = new Intent();

                    newIntent.setClass(getApplicationContext(), NewPostActivity.class);
                    newIntent.putExtra("active_button", ACTION_EDIT);
                    newIntent.putExtra("user_mention", mention.trim());
                    newIntent.putExtra("streams", "");
                    newIntent.putExtra("is_reply", "1");
                    // The parent id is parsed from the static statusId, which onResume keeps at
                    // this viewer's own post.
                    newIntent.putExtra("parent_id", Integer.parseInt(statusId));
                    newIntent.putExtra("text_qr", "");
                    newIntent.putExtra("isReplay", true);
                    newIntent.putExtra("fromJaga", fromJaga);
                    newIntent.putExtra("is_pesan_panik", isPesanPanik);
                    newIntent.putExtra("itemJson", statusJson.toString());
                    newIntent.putExtra("is_private_status", isPrivatePost ? 1 : 0);
                    startActivityForResult(newIntent, 1);
                }
                break;

            case R.id.actionReshare:

                if (UserProfile.user_key.length() <= 0) {
                    showDialog(DIALOG_TO_LOGIN);
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(getString(R.string.reshare_title_dialog));

                    // The dialog depends on two things. Already shared: cancel, plus quote when
                    // someone else wrote it. Not shared: quote only for one's own post, else
                    // original and quote.
                    if (statusJson.optJSONObject("action").optBoolean("is_shared")) {

                        dialogBuilder.setMessage(getString(R.string.reshare_cancel_message));

                        if (statusJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {

                            dialogBuilder.setPositiveButton(getString(R.string.reshare_btn_cancel), new DisplayImageActivity$17(this));

                        } else {
                            dialogBuilder.setPositiveButton(getString(R.string.reshare_btn_cancel), new DisplayImageActivity$18(this));

                            dialogBuilder.setNegativeButton(getString(R.string.reshare_btn_quote), new DisplayImageActivity$19(this));

                        }

                    } else {

                        dialogBuilder.setMessage(getString(R.string.reshare_message));

                        if (statusJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {

                            dialogBuilder.setPositiveButton(getString(R.string.reshare_btn_quote), new DisplayImageActivity$20(this));

                        } else {
                            dialogBuilder.setPositiveButton(getString(R.string.reshare_btn_original), new DisplayImageActivity$21(this));

                            dialogBuilder.setNegativeButton(getString(R.string.reshare_btn_quote), new DisplayImageActivity$22(this));

                        }
                    }
                    dialogBuilder.show();
                }
                break;

            case R.id.actionVotesUp:

                if (UserProfile.user_key.length() <= 0) {
                    showDialog(DIALOG_TO_LOGIN);

                } else {

                    // Ignores taps while a vote is pending; the icon changes at once, before the
                    // request returns.
                    if (voteBusy) return;

                    if (isVotedUp) {
                        voteUpIcon.setImageResource(R.drawable.icon_like);
                        voteDownIcon.setImageResource(R.drawable.icon_dislike);
                    } else {
                        voteUpIcon.setImageResource(R.drawable.submenu_vote_up_active);
                        voteDownIcon.setImageResource(R.drawable.icon_dislike);
                    }
                    voteBusy = true;
                    (new RequestSigner("post")).prepareRequest(new DisplayImageActivity$26(this));
                }

                break;

            case R.id.actionVotesDown:

                if (UserProfile.user_key.length() <= 0) {
                    showDialog(DIALOG_TO_LOGIN);
                } else {

                    if (voteBusy) return;

                    // Undoes an existing down vote, or votes down directly for Tanggapan.
                    // Otherwise a dialog lets the user choose named or anonymous, handled by
                    // DisplayImageActivity$27.
                    if (isVotedDown) {
                        voteDownIcon.setImageResource(R.drawable.icon_dislike);
                        voteDown(0);

                    } else if (isTanggapan) {

                        voteDownIcon.setImageResource(R.drawable.submenu_vote_down_active);
                        voteUpIcon.setImageResource(R.drawable.icon_like);
                        voteDown(0);

                    } else {

                        String[] displayName = new String[]{"@" + UserProfile.username,
                                getApplicationContext().getString(R.string.anonymous)
                        };

                        String[] sanggah_options = new String[]{
                                getApplicationContext().getString(R.string.usernem_terlihat_dipenyanggah),
                                getApplicationContext().getString(R.string.usernem_tidak_terlihat_dipenyanggah)
                        };

                        AlertDialog.Builder pickSanggahBuilder = new AlertDialog.Builder(this);
                        //noinspection ConstantConditions
                        pickSanggahBuilder.setTitle(getApplicationContext().getString(R.string.sanggah_sebagai));

                        pickSanggahBuilder.setAdapter(new DialogListAdapter(getApplicationContext(), displayName,
                                sanggah_options), new DisplayImageActivity$27(this));
                        pickSanggahBuilder.show();

                    }
                }
                break;

            case R.id.actionMore:

                showOptionsMenu();
                break;

            // Opens post detail and closes this viewer, except for private posts.
            case R.id.layStatusView:

                if (!isPrivatePost) {
                    openPostDetail();
                    finish();
                }
                break;

            // Copies the current page's loaded file to the pictures folder as a
            // "<millis>_<page>.jpg" file, registers it with the media scanner, then shares it.
            case R.id.btnShare:
                if (UserProfile.user_key.length() <= 0) {
                    showDialog(DIALOG_TO_LOGIN);
                    break;
                } else {

                    String directory = AppConstants.getPicturesDirectory();
                    File myFile = new File(directory + "/" + System.currentTimeMillis() + "_" + currentIndex + ".jpg");
                    File sourceFile = null;
                    try {
                        sourceFile = imageLoaders[currentIndex].imageFile;
                        int size = (int) sourceFile.length();
                        byte[] bytes = new byte[size];
                        myFile.createNewFile();
                        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sourceFile));
                        // The whole file is read with a single read call into a buffer of the
                        // file's length.
                        bis.read(bytes, 0, size);
                        bis.close();
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myFile));
                        bos.write(bytes);
                        bos.flush();
                        bos.close();
                        MediaScannerConnection.scanFile(this, new String[]{myFile.getPath()}, null, null);
                        String message = getApplicationContext().getString(R.string.path_image_saved) + " " +
                                myFile.getPath();
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                        shareFile = myFile;
                    } catch (Exception exc) {
                        // Any failure, such as a page with no loaded file, leaves without opening
                        // the share chooser.
                        break;
                    }
                }
                Uri uri = Uri.fromFile(shareFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
                break;
        }
    }

    /**
     * Marks a vote as pending and sends the anonymous flag, 0 or 1, to DisplayImageActivity$28.
     */
    final void voteDown(final int anonymous) {
        voteBusy = true;
        (new RequestSigner("post")).prepareRequest(new DisplayImageActivity$28(this, anonymous));
    }

    /**
     * Updates the cached row for this post id: the stored JSON gets the new action object merged
     * in, and the bookmark flag is set. With no cached row nothing changes.
     */
    public final void updateStatusInDb(JSONObject jsonObject, int isOnBookmark) {

        int post_id = Integer.parseInt(statusId);
        statusJson.optString("status_lang");

        de.greenrobot.dao.query.QueryBuilder<Statuses> statusesCursor = FenvifenApplication.getInstance()
                .getStatusesDao()
                .queryBuilder();
        statusesCursor.where(StatusesDao.Properties.Status_id.eq(Integer.valueOf(post_id)));

        new StringBuilder("=> ").append(AppUtils.emptyString());
        AppUtils.logVerbose();

        if (statusesCursor.list().size() > 0) {

            new PostJsonMapper();
            com.fenvifen.fenvifen.objects.Statuses.update(
                    PostJsonMapper.mapActions(statusesCursor.list().get(0).getJson(),
                            jsonObject.optJSONObject("action").toString()).toString(),
                    post_id,
                    isOnBookmark
            );
        }
    }

    /**
     * Adds to the current page's total rotation; for example two 90-degree turns give 180.
     */
    static void rotateCurrentImage(DisplayImageActivity activity, float degrees) {
        activity.rotations[currentIndex] = activity.rotations[currentIndex] + degrees;
        imageViews[currentIndex].setRotation(activity.rotations[currentIndex] != 0.0F ? activity.rotations[currentIndex] : 0.0F);
    }

    /**
     * Opens the report screen for this post (report type 2) with the static id and username.
     */
    static void reportPost(DisplayImageActivity activity) {
        if (UserProfile.user_key.length() <= 0) {
            activity.showDialog(DIALOG_TO_LOGIN);
            return;
        }
        Intent intent = new Intent(activity.getApplicationContext(), PageReportActivity.class);
        intent.putExtra("report_types", 2);
        intent.putExtra("target_id", String.valueOf(statusId));
        intent.putExtra("target_name", username);
        activity.startActivity(intent);
    }

    /**
     * Yes goes to DisplayImageActivity$5 and No to DisplayImageActivity$6.
     */
    static void confirmDelete(DisplayImageActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.confirm_delete));
        builder.setPositiveButton(activity.getString(R.string.yes), new DisplayImageActivity$5(activity));
        builder.setNegativeButton(activity.getString(R.string.no), new DisplayImageActivity$6(activity));
        builder.show();
    }

    /**
     * Sends the unpin request with a "group" signer; unlike the other actions it does not check
     * the login key.
     */
    static void unpinFromBulletinBoard(DisplayImageActivity activity) {
        new RequestSigner("group").prepareRequest(new DisplayImageActivity$13(activity));
    }

    /**
     * Needs a login; the block request goes to DisplayImageActivity$9.
     */
    static void blockPost(DisplayImageActivity activity) {
        if (UserProfile.user_key.length() <= 0) {
            activity.showDialog(DIALOG_TO_LOGIN);
            return;
        }
        new RequestSigner("post").prepareRequest(new DisplayImageActivity$9(activity));
    }

    /**
     * Saves the current page's drawing cache as "<statusId>_<page>.jpg" and shares the caption
     * text with the post's short URL.
     */
    static void sharePost(DisplayImageActivity activity) {
        if (UserProfile.user_key.length() <= 0) {
            activity.showDialog(DIALOG_TO_LOGIN);
            return;
        }
        int index = currentIndex;
        ImageViewTouch[] views = imageViews;
        int i = 0;
        if (index > views.length) {
            currentIndex = 0;
        }
        // Page views had drawing cache turned on at creation, which is what getDrawingCache reads
        // here.
        Bitmap drawingCache = imageViews[currentIndex].getDrawingCache();
        activity.shareFile = new File(AppConstants.getPicturesDirectory() + "/" + statusId + "_" + currentIndex + ".jpg");
        try {
            activity.shareFile.createNewFile();
            FileOutputStream stream = new FileOutputStream(activity.shareFile);
            // JPEG at quality 50. A failed write is ignored, and the text share still goes ahead.
            drawingCache.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            stream.close();
        } catch (Exception e) {
        }
        // Replaces each "[sbgsurlN]" token by its short_url. For example "hi [sbgsurl0]" with
        // short_url "s0" and post short_url "p1" gives "@user: hi s0 p1".
        JSONArray urls = activity.statusJson.optJSONArray("url");
        String text = activity.statusJson.optString("text_url");
        if (urls != null) {
            for (; i < urls.length(); i++) {
                JSONObject url = urls.optJSONObject(i);
                if (url != null) {
                    text = text.replace("[sbgsurl" + i + "]", url.optString("short_url"));
                }
            }
        }
        String shortUrl = activity.statusJson.optString("short_url");
        // The share text is "@username: text shortUrl". The username and statusId are the static
        // fields, which the viewer showing holds (see onResume).
        String shareText = "@" + username + ": " + text + " " + shortUrl;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }

    /**
     * Starts CropImage on a local image for the viewer's header or avatar, with the save and
     * rotated paths in the app files folder. onActivityResult picks the result up by request code.
     */
    static void cropAsProfileImage(DisplayImageActivity activity, String imageType, String imagePath) {
        if (UserProfile.user_key.length() <= 0) {
            activity.showDialog(DIALOG_TO_LOGIN);
            return;
        }
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra("scale", false);
        intent.putExtra("return-data", false);
        intent.putExtra("image-path", imagePath);
        intent.putExtra("direct_crop", true);
        // The header uses the app's header aspect ratio and "_hd" / "_hdr" files; the avatar uses
        // 1:1 and "_av" / "_avr" files.
        if (imageType.equalsIgnoreCase("header")) {
            intent.putExtra("aspectX", AppConstants.userHeaderAspectX);
            intent.putExtra("aspectY", AppConstants.userHeaderAspectY);
            intent.putExtra("save-path", AppUtils.getFilesDirPath(activity.getApplicationContext()) + UserProfile.username + "_hd.JPEG");
            intent.putExtra("rotated-path", AppUtils.getFilesDirPath(activity.getApplicationContext()) + UserProfile.username + "_hdr.JPEG");
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            activity.startActivityForResult(intent, CROP_DISPLAY_COVER);
            return;
        }
        if (imageType.equalsIgnoreCase("avatar")) {
            intent.putExtra("image-type", "avatar_cam");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("save-path", AppUtils.getFilesDirPath(activity.getApplicationContext()) + UserProfile.username + "_av.JPEG");
            intent.putExtra("rotated-path", AppUtils.getFilesDirPath(activity.getApplicationContext()) + UserProfile.username + "_avr.JPEG");
            activity.startActivityForResult(intent, CROP_DISPLAY_IMAGE);
        }
    }

    /**
     * Shows the hover icon first, then sends the undo request for the post id.
     */
    static void undoReshare(DisplayImageActivity activity, int postId) {
        ((ImageView) activity.findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_hover);
        new RequestSigner("post").prepareRequest(new DisplayImageActivity$25(activity, postId));
    }

    /**
     * Lights the reshare icon before the request, then sends it through DisplayImageActivity$24.
     */
    static void reshare(DisplayImageActivity activity, int reshareId) {
        ((ImageView) activity.findViewById(R.id.imgReshare)).setImageResource(R.drawable.submenu_reshare_active);
        new RequestSigner("post").prepareRequest(new DisplayImageActivity$24(activity, reshareId));
    }
}
