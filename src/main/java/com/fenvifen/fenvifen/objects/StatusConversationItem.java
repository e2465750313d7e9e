/*
 * Renders one reply-level post from a JSONObject as a LinearLayout row. The row shows an author
 * header, text with clickable mentions, tags and short links, media, an optional quoted (reshared)
 * post, a vote and comment footer, and a list of smaller nested replies. The views are found once
 * in inflateLayout. setJSON stores the JSON and calls display, which fills every section and then
 * calls showStatistic and showUrlSummary. The flags and values from setParent, setShowImage,
 * setQuickReply and setOnTimeline are only read while display or an event handler runs, so set
 * them before setJSON. Later changes come in as EventBus TabItem events matched on statusId, and
 * as paging responses that feed showConversation again.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.GroupJoinHelper;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.customviews.MenuItemAdapter;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.mvp.view.custom.FollowerSearchItemView;
import com.fenvifen.fenvifen.sync.TabItem;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit.client.Response;

/**
 * Each constructor ends in inflateLayout, which registers the row on the default EventBus.
 * onDetachedFromWindow unregisters it and onAttachedToWindow registers it again, so only rows in a
 * window get post updates.
 */
public class StatusConversationItem extends LinearLayout {

    /**
     * Set by addConversation to the id of the reply it last appended; stays 0 until then.
     */
    public int idAfterPost = 0;
    public TextView txtMoreResponse;
    public TextView txtNextResponse;
    public RelativeLayout panelMoreResponse;
    /**
     * Set through setParent and handed on: to SBActionTextStatus for private conversations, and to
     * the replacement item built in onEvent and refreshConversationPanggungLevel2.
     */
    public int parent_id;
    public LinearLayout itemView;
    ImageView imgAudioStopReshared, imgAudioPlayReshared;
    private ImageView imgAudioStopPP, imgAudioPlayPP;
    int idReshareOri;
    private RelativeLayout ketReshareGroup;
    ImageView btnMore;
    /**
     * When the post was written as a group (as_group with id above 0), userJson holds the group
     * and userJsonTmp holds the real author, or the whole item when author is missing.
     * showProfileAsGroup offers both; otherwise userJson is the author.
     */
    JSONObject asGroup, userJson, userJsonTmp;
    /**
     * The post id from the last non-null JSON given to setJSON. onEvent acts only on events whose
     * position equals it, and every nested reply view gets it as its parent id.
     */
    int statusId;
    /**
     * In showConversation, the reply count minus the number of replies in the page just shown.
     */
    private int otherRepliesCount = 0;
    /**
     * Read from statistic.reply in display and lowered by one in updateStatisticAfterDeleteChid;
     * it drives the "N comments" label.
     */
    int repliesCount;
    boolean isFromTanggapanDetail;
    /**
     * Holds exactly what setJSON received, null included, while itemJson keeps the last non-null
     * value.
     */
    JSONObject jsonBeforeMapping;
    ImageView imgLogo;
    /**
     * Paging URLs for the nested replies. showConversation and loadNextCallback set them; the prev
     * URL is also scanned for a next_id= number.
     */
    String conversation_next = "", conversation_prev = "";
    boolean isKeepOneLevel = false;
    boolean isFromDetailSenggolan = false;
    /**
     * Set to this in inflateLayout so the delete branch of onEvent can remove this row from its
     * parent LinearLayout.
     */
    StatusConversationItem statusConversationItem;
    RelativeLayout panelNextResponse;
    /**
     * Reply id used as a paging marker. It is parsed from next_id= in the prev URL, or set to 0,
     * and then replaced by the first reply's id whenever a page of replies is shown.
     */
    private int nextId;
    String parent_username;
    private String statusAuthor;
    LinearLayout containerConversation;
    private LinearLayout layContainerConversation;
    ProgressBar audioSpinner;
    private ProgressBar audioSpinnerReshared, audioSpinnerPP;
    /**
     * Created and shown by deleteStatus while the signed delete request runs.
     */
    ProgressDialog progressDialog;
    /**
     * The "media" object of itemJson, kept so fileDocuments can read its "file" array after
     * display has chosen to show it.
     */
    private JSONObject files;
    /**
     * Spannable text of the quoted post, built by parsingTextUrl and set on txtStatusReshared.
     */
    private SpannableString textJadi;
    private LinearLayout layContainerStatusReshared;
    ImageView btnVoteUp, btnVoteDown;
    private ImageView imgVoteUp, imgVoteDown, btnComment;
    private StatusItemViewNew statusItemViewNew;
    private ViewStub viewStubUrlE;
    private TextView txtVotes, txtRepliesConversationCount;
    private TextView text_vote_down, text_vote_up;
    private TextView text_comment;
    private LinearLayout layActionFooter;
    private LinearLayout layContainFooter;
    private LinearLayout layStatusGroup;
    private RelativeLayout layActionConversation;
    private RelativeLayout layCheckin;
    private RelativeLayout layCoverImgUrl;
    private RelativeLayout layPlaceUnread;
    private RelativeLayout layImgImageUrl;
    private RelativeLayout layAudio, layAudioReshared, layAudioPP;
    private RelativeLayout layCheckinInside;
    private LinearLayout layGallery;
    private LinearLayout layGalleryReshared, layGallery1Reshared, layGallery2Reshared;
    private RelativeLayout layFile, layFileFreshared;
    private LinearLayout layGalReshared;
    private View viewStubGallery;
    private View viewStubGalleryReshared;
    private RelativeLayout panelUrl;
    private RelativeLayout layStatusContainerInside;
    private RelativeLayout layStatusContainer;
    private LinearLayout layPrivateConversationMember;
    private LinearLayout lineSeparatorCheckIn;
    ImageView imgAvatar;
    private TextView txtUsername, txtResharedNameGroup, txtResharedNameRoom;
    private TextView txtLabel;
    private TextView txtStatus;
    private TextView txtUpdated, txtUnreadMessage;
    private TextView txtTime;
    private AlertDialog joinDialog;
    private View viewDivider;
    private int shares_count;

    /**
     * With a null context, inflateLayout returns early, so no views are found and the row is not
     * registered on the EventBus.
     */
    public StatusConversationItem(Context context) {
        super(context);
        inflateLayout(context);
    }

    public StatusConversationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public void setFromDetailSenggolan(boolean isFromDetailSenggolan) {
        this.isFromDetailSenggolan = isFromDetailSenggolan;
    }

    public String getConversation_prev() {
        return conversation_prev;
    }

    /**
     * Read only by display; false makes the image section show a count panel in place of the
     * gallery.
     */
    public void setShowImage(boolean isShowImage) {
        this.isShowImage = isShowImage;
    }

    private LinearLayout rootView;

    private TextView txtUsrnmRight, txtTimeRight;
    private ImageView imgCheckin, imgConvReshare, imgCheckinInside, imageSticker, imageStickerReshared;
    private View viewStubUrl;
    private ImageView imgImageUrl, iconPlayimgImageUrlPhoto, iconPlay;
    private ImageView imgFaviconUrl;
    private ImageView imgImageUrlPhoto;
    private TextView txtProviderName, txtTitleUrl, txtCheckinPlace, txtCheckinAddress;
    private TextView txtStatusReshared;
    Context context;
    private TextView txtUpdatedReshared, txtResharedFrom;
    private TextView txtReshareKeGrup;

    /**
     * Four gallery slots of the post itself. Slot indices map to layout ids out of order (1, 3, 2,
     * 4), as filled in display.
     */
    private RelativeLayout[] relGalleries = new RelativeLayout[4];
    /**
     * Passed on to every nested reply view; display turns null into "" before that.
     */
    String tag = "";
    private ImageView imgHasReplied, imgCircleUnread;
    private TextView txtAudioReshared, txtAudioDurationReshared;
    ImageView imgAudioPlay, imgAudioStop;
    private ImageView imgAvatarRight;
    private TextView txtCheckinPlaceInside, txtCheckinAddressInside;
    TextView txtAudioListener;
    private ImageView[] imgGalleries = new ImageView[4];
    private ImageView[] imgPlays = new ImageView[4];
    private RelativeLayout[] relGalleriesReshared = new RelativeLayout[4];
    private ImageView[] imgGalleriesReshared = new ImageView[4];
    private ImageView[] imgPlaysReshared = new ImageView[4];
    private ImageView imgGembok;
    private ImageView imgGembokRight;
    private ImageView imgVerified;
    private ImageView imgVerifiedRight;
    TextView txtAudioDuration, txtAudio;
    private RelativeLayout rel_root;
    private TextView txtStatusGroup;
    /**
     * display, showDialogMenu and thisOnClick branch on these modes: inside a private conversation
     * list, and the private conversation detail.
     */
    boolean isPrivateConversation = false, isPrivateConDetail = false;
    private boolean isOnlyPrivateConHeader = false;
    /**
     * Audio length in milliseconds: the JSON duration in seconds times 1000. The post's own audio
     * and the quoted post's audio both write to it.
     */
    int audioDuration = 0;
    /**
     * Unread count shown in the badge of a private conversation row when above 0.
     */
    private int unread_post = 0;
    boolean audioPaused = false;
    private boolean isShowImage = true;
    public StatusConversationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Holder of the nested reply views; showConversation clears and refills it, addConversation
     * and onEvent append to it.
     */
    public LinearLayout getContainerConversation() {
        return containerConversation;
    }

    public int getStatusId() {
        return statusId;
    }

    private JSONObject jsonPrivateConversation;

    /**
     * itemJson is the post now shown; resharedJson is its quote_post_from object, or null when the
     * post quotes nothing.
     */
    JSONObject itemJson,resharedJson;
    /**
     * Spinner for the "next replies" panel, shown by getBottomReplies and hidden by
     * loadNextCallback.
     */
    ProgressBar pbLoadNext;


