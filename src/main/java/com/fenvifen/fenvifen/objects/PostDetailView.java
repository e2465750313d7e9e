/*
 * Binds one post, given as a JSON object, into an inflated detail layout and wires up its actions.
 * setJSON links an ActionButtonPost over the root view to an ActionButtonPostResult over the
 * statistics footer. It then calls displayStatusDetailView, which fills the author, linked text,
 * media, event, check-in, group and quoted-post sections and settles every action icon. The reply
 * input and send button come from the PostDetailActivity singleton, and the context is cast to
 * that activity, so the view works only inside it. Fields written during display, such as
 * itemJson, reshared_from, files and tag, are read later by click handlers and by the
 * RequestSigner calls for replies, reshares and follows.
 */
package com.fenvifen.fenvifen.objects;

import de.greenrobot.dao.query.QueryBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.actions.ButtonMode;
import com.fenvifen.fenvifen.actions.FollowManager;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.c.PostActionManager;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PostDetailView extends LinearLayout {

    /**
     * Clip length in milliseconds: the media "duration" times 1000. The main audio and the
     * quoted-post audio both write it, so the value set last during display is the one kept.
     */
    int audioDuration;
    ProgressBar audioSpinner;
    ProgressBar audioSpinnerReshared;
    private JSONObject author;
    String avatar_author_otoritas;
    SbButton btnJoinFromResharedOriginalPostDetail;
    SbButton btnJoinFromResharedPostDetail;
    FrameLayout btnJoinKomunitasIni;
    private SbButton btnProsess;
    ImageView btnQuickReply;
    /**
     * Set only by inflateLayout. The one-argument constructor does not inflate, so on such a view
     * this field and all view fields stay null.
     */
    Context context;
    int emotion_id;
    /**
     * The main post's "media" object. The gallery click handlers read its "image" array again at
     * tap time instead of keeping a copy.
     */
    JSONObject files;
    JSONObject groupJson;
    private int group_id;
    private JSONArray groupsMention;
    private ImageView iconPlayImageUrlPhoto;
    String id_kategori;
    int id_otoritas;
    private ImageView imageSticker;
    private ImageView imageStickerReshared;
    private ImageView img911;
    ImageView imgAudioPlay;
    ImageView imgAudioPlayReshared;
    ImageView imgAudioStop;
    ImageView imgAudioStopReshared;
    private ImageView imgAvatar;
    private ImageView imgAvatarFromResharedPostDetail;
    private ImageView imgAvatarReshared;
    private ImageView imgBintang;
    private ImageView imgCheckIn;
    private ImageView imgCheckInReshared;
    private ImageView imgFaviconUrl;
    private ImageView imgFaviconUrlReshared;
    private ImageView imgGembok;
    private ImageView imgGoTop;
    private ImageView imgGoTopX;
    private ImageView imgIconPlayVid;
    private ImageView imgIconPlayVidReshared;
    private ImageView imgIconReshared;
    private ImageView imgImageUrl;
    private ImageView imgImageUrlPhoto;
    private ImageView imgImageUrlReshared;
    private ImageView imgPantau911;
    private ImageView imgSubMenuBookmark;
    private ImageView imgSubMenuDelete;
    private ImageView imgSubMenuMore;
    ImageView imgSubMenuPantau;
    private ImageView imgSubMenuPenanganan;
    private ImageView imgSubMenuReply;
    private ImageView imgSubMenuReportSpam;
    ImageView imgSubMenuReshare;
    private ImageView imgSubMenuShareTo;
    ImageView imgSubMenuVoteDown;
    ImageView imgSubMenuVoteUp;
    ImageView imgTypeFile;
    private ImageView imgTypeFileReshared;
    private ImageView imgVerified;
    private ImageView imgVerifiedReshared;
    EditText inputQuickReply;
    private boolean isStatusReshareLoaded;
    Boolean is_private_author;
    /**
     * The bound post, set by setJSON and read by nearly every method. onSuccessReshare and
     * undoReshare write action.is_shared back into it after a successful request.
     */
    JSONObject itemJson;
    String kategori_name;
    private RelativeLayout layAudio;
    private RelativeLayout layAudioReshared;
    private RelativeLayout layCheckIn;
    private RelativeLayout layCheckInReshared;
    private RelativeLayout layEvent;
    private RelativeLayout layFile;
    private RelativeLayout layFileReshared;
    RelativeLayout layFooter;
    private LinearLayout layGallery;
    private LinearLayout layGalleryReshared;
    private LinearLayout layGalleryReshared1;
    private LinearLayout layGalleryReshared2;
    private LinearLayout layGalleryReshared3;
    private RelativeLayout layImgImageUrl;
    private RelativeLayout layKetOtoritas;
    private RelativeLayout layReshare;
    private RelativeLayout layReshared;
    private RelativeLayout layResharedBy;
    private RelativeLayout layResharedKetOtoritas;
    private LinearLayout layStatusGroup;
    private LinearLayout layStatusGroupReshared;
    private LinearLayout layStatusReshare;
    private LinearLayout layUrl;
    private LinearLayout layUrlReshared;
    private RelativeLayout layUser;
    private RelativeLayout layVoteDown;
    private RelativeLayout layVoteUp;
    private RelativeLayout layVotesStatistic;
    LinearLayout lineSeparator;
    private LinearLayout lineSeparatorCheckIn;
    private LinearLayout lineSeparatorCheckInReshare;
    private View lineSeparatorTop;
    private LinearLayout line_additional;
    private LinearLayout linearBtnResharedOriginalFromPostDetail;
    private LinearLayout linearLayoutBtnJoinGroup;
    JSONObject ns911;
    /**
     * When non-null, setJSON registers it as a second observer of the post's action buttons, next
     * to the footer result.
     */
    private ActionButtonPostResult obsPostResultTimeline;
    String otoritas_name;
    int replies;
    /**
     * The quoted post ("quote_post_from"). The quoted gallery's click handler reads its media when
     * tapped.
     */
    JSONObject resharedJson;
    /**
     * The "reshared_by" object. When it has keys, the quoted-post header shows this resharer
     * instead of the quoted author.
     */
    JSONObject reshared_by;
    JSONObject reshared_from;
    int room_id;
    LinearLayout rootView;
    /**
     * Created by inflateLayout only when still null, so the view keeps one instance.
     */
    private PostActionManager sbServerAPIPosts;
    /**
     * Send button owned by PostDetailActivity. goPost switches its progress state on and off
     * around a request.
     */
    ProgressButton sendQRGreen;
    /**
     * Id used when refreshing after a reshare: reshared_id when it is positive, otherwise the
     * post's own id.
     */
    int statusId;
    private JSONArray streamsMention;
    private View topMargin;
    TextView txtAudio;
    TextView txtAudioDuration;
    TextView txtAudioDurationReshared;
    TextView txtAudioListener;
    TextView txtAudioListenerReshared;
    TextView txtAudioReshared;
    private TextView txtCheckIn;
    private TextView txtCheckInAddress;
    private TextView txtCheckInAddressReshared;
    private TextView txtCheckInReshared;
    private TextView txtDescriptionUrl;
    private TextView txtDescriptionUrlReshared;
    private TextView txtNameCategoryOtoritas;
    private TextView txtNameOtoritas;
    private TextView txtOfficerLabel;
    private TextView txtProviderName;
    private TextView txtProviderNameReshared;
    private TextView txtReplies;
    private TextView txtReshared;
    private TextView txtResharedBy;
    private TextView txtResharedLabelOfficer;
    private TextView txtResharedNameCategoryOtoritas;
    private TextView txtResharedNameOtoritas;
    TextView txtReshares;
    private TextView txtSizeFile;
    private TextView txtSizeFileReshared;
    private TextView txtStatus;
    TextView txtStatusBtnJoin;
    private TextView txtStatusGroup;
    private TextView txtStatusGroupKe;
    private TextView txtStatusGroupReshared;
    private TextView txtStatusReshare;
    private TextView txtTime;
    private TextView txtTitleFile;
    private TextView txtTitleFileReshared;
    private TextView txtTitleReshare;
    private TextView txtTitleResharedBy;
    private TextView txtTitleUrl;
    private TextView txtTitleUrlReshared;
    private TextView txtUpdated;
    private TextView txtUpdatedReshare;
    TextView txtUsername;
    private TextView txtUsernameFromResharedPostDetail;
    TextView txtVotes;
    int userID_author;
    String username_author_otoritas;
    private JSONArray usersMention;
    JSONObject verified_author;
    boolean isWebViewAppears = false;
    int reshare_count = 0;
    int is_event = 0;
    /**
     * Mode read by goReshare. A value of 0 is turned into 100, and both 100 and 911 select the
     * "post" request name.
     */
    int FENVIFEN_MODE = 100;
    private int parentId = 0;
    /**
     * Filled from PostDetailActivity.getReshareId() during display.
     */
    int statusIdReshare = 0;
    /**
     * The "from" value handed to setJSON. The delete handler parses it as JSON and checks its
     * "type"; saveStatusNew refuses tags that contain 1800 or 911.
     */
    String tag = "";
    /**
     * Stays empty unless the post belongs to a group, and saveStatusNew stores nothing while it is
     * non-empty.
     */
    private String groupName = "";
    private String roomName = "";
    private boolean loaded = false;
    boolean audioPaused = false;
    /**
     * While true, taps on the send button are ignored.
     */
    boolean isStillSendingReply = false;
    boolean isButtonClicked = false;
    /**
     * While true, the send button shows the over-limit toast instead of posting.
     */
    private boolean isCharsOverLimit = false;
    boolean unwatch911 = false;
    boolean statusClicked = false;
    private boolean isBener = true;
    /**
     * Created only by the three-argument constructor, and syncActionButton depends on it.
     */
    PostDetailViewButtonState actionButtonState;
    private boolean hasTopReplies;
    private boolean hasBottomReplies;

    public int getStatusId() {
        return statusId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setUserVisible(boolean visible) {
        if (visible) {
            layUser.setVisibility(VISIBLE);
        } else {
            layUser.setVisibility(GONE);
        }
    }

    /**
     * Entry point for binding a post. A null object leaves the view as it was, but tag is updated
     * in every case.
     */
    public void setJSON(JSONObject statusJSON, String from) {

        if (statusJSON != null && !statusJSON.toString().isEmpty()) {
            try {
                this.itemJson = statusJSON;
                this.author = itemJson.optJSONObject("author");
                // The action buttons read the post from statusJSON and notify their observers. The
                // footer result is always one of those observers, so a button action also updates
                // the statistics panel, whose counts are set from the same JSON before the body is
                // rendered.
                ActionButtonPost actionPostFromTimeline = new ActionButtonPost(this.getContext(), rootView, statusJSON);
                ActionButtonPostResult postResult = new ActionButtonPostResult(this.getContext(), layFooter);

                actionPostFromTimeline.addObserver(postResult);

                if (this.obsPostResultTimeline != null) {
                    actionPostFromTimeline.addObserver(this.obsPostResultTimeline);
                }

                postResult.setUpStatistik(statusJSON);
                displayStatusDetailView();
                rootView.setVisibility(VISIBLE);
            } catch (Exception e) {
                rootView.setVisibility(GONE);
            }

        }
        // Assigned after display, so display code cannot see the new value. The delete handler and
        // saveStatusNew read it later.
        this.tag = from;
    }

    /**
     * Builds the view without inflating its layout, so no child view is bound and every view field
     * stays null. The other two constructors inflate.
     */
    public PostDetailView(Context context) {
        super(context);
    }

    /**
     * Constructor used for layout inflation. It inflates but does not create actionButtonState, so
     * syncActionButton cannot be used on views built this way.
     */
    public PostDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    /**
     * Creates the follow-button state holder and stores the reply flags before inflating, so both
     * exist once inflateLayout runs.
     */
    public PostDetailView(Context context, boolean topReplies, boolean bottomReplies) {
        super(context);
        actionButtonState = new PostDetailViewButtonState(this);
        FenvifenApplication.getInstance();
        this.hasTopReplies = topReplies;
        this.hasBottomReplies = bottomReplies;
        inflateLayout(context);
    }

    public void setStatusIdReshare(boolean loaded) {
        this.isStatusReshareLoaded = loaded;
    }

    // every post is handled as a regular post type
    final int post_type() {
        int post_type = 0;
        if (itemJson.optInt("post_type") == 1) {
            post_type = 0;
        }
        return post_type;
    }

    /**
     * Quoted-post counterpart of post_type(). It reads reshared_from, which must be set before the
     * call.
     */
    private int post_type_reshare() {
        int post_type = 0;
        if (reshared_from.optInt("post_type") == 1) {
            post_type = 0;
        }
        return post_type;
    }

    /**
     * Each media kind is rendered only when its array exists and is non-empty; otherwise its
     * section is hidden. Images come first because fileImage hides the link preview, which would
     * otherwise show a second copy of the image.
     */
    private void files() {
        if (files.optJSONArray("image") == null || files.optJSONArray("image").length() == 0) {
            layGallery.setVisibility(View.GONE);
        } else {
            fileImage();
        }

        if (files.optJSONArray("audio") == null || files.optJSONArray("audio").length() == 0) {
            layAudio.setVisibility(View.GONE);
        } else {
            fileAudio();
        }

        if (files.optJSONArray("file") == null || files.optJSONArray("file").length() == 0) {
            layFile.setVisibility(View.GONE);
        } else {
            fileDocuments();
        }
    }

    /**
     * Lays out up to four images in slots spread over two containers, then sets the grid height
     * from the computed currentHeight.
     */
    private void fileImage() {
        JSONArray imgArr = files.optJSONArray("image");

        //avoid duplicate image with url
        layUrl.setVisibility(View.GONE);

        int fileGallery = imgArr.length();

        /**
         * Set Div for image
         */

        if (fileGallery > 0) {

            layGallery.setVisibility(View.VISIBLE);

            // The grid width is the screen width less 32dp, and its height is 0.8 of that width,
            // or 0.4 for two images. On a 1080px screen where dpToPixels(32) gives 96, the width
            // is 984 and the height rounds to 787, or 394 for two images.
            int WIDTH = AppUtils.getScreenWidth(getContext()) - AppUtils.dpToPixels(32);
            float RATIO = 0.8f;
            if (fileGallery == 2) {
                RATIO = .4F;
            }

            int maxWidth = WIDTH;
            int currentHeight = (int) Math.round(maxWidth * RATIO);


            //align without text
            if (txtStatus.getText().length() == 0) {
                // With no status text above the grid, a 15px top padding keeps the images off the
                // header.
                layGallery.setPadding(0, 15, 0, 0);
            }


            LinearLayout layGallery1 = (LinearLayout) findViewById(R.id.layGallery1);
            LinearLayout layGallery2 = (LinearLayout) findViewById(R.id.layGallery2);

            // The array follows ids 1, 3, 2, 4, so index 1 is the imgGal3 view and index 2 is
            // imgGal2. The branches below and the slot mapping for three images address slots by
            // these indices, and relGal keeps the same order.
            ImageView imgGal[] = {(ImageView) findViewById(R.id.imgGal1),
                    (ImageView) findViewById(R.id.imgGal3),
                    (ImageView) findViewById(R.id.imgGal2),
                    (ImageView) findViewById(R.id.imgGal4)};
            RelativeLayout relGal[] = {
                    (RelativeLayout) findViewById(R.id.relGal1),
                    (RelativeLayout) findViewById(R.id.relGal3),
                    (RelativeLayout) findViewById(R.id.relGal2),
                    (RelativeLayout) findViewById(R.id.relGal4)
            };

            // One image uses only the first container with a single visible slot; the second
            // container is hidden.
            if (fileGallery == 1) {
                layGallery1.setWeightSum(1);
                layGallery1.setVisibility(View.VISIBLE);
                layGallery2.setVisibility(View.GONE);
                imgGal[0].setVisibility(View.VISIBLE);
                imgGal[1].setVisibility(View.GONE);
                imgGal[2].setVisibility(View.GONE);
                imgGal[3].setVisibility(View.GONE);
                relGal[0].setVisibility(View.VISIBLE);
                relGal[1].setVisibility(View.GONE);
                relGal[2].setVisibility(View.GONE);
                relGal[3].setVisibility(View.GONE);
            } else if (fileGallery == 2) {
                // Two images give each container a weight sum of 1 and show slots 0 and 1.
                layGallery1.setWeightSum(1);
                layGallery2.setWeightSum(1);
                layGallery1.setVisibility(View.VISIBLE);
                layGallery2.setVisibility(View.VISIBLE);
                imgGal[0].setVisibility(View.VISIBLE);
                imgGal[1].setVisibility(View.VISIBLE);
                imgGal[2].setVisibility(View.GONE);
                imgGal[3].setVisibility(View.GONE);
                relGal[0].setVisibility(View.VISIBLE);
                relGal[1].setVisibility(View.VISIBLE);
                relGal[2].setVisibility(View.GONE);
                relGal[3].setVisibility(View.GONE);
                layGallery1.requestLayout();
                layGallery2.requestLayout();
            } else if (fileGallery == 3) {
                //Hide third slot for 3 images
                layGallery1.setWeightSum(1);
                // Three images show slots 0, 1 and 3, and the second container gets a weight sum
                // of 2.
                layGallery2.setWeightSum(2);
                layGallery1.setVisibility(View.VISIBLE);
                layGallery2.setVisibility(View.VISIBLE);
                imgGal[0].setVisibility(View.VISIBLE);
                imgGal[1].setVisibility(View.VISIBLE);
                imgGal[2].setVisibility(View.GONE);
                imgGal[3].setVisibility(View.VISIBLE);
                relGal[0].setVisibility(View.VISIBLE);
                relGal[1].setVisibility(View.VISIBLE);
                relGal[2].setVisibility(View.GONE);
                relGal[3].setVisibility(View.VISIBLE);
                layGallery1.requestLayout();
                layGallery2.requestLayout();
            } else if (fileGallery == 4) {
                // Four images show every slot, with both containers weighted 2.
                layGallery1.setWeightSum(2);
                layGallery2.setWeightSum(2);
                layGallery1.setVisibility(View.VISIBLE);
                layGallery2.setVisibility(View.VISIBLE);
                imgGal[0].setVisibility(View.VISIBLE);
                imgGal[1].setVisibility(View.VISIBLE);
                imgGal[2].setVisibility(View.VISIBLE);
                imgGal[3].setVisibility(View.VISIBLE);
                relGal[0].setVisibility(View.VISIBLE);
                relGal[1].setVisibility(View.VISIBLE);
                relGal[2].setVisibility(View.VISIBLE);
                relGal[3].setVisibility(View.VISIBLE);
            }

            // Becomes true as soon as any image is smaller than the cell thresholds below, and
            // then crops the images that follow it instead of centering them. Missing sizes read
            // as 0 here, before the 640 default applied further down, so they also set the flag.
            boolean isVerticalPhoto = false;
            if (fileGallery > 2) {
                for (int i = 0; i < fileGallery; i++) {
                    int wImg = imgArr.optJSONObject(i).optInt("file_width");
                    int hImg = imgArr.optJSONObject(i).optInt("file_height");
                    // With three or four images the thresholds are half the grid width and half
                    // its height. At width 984 and height 787, a 600x300 image fails (300 < 393)
                    // and stops the loop with the flag set.
                    if (wImg >= (maxWidth / 2) && hImg >= (currentHeight / 2)) {
                        isVerticalPhoto = false;
                    } else {
                        isVerticalPhoto = true;
                        break;
                    }
                }
            } else if (fileGallery == 2) {
                for (int i = 0; i < fileGallery; i++) {
                    int wImg = imgArr.optJSONObject(i).optInt("file_width");
                    int hImg = imgArr.optJSONObject(i).optInt("file_height");
                    // With two images the threshold is half the width but the full height of 394
                    // at width 984, so a 1000x350 image sets the flag.
                    if (wImg >= (maxWidth / 2) && hImg >= (currentHeight)) {
                        isVerticalPhoto = false;
                    } else {
                        isVerticalPhoto = true;
                        break;
                    }
                }
            }

            /**
             * set gallery image
             */
            for (int i = 0; i < fileGallery; i++) {
                String file_url = imgArr.optJSONObject(i).optString("file_link");
                // An entry without a file_link is skipped, leaving its slot with no image and no
                // click listener.
                if (!file_url.isEmpty()) {
                    int wImg = imgArr.optJSONObject(i).optInt("file_width");
                    int hImg = imgArr.optJSONObject(i).optInt("file_height");
                    // Missing or non-positive sizes count as 640 for the single-image sizing that
                    // follows.
                    wImg = wImg <= 0 ? 640 : wImg;
                    hImg = hImg <= 0 ? 640 : hImg;

                    int currentPostion = i;
                    if (fileGallery == 3) {
                        //third image goes to the fourth slot
                        currentPostion = currentPostion == 2 ? 3 : currentPostion;
                    }
                    // A single image may change currentHeight, which later becomes the grid
                    // height.
                    if (fileGallery == 1) {
                        if (wImg >= 640) {
                            // Images at least 640px wide are scaled to the grid width plus 16dp. A
                            // 1280x960 image at width 984, where 16dp is 48px, gets 960/1280 x
                            // 1032 = 774.
                            int r = (int) ((float) hImg / (float) wImg * (maxWidth + (float) AppUtils.dpToPixels(16)));
                            currentHeight = r;
                            imgGal[0].setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else if (wImg >= maxWidth && hImg >= currentHeight) {
                            // Reached only by images narrower than 640. These two cases keep the
                            // 0.8 height and crop the image to fill it.
                            imgGal[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else if (wImg <= maxWidth && hImg >= currentHeight) {
                            imgGal[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            // A wide but short image scales the height by its width factor, using
                            // the width less 16dp. Any other small image is shown unscaled at its
                            // own height: a 400x300 image at width 984 ends here with a height of
                            // 300.
                            if (wImg >= maxWidth && hImg <= currentHeight) {
                                int r = Math.round(((float) maxWidth - AppUtils.dpToPixels(16)) / (float) wImg * hImg);
                                currentHeight = r;
                                imgGal[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                imgGal[0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                currentHeight = hImg;
                            }
                        }
                        ImageLoader.loadGalleryImage(context, file_url, imgGal[0]);
                    } else if (fileGallery == 3) {
                        currentPostion = currentPostion == 2 ? 3 : currentPostion;
                        // With three images, the first one follows its own rule: CENTER when it is
                        // at least half the width and the full height tall, otherwise crop. The
                        // other two follow the flag.
                        if (i == 0) {
                            if (wImg >= (maxWidth / 2) && hImg >= currentHeight) {
                                imgGal[currentPostion].setScaleType(ImageView.ScaleType.CENTER);
                            } else {
                                imgGal[currentPostion].setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        } else {
                            if (isVerticalPhoto) {
                                imgGal[currentPostion].setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                imgGal[currentPostion].setScaleType(ImageView.ScaleType.CENTER);
                            }
                        }
                        ImageLoader.loadGalleryImage(context, file_url, imgGal[currentPostion]);
                    } else {
                        // With two or four images, every image follows the flag.
                        if (isVerticalPhoto) {
                            imgGal[currentPostion].setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            imgGal[currentPostion].setScaleType(ImageView.ScaleType.CENTER);
                        }
                        ImageLoader.loadGalleryImage(context, file_url, imgGal[currentPostion]);
                    }

                    // check gif image for adding play icon
                    int isAnimated = 0;
                    // Only entries with is_animated equal to 1 get the 64dp play overlay. Its tap
                    // opens the image viewer at this image.
                    isAnimated = imgArr.optJSONObject(i).optInt("is_animated", 0);
                    if (isAnimated == 1) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPixels(64),
                                AppUtils.dpToPixels(64));
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        ImageView imgAnimatedPlay = new ImageView(getContext());
                        imgAnimatedPlay.setImageResource(R.drawable.v5_play_gif);
                        imgAnimatedPlay.setLayoutParams(params);
                        final int finalIsAnimated = i;
                        imgAnimatedPlay.setOnClickListener(new PostDetailView$9(PostDetailView.this, finalIsAnimated));
                        relGal[currentPostion].addView(imgAnimatedPlay);
                    }

                    // The tap passes the data index i, not the slot, so with three images the view
                    // in slot 3 opens image 2.
                    final int finalI1 = i;
                    imgGal[currentPostion].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.playOpenImage(context, files.optJSONArray("image"), finalI1);
                        }
                    });
                }
            }

            LinearLayout.LayoutParams layoutParams;
            // The grid takes currentHeight: single images use the value computed above, and grids
            // with several images use the ratio height.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currentHeight);
            layGallery.setLayoutParams(layoutParams);
            layGallery.requestLayout();
        } else {
            layGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Audio uses the application's single MediaPlayer, so only one audio plays across views,
     * whatever the post.
     */
    private void fileAudio() {
        JSONArray imgArr = files.optJSONArray("audio");
        // Only the first audio entry is shown.
        final String file_url = imgArr.optJSONObject(0).optString("file_url");
        int play_count = imgArr.optJSONObject(0).optInt("play_count");
        // An entry with an empty file_url hides the audio row instead.
        if (!file_url.isEmpty()) {
            if (lineSeparatorCheckIn.getVisibility() == View.GONE) {
                txtStatus.getText().toString().isEmpty();
            }
            //set separator bewteen status msg and audio
            findViewById(R.id.separatorAudioTop).setVisibility(View.GONE);

            // Both audio separators are hidden whatever the status text holds.
            findViewById(R.id.lineSeparatorAudio).setVisibility(View.GONE);

            txtAudio.setText("");

            // Duration arrives in seconds, so 45 becomes 45000 ms before formatting.
            audioDuration = imgArr.optJSONObject(0).optInt("duration") * 1000;
            String duration = AppUtils.formatDuration(audioDuration);
            txtAudioDuration.setText(duration + " " + getContext().getString(R.string.second));
            layAudio.setVisibility(View.VISIBLE);
            imgAudioPlay.setVisibility(View.VISIBLE);
            imgAudioStop.setVisibility(View.INVISIBLE);
            txtAudioListener.setVisibility(View.VISIBLE);
            // With a play count of zero the listener label stays visible but blank.
            if (play_count > 0) {
                txtAudioListener.setText(String.valueOf(play_count) + " " + getContext().getString(R.string.pendengar));
            } else {
                txtAudioListener.setText("");
            }

            // Stop pauses the shared player; play resumes it or starts the file anew.
            imgAudioStop.setOnClickListener(new AudioStopClickListener(PostDetailView.this));

            imgAudioPlay.setOnClickListener(new AudioPlayClickListener(PostDetailView.this, file_url));
        } else {
            layAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first document entry: its name, its size, and an icon chosen from file_ext.
     */
    private void fileDocuments() {
        layFile.setVisibility(View.VISIBLE);
        txtTitleFile = (TextView) findViewById(R.id.txtTitleFile);
        txtSizeFile = (TextView) findViewById(R.id.txtSizeFile);
        imgTypeFile = (ImageView) findViewById(R.id.imgTypeFile);
        JSONArray imgArr = files.optJSONArray("file");

        final String file_url = imgArr.optJSONObject(0).optString("file_url");
        String name = imgArr.optJSONObject(0).optString("name");
        final String type = imgArr.optJSONObject(0).optString("file_ext");
        String size = imgArr.optJSONObject(0).optString("file_size");
        layFile.setVisibility(View.VISIBLE);
        Drawable d = getTypeImage(type);
        txtTitleFile.setText(name);
        txtSizeFile.setText(size);
        imgTypeFile.setImageDrawable(d);

        // Only the icon carries the open action. Title and size forward their taps to it through
        // performClick, so replacing the icon listener changes all three.
        imgTypeFile.setOnClickListener(new FileOpenClickListener(PostDetailView.this, file_url, type));

        txtTitleFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imgTypeFile.performClick();
            }
        });

        txtSizeFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imgTypeFile.performClick();
            }
        });
    }

    /**
     * Matches the extension, ignoring case, against eleven document types. Any other value,
     * including an empty one, returns null, which clears the icon.
     */
    private Drawable getTypeImage(String type) {
        Drawable d = null;
        if (type.equalsIgnoreCase("doc")) {
            d = getResources().getDrawable(R.drawable.doc_icon);
        } else if (type.equalsIgnoreCase("docx")) {
            d = getResources().getDrawable(R.drawable.docx_icon);
        } else if (type.equalsIgnoreCase("odp")) {
            d = getResources().getDrawable(R.drawable.odp_icon);
        } else if (type.equalsIgnoreCase("ods")) {
            d = getResources().getDrawable(R.drawable.ods_icon);
        } else if (type.equalsIgnoreCase("odt")) {
            d = getResources().getDrawable(R.drawable.odt_icon);
        } else if (type.equalsIgnoreCase("pdf")) {
            d = getResources().getDrawable(R.drawable.pdf_icon);
        } else if (type.equalsIgnoreCase("ppt")) {
            d = getResources().getDrawable(R.drawable.ppt_icon);
        } else if (type.equalsIgnoreCase("pptx")) {
            d = getResources().getDrawable(R.drawable.pptx_icon);
        } else if (type.equalsIgnoreCase("txt")) {
            d = getResources().getDrawable(R.drawable.txt_icon);
        } else if (type.equalsIgnoreCase("xls")) {
            d = getResources().getDrawable(R.drawable.xls_icon);
        } else if (type.equalsIgnoreCase("xlsx")) {
            d = getResources().getDrawable(R.drawable.xlsx_icon);
        }
        return d;
    }


    /**
     * Returns 1 when the post carries an "event_detail" object, else 0. Display calls it several
     * times.
     */
    final int is_event() {
        int is_event = 0;

        if (itemJson.optJSONObject("event_detail") != null) {
            is_event = 1;
        } else {
            is_event = 0;
        }
        return is_event;
    }

    /**
     * Renders the event card in place of the status text, from fields of itemJson.
     * displayStatusDetailView calls it only for posts that belong to a group.
     */
    private void getEvent() {
        layEvent.setVisibility(VISIBLE);
        txtStatus.setVisibility(GONE);
        TextView tv_eventDateCalendar = (TextView) findViewById(R.id.tv_eventDateCalendar);
        TextView txtEventCal = (TextView) findViewById(R.id.txtEventCal);
        TextView tv_eventTitle = (TextView) findViewById(R.id.tv_eventTitle);
        TextView tv_eventTime = (TextView) findViewById(R.id.tv_eventTime);
        LinearLayout vLocation = (LinearLayout) findViewById(R.id.v_location);
        TextView tv_eventGroupName = (TextView) findViewById(R.id.tv_eventGroupName);
        TextView tv_eventDescription = (TextView) findViewById(R.id.tv_eventDescription);
        TextView tv_eventEdit = (TextView) findViewById(R.id.tv_eventEdit);
        TextView tv_eventEditedBy = (TextView) findViewById(R.id.tv_eventEditedBy);
        findViewById(R.id.lineSeparatorCheckIn);

        String event_name = itemJson.optString("event_name");
        int event_expired = itemJson.optInt("is_event_expired");

        // case for group event
        long event_start_time = itemJson.optLong("event_start");
        long event_end_time = itemJson.optLong("event_end");

        // group event
        String event_date_long = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date(event_start_time * 1000L));
        // Start and end are epoch seconds. When either is 0, the first entry of "event_time"
        // supplies it.
        if (event_start_time == 0 || String.valueOf(event_start_time).equals("")) {
            event_start_time = itemJson.optJSONArray("event_time").optJSONObject(0).optLong("start");
        }
        if (event_end_time == 0 || String.valueOf(event_end_time).equals("")) {
            event_end_time = itemJson.optJSONArray("event_time").optJSONObject(0).optLong("end");
        }
        // If multiple date
        JSONArray eventTimes = new JSONArray();
        JSONArray eventTimeToLoop = itemJson.optJSONArray("event_time");

        // Each "event_time" entry becomes one record of formatted date and times. The loop needs
        // that array: a missing one throws, and setJSON then hides the post.
        for (int j = 0; j < eventTimeToLoop.length(); j++) {
            JSONObject json_data = eventTimeToLoop.optJSONObject(j);

            long json_startTime = json_data.optLong("start");
            long json_endTime = json_data.optLong("end");


            String complete_event_start = AppUtils.formatShortDate(getResources(), json_startTime);
            String time_event_start = AppUtils.formatTimeShort(json_startTime);

            String complete_event_end = AppUtils.formatShortDate(getResources(), json_endTime);
            String time_event_end = AppUtils.formatTimeShort(json_endTime);

            try {
                JSONObject data = new JSONObject();
                data.put("complete_event_start", complete_event_start);
                data.put("time_event_start", time_event_start);
                data.put("complete_event_end", complete_event_end);
                data.put("time_event_end", time_event_end);
                eventTimes.put(data);
            } catch (JSONException ignored) {
            }
        }

        // Formatted as dd/MM/yyyy HH:mm, so characters 0-1 hold the day and 3-4 the month used for
        // the calendar badge.
        String event_date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(event_start_time * 1000L));

        // Holds the event's spot, and the spot branch below reads it without a null check.
        final JSONObject spot_id = itemJson.optJSONObject("event_spots");

        String event_desc = itemJson.optString("event_description");


        String user_updated_name = itemJson.optString("user_updated_name");
        // A non-empty user_updated_name shows the edited-by row as "@name"; otherwise both of its
        // labels are hidden.
        if (!user_updated_name.equals("")) {
            tv_eventEdit.setVisibility(VISIBLE);
            tv_eventEditedBy.setVisibility(VISIBLE);
            tv_eventEditedBy.setText("@" + user_updated_name);
        } else {
            tv_eventEdit.setVisibility(GONE);
            tv_eventEditedBy.setVisibility(GONE);
        }

        RelativeLayout relLay = (RelativeLayout) findViewById(R.id.logoEvent);
        // Expired events get a grey calendar background and grey day digits.
        if (event_expired == 1) {
            relLay.setBackgroundResource(R.drawable.calendar_grey);
            tv_eventDateCalendar.setTextColor(Color.parseColor("#8C918F"));
        }

        tv_eventTitle.setText(event_name);
        tv_eventGroupName.setVisibility(View.GONE);

        if (event_date_long.length() == 0) {
            tv_eventTime.setVisibility(View.GONE);
        } else {
            // one line per event day: "<date>, <start> - <end>"
            String someText = "";
            // Two event_time entries give two lines joined by one newline, with none after the
            // last.
            for (int i = 0; i < eventTimes.length(); i++) {
                JSONObject json_data = eventTimes.optJSONObject(i);

                someText = someText + json_data.optString("complete_event_start") + ", " + json_data.optString("time_event_start") + " - " + json_data.optString("time_event_end");
                if ((eventTimes.length() - 1) != i) {
                    someText += "\n";
                }
            }
            tv_eventTime.setText(someText);
        }

        // A spot_id of 0 means no place, so the location row is hidden. When a description exists,
        // the description view shows the localized "at" and the spot name in grey, not the
        // description text.
        if (spot_id.optInt("spot_id") == 0) {
            vLocation.setVisibility(GONE);
            if (event_desc.length() == 0) {
                vLocation.setVisibility(GONE);
            } else {
                String spot_name = itemJson.optJSONObject("event_spots").optString("spot_name");
                tv_eventDescription.setText(Html.fromHtml(getContext().getString(R.string.at) + " <font color='#b1b1b1'>" + spot_name + "</font>"));
                tv_eventDescription.setPadding(0, AppUtils.dpToPixels(5), 0, 0);
            }
        } else {
            // With a spot, the description view is hidden, and the location row shows the address
            // and opens the spot when tapped.
            tv_eventDescription.setVisibility(GONE);
            vLocation.setVisibility(VISIBLE);
            TextView tv_eventAddress = (TextView) findViewById(R.id.tv_eventAddress);
            spot_id.optString("spot_name");
            tv_eventAddress.setText(spot_id.optString("spot_addr"));

            vLocation.setOnClickListener(new SpotEventClickListener(PostDetailView.this, spot_id));
        }


        // The month field 01-12 at characters 3-4 becomes a 0-based index, so a field reading 11
        // passes 10.
        int dateNow = Integer.parseInt(event_date.subSequence(3, 5).toString());

        txtEventCal.setText(AppUtils.getShortMonthName(getContext(), dateNow - 1).toUpperCase());
        // The day digits are taken directly from the first two characters.
        tv_eventDateCalendar.setText(event_date.substring(0, 2));
    }

    /**
     * Maps a 0-based month index to a fixed three-letter uppercase label; only 0 to 11 are valid,
     * and other values throw. updateEvent uses it, while getEvent asks AppUtils for a localized
     * name.
     */
    private String getBulan(int bulan) {
        String[] bln = new String[]{"JAN", "FEB", "MAR", "APR", "MEI", "JUN", "JUL", "AGU", "SEP", "OKT", "NOV", "DES"};
        return bln[bulan];
    }


    /**
     * Fills mention handles for a reply. With isHint, the handles go into the input's hint, at
     * most two plus an "and N others" tail; without it, the full list becomes the input text. It
     * does nothing once the input holds text, and any exception is swallowed.
     */
    final void setMention(boolean isHint) {
        try {
            if (inputQuickReply.getText().toString().length() <= 0) {
                itemJson.optJSONObject("author").optString("username");
                // The post author, unless the author is the current user, compared ignoring case.
                String username_prefix = "@" + itemJson.optJSONObject("author").optString("username") + " ";
                String sig_username_prefix = "";
                boolean has_sig_mention = false;
                int others_count = 0;
                if (UserProfile.username.equalsIgnoreCase(itemJson.optJSONObject("author").optString("username"))) {
                    username_prefix = "";
                }


                JSONObject reshared_from = itemJson.optJSONObject("quote_post_from");
                // A quoted post by someone else seeds the prefix and already counts as one
                // mention.
                if (reshared_from != null && !reshared_from.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username != null ? UserProfile.username : "") && !reshared_from.optJSONObject("author").optString("username").isEmpty()) {
                    sig_username_prefix = "@" + reshared_from.optJSONObject("author").optString("username") + " ";
                    has_sig_mention = true;
                }


                if (itemJson.optJSONArray("mentions_user") != null && itemJson.optJSONArray("mentions_user").length() > 0) {
                    // With explicit mentions, the prefix restarts from the author's handle plus an
                    // extra space, which drops the quoted author's handle. has_sig_mention still
                    // counts it toward the hint limit of two.
                    sig_username_prefix = !username_prefix.isEmpty() ? (username_prefix + " ") : "";

                    String username_raw = "";
                    int length = itemJson.optJSONArray("mentions_user").length();
                    int mention_count = 0;

                    //might occurs for reshared with multiple mention, exclude for that purpose
                    mention_count = has_sig_mention ? 1 : 0;
                    others_count = mention_count;
                    // Example: author ana, mentions bob, cid and dee, no quote. The hint gets ana,
                    // bob and cid, and dee raises others_count to 1.
                    for (int i = 0; i < length; i++) {
                        username_raw = itemJson.optJSONArray("mentions_user").optJSONObject(i).optString("username");

                        // Skips the current user and any name already contained in the prefix.
                        // These are substring checks, so a name that is part of one already added
                        // is skipped as well.
                        if (!UserProfile.username.equalsIgnoreCase(username_raw) &&
                                !sig_username_prefix.contains(username_raw) && !sig_username_prefix.contains(" " + username_raw)
                                && !sig_username_prefix.contains(username_raw + " ")) {


                            //set mention for hint only max 2
                            if (isHint && mention_count >= 2) {
                                others_count++;
                            } else {

                                // The localized "and" goes before the second hint name only when
                                // there are fewer than three mentions.
                                if (mention_count == 1 && isHint && length < 3) {
                                    sig_username_prefix += getContext().getString(R.string.and_string) + " ";
                                }

                                sig_username_prefix += "@" + username_raw + " ";
                                mention_count++;
                            }
                        }
                    }
                } else {
                    //has reshared mention , no mentions_user
                    sig_username_prefix = sig_username_prefix + (has_sig_mention && isHint ? " and " : "") + username_prefix;
                }


                // The hint wraps the handles and the tail in the comment_on_ string. For the
                // example above, the tail reads "and 1" followed by the localized "others".
                if (isHint) {
                    //hint / default post
                    String final_hint_mention = sig_username_prefix + " " + (others_count > 0 ? (" " + getContext().getString(R.string.and_string) + " " + others_count + " " + getContext().getString(R.string.others)) : "");


                    inputQuickReply.setHint(getContext().getString(R.string.comment_on_, final_hint_mention));
                } else {

                    //combine if not in sig_username_prefix
                    String res_mention = "";
                    // The author's handle is put in front only when the prefix does not already
                    // contain it.
                    if (!sig_username_prefix.contains(username_prefix)) {
                        res_mention = username_prefix + sig_username_prefix;
                    } else {
                        res_mention = sig_username_prefix;
                    }

                    // Each pair of spaces collapses once, so three spaces become two.
                    res_mention = res_mention.replaceAll("  ", " ");
                    inputQuickReply.setText(res_mention);
                    // Moves the cursor to the end, so typing continues after the handles.
                    inputQuickReply.setSelection(inputQuickReply.getText().toString().length());

                    inputQuickReply.setSelection(inputQuickReply.getText().length());
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Renders every section from itemJson in a fixed order. Later steps rely on fields set by
     * earlier ones, such as reshared_from before the group and reshare blocks, and groupJson
     * before the private-author check.
     */
    @SuppressLint("NewApi")
    private void displayStatusDetailView() {

        // INVISIBLE on one's own post keeps the button's space. Following hides the button
        // entirely, and a pending request switches its style.
        btnProsess.setVisibility(author.optString("username").equalsIgnoreCase(UserProfile.username) ? INVISIBLE : VISIBLE);
        if (author.optBoolean("is_follow")) {
            btnProsess.setVisibility(GONE);
        } else if (author.optBoolean("is_pending")) {
            btnProsess.setButtonType(SbButton.SBButtonType.PENDING);
        }

        final int replies = itemJson.optJSONObject("statistic").optInt("reply");
        final int reshare_count = itemJson.optJSONObject("statistic").optInt("share");
        TextView txtReplies = (TextView) findViewById(R.id.txtReplies);
        // The plural format is used only when the count exceeds 1 and the language is English;
        // otherwise the singular format is filled with the number. So 3 replies use _comments in
        // English and _comment in any other language.
        txtReplies.setText(String.format((replies > 1 && UserProfile.lang.equalsIgnoreCase("en") ? getContext().getString(R.string._comments) : getContext().getString(R.string._comment)), replies));

        int share = itemJson.optJSONObject("statistic").optInt("share");
        txtReshares.setText(String.format((share > 1 && UserProfile.lang.equalsIgnoreCase("en") ? getContext().getString(R.string._reshares) : getContext().getString(R.string._reshare)), share));
        txtReshares.setVisibility(VISIBLE);

        if (replies > 0) {
            txtReplies.setVisibility(VISIBLE);
        } else {
            txtReplies.setVisibility(GONE);
        }

        if (reshare_count <= 0) {
            txtReshares.setVisibility(GONE);
        }

        // Casts the context to PostDetailActivity; in any other activity this throws, and setJSON
        // hides the post.
        statusIdReshare = ((PostDetailActivity) getContext()).getReshareId();


        // A reshare is identified by its reshared_id. Other posts use their own id.
        if (itemJson.optInt("reshared_id", 0) > 0) {
            statusId = itemJson.optInt("reshared_id", 0);
        } else {
            statusId = itemJson.optInt("id");
        }

        /**
         * Set Div reshare
         */
        reshared_from = itemJson.optJSONObject("quote_post_from");
        reshared_by = itemJson.optJSONObject("reshared_by");

        parentId = itemJson.optInt("parent_id");

        // Both quoted-post panels start hidden. resharedAndPenanganan shows the status panel again
        // when a quoted post exists.
        layResharedBy.setVisibility(View.GONE);
        layStatusReshare.setVisibility(View.GONE);


        // The hint is filled at once. The full handles go into the input only when it gains focus,
        // and setMention adds nothing if the user has already typed.
        if (inputQuickReply != null) {

            //set hint default mention
            setMention(true);

            inputQuickReply.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        setMention(false);
                    }
                }
            });
        }


        /**
         * Status
         */

        //mentions assignment
        usersMention = itemJson.optJSONArray("mentions_user");
        groupsMention = itemJson.optJSONArray("mentions_group");
        streamsMention = itemJson.optJSONArray("mentions_hastag");
        ns911 = itemJson.optJSONObject("ns911");

        //init text url
        String status_msg = itemJson.optString("text_url");
        // The link preview starts hidden and is shown only by a URL entry that has content.
        layUrl.setVisibility(View.GONE);

        // With no text, a post that quotes another gets an extra top margin instead.
        if (status_msg.isEmpty()) {
            txtStatus.setText("");
            txtStatus.setVisibility(GONE);
            if (itemJson.optJSONObject("quote_post_from") != null)
                topMargin.setVisibility(View.VISIBLE);
        } else {
            topMargin.setVisibility(GONE);


            //preprocess usernames,hashtag,etc
            SpannableString spannableString = new SpannableString(status_msg);
            // Tokens split on spaces, newlines, "!", "?" and commas are taken from the raw text
            // for the emoji pass further down.
            String[] status_msg_split = spannableString.toString().split(" |\\n|!|\\?|\\,");


            final JSONArray urlArray = itemJson.optJSONArray("url");

            /**
             * Preprocess without html tag
             */
            try {
                // Placeholders are replaced one at a time in index order. Each start offset is
                // taken from the text with the earlier replacements already applied, so the
                // offsets match the final string.
                if (status_msg.contains("[sbgsurl")) {
                    String statusStr = spannableString.toString();
                    CharSequence[] shortUrls = new String[urlArray.length()];
                    int spanIdx[] = new int[urlArray.length()];
                    int spanIdxCon = 0;

                    // replace each [sbgsurlN] placeholder with its short url and remember where it starts
                    for (int i = 0; i < urlArray.length(); i++) {
                        try {
                            String shortUrl = urlArray.optJSONObject(spanIdxCon).optString("url_ori_short");

                            shortUrls[spanIdxCon] = shortUrl;
                            // For "see [sbgsurl0] now" with the short form "ab.c/x", the start is
                            // 4 and the link later covers offsets 4 to 10.
                            spanIdx[spanIdxCon] = statusStr.indexOf("[sbgsurl" + spanIdxCon + "]");
                            statusStr = statusStr.replace("[sbgsurl" + spanIdxCon + "]", shortUrl);
                            spanIdxCon++;
                        } catch (Exception ign) {

                        }
                    }

                    spannableString = new SpannableString(statusStr);

                    for (int i = 0; i < (shortUrls.length); i++) {
                        JSONObject url_it = urlArray.optJSONObject(i);
                        String short_url = url_it.optString("short_url");
                        //correct format link
                        if (short_url.startsWith("www")) short_url = "http://" + short_url;
                        else if (!short_url.startsWith("http://") && !short_url.startsWith("https://")) {
                            short_url = "http://" + short_url;
                        }

                        final String final_short_url = short_url;
                        ClickableSpan clickSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                AppUtils.openSBServerUrl(context, final_short_url);
                            }
                        };
                        // The click span and the green color cover the same range.
                        spannableString.setSpan(clickSpan, spanIdx[i], spanIdx[i] + shortUrls[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), spanIdx[i], spanIdx[i] + shortUrls[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            /**
             * Mention Users
             */
            if (usersMention != null) {
                // Each mentioned user is found ignoring case. Every occurrence of "@name" gets a
                // green profile link, and the search resumes after the match.
                for (int i = 0; i < usersMention.length(); i++) {
                    JSONObject mentioned_user = usersMention.optJSONObject(i);

                    com.textspan.click.DebouncedClickListener[] clickSpan1 = new com.textspan.click.DebouncedClickListener[usersMention.length()];
                    if (mentioned_user != null) {
                        String username = "@" + mentioned_user.optString("username").toLowerCase();
                        int idStart = 0;
                        while ((idStart = spannableString.toString().toLowerCase().indexOf(username, idStart)) >= 0) {
                            idStart = spannableString.toString().toLowerCase().indexOf(username, idStart);
                            final JSONObject mentioned_user_final = mentioned_user;
                            clickSpan1[i] = new com.textspan.click.DebouncedClickListener() {
                                @Override
                                public void onClick(View widget) {
                                    showProfile(mentioned_user_final);
                                }
                            };

                            // An empty username leaves just "@", which is still matched but gets
                            // no span.
                            if (username.length() > 1) {
                                spannableString.setSpan(clickSpan1[i], idStart, username.length() + idStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), idStart, username.length() + idStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                //if user not a member, mark with grey color
                                if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
                                    // In group posts, users who are not members get a grey span,
                                    // added after the green one over the same range.
                                    if (!mentioned_user.optBoolean("is_member")) {
                                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey2)), idStart, username.length() + idStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }

                            idStart = idStart + username.length();
                        }
                    }
                }

            }

            /**
             * Mention Groups
             */
            if (groupsMention != null) {
                for (int i = 0; i < groupsMention.length(); i++) {
                    JSONObject mentioned_group = groupsMention.optJSONObject(i);
                    com.textspan.click.DebouncedClickListener[] clickSpan1 = new com.textspan.click.DebouncedClickListener[groupsMention.length()];
                    if (mentioned_group != null) {
                        // Group matches ignore case, but the tap passes the name in its original
                        // case.
                        String group_name = "+" + mentioned_group.optString("name").toLowerCase();
                        String group_name_real = mentioned_group.optString("name");
                        int idStart = 0;
                        while ((idStart = spannableString.toString().toLowerCase().indexOf(group_name, idStart)) >= 0) {

                            idStart = spannableString.toString().toLowerCase().indexOf(group_name, idStart);

                            final String group_name_final = group_name_real;
                            clickSpan1[i] = new GroupNameClickListener(PostDetailView.this, group_name_final);
                            spannableString.setSpan(clickSpan1[i], idStart, group_name.length() + idStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), idStart, group_name.length() + idStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            idStart = idStart + group_name.length();
                        }
                    }
                }
            }

            /**
             * Mention hashtag
             */
            if (streamsMention != null) {
                for (int i = 0; i < streamsMention.length(); i++) {
                    JSONObject mentioned_stream = streamsMention.optJSONObject(i);
                    com.textspan.click.DebouncedClickListener[] clickSpan1 = new com.textspan.click.DebouncedClickListener[streamsMention.length()];
                    if (mentioned_stream != null) {
                        // Hashtag matching is case-sensitive, unlike users and groups, so "#News"
                        // in the list does not link "#news" in the text.
                        String stream_name = "#" + mentioned_stream.optString("name");
                        int idStart = 0;
                        int stream_id = mentioned_stream.optInt("id");
                        final String stream_name_fix = stream_name;

                        while ((idStart = spannableString.toString().indexOf(stream_name, idStart)) >= 0) {
                            idStart = spannableString.toString().indexOf(stream_name, idStart);
                            final int stream_id_fix = stream_id;

                            clickSpan1[i] = new com.textspan.click.DebouncedClickListener() {
                                @Override
                                public void onClick(View widget) {
                                    AppUtils.openInAppTimeline(context, stream_name_fix, stream_id_fix);
                                }
                            };


                            spannableString.setSpan(clickSpan1[i], idStart, stream_name.length() + idStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), idStart, stream_name.length() + idStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            idStart = idStart + stream_name.length();
                        }
                    }
                }
            }

            /**
             * Emoticon
             */

            int idStart = 0;
            // Tokens that have an emoji icon are replaced by image spans. The search moves forward
            // from the last match, so repeated tokens hit successive occurrences.
            for (int i = 0; i < status_msg_split.length; i++) {
                //image icon
                int res = EmojiIcons.getInstance().getIconResId(status_msg_split[i].toUpperCase());
                if (res > 0) {
                    idStart = spannableString.toString().toUpperCase().indexOf(status_msg_split[i].toUpperCase(), idStart);
                    spannableString.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(status_msg_split[i])), idStart, idStart + status_msg_split[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    idStart = idStart + status_msg_split[i].length();
                }
            }

            // LinkMovementMethod is what makes the clickable spans respond to taps.
            txtStatus.setMovementMethod(LinkMovementMethod.getInstance());
            txtStatus.setText(spannableString, TextView.BufferType.SPANNABLE);
            txtStatus.setVisibility(View.VISIBLE);
            txtStatus.setOnLongClickListener(onLongClickListener);
            // Returning false never consumes a touch, which leaves taps to the spans and the long
            // press to the copy listener.
            txtStatus.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            /**
             * SET VIEW URL PREVIEW
             */
            if (urlArray != null && urlArray.length() > 0) {
                // Every entry writes into the same preview views, so when several exist, the last
                // one decides what shows, including hiding the preview.
                for (int i = 0; i < urlArray.length(); i++) {
                    if (urlArray.length() > 0) {
                        JSONObject url_prev = urlArray.optJSONObject(i);
                        // Titles lose curly double quotes and line breaks before display.
                        String url_title = url_prev.optString("extract_title", "").trim().replace("\u201d", "").replace("\u201c", "").replace("\n", "").replace("\r", "");
                        String url_desc = url_prev.optString("extract_description", "");
                        String url_image = url_prev.optString("extract_image_url", "");
                        String url_provider = url_prev.optString("extract_provider_name", "");
                        String url_extract_type = url_prev.optString("extract_type", "");
                        String url_extract_media_type = url_prev.optString("extract_media_type", "");
                        String url_favicon = url_prev.optString("extract_favicon_url");
                        url_prev.optString("url");

                        if (url_extract_type.equals("error")) {
                            layUrl.setVisibility(View.GONE);
                        } else {
                            // No title, description or image hides the preview. An image alone
                            // switches to photo mode, with a play mark for video.
                            if (url_title.isEmpty() && url_desc.isEmpty() && url_image.isEmpty()) {
                                layUrl.setVisibility(View.GONE);
                            } else if (url_title.isEmpty() && url_desc.isEmpty() && !url_image.isEmpty()) {
                                layUrl.setVisibility(View.VISIBLE);
                                imgImageUrlPhoto.setVisibility(View.VISIBLE);
                                layImgImageUrl.setVisibility(GONE);
                                txtTitleUrl.setVisibility(View.GONE);
                                txtProviderName.setVisibility(View.GONE);
                                txtDescriptionUrl.setVisibility(View.GONE);
                                ImageLoader.loadImage(getContext(), url_image, imgImageUrlPhoto);

                                if (url_extract_media_type.equalsIgnoreCase("video")) {
                                    iconPlayImageUrlPhoto.setImageResource(R.drawable.icon_play_timeline);
                                    iconPlayImageUrlPhoto.setVisibility(VISIBLE);
                                }
                            } else {
                                // In card mode, the title, favicon, provider and description are
                                // each hidden when empty.
                                layUrl.setVisibility(View.VISIBLE);
                                if (url_title.isEmpty()) {
                                    txtTitleUrl.setVisibility(View.GONE);
                                } else {
                                    txtTitleUrl.setText(url_title);
                                }

                                if (url_favicon.isEmpty()) {
                                    imgFaviconUrl.setVisibility(GONE);
                                } else {
                                    ImageLoader.loadImage(getContext(), url_favicon, imgFaviconUrl);
                                    imgFaviconUrl.setVisibility(VISIBLE);
                                }

                                if (url_provider.isEmpty()) {
                                    txtProviderName.setVisibility(View.GONE);
                                } else {
                                    txtProviderName.setText(url_provider);
                                }

                                if (url_desc.isEmpty()) {
                                    txtDescriptionUrl.setVisibility(View.GONE);
                                } else {
                                    txtDescriptionUrl.setText(url_desc);
                                }

                                // A title and image with no description switch to photo mode. No
                                // image hides the cover; otherwise the image goes into the card.
                                if (!url_title.isEmpty() && (url_desc.isEmpty() || url_desc.equals("")) && !url_image.isEmpty()) {
                                    imgImageUrlPhoto.setVisibility(View.VISIBLE);
                                    layImgImageUrl.setVisibility(GONE);
                                    txtDescriptionUrl.setVisibility(View.GONE);
                                    ImageLoader.loadImage(getContext(), url_image, imgImageUrlPhoto);

                                    if (url_extract_media_type.equalsIgnoreCase("video")) {
                                        iconPlayImageUrlPhoto.setImageResource(R.drawable.icon_play_timeline);
                                        iconPlayImageUrlPhoto.setVisibility(View.VISIBLE);
                                    }
                                } else if (url_image.isEmpty()) {
                                    findViewById(R.id.layCoverImgUrl).setVisibility(View.GONE);
                                } else {
                                    ImageLoader.loadImage(getContext(), url_image, imgImageUrl);
                                }

                                if (url_extract_media_type.equalsIgnoreCase("video")) {
                                    imgIconPlayVid.setImageResource(R.drawable.icon_play_timeline);
                                    imgIconPlayVid.setVisibility(VISIBLE);
                                }
                            }

                            // Tapping the preview opens that entry's short_url.
                            final String final_url = url_prev.optString("short_url");
                            layUrl.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppUtils.openSBServerUrl(context, final_url);
                                }
                            });
                        }
                    }
                }
            }

            /**
             * End Url Preview
             */

        }

        /**
         * Check In
         */
        final JSONObject location = itemJson.optJSONObject("location");
        // A location needs a non-empty name. Its icon loads from "sigle_icon_size" with a location
        // placeholder, and the separator appears only when there is text above it.
        if (location != null && !location.optString("name").isEmpty()) {

            ImageLoader.loadImageWithPlaceholder(context, location.optString("sigle_icon_size"), imgCheckIn, R.drawable.location);
            layCheckIn.setVisibility(View.VISIBLE);
            if (!status_msg.isEmpty()) {
                lineSeparatorCheckIn.setVisibility(View.VISIBLE);
            }
            txtCheckIn.setText(location.optString("name"));
            layCheckIn.setVisibility(View.VISIBLE);
            txtCheckInAddress.setText(AppUtils.stripWhitespace(location.optString("address")));


            layCheckIn.setOnClickListener(new SpotClickListener(PostDetailView.this, location));
        } else {
            isWebViewAppears = false;
            layCheckIn.setVisibility(View.GONE);

        }

        /*
         Render Sticker
        */
        if (itemJson.optJSONObject("sticker") != null) {
            JSONObject sticker = itemJson.optJSONObject("sticker");

            // A sticker with a positive sticker_id loads from file_name + AppUtils.iconSize +
            // file_extension. An id of 0 leaves the view's visibility as it was.
            if (sticker.optInt("sticker_id", 0) > 0) {
                String url = sticker.optString("file_name") + AppUtils.iconSize + sticker.optString("file_extension");
                imageSticker.setVisibility(VISIBLE);
                ImageLoader.loadImage(context, url, imageSticker);
            }
        } else {
            imageSticker.setVisibility(GONE);
        }


        // setBackground exists only from API 16, so older devices use setBackgroundDrawable to
        // clear the avatar background.
        if (Build.VERSION.SDK_INT < 16) imgAvatar.setBackgroundDrawable(null);
        else imgAvatar.setBackground(null);


        imgVerified.setVisibility(View.GONE);

        txtUsername.setText(itemJson.optJSONObject("author").optString("username"));
        ImageLoader.loadAvatar(context, itemJson.optJSONObject("author").optString("avatar"), imgAvatar);

        // An empty label hides the officer tag.
        String user_label = itemJson.optJSONObject("author").optString("user_label");
        if (user_label != null) {
            if (user_label.isEmpty()) {
                txtOfficerLabel.setVisibility(View.GONE);
            } else {
                txtOfficerLabel.setText(user_label);
                txtOfficerLabel.setVisibility(View.VISIBLE);
            }
        }

        if (itemJson.optJSONObject("author").optJSONObject("verified") != null) {
            imgVerified.setVisibility(View.VISIBLE);
            String verifyUrl = itemJson.optJSONObject("author").optJSONObject("verified").optString("file_url");
            ImageLoader.loadVerifiedIcon(context, verifyUrl, imgVerified);
        } else {
            imgVerified.setVisibility(GONE);
        }

        //check group
        groupJson = itemJson.optJSONObject("group");

        // Group posts first show "+group - room". Event posts show only "+group" and get the event
        // card; this is the only call to getEvent in the class.
        if (groupJson != null && !groupJson.optString("group_name", "").isEmpty()) {
            layStatusGroup.setVisibility(View.VISIBLE);
            group_id = groupJson.optInt("id");
            groupName = groupJson.optString("group_name");
            room_id = groupJson.optInt("room_id");
            roomName = groupJson.optString("room_name");
            if (is_event() == 1) {
                getEvent();
                txtStatusGroup.setText("+" + groupName);
            } else {
                txtStatusGroup.setText("+" + groupName + " - " + roomName);
            }

            // A quoted top-level post (parent_id 0) from a group with a non-zero id gets its own
            // group label.
            if (reshared_from != null && reshared_from.length() > 0 && reshared_from.optInt("parent_id") == 0) {
                if (reshared_from.optJSONObject("group") != null) {
                    if (reshared_from.optJSONObject("group").optInt("id") != 0) {
                        if (reshared_from.optJSONObject("group").optString("room_name") != null) {
                            layStatusGroupReshared.setVisibility(View.VISIBLE);
                            txtStatusGroupReshared.setText("+" + reshared_from.optJSONObject("group").optString("group_name") + " - " + reshared_from.optJSONObject("group").optString("room_name"));
                            txtStatusGroup.setText("+" + groupName + " - " + roomName);
                        }
                    }
                }
            } else {
                layStatusGroupReshared.setVisibility(View.GONE);
            }

            // For reshared posts, a "reshared_to_group" with a name adds the "to +group - room"
            // label.
            if (reshared_by != null && reshared_by.length() > 0) {
                JSONObject reshare_to = itemJson.optJSONObject("reshared_to_group");
                if (reshare_to != null) {
                    layStatusGroup.setVisibility(View.VISIBLE);

                    //set group from
                    txtStatusGroup.setText("+" + groupName + " - " + roomName);

                    if (!reshare_to.optString("group_name").isEmpty()) {
                        txtStatusGroupKe.setVisibility(View.VISIBLE);
                        String txt_status_key = String.format(context.getString(R.string.to_x), "+" + reshare_to.optString("group_name") + " - " + reshare_to.optString("room_name"));
                        txtStatusGroupKe.setText(txt_status_key);
                    }
                }
            }

            layStatusGroup.setOnClickListener(new GroupRoomClickListener(PostDetailView.this));
        } else {
            // Outside groups, both the group row and the top separator are hidden.
            layStatusGroup.setVisibility(View.GONE);
            lineSeparatorTop.setVisibility(GONE);
        }

        /**
         * Check Time
         */
        if (itemJson.optInt("timestamp") > 0) {
            // The pattern HH:mm dd/MM/yyyy fixes the positions: 0-5 hold the time and a space, 6-7
            // the day, 9-10 the month and 12-15 the year. The label joins time, day, short month
            // name and year, and a month field of 03 passes index 2.
            String ti = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault()).format(new Date(itemJson.optLong("timestamp") * 1000L));

            String date = ti.substring(6, 8);
            String tanya = ti.substring(9, 11);
            tanya = AppUtils.getShortMonthName(getContext(), (Integer.parseInt(tanya) - 1));
            String years = ti.substring(12, 16);

            txtTime.setText(ti.substring(0, 6) + "  " + date + " " + tanya + " " + years);
        }

        /**
         * Check bookmark/favourite
         */
        if (itemJson.optJSONObject("action").optBoolean("is_bookmark")) {
            // When the post is bookmarked and has an "ns1800" object, the icon is left unchanged.
            if (itemJson.optJSONObject("ns1800") != null) {
                itemJson.optJSONObject("ns1800").optJSONObject("action").optBoolean("is_pantau");
            } else {

                imgSubMenuBookmark.setImageResource(R.drawable.favorit_active);
            }
        } else {
            imgSubMenuBookmark.setImageResource(R.drawable.favorit);
            // An unbookmarked post in a group the user has not joined gets the disabled favorite
            // icon.
            if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
                if (itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member") == false) {
                    disableActionWhenDeactivate(imgSubMenuBookmark, R.drawable.favorite_disabled);
                }
            }
        }

        /**
         * Check Authority
         */
        if (post_type() == 1) { //is ns911

            if (ns911.optInt("count_authority") >= 2) {
                is_private_author = itemJson.optJSONObject("author").optBoolean("is_private");
                verified_author = itemJson.optJSONObject("author").optJSONObject("verified");

                avatar_author_otoritas = itemJson.optJSONObject("author").optString("avatar");
                username_author_otoritas = itemJson.optJSONObject("author").optString("username");

                userID_author = itemJson.optJSONObject("author").optInt("id");
            }

            kategori_name = ns911.optString("category");
            id_kategori = ns911.optString("category_id");
            id_otoritas = ns911.optInt("id_otoritas");
            otoritas_name = ns911.optString("otoritas_name");
        }

        /** * Hide content */
        imgSubMenuPantau.setVisibility(View.GONE);
        // Both actions are hidden for every post here.
        imgSubMenuPenanganan.setVisibility(View.GONE);

        /** * Files */
        files = itemJson.optJSONObject("media");

        // Without media, the gallery and file rows are hidden, but the audio row keeps its
        // previous visibility.
        if (files == null) {
            layGallery.setVisibility(View.GONE);
            layFile.setVisibility(View.GONE);
        } else {
            files();
        }

        /**
         * Set Gembok
         */
        if (itemJson.optJSONObject("author").optBoolean("is_private")) {
            imgGembok.setVisibility(View.VISIBLE);
        } else {
            imgGembok.setVisibility(View.GONE);
        }


        /** Reshare */
        resharedJson = itemJson.optJSONObject("quote_post_from");
        // A quoted post counts only when its author has a non-empty username.
        if (resharedJson != null && !resharedJson.optJSONObject("author").optString("username").equals("")) {
            txtReshared.setText(resharedJson.optJSONObject("author").optString("username"));
            ImageLoader.loadAvatar(context, resharedJson.optJSONObject("author").optString("avatar"), imgAvatarReshared);

            // This label is read from the quoted post object itself, not from its author.
            user_label = resharedJson.optString("user_label");
            if (user_label != null) {
                if (user_label.isEmpty()) {
                    txtResharedLabelOfficer.setVisibility(View.GONE);
                } else {
                    txtResharedLabelOfficer.setText(user_label);
                    txtResharedLabelOfficer.setVisibility(View.VISIBLE);
                }
            }

            // The listeners read resharedJson and reshared_by at tap time.
            imgAvatarReshared.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resharedJson != null)
                        showProfile(resharedJson.optJSONObject("author"));
                }
            });

            //sticker only for reshare
            if (reshared_from != null && reshared_from.optJSONObject("sticker") != null) {
                JSONObject stickerReshare = reshared_from.optJSONObject("sticker");
                if (stickerReshare.optInt("sticker_id", 0) > 0) {
                    String urlRes = stickerReshare.optString("file_name") + AppUtils.iconSize + stickerReshare.optString("file_extension");
                    imageStickerReshared.setVisibility(VISIBLE);
                    ImageLoader.loadImage(context, urlRes, imageStickerReshared);
                }
            } else {
                imageStickerReshared.setVisibility(GONE);
            }

            imgIconReshared.setImageResource(R.drawable.icon_reshare_quote);

            // When the post is also reshared by someone, the header switches to that resharer:
            // name, avatar, and the profile the avatar opens.
            if (reshared_by != null && reshared_by.length() > 0) {
                imgIconReshared.setVisibility(View.GONE);
                layReshared.setVisibility(View.GONE);
                txtReshared.setText(reshared_by.optJSONObject("author").optString("username"));
                ImageLoader.loadAvatar(context, reshared_by.optJSONObject("author").optString("avatar"), imgAvatarReshared);
                layResharedBy.setVisibility(View.VISIBLE);

                txtTitleResharedBy.setText(context.getString(R.string.reshared_by));

                String usernameByData = "@" + reshared_by.optJSONObject("author").optString("username");
                txtResharedBy.setText(usernameByData);

                imgAvatarReshared.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reshared_by != null)
                            showProfile(reshared_by.optJSONObject("author"));
                    }
                });
            }

            // Renders the quoted post's own body into the quoted panel.
            resharedAndPenanganan(resharedJson);

        } else if (reshared_by != null && reshared_by.length() > 0) {
            // Reshared without a quote: the header is hidden, and a follow-state button for the
            // original author appears. Tapping it only opens the author's profile.
            imgAvatarReshared.setVisibility(View.GONE);
            layReshared.setVisibility(View.GONE);
            btnProsess.setVisibility(GONE);
            linearBtnResharedOriginalFromPostDetail.setVisibility(View.VISIBLE);
            if (itemJson.optJSONObject("author").optBoolean("is_follow")) {
                btnJoinFromResharedOriginalPostDetail.setButtonType(SbButton.SBButtonType.FOLLOWED);
            } else {
                btnJoinFromResharedOriginalPostDetail.setButtonType(SbButton.SBButtonType.FOLLOW);
            }
            btnJoinFromResharedOriginalPostDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProfile(itemJson.optJSONObject("author"));
                }
            });
        } else {
            layReshared.setVisibility(View.GONE);
            layStatusReshare.setVisibility(View.GONE);
            // If the original-author button is already visible, the follow button stays hidden.
            if (linearBtnResharedOriginalFromPostDetail.getVisibility() == VISIBLE) {
                btnProsess.setVisibility(GONE);
            }

        }
        txtUpdated.setVisibility(itemJson.optJSONObject("action").optBoolean("is_updated") ? VISIBLE : GONE);

        /**
         * Hide reshare button
         */
        if (itemJson.optJSONObject("action").optBoolean("is_shared") == false) {
            // The reshare icon is set by several blocks in turn, and each can overwrite the one
            // before. For a shared post in a group that allows reshares, the else branch below
            // sets the active icon, the group blocks reset it to plain, and the second is_shared
            // block restores active, which is what shows. Check every later block when changing
            // one rule.
            layReshare.setVisibility(View.GONE);
            if (is_event() == 1) {
                imgSubMenuReshare.setImageResource((R.drawable.reshare_disabled));
                imgSubMenuReshare.setEnabled(false);

            } else {
                if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
                    if (itemJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy", 1) == 0) {
                        imgSubMenuReshare.setImageResource(R.drawable.reshare_disabled);
                        imgSubMenuReshare.setClickable(false);
                        imgSubMenuReshare.setEnabled(false);
                    } else {
                        imgSubMenuReshare.setImageResource(R.drawable.reshare);
                        imgSubMenuReshare.setClickable(true);
                        imgSubMenuReshare.setEnabled(true);
                    }
                } else {
                    imgSubMenuReshare.setImageResource((R.drawable.reshare));

                    imgSubMenuReshare.setEnabled(true);
                }

            }

        } else {
            imgSubMenuReshare.setImageResource(R.drawable.reshare_active);
        }

        if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {

            // A reshare_policy of 0 disables the icon; a missing value counts as 1 here.
            if (itemJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy", 1) == 0) {
                imgSubMenuReshare.setImageResource(R.drawable.reshare_disabled);
                imgSubMenuReshare.setClickable(false);
            } else if (is_event() == 1) {
                imgSubMenuReshare.setImageResource((R.drawable.reshare_disabled));
                imgSubMenuReshare.setEnabled(false);

            } else {
                imgSubMenuReshare.setImageResource(R.drawable.reshare);
                imgSubMenuReshare.setClickable(true);
                imgSubMenuReshare.setEnabled(true);
            }
        }

        // replies is reset and reshare_count is taken from the statistics. onSuccessReshare and
        // undoReshare then adjust it.
        this.replies = 0;
        this.reshare_count = itemJson.optJSONObject("statistic").optInt("share");


        this.loaded = true;

        // Someone else's private post cannot be reshared.
        if (itemJson.optBoolean("is_private") && !UserProfile.username.equalsIgnoreCase(itemJson.optJSONObject("author").optString("username"))) {
            imgSubMenuReshare.setImageResource((R.drawable.reshare_disabled));
            imgSubMenuReshare.setEnabled(false);
        }

        JSONObject group = itemJson.optJSONObject("group");
        if (group != null && !group.optString("group_name", "").isEmpty()) {

            if (group.optJSONObject("policy").optInt("reshare_policy", 1) == 0) {
                imgSubMenuReshare.setImageResource((R.drawable.reshare_disabled));
                imgSubMenuReshare.setEnabled(false);
            } else if (is_event() == 1) {
                imgSubMenuReshare.setImageResource((R.drawable.reshare_disabled));
                imgSubMenuReshare.setEnabled(false);

            } else {
                imgSubMenuReshare.setImageResource(R.drawable.reshare);
                imgSubMenuReshare.setClickable(true);
                imgSubMenuReshare.setEnabled(true);
            }
        }

        if (itemJson.optJSONObject("author") != null && itemJson.optJSONObject("author").optInt("id", 0) == 0) { // block actions if user dont exist

            disableActionWhenDeactivate(imgSubMenuReshare, R.drawable.reshare_disabled);
            disableActionWhenDeactivate(imgSubMenuVoteUp, R.drawable.like_disabled);
            disableActionWhenDeactivate(imgSubMenuVoteDown, R.drawable.unlike_disabled);
            disableActionWhenDeactivate(imgSubMenuBookmark, R.drawable.favorite_disabled);
            disableActionWhenDeactivate(imgSubMenuMore, R.drawable.more_disabled);
            disableActionWhenDeactivate(imgSubMenuPantau, R.drawable.eye);
            disableActionWhenDeactivate(imgSubMenuPenanganan, R.drawable.penanganan_disabled);
            btnQuickReply.setClickable(false);
            inputQuickReply.setEnabled(false);
            sendQRGreen.setClickable(false);

        }

        if (itemJson.optJSONObject("action").optBoolean("is_shared") == false) {
            layReshare.setVisibility(View.GONE);
            if (is_event() == 1) {
                imgSubMenuReshare.setImageResource((R.drawable.reshare_disabled));
                imgSubMenuReshare.setEnabled(false);

            } else {
                if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
                    if (itemJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy", 1) == 0) {
                        imgSubMenuReshare.setImageResource(R.drawable.reshare_disabled);
                        imgSubMenuReshare.setClickable(false);
                        imgSubMenuReshare.setEnabled(false);
                    } else {
                        imgSubMenuReshare.setImageResource(R.drawable.reshare);
                        imgSubMenuReshare.setClickable(true);
                        imgSubMenuReshare.setEnabled(true);
                    }
                } else if (itemJson.optJSONObject("author").optInt("id") != 0) {
                    // Outside groups, only an existing author (id not 0) gets the plain icon back
                    // here, so this branch does not undo the deleted-author block above.
                    imgSubMenuReshare.setImageResource((R.drawable.reshare));

                    imgSubMenuReshare.setEnabled(true);
                }
            }

        } else {
            imgSubMenuReshare.setImageResource(R.drawable.reshare_active);
        }

        Boolean is_private = itemJson.optJSONObject("author").optBoolean("is_private");
        // Non-group posts by a private author cannot be reshared by other users.
        if (is_private == true && !UserProfile.username.equalsIgnoreCase(itemJson.optJSONObject("author").optString("username")) && groupJson == null && post_type() == 0) {
            imgSubMenuReshare.setImageResource((R.drawable.reshare_disabled));
            imgSubMenuReshare.setEnabled(false);
        }

        /**
         * Check Badge Layout
         */

        if (itemJson.optJSONObject("badge") != null && itemJson.optJSONObject("badge").length() > 0) {
            // A badge replaces the image gallery.
            layGallery.setVisibility(View.GONE);
            showBadge();

        }
        // showBadgeReshare reads the badge from reshared_from, which comes from the same
        // quote_post_from object.
        if (resharedJson != null && resharedJson.optJSONObject("badge") != null) {
            layGalleryReshared.setVisibility(View.GONE);
            showBadgeReshare();
        }

        // anonymous
        if (itemJson.optString("username").equals("Anonymous")) {
            // A post whose top-level "username" is "Anonymous" loses every action tap.
            imgSubMenuReply.setClickable(false);
            imgSubMenuReshare.setClickable(false);
            imgSubMenuPantau.setClickable(false);
            imgSubMenuPenanganan.setClickable(false);
            imgSubMenuVoteUp.setClickable(false);
            imgSubMenuVoteDown.setClickable(false);
            imgSubMenuDelete.setClickable(false);
            imgSubMenuBookmark.setClickable(false);
            imgSubMenuMore.setClickable(false);
            imgSubMenuShareTo.setClickable(false);
            imgSubMenuReportSpam.setClickable(false);


        }

        if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
            // When action.is_member is false for the group, voting, bookmarking, resharing and
            // replying are disabled.
            if (itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member") == false) {
                disableActionWhenDeactivate(imgSubMenuReshare, R.drawable.reshare_disabled);
                disableActionWhenDeactivate(imgSubMenuVoteUp, R.drawable.like_disabled);
                disableActionWhenDeactivate(imgSubMenuVoteDown, R.drawable.unlike_disabled);
                disableActionWhenDeactivate(imgSubMenuBookmark, R.drawable.favorite_disabled);
                btnQuickReply.setClickable(false);
                inputQuickReply.setEnabled(false);
                sendQRGreen.setClickable(false);
            }

            // Here a missing reshare_policy reads as 0 and disables resharing, unlike the blocks
            // above that default to 1.
            if (itemJson.optJSONObject("group").optJSONObject("policy") != null && itemJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy") == 0) {
                disableActionWhenDeactivate(imgSubMenuReshare, R.drawable.reshare_disabled);
                imgSubMenuReshare.setEnabled(false);
            }

            // Join row: a pending request shows a waiting style. A group whose top-level is_member
            // is false (not the one under action) shows the join label, and members see no row.
            if (itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_pending")) {
                linearLayoutBtnJoinGroup.setVisibility(View.VISIBLE);
                txtStatusBtnJoin.setText(context.getString(R.string.waiting_approval) + " +" + itemJson.optJSONObject("group").optString("group_name"));
                txtStatusBtnJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_grup_waiting, 0, 0, 0);
                txtStatusBtnJoin.setTextColor(Color.WHITE);
                btnJoinKomunitasIni.setBackgroundResource(R.drawable.selector_blue_black);
            } else if (itemJson.optJSONObject("group").optBoolean("is_member") == false) {
                linearLayoutBtnJoinGroup.setVisibility(View.VISIBLE);
                txtStatusBtnJoin.setText(this.context.getString(R.string.join) +
                        " +" + itemJson.optJSONObject("group").optString("group_name"));
            } else {
                linearLayoutBtnJoinGroup.setVisibility(GONE);
            }

            //set action group
            btnJoinKomunitasIni.setOnClickListener(new GroupActionClickListener(PostDetailView.this));
        }
    }

    /**
     * Sends a signed "group" request; GroupJoinRequestCallback receives this view and the status
     * string.
     */
    final void goActionGroup(final String status) {

        new RequestSigner("group").prepareRequest(new GroupJoinRequestCallback(this, status));
    }

    /**
     * Renders the quoted post json into the quoted panel and shows that panel in every case. It
     * also reads reshared_from and itemJson; in the call shown, reshared_from is the same
     * quote_post_from object as json.
     */
    private void resharedAndPenanganan(final JSONObject json) {

        /**
         * Check In
         */
        final JSONObject location = json.optJSONObject("location");

        // A quoted location needs a non-empty name. Otherwise both the check-in row and its
        // separator are hidden.
        if (location != null && !location.optString("name").isEmpty()) {
            layCheckInReshared.setVisibility(View.VISIBLE);
            txtCheckInReshared.setText(location.optString("name"));
            txtCheckInAddressReshared.setText(AppUtils.stripWhitespace(location.optString("address")));

            ImageLoader.loadImageWithPlaceholder(context, location.optString("sigle_icon_size"), imgCheckInReshared, R.drawable.location);
            layCheckInReshared.setOnClickListener(new LocationClickListener(PostDetailView.this, location));
        } else {
            layCheckInReshared.setVisibility(View.GONE);
            lineSeparatorCheckInReshare.setVisibility(View.GONE);
        }
        layStatusReshare.setVisibility(View.VISIBLE);

        /**
         * Status
         */
        if (json.optString("text_url").isEmpty()) {
            txtStatusReshare.setVisibility(View.GONE);
        } else {
            String status_msg = json.optString("text_url");

            SpannableStringBuilder spannableString = new SpannableStringBuilder(status_msg);
            JSONArray urlArray = json.optJSONArray("url");

            // Each placeholder is linked through AppUtils.linkifyPlaceholder, by url entry index.
            if (status_msg.contains("[sbgsurl")) {
                for (int i = 0; i < urlArray.length(); i++) {
                    JSONObject url_iterate = urlArray.optJSONObject(i);
                    String short_url = url_iterate.optString("url_ori_short");

                    spannableString = AppUtils.linkifyPlaceholder(context, spannableString, i, short_url, url_iterate.optString("url"));
                }
            }

            spannableString = AppUtils.applyIconSpans(spannableString);
            spannableString = AppUtils.highlightHashtags(context, spannableString);
            // Mentions and groups come from the outer post itemJson, not from the quoted one.
            spannableString = AppUtils.applyMentionsAndGroups(context, spannableString, itemJson.optJSONArray("mentions_user"), itemJson.optJSONArray("mentions_group"), itemJson.optJSONObject("group"));

            // In practice the separator depends only on a non-null, non-empty location.
            lineSeparatorCheckInReshare.setVisibility(!spannableString.equals("") && location != null && location.length() > 0 ? View.VISIBLE : View.GONE);
            txtUpdatedReshare.setVisibility(json.optJSONObject("action").optBoolean("is_updated") ? VISIBLE : GONE);

            String endText = getContext().getString(R.string.more) + "...";
            String status;
            // A text over 242 characters is cut at 242 and ends with a space and the localized
            // "more..." in green, so a 300-character text keeps 242. The shortened text is rebuilt
            // from plain characters, so only the emoji and the green tail are styled, and a tap
            // expands it through SBActionTextStatus.
            if (spannableString.length() > 242) {
                status = spannableString.toString().substring(0, 242) + " " + endText;

                String[] status_msg_arr = status.split(" |\\n|!|\\?|\\,");
                int index = 0;
                Spannable spanStat = new SpannableString(status);
                spanStat.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), status.indexOf(endText), status.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                //show short text
                SBActionTextStatus txtStatusAction = new SBActionTextStatus(getContext(), status_msg, json);

                //image icon
                for (int i = 0; i < status_msg_arr.length; i++) {
                    int res = EmojiIcons.getInstance().getIconResId(status_msg_arr[i].toUpperCase());

                    if (res > 0) {
                        index = status.toUpperCase().indexOf(status_msg_arr[i].toUpperCase(), index);
                        spanStat.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(status_msg_arr[i])), index, index + status_msg_arr[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index = index + status_msg_arr[i].length();
                    }
                }
                //set view
                txtStatusAction.setTxtStatus(txtStatusReshare);
                txtStatusReshare.setText(spanStat, TextView.BufferType.SPANNABLE);
                txtStatusReshare.setOnClickListener(txtStatusAction.onClickListenerExpand);
            } else {
                // Short texts keep every span and open the quoted post's detail screen when
                // tapped.
                txtStatusReshare.setText(spannableString, TextView.BufferType.SPANNABLE);
                txtStatusReshare.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), PostDetailActivity.class);
                        intent.putExtra("JSON", json.toString());
                        getContext().startActivity(intent);
                    }
                });
            }
        }

        String username = "@" + json.optJSONObject("author").optString("username");

        // Tapping the panel anywhere opens the quoted post in its own detail screen.
        layStatusReshare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PostDetailActivity.class);
                intent.putExtra("JSON", json.toString());
                getContext().startActivity(intent);
            }
        });

        /**
         * Verified
         */
        if (json.optJSONObject("author").optJSONObject("verified") != null) {
            imgVerifiedReshared.setVisibility(View.VISIBLE);
            // The icon URL is read from reshared_from, while the check above uses json.
            String verifyUrl = reshared_from.optJSONObject("author").optJSONObject("verified").optString("file_url");
            ImageLoader.loadImage(context, verifyUrl, imgVerifiedReshared);
        } else {
            imgVerifiedReshared.setVisibility(GONE);
        }

        /**
         * Check Authority
         */
        if (post_type_reshare() == 1) { //is ns911
            layResharedKetOtoritas.setVisibility(View.VISIBLE);

            if (reshared_from.optJSONObject("ns911").optString("otoritas_name").equalsIgnoreCase("null")) {
                txtResharedNameCategoryOtoritas.setText(reshared_from.optJSONObject("ns911").optString("category"));
                txtResharedNameOtoritas.setVisibility(GONE);
            } else {
                txtResharedNameOtoritas.setVisibility(View.VISIBLE);
                txtResharedNameCategoryOtoritas.setText(reshared_from.optJSONObject("ns911").optString("category"));
                txtResharedNameOtoritas.setText(reshared_from.optJSONObject("ns911").optString("otoritas_name"));
            }
        }

        //check group
        if (reshared_from != null && reshared_from.optJSONObject("group") != null && !reshared_from.optJSONObject("group").optString("group_name", "").isEmpty() && reshared_from.optInt("id", 0) != 0) {
            // A quoted post with a non-zero id gets its own group label and tap handler. With id 0
            // and a group name, the main group row is overwritten instead.
            String groupNameReshared = reshared_from.optJSONObject("group").optString("group_name");
            String roomNameReshared = reshared_from.optJSONObject("group").optString("room_name");
            reshared_from.optJSONObject("group").optInt("id");
            if (reshared_from.optJSONObject("group").optInt("id") != 0) {
                if (reshared_from.optJSONObject("group").optString("room_name") != null) {
                    layStatusGroupReshared.setVisibility(View.VISIBLE);
                    txtStatusGroupReshared.setText("+" + groupNameReshared + " - " + roomNameReshared);
                }
            }
            layStatusGroupReshared.setOnClickListener(new ResharedGroupClickListener(PostDetailView.this));
        } else if (reshared_from.optJSONObject("group") != null && !reshared_from.optJSONObject("group").optString("group_name", "").isEmpty()) {
            String groupNameReshared = reshared_from.optJSONObject("group").optString("group_name");
            String roomNameReshared = reshared_from.optJSONObject("group").optString("room_name");
            reshared_from.optJSONObject("group").optString("id");
            reshared_from.optJSONObject("group").optInt("room_id");
            layStatusGroup.setVisibility(View.VISIBLE);
            txtStatusGroup.setText("+" + groupNameReshared + " - " + roomNameReshared);
        }

        /* check media array url*/
        setContentUrlReshared(json);

        // This local shadows the files field with the quoted post's media.
        final JSONObject files = json.optJSONObject("media");

        if (files == null) {
            layGalleryReshared.setVisibility(View.GONE);
        } else {
            AppUtils.getScreenWidth(getContext());
            AppUtils.dpToPixels(34.0F);

            // Images may come under "image" or "images".
            JSONArray image_files = null;
            if (files.optJSONArray("image") != null && !files.optJSONArray("image").toString().equals("{}")) {
                image_files = files.optJSONArray("image");
            } else if (files.optJSONArray("images") != null && !files.optJSONArray("images").toString().equals("{}")) {
                image_files = files.optJSONArray("images");
            }


            if (image_files == null || image_files.length() == 0) {
                layGalleryReshared.setVisibility(View.GONE);
            } else {
                layGalleryReshared.setVisibility(View.VISIBLE);
                int fileGallery = image_files.length();

                /**
                 * Set Div for image
                 */

                if (fileGallery > 0) {

                    // Same sizing as the main grid but 64dp narrower. On a 1080px screen where
                    // 64dp is 192px, the width is 888 and the height rounds to 710.
                    int WIDTH = AppUtils.getScreenWidth(getContext()) - AppUtils.dpToPixels(64);
                    float RATIO = 0.8f;
                    if (fileGallery == 2) {
                        RATIO = 0.4f;
                    }

                    int maxWidth = WIDTH;
                    int currentHeight = (int) Math.round(maxWidth * RATIO);


                    LinearLayout layGallery = (LinearLayout) findViewById(R.id.layGalleryReshared);
                    LinearLayout layGallery1 = (LinearLayout) findViewById(R.id.layGallery1Reshared);
                    LinearLayout layGallery2 = (LinearLayout) findViewById(R.id.layGallery2Reshared);
                    findViewById(R.id.layGallery2Reshared);

                    ImageView imgGal[] = {(ImageView) findViewById(R.id.imgGal1Reshared),
                            (ImageView) findViewById(R.id.imgGal3Reshared),
                            (ImageView) findViewById(R.id.imgGal2Reshared),
                            (ImageView) findViewById(R.id.imgGal4Reshared)};
                    RelativeLayout relGal[] = {
                            (RelativeLayout) findViewById(R.id.relGal1Reshared),
                            (RelativeLayout) findViewById(R.id.relGal3Reshared),
                            (RelativeLayout) findViewById(R.id.relGal2Reshared),
                            (RelativeLayout) findViewById(R.id.relGal4Reshared)
                    };
                    // Quoted slots have fixed play marks, shown or hidden from is_animated,
                    // instead of overlays added at runtime.
                    ImageView playGal[] = {
                            (ImageView) findViewById(R.id.imgPlay1Reshared),
                            (ImageView) findViewById(R.id.imgPlay3Reshared),
                            (ImageView) findViewById(R.id.imgPlay2Reshared),
                            (ImageView) findViewById(R.id.imgPlay4Reshared)
                    };

                    layGallery.setVisibility(View.VISIBLE);
                    if (fileGallery == 1) {
                        layGallery1.setWeightSum(1);
                        layGallery1.setVisibility(View.VISIBLE);
                        layGallery2.setVisibility(View.GONE);
                        relGal[0].setVisibility(View.VISIBLE);
                        relGal[1].setVisibility(View.GONE);
                        relGal[2].setVisibility(View.GONE);
                        relGal[3].setVisibility(View.GONE);
                    } else if (fileGallery == 2) {
                        layGallery1.setWeightSum(1);
                        layGallery2.setWeightSum(1);
                        layGallery1.setVisibility(View.VISIBLE);
                        layGallery2.setVisibility(View.VISIBLE);
                        relGal[0].setVisibility(View.VISIBLE);
                        relGal[1].setVisibility(View.VISIBLE);
                        relGal[2].setVisibility(View.GONE);
                        relGal[3].setVisibility(View.GONE);
                        layGallery1.requestLayout();
                        layGallery2.requestLayout();
                    } else if (fileGallery == 3) {
                        //Hide third slot for 3 images
                        layGallery1.setWeightSum(1);
                        layGallery2.setWeightSum(2);
                        layGallery1.setVisibility(View.VISIBLE);
                        layGallery2.setVisibility(View.VISIBLE);
                        relGal[0].setVisibility(View.VISIBLE);
                        relGal[1].setVisibility(View.VISIBLE);
                        relGal[2].setVisibility(View.GONE);
                        relGal[3].setVisibility(View.VISIBLE);

                        layGallery1.requestLayout();
                        layGallery2.requestLayout();
                    } else if (fileGallery == 4) {
                        layGallery1.setWeightSum(2);
                        layGallery2.setWeightSum(2);
                        layGallery1.setVisibility(View.VISIBLE);
                        layGallery2.setVisibility(View.VISIBLE);
                        relGal[0].setVisibility(View.VISIBLE);
                        relGal[1].setVisibility(View.VISIBLE);
                        relGal[2].setVisibility(View.VISIBLE);
                        relGal[3].setVisibility(View.VISIBLE);
                    }

                    boolean isVerticalPhoto = false;
                    if (fileGallery > 2) {
                        for (int i = 0; i < fileGallery; i++) {
                            int wImg = image_files.optJSONObject(i).optInt("file_width");
                            int hImg = image_files.optJSONObject(i).optInt("file_height");
                            if (wImg >= (maxWidth / 2) && hImg >= (currentHeight / 2)) {
                                isVerticalPhoto = false;
                            } else {
                                isVerticalPhoto = true;
                                break;
                            }
                        }
                    } else if (fileGallery == 2) {
                        for (int i = 0; i < fileGallery; i++) {
                            int wImg = image_files.optJSONObject(i).optInt("file_width");
                            int hImg = image_files.optJSONObject(i).optInt("file_height");
                            if (wImg >= (maxWidth / 2) && hImg >= (currentHeight)) {
                                isVerticalPhoto = false;
                            } else {
                                isVerticalPhoto = true;
                                break;
                            }
                        }
                    }


                    for (int i = 0; i < fileGallery; i++) {
                        String file_url = image_files.optJSONObject(i).optString("file_link");
                        int wImg = image_files.optJSONObject(i).optInt("file_width");
                        int hImg = image_files.optJSONObject(i).optInt("file_height");

                        // Missing or non-positive sizes count as 640, as in the main gallery.
                        wImg = wImg <= 0 ? 640 : wImg;
                        hImg = hImg <= 0 ? 640 : hImg;

                        if (!file_url.isEmpty()) {
                            //third image goes to the fourth slot
                            int currentPostion = (fileGallery == 3 && i == 2) ? 3 : i;
                            // Slot 3 takes the third image of three, so its play mark follows that
                            // same slot.
                            int isAnimated = image_files.optJSONObject(i).optInt("is_animated", 0);
                            playGal[currentPostion].setVisibility(isAnimated == 1 ? VISIBLE : GONE);


                            if (fileGallery == 1) {
                                //check image size big or small to auto adjust height
                                if (wImg >= 640) {

                                    int r = (int) ((float) hImg / (float) wImg * (maxWidth + (float) AppUtils.dpToPixels(16)));
                                    currentHeight = r;
                                    imgGal[0].setScaleType(ImageView.ScaleType.FIT_CENTER);

                                } else if (wImg >= maxWidth && hImg >= currentHeight) {
                                    imgGal[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else if (wImg <= maxWidth && hImg >= currentHeight) {
                                    imgGal[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    if (wImg >= maxWidth && hImg <= currentHeight) {
                                        int r = Math.round(((float) maxWidth - AppUtils.dpToPixels(16)) / (float) wImg * hImg);
                                        currentHeight = r;
                                        imgGal[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        imgGal[0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                        currentHeight = hImg;
                                    }
                                }
                                ImageLoader.loadGalleryImage(context, file_url, imgGal[0]);
                            } else {
                                if (fileGallery == 3) {
                                    if (i == 0) {
                                        if (wImg >= (maxWidth / 2) && hImg >= currentHeight) {
                                            imgGal[currentPostion].setScaleType(ImageView.ScaleType.CENTER);
                                        } else {
                                            imgGal[currentPostion].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        }
                                    } else {
                                        if (isVerticalPhoto) {
                                            imgGal[currentPostion].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        } else {
                                            imgGal[currentPostion].setScaleType(ImageView.ScaleType.CENTER);
                                        }
                                    }
                                    ImageLoader.loadGalleryImage(context, file_url, imgGal[currentPostion]);
                                } else {
                                    if (isVerticalPhoto) {
                                        imgGal[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        imgGal[i].setScaleType(ImageView.ScaleType.CENTER);
                                    }
                                    ImageLoader.loadGalleryImage(context, file_url, imgGal[i]);
                                }
                            }

                            final int finalI = i;
                            // The tap rereads resharedJson.media.image at that moment and opens it
                            // at the data index.
                            imgGal[currentPostion].setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.playOpenImage(context, resharedJson.optJSONObject("media").optJSONArray("image"), finalI);
                                }
                            });
                        }
                    }
                    LinearLayout.LayoutParams layoutParams;
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currentHeight);
                    // Leaves 1dp side margins and a 3px top margin around the quoted grid.
                    layoutParams.setMargins(AppUtils.dpToPixels(1), 3, AppUtils.dpToPixels(1), 0);
                    layGallery.setLayoutParams(layoutParams);
                    layGallery.requestLayout();
                }
            }

            // Only the first document of the quoted post is shown; its icon opens file_url.
            JSONArray checkTodoFiles = files.optJSONArray("file");
            if (checkTodoFiles != null) {
                if (checkTodoFiles.length() > 0) {
                    txtTitleFileReshared = (TextView) findViewById(R.id.txtTitleFileReshared);
                    txtSizeFileReshared = (TextView) findViewById(R.id.txtSizeFileReshared);
                    imgTypeFileReshared = (ImageView) findViewById(R.id.imgTypeFileReshared);

                    final String name_file = checkTodoFiles.optJSONObject(0).optString("name");
                    final String type_file = checkTodoFiles.optJSONObject(0).optString("file_ext");
                    final String size_file = checkTodoFiles.optJSONObject(0).optString("file_size");
                    final String file_url = checkTodoFiles.optJSONObject(0).optString("file_url");

                    layFileReshared.setVisibility(View.VISIBLE);
                    Drawable d = getTypeImage(type_file);
                    txtTitleFileReshared.setText(name_file);
                    txtSizeFileReshared.setText(size_file);
                    imgTypeFileReshared.setImageDrawable(d);

                    imgTypeFileReshared.setOnClickListener(new FileLinkClickListener(PostDetailView.this, file_url));
                } else {
                    layFileReshared.setVisibility(View.GONE);
                }
            } else {
                layFileReshared.setVisibility(View.GONE);
            }

            // Quoted audio shares the application's player with the main audio.
            JSONArray todo_audio = null;
            try {
                todo_audio = files.optJSONArray("audio");
            } catch (Exception e) {

            }
            // Quoted audio follows the main audio's rules: first entry only, and the duration in
            // milliseconds goes into the shared audioDuration. The listener label is shown only
            // for positive counts and is not cleared otherwise.
            if (todo_audio == null || todo_audio.length() == 0) {
                layAudioReshared.setVisibility(View.GONE);
            } else {
                final String file_url = todo_audio.optJSONObject(0).optString("file_url");
                final int play_count = todo_audio.optJSONObject(0).optInt("play_count");
                if (!file_url.isEmpty()) {
                    txtAudioReshared.setText("");
                    audioSpinnerReshared.setVisibility(View.GONE);

                    audioDuration = todo_audio.optJSONObject(0).optInt("duration") * 1000;
                    String duration = AppUtils.formatDuration(audioDuration);
                    txtAudioDurationReshared.setText(duration + " " + getContext().getString(R.string.second));
                    layAudioReshared.setVisibility(View.VISIBLE);
                    imgAudioPlayReshared.setVisibility(View.VISIBLE);
                    imgAudioStopReshared.setVisibility(View.INVISIBLE);
                    if (play_count > 0) {
                        txtAudioListenerReshared.setVisibility(VISIBLE);
                        txtAudioListenerReshared.setText(String.valueOf(play_count) + " " + getContext().getString(R.string.pendengar));
                    }

                    imgAudioStopReshared.setOnClickListener(new ResharedAudioStopClickListener(PostDetailView.this));

                    imgAudioPlayReshared.setOnClickListener(new ResharedAudioPlayClickListener(PostDetailView.this, file_url));
                } else {
                    layAudioReshared.setVisibility(View.GONE);
                }
            }
        }
        // a reshared post without any content left has been removed
        if (itemJson.optInt("reshared_id") > 0) {
            // Only for resharing posts (reshared_id > 0): when the quoted json has none of group,
            // ns1800, sticker, location, media, url or action, the removed notice appears and the
            // panel stops taking taps.
            if (json.optJSONObject("group") != null || json.optJSONObject("ns1800") != null || json.optJSONObject("sticker") != null || json.optJSONObject("location") != null ||
                    json.optJSONObject("media") != null || json.optJSONArray("url") != null || json.optJSONObject("action") != null) {
            } else {
                TextView txtStatusRemoved = (TextView) findViewById(R.id.txtStatusRemoved);
                txtStatusRemoved.setVisibility(VISIBLE);
                layStatusReshare.setClickable(false);
            }
        }

        // Header for the quoted author. The follow button appears only while not following, and it
        // follows through FollowManager, which receives the button to update.
        final JSONObject user_json = json.optJSONObject("author");
        ImageLoader.loadAvatar(context, user_json.optString("avatar"), imgAvatarFromResharedPostDetail);
        txtUsernameFromResharedPostDetail.setText(user_json.optString("username"));
        imgAvatarFromResharedPostDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProfile(user_json);
            }
        });

        //is_followed check
        if (user_json.optBoolean("is_follow")) {
            btnJoinFromResharedPostDetail.setVisibility(View.GONE);
        } else {
            btnJoinFromResharedPostDetail.setVisibility(View.VISIBLE);
            btnJoinFromResharedPostDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new FollowManager(getContext()).followUserWithButton(user_json.optInt("id"), user_json.optString("username"),
                            btnJoinFromResharedPostDetail, user_json);
                }
            });
        }
    }


    /**
     * Only turns off clicks and swaps the icon; the enabled state is untouched and a null view is
     * ignored.
     */
    private void disableActionWhenDeactivate(ImageView img, int disable_img) {

        if (img != null) {
            try {
                img.setClickable(false);
                img.setImageResource(disable_img);
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Field initializers run before the constructor body, so this listener and the other listener
     * fields already exist when inflateLayout and display attach them.
     */
    private OnLongClickListener onLongClickListener = new CopyLongClickListener(this);

    // short urls in place of the [sbgsurlN] placeholders, or the shown text, followed by the post's short url
    final String getCopyText() {

        // The result starts empty and collects short_url values for placeholders found in the raw
        // text.
        String text = "";

        JSONArray urlArray = itemJson.optJSONArray("url");
        String status_msg = itemJson.optString("text_url");

        String status_msg_arr[] = status_msg.split(" |\\n");
        int indexUrlSplit = -1;

        if (urlArray != null && urlArray.length() > 0) {
            if (status_msg_arr != null && status_msg.contains("[sbgsurl")) {
                for (int i = 0; i < status_msg_arr.length; i++) {
                    // Placeholders must appear as whole tokens and in order, since only the next
                    // index is looked for. For "hi [sbgsurl0] and [sbgsurl1]", the result is the
                    // two short_urls, each followed by a space, then a space and the post's
                    // short_url; the other words are left out.
                    if (status_msg_arr[i].equalsIgnoreCase("[sbgsurl" + (indexUrlSplit + 1) + "]")) {
                        final JSONObject url_obj = urlArray.optJSONObject((indexUrlSplit + 1));
                        final String short_url = url_obj.optString("short_url", "");
                        text += short_url + " ";

                        indexUrlSplit = (indexUrlSplit + 1);
                    }
                }
            }
        }

        int ln = text.length();

        // When no placeholder was copied, the displayed text is used with its spans dropped.
        if (ln <= 0) {
            text = txtStatus != null ? txtStatus.getText().toString() : "";
        }


        String g = "";
        try {
            g = itemJson.optString("short_url");
        } catch (Exception ex) {

        }


        text += " " + g;

        return text;
    }


    /**
     * Fills the badge panel from itemJson's "badge"; without one, the panel is hidden.
     */
    private void showBadge() {
        JSONObject badge = itemJson.optJSONObject("badge");
        LinearLayout containerBadge = (LinearLayout) findViewById(R.id.containerBadge);
        if (badge != null) {

            String badge_title = badge.optString("badge_title");
            String badge_desc = badge.optString("badge_description");
            String badge_image = badge.optString("image_small");
            ImageView imageBadge = (ImageView) findViewById(R.id.imageBadge);
            TextView titleBadge = (TextView) findViewById(R.id.titleBadge);
            TextView descriptionBadge = (TextView) findViewById(R.id.descriptionBadge);

            ImageLoader.loadImage(context, badge_image, imageBadge);
            titleBadge.setText(badge_title);
            descriptionBadge.setText(badge_desc);
            containerBadge.setVisibility(View.VISIBLE);

        } else {
            containerBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Same as showBadge, but for the quoted post's badge and panel.
     */
    private void showBadgeReshare() {
        JSONObject badge = reshared_from.optJSONObject("badge");
        LinearLayout containerBadge = (LinearLayout) findViewById(R.id.containerBadgeReshare);
        if (badge != null) {
            String badge_title = badge.optString("badge_title");
            String badge_desc = badge.optString("badge_description");
            String badge_image = badge.optString("image_small");
            ImageView imageBadge = (ImageView) findViewById(R.id.imageBadgeReshare);
            TextView titleBadge = (TextView) findViewById(R.id.titleBadgeReshare);
            TextView descriptionBadge = (TextView) findViewById(R.id.descriptionBadgeReshare);

            ImageLoader.loadImage(context, badge_image, imageBadge);
            titleBadge.setText(badge_title);
            descriptionBadge.setText(badge_desc);
            containerBadge.setVisibility(View.VISIBLE);

        } else {
            containerBadge.setVisibility(View.GONE);
        }

    }


    /**
     * Inflates view_status_detail into this view and, outside the layout editor, binds every child
     * view and listener. rootView starts hidden until setJSON succeeds. A live PostDetailActivity
     * is required, because the send button, reply input and quick-reply button are fetched from
     * its singleton and the context is cast to it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void inflateLayout(Context context) {

        if (sbServerAPIPosts == null) {
            sbServerAPIPosts = new PostActionManager();
        }
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_status_detail, this);
        if (!isInEditMode()) {

            btnJoinKomunitasIni = (FrameLayout) findViewById(R.id.btnJoinKomunitasIni);
            txtStatusBtnJoin = (TextView) findViewById(R.id.txtStatusBtnJoin);
            linearLayoutBtnJoinGroup = (LinearLayout) findViewById(R.id.linearLayoutBtnJoinGroup);
            rootView = (LinearLayout) findViewById(R.id.rootView);
            rootView.setVisibility(GONE);
            btnProsess = (SbButton) findViewById(R.id.btnProsess);
            txtTitleUrl = (TextView) findViewById(R.id.txtTitleUrl);
            txtDescriptionUrl = (TextView) findViewById(R.id.txtDescriptionUrl);
            txtProviderName = (TextView) findViewById(R.id.txtProviderName);
            imgFaviconUrl = (ImageView) findViewById(R.id.imgFaviconUrl);
            imgImageUrl = (ImageView) findViewById(R.id.imgImageUrl);
            layUrl = (LinearLayout) findViewById(R.id.layUrl);
            iconPlayImageUrlPhoto = (ImageView) findViewById(R.id.iconPlayImageUrlPhoto);
            imgIconPlayVid = (ImageView) findViewById(R.id.iconPlay);
            imgIconPlayVidReshared = (ImageView) findViewById(R.id.iconPlayReshared);
            layImgImageUrl = (RelativeLayout) findViewById(R.id.layImgImageUrl);
            imgImageUrlPhoto = (ImageView) findViewById(R.id.imgImageUrlPhoto);
            btnJoinFromResharedOriginalPostDetail = (SbButton) findViewById(R.id.btnJoinFromResharedOriginalPostDetail);
            layFile = (RelativeLayout) findViewById(R.id.layFile);
            layUser = (RelativeLayout) findViewById(R.id.layStatusUser);
            linearBtnResharedOriginalFromPostDetail = (LinearLayout) findViewById(R.id.linearBtnResharedOriginalFromPostDetail);
            ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
            imgLogo.setVisibility(GONE);
            layResharedKetOtoritas = (RelativeLayout) findViewById(R.id.layResharedKetOtoritas);
            txtResharedNameCategoryOtoritas = (TextView) findViewById(R.id.txtResharedNameCategoryOtoritas);
            txtResharedNameOtoritas = (TextView) findViewById(R.id.txtResharedNameOtoritas);
            txtNameCategoryOtoritas = (TextView) findViewById(R.id.txtNameCategoryOtoritas);
            txtNameOtoritas = (TextView) findViewById(R.id.txtNameOtoritas);
            layEvent = (RelativeLayout) findViewById(R.id.layEvent);
            layFileReshared = (RelativeLayout) findViewById(R.id.layFileReshared);
            txtUsername = (TextView) findViewById(R.id.txtFullName);
            txtOfficerLabel = (TextView) findViewById(R.id.txtOfficerLabel);
            imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
            imgVerified = (ImageView) findViewById(R.id.imgVerified);
            txtTime = (TextView) findViewById(R.id.txtTime);
            layVoteUp = (RelativeLayout) findViewById(R.id.layVoteUp);
            layVoteDown = (RelativeLayout) findViewById(R.id.layVoteDown);
            layReshare = (RelativeLayout) findViewById(R.id.layReshare);
            layCheckIn = (RelativeLayout) findViewById(R.id.layCheckIn);
            txtCheckIn = (TextView) findViewById(R.id.txtCheckIn);
            txtCheckInAddress = (TextView) findViewById(R.id.txtCheckInAddress);
            txtStatus = (TextView) findViewById(R.id.txtStatus);
            txtUpdated = (TextView) findViewById(R.id.txtUpdated);

            layCheckInReshared = (RelativeLayout) findViewById(R.id.layCheckInReshared);
            txtCheckInReshared = (TextView) findViewById(R.id.txtCheckInReshared);
            txtCheckInAddressReshared = (TextView) findViewById(R.id.txtCheckInAddressReshared);
            lineSeparatorCheckInReshare = (LinearLayout) findViewById(R.id.lineSeparatorCheckInReshare);
            imgCheckInReshared = (ImageView) findViewById(R.id.imgCheckInReshared);
            imgSubMenuReply = (ImageView) findViewById(R.id.btnReply);
            imgSubMenuReshare = (ImageView) findViewById(R.id.btnReshare);
            imgSubMenuPantau = (ImageView) findViewById(R.id.btnPantau);
            imgSubMenuPenanganan = (ImageView) findViewById(R.id.btnPenanganan);
            imgSubMenuVoteUp = (ImageView) findViewById(R.id.btnVoteUp);
            imgSubMenuVoteDown = (ImageView) findViewById(R.id.btnVoteDown);
            imgSubMenuDelete = (ImageView) findViewById(R.id.btnDelete);
            imgSubMenuBookmark = (ImageView) findViewById(R.id.btnFavorite);
            imgSubMenuMore = (ImageView) findViewById(R.id.btnMore);
            imgSubMenuShareTo = (ImageView) findViewById(R.id.btnShareTo);
            imgSubMenuReportSpam = (ImageView) findViewById(R.id.btnReportSpam);


            imgSubMenuReply.setVisibility(View.GONE);
            layGallery = (LinearLayout) findViewById(R.id.layGallery);
            imgGembok = (ImageView) findViewById(R.id.imgGembok);
            imgCheckIn = (ImageView) findViewById(R.id.imgCheckIn);
            layReshared = (RelativeLayout) findViewById(R.id.layReshared);
            imgIconReshared = (ImageView) findViewById(R.id.imgReshared);
            imgAvatarReshared = (ImageView) findViewById(R.id.imgAvatarReshared);
            imgVerifiedReshared = (ImageView) findViewById(R.id.imgVerifiedReshared);
            txtReshared = (TextView) findViewById(R.id.txtReshared);
            txtResharedLabelOfficer = (TextView) findViewById(R.id.txtResharedLabelOfficer);
            lineSeparatorCheckIn = (LinearLayout) findViewById(R.id.lineSeparatorCheckIn);
            lineSeparatorTop = findViewById(R.id.lineSeparatorTop);
            imageSticker = (ImageView) findViewById(R.id.imageStickerAjah);

            imageStickerReshared = (ImageView) findViewById(R.id.imageStickerReshared);

            // The send button belongs to the activity. btnQuickReply is still null during the
            // first inflation, since it is assigned below, so the send listener is attached then.
            sendQRGreen = PostDetailActivity.getInstance().getSendButton();
            if (btnQuickReply == null) {
                sendQRGreen.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A reply is posted only when none is in flight and the text is within the
                        // limit.
                        if (!isStillSendingReply) {

                            if (!isCharsOverLimit) {
                                goPost();
                            } else {
                                Toast.makeText(getContext(), R.string.status_exceed_400, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }

            inputQuickReply = PostDetailActivity.getInstance().getReplyInput();
            btnQuickReply = PostDetailActivity.getInstance().getQuickReplyButton();
            layStatusGroup = (LinearLayout) findViewById(R.id.layStatusGroup);
            txtStatusGroup = (TextView) findViewById(R.id.txtStatusGroup);
            txtStatusGroupKe = (TextView) findViewById(R.id.txtStatusGroupKe);
            layStatusGroupReshared = (LinearLayout) findViewById(R.id.layStatusGroupReshared);
            txtStatusGroupReshared = (TextView) findViewById(R.id.txtStatusGroupReshared);
            layStatusReshare = (LinearLayout) findViewById(R.id.layStatusReshare);
            txtStatusReshare = (TextView) findViewById(R.id.txtStatusReshare);
            txtUpdatedReshare = (TextView) findViewById(R.id.txtUpdatedReshare);
            txtTitleReshare = (TextView) findViewById(R.id.txtTitleReshare);
            txtUsernameFromResharedPostDetail = (TextView) findViewById(R.id.txtUsernameFromResharedPostDetail);
            layGalleryReshared = (LinearLayout) findViewById(R.id.layGalleryReshared);
            layGalleryReshared1 = (LinearLayout) findViewById(R.id.layGalleryReshared1);
            layGalleryReshared2 = (LinearLayout) findViewById(R.id.layGalleryReshared2);
            topMargin = findViewById(R.id.forceTopMarginRes);
            btnJoinFromResharedPostDetail = (SbButton) findViewById(R.id.btnJoinFromResharedPostDetail);
            layResharedBy = (RelativeLayout) findViewById(R.id.layReshareBy);
            txtTitleResharedBy = (TextView) findViewById(R.id.txtTitleReshareBy);
            txtResharedBy = (TextView) findViewById(R.id.txtReshareBy);
            txtTitleUrlReshared = (TextView) findViewById(R.id.txtTitleUrlReshared);
            txtDescriptionUrlReshared = (TextView) findViewById(R.id.txtDescriptionUrlReshared);
            txtProviderNameReshared = (TextView) findViewById(R.id.txtProviderNameReshared);
            imgFaviconUrlReshared = (ImageView) findViewById(R.id.imgFaviconUrlReshared);
            imgImageUrlReshared = (ImageView) findViewById(R.id.imgImageUrlReshared);
            imgAvatarFromResharedPostDetail = (ImageView) findViewById(R.id.imgAvatarFromResharedPostDetail);
            layUrlReshared = (LinearLayout) findViewById(R.id.layUrlReshared);
            layAudio = (RelativeLayout) findViewById(R.id.layAudio3);
            imgAudioPlay = (ImageView) findViewById(R.id.imgAudioPlay);
            imgAudioStop = (ImageView) findViewById(R.id.imgAudioStop);
            txtAudio = (TextView) findViewById(R.id.txtAudio);
            txtAudioDuration = (TextView) findViewById(R.id.txtAudioDuration);
            txtAudioListener = (TextView) findViewById(R.id.txtAudioListener);
            audioSpinner = (ProgressBar) findViewById(R.id.spinnerBarAudio);
            audioSpinnerReshared = (ProgressBar) findViewById(R.id.spinnerBarAudioReshared);
            layAudioReshared = (RelativeLayout) findViewById(R.id.layAudioReshared);
            imgAudioPlayReshared = (ImageView) findViewById(R.id.imgAudioPlayReshared);
            imgAudioStopReshared = (ImageView) findViewById(R.id.imgAudioStopReshared);
            txtAudioReshared = (TextView) findViewById(R.id.txtAudioReshared);
            txtAudioDurationReshared = (TextView) findViewById(R.id.txtAudioDurationReshared);
            txtAudioListenerReshared = (TextView) findViewById(R.id.txtAudioListenerReshared);
            layFooter = (RelativeLayout) findViewById(R.id.panelStatistik);
            txtReplies = (TextView) findViewById(R.id.txtReplies);
            txtReshares = (TextView) findViewById(R.id.txtReshare);
            txtVotes = (TextView) findViewById(R.id.txtVotes);
            lineSeparator = (LinearLayout) findViewById(R.id.lineSeparator);

            // The quick-reply button and the menu reply icon share one listener.
            btnQuickReply.setOnClickListener(imgSubMenuReplyOnClick);
            imgSubMenuReply.setOnClickListener(imgSubMenuReplyOnClick);
            imgSubMenuReshare.setOnClickListener(imgSubMenuReshareOnClick);
            imgSubMenuPenanganan.setOnClickListener(imgSubMenuPenangananOnClick);
            imgSubMenuDelete.setOnClickListener(imgSubMenuDeleteOnClick);
            imgSubMenuShareTo.setOnClickListener(imgSubMenuShareToOnClick);
            imgSubMenuReportSpam.setOnClickListener(imgSubMenuReportSpamOnClick);
            imgAvatar.setOnClickListener(userProfileClick);
            txtUsername.setOnClickListener(userProfileClick);
            imgAvatar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // The bookmark icon is hidden here, though display still sets its drawable.
            imgSubMenuBookmark.setVisibility(GONE);

            // A RELOAD extra on the activity's intent makes it run onCommentSent right after
            // inflation.
            PostDetailActivity postDetailActivity = (PostDetailActivity) context;
            boolean reload = postDetailActivity.getIntent().getBooleanExtra("RELOAD", false);
            if (reload) {
                postDetailActivity.onCommentSent();
            }

            OnClickListener follArrowListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goActionUser();
                }
            };

            btnProsess.setOnClickListener(follArrowListener);
        }
    }

    private OnClickListener userProfileClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the author field at tap time, so the most recently bound author opens.
            showProfile(author);
        }
    };

    private OnClickListener imgSubMenuPenangananOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the post and the tag to AppUtils.showPopAction.
            AppUtils.showPopAction(context, itemJson, tag);
        }
    };

    private OnClickListener imgSubMenuReplyOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            imgSubMenuReply.startAnimation(AnimationUtils.loadAnimation(PostDetailView.this.context, R.anim.tap_animation));
            // Without a user key, the activity's dialog 99 opens instead. Otherwise the input gets
            // focus, which fills the mentions through the focus listener set during display.
            if (UserProfile.user_key.length() <= 0) {
                ((PostDetailActivity) PostDetailView.this.getContext()).showOptionsDialog(99);
                return;
            }
            inputQuickReply.requestFocus();
        }
    };

    private OnClickListener imgSubMenuDeleteOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Posts outside groups are deleted through the activity directly. Group posts need
            // action.is_delete, or a tag whose JSON "type" is "account"; otherwise a toast
            // refuses. A tag that is not JSON throws and is only logged.
            JSONObject group = itemJson.optJSONObject("group");
            if (group != null && group.length() > 0) {
                try {

                    if (group.optJSONObject("action").optBoolean("is_delete")) {
                        ((PostDetailActivity) getContext()).deletePost();
                    } else {
                        JSONObject item_tag = new JSONObject(tag);
                        if (item_tag.optString("type").equals("account")) {
                            ((PostDetailActivity) getContext()).deletePost();
                        } else {
                            Toast.makeText(context, R.string.no_action_allowed, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                ((PostDetailActivity) getContext()).deletePost();
            }

        }
    };

    private OnClickListener imgSubMenuShareToOnClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            goShare();
        }
    };

    private OnClickListener imgSubMenuReportSpamOnClick = new OnClickListener() {
        @Override
        public void onClick(View view) {

            // Passes the whole post to AppUtils.openForReportSpam.
            AppUtils.openForReportSpam(context, itemJson);
        }
    };

    /**
     * Reshare taps go to PostDetailView$8, which is built with this view.
     */
    private OnClickListener imgSubMenuReshareOnClick = new PostDetailView$8(this);

    final void goShare() {

        JSONArray todo_url = itemJson.optJSONArray("url");
        String status_msg = itemJson.optString("text_url");

        // replace every [sbgsurlN] placeholder by its short url
        if (todo_url != null) {
            for (int i = 0; i < todo_url.length(); i++) {
                final JSONObject url_obj = todo_url.optJSONObject(i);
                // A missing entry leaves its placeholder in the text.
                if (url_obj != null) {
                    status_msg = status_msg.replace("[sbgsurl" + i + "]", url_obj.optString("short_url"));
                }
            }
        }

        String short_url = itemJson.optString("short_url");

        String share_msg = "@" + itemJson.optJSONObject("author").optString("username") + ": " + status_msg + " " + short_url;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_msg);
        getContext().startActivity(Intent.createChooser(sharingIntent, getContext().getString(R.string.share_via)));
    }

    /**
     * Only status 911 opens the confirmation. OK resets the watch icon and unwatch911, and Cancel
     * does nothing; other status values do nothing at all.
     */
    private void Unwatch(int status) {
        if (status == 911) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setMessage(getContext().getString(R.string.unwatch911));
            alert.setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    imgSubMenuPantau.setImageResource(R.drawable.eye);
                    unwatch911 = false;
                }
            });

            alert.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alert.show();
        }
    }


    /**
     * SUBMIT REQUEST
     *
     * @param id
     */
    final void goReshare(final int id) {

        String book_id = "";
        // Mode 0 is treated as 100. Modes 100 and 911 both pick "post", and any other mode leaves
        // the name empty.
        FENVIFEN_MODE = FENVIFEN_MODE == 0 ? 100 : FENVIFEN_MODE;

        if (FENVIFEN_MODE == 100) {
            book_id = "post";
        } else if (FENVIFEN_MODE == 911) {
            book_id = "post";
        }

        // PostDetailView$55 receives the id and a callback. Only success acts, by passing the
        // result to onSuccessReshare; failures are ignored.
        new RequestSigner(book_id).prepareRequest(new PostDetailView$55(this, id, new ApiCallback<String>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void success(String result, Response response) {
                onSuccessReshare(result, id);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        }));
    }


    /**
     * PROCESS RESPONSE
     *
     * @param result
     */
    void onSuccessReshare(String result, int old_status_id) {
        try {
            JSONObject json = new JSONObject(result);
            // Every update in this block requires status 200 in the reply JSON.
            if (json.optInt("status") == 200) {
                JSONObject post_json = json.optJSONObject("post");

                // Stores the returned post under the old status id with the tag "$home", through
                // saveStatusNew, which also checks this view's own tag.
                saveStatusNew(true/*is_read*/, old_status_id, "$home"/*tag*/, post_json.toString()/*json*/, true/*refresh*/);

                SbFcmListenerService.showUploadNotification(context, 1, context.getString(R.string.post_success), 0L);

                //refresh
                if (PostDetailActivity.getInstance() != null)
                    PostDetailActivity.getInstance().onRetryRequested();
                if (PostDetailActivity.getInstance() != null)
                    PostDetailActivity.getInstance().onCommentSent();

                imgSubMenuReshare.setImageResource(R.drawable.reshare_active);

                // reshare_count grows by one, but the label shows the share count from itemJson's
                // statistics as received.
                reshare_count += 1;
                int reshareC = itemJson.optJSONObject("statistic").optInt("share");
                txtReshares.setText(String.format((reshareC > 1 && UserProfile.lang.equalsIgnoreCase("en") ? getContext().getString(R.string._reshares) : getContext().getString(R.string._reshare)), reshareC));

                if (reshareC > 0) {
                    txtReshares.setVisibility(View.VISIBLE);
                    lineSeparator.setVisibility(View.VISIBLE);
                }

                // Marks the post as shared, so later checks of action.is_shared see it.
                if (!itemJson.optJSONObject("action").optBoolean("is_shared")) {
                    itemJson.optJSONObject("action").put("is_shared", true);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The home timeline reloads even when the reply was not 200 or did not parse.
        if (HomeTimelineActivity.getInstance() != null)
            HomeTimelineActivity.getInstance().forceReloadFragments(statusId);

    }


    /**
     * SUBMIT REQUEST
     *
     * @param id
     */
    final void undoReshare(final int id) {

        // On status 200, clears is_shared, restores the plain icon and lowers reshare_count. The
        // home timeline reloads for id whatever the status.
        new RequestSigner("post").prepareRequest(new PostDetailView$56(this, id, new ApiCallback<String>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void success(String result, Response response) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("status") == 200) {
                        itemJson.optJSONObject("action").put("is_shared", false);
                        imgSubMenuReshare.setImageResource(R.drawable.reshare);
                        reshare_count -= 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (HomeTimelineActivity.getInstance() != null)
                    HomeTimelineActivity.getInstance().forceReloadFragments(id);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        }));
    }

    /**
     * Button Handler
     */
    private class PostDetailViewButtonState {
        /**
         * The view whose follow button this holder updates.
         */
        PostDetailView postDetailView;

        public PostDetailViewButtonState(PostDetailView i) {
            this.postDetailView = i;
        }

        /**
         * Parses the user JSON and applies it; malformed text is only logged.
         */
        void syncButtonState(String json) {
            try {
                goState(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Following hides the follow button, pending shows it in the pending style, and anything
         * else shows it as a follow button.
         */
        void goState(JSONObject user) {
            if (user.optBoolean("is_follow")) {
                postDetailView.btnProsess.setVisibility(GONE);
            } else if (user.optBoolean("is_pending")) {
                postDetailView.btnProsess.setVisibility(VISIBLE);
                postDetailView.btnProsess.setButtonType(SbButton.SBButtonType.PENDING);
            } else {
                postDetailView.btnProsess.setVisibility(VISIBLE);
                postDetailView.btnProsess.setButtonType(SbButton.SBButtonType.FOLLOW);
            }
        }

        /**
         * On status 200, sets is_follow on the given user object itself and reapplies the state.
         */
        void goFollow(String result, JSONObject user) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.optInt("status") == 200) {
                    user.put("is_follow", true);
                    goState(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * On status 200, clears is_follow on the given user object and reapplies the state.
         */
        void goUnfollow(String result, JSONObject user) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.optInt("status") == 200) {
                    user.put("is_follow", false);
                    goState(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setHasBottomReplies(boolean bottom) {
        hasBottomReplies = bottom;
    }

    public JSONObject getJSONObject() {
        return this.itemJson;
    }

    /**
     * Needs a bound post: itemJson is null until setJSON receives a non-null object.
     */
    public String getJSON() {
        return this.itemJson.toString();
    }

    /**
     * Rewrites the event card from an event JSON that uses its own keys (name, description,
     * name_spot_id, addr_spot_id). Zero start or end times fall back to itemJson's first
     * event_time entry. Only JSON parse errors are caught.
     */
    public void updateEvent(String eventJson) {
        try {
            final JSONObject event = new JSONObject(eventJson);
            TextView tv_eventDateCalendar = (TextView) findViewById(R.id.tv_eventDateCalendar);
            TextView txtEventCal = (TextView) findViewById(R.id.txtEventCal);
            TextView tv_eventTitle = (TextView) findViewById(R.id.tv_eventTitle);
            TextView tv_eventTime = (TextView) findViewById(R.id.tv_eventTime);
            RelativeLayout layEventLocation = (RelativeLayout) findViewById(R.id.layCheckIn);
            TextView txtEventLocation = (TextView) findViewById(R.id.txtCheckIn);
            findViewById(R.id.txtCheckInAddress);
            TextView tv_eventGroupName = (TextView) findViewById(R.id.tv_eventGroupName);
            TextView tv_eventDescription = (TextView) findViewById(R.id.tv_eventDescription);
            TextView tv_eventEdit = (TextView) findViewById(R.id.tv_eventEdit);
            TextView tv_eventEditedBy = (TextView) findViewById(R.id.tv_eventEditedBy);
            LinearLayout lineSeparatorEvent = (LinearLayout) findViewById(R.id.lineSeparatorCheckIn);

            String event_name = event.optString("name");
            int event_expired = event.optInt("is_event_expired");
            long event_start_time = event.optLong("event_start");
            long event_end_time = event.optLong("event_end");
            if (event_start_time == 0 || String.valueOf(event_start_time).equals("")) {
                event_start_time = itemJson.optJSONArray("event_time").optJSONObject(0).optLong("start");
            }
            if (event_end_time == 0 || String.valueOf(event_end_time).equals("")) {
                event_end_time = itemJson.optJSONArray("event_time").optJSONObject(0).optLong("end");
            }

            long event_start_millis = event_start_time * 1000L;
            String event_date_long = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date(event_start_millis));
            String complete_event_start = AppUtils.formatDate(getResources(), event_start_time);
            String time_event_start = AppUtils.formatTimeShort(event_start_time);
            String complete_event_end = AppUtils.formatDate(getResources(), event_end_time);
            String time_event_end = AppUtils.formatTimeShort(event_end_time);
            new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date(event_end_time * 1000L));
            String event_date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(event_start_millis));

            event.optJSONObject("spot_id");
            String event_desc = event.optString("description");

            if (!event.optString("user_updated_name").equals("")) {
                tv_eventEdit.setVisibility(VISIBLE);
                tv_eventEditedBy.setVisibility(VISIBLE);
                // The edited-by label shows the current user's username, not user_updated_name.
                tv_eventEditedBy.setText("@" + UserProfile.username);
            }

            itemJson.optInt("id");
            int user_id = UserProfile.uid;

            RelativeLayout relLay = (RelativeLayout) findViewById(R.id.logoEvent);
            if (event_expired == 1) {
                relLay.setBackgroundResource(R.drawable.calendar_grey);
                tv_eventDateCalendar.setTextColor(Color.parseColor("#8C918F"));
            }

            tv_eventTitle.setText(event_name);
            tv_eventGroupName.setVisibility(View.GONE);

            if (event_date_long.length() == 0) {
                tv_eventTime.setVisibility(View.GONE);
            } else if (!complete_event_start.equalsIgnoreCase(complete_event_end)) {
                // Different dates give two lines joined with sampai_dengan. The same date gives
                // one time, or a start-end range when the times differ.
                tv_eventTime.setText(Html.fromHtml(complete_event_start + " " + time_event_start + " " + getResources().getString(R.string.sampai_dengan)
                        + "<br/>" + complete_event_end + " " + time_event_end));
            } else if (complete_event_start.equalsIgnoreCase(complete_event_end)) {
                if (time_event_start.equalsIgnoreCase(time_event_end)) {
                    tv_eventTime.setText(complete_event_start + " " + time_event_start);
                } else {
                    tv_eventTime.setText(complete_event_start + ", " + time_event_start + " - " + time_event_end);
                }
            }

            // The check-in row is reused for the event location and is always shown here.
            layEventLocation.setVisibility(VISIBLE);
            lineSeparatorEvent.setVisibility(VISIBLE);
            String spot_name = event.optString("name_spot_id");
            String spot_addr = event.optString("addr_spot_id");
            txtEventLocation.setText(spot_name);
            ((TextView) findViewById(R.id.tv_eventAddress)).setText(spot_addr);
            layEventLocation.setOnClickListener(new SpotEventClickListener(PostDetailView.this, event));

            if (event_desc.length() == 0) {
                tv_eventDescription.setVisibility(GONE);
            } else {
                tv_eventDescription.setText(event_desc);
            }

            // The month label comes from getBulan, so it uses the fixed uppercase abbreviations
            // rather than localized names.
            txtEventCal.setText(getBulan(Integer.parseInt(event_date.subSequence(3, 5).toString()) - 1));
            tv_eventDateCalendar.setText(event_date.substring(0, 2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a play of post format's audio; the answer's play count is shown.
     */
    final void updateMediaPlayCount(int format) {
        new RequestSigner("post").prepareRequest(new PostDetailView$51(this, format));
    }

    /**
     * Requires actionButtonState, which only the three-argument constructor creates.
     */
    public void syncActionButton(String action) {
        this.actionButtonState.syncButtonState(action);
    }


    /**
     * Follow Mechanism
     */
    final void goActionUser() {
        // Own posts do nothing. A private author pending approval gets the follow dialog in
        // DISABLED mode, and a followed author, private or not, gets it in ENABLED mode. An author
        // neither followed nor pending is followed directly. The manager's listener is set after
        // that call.
        JSONObject itemJsonUser = itemJson.optJSONObject("author");
        if (!itemJsonUser.optString("username").equalsIgnoreCase(UserProfile.username)) {

            final FollowManager followManager = new FollowManager(getContext());
            if (itemJsonUser.optBoolean("is_private")) {
                if (itemJsonUser.optBoolean("is_pending")) {
                    followManager.showFollowDialog(itemJsonUser.optInt("id"), itemJsonUser.optString("username"),
                            btnProsess, ButtonMode.DISABLED, itemJsonUser);
                } else if (itemJsonUser.optBoolean("is_follow")) {

                    followManager.showFollowDialog(itemJsonUser.optInt("id"), itemJsonUser.optString("username"),
                            btnProsess, ButtonMode.ENABLED, itemJsonUser);

                } else if (!itemJsonUser.optBoolean("is_follow") && !itemJsonUser.optBoolean("is_pending")) {

                    followManager.followUserWithButton(itemJsonUser.optInt("id"), itemJsonUser.optString("username"),
                            btnProsess, itemJsonUser);

                }
            } else {
                if (itemJsonUser.optBoolean("is_follow")) {

                    followManager.showFollowDialog(itemJsonUser.optInt("id"), itemJsonUser.optString("username"),
                            btnProsess, ButtonMode.ENABLED, itemJsonUser);

                } else {
                    followManager.followUserWithButton(itemJsonUser.optInt("id"), itemJsonUser.optString("username"),
                            btnProsess, itemJsonUser);
                }

            }
            followManager.setListener(new PostDetailView$52(this));

        }
    }


    /**
     * Follow
     */
    final void goFollowUser(final int id, final JSONObject btn) {

        // Signed "user" request; PostDetailView$53 receives the user id and the user object.
        new RequestSigner("user").prepareRequest(new PostDetailView$53(this, id, btn));
    }

    /**
     * Unfollow
     */
    final void goUnfollowUser(final int id, final JSONObject btn) {

        // Signed "user" request for unfollowing; PostDetailView$54 receives the user id and the
        // user object.
        new RequestSigner("user").prepareRequest(new PostDetailView$54(this, id, btn));
    }


    /**
     * Applies the main post's preview rules to the quoted views. Error entries hide the preview as
     * well, and the last entry decides what shows.
     */
    private void setContentUrlReshared(JSONObject resharedJson) {
        JSONArray todo_url = resharedJson.optJSONArray("url");

        if (todo_url != null && todo_url.length() > 0) {
            for (int i = 0; i < todo_url.length(); i++) {
                if (todo_url.length() > 0) {
                    //parse url
                    JSONObject url_prev = todo_url.optJSONObject(i);
                    String url_title = url_prev.optString("extract_title", "").trim().replace("\u201d", "").replace("\u201c", "").replace("\n", "").replace("\r", "");
                    String url_desc = url_prev.optString("extract_description", "");
                    String url_image = url_prev.optString("extract_image_url", "");
                    String url_provider = url_prev.optString("extract_provider_name", "");
                    String url_extract_type = url_prev.optString("extract_type", "");

                    String url_extract_media_type = url_prev.optString("extract_media_type", "");
                    String url_favicon = url_prev.optString("extract_favicon_url");
                    url_prev.optString("url");

                    if (url_title.isEmpty() && url_desc.isEmpty() && url_image.isEmpty() || url_extract_type.equals("error")) {
                        layUrlReshared.setVisibility(View.GONE);
                    } else if (url_title.isEmpty() && url_desc.isEmpty() && !url_image.isEmpty()) {
                        // Photo mode loads the image into the quoted preview, while the photo and
                        // cover toggles here act on the shared imgImageUrlPhoto and layImgImageUrl
                        // views.
                        layUrlReshared.setVisibility(View.VISIBLE);
                        imgImageUrlPhoto.setVisibility(View.VISIBLE);
                        layImgImageUrl.setVisibility(GONE);
                        txtTitleUrlReshared.setVisibility(View.GONE);
                        txtProviderNameReshared.setVisibility(View.GONE);
                        txtDescriptionUrlReshared.setVisibility(View.GONE);
                        ImageLoader.loadImage(getContext(), url_image, imgImageUrlReshared);
                    } else {
                        layUrlReshared.setVisibility(View.VISIBLE);
                        if (url_title.isEmpty()) {
                            txtTitleUrlReshared.setVisibility(View.GONE);
                        } else {
                            txtTitleUrlReshared.setText(url_title);
                        }


                        if (url_favicon.isEmpty()) {
                            imgFaviconUrlReshared.setVisibility(GONE);
                        } else {
                            ImageLoader.loadImage(getContext(), url_favicon, imgFaviconUrlReshared);
                            imgFaviconUrlReshared.setVisibility(VISIBLE);
                        }

                        if (url_provider.isEmpty()) {
                            txtProviderNameReshared.setVisibility(View.GONE);
                        } else {
                            txtProviderNameReshared.setText(url_provider);
                        }

                        if (url_desc.isEmpty()) {
                            txtDescriptionUrlReshared.setVisibility(View.GONE);
                        } else {
                            txtDescriptionUrlReshared.setText(url_desc);
                        }

                        if (url_image.isEmpty()) {
                            findViewById(R.id.layCoverImgUrlReshared).setVisibility(View.GONE);
                        } else {
                            ImageLoader.loadImage(getContext(), url_image, imgImageUrlReshared);
                        }

                        if (url_extract_media_type.equalsIgnoreCase("video")) {
                            imgIconPlayVidReshared.setImageResource(R.drawable.icon_play_timeline);
                            imgIconPlayVidReshared.setVisibility(VISIBLE);
                        }
                    }

                    // Tapping the quoted preview opens that entry's short_url.
                    final String final_url = url_prev.optString("short_url");
                    layUrlReshared.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.openSBServerUrl(context, final_url);
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens UserProfileActivity with the user wrapped under "author". The anonymous placeholder
     * user (username "Anonymous", name "Anonymous users") shows a toast instead. A null user makes
     * put drop the key, so the profile receives "{}".
     */
    final void showProfile(JSONObject userObject) {
        JSONObject json = new JSONObject();
        try {
            json.put("author", userObject);
        } catch (JSONException e) {
        }

        if (userObject != null && userObject.optString("username").equalsIgnoreCase("Anonymous")
                && userObject.optString("name").equalsIgnoreCase("Anonymous users")) {
            Toast.makeText(context, context.getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), UserProfileActivity.class);
            intent.putExtra("JSON", json.toString());
            getContext().startActivity(intent);
        }
    }


    public void setIsButtonClicked(boolean isButtonClick) {
        this.isButtonClicked = isButtonClick;
    }


    /**
     * Sends the reply text as a signed "post" request built by PostDetailView$57. The send button
     * shows progress from the start and is switched back off in every outcome.
     */
    final void goPost() {
        sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(true);
        // An empty user key means no login: progress stops and the activity's login dialog 99
        // opens.
        if (UserProfile.user_key.length() <= 0) {
            sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(false);
            ((PostDetailActivity) getContext()).showOptionsDialog(99/*login*/);
            return;
        }
        // An upload notification carrying the reply text appears before the request goes out.
        SbFcmListenerService.showUploadNotification(getContext(), 0, inputQuickReply.getText().toString(), 0L);

        new RequestSigner("post").prepareRequest(new PostDetailView$57(this, new ApiCallback<String>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void success(String result, Response response) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Status 200 clears the input and lets the activity reload the comments; any
                    // other status shows a toast.
                    if (json.optInt("status") == 200) {
                        inputQuickReply.setText("");
                        if (PostDetailActivity.getInstance() != null)
                            PostDetailActivity.getInstance().onCommentSent();
                    } else {
                        Toast.makeText(getContext(), getContext().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(false);
            }

            @Override
            public void failure(RetrofitError error) {
                sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(false);
                Toast.makeText(getContext(), getContext().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Writes a post row into the local Statuses table and, when refresh is set, reloads the home
     * timeline and the detail activity.
     */
    final void saveStatusNew(boolean is_read, int status_id, String tag, String json, boolean refresh) {
        //not saving group posts, exactly my private timeline stream tag only
        if ((groupName == null || groupName.isEmpty()) && this.tag != null && !this.tag.isEmpty()
                && !this.tag.contains("1800") && !this.tag.contains("911")) {
            StatusesDao beaconDao = FenvifenApplication.getInstance().getStatusesDao();
            QueryBuilder<com.fenvifen.fenvifen.db.Statuses> qb = beaconDao.queryBuilder();
            // The tag argument is used as a LIKE pattern. At least one row for the current user
            // and that tag must already exist, or nothing is stored; "$home" holds no wildcard, so
            // it matches that tag exactly.
            qb.where(StatusesDao.Properties.User_id.eq(UserProfile.uid), StatusesDao.Properties.Tag.like(tag)).limit(1);
            if (qb.list().size() <= 0) {
                return;
            }

            com.fenvifen.fenvifen.db.Statuses obj = new com.fenvifen.fenvifen.db.Statuses();
            obj.setStatus_id(status_id);
            obj.setUser_id(UserProfile.uid);
            obj.setTag(tag);
            // The row's text is the reply input's current content, not the post text.
            String txt = inputQuickReply.getText().toString();
            obj.setText(txt);
            obj.setJson(json);
            // Read rows store AppConstants.levelY, and unread rows store 0.
            obj.setIs_read(is_read ? AppConstants.levelY : 0);

            beaconDao.insertOrReplace(obj);

            if (refresh) {
                if (HomeTimelineActivity.getInstance() != null)
                    HomeTimelineActivity.getInstance().forceReloadFragments(status_id);
                if (PostDetailActivity.getInstance() != null)
                    PostDetailActivity.getInstance().onCommentSent();
            }
        }
    }
}