    /**
     * Builds the link preview from itemJson's "url" array. The preview stub is inflated at most
     * once, and only when media display is on; until then panelUrl stays null and the loop binds
     * nothing. Every entry rebinds the same panel, so the last entry handled decides what shows,
     * except that an embed entry ends the loop.
     */
    private void showUrlSummary() {
        JSONArray urlSummary = itemJson.optJSONArray("url");
        // A post without a "url" array leaves any earlier preview state untouched and skips the
        // media check at the end.
        if (urlSummary == null) return;
        // A ViewStub can be inflated only once; after that findViewById no longer finds it. The
        // viewStubUrl null check keeps a later display call, such as one after an edit, on the
        // views found the first time.
        if (urlSummary != null && urlSummary.length() > 0 && UserProfile.display_media && viewStubUrl == null) {
            viewStubUrl = ((ViewStub) findViewById(R.id.viewStubUrlConversation)).inflate();
            panelUrl = (RelativeLayout) viewStubUrl.findViewById(R.id.panelUrl);
            layImgImageUrl = (RelativeLayout) viewStubUrl.findViewById(R.id.layImgImageUrl);
            layCoverImgUrl = (RelativeLayout) viewStubUrl.findViewById(R.id.layCoverImgUrl);
            txtProviderName = (TextView) viewStubUrl.findViewById(R.id.txtProviderName);
            txtTitleUrl = (TextView) viewStubUrl.findViewById(R.id.txtTitleUrl);
            imgFaviconUrl = (ImageView) viewStubUrl.findViewById(R.id.imgFaviconUrl);
            imgImageUrlPhoto = (ImageView) viewStubUrl.findViewById(R.id.imgImageUrlPhoto);
            imgImageUrl = (ImageView) viewStubUrl.findViewById(R.id.imgImageUrl);
            iconPlay = (ImageView) viewStubUrl.findViewById(R.id.iconPlay);
            iconPlayimgImageUrlPhoto = (ImageView) viewStubUrl.findViewById(R.id.iconPlayimgImageUrlPhoto);
        }
        for (int i = 0; i < urlSummary.length(); i++) {
            if(urlSummary.length()>0)
            if(panelUrl!=null) {
                final JSONObject url_data = urlSummary.optJSONObject(i);
                // The title is trimmed, then curly double quotes and line breaks are removed so it
                // fits on one line; for example a title of “Hello”\n becomes Hello.
                String title = url_data.optString("extract_title", "");
                title = title.trim();
                title = title.replace("\u201d", "");
                title = title.replace("\u201c", "");
                title = title.replace("\n", "");
                title = title.replace("\r", "");
                final String desc = url_data.optString("extract_description", "");
                final String thumb = url_data.optString("extract_image_url", "");
                final String provider = url_data.optString("extract_provider_name", "");
                final String extractType = url_data.optString("extract_type", "");
                final String mediaType = url_data.optString("extract_media_type", "");
                final String favicon = url_data.optString("extract_favicon_url");
                url_data.optString("short_url");
                // The click opens the URL dialog for this entry. Each loop pass replaces the
                // listener, so the last bound entry is the one opened.
                panelUrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.showUrlDialog(context, url_data);
                    }
                });
                // Entries whose extraction failed hide the panel and show nothing.
                if (!extractType.equals("error")) {
                    // Embed media, or an mp4 from the instagram provider, uses a separate embed
                    // layout instead of the card. The break after this branch means later URL
                    // entries are not processed.
                    if (url_data.optString("extract_media_type").equalsIgnoreCase("embed") || (url_data.optString("extract_media_type").equalsIgnoreCase("mp4") && url_data.optString("extract_provider_name").equalsIgnoreCase("instagram"))) {
                        panelUrl.setVisibility(View.GONE);
                        // With no image height the embed layout is not inflated, so this entry
                        // shows nothing, since the card was already hidden.
                        if (url_data.optInt("extract_image_height", 0) != 0) {
                            ViewStub vsUrlEmbed = (ViewStub) findViewById(R.id.viewStubUrlEmbed);
                            // The embed stub is null once it has been inflated, so a second render
                            // skips rebuilding the embed.
                            if (vsUrlEmbed != null) {
                                View view = vsUrlEmbed.inflate();

                                ImageView imgUrlEmbed = (ImageView) view.findViewById(R.id.image_display);
                                ImageView iconPlay = (ImageView) view.findViewById(R.id.iconPlay);
                                RelativeLayout linearContainerTitleProvider = (RelativeLayout) view.findViewById(R.id.rel_container_title_provider);
                                TextView txtTitleUrlEmbed = (TextView) view.findViewById(R.id.url_title);
                                TextView txtProviderNameEmbed = (TextView) view.findViewById(R.id.url_provider);

                                linearContainerTitleProvider.setVisibility(VISIBLE);
                                ImageLoader.loadImage(getContext(), url_data.optString("extract_image_url"), imgUrlEmbed);
                                iconPlay.setVisibility(VISIBLE);
                                txtTitleUrlEmbed.setText(url_data.optString("extract_title"));
                                txtProviderNameEmbed.setText(url_data.optString("extract_provider_name"));
                                // The width available for the embed image is the screen width less
                                // 16dp.
                                int w = AppUtils.getScreenWidth(getContext()) - (AppUtils.dpToPixels(16f));
                                // Height keeps the source aspect ratio: for a 640x360 image and a
                                // width of 1038, the height is 360/640*1038 = 583.875, cast to
                                // 583.
                                double hInsta = ((double) url_data.optInt("extract_image_height") / (double) url_data.optInt("extract_image_width")) * w;
                                imgUrlEmbed.setScaleType(ImageView.ScaleType.FIT_XY);

                                // Portrait images get a fixed height of half of 80% of the screen
                                // width less 32dp. For 996 px that is round(796.8) = 797, then
                                // 797/2 = 398 by integer division; the image is center-cropped.
                                if (url_data.optInt("extract_image_height") > url_data.optInt("extract_image_width")) {
                                    hInsta = Math.round((AppUtils.getScreenWidth(context) - (AppUtils.dpToPixels(32f))) * 0.8f) / 2;
                                    imgUrlEmbed.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                                imgUrlEmbed.getLayoutParams().height = (int) hInsta;
                                imgUrlEmbed.requestLayout();

                                rel_root = (RelativeLayout) view.findViewById(R.id.rel_root);
                                rel_root.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AppUtils.showUrlDialog(getContext(), url_data);
                                    }
                                });
                            }
                        }
                        break;
                    } else if (title.isEmpty() && desc.isEmpty() && thumb.isEmpty()) {
                        panelUrl.setVisibility(View.GONE);
                    } else if ((title.isEmpty() && desc.isEmpty() && !thumb.isEmpty()) || (url_data.optString("extract_media_type").equalsIgnoreCase("image") && !url_data.optString("extract_provider_name").equalsIgnoreCase("instagram"))) {
                        panelUrl.setVisibility(View.VISIBLE);
                        imgImageUrlPhoto.setVisibility(View.VISIBLE);
                        layImgImageUrl.setVisibility(View.GONE);
                        txtTitleUrl.setVisibility(View.GONE);
                        imgFaviconUrl.setVisibility(View.GONE);
                        txtProviderName.setVisibility(View.GONE);
                        ImageLoader.loadImage(context, thumb, imgImageUrlPhoto);
                        // Video and mp4 get the timeline play drawable; gif only makes the icon
                        // visible with the image it already has in the layout.
                        if (mediaType.equalsIgnoreCase("video") || url_data.optString("extract_media_type").equalsIgnoreCase("mp4")) {
                            iconPlayimgImageUrlPhoto.setImageResource(R.drawable.icon_play_timeline);
                            iconPlayimgImageUrlPhoto.setVisibility(View.VISIBLE);
                        } else if (url_data.optString("extract_media_type").equalsIgnoreCase("gif")) {
                            iconPlayimgImageUrlPhoto.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Full card: each of title, favicon, provider and cover is hidden when its
                        // value is empty, otherwise filled.
                        panelUrl.setVisibility(View.VISIBLE);
                        //set title
                        if (title.isEmpty()) {
                            txtTitleUrl.setVisibility(View.GONE);
                        } else {
                            txtTitleUrl.setText(title);
                        }
                        //set icon
                        if (favicon.isEmpty()) {
                            imgFaviconUrl.setVisibility(View.GONE);
                        } else {
                            ImageLoader.loadImage(context.getApplicationContext(), favicon, imgFaviconUrl);
                            imgFaviconUrl.setVisibility(View.VISIBLE);
                        }
                        //set provider
                        if (provider.isEmpty()) {
                            txtProviderName.setVisibility(View.GONE);
                        } else {
                            txtProviderName.setText(provider);
                        }
                        if (thumb.isEmpty()) {
                            layCoverImgUrl.setVisibility(View.GONE);
                        } else {
                            ImageLoader.loadImage(context, thumb, imgImageUrl);
                        }
                        if (mediaType.equals("video")) {
                            iconPlay.setImageResource(R.drawable.icon_play_timeline);
                            iconPlay.setVisibility(View.VISIBLE);
                        }
                    }
                    // Returning true consumes the long press so it does not reach the row's own
                    // handling.
                    panelUrl.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                } else {
                    panelUrl.setVisibility(View.GONE);
                }
            }
        }
        // Posts with images in media hide the link card so the gallery stands alone.
        JSONObject media = itemJson.optJSONObject("media");
        if (panelUrl != null && (media != null && media.optJSONArray("images") != null && media.optJSONArray("images").length() > 0)) {
            panelUrl.setVisibility(View.GONE);
        }
    }

    /**
     * The reply box given to every nested reply view created later; set it before setJSON or
     * before any reply is added.
     */
    public void setQuickReply(EditText quickReply) {
        this.edQuickReply = quickReply;
    }

    EditText edQuickReply;

    public void setParent(int idStatus, String usernameParent) {
        parent_id = idStatus;
        parent_username = usernameParent;
    }

    /**
     * Entry point for binding. isFromTanggapanDetail is stored first because display and the reply
     * views read it. The row click is attached only outside the private header, private detail and
     * reply-detail modes. A null JSON hides the row and returns before itemJson is replaced, so
     * the earlier post data stays in place.
     */
    public void setJSON(JSONObject json, String tag, boolean withConversation,boolean isFromTanggapanDetail) {
        this.isFromTanggapanDetail = isFromTanggapanDetail;
        new StringBuilder("jsone Status level 1 ").append(json);
        AppUtils.noop();
        if (json != null) statusId = json.optInt("id");
        if (!isOnlyPrivateConHeader && !isPrivateConDetail && !isFromTanggapanDetail) {
            setOnClickListener(thisOnClick);
        }
        jsonBeforeMapping = json;
        // The sticker is hidden before the null check so a hidden row never keeps an old sticker.
        imageSticker.setVisibility(GONE);
        if (json == null) {
            setVisibility(View.GONE);
            return;
        }
        this.itemJson = json;
        this.tag = tag;
        // Lock and verified icons on both sides are reset because a row can be bound again with
        // another post; display shows them again when the new data asks for them.
        imgVerified.setVisibility(GONE);
        imgVerifiedRight.setVisibility(GONE);
        imgGembok.setVisibility(GONE);
        imgGembokRight.setVisibility(GONE);
        display(withConversation);
    }

    /**
     * Serializes the current itemJson, which updateAfterEdit may have replaced; thisOnClick passes
     * it to the detail screen.
     */
    public String getJSON() {
        return itemJson.toString();
    }

    /**
     * Appends a newly posted reply without re-rendering the row. The raw JSON is also put into
     * itemJson's "conversation" array, so that array must already exist. The view gets the
     * PostJsonMapper form of the reply, and the container is made visible. No duplicate id check
     * is done here, unlike the event path.
     */
    public void addConversation(JSONObject mapping) {
        new StringBuilder(":").append(context.getClass().getSimpleName());
        AppUtils.noState();
        new StringBuilder("=> ").append(mapping);
        AppUtils.noState();
        idAfterPost = mapping.optInt("id");
        itemJson.optJSONArray("conversation").put(mapping);
        ConversationSmallItemView conversationSmallItemView = new ConversationSmallItemView(context);
        conversationSmallItemView.setFromTanggapanDetail(isFromTanggapanDetail);
        conversationSmallItemView.setParentId(this.statusId);
        conversationSmallItemView.setQuickReply(edQuickReply);
        conversationSmallItemView.setJSON(new PostJsonMapper().parsePost(mapping.toString(), false), tag);
        containerConversation.addView(conversationSmallItemView);
        layContainerConversation.setVisibility(VISIBLE);
    }

    /**
     * Shows only the first entry of the media "file" array. display calls it only when that array
     * is non-empty, so entry 0 exists. Tapping opens the file URL through
     * ConversationFileLinkClickListener.
     */
    private void fileDocuments() {
        layFile.setVisibility(View.VISIBLE);
        TextView txtTitleFile = (TextView) findViewById(R.id.txtTitleFile);
        TextView txtSizeFile = (TextView) findViewById(R.id.txtSizeFile);
        ImageView imgTypeFile = (ImageView) findViewById(R.id.imgTypeFile);
        JSONArray filePath = files.optJSONArray("file");
        final String filePathLink = filePath.optJSONObject(0).optString("file_url");
        String txtFile = filePath.optJSONObject(0).optString("name");
        String fileExt = filePath.optJSONObject(0).optString("file_ext");
        String fileSize = filePath.optJSONObject(0).optString("file_size");
        layFile.setVisibility(VISIBLE);
        Drawable drawable = getTypeImage(fileExt);
        txtTitleFile.setText(txtFile);
        txtSizeFile.setText(fileSize);
        imgTypeFile.setImageDrawable(drawable);
        layFile.setOnClickListener(new ConversationFileLinkClickListener(this, filePathLink));
    }

    /**
     * Maps a file extension to its attachment icon, ignoring case, so "PDF" and "pdf" both give
     * lampiran_pdf. An unknown extension returns null, and setImageDrawable(null) then shows no
     * icon.
     */
    private Drawable getTypeImage(String fileAndress) {
        String fileExt = fileAndress;
        if (fileExt.equalsIgnoreCase("doc")) {
            Drawable drawable = getResources().getDrawable(R.drawable.lampiran_doc);
            return drawable;
        }

        if (fileExt.equalsIgnoreCase("docx")) {
            Drawable drawable = getResources().getDrawable(R.drawable.lampiran_docx);
            return drawable;
        }

        if (fileExt.equalsIgnoreCase("odp")) {
            Drawable drawable = getResources().getDrawable(R.drawable.lampiran_odp);
            return drawable;
        }

        if (fileExt.equalsIgnoreCase("ods")) {
            Drawable drawable = getResources().getDrawable(R.drawable.lampiran_ods);
            return drawable;
        }

        if (fileExt.equalsIgnoreCase("odt")) {
            Drawable drawable = getResources().getDrawable(R.drawable.lampiran_odt);
            return drawable;
        }

        if (fileExt.equalsIgnoreCase("pdf")) {
            Drawable drawable = getResources().getDrawable(R.drawable.lampiran_pdf);
            return drawable;
        }

        if (fileExt.equalsIgnoreCase("ppt")) {
            Drawable drawable = getResources().getDrawable(R.drawable.lampiran_ppt);
            return drawable;
        }

        if (fileExt.equalsIgnoreCase("pptx")) {
            Drawable drawable = getResources().getDrawable(R.drawable.lampiran_pptx);
            return drawable;
        }

        if (fileExt.equalsIgnoreCase("txt")) {
            Drawable drawable = getResources().getDrawable(R.drawable.lampiran_txt);
            return drawable;
        }

        if (fileExt.equalsIgnoreCase("xls")) {
            Drawable drawable = getResources().getDrawable(R.drawable.lampiran_xls);
            return drawable;
        }

        if (fileExt.equalsIgnoreCase("xlsx")) {
            Drawable drawable = getResources().getDrawable(R.drawable.lampiran_xlsx);
            return drawable;
        }
        return null;
    }

    /**
     * Fills every section from itemJson in one pass: menu icons, header, text spans, counters,
     * location, media, quoted post, badge, nested replies, statistics, link preview, votes, and
     * the deleted or spam state. Several later steps override earlier ones, so the order of the
     * blocks matters. For example, the as_group check near the end hides icons that the author
     * block showed.
     */
    private void display(boolean withConversation) {

        // the action icons are shown disabled when the user is not a member of the post's group
        if (itemJson.optJSONObject("group") != null) {
            // A "group" object is expected to carry an "action" object; is_member decides between
            // the normal and the disabled icon set.
            if (!itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                imgLogo.setImageResource(R.drawable.action_level1_disabled);
                btnMore.setImageResource(R.drawable.more_abu_disabled);
            } else {
                imgLogo.setImageResource(R.drawable.action_levelsatu);
                btnMore.setImageResource(R.drawable.more_abu);
            }
        } else {
            imgLogo.setImageResource(R.drawable.action_levelsatu);
            btnMore.setImageResource(R.drawable.more_abu);
        }
        // The more button and the logo both open the same menu, which for non-members turns into
        // the join dialog.
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogMenu();

            }

        });
        imgLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogMenu();
            }
        });

        //if data private conversation set visible
        if (isOnlyPrivateConHeader) {
            // In header-only mode the text block is hidden and the member strip is shown instead.
            if (isOnlyPrivateConHeader) {
                RelativeLayout layTextStatus = (RelativeLayout) findViewById(R.id.layTextStatus);
                layTextStatus.setVisibility(View.GONE);
            }
            layPrivateConversationMember.setVisibility(VISIBLE);
        } else {
            layPrivateConversationMember.setVisibility(GONE);
        }

        if (!isOnlyPrivateConHeader && !isPrivateConDetail) {
            // Touches on the text clear any selection and are also passed to itemView so the row
            // still reacts. Returning false lets the TextView handle the touch itself, which the
            // link spans need.
            txtStatus.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView textView = (TextView) findViewById(R.id.txtStatus);
                    if (textView.getText() instanceof Spannable) {
                        Spannable text = (Spannable) textView.getText();
                        Selection.removeSelection(text);
                    }
                    itemView.onTouchEvent(event);
                    return false;
                }
            });

            // Consuming long presses on the row and on the text stops the default long-press
            // handling.
            this.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            txtStatus.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        imageSticker.setVisibility(GONE);
        // tag is passed on to nested reply views, so null becomes an empty string first.
        if (tag == null) {
            tag = "";
        }
        if (itemJson.optJSONObject("sticker") != null && itemJson.optJSONObject("sticker").length() > 0) {
            JSONObject sticker = itemJson.optJSONObject("sticker");
            if (sticker.optInt("sticker_id", 0) > 0) {
                // The sticker URL is file_name + AppUtils.iconSize + file_extension, built only
                // when sticker_id is above 0.
                String path = sticker.optString("file_name") + AppUtils.iconSize + sticker.optString("file_extension");
                imageSticker.setVisibility(VISIBLE);
                ImageLoader.loadImage(context, path, imageSticker);
            }
        } else {
            imageSticker.setVisibility(GONE);
        }

        asGroup = itemJson.optJSONObject("as_group");

        // A post made as a group shows "+name" and the group's label, and hides the lock and
        // verified icons. The real author is kept in userJsonTmp for the profile chooser.
        if (asGroup != null && asGroup.optInt("id", 0) > 0) {
            userJson = asGroup;
            txtUsername.setText(AppUtils.stripWhitespace("+" + userJson.optString("name")));
            txtLabel.setVisibility(View.VISIBLE);
            txtLabel.setText(userJson.optString("label"));
            imgGembok.setVisibility(GONE);
            imgVerified.setVisibility(GONE);
            if (itemJson.optJSONObject("author") != null) {
                userJsonTmp = itemJson.optJSONObject("author");
            } else {
                userJsonTmp = itemJson;
            }
        } else {
            if (itemJson.optJSONObject("author") != null) {
                userJson = itemJson.optJSONObject("author");
            } else {
                userJson = itemJson;
            }
            // For a normal post the header shows the username, with the author's user_label only
            // when it is not empty.
            txtUsername.setText(AppUtils.stripWhitespace(userJson.optString("username")));
            if (itemJson.optJSONObject("author") != null){
                if(itemJson.optJSONObject("author").optString("user_label").isEmpty()){
                    txtLabel.setVisibility(GONE);
                }else {
                    txtLabel.setVisibility(View.VISIBLE);
                    txtLabel.setText(itemJson.optJSONObject("author").optString("user_label"));
                }
            }
        }
        // The right-side username is filled here but hidden a few lines below, whatever the mode.
        txtUsrnmRight.setText(AppUtils.stripWhitespace(userJson.optString("username")));

        resharedJson = itemJson.optJSONObject("quote_post_from");

        // Outside private detail, the lock icon follows author.is_private and the verified icon
        // needs a verified object with more than one key. Any exception here, such as a missing
        // author, hides both icons.
        if (!isPrivateConDetail) {
            try {
                if (itemJson.optJSONObject("author").optBoolean("is_private", false)) {
                    imgGembok.setVisibility(View.VISIBLE);
                } else {
                    imgGembok.setVisibility(GONE);
                }
                if (itemJson.optJSONObject("author").optJSONObject("verified") != null && itemJson.optJSONObject("author").optJSONObject("verified").length() > 1) {
                    imgVerified.setVisibility(View.VISIBLE);
                    String verified = itemJson.optJSONObject("author").optJSONObject("verified").optString("file_url");
                    ImageLoader.loadIcon(context.getApplicationContext(), verified, imgVerified);
                } else {
                    imgVerified.setVisibility(GONE);
                }
            } catch (Exception e) {
                imgGembok.setVisibility(GONE);
                imgVerified.setVisibility(GONE);
            }
        }
        txtUsrnmRight.setVisibility(GONE);

        // the right-side avatar and time are only kept in private conversation detail
        if (!isPrivateConDetail) {
            imgAvatarRight.setVisibility(GONE);
            txtTimeRight.setVisibility(GONE);
        }

        // hide reply and unread icon
        imgHasReplied.setVisibility(GONE);
        imgCircleUnread.setVisibility(GONE);

        // show icon if has reply on private conversation
        if (isPrivateConversation && itemJson.optJSONObject("in_reply_to") != null && itemJson.optJSONObject("in_reply_to").length() > 0) {
            layPlaceUnread.setVisibility(VISIBLE);
            imgHasReplied.setVisibility(VISIBLE);
            txtUnreadMessage.setVisibility(GONE);
        }
        if (isPrivateConversation && unread_post > 0) {
            layPlaceUnread.setVisibility(VISIBLE);
            imgCircleUnread.setVisibility(VISIBLE);
            imgHasReplied.setVisibility(GONE);
            txtUnreadMessage.setVisibility(VISIBLE);
            txtUnreadMessage.setText(String.valueOf(unread_post));
        }

        JSONArray mentions_user = itemJson.optJSONArray("mentions_user");
        final JSONArray mentions_group = itemJson.optJSONArray("mentions_group");
        final JSONArray mentions_hastag = itemJson.optJSONArray("mentions_hastag");
        if (userJson.optString("avatar") == null) {
            imgAvatar.setImageResource(R.drawable.avatar);
            imgAvatarRight.setImageResource(R.drawable.avatar);
        } else {
            // In private detail your own messages use the right avatar, which opens your profile;
            // everyone else uses the left avatar.
            if (isPrivateConDetail && userJson.optString("username").equalsIgnoreCase(UserProfile.username)) {
                imgAvatarRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProfile(userJson);
                    }
                });
                String user_avatar = userJson.optString("avatar");
                ImageLoader.loadAvatar(context, user_avatar, imgAvatarRight);
            } else {
                String user_avatar = userJson.optString("avatar");
                ImageLoader.loadAvatar(context, user_avatar, imgAvatar);
            }
        }
        View selectorProfile = findViewById(R.id.vSelector);
        // The avatar selector opens the group-or-author chooser for group posts, otherwise the
        // author's profile.
        selectorProfile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (asGroup != null && asGroup.optInt("id", 0) > 0) {
                    showProfileAsGroup();
                } else {
                    showProfile(userJson);
                }
            }
        });

        final String status = itemJson.optString("text_url");
        new StringBuilder("test-5364:post_id:").append(itemJson.optInt("id")).append("|").append(status);
        AppUtils.noop();

        SpannableString statusSpannable;
        String statusString;
        // Outside private detail the text is cut to 242 characters. A 300-character text becomes
        // its first 242 characters, a space, the "more" string and "...", with that tail colored
        // context_green. Private detail shows the full text.
        if (!isPrivateConDetail) {
            statusString = set242Text(status);
            if (statusString.endsWith(context.getString(R.string.more) + "...")) {
                String moreText = context.getString(R.string.more) + "...";
                String s = statusString.substring(0, 242) + " " + moreText;
                statusSpannable = new SpannableString(s);
                statusSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), s.indexOf(moreText), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                statusSpannable = new SpannableString(statusString);
            }
        } else {
            statusString = status;
            statusSpannable = new SpannableString(status);
        }

        JSONArray url_data = itemJson.optJSONArray("url");

        // Tokens split on spaces, line breaks, !, ? and commas; the emoji pass below looks each
        // token up by its upper-case form.
        String[] stopwords = statusString.split(" |\\n|!|\\?|\\,");

        // the text holds [sbgsurlN] placeholders that are replaced by the short urls of the "url" array
        try {
            // Short links are stored as numbered [sbgsurl] placeholders matching the "url" array
            // by index. Each is replaced by that entry's url_ori_short, and its position is
            // recorded after the earlier replacements, so the spans land on the final text. For
            // example "see [sbgsurl0] now" with short text SHORT becomes "see SHORT now", with a
            // span from 4 to 9. If a placeholder is missing (indexOf is -1), setSpan throws and
            // the outer catch keeps only the spans set so far.
            if(statusString.contains("[sbgsurl")){
                String s = statusSpannable.toString();
                String[] words = new String[url_data.length()];
                int[] position = new int[url_data.length()];
                int r = 0;
                for (int i = 0 ; i < url_data.length(); i++) {
                    try {
                        JSONObject u = url_data.optJSONObject(r);
                        String short_url = u.optString("url_ori_short");
                        words[r] = short_url;
                        position[r] = s.indexOf("[sbgsurl" + r + "]");
                        s = s.replace("[sbgsurl" + r + "]", short_url);
                        r++;
                    }catch (Exception e){}
                }
                statusSpannable = new SpannableString(s);
                for (int i = 0; i < words.length; i++) {
                    final JSONObject u = url_data.optJSONObject(i);
                    u.optString("short_url");
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            AppUtils.showUrlDialog(context, u);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.context_green));
                            ds.setUnderlineText(false);
                        }
                    };
                    // containLink records that the text now carries at least one link span.
                    containLink = true;
                    statusSpannable.setSpan(clickableSpan, position[i], position[i] + words[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    statusSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), position[i], position[i] + words[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Each mentioned user is searched without regard to case as "@username". Every occurrence
        // gets a debounced click that opens that profile, plus the context_green color. In a group
        // post, mentions of non-members get a later grey span over the same range. end moves past
        // each match so the while loop ends.
        if (mentions_user != null) {
            for (int i = 0; i < mentions_user.length(); i++) {
                final JSONObject user = mentions_user.optJSONObject(i);
                com.textspan.click.DebouncedClickListener[] spanUsers = new com.textspan.click.DebouncedClickListener[mentions_user.length()];
                if (user != null) {
                    String name = "@" + user.optString("username").toLowerCase();
                    int end = 0;
                    while (statusSpannable.toString()
                            .toLowerCase().indexOf(name, end) >= 0) {
                        int start = statusSpannable.toString()
                                .toLowerCase().indexOf(name, end);
                        spanUsers[i] = new com.textspan.click.DebouncedClickListener() {
                            @Override
                            public void onClick(View widget) {
                                showProfile(user);
                            }
                        };
                        if (name.length() > 1) {
                            statusSpannable.setSpan(spanUsers[i], start, name.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            statusSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, name.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
                                if (!user.optBoolean("is_member")) {
                                    statusSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey2)), start, name.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                        end = start + name.length();
                    }
                }
            }
        }

        // Group mentions work the same way with "+name", also ignoring case; the click object gets
        // the name in its original case.
        if (mentions_group != null) {
            for (int i = 0; i < mentions_group.length(); i++) {
                JSONObject group = mentions_group.optJSONObject(i);
                com.textspan.click.DebouncedClickListener[] spanGroups = new com.textspan.click.DebouncedClickListener[mentions_group.length()];
                if (group != null) {
                    String groupName = "+" + group.optString("name").toLowerCase();
                    final String name = group.optString("name");
                    int end = 0;
                    while (statusSpannable.toString().toLowerCase().indexOf(groupName, end) >= 0) {
                        int start = statusSpannable.toString().toLowerCase().indexOf(groupName, end);
                        spanGroups[i] = new StatusConversationItem$17(this, name);
                        statusSpannable.setSpan(spanGroups[i], start, groupName.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        statusSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, groupName.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        end = start + groupName.length();
                    }
                }
            }
        }


        // Hashtags are matched with case, as "#name"; each occurrence's click object gets the tag
        // text and its id.
        if (mentions_hastag != null) {
            for (int i = 0; i < mentions_hastag.length(); i++) {
                JSONObject hastag = mentions_hastag.optJSONObject(i);
                com.textspan.click.DebouncedClickListener[] spanHastag = new com.textspan.click.DebouncedClickListener[mentions_hastag.length()];
                if (hastag != null) {
                    final String tag = "#" + hastag.optString("name");
                    final int idHastag = hastag.optInt("id");
                    int end = 0;
                    while (statusSpannable.toString().indexOf(tag, end) >= 0) {
                        int start = statusSpannable.toString().indexOf(tag, end);
                        spanHastag[i] = new StatusConversationItem$18(this, tag, idHastag);
                        statusSpannable.setSpan(spanHastag[i], start, tag.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        statusSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, tag.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        end = start + tag.length();
                    }
                }
            }
        }

        // Tokens known to EmojiIcons are swapped for image spans at their next case-insensitive
        // occurrence after lastIndex. When the same code appears twice, the first token takes the
        // first occurrence and the second token the next one.
        for (int i = 0, lastIndex = 0; i < stopwords.length; i++) {
            if (EmojiIcons.getInstance().getIconResId(stopwords[i].toUpperCase()) > 0) {
                int start = statusSpannable.toString().toUpperCase().indexOf(stopwords[i].toUpperCase(), lastIndex);
                ImageSpan imageSpan = new ImageSpan(EmojiIcons.getInstance().getDrawable(stopwords[i]));
                statusSpannable.setSpan(imageSpan, start, stopwords[i].length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastIndex = start + stopwords[i].length();
            }
        }

        // The "more" tail is colored again because the spannable may have been rebuilt from the
        // placeholder text after the first coloring.
        if (statusString.endsWith(context.getString(R.string.more) + "...")) {
            statusString = context.getString(R.string.more) + "...";
            statusSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), statusSpannable.toString().indexOf(statusString), statusSpannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is what lets the ClickableSpan and DebouncedClickListener spans
        // receive taps.
        txtStatus.setMovementMethod(LinkMovementMethod.getInstance());
        txtStatus.setText(statusSpannable, TextView.BufferType.SPANNABLE);

        try {
            // The edited label follows action.is_updated; a missing "action" leaves the label as
            // it was.
            if (itemJson.optJSONObject("action") != null) {
                boolean isUpdated = itemJson.optJSONObject("action").optBoolean("is_updated", false);
                txtUpdated.setVisibility(isUpdated ? VISIBLE : GONE);
            }
        } catch (NullPointerException e) {
        }

        // SBActionTextStatus gets the full text and the item. Its expand listener is used below,
        // and its detail navigation is turned off when the host is TanggapanDetailActivity.
        SBActionTextStatus sbActionTextStatus = new SBActionTextStatus(context, status, itemJson);
        sbActionTextStatus.setParentUsername(parent_username);
        sbActionTextStatus.setTxtStatus(txtStatus);
        if (context.getClass().getName().equalsIgnoreCase(TanggapanDetailActivity.class.getName())) {
            sbActionTextStatus.setDisableToDetail(true);
        }

        sbActionTextStatus.setIsConversation(true);

        if (isPrivateConversation) {
            sbActionTextStatus.isPrivateConversation(false, parent_id);
        } else if (isPrivateConDetail) {
            sbActionTextStatus.setPrivateConDetail();
        }

        // Texts longer than 242 characters expand on tap through the helper, unless the post is
        // marked spam. Shorter texts forward the tap to the row's own click, thisOnClick. Both
        // long-text branches expect an "action" object.
        if (status.length() <= 484 && status.length() > 242) {
            if (!itemJson.optJSONObject("action").optBoolean("is_spam", false)) {
                txtStatus.setOnClickListener(sbActionTextStatus.onClickListenerExpand);
            }
        } else if (status.length() > 484) {
            if (!itemJson.optJSONObject("action").optBoolean("is_spam", false)) {
                txtStatus.setOnClickListener(sbActionTextStatus.onClickListenerExpand);
            }
        } else {
            txtStatus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        }

        layActionConversation.setVisibility(VISIBLE);

        try {
            // A missing "statistic" object throws here and the count falls back to 0.
            repliesCount = itemJson.optJSONObject("statistic").optInt("reply", 0);
        } catch (Exception e) {
            repliesCount = 0;
        }
        if (repliesCount > 0) {
            txtRepliesConversationCount.setVisibility(VISIBLE);
            // The plural format is used only for English and counts above 1: 3 replies in "en" use
            // _comments, while any other language always uses _comment.
            txtRepliesConversationCount.setText(String.format((repliesCount > 1 && UserProfile.lang.equalsIgnoreCase("en") ? context.getString(R.string._comments) : context.getString(R.string._comment)), repliesCount));
        } else {
            txtRepliesConversationCount.setVisibility(GONE);
        }
        // The relative time is set only for a positive timestamp; otherwise the text from
        // inflateLayout or an earlier binding stays.
        if (itemJson.optInt("timestamp") > 0) {
            txtTime.setText("- " + AppUtils.timeAgo(itemJson.optLong("timestamp")));
            txtTimeRight.setText(AppUtils.timeAgo(itemJson.optLong("timestamp")));
        }

        final JSONObject location = itemJson.optJSONObject("location");
        // The location row shows the place name over the address. With an empty name, the address
        // moves into the name line and the address line is hidden. The icon comes from the
        // "sigle_icon_size" key, with the location drawable as placeholder.
        if (location != null && location != null && location.length() > 0) {
            layCheckin.setVisibility(VISIBLE);
            txtCheckinPlace.setText(location.optString("name"));
            txtCheckinAddress.setText(location.optString("address"));


            if ((location.optString("name") == null) || (location.optString("name").equals(""))) {
                txtCheckinPlace.setText(location.optString("address"));
                txtCheckinAddress.setVisibility(GONE);
            }
            lineSeparatorCheckIn.setVisibility(VISIBLE);
            String uriLogoLocation = location.optString("sigle_icon_size");
            ImageLoader.loadImageWithPlaceholder(context, uriLogoLocation, imgCheckin, R.drawable.location);

            layCheckin.setOnClickListener(new StatusConversationItem$20(this, location));
        } else {
            layCheckinInside.setVisibility(GONE);
            layCheckin.setVisibility(GONE);
            lineSeparatorCheckIn.setVisibility(GONE);
        }

        final JSONObject groupName = itemJson.optJSONObject("group");
        if (groupName != null && !groupName.optString("group_name", "").isEmpty()) {
            layStatusGroup.setVisibility(GONE);
            txtStatusGroup.setText("+" + groupName.optString("group_name"));
            layStatusGroup.setOnClickListener(new StatusConversationItem$21(this, groupName));
        } else {
            layStatusGroup.setVisibility(GONE);
        }

        try {
            files = itemJson.optJSONObject("media");
        } catch (Exception e) {
            files = null;
        }

        layFile = (RelativeLayout) findViewById(R.id.layFile);
        // With a non-empty media object, audio, images and files are each shown or hidden on their
        // own. Without one, the file and both audio rows are hidden.
        if (files != null && files.length() > 0) {
            JSONArray audio;
            if (files.optJSONArray("audio") != null) {
                audio = files.optJSONArray("audio");
            } else {
                audio = new JSONArray();
            }
            if (audio != null && audio.length() > 0) {
                initAudioView(audio);
            } else {
                layAudio.setVisibility(GONE);
            }
            final JSONArray images;
            // images stays null unless the "image" array exists and is non-empty, which skips the
            // whole gallery block.
            if (files.optJSONArray("image") != null && files.optJSONArray("image").length() > 0) {
                images = files.optJSONArray("image");
            } else {
                images = null;
            }

            if (images != null && images.length() > 0) {
                int countGallery = images.length();
                // With images turned off, a lazily inflated panel shows only the count: 1 gives "1
                // " plus the image string, 3 gives "3 " plus the images string.
                if (!isShowImage) {
                    if (viewStubNoImage == null) {
                        viewStubNoImage = ((ViewStub) findViewById(R.id.viewStubNoImage)).inflate();
                        panelNoImage = (RelativeLayout) viewStubNoImage.findViewById(R.id.panelNoImage);
                        noImageCount = (TextView) viewStubNoImage.findViewById(R.id.noImageCount);
                        noImageUrl = (TextView) viewStubNoImage.findViewById(R.id.noImageUrl);
                    }
                    panelNoImage.setVisibility(VISIBLE);
                    if (countGallery > 1) {
                        noImageCount.setText(countGallery + " " + context.getString(R.string.images));
                    } else {
                        noImageCount.setText(countGallery + " " + context.getString(R.string.image));
                    }
                } else {
                    // The gallery stub is inflated once and its views are looked up again on every
                    // render.
                    if (viewStubGallery == null) {
                        viewStubGallery = ((ViewStub) findViewById(R.id.viewStubGallery)).inflate();
                        layGallery = (LinearLayout) findViewById(R.id.layGallery);
                    }
                    int count = images.length();
                    // Width for the gallery: screen width less 34dp, used only for the
                    // single-image size below.
                    int w_source = AppUtils.getScreenWidth(context) - (AppUtils.dpToPixels(34f));
                    // Slot order on screen is imgGal1, imgGal3, imgGal2, imgGal4, and image i goes
                    // to slot i. The four-slot arrays hold at most four images.
                    imgGalleries[0] = (ImageView) viewStubGallery.findViewById(R.id.imgGal1);
                    imgGalleries[1] = (ImageView) viewStubGallery.findViewById(R.id.imgGal3);
                    imgGalleries[2] = (ImageView) viewStubGallery.findViewById(R.id.imgGal2);
                    imgGalleries[3] = (ImageView) viewStubGallery.findViewById(R.id.imgGal4);

                    relGalleries[0] = (RelativeLayout) viewStubGallery.findViewById(R.id.relGal1);
                    relGalleries[1] = (RelativeLayout) viewStubGallery.findViewById(R.id.relGal3);
                    relGalleries[2] = (RelativeLayout) viewStubGallery.findViewById(R.id.relGal2);
                    relGalleries[3] = (RelativeLayout) viewStubGallery.findViewById(R.id.relGal4);

                    imgPlays[0] = (ImageView) viewStubGallery.findViewById(R.id.imgPlay1);
                    imgPlays[1] = (ImageView) viewStubGallery.findViewById(R.id.imgPlay3);
                    imgPlays[2] = (ImageView) viewStubGallery.findViewById(R.id.imgPlay2);
                    imgPlays[3] = (ImageView) viewStubGallery.findViewById(R.id.imgPlay4);

                    layGallery.setVisibility(VISIBLE);
                    for (int i = 0; i < count; i++) {
                        relGalleries[i].setVisibility(VISIBLE);
                        String imgPath = images.optJSONObject(i).optString("file_link");
                        if (!imgPath.isEmpty()) {
                            // is_animated equal to 1 shows the play overlay on that slot.
                            if (images.optJSONObject(i).optInt("is_animated") == 1) {
                                imgPlays[i].setVisibility(VISIBLE);
                            } else {
                                imgPlays[i].setVisibility(GONE);
                            }
                            ImageLoader.loadGalleryImage(context, imgPath, imgGalleries[i]);
                            final int pos = i;
                            // Each image tap gets its own index through pos, so the viewer can
                            // open at that image.
                            imgGalleries[i].setOnClickListener(new StatusConversationItem$22(this, pos));
                        }
                    }
                    // A single image takes a third of the width at a 1.2 aspect: for a width of
                    // 1000, the slot is 330 by 396 px, inside a weight sum of 3.
                    if (count == 1) {
                        float w = 0.33f * w_source;
                        LinearLayout.LayoutParams layoutParamsGapItem = new LinearLayout.LayoutParams((int) w, (int) (1.2f * w));
                        relGalleries[0].setLayoutParams(layoutParamsGapItem);
                        layGallery.setWeightSum(3);
                        layGallery.requestLayout();
                    }
                }
            }
            if (files.optJSONArray("file") != null && files.optJSONArray("file").length() > 0) {
                fileDocuments();
            } else {
                layFile.setVisibility(GONE);
            }
        } else {
            layFile.setVisibility(GONE);
            layAudio.setVisibility(GONE);
            layAudioPP.setVisibility(GONE);
        }

        // Layout reshared status
        imgConvReshare.setVisibility(GONE);
        // A quoted post needs quote_post_from to be an object whose string form is at least 5
        // characters long, so an empty "{}" (2 characters) counts as no quote.
        if (resharedJson != null && itemJson.optString("quote_post_from", "").length() >= 5) {
            imgConvReshare.setVisibility(GONE);
            txtReshareKeGrup.setVisibility(View.GONE);
            if (resharedJson != null && resharedJson.optJSONObject("badge") != null) {
                showBadgeReshare();
            }
            // The quoted text goes through parsingTextUrl, which reads the url list from
            // itemJson.quote_post_from.
            parsingTextUrl(resharedJson.optString("text_url", ""));
            layContainerStatusReshared.setVisibility(View.VISIBLE);
            try {
                if (resharedJson.optJSONObject("action") != null) {
                    txtUpdatedReshared.setVisibility(resharedJson.optJSONObject("action").optBoolean("is_updated") ? View.VISIBLE : View.GONE);
                }
            } catch (NullPointerException e) {
                ThrowableExtension.printStackTrace(e);
            }
            final JSONObject location_reshared = resharedJson.optJSONObject("location");
            RelativeLayout layCheckin_reshared = (RelativeLayout) findViewById(R.id.layCheckInReshareInside);
            if (location_reshared != null && location_reshared.length() > 0) {
                layCheckin_reshared.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txtCheckinResharePlaceInside)).setText(location_reshared.optString("name"));
                ((TextView) findViewById(R.id.txtCheckinReshareAddressInside)).setText(location_reshared.optString("address"));
                String uriLogoLocation = location_reshared.optString("icon");
                ImageLoader.loadImageWithPlaceholder(context, uriLogoLocation, imgCheckinInside, R.drawable.location);
            } else {
                layCheckin_reshared.setVisibility(View.GONE);
            }

            // Outside private conversations, the quote block is placed under the status block with
            // small margins, and both footers move below the quote.
            if (!isPrivateConversation) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layContainerStatusReshared.getLayoutParams();
                lp.setMargins(1, 0, AppUtils.dpToPixels(1f), AppUtils.dpToPixels(8f));
                lp.addRule(RelativeLayout.BELOW, R.id.layContainerStatus);
                layContainerStatusReshared.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) layActionFooter.getLayoutParams();
                lp2.addRule(RelativeLayout.BELOW, R.id.layContainerStatusReshared);
                layActionFooter.setLayoutParams(lp2);

                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) layContainFooter.getLayoutParams();
                lp3.addRule(RelativeLayout.BELOW, R.id.layContainerStatusReshared);
                layContainFooter.setLayoutParams(lp3);
            }
            // The "reshared from" name is the quoted post's top-level username when it has more
            // than one character, otherwise its author's username.
            String usernameToUpdate = resharedJson.optString("username").length() > 1 ? resharedJson.optString("username") : resharedJson.optJSONObject("author").optString("username");
            txtResharedFrom.setText(context.getString(R.string.reshared_from) + " @" + usernameToUpdate);

            if (resharedJson.optJSONObject("sticker") != null && resharedJson.optJSONObject("sticker").length() > 0) {
                JSONObject sticker = resharedJson.optJSONObject("sticker");
                if (sticker.optInt("sticker_id", 0) > 0) {
                    String path = sticker.optString("file_name") + AppUtils.iconSize + sticker.optString("file_extension");
                    imageStickerReshared.setVisibility(VISIBLE);
                    ImageLoader.loadImage(context, path, imageStickerReshared);
                } else {
                    imageStickerReshared.setVisibility(GONE);
                }
            } else {
                imageStickerReshared.setVisibility(GONE);
            }


            // post_type 1 takes its labels from the ns911 object. optString returns the text
            // "null" for a JSON null, so otoritas_name is compared with that string, and then only
            // the category is shown.
            if (resharedJson.optInt("post_type") == 1) {
                ketReshareGroup.setVisibility(GONE);
                String room_name = resharedJson.optJSONObject("ns911").optString("category");
                if (resharedJson.optJSONObject("ns911").optString("otoritas_name").equalsIgnoreCase("null")) {
                    txtResharedNameGroup.setText(room_name);
                    txtResharedNameRoom.setVisibility(GONE);
                } else {
                    String group_name = resharedJson.optJSONObject("ns911").optString("otoritas_name");
                    txtResharedNameGroup.setText(room_name);
                    txtResharedNameRoom.setText(" - " + group_name);
                }
            } else if (resharedJson.optJSONObject("group") != null && resharedJson.optJSONObject("group").length() > 0) {
                JSONObject object = resharedJson.optJSONObject("group");
                String group_name = object.optString("name");
                String room_name = object.optString("room_name");
                ketReshareGroup.setVisibility(VISIBLE);
                if (room_name != null) {
                    txtResharedNameGroup.setText("+" + group_name);
                    txtResharedNameRoom.setText(" - " + room_name);
                } else {
                    txtResharedNameGroup.setText("+" + group_name);
                }
            } else {
                ketReshareGroup.setVisibility(GONE);
            }
            // Detail media
            JSONObject media = resharedJson.optJSONObject("media");
            if (media != null && media.length() > 0) {
                final JSONArray resharedImages = media.optJSONArray("image");
                final JSONArray audio_reshared = media.optJSONArray("audio");
                JSONArray arrfiles = media.optJSONArray("file");
                ImageView imgTypeFileReshared = (ImageView) findViewById(R.id.imgTypeFileReshared);
                TextView txtTitleFileReshared = (TextView) findViewById(R.id.txtTitleFileReshared);
                TextView txtSizeFileReshared = (TextView) findViewById(R.id.txtSizeFileReshared);

                // Only the first attached file of the quoted post is shown, and only when its
                // file_url is not empty.
                if (arrfiles != null && arrfiles.length() != 0) {
                    final String pathLink = arrfiles.optJSONObject(0).optString("file_url");
                    if (!pathLink.isEmpty() && pathLink.length() > 0) {
                        layFileFreshared.setVisibility(View.VISIBLE);
                        String txtFile = arrfiles.optJSONObject(0).optString("name");
                        String ext = arrfiles.optJSONObject(0).optString("file_ext");
                        String size = arrfiles.optJSONObject(0).optString("file_size");
                        Drawable drawable = getTypeImage(ext);
                        txtTitleFileReshared.setText(txtFile);
                        txtSizeFileReshared.setText(size);
                        imgTypeFileReshared.setImageDrawable(drawable);
                        layFileFreshared.setOnClickListener(new StatusConversationItem$23(this, pathLink));
                    } else {
                        layFileFreshared.setVisibility(View.GONE);
                    }
                } else {
                    layFileFreshared.setVisibility(View.GONE);
                }
                // The quoted audio row starts with play visible and stop invisible.
                // PlayReshareAudioClickListener gets both buttons, the spinner, the label and the
                // first file URL, so it can swap them during playback.
                if (audio_reshared != null && audio_reshared.length() != 0) {
                    if (!audio_reshared.optJSONObject(0).optString("file_url").isEmpty()) {
                        txtAudioReshared.setText("");
                        audioSpinnerReshared.setVisibility(GONE);
                        audioDuration = audio_reshared.optJSONObject(0).optInt("duration") * 1000;
                        txtAudioDurationReshared.setText(AppUtils.formatDuration(audioDuration));
                        layAudioReshared.setVisibility(VISIBLE);
                        imgAudioPlayReshared.setVisibility(VISIBLE);
                        imgAudioStopReshared.setVisibility(INVISIBLE);
                        imgAudioStopReshared.setOnClickListener(new StatusConversationItem$24(this));
                        imgAudioPlayReshared.setOnClickListener(new PlayReshareAudioClickListener(context, imgAudioPlayReshared,
                                imgAudioStopReshared, audioSpinnerReshared, txtAudioReshared, audio_reshared.optJSONObject(0).optString("file_url")));
                    } else {
                        layAudioReshared.setVisibility(View.GONE);
                    }
                } else {
                    layAudioReshared.setVisibility(View.GONE);
                }
                // The quoted gallery stub is inflated once, when a quoted post with media is first
                // shown, and its slot views are cached in the Reshared arrays.
                if (viewStubGalleryReshared == null) {
                    viewStubGalleryReshared = ((ViewStub) findViewById(R.id.viewStubGalleryReshared)).inflate();
                    layGalleryReshared = (LinearLayout) findViewById(R.id.layGalleryReshared);
                    layGallery1Reshared = (LinearLayout) findViewById(R.id.layGallery1Reshared);
                    layGallery2Reshared = (LinearLayout) findViewById(R.id.layGallery2Reshared);

                    imgGalleriesReshared[0] = (ImageView) findViewById(R.id.imgGal1Reshared);
                    imgGalleriesReshared[1] = (ImageView) findViewById(R.id.imgGal3Reshared);
                    imgGalleriesReshared[2] = (ImageView) findViewById(R.id.imgGal2Reshared);
                    imgGalleriesReshared[3] = (ImageView) findViewById(R.id.imgGal4Reshared);

                    relGalleriesReshared[0] = (RelativeLayout) findViewById(R.id.relGal1Reshared);
                    relGalleriesReshared[1] = (RelativeLayout) findViewById(R.id.relGal3Reshared);
                    relGalleriesReshared[2] = (RelativeLayout) findViewById(R.id.relGal2Reshared);
                    relGalleriesReshared[3] = (RelativeLayout) findViewById(R.id.relGal4Reshared);

                    imgPlaysReshared[0] = (ImageView) findViewById(R.id.imgPlay1Reshared);
                    imgPlaysReshared[1] = (ImageView) findViewById(R.id.imgPlay3Reshared);
                    imgPlaysReshared[2] = (ImageView) findViewById(R.id.imgPlay2Reshared);
                    imgPlaysReshared[3] = (ImageView) findViewById(R.id.imgPlay4Reshared);
                }
                boolean isPortrait;
                if (resharedImages != null && resharedImages.length() != 0) {
                    int count = resharedImages.length();
                    // Quote gallery width is screen width less 64dp. Height is 40% of it for two
                    // images and 80% otherwise, for example 400 or 800 for a width of 1000.
                    int w_source = AppUtils.getScreenWidth(context) - AppUtils.dpToPixels(64f);
                    int h_source;
                    if (count == 2)
                        h_source = Math.round(w_source * 0.4f);
                    else h_source = Math.round(w_source * 0.8f);

                    int w = w_source;
                    int h = h_source;

                    // With more than two images, any image narrower than half the width or shorter
                    // than half the height counts as portrait. With two, the limit is half the
                    // width or the full height. Portrait uses CENTER_CROP for every multi-image
                    // slot, otherwise CENTER.
                    if (count > 2) {
                        isPortrait = false;
                        for (int i = 0; i < count; i++) {
                            int w_temp = resharedImages.optJSONObject(i).optJSONObject("medium").optInt("file_width");
                            int h_temp = resharedImages.optJSONObject(i).optJSONObject("medium").optInt("file_height");
                            if (w_temp < w / 2 || h_temp < h / 2) {
                                isPortrait = true;
                                break;
                            }
                        }
                    } else if (count == 2) {
                        isPortrait = false;
                        for (int i = 0; i < count; i++) {
                            int w_temp = resharedImages.optJSONObject(i).optJSONObject("medium").optInt("file_width");
                            int h_temp = resharedImages.optJSONObject(i).optJSONObject("medium").optInt("file_height");
                            if (w_temp < w / 2 || h_temp < h) {
                                isPortrait = true;
                                break;
                            }
                        }
                    } else {
                        isPortrait = false;
                    }


                    layGalReshared.setVisibility(View.VISIBLE);
                    layGalleryReshared.setVisibility(View.VISIBLE);
                    // Visible slots per count: 1 shows slot 0; 2 shows slots 0 and 1; 3 shows
                    // slots 0, 1 and 3 with slot 2 hidden; 4 shows all. The weight sums match each
                    // group's number of visible slots.
                    if (count == 1) {
                        layGallery1Reshared.setWeightSum(1);
                        layGallery1Reshared.setVisibility(View.VISIBLE);
                        layGallery2Reshared.setVisibility(View.GONE);
                        relGalleriesReshared[0].setVisibility(View.VISIBLE);
                        relGalleriesReshared[1].setVisibility(View.GONE);
                        relGalleriesReshared[2].setVisibility(View.GONE);
                        relGalleriesReshared[3].setVisibility(View.GONE);
                    } else if (count == 2) {
                        layGallery1Reshared.setWeightSum(1);
                        layGallery2Reshared.setWeightSum(1);
                        layGallery1Reshared.setVisibility(View.VISIBLE);
                        layGallery2Reshared.setVisibility(View.VISIBLE);
                        relGalleriesReshared[0].setVisibility(View.VISIBLE);
                        relGalleriesReshared[1].setVisibility(View.VISIBLE);
                        relGalleriesReshared[2].setVisibility(View.GONE);
                        relGalleriesReshared[3].setVisibility(View.GONE);
                        layGallery1Reshared.requestLayout();
                        layGallery2Reshared.requestLayout();
                    } else if (count == 3) {
                        layGallery1Reshared.setWeightSum(1);
                        layGallery2Reshared.setWeightSum(2);
                        layGallery1Reshared.setVisibility(View.VISIBLE);
                        layGallery2Reshared.setVisibility(View.VISIBLE);
                        relGalleriesReshared[0].setVisibility(View.VISIBLE);
                        relGalleriesReshared[1].setVisibility(View.VISIBLE);
                        relGalleriesReshared[2].setVisibility(View.GONE);
                        relGalleriesReshared[3].setVisibility(View.VISIBLE);
                        layGallery1Reshared.requestLayout();
                        layGallery2Reshared.requestLayout();
                    } else if (count == 4) {
                        layGallery1Reshared.setWeightSum(2);
                        layGallery2Reshared.setWeightSum(2);
                        layGallery1Reshared.setVisibility(View.VISIBLE);
                        layGallery2Reshared.setVisibility(View.VISIBLE);
                        relGalleriesReshared[0].setVisibility(View.VISIBLE);
                        relGalleriesReshared[1].setVisibility(View.VISIBLE);
                        relGalleriesReshared[2].setVisibility(View.VISIBLE);
                        relGalleriesReshared[3].setVisibility(View.VISIBLE);
                    }

                    int galleryHeight = h;
                    // The height starts at h. A single image may change it; each multi-image pass
                    // sets it back to h. Missing sizes count as 640.
                    for (int i = 0; i < count; i++) {
                        String imgPath = resharedImages.optJSONObject(i).optJSONObject("medium").optString("file_url");
                        int origWidth = resharedImages.optJSONObject(i).optJSONObject("medium").optInt("file_width");
                        int origHeight = resharedImages.optJSONObject(i).optJSONObject("medium").optInt("file_height");
                        if (origWidth <= 0) origWidth = 640;
                        if (origHeight <= 0) origHeight = 640;
                        if (!imgPath.isEmpty()) {
                            if (resharedImages.optJSONObject(i).optInt("is_animated", 0) == 1) {
                                // With three images the third goes into slot 3, since slot 2 is
                                // hidden for that count; the same index mapping is used for the
                                // overlay, the image and the click.
                                imgPlaysReshared[count == 3 && i == 2 ? 3 : i].setVisibility(VISIBLE);
                            } else imgPlaysReshared[count == 3 && i == 2 ? 3 : i].setVisibility(GONE);

                            if (count == 1) {
                                // Single image, with w 1000 and h 800. 1200x900 covers both, so
                                // CENTER_CROP at 800. 1200x600 is wider, so it scales to
                                // round(1000/1200*600) = 500 with CENTER_CROP. 500x400 is smaller
                                // both ways, so CENTER_INSIDE at 400. 500x900 is narrow but tall,
                                // so CENTER_CROP at 800.
                                if (origWidth >= w && origHeight >= h) {
                                    imgGalleriesReshared[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    origHeight = h;
                                } else if (origWidth > w || origHeight < h) {
                                    if (origWidth >= w && origHeight <= h) {
                                        origHeight = Math.round(w / (float) origWidth * origHeight);
                                        imgGalleriesReshared[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        imgGalleriesReshared[0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    }
                                } else {
                                    imgGalleriesReshared[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    origHeight = h;
                                }
                                ImageLoader.loadGalleryImage(context, imgPath, imgGalleriesReshared[0]);
                            } else {
                                if (count == 3) {
                                    final int location_photo = i == 2 ? 3 : i;
                                    if (isPortrait) {
                                        imgGalleriesReshared[location_photo].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        imgGalleriesReshared[location_photo].setScaleType(ImageView.ScaleType.CENTER);
                                    }
                                    ImageLoader.loadGalleryImage(context, imgPath, imgGalleriesReshared[location_photo]);
                                } else {
                                    if (isPortrait) {
                                        imgGalleriesReshared[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        imgGalleriesReshared[i].setScaleType(ImageView.ScaleType.CENTER);
                                    }
                                    ImageLoader.loadGalleryImage(context, imgPath, imgGalleriesReshared[i]);
                                }
                                origHeight = galleryHeight;
                            }
                            final int finalI = i;
                            // The listener gets the image's index in the JSON array, not the slot,
                            // so the third of three images still opens as index 2.
                            imgGalleriesReshared[count == 3 && i == 2 ? 3 : i].setOnClickListener(new StatusConversationItem$25(this, finalI));
                            galleryHeight = origHeight;
                        }
                    }

                    // The quote gallery height found above is applied as a fixed layout height
                    // with 1dp side margins.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, galleryHeight);
                    layoutParams.setMargins(AppUtils.dpToPixels(1f), 3, AppUtils.dpToPixels(1f), 0);
                    layGalleryReshared.setLayoutParams(layoutParams);
                    layGalleryReshared.requestLayout();
                } else {
                    layGalleryReshared.setVisibility(View.GONE);
                    layGalReshared.setVisibility(View.GONE);
                }

            } else {
                layFileFreshared.setVisibility(View.GONE);
                layAudioReshared.setVisibility(View.GONE);
                layGalReshared.setVisibility(View.GONE);
            }
            // hide the reshared container when the quoted post carries none of these parts
            if ((itemJson.optInt("reshared_id") > 0) && (resharedJson.optJSONObject("group") == null) &&
                    (resharedJson.optJSONObject("ns1800") == null) && (resharedJson.optJSONObject("sticker") == null)
                    && (resharedJson.optJSONObject("location") == null) && (resharedJson.optJSONObject("media") == null)
                    && (resharedJson.optJSONArray("url") == null) && (resharedJson.optJSONObject("action") == null)) {
                layContainerStatusReshared.setVisibility(View.GONE);
            }
        }else{
            // A reshare without quote data shows the reshare icon. When it has a target group, a
            // "+group - room" label is shown too; without a group, private modes hide the icon
            // again.
            if(itemJson.optInt("reshared_id",0)>0){
                imgConvReshare.setVisibility(VISIBLE);

                JSONObject group = itemJson.optJSONObject("group");
                if (group != null && group.length() > 0){
                    txtReshareKeGrup.setVisibility(View.VISIBLE);
                    String group_name = group.optString("name");
                    String room_name = group.optString("room_name");
                    if(room_name != null){
                        txtReshareKeGrup.setText("+"+group_name+" - "+room_name);
                    }else{
                        txtReshareKeGrup.setText("+"+group_name);
                    }
                }else{
                    if(isPrivateConversation || isPrivateConDetail) {
                        imgConvReshare.setVisibility(GONE);
                    }else{
                        imgConvReshare.setVisibility(VISIBLE);
                    }
                    txtReshareKeGrup.setVisibility(GONE);
                }
            }
            layContainerStatusReshared.setVisibility(GONE);
        }

        // For group posts the lock and verified icons are hidden again, because the author block
        // earlier may have shown them.
        if(asGroup!=null && asGroup.optInt("id",0)>0){
            imgGembok.setVisibility(GONE);
            imgVerified.setVisibility(GONE);
        }

        // A badge post shows its badge card and hides the post's own gallery.
        if (itemJson.optJSONObject("badge_detail") != null) {
            showBadge();
            if (layGallery != null) {
                layGallery.setVisibility(View.GONE);
            }
        }

        if (withConversation) {
            // Nested replies are drawn only when asked for and the "conversation" array is
            // non-empty; nextId first takes the first reply's id.
            JSONArray conversation = itemJson.optJSONArray("conversation");
            if (conversation != null && conversation.length() > 0) {
                nextId = conversation.optJSONObject(0).optInt("id");
                showConversation(conversation, itemJson.optString("conversation_prev"), itemJson.optString("conversation_next"));
            }
        }

        showStatistic();
        showUrlSummary();
        // Voting is wired only when the author is missing or is not the current user. Your own
        // posts get disabled vote icons with no background.
        if (itemJson.optJSONObject("author") == null || itemJson.optJSONObject("author").optString("username") == null || !UserProfile.username.equalsIgnoreCase(itemJson.optJSONObject("author").optString("username"))) {
            btnVoteUp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goVoteUp();
                }
            });
            btnVoteDown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goVoteDown(0);
                }
            });
        } else {
            btnVoteUp.setImageResource(R.drawable.upvote_abu_disabled);
            btnVoteDown.setImageResource(R.drawable.downvote_abu_disabled);
            btnVoteUp.setBackgroundResource(0);
            btnVoteDown.setBackgroundResource(0);
        }

        // Active vote icons follow action.is_voted_up and is_voted_down, after the normal or
        // disabled icons were set above.
        if (itemJson.optJSONObject("action") != null && itemJson.optJSONObject("action").optBoolean("is_voted_up")) {
            btnVoteUp.setImageResource(R.drawable.upvote_active);
        }
        if (itemJson.optJSONObject("action") != null && itemJson.optJSONObject("action").optBoolean("is_voted_down")) {
            btnVoteDown.setImageResource(R.drawable.downvote_active);
        }

        // Soft-deleted posts switch to the deleted look after everything above was drawn.
        if (itemJson.optBoolean("is_soft_deleted", false)) {
            changeAfterDelete();
        }
        if(itemJson.optJSONObject("action") != null){
            // A post marked spam by someone else has its text replaced by the short
            // sensitive-content notice in italic abu_abu, unless it is soft-deleted. The quote,
            // gallery, sticker, location, audio, link and file views are all hidden.
            if(itemJson.optJSONObject("action").optBoolean("is_spam",false)){
                if(!itemJson.optJSONObject("author").optString("username","").equals(UserProfile.username)){
                    if(!itemJson.optBoolean("is_soft_deleted", false)) {
                        SpannableString spannableString = new SpannableString(context.getString(R.string.comment_sensitive_content_desc_short));
                        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spannableString.length(), 0);
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.abu_abu)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtStatus.setText(spannableString);
                    }

                    if (layContainerStatusReshared != null) {
                        layContainerStatusReshared.setVisibility(GONE);
                    }
                    if(viewStubGallery != null) {
                        viewStubGallery.setVisibility(GONE);
                    }
                    if(imageSticker != null) {
                        imageSticker.setVisibility(GONE);
                    }
                    if(layCheckinInside != null) {
                        layCheckinInside.setVisibility(GONE);
                    }
                    if(layCheckin != null) {
                        layCheckin.setVisibility(GONE);
                    }
                    if(lineSeparatorCheckIn != null) {
                        lineSeparatorCheckIn.setVisibility(GONE);
                    }
                    if(layAudio != null) {
                        layAudio.setVisibility(GONE);
                    }
                    if(viewStubUrlE != null) {
                        viewStubUrlE.setVisibility(GONE);
                    }
                    if(viewStubUrl != null) {
                        viewStubUrl.setVisibility(GONE);
                    }
                    if(layAudioPP != null) {
                        layAudioPP.setVisibility(GONE);
                    }
                    if(layFile != null) {
                        layFile.setVisibility(GONE);
                    }
                    if(rel_root != null) {
                        rel_root.setVisibility(GONE);
                    }
                }

            }
        }

    }

    /**
     * Fills the badge card from badge_detail's title, description and image_small, or hides the
     * card when there is no badge.
     */
    private void showBadge() {
        final JSONObject badge = itemJson.optJSONObject("badge_detail");
        LinearLayout containerBadge = (LinearLayout) findViewById(R.id.containerBadge);
        if (badge != null) {
            String badge_title = badge.optString("badge_title");
            String badge_description = badge.optString("badge_description");
            String imgur = badge.optString("image_small");
            ImageView imageBadge = (ImageView) findViewById(R.id.imageBadge);
            TextView titleBadge = (TextView) findViewById(R.id.titleBadge);
            TextView descriptionBadge = (TextView) findViewById(R.id.descriptionBadge);
            ImageLoader.loadImage(context, imgur, imageBadge);
            titleBadge.setText(badge_title);
            descriptionBadge.setText(badge_description);
            containerBadge.setVisibility(VISIBLE);
        } else {
            containerBadge.setVisibility(GONE);
        }
    }

    /**
     * Row click. Spam posts and private conversation rows do nothing. For a group post where the
     * user is not a member, the join dialog opens through showDialogMenu. Otherwise
     * PostDetailActivityLite opens with the current JSON. It expects itemJson to have an "action"
     * object.
     */
    private View.OnClickListener thisOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!itemJson.optJSONObject("action").optBoolean("is_spam", false)) {
                if (!isPrivateConversation) {
                    if (itemJson.optJSONObject("group") != null
                            && !itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                        showDialogMenu();
                    } else {
                        Intent intent = new Intent(context, PostDetailActivityLite.class);
                        intent.putExtra("JSON", getJSON());
                        context.startActivity(intent);
                    }
                }
            }
        }
    };
    private TextView noImageUrl, noImageCount;
    /**
     * Becomes true once display has put at least one short-link span on the text.
     */
    boolean containLink = false;
    private RelativeLayout panelNoImage;
    private View viewStubNoImage;
    /**
     * Cuts text over 242 characters and adds a space, the "more" string and "...". Text of exactly
     * 242 characters comes back unchanged, and 250 characters becomes 242 plus the tail.
     */
    private String set242Text(String text) {
        String result = text;
        if (text.length() > 242) {
            result = text.substring(0, 242) + " " + context.getString(R.string.more) + "...";
        }
        return result;
    }

    //Parsing text reshared
    private void parsingTextUrl(String txtStatusReshare) {
        if(!isPrivateConDetail) txtStatusReshare = set242Text(txtStatusReshare);

        textJadi = new SpannableString(txtStatusReshare);
        String[] stopwords = txtStatusReshare.split(" |\\n|!|\\?|\\,");
        JSONArray url_data = itemJson.optJSONObject("quote_post_from").optJSONArray("url");

        if(txtStatusReshare.contains("[sbgsurl")){
            String s = textJadi.toString();
            String[] words = new String[url_data.length()];
            int r = 0;
            for (int i = 0 ; i < url_data.length(); i++) {
                try {
                    String short_url = words[r] = url_data.optJSONObject(r).optString("url_ori_short");
                    s = s.replace("[sbgsurl" + r + "]", short_url);
                    r++;
                }catch (Exception e){}
            }
            textJadi = new SpannableString(s);
        }

        for (int i = 0, lastIndex = 0; i < stopwords.length; i++) {
            if (EmojiIcons.getInstance().getIconResId(stopwords[i].toUpperCase()) > 0) {
                int start = textJadi.toString().toUpperCase().indexOf(stopwords[i].toUpperCase(), lastIndex);
                ImageSpan imageSpan = new ImageSpan(EmojiIcons.getInstance().getDrawable(stopwords[i]));
                textJadi.setSpan(imageSpan, start, stopwords[i].length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastIndex = start + stopwords[i].length();
            }
        }
        if (txtStatusReshare.endsWith(context.getString(R.string.more) + "...")) {
            String st = context.getString(R.string.more) + "...";
            textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), textJadi.toString().indexOf(st), textJadi.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtStatusReshared.setText(textJadi);
    }

    /**
     * Quote badge card, shown only for a non-empty badge object.
     */
    private void showBadgeReshare() {
        final JSONObject badge = resharedJson.optJSONObject("badge");
        LinearLayout containerBadge = (LinearLayout) findViewById(R.id.containerBadgeReshare);
        if (badge != null && badge.length() > 0) {
            String badge_title = badge.optString("badge_title");
            String badge_description = badge.optString("badge_description");
            String imgur = badge.optString("image_small");
            ImageView imageBadge = (ImageView) findViewById(R.id.imageBadgeReshare);
            TextView titleBadge = (TextView) findViewById(R.id.titleBadgeReshare);
            TextView descriptionBadge = (TextView) findViewById(R.id.descriptionBadgeReshare);
            ImageLoader.loadImage(context, imgur, imageBadge);
            titleBadge.setText(badge_title);
            descriptionBadge.setText(badge_description);
            containerBadge.setVisibility(VISIBLE);
        } else {
            containerBadge.setVisibility(GONE);
        }
    }

    /**
     * Decides in onEvent whether a new reply replaces this row's content (timeline) or is appended
     * as a small reply view.
     */
    public void setOnTimeline(boolean _onTimeline) {
        isOnTimeline = _onTimeline;
    }

    /**
     * Parent timeline row whose parentObject conversation array onEvent updates when a reply
     * arrives.
     */
    public void setStatusItemViewNew(StatusItemViewNew statusItemViewNew) {
        this.statusItemViewNew = statusItemViewNew;
    }

    private boolean isOnTimeline = false;

    /**
     * Lowers the reply count after a nested reply is deleted: 2 becomes 1 and switches to the
     * singular text, and 0 hides the label.
     */
    public void updateStatisticAfterDeleteChid() {
        repliesCount--;
        if (repliesCount > 0) {
            txtRepliesConversationCount.setVisibility(VISIBLE);
            txtRepliesConversationCount.setText(String.format((repliesCount > 1 && UserProfile.lang.equalsIgnoreCase("en") ? context.getString(R.string._comments) : context.getString(R.string._comment)), repliesCount));
        } else {
            txtRepliesConversationCount.setVisibility(GONE);
        }
    }

    //Show statistic view
    int vote_up, vote_down;
    private int comment_count;

    /**
     * A missing "statistic" object throws at once and is caught, so nothing is updated. The vote
     * fields and summary change only when a vote count is above 0, so an item with only shares or
     * replies keeps the vote fields as they were. For 3 up and 2 down the summary reads "+3 / -2"
     * plus the voices string, and 0 up gives "0 / -2".
     */
    private void showStatistic() {
        JSONObject statistic = itemJson.optJSONObject("statistic");
        try {
            comment_count = statistic.optInt("reply");
            if (statistic.optInt("vote_down") > 0 || statistic.optInt("vote_up") > 0 || statistic.optInt("share") > 0 || statistic.optInt("reply") > 0) {
                if (statistic.optInt("vote_down") > 0 || statistic.optInt("vote_up") > 0) {
                    vote_up = statistic.optInt("vote_up");
                    vote_down = statistic.optInt("vote_down");
                    txtVotes.setText(Html.fromHtml("<font color='#68BB0D'>" + (vote_up > 0 ? "+" : "") + vote_up + "" + "</font>" + " / " + "<font color='#C43E3E'>" + (vote_down > 0 ? "-" : "") + vote_down + "" + "</font>" + " " + context.getString(R.string.voices)));
                    txtVotes.setVisibility(VISIBLE);
                } else {
                    txtVotes.setVisibility(GONE);
                }
            }
            showStatisticSB5xx();
            // A zero count is made INVISIBLE, not GONE, so the footer keeps its spacing.
            if (comment_count == 0) {
                text_comment.setVisibility(INVISIBLE);
            } else {
                text_comment.setVisibility(VISIBLE);
            }
            text_comment.setText(comment_count + "");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Shows the up and down counts beside the vote buttons. Zero counts are INVISIBLE so the
     * buttons do not shift.
     */
    private void showStatisticSB5xx() {
        if (vote_up == 0) {
            text_vote_up.setVisibility(INVISIBLE);
        } else {
            text_vote_up.setVisibility(VISIBLE);
        }
        if (vote_down == 0) {
            text_vote_down.setVisibility(INVISIBLE);
        } else {
            text_vote_down.setVisibility(VISIBLE);
        }
        text_vote_up.setText(vote_up + "");
        text_vote_down.setText(vote_down + "");
    }

    /**
     * Runs on the main thread for every registered item. Only events whose id equals this statusId
     * are acted on. TAB_STREAMS (the post was deleted) detaches this view from its LinearLayout
     * parent; a non-LinearLayout or missing parent throws inside the try, which is caught.
     * TAB_HOME (edited) re-renders in place. TAB_FOLLOWING (a new reply) adds the reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabItem event) {
        if (event.getPosition() == statusId) {
            if (event.getCount() == TabItem.TAB_STREAMS) {
                new StringBuilder().append(getClass().getSimpleName());
                new StringBuilder("onEvent SYNC_DELETE... ").append(context.getClass().getSimpleName());
                AppUtils.noState();
                try {
                    ((LinearLayout) statusConversationItem.getParent()).removeView(statusConversationItem);
                    return;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return;
                }
            }
            if (event.getCount() == TabItem.TAB_HOME) {
                new StringBuilder().append(getClass().getSimpleName());
                new StringBuilder("onEvent SYNC_EDIT... ").append(context.getClass().getSimpleName());
                AppUtils.noState();
                updateAfterEdit(new PostJsonMapper().parsePost(event.getTitle(), false));
                return;
            }
            // Events of this kind are only logged with their title.
            if (event.getCount() == TabItem.TAB_GROUPS) {
                Log.i("hapus", event.getTitle());
                return;
            }
            if (event.getCount() == TabItem.TAB_FOLLOWING) {
                new StringBuilder().append(getClass().getSimpleName());
                new StringBuilder("onEvent SYNC_CONVERSATION... ").append(context.getClass().getSimpleName());
                AppUtils.noState();
                // On a timeline, the whole content of this row, the inflated layout included, is
                // replaced by a new StatusConversationItem for the reply. The reply is also
                // appended to the parent timeline row's conversation array.
                if (isOnTimeline) {
                    if (HomeTimelineActivity.getInstance() != null) {
                        new StringBuilder().append(getClass().getSimpleName());
                        AppUtils.noState();
                        removeAllViews();
                        JSONObject object = new PostJsonMapper().parsePost(event.getTitle(), false);
                        if (statusItemViewNew != null
                                && statusItemViewNew.parentObject.optJSONArray("conversation") != null) {
                            try {
                                statusItemViewNew.parentObject.optJSONArray("conversation")
                                        .put(statusItemViewNew.parentObject.optJSONArray("conversation").length(), object);
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                                new StringBuilder("=xa> ").append(e.getMessage());
                                AppUtils.noState();
                            }
                        }
                        StatusConversationItem item = new StatusConversationItem(context);
                        item.setOnTimeline(true);
                        item.setShowImage(UserProfile.display_media);
                        item.setParent(parent_id, object.optJSONObject("author").optString("username"));
                        item.setJSON(object, "TAG", false, false);
                        addView(item);
                        return;
                    }
                    // When the HomeTimelineActivity instance is gone but the PanggungUtamaActivity
                    // timeline adapter exists, the replacement happens in
                    // refreshConversationPanggungLevel2.
                    if (PanggungUtamaActivity.instance != null && PanggungUtamaActivity.instance.timelineAdapter != null) {
                        refreshConversationPanggungLevel2(event);
                        return;
                    }
                } else {
                    new StringBuilder().append(getClass().getSimpleName());
                    AppUtils.noState();
                    ConversationSmallItemView conversationSmallItemView = new ConversationSmallItemView(context);
                    conversationSmallItemView.setFromTanggapanDetail(isFromTanggapanDetail);
                    conversationSmallItemView.setParentId(statusId);
                    conversationSmallItemView.setParentUsername(parent_username);
                    conversationSmallItemView.setQuickReply(edQuickReply);
                    JSONObject object = new PostJsonMapper().parsePost(event.getTitle(), false);
                    conversationSmallItemView.setJSON(object, tag);
                    // The reply is added only if no small reply view with that id is already in
                    // the list. The container is shown and the reply-detail and lite detail
                    // screens are told either way.
                    if (isAvalilable(object.optInt("id"))) {
                        containerConversation.addView(conversationSmallItemView);
                    }
                    layContainerConversation.setVisibility(VISIBLE);
                    if (TanggapanDetailActivity.instance != null) {
                        TanggapanDetailActivity.instance.reloadReplies();
                    }
                    if (context.getClass().getSimpleName().equals("PostDetailActivityLite")) {
                        PostDetailActivityLite.getInstance().onConversationAdded(this);
                    }
                }
            }
        }
    }

    /**
     * Like the timeline branch of onEvent, but the reply is put at index length-1 of the parent's
     * conversation array. That replaces the last entry rather than appending: in a three-item
     * array, entry 2 is overwritten.
     */
    private void refreshConversationPanggungLevel2(TabItem event) {
        removeAllViews();
        JSONObject object = new PostJsonMapper().parsePost(event.getTitle(), false);
        new StringBuilder("refreshConversationPanggungLevel2 => ").append(object);
        AppUtils.noState();
        if (statusItemViewNew != null && statusItemViewNew.parentObject.optJSONArray("conversation") != null) {
            try {
                statusItemViewNew.parentObject.optJSONArray("conversation")
                        .put(statusItemViewNew.parentObject.optJSONArray("conversation").length() - 1, object);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                new StringBuilder("refreshConversationPanggungLevel2: ").append(e.getMessage());
                AppUtils.noState();
            }
        }
        StatusConversationItem item = new StatusConversationItem(context);
        item.setOnTimeline(true);
        item.setShowImage(UserProfile.display_media);
        item.setParent(parent_id, object.optJSONObject("author").optString("username"));
        item.setJSON(object, "TAG", false, false);
        addView(item);
    }

    /**
     * Returns false as soon as a ConversationSmallItemView child has the given status id; other
     * child types are ignored.
     */
    private boolean isAvalilable(int id) {
        for (int i = 0; i < containerConversation.getChildCount(); i++) {
            if (containerConversation.getChildAt(i) instanceof ConversationSmallItemView
                    && ((ConversationSmallItemView) containerConversation.getChildAt(i)).getStatusID() == id) {
                return false;
            }
        }
        return true;
    }

    public LinearLayout getItemView() {
        return itemView;
    }

    /**
     * Registers on the EventBus before inflating, so events can arrive once construction ends. In
     * the layout editor, isInEditMode skips the view lookups and listeners.
     */
    private void inflateLayout(Context context) {
        if (context == null)
            return;
        this.context = context;
        this.statusConversationItem = this;
        EventBus.getDefault().register(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_status_conversation_item_new, this);
        if (!isInEditMode()) {
            panelNextResponse = findViewById(R.id.panelNextResponse);
            txtNextResponse = findViewById(R.id.txtNextResponse);
            pbLoadNext = findViewById(R.id.pbLoadNext);
            itemView = (LinearLayout) findViewById(R.id.itemView);
            layContainerConversation = (LinearLayout) findViewById(R.id.layContainerConversation);
            txtMoreResponse = findViewById(R.id.txtMoreResponse);
            containerConversation = (LinearLayout) findViewById(R.id.containerConversation);
            panelMoreResponse = findViewById(R.id.panelMoreResponse);
            pbLoadPrevious = findViewById(R.id.pbLoadPrevious);
            viewDivider = findViewById(R.id.viewDivider);

            imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
            txtUsername = (TextView) findViewById(R.id.txtUsername);
            txtLabel = (TextView) findViewById(R.id.txtLabel);
            txtStatus = (TextView) findViewById(R.id.txtStatus);
            txtUpdated = (TextView) findViewById(R.id.txtUpdated);
            txtTime = (TextView) findViewById(R.id.txtTime);
            txtTime.setText("");
            txtResharedNameGroup = (TextView) findViewById(R.id.txtResharedNameGroup);
            txtResharedNameRoom = (TextView) findViewById(R.id.txtResharedNameRoom);
            rootView = (LinearLayout) findViewById(R.id.rootView);
            audioSpinner = (ProgressBar) findViewById(R.id.spinnerBarAudio);
            audioSpinnerReshared = (ProgressBar) findViewById(R.id.spinnerBarAudioReshared);
            audioSpinnerPP = (ProgressBar) findViewById(R.id.spinnerBarAudioPP);
            layAudioReshared = (RelativeLayout) findViewById(R.id.layAudioReshared);
            imgAudioPlayReshared = (ImageView) findViewById(R.id.imgAudioPlayReshared);
            imgAudioStopReshared = (ImageView) findViewById(R.id.imgAudioStopReshared);
            txtAudioReshared = (TextView) findViewById(R.id.txtAudioReshared);
            txtAudioDurationReshared = (TextView) findViewById(R.id.txtAudioDurationReshared);

            if (isPrivateConversation) {
                rootView.setBackgroundResource(R.drawable.selector_list_item_blue);
            }
            layCheckinInside = (RelativeLayout) findViewById(R.id.layCheckInInside);
            txtCheckinPlaceInside = (TextView) findViewById(R.id.txtCheckinPlaceInside);
            txtCheckinAddressInside = (TextView) findViewById(R.id.txtCheckinAddressInside);
            imgCheckinInside = (ImageView) findViewById(R.id.imgCheckinInside);

            layCheckin = (RelativeLayout) findViewById(R.id.layCheckIn);
            txtCheckinPlace = (TextView) findViewById(R.id.txtCheckinPlace);
            txtCheckinAddress = (TextView) findViewById(R.id.txtCheckinAddress);
            imgCheckin = (ImageView) findViewById(R.id.imgCheckin);

            layActionFooter = (LinearLayout) findViewById(R.id.layActionFooter);
            layContainFooter = (LinearLayout) findViewById(R.id.contain);
            txtVotes = (TextView) findViewById(R.id.txtVotes);

            layPlaceUnread = (RelativeLayout) findViewById(R.id.layPlaceUnread);
            txtUnreadMessage = (TextView) findViewById(R.id.txtUnreadMessage);

            layStatusContainer = (RelativeLayout) findViewById(R.id.statusContainer);
            layStatusContainerInside = (RelativeLayout) findViewById(R.id.statusContainerInside);

            imgVoteUp = (ImageView) findViewById(R.id.voteUpAction);
            imgVoteDown = (ImageView) findViewById(R.id.voteDownAction);

            // size of the 911 badge icon
            ImageView icon_reshared_badge911 = (ImageView) findViewById(R.id.icon_reshared_badge911);
            // Fixes the quote badge icon at 40dp by 25dp.
            ViewGroup.LayoutParams params = icon_reshared_badge911.getLayoutParams();
            params.width = AppUtils.dpToPixels(40f);
            icon_reshared_badge911.getLayoutParams().height = AppUtils.dpToPixels(25f);

            layAudio = (RelativeLayout) findViewById(R.id.layAudio);
            imgAudioPlay = (ImageView) findViewById(R.id.imgAudioPlay);
            imgAudioStop = (ImageView) findViewById(R.id.imgAudioStop);
            txtAudio = (TextView) findViewById(R.id.txtAudio);
            txtAudioDuration = (TextView) findViewById(R.id.txtAudioDuration);
            txtAudioListener = (TextView) findViewById(R.id.txtAudioListener);

            layAudioPP = (RelativeLayout) findViewById(R.id.layAudioPP);
            imgAudioPlayPP = (ImageView) findViewById(R.id.imgAudioPlayPP);
            imgAudioStopPP = (ImageView) findViewById(R.id.imgAudioStopPP);

            lineSeparatorCheckIn = (LinearLayout) findViewById(R.id.lineSeparatorCheckIn);

            imageSticker = (ImageView) findViewById(R.id.imageStickerAjah);
            //Layout Reshared
            layContainerStatusReshared = (LinearLayout) findViewById(R.id.layContainerStatusReshared);

            layGalleryReshared = (LinearLayout) findViewById(R.id.layGalleryReshared);

            imageStickerReshared = (ImageView) findViewById(R.id.imageStickerReshared);
            txtStatusReshared = (TextView) findViewById(R.id.txtStatusReshared);
            txtUpdatedReshared = (TextView) findViewById(R.id.txtUpdatedReshared);

            txtResharedFrom = (TextView) findViewById(R.id.txtResharedFrom);

            layStatusGroup = (LinearLayout) findViewById(R.id.layStatusGroup);
            txtStatusGroup = (TextView) findViewById(R.id.txtStatusGroup);

            ketReshareGroup = (RelativeLayout) findViewById(R.id.ketReshareGroup);

            imgHasReplied = (ImageView) findViewById(R.id.imgHasReplied);
            imgCircleUnread = (ImageView) findViewById(R.id.imgCircleUnread);

            imgAvatarRight = (ImageView) findViewById(R.id.imgAvatarRight);
            txtUsrnmRight = (TextView) findViewById(R.id.txtUsernameRight);
            txtTimeRight = (TextView) findViewById(R.id.txtTimeRight);
            imgGembok = (ImageView) findViewById(R.id.imgGembok);
            imgVerified = (ImageView) findViewById(R.id.imgVerified);
            imgGembokRight = (ImageView) findViewById(R.id.imgGembokRight);
            imgVerifiedRight = (ImageView) findViewById(R.id.imgVerifiedRight);

            layActionConversation = (RelativeLayout) findViewById(R.id.layFooterConversation);
            txtRepliesConversationCount = (TextView) findViewById(R.id.txtRepliesConversation);

            imgLogo = (ImageView) findViewById(R.id.imgLogo);

            imgConvReshare = (ImageView) findViewById(R.id.imgConvReshared);
            layFileFreshared = (RelativeLayout) findViewById(R.id.layFileReshared);
            layGalReshared = (LinearLayout) findViewById(R.id.layGalReshared);

            txtReshareKeGrup = (TextView) findViewById(R.id.txtReshareKeGrup);
            layPrivateConversationMember = (LinearLayout) findViewById(R.id.layPrivateConversationMember);
            btnComment = findViewById(R.id.btnComment);
            text_comment = findViewById(R.id.text_comment);
            btnVoteUp = findViewById(R.id.btnVoteUp);
            text_vote_up = findViewById(R.id.text_vote_up);
            btnVoteDown = findViewById(R.id.btnVoteDown);
            text_vote_down = findViewById(R.id.text_vote_down);
            btnMore = findViewById(R.id.btnMore);
            // The comment button always goes to replyConversation, whatever mode display later
            // sets.
            btnComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyConversation();
                }
            });

        }
    }

    /**
     * Posts with id 0 are not voted. Otherwise a signed request is prepared, and the callback gets
     * this row and the id.
     */
    final void goVoteUp() {
        final int id = itemJson.optInt("id", 0);
        if (id == 0) return;
        new RequestSigner("post").prepareRequest(new StatusConversationItem$36(this, id));
    }

    /**
     * The argument is not read; the id comes from itemJson, and an id of 0 returns early.
     */
    final void goVoteDown(int id) {
        final int id2 = itemJson.optInt("id", 0);
        if (id2 == 0) return;
        new RequestSigner("post").prepareRequest(new StatusConversationItem$37(this, id2));
    }

    /**
     * Refreshes the footer and vote summary from a statistic object, for example the one in a vote
     * response.
     */
    final void invalidateVotes(JSONObject statistic) {
        vote_up = statistic.optInt("vote_up");
        vote_down = statistic.optInt("vote_down");
        comment_count = statistic.optInt("reply");
        showStatisticSB5xx();
        invalidateVotes();
    }

    /**
     * Rebuilds the signed vote summary from the fields, or hides it when both counts are 0.
     */
    final void invalidateVotes() {
        if (vote_down > 0 || vote_up > 0) {
            txtVotes.setText(Html.fromHtml("<font color='#68BB0D'>" + (vote_up > 0 ? "+" : "") + vote_up + "" + "</font>" + " / " + "<font color='#C43E3E'>" + (vote_down > 0 ? "-" : "") + vote_down + "" + "</font>" + " " + context.getString(R.string.voices)));
            txtVotes.setVisibility(VISIBLE);
        } else {
            txtVotes.setVisibility(GONE);
        }
    }

    /**
     * Replaces the post data and re-renders with nested replies. The edited label is then forced
     * on, whatever action.is_updated says.
     */
    public void updateAfterEdit(JSONObject json) {
        this.itemJson = json;
        display(true);

        new StringBuilder().append(json);
        AppUtils.empty();
        AppUtils.noState();
        txtUpdated.setVisibility(View.VISIBLE);
    }

    /**
     * Stores both paging URLs first, so getConversation_prev works even when the host screen is
     * not one of the three detail activities, where the method stops right away. A prev URL
     * containing next_id=123 gives nextId 123, which the first reply's id then replaces. Each call
     * clears the reply list and rebuilds it.
     */
    public void showConversation(JSONArray conversations, String prevUrl, String nextUrl) {
        this.conversation_prev = prevUrl;
        this.conversation_next = nextUrl;

        if (!context.getClass().getName().equalsIgnoreCase(TanggapanDetailActivity.class.getName()) &&
                !context.getClass().getName().equalsIgnoreCase(PostDetailActivity.class.getName()) &&
                !context.getClass().getName().equalsIgnoreCase(PostDetailActivityLite.class.getName())) {
            return;
        }

        Pattern pattern = Pattern.compile("next_id=([0-9]+)");
        Matcher matcher = pattern.matcher(prevUrl);
        if (matcher.find()) {
            nextId = Integer.parseInt(matcher.group(1));
        } else {
            nextId = 0;
        }
        if (conversations.length() > 0) {
            layContainerConversation.setVisibility(VISIBLE);
            // A non-empty prev URL shows the "more comments" panel, which loads the earlier page.
            if (!this.conversation_prev.isEmpty()) {
                View divConversation = findViewById(R.id.divConversation);
                divConversation.setVisibility(VISIBLE);
                otherRepliesCount = repliesCount - conversations.length();
                txtMoreResponse.setText(context.getString(R.string.more_comment));
                txtMoreResponse.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBottomReplies(RequestType.LOAD_PREVIOUS);
                    }
                });
                txtMoreResponse.setVisibility(VISIBLE);
                panelMoreResponse.setVisibility(VISIBLE);
            } else {
                txtMoreResponse.setVisibility(GONE);
                panelMoreResponse.setVisibility(GONE);
            }

            // A blank next URL hides the "next replies" panel.
            if (nextUrl.trim().isEmpty()) {
                panelNextResponse.setVisibility(GONE);
            } else {
                panelNextResponse.setVisibility(VISIBLE);
                panelNextResponse.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBottomReplies(RequestType.LOAD_NEXT);
                    }
                });
            }

            containerConversation.removeAllViews();
            nextId = conversations.optJSONObject(0).optInt("id");
            for (int i = 0; i < conversations.length(); i++) {
                ConversationSmallItemView conversationSmallItemView = new ConversationSmallItemView(context);
                conversationSmallItemView.setFromTanggapanDetail(isFromTanggapanDetail);
                conversationSmallItemView.setParentId(statusId);
                conversationSmallItemView.setParentUsername(parent_username);
                conversationSmallItemView.setQuickReply(edQuickReply);
                // When the post itself answers someone, each nested reply gets that username as
                // its author parent.
                if (itemJson.optJSONObject("in_reply_to") != null) {
                    conversationSmallItemView.setAuthorParent(itemJson.optJSONObject("in_reply_to").optString("username", ""));
                }
                conversationSmallItemView.setJSON(new PostJsonMapper().parsePost(conversations.optJSONObject(i).toString(), false), tag);
                containerConversation.addView(conversationSmallItemView);
            }
        }
    }

    ProgressBar pbLoadPrevious;
    /**
     * Response of the earlier-replies request. It goes through showConversation, which clears the
     * list, so the new page replaces the replies shown. Parse errors are printed and leave the
     * list unchanged.
     */
    ApiCallback<String> loadPreviousCallback = new ApiCallback<String>() {
        @Override
        public void onFinish() {
        }

        @Override
        public void success(String response, Response httpResponse) {
            pbLoadPrevious.setVisibility(GONE);
            try {
                JSONObject object = new JSONObject(response);
                showConversation(
                        object.optJSONObject("data").optJSONArray("objects"),
                        object.optJSONObject("data").optJSONObject("meta").optString("prev_url", ""),
                        object.optJSONObject("data").optJSONObject("meta").optString("next_url", "")
                );
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };
    /**
     * Response of the later-replies request. The new replies are appended without clearing. The
     * paging URLs are updated first, and nextId is parsed from the new prev URL only when a next
     * URL remains. Errors are swallowed silently.
     */
    ApiCallback<String> loadNextCallback = new ApiCallback<String>() {
        @Override
        public void onFinish() {
        }

        @Override
        public void success(String response, Response httpResponse) {
            pbLoadNext.setVisibility(GONE);
            try {
                JSONObject object = new JSONObject(response);
                conversation_next = object.optJSONObject("data").optJSONObject("meta").optString("next_url", "");
                conversation_prev = object.optJSONObject("data").optJSONObject("meta").optString("prev_url", "");
                if (conversation_next.isEmpty()) {
                    panelNextResponse.setVisibility(GONE);
                } else {
                    panelNextResponse.setVisibility(VISIBLE);
                    Pattern pattern = Pattern.compile("next_id=([0-9]+)");
                    Matcher matcher = pattern.matcher(conversation_prev);
                    if (matcher.find()) {
                        nextId = Integer.parseInt(matcher.group(1));
                    } else {
                        nextId = 0;
                    }
                }
                JSONArray conversations = object.optJSONObject("data").optJSONArray("objects");
                for (int i = 0; i < conversations.length(); i++) {
                    ConversationSmallItemView conversationSmallItemView = new ConversationSmallItemView(context);
                    conversationSmallItemView.setFromTanggapanDetail(isFromTanggapanDetail);
                    conversationSmallItemView.setParentId(statusId);
                    conversationSmallItemView.setParentUsername(parent_username);
                    conversationSmallItemView.setQuickReply(edQuickReply);
                    if (itemJson.optJSONObject("in_reply_to") != null) {
                        conversationSmallItemView.setAuthorParent(itemJson.optJSONObject("in_reply_to").optString("username", ""));
                    }
                    conversationSmallItemView.setJSON(new PostJsonMapper().parsePost(conversations.optJSONObject(i).toString(), false), tag);
                    containerConversation.addView(conversationSmallItemView);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Shows the spinner that matches the request type, then prepares a signed request whose
     * callback gets this row and the type.
     */
    final void getBottomReplies(final RequestType type) {
        new StringBuilder("=> ").append(type);
        AppUtils.noState();
        if (type == RequestType.LOAD_PREVIOUS) {
            pbLoadPrevious.setVisibility(VISIBLE);
        } else if (type == RequestType.LOAD_NEXT) {
            pbLoadNext.setVisibility(VISIBLE);
        }
        new RequestSigner("post").prepareRequest(new StatusConversationItem$30(this, type));
    }

    /**
     * Binds the first audio item. 75 seconds becomes 75000 ms for AppUtils.formatDuration. The
     * listener count appears only when play_count is above 0, and an empty file_url hides the
     * audio row.
     */
    private void initAudioView(final JSONArray audio) {
        int play_count = audio.optJSONObject(0).optInt("play_count");

        audioDuration = audio.optJSONObject(0).optInt("duration") * 1000;

        txtAudioDuration.setText(AppUtils.formatDuration(audioDuration));
        final String audioPath = audio.optJSONObject(0).optString("file_url");

        if (!audioPath.isEmpty()) {
            txtAudio.setText("");
            layAudio.setVisibility(VISIBLE);
            imgAudioPlay.setVisibility(VISIBLE);
            imgAudioStop.setVisibility(INVISIBLE);

            if (play_count > 0) {
                txtAudioListener.setVisibility(VISIBLE);
                txtAudioListener.setText(String.valueOf(play_count) + " " + context.getString(R.string.pendengar));
            }

            imgAudioStop.setOnClickListener(new StatusConversationItem$31(this));
            imgAudioPlay.setOnClickListener(new StatusConversationItem$32(this, audioPath));
        } else {
            layAudio.setVisibility(GONE);
        }
    }

    /**
     * Maps a zero-based index to one of twelve three-letter labels, 0 to JAN and 11 to DES; any
     * other index throws ArrayIndexOutOfBoundsException.
     */
    private String getBulan(int bulan) {
        String[] bulans = {"JAN", "FEB", "MAR", "APR", "MEI", "JUN", "JUL", "AGU", "SEP", "OKT", "NOV", "DES"};
        return bulans[bulan];
    }

    /**
     * Bottom sheet with two rows, the posting group and the real author (userJsonTmp). Each row
     * dismisses the sheet before opening that profile.
     */
    final void showProfileAsGroup() {
        final BottomSheetDialog modal = new BottomSheetDialog(context);
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FollowerSearchItemView follower;
        follower = new FollowerSearchItemView(context);
        follower.getNameView().setText("+" + asGroup.optString("name"));
        ImageLoader.loadAvatar(context, asGroup.optString("avatar"), follower.getAvatarView());
        follower.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();
                showProfile(asGroup);
            }
        });
        parentLayout.addView(follower);

        follower = new FollowerSearchItemView(context);
        follower.getNameView().setText("@" + userJsonTmp.optString("username"));
        ImageLoader.loadAvatar(context, userJsonTmp.optString("avatar"), follower.getAvatarView());
        follower.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                modal.dismiss();
                showProfile(userJsonTmp);
            }
        });
        parentLayout.addView(follower);

        modal.setContentView(parentLayout);
        modal.show();
    }

    /**
     * Opens UserProfileActivity with a JSON whose only key is "author", holding the given object.
     */
    final void showProfile(JSONObject author) {
        JSONObject allJson = new JSONObject();
        try {
            allJson.put("author", author);
        } catch (JSONException e) {
        }

        if (allJson.optString("username").equalsIgnoreCase("Anonymous") && allJson.optString("name").equalsIgnoreCase("Anonymous users")) {
            Toast.makeText(context, context.getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent homeActivity = new Intent();
        homeActivity.setClass(context, UserProfileActivity.class);
        homeActivity.putExtra("JSON", allJson.toString());
        context.startActivity(homeActivity);
    }

    public void setDivider(boolean isVisible) {
        viewDivider.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Keeps the menu at the two vote items and drops the edit entry for your own posts.
     */
    public void setKeepOneLevel(boolean keepOneLevel) {
        isKeepOneLevel = keepOneLevel;
    }

    /**
     * Builds the action menu. Non-members of the post's group get the join dialog instead, created
     * once and reused, and shown only when not already showing. Private conversation rows and
     * posts with an empty action object get no menu. The base items are four normally (comment,
     * report, up, down), two with keepOneLevel, three in private detail. The base becomes empty
     * when the user is not a member of the post's group or of the first reply's group.
     */
    public void showDialogMenu() {
        if (itemJson.optJSONObject("group") != null) {
            if (!itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                if (joinDialog == null) {
                    AppUtils.noState();
                    joinDialog = GroupJoinHelper.showJoinDialog(context,
                            itemJson.optJSONObject("group").opt("id").toString(),
                            itemJson.optJSONObject("group").optString("name"), new ConversationActionListener(this));
                }

                if (!joinDialog.isShowing()) {
                    AppUtils.noState();
                    joinDialog.show();
                }
                return;
            }
        }
        AppUtils.noState();
        if (isPrivateConversation) return;

        if (itemJson.optJSONObject("action") != null && itemJson.optJSONObject("action").length() <= 0) return;

        IconText[] menu;

        if (!isPrivateConDetail) {
            if (isKeepOneLevel) {
                menu = new IconText[2];
                if (itemJson.optJSONObject("action").optBoolean("is_voted_up")) {
                    menu[0] = new IconText(context.getString(R.string.vote_up), R.drawable.submenu_vote_up_active);
                } else {
                    menu[0] = new IconText(context.getString(R.string.vote_up), R.drawable.action_upvote);
                }
                if (itemJson.optJSONObject("action").optBoolean("is_voted_down")) {
                    menu[1] = new IconText(context.getString(R.string.vote_down), R.drawable.submenu_vote_down_active);
                } else {
                    menu[1] = new IconText(context.getString(R.string.vote_down), R.drawable.action_downvote);
                }
            } else {
                menu = new IconText[4];
                menu[0] = new IconText(context.getString(R.string.menu_comment), R.drawable.aksi_komentar_popup);
                menu[1] = new IconText(context.getString(R.string.report), R.drawable.action_report);
                if (itemJson.optJSONObject("action").optBoolean("is_voted_up")) {
                    menu[2] = new IconText(context.getString(R.string.vote_up), R.drawable.submenu_vote_up_active);
                } else {
                    menu[2] = new IconText(context.getString(R.string.vote_up), R.drawable.action_upvote);
                }
                if (itemJson.optJSONObject("action").optBoolean("is_voted_down")) {
                    menu[3] = new IconText(context.getString(R.string.vote_down), R.drawable.submenu_vote_down_active);
                } else {
                    menu[3] = new IconText(context.getString(R.string.vote_down), R.drawable.action_downvote);
                }
            }
        } else {
            menu = new IconText[3];
            menu[0] = new IconText(context.getString(R.string.menu_comment), R.drawable.aksi_komentar_popup);
            if (itemJson.optJSONObject("action").optBoolean("is_voted_up")) {
                menu[1] = new IconText(context.getString(R.string.vote_up), R.drawable.submenu_vote_up_active);
            } else {
                menu[1] = new IconText(context.getString(R.string.vote_up), R.drawable.action_upvote);
            }
            if (itemJson.optJSONObject("action").optBoolean("is_voted_down")) {
                menu[2] = new IconText(context.getString(R.string.vote_down), R.drawable.submenu_vote_down_active);
            } else {
                menu[2] = new IconText(context.getString(R.string.vote_down), R.drawable.action_downvote);
            }
        }

        if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0
                && itemJson.optJSONObject("group").optJSONObject("action") != null
                && !itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
            menu = new IconText[0];
        }

        if (itemJson.optJSONArray("conversation") != null && itemJson.optJSONArray("conversation").length() > 0) {
            if (itemJson.optJSONArray("conversation").optJSONObject(0) != null
                    && itemJson.optJSONArray("conversation").optJSONObject(0).optJSONObject("group") != null
                    && itemJson.optJSONArray("conversation").optJSONObject(0).optJSONObject("group").optJSONObject("action") != null
                    && !itemJson.optJSONArray("conversation").optJSONObject(0).optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                menu = new IconText[0];
            }
        }

        ArrayList<IconText> tmpArray = new ArrayList<>();
        for (IconText item : menu) {
            tmpArray.add(item);
        }
        // Delete is offered to the author (with edit, unless keepOneLevel is on), to a group
        // admin, and to the user being replied to when parent_id_2 is 0. Otherwise it is offered
        // when statusAuthor, set from outside, equals the current user.
        if (UserProfile.username.equalsIgnoreCase(itemJson.optJSONObject("author").optString("username"))) {
            if (!isKeepOneLevel) {
                tmpArray.add(new IconText(context.getString(R.string.edit_post), R.drawable.action_edit));
            }
            tmpArray.add(new IconText(context.getString(R.string.delete_comment), R.drawable.action_delete));
        } else if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").optBoolean("is_admin")) {
            tmpArray.add(new IconText(context.getString(R.string.delete_comment), R.drawable.action_delete));
        } else if (itemJson.optJSONObject("in_reply_to") != null
                && UserProfile.username.equalsIgnoreCase(itemJson.optJSONObject("in_reply_to").optString("username"))
                && itemJson.optInt("parent_id_2") == 0) {
            tmpArray.add(new IconText(context.getString(R.string.delete_comment), R.drawable.action_delete));

        } else {
            if (statusAuthor != null && !statusAuthor.equals("")) {
                if (statusAuthor.equals(UserProfile.username)) {
                    tmpArray.add(new IconText(context.getString(R.string.delete_comment), R.drawable.action_delete));
                }
            }
        }
        // ConversationMenuClickListener gets this final array, so a picked index means a different
        // action in each menu variant.
        final IconText[] menuItems = tmpArray.toArray(new IconText[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        MenuItemAdapter menuAdapter = new MenuItemAdapter(context, menuItems, itemJson);
        menuAdapter.setReadOnly(true);
        builder.setAdapter(menuAdapter, new ConversationMenuClickListener(this, menuItems));
        builder.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is checked first because inflateLayout already registered, and EventBus
        // throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Leaves the EventBus with the window, so rows no longer shown stop receiving post updates.
     */
    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Username checked in the last delete case of showDialogMenu; empty or null skips it.
     */
    public void setStatusAuthor(String statusAuthor) {
        this.statusAuthor = statusAuthor;
    }

    public void setIdReshareOri(int idReshareOri) {
        this.idReshareOri = idReshareOri;
    }

    /**
     * Confirm dialog with the message in abu_abu; the delete button runs deleteStatus, cancel
     * closes the dialog.
     */
    final void dialogDeletePostOtherUser() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getString(R.string.delete_comment));

        String met = context.getString(R.string.popup_delete_comment_message);
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.abu_abu));
        SpannableStringBuilder ssb = new SpannableStringBuilder(met);
        ssb.setSpan(fcs, 0, met.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertDialog.setMessage(ssb);
        alertDialog.setPositiveButton(context.getString(R.string.delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteStatus();
            }
        });

        alertDialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Yes/no confirmation before deleteStatus.
     */
    final void dialogDeletePost() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setMessage(context.getString(R.string.confirm_delete_comment));
        alertDialog.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteStatus();
            }
        });

        alertDialog.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Turns the row into a deleted placeholder: grey avatar, the "deleted" name in black, the
     * deleted message as text. Profile clicks and long presses are removed, and location, audio,
     * gallery, file, sticker, link, button row, label and backgrounds are hidden.
     */
    final void changeAfterDelete() {
        imgAvatar.setImageResource(R.drawable.rel_circle_grey);
        imgAvatar.setOnClickListener(null);
        txtUsername.setText(context.getString(R.string.deleted));
        txtUsername.setTextColor(ContextCompat.getColor(context, R.color.black));
        txtUsername.setOnClickListener(null);
        View vSelector = findViewById(R.id.vSelector);
        vSelector.setOnClickListener(null);
        vSelector.setBackground(null);
        imgGembok.setVisibility(GONE);
        imgVerified.setVisibility(GONE);
        txtStatus.setText(context.getString(R.string.delete_comment_message));
        txtStatus.setVisibility(VISIBLE);

        RelativeLayout layCheckInView = (RelativeLayout) findViewById(R.id.layCheckIn);
        RelativeLayout layCheckInInsideView = (RelativeLayout) findViewById(R.id.layCheckInInside);

        layCheckInView.setVisibility(GONE);
        layCheckInInsideView.setVisibility(GONE);
        if (layAudio != null) {
            layAudio.setVisibility(GONE);
        }
        if (viewStubGallery != null) {
            viewStubGallery.setVisibility(GONE);
        }
        if (layFile != null) {
            layFile.setVisibility(GONE);
        }
        ImageView imgSticker = (ImageView) findViewById(R.id.imageStickerAjah);
        imgSticker.setVisibility(GONE);
        txtUpdated.setVisibility(GONE);

        if (panelUrl != null) {
            panelUrl.setVisibility(GONE);
            panelUrl.setOnLongClickListener(null);
        }
        if (rel_root != null) {
            rel_root.setVisibility(GONE);
        }
        LinearLayout linear_button = (LinearLayout) findViewById(R.id.container_button);
        linear_button.setVisibility(GONE);
        setOnLongClickListener(null);
        txtStatus.setOnLongClickListener(null);
        LinearLayout layoutItem = (LinearLayout) findViewById(R.id.itemView);
        layoutItem.setBackground(null);
        txtLabel.setVisibility(GONE);
        if (lineSeparatorCheckIn != null) {
            lineSeparatorCheckIn.setVisibility(GONE);
        }
    }

    /**
     * Shows the wait dialog, then prepares a signed delete request whose callback gets this row
     * and the id.
     */
    final void deleteStatus() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.wait));
        progressDialog.show();
        final int id = itemJson.optInt("id", 0);
        if (id == 0) return;
        new RequestSigner("post").prepareRequest(new StatusConversationItem$42(this, id));
    }

    final void replyConversation() {
        if (UserProfile.user_key.length() <= 0) {
            ((PostDetailActivity) context).showDialog(99);
            return;
        }
        String mentionParent = "";
        boolean existAuthor = itemJson.optJSONObject("author").optString("username", "").equalsIgnoreCase(UserProfile.username);
        JSONArray mentions = itemJson.optJSONArray("mentions_user");
        if (mentions != null) {
            for (int i = 0; i < mentions.length(); i++) {
                JSONObject follower = mentions.optJSONObject(i);
                if (follower != null && !follower.optString("username", "").isEmpty() && !follower.optString("username", "").equalsIgnoreCase(UserProfile.username) &&
                        !mentionParent.contains(follower.optString("username", ""))) {
                    mentionParent += "@" + follower.optString("username") + " ";
                    if (follower.optString("username").equalsIgnoreCase(itemJson.optJSONObject("author").optString("username"))) {
                        existAuthor = true;
                    }
                }
            }
        }

        if (UserProfile.user_key.length() <= 0) {
            ((PostDetailActivity) context).showOptionsDialog(99);
            return;
        }

        if (!existAuthor) {
            mentionParent = "@" + itemJson.optJSONObject("author").optString("username") + " " + mentionParent;
        }
        Intent intent = new Intent();
        intent.setClass(context, NewPostActivity.class);
        intent.putExtra("active_button", 0);
        JSONObject group = itemJson.optJSONObject("group");
        // Group details are sent only when the group object has more than one key.
        if (group != null && group.length() > 1) {
            intent.putExtra("groupId", group.optInt("id"));
            intent.putExtra("groupName", group.optString("group_name"));
            intent.putExtra("room_name", group.optString("room_name"));
            intent.putExtra("room_id", group.optInt("room_id"));
        }
        intent.putExtra("user_mention", mentionParent.trim());
        intent.putExtra("is_reply", "1");
        intent.putExtra("streams", "");
        intent.putExtra("parent_id", itemJson.optInt("id"));
        intent.putExtra("status_1800_id", 0);
        intent.putExtra("isFromStatusDetail", "1");
        intent.putExtra("isReplay", true);

        intent.putExtra("itemJson", itemJson.toString());
        intent.putExtra("isFromTanggapanDetail", isFromTanggapanDetail);
        // The spam flag needs the "action" object. The context must be an Activity for
        // startActivityForResult, with request code 1.
        intent.putExtra("isSpam", itemJson.optJSONObject("action").optBoolean("is_spam", false));
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * Reports one play of statusId's audio; the listener count shown comes from the answer.
     */
    final void updateMediaPlayCount(final int statusId) {
        new RequestSigner("post").prepareRequest(new PlayCountRequestCallback(this, statusId));
    }
}
