/*
 * Renders one post or conversation entry, given as org.json data, into a LinearLayout row, and
 * wires its taps to profiles, post detail, voting, deleting, resharing and bookmarking. A
 * constructor records the page mode or the isStatusJaga flag, then inflateLayout picks one of two
 * layouts and caches the child views in fields. Only after that should setJSON be called: it
 * stores itemJson and routes to displayEvent for events or to display otherwise. display reads the
 * mode flags plus values set earlier through setUnreadPost, setIsLisPesanPanik, setIsJapri,
 * setHideResharedArea and setMarginText, so those setters must run before setJSON to affect the
 * row. Network actions build a callback around this view and the post id and hand it to
 * RequestSigner.prepareRequest, while performVoteUp and performVoteDown take a response object and
 * refresh the vote counters.
 */
package com.fenvifen.fenvifen.objects;

import de.greenrobot.dao.query.QueryBuilder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.customviews.DialogListAdapter;
import com.fenvifen.fenvifen.customviews.MenuItemAdapter;
import com.fenvifen.fenvifen.db.Details;
import com.fenvifen.fenvifen.db.DetailsDao;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.view.custom.RoundRectCornerImageView;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.PrivateConversationActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The row itself is the parent of the inflated layout: inflateLayout inflates into this, so
 * findViewById on the row reaches every child, including views added later by ViewStub inflation.
 */
public class ConversationItemView extends LinearLayout {

    ImageView imgAudioPlay, imgAudioStop;
    ImageView imgAudioPlayPP, imgAudioStopPP;

    TextView txtAudio, txtAudioDuration, txtAudioListener;

    TextView txtAudioPP, txtAudioDurationPP;

    /**
     * dialogDeletePost sets this to true when it pauses the application-wide media player before
     * asking whether to delete.
     */
    boolean audioPaused = false;

    private ImageView imgConvReshare, imgHasReplied, imgCircleUnreadRed;
    private ImageView imageSticker;
    private ImageView imageStickerReshared;

    private RelativeLayout ketReshareGroup;
    private TextView txtResharedNameGroup;
    private TextView txtResharedNameRoom;
    /**
     * isJapri comes from setIsJapri: when true, taps on mentions from the mentions_user array do
     * nothing and texts of 243 to 484 characters get no expand listener. japriPesanPanikJagaJaga
     * is computed in inflateLayout and chooses both the private layout and, in display, the
     * thumbnail-strip image path instead of the grid.
     */
    boolean isJapri, japriPesanPanikJagaJaga;

    /**
     * itemJson is the post currently bound; it is null until setJSON receives a non-null object,
     * and most methods read it without a null check, so they need setJSON first. jsonBeforeMapping
     * keeps the last setJSON argument, including null.
     */
    JSONObject itemJson;
    JSONObject jsonBeforeMapping;
    Context context;
    ConversationItemView conversationItemView;
    RelativeLayout panelStatistik;
    /**
     * Holds itemJson's quote_post_from object, refreshed on each display call; null when the post
     * quotes nothing.
     */
    JSONObject resharedJson;
    private ImageView imgAvatar, imgAvatarRight;
    private ImageView imgAvatarFromReshared;

    private ImageView imgVerified, imgVerifiedRight;

    private TextView txtUsername, txtUsrnmRight;
    private TextView txtStatus;
    private TextView txtUpdated;
    private TextView txtAdvancePrivate;
    private TextView txtTime, txtTimeRight;
    private RelativeLayout layCheckin;
    private ImageView imgCheckin;

    private RelativeLayout layCheckinInside;
    private ImageView imgCheckinInside;

    private RelativeLayout layKetOtoritas;
    private TextView txtNameCategoryOtoritas, txtNameOtoritas;
    private RelativeLayout layEvent;

    private LinearLayout layActionFooter, layContainFooter;
    private RelativeLayout layActionConversation;

    private RelativeLayout layAudio, layAudioPP;
    private RelativeLayout layAudioReshared;
    ImageView imgAudioPlayReshared, imgAudioStopReshared;
    ProgressBar audioSpinner, audioSpinnerPP;
    private ProgressBar audioSpinnerReshared;
    private TextView txtAudioReshared;
    private TextView txtAudioDurationReshared;
    private TextView txtCheckinPlaceInside, txtCheckinAddressInside;
    private TextView txtCheckinPlace, txtCheckinAddress;

    private RelativeLayout layStatusContainer, layStatusContainerInside;
    private RelativeLayout layFile;
    private RelativeLayout layFileFreshared;
    private ImageView imgCucukPutih, imgCucukGrey;

    private ImageView imgGembok, imgGembokRight, image_reshare_panggung;
    /**
     * isStatusEvent is set by setJSON after display has run and is not set back to false anywhere
     * in this class, so a view bound again keeps it once any of its posts had a non-empty
     * event_detail.
     */
    boolean isListPesanPanik, isStatusEvent = false;

    private LinearLayout layContainerStatusReshared;
    private TextView txtStatusReshared, txtUpdatedReshared;
    private TextView txtStatusRemoved;
    private TextView label_panggung;

    private TextView txtResharedFrom, txtUsernameFromReshared;
    private View paddingOptional;

    private LinearLayout layStatusGroup;
    private TextView txtStatusGroup;
    /**
     * Set by the boolean constructor before inflating; it changes text-tap behaviour, bubble
     * backgrounds, vote handling and the menu contents.
     */
    boolean isStatusJaga;
    ImageView imgVoteUp, imgVoteDown;
    private RelativeLayout layVotesStatistik;
    private TextView txtVotes;
    public boolean isThisTopReply;
    /**
     * Row tap handler, installed by inflateLayout except in member-header and detail modes. An
     * empty tag opens the author's profile, the bulletin tag does nothing, and any other tag opens
     * PostDetailActivityLite with the whole post as the JSON extra, plus the ns911 object when it
     * has keys.
     */
    private View.OnClickListener thisOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (itemJson == null)
                return;
            if (tag.length() == 0) {
                showProfile(itemJson.optJSONObject("author"));
            } else {
                if (tag.equalsIgnoreCase("bulletin")) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), PostDetailActivityLite.class);
                if (itemJson.optJSONObject("ns911") != null
                        && itemJson.optJSONObject("ns911").length() > 0)
                    intent.putExtra("ns911",
                            itemJson.optJSONObject("ns911").toString());

                intent.putExtra("JSON", itemJson.toString());
                getContext().startActivity(intent);
            }
        }
    };

    /**
     * Caller-supplied label from setJSON: empty means taps open the author profile, bulletin
     * suppresses detail navigation, the action footer and the vote label updates, and any value
     * containing event removes the reshare menu item.
     */
    String tag = "";
    /**
     * Four grid cells of the post's image gallery. Index order is not the layout id order:
     * inflateLayout maps 0, 1, 2, 3 to the views numbered 1, 3, 2, 4, and a three-image post uses
     * cells 0, 1 and 3.
     */
    private ImageView[] imgGalleries = new ImageView[4];
    private ImageView[] imgPlays = new ImageView[4];
    RelativeLayout[] relGalleries = new RelativeLayout[4];
    /**
     * The post's media object, refreshed by display; fileDocuments reads its file array.
     */
    JSONObject files;
    private RelativeLayout root_gellery_japri, layPlaceUnread;

    private TextView txtUnreadMessageNew;
    private LinearLayout layGallery, layGalReshared;
    private LinearLayout layGallery1, layGallery2;
    private LinearLayout layGallery1Reshared;
    private LinearLayout layGallery2Reshared;
    private LinearLayout layGalleryReshared;
    private ViewStub viewStubGallery;

    private ImageView[] imgGalleriesReshared = new ImageView[4];
    private ImageView[] imgPlaysReshared = new ImageView[4];
    private RelativeLayout[] relGalleriesReshared = new RelativeLayout[4];
    /**
     * Set by the first inflation of the reshared gallery stub and used as the marker that the stub
     * has already been replaced; a ViewStub can inflate only once.
     */
    private View viewStubGalleryReshared;
    /**
     * Page-mode flags; the page constructor sets at most one of these three, and the other
     * constructors set none.
     */
    boolean isPrivateConversation = false, isPrivateConDetail = false;
    private boolean isOnlyPrivateConHeader = false;
    /**
     * Playback length in milliseconds: the duration field, in seconds, times 1000, so 45 becomes
     * 45000. Main, panic-list and reshared audio all write this one field, so the last one set
     * wins.
     */
    int audioDuration = 0;
    private TextView txtRepliesConversationCount;

    /**
     * Unread count from setUnreadPost; in the private conversation list a value above zero shows
     * the red dot and the number, so 3 shows as 3.
     */
    private int unread_post = 0;
    /**
     * When true, display takes the branch for posts without a quote, even if quote_post_from is
     * present.
     */
    private boolean isHideResharedArea;
    String parent_username;
    /**
     * Latest vote tallies: filled by display from statistic or top-level up and down, and
     * overwritten from server responses in performVoteUp and performVoteDown.
     */
    private int countUp;
    private int countDown;
    JSONObject userJson;
    private TextView txtReshareKeGrup;
    /**
     * Set by setMarginText. When true the private image strip subtracts 52dp instead of 100dp from
     * the screen width and private text gets 15dp side margins, so it must be set before setJSON.
     */
    private boolean setMargin;
    private RelativeLayout relDeleteAction;
    private RelativeLayout relVoteUpAction;
    private RelativeLayout relVoteDownAction;

    public void setParentUsername(String username) {
        this.parent_username = username;
    }

    /**
     * Exposes the group-label row so a caller can change it; display hides it in both of its group
     * branches.
     */
    public LinearLayout getLayStatusGroup() {
        return layStatusGroup;
    }

    public ConversationItemView(Context context) {
        super(context);
        inflateLayout(context);
    }

    /**
     * Flags are set before inflateLayout because it reads isPrivateConDetail to choose the layout,
     * isPrivateConversation for the background, and isOnlyPrivateConHeader for the member header
     * and tap listeners. Any other page value leaves all three flags false, the same result as the
     * plain constructor.
     */
    public ConversationItemView(Context context, ConversationItemView$ConversationPage page) {
        super(context);
        if (page == ConversationItemView$ConversationPage.PRIVATE_CONVERSATION_LIST)
            isPrivateConversation = true;
        else if (page == ConversationItemView$ConversationPage.PRIVATE_CONVERSATION_DETAIL)
            isPrivateConDetail = true;
        else if (page == ConversationItemView$ConversationPage.ONLY_HEADER_MEMBER)
            isOnlyPrivateConHeader = true;
        inflateLayout(context);
    }

    /**
     * Used when the view is declared in a layout file; no mode flags are set.
     */
    public ConversationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public ConversationItemView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    /**
     * The flag is stored before inflateLayout runs; display and the menu code read it later.
     */
    public ConversationItemView(Context context, boolean isStatusJaga) {
        super(context);
        this.isStatusJaga = isStatusJaga;
        inflateLayout(context);
    }

    /**
     * Renders from the itemJson bound by an earlier setJSON, so a post must already be bound. In
     * member-header mode it runs the full display; otherwise it redraws only when the bound post
     * is an event.
     */
    public void setJSONPrivateConversation(JSONObject json) {

        if (isOnlyPrivateConHeader) {
            display();
            return;
        }

        if (itemJson != null && itemJson.optInt("is_event") == 1) { // event
            displayEvent();
        }
    }

    /**
     * Binding entry point. A null json hides the whole row but leaves the previously bound
     * itemJson and tag in place. Otherwise the post and tag are stored, the lock and verified
     * icons of both sides are hidden so a view bound again does not keep the previous post's
     * icons, and the row is drawn by displayEvent or display.
     */
    public void setJSON(JSONObject json, String tag) {
        this.jsonBeforeMapping = json;

        imageSticker.setVisibility(GONE);

        if (json == null) {
            setVisibility(GONE);
        } else {
            this.itemJson = json;
            this.tag = tag;

            if (itemJson.optInt("is_event") == 1) { // event
                displayEvent();
            } else {
                imgVerified.setVisibility(GONE);
                imgVerifiedRight.setVisibility(GONE);

                imgGembok.setVisibility(GONE);
                imgGembokRight.setVisibility(GONE);
                display();
            }

            // Checked after drawing, so display never sees this flag for the post it is drawing.
            if (itemJson.optJSONObject("event_detail") != null && itemJson.optJSONObject("event_detail").length() > 0)
                isStatusEvent = true;
        }
    }

    /**
     * Serialises the bound post; needs setJSON with a non-null object first.
     */
    public String getJSON() {
        return itemJson.toString();
    }

    public void setIsLisPesanPanik(boolean b) {
        this.isListPesanPanik = b;
    }

    public int parent_id;

    public void setParentId(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setUnreadPost(int unread_post) {
        this.unread_post = unread_post;
    }

    /**
     * Returns post_type, or 0 when the key is missing or not numeric; for example 4 gives 4 and an
     * absent key gives 0.
     */
    private int post_type() {
        if (itemJson.optInt("post_type") == 1) {
            return 1;
        }
        return itemJson.optInt("post_type", 0);
    }

    /**
     * Attached to the quoted-post container, in detail mode only, by inflateLayout.
     */
    private View.OnClickListener reshareOnClick = new OpenReshareClickListener(this);

    /**
     * A true argument hides the quote block: display then treats the post as if it quoted nothing
     * and shows at most the reshare marker.
     */
    public void setHideResharedArea(boolean isVisible) {
        this.isHideResharedArea = isVisible;
    }

    /**
     * Fills the attachment card from the first entry of files.file; display calls it only when
     * that array has at least one entry, and further entries are not shown. The file-type icon
     * comes from getTypeImage, and a tap hands the entry's file_url to an
     * OpenFileLinkClickListener.
     */
    private void fileDocuments() {
        layFile.setVisibility(View.VISIBLE);
        TextView txtTitleFile = (TextView)findViewById(R.id.txtTitleFile);
        TextView txtSizeFile = (TextView)findViewById(R.id.txtSizeFile);
        ImageView imgTypeFile = (ImageView)findViewById(R.id.imgTypeFile);

        JSONArray jsonArray = files.optJSONArray("file");
        final String file_url = jsonArray.optJSONObject(0).optString("file_url");
        String name = jsonArray.optJSONObject(0).optString("name");
        String file_ext = jsonArray.optJSONObject(0).optString("file_ext");
        String file_size = jsonArray.optJSONObject(0).optString("file_size");

        layFile.setVisibility(View.VISIBLE);
        Drawable drawable =  getTypeImage(file_ext);

        txtTitleFile.setText(name);
        txtSizeFile.setText(file_size);

        imgTypeFile.setImageDrawable(drawable);

        layFile.setOnClickListener(new OpenFileLinkClickListener(ConversationItemView.this, file_url));
    }
    public int getStatusID(){
        return itemJson.optInt("id",0);
    }

    /**
     * Maps an extension, ignoring case, to one of eleven attachment icons; any other extension,
     * including an empty string, gives null, which leaves the icon view without a drawable. For
     * example PDF and pdf both give the pdf icon, while zip gives null.
     */
    private Drawable getTypeImage(String ext){
        Drawable drawable = null;
        if(ext.equalsIgnoreCase("doc")){
            drawable = getResources().getDrawable(R.drawable.lampiran_doc);
        }else if(ext.equalsIgnoreCase("docx")){
            drawable = getResources().getDrawable(R.drawable.lampiran_docx);
        }else if(ext.equalsIgnoreCase("odp")){
            drawable = getResources().getDrawable(R.drawable.lampiran_odp);
        }else if(ext.equalsIgnoreCase("ods")){
            drawable = getResources().getDrawable(R.drawable.lampiran_ods);
        }else if(ext.equalsIgnoreCase("odt")){
            drawable = getResources().getDrawable(R.drawable.lampiran_odt);
        }else if(ext.equalsIgnoreCase("pdf")){
            drawable = getResources().getDrawable(R.drawable.lampiran_pdf);
        }else if(ext.equalsIgnoreCase("ppt")){
            drawable = getResources().getDrawable(R.drawable.lampiran_ppt);
        }else if(ext.equalsIgnoreCase("pptx")){
            drawable = getResources().getDrawable(R.drawable.lampiran_pptx);
        }else if(ext.equalsIgnoreCase("txt")){
            drawable = getResources().getDrawable(R.drawable.lampiran_txt);
        }else if(ext.equalsIgnoreCase("xls")){
            drawable = getResources().getDrawable(R.drawable.lampiran_xls);
        }else if(ext.equalsIgnoreCase("xlsx")){
            drawable = getResources().getDrawable(R.drawable.lampiran_xlsx);
        }
        return drawable;
    }

    /**
     * Draws a non-event post in a fixed order: sticker, author header, unread markers, status text
     * with link, mention, hashtag and emoji spans, text tap handling, private-with line, action
     * footer, detail-mode side layout, time, location, group label, images, audio and files,
     * quoted post, vote statistics, 911 label, badge, left-conversation line and private margins.
     * Several sections hide their views before showing them, so a view bound again to another post
     * does not keep stale parts.
     */
    private void display() {

        imageSticker.setVisibility(GONE);

        // A null tag from setJSON becomes empty here, which the tap handlers and the menu read as
        // the open-profile case.
        if (tag == null)
            tag = "";

        // A sticker shows only when the object has keys and sticker_id is positive; its image
        // address is file_name, then AppUtils.iconSize, then file_extension joined with no
        // separator. Otherwise the sticker stays hidden from the first line of this method.
        if (itemJson.optJSONObject("sticker") != null
                && itemJson.optJSONObject("sticker").length() > 0) {
            JSONObject sticker = itemJson.optJSONObject("sticker");
            int stickerId = sticker.optInt("sticker_id", 0);
            if (stickerId > 0) {
                String icon = sticker.optString("file_name") + AppUtils.iconSize + sticker.optString("file_extension");
                imageSticker.setVisibility(VISIBLE);
                ImageLoader.loadImage(getContext(), icon, imageSticker);
            }
        } else
            imageSticker.setVisibility(GONE);

        // The author object when present, else the post itself, so an object that carries username
        // and avatar at its top level is also drawn. Header, avatar, lock, verified and own-post
        // checks below all read from this.
        userJson = itemJson.optJSONObject("author") != null ? itemJson.optJSONObject("author") : itemJson;

        if (isPrivateConDetail) {
            txtUsername.setText("@" + AppUtils.stripWhitespace(userJson.optString("username")));
        } else {
            txtUsername.setText("@" + AppUtils.stripWhitespace(userJson.optString("username")));
        }

        // The right-side name is filled in every mode; whether it shows is decided in the detail
        // section further down.
        txtUsrnmRight.setText("@" + AppUtils.stripWhitespace(userJson.optString("username")));

        resharedJson = itemJson.optJSONObject("quote_post_from");

        // Outside detail mode the left lock shows when the author is_private, and the verified
        // icon shows when the verified object has more than two keys, so three keys shows it and
        // two keys hides it. Any exception here is swallowed so the rest of the row still draws.
        try {

                if (!isPrivateConDetail) {
                    if (userJson.optBoolean("is_private"))
                        imgGembok.setVisibility(View.VISIBLE);
                    else
                        imgGembok.setVisibility(GONE);

                    if (userJson.optJSONObject("verified") != null && userJson.optJSONObject("verified").length() > 2) {
                        imgVerified.setVisibility(View.VISIBLE);
                        String icon = userJson.optJSONObject("verified").optString("file_url");
                        ImageLoader.loadIcon(this.context, icon, imgVerified);
                    } else
                        imgVerified.setVisibility(GONE);

                }
            } catch (Exception e) {

            }

        // Right-side header parts start hidden; in detail mode the avatar and time are left for
        // the own-or-other section below to set.
        txtUsrnmRight.setVisibility(GONE);
        if (!isPrivateConDetail) {
            imgAvatarRight.setVisibility(GONE);
            txtTimeRight.setVisibility(GONE);
        }

        // Unread markers are reset on every call and shown again only in the private conversation
        // list.
        imgHasReplied.setVisibility(GONE);
        imgCircleUnreadRed.setVisibility(GONE);

        // A non-empty in_reply_to shows the replied icon; the unread check that follows overrides
        // it with the red dot and count when unread_post is above zero.
        if (isPrivateConversation) {
            if (itemJson.optJSONObject("in_reply_to") != null && itemJson.optJSONObject("in_reply_to").length() > 0) {
                layPlaceUnread.setVisibility(View.VISIBLE);
                imgHasReplied.setVisibility(View.VISIBLE);
                txtUnreadMessageNew.setVisibility(GONE);
            }
        }

        if (isPrivateConversation && unread_post > 0) {
            layPlaceUnread.setVisibility(View.VISIBLE);
            imgCircleUnreadRed.setVisibility(View.VISIBLE);
            imgHasReplied.setVisibility(GONE);
            txtUnreadMessageNew.setVisibility(View.VISIBLE);
            txtUnreadMessageNew.setText(String.valueOf(unread_post));
        }

        // Mentions come in two shapes: top-level arrays mentions_user and mention_group, or a
        // mentions object with user, group and hastag arrays. Without a mentions object the
        // old-shape arrays are empty; with one, a missing inner key gives null. The span code
        // below uses the nested arrays only when the matching top-level array is absent.
        final JSONArray mentionsUserNew = itemJson.optJSONArray("mentions_user");
        final JSONArray mentionGroupNew = itemJson.optJSONArray("mention_group");
        JSONObject mentions = itemJson.optJSONObject("mentions");
        final JSONArray mentionsUser = mentions != null ? mentions
                .optJSONArray("user") : new JSONArray();
        final JSONArray mentionsGroup = mentions != null ? mentions
                .optJSONArray("group") : new JSONArray();
        final JSONArray mentionsHasTag = mentions != null ? mentions
                .optJSONArray("hastag") : new JSONArray();

        if (userJson.optString("avatar") == null) {
            imgAvatar.setImageResource(R.drawable.avatar);
            imgAvatarRight.setImageResource(R.drawable.avatar);
        } else {
            // The avatar address is avatar.small, or empty when avatar is not a non-empty object;
            // ImageLoader.loadAvatar receives it either way. In detail mode the signed-in user's
            // own post fills the right avatar and its tap listener, everyone else's the left one,
            // with usernames compared without regard to case.
            String icon;
            if (isPrivateConDetail
                    && userJson.optString("username").equalsIgnoreCase(
                            UserProfile.username)) {
                imgAvatarRight.setOnClickListener(new OnClickListener() {
                    @Override
                            public void onClick(View v) {
                                showProfile(userJson);
                            }

                });
                if (userJson.optJSONObject("avatar") != null
                        && userJson.optJSONObject("avatar").length() > 0) {
                    JSONObject avatar = userJson.optJSONObject("avatar");
                    icon = avatar.optString("small");
                } else {
                    icon = "";
                }

                ImageLoader.loadAvatar(getContext(), icon, imgAvatarRight);

            } else {
                imgAvatar.setOnClickListener(new OnClickListener() {
                    @Override
                            public void onClick(View v) {
                                showProfile(userJson);
                            }

                });

                if (userJson.optJSONObject("avatar") != null
                        && userJson.optJSONObject("avatar").length() > 0) {
                    JSONObject avatar = userJson.optJSONObject("avatar");
                    icon = avatar.optString("small");
                } else {
                    icon = "";
                }
                ImageLoader.loadAvatar(getContext(), icon, imgAvatar);
            }
        }

        // Raw status text; it may hold [sbgsurlN] placeholders that are swapped for short link
        // text below. Its length, not the shortened text's, decides the tap behaviour further
        // down.
        String text = itemJson.optString("text_url");
        String text242 = "";
        SpannableString spanText = null;
        // Outside detail mode the text is cut by set242Text. For a 300-character text, text242 is
        // its first 242 characters, a space, and the R.string.more text followed by three dots;
        // that same string is rebuilt here so the suffix can be coloured context_green. Detail
        // mode keeps the full text.
        if (!isPrivateConDetail) {
            text242 = set242Text(text);
            if (text.length() > 242 && text242.endsWith(getContext().getString(R.string.more) + "...")) {
                String moreText = getContext().getString(R.string.more)
                        + "...";
                String superTest = text242.substring(0, 242)
                        + " " + moreText;

                spanText = new SpannableString(superTest);
                spanText.setSpan(
                        new ForegroundColorSpan(getResources()
                                .getColor(R.color.context_green)),
                        superTest.indexOf(moreText), superTest.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanText = new SpannableString(text242);

            }
        } else {
            spanText = new SpannableString(text);
            text242 = text;
        }

        final JSONArray urls = itemJson.optJSONArray("url");
        // Word list for the emoji pass, split on space, newline, exclamation mark, question mark
        // and comma; it comes from the text before link placeholders are replaced.
        String[] words = text242.split(" |\\n|!|\\?|\\,");

        try {

            // Each url entry i replaces the placeholder [sbgsurl i] with its url_ori_short, and
            // startUrl records where the placeholder stood in the text as substituted so far. For
            // see [sbgsurl0] now and a seven-character short link, startUrl[0] is 4 and the link
            // span covers 4 to 11. If a later step throws, for example on a placeholder not in the
            // text, the outer catch prints it and the text keeps what was set so far.
            if (text242.contains("[sbgsurl")) {

                String contentNew = spanText.toString();

                String[] strUrl = new String[urls.length()];
                int[] startUrl = new int[urls.length()];

                // the url index only advances when its placeholder was replaced
                int urlIndex = 0;
                for (int i = 0; i < urls.length(); i++) {
                    try {
                        String url = strUrl[urlIndex] = urls.optJSONObject(urlIndex).optString(
                                "url_ori_short");
                        startUrl[urlIndex] = contentNew.indexOf("[sbgsurl" + urlIndex + "]");
                        contentNew = contentNew.replace("[sbgsurl" + urlIndex + "]",
                                url);
                        urlIndex++;
                    } catch (Exception e) {
                    }
                }
                spanText = new SpannableString(contentNew);

                // Link spans and colour are added in every host except one whose class simple name
                // matches PrivateConversationActivity, where the links stay plain text. Each span
                // is built from the url entry's JSON object.
                for (int i = 0; i < strUrl.length; i++) {

                    final JSONObject json = urls.optJSONObject(i);

                    if (!this.context.getClass().getSimpleName()
                            .equals(PrivateConversationActivity.class.getSimpleName())) {
                        spanText.setSpan(new ConversationItemView$6(ConversationItemView.this, json)

                            , startUrl[i], startUrl[i] + strUrl[i].length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        spanText.setSpan(
                                new ForegroundColorSpan(getResources().getColor(
                                        R.color.context_green)),
                                startUrl[i], startUrl[i] + strUrl[i].length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Mention, group and hashtag spans are added only in detail mode or on isStatusJaga rows;
        // other modes show these as plain text here.
        if (isPrivateConDetail || isStatusJaga) {
            // user mentions for reply from & to user (japri)
            if (mentionsUserNew != null) {
                // For each mentioned user, every case-insensitive occurrence of @username gets a
                // tap span and context_green colour; index moves past each match so the while loop
                // ends. For username Ana in @ana hi @ANA the spans cover 0 to 4 and 8 to 12. An
                // empty username gives just @, which gets no span because cek is 1, but index
                // still advances by one.
                for (int x = 0; x < mentionsUserNew.length(); x++) {
                    final JSONObject json = mentionsUserNew.optJSONObject(x);

                    com.textspan.click.DebouncedClickListener[] span = new com.textspan.click.DebouncedClickListener[mentionsUserNew.length()];

                    if (json != null) {
                        String name = "@" + json.optString("username").toLowerCase();
                        int index = 0;
                        int length_username = 0;
                        while (spanText.toString().toLowerCase().indexOf(name,index) >= 0) {
                            int start = spanText.toString().toLowerCase().indexOf(name, index);
                            span[x] = new com.textspan.click.DebouncedClickListener() {
                                        @Override
                                        public void onClick(View widget) {
                                            // Opens the mentioned user's profile unless
                                            // setIsJapri(true) was called.
                                            if (!isJapri) {
                                                Intent intent = new Intent(context,
                                                        UserProfileActivity.class);
                                                intent.putExtra("JSON",
                                                        json.toString());
                                                context.startActivity(intent);
                                            }
                                    }
                            };

                            int cek = name.length();
                            length_username = start + name.length();
                            if (cek > 1) {
                                spanText.setSpan(
                                        span[x],
                                        start,
                                        name.length()
                                                + start,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanText.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(
                                                R.color.context_green)),
                                        start, name.length() + start,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            index = length_username;

                        }
                    }
                }
            } else if (mentionsUser != null && mentionsUser.length() > 0) { // mentions User
                // Old-shape user mentions, used only when mentions_user is absent. Users whose
                // is_member_japri is false are drawn grey instead of green when the row is in
                // detail mode or the private list.
                for (int x = 0; x < mentionsUser.length(); x++) {
                    final JSONObject json = mentionsUser.optJSONObject(x);

                    com.textspan.click.DebouncedClickListener[] span = new com.textspan.click.DebouncedClickListener[mentionsUser.length()];

                    if (json != null) {
                        String name = "@" + json.optString("username").toLowerCase();
                        int index = 0;
                        int length_username = 0;

                        while (spanText.toString().toLowerCase().indexOf(name,index) >= 0) {
                            int start = spanText.toString().toLowerCase().indexOf(name, index);
                            span[x] = new ConversationItemView$7(ConversationItemView.this, json);
                            int cek = name.length();
                            length_username = start + name.length();
                            if (cek > 1) {

                                spanText.setSpan(
                                        span[x],
                                        start,
                                        name.length()
                                                + start,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                if (mentionsUser
                                        .optJSONObject(x)
                                        .optBoolean("is_member_japri") == false
                                        && (isPrivateConDetail || isPrivateConversation)) {
                                    spanText.setSpan(new ForegroundColorSpan(
                                            Color.parseColor("#b1b1b1")),
                                            start, name.length() + start,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {

                                    spanText.setSpan(new ForegroundColorSpan(
                                            getResources().getColor(
                                                    R.color.context_green)),
                                            start, name.length() + start,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                }
                            }
                            index = length_username;
                        }
                    }
                }
            }

            // ini untuk group
            // group mentions for reply from & to group (japri)
            if (mentionGroupNew != null) {
                // Top-level group mentions match +name with case, while the old shape below
                // ignores case. A tap opens PostDetailActivityLite with the group name, the whole
                // post and isPageSple set to true.
                for (int x = 0; x < mentionGroupNew.length(); x++) {
                    final JSONObject json = mentionGroupNew.optJSONObject(x);

                    com.textspan.click.DebouncedClickListener[] span = new com.textspan.click.DebouncedClickListener[mentionGroupNew.length()];
                    if (json != null) {
                        String name = "+" + json.optString("name");
                        final String groupName = json.optString("name");

                        int index = 0;
                        while (spanText.toString().indexOf(name, index) >= 0) {
                            int start = spanText.toString().indexOf(name, index);
                            span[x] = new com.textspan.click.DebouncedClickListener() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(context,
                                            PostDetailActivityLite.class);
                                    intent.putExtra("groupName",
                                            groupName);
                                    intent.putExtra("JSON",
                                            itemJson.toString());
                                    intent.putExtra("isPageSple", true);
                                    context.startActivity(intent);
                                }
                            };
                            spanText.setSpan(
                                    span[x], start, name.length() + start,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanText.setSpan(new ForegroundColorSpan(
                                            getResources().getColor(
                                                    R.color.context_green)),
                                    start, name.length() + start,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            index = start + name.length();
                        }
                    }
                }
            } else if (mentionsGroup != null) {
                for (int x = 0; x < mentionsGroup.length(); x++) {
                    final JSONObject json = mentionsGroup.optJSONObject(x);
                    com.textspan.click.DebouncedClickListener[] span = new com.textspan.click.DebouncedClickListener[mentionsGroup.length()];
                    if (json != null) {
                        String name = "+" + json.optString("name").toLowerCase();
                        final String groupName = json.optString("name");

                        int index = 0;
                        while (spanText.toString().toLowerCase().indexOf(name, index) >= 0) {
                            int start = spanText.toString().toLowerCase().indexOf(name, index);
                            span[x] = new com.textspan.click.DebouncedClickListener() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(context,
                                            PostDetailActivityLite.class);
                                    intent.putExtra("groupName",
                                            groupName);
                                    intent.putExtra("JSON",
                                            itemJson.toString());
                                    intent.putExtra("isPageSple", true);
                                    context.startActivity(intent);
                                }
                            };
                            spanText.setSpan(
                                    span[x], start, name.length() + start,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanText.setSpan(new ForegroundColorSpan(
                                            getResources().getColor(
                                                    R.color.context_green)),
                                    start, name.length() + start,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            index = start + name.length();
                        }
                    }
                }
            }

            // Hashtags match #name with case in both shapes; the top-level mentions_hastag array
            // takes precedence, and each shape attaches its own listener type built from the tag
            // text and its id.
            if (itemJson.optJSONArray("mentions_hastag") != null) {
                for (int x = 0; x < itemJson.optJSONArray("mentions_hastag")
                        .length(); x++) {
                    final JSONObject json = itemJson.optJSONArray(
                            "mentions_hastag").optJSONObject(x);
                    com.textspan.click.DebouncedClickListener[] span = new com.textspan.click.DebouncedClickListener[itemJson.optJSONArray(
                            "mentions_hastag").length()];

                    if (json != null) {
                        final String name = "#" + json.optString("name");
                        final int id = json.optInt("id");
                        int index = 0;
                        while (spanText.toString().indexOf(name, index) >= 0) {
                            int start = spanText.toString().indexOf(name, index);
                            span[x] = new OpenStreamTimelineClickListener(ConversationItemView.this, name, id);
                            spanText.setSpan(
                                    span[x], start, name.length() + start,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanText.setSpan(new ForegroundColorSpan(
                                            getResources().getColor(
                                                    R.color.context_green)),
                                    start, name.length() + start,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            index = start + name.length();
                        }
                    }
                }

            } else if (mentionsHasTag != null) { // UNTUK HASTAG
                for (int x = 0; x < mentionsHasTag.length(); x++) {
                    final JSONObject json = mentionsHasTag.optJSONObject(x);
                    com.textspan.click.DebouncedClickListener[] span = new com.textspan.click.DebouncedClickListener[mentionsHasTag.length()];

                    if (json != null) {
                        final String name = "#" + json.optString("name");
                        final int id = json.optInt("id");
                        int index = 0;
                        while (spanText.toString().indexOf(name, index) >= 0) {
                            int start = spanText.toString().indexOf(name, index);
                            span[x] = new OpenStreamTimelineAltClickListener(ConversationItemView.this, name, id);
                            spanText.setSpan(
                                    span[x], start, name.length() + start,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanText.setSpan(new ForegroundColorSpan(
                                            getResources().getColor(
                                                    R.color.context_green)),
                                    start, name.length() + start,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            index = start + name.length();
                        }
                    }
                }
            }
        }

        // Emoji pass: each word whose upper-case form has an EmojiIcons resource id is drawn as an
        // ImageSpan at its next case-insensitive match at or after index. Moving index forward
        // makes repeated words map to successive occurrences, so two identical emoji words cover
        // the first and the second appearance.
        int index = 0;
        for (int i = 0; i < words.length; i++) {
            if (EmojiIcons.getInstance().getIconResId(words[i].toUpperCase()) > 0) {
                int index2 = spanText.toString().toUpperCase().indexOf(
                        words[i].toUpperCase(), index);
                spanText.setSpan(new ImageSpan(EmojiIcons.getInstance()
                                .getDrawable(words[i])), index2,
                        words[i].length() + index2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = index2 + words[i].length();
            }
        }

            // The more-suffix is coloured whenever text242 ends with it, which also covers a short
            // text that happens to end with the same words.
            if (text242.endsWith(getContext().getString(R.string.more) + "...")) {
                String moreText = getContext().getString(R.string.more) + "...";
                spanText.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.context_green)), spanText.toString()
                        .indexOf(moreText), spanText.toString().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        // LinkMovementMethod is what delivers taps to the tap spans; the SPANNABLE buffer type
        // keeps the spans on the text.
        txtStatus.setMovementMethod(LinkMovementMethod.getInstance());
        txtStatus.setText(spanText, TextView.BufferType.SPANNABLE);

        // The edited marker follows action.is_updated; without an action object it keeps its
        // previous visibility.
        try {
            if (itemJson.optJSONObject("action") != null)
                txtUpdated.setVisibility(itemJson.optJSONObject("action")
                        .optBoolean("is_updated") ? VISIBLE : GONE);
        } catch (NullPointerException exception) {
        }

        // Helper built from the raw text and the post; it supplies the expand listener used below,
        // and is told the row's mode first: panic-list flag and parent_id in the private list, or
        // detail mode.
        SBActionTextStatus textStatus = new SBActionTextStatus(getContext(), text, itemJson);
        textStatus.setTxtStatus(txtStatus);
        textStatus.setIsJagaJaga(isStatusJaga);
        if (isPrivateConversation)
            textStatus.isPrivateConversation(isListPesanPanik, parent_id);
        else if (isPrivateConDetail)
            textStatus.setPrivateConDetail();

        // Tap behaviour by raw text length: 243 to 484 characters use the expand listener unless
        // isJapri; over 484 use it only on isStatusJaga rows and otherwise open detail or profile;
        // 242 or fewer open detail or profile, except on isStatusJaga rows, which get no listener
        // here. A 300-character post therefore uses the expand listener and a 600-character one
        // opens the detail page.
        if (text.length() > 242 && text.length() <= 484) {
                if (!isJapri) {
                    txtStatus.setOnClickListener(textStatus.onClickListenerExpand);
                }
        } else if (text.length() > 484) {
            if (isStatusJaga) {
                txtStatus.setOnClickListener(textStatus.onClickListenerExpand);
            } else {
                txtStatus.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemJson == null)
                            return;
                        if (tag.length() == 0) {
                            showProfile(itemJson.optJSONObject("author"));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getContext(),
                                    PostDetailActivityLite.class);
                            if (itemJson.optJSONObject("ns911") != null
                                    && itemJson.optJSONObject("ns911").length() > 0)
                                intent.putExtra("ns911",
                                        itemJson.optJSONObject("ns911").toString());

                            intent.putExtra("JSON", itemJson.toString());
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
        } else {
            if (!isStatusJaga) {
                txtStatus.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (itemJson == null)
                            return;
                        if (tag.length() == 0) {
                            showProfile(itemJson.optJSONObject("author"));
                        } else {
                            if (tag.equalsIgnoreCase("bulletin"))
                                return;
                            Intent intent = new Intent();
                            intent.setClass(getContext(),
                                    PostDetailActivityLite.class);
                            if (itemJson.optJSONObject("ns911") != null
                                    && itemJson.optJSONObject("ns911").length() > 0)
                                intent.putExtra("ns911",
                                        itemJson.optJSONObject("ns911").toString());

                            intent.putExtra("JSON", itemJson.toString());
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
        }

        // Private posts in public lists get a line: an em dash, the txt_private_with text and the
        // recipient's username, then and N plus other when more than two members take part. For
        // conversation_member 5, N is 3; for 2 or fewer no count is added.
        if (itemJson.optBoolean("is_private", false) && !isPrivateConDetail && !isPrivateConversation && !isStatusJaga) {
            int conversation_member = itemJson.optInt("conversation_member", 0);
            if (conversation_member >= 0 && itemJson.optJSONObject("in_private_to_user") != null) {
                String advancedPrivate = "";
                int others = conversation_member - 2;
                advancedPrivate = Html.fromHtml("&#8212;").toString() + " ";
                advancedPrivate += getContext().getString(R.string.txt_private_with)
                        + " " + itemJson.optJSONObject("in_private_to_user").optString("username");
                advancedPrivate += others > 0 ? " and " + String.valueOf(others) + "other" : "";
                txtAdvancePrivate.setText(advancedPrivate);
                txtAdvancePrivate.setVisibility(VISIBLE);
            } else {
                txtAdvancePrivate.setVisibility(GONE);
            }
        }

        // Footer for public modes outside the bulletin tag. The reply count uses the plural string
        // only when it is above one and UserProfile.lang is en, so 3 replies in another language
        // still use the singular string; zero hides the count. The statistic object must be
        // present.
        if (!isPrivateConDetail && !isPrivateConversation && !isStatusJaga && !tag.equalsIgnoreCase("bulletin")) {
            layActionConversation.setVisibility(View.VISIBLE);
            int reply_count = itemJson.optJSONObject("statistic").optInt("reply", 0);
            if (reply_count > 0) {
                txtRepliesConversationCount.setVisibility(VISIBLE);
                txtRepliesConversationCount.setText(String.format( reply_count > 1 && UserProfile.lang.equalsIgnoreCase("en") ? getContext().getString(R.string._comments) : getContext().getString(R.string._comment), reply_count));

            } else {
                txtRepliesConversationCount.setVisibility(GONE);
            }

            panelStatistik = (RelativeLayout) findViewById(R.id.panelStatistik);
            ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);

            // Logo tap: post type 1 opens the ns911 link through UrlRouter, type 4 calls
            // replyConversation, other types do nothing.
            imgLogo.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               if (post_type() == 1) {
                                                   JSONObject ns911 = itemJson.optJSONObject("ns911");
                                                   new UrlRouter(context, Uri.parse(ns911.optString("link"))).open();

                                               } else if (post_type() == 4) {
                                                   replyConversation();
                                               }
                                           }

            });
        }

        // Detail-mode layout: the signed-in user's own posts move to the right with a delete
        // action, others stay on the left with vote up and vote down actions.
        if (isPrivateConDetail) {
            checkAndSetActivedIconVote();

            // Falls back to a top-level username when there is no author object. The own and other
            // branches below read is_private from userJson, which has the same fallback.
            String username = itemJson.optJSONObject("author") != null ? itemJson.optJSONObject("author").optString("username")
                            : itemJson.optString("username");
            if (username.equalsIgnoreCase(UserProfile.username)) { // own

                if (userJson.optBoolean("is_private"))
                    imgGembokRight.setVisibility(View.VISIBLE);
                else
                    imgGembokRight.setVisibility(GONE);

                if (userJson.optJSONObject("verified") != null && userJson.optJSONObject("verified").length() > 2) {
                    imgVerifiedRight.setVisibility(View.VISIBLE);
                    String icon = userJson.optJSONObject("verified").optString("file_url");
                    ImageLoader.loadImage(getContext(), icon, imgVerifiedRight);
                } else
                    imgVerifiedRight.setVisibility(GONE);

                relVoteUpAction.setVisibility(GONE);
                relVoteDownAction.setVisibility(GONE);
                relDeleteAction.setVisibility(View.VISIBLE);
                relDeleteAction.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogDeletePost();
                    }
                });
            } else { // other

                if (userJson.optBoolean("is_private"))
                    imgGembok.setVisibility(View.VISIBLE);
                else
                    imgGembok.setVisibility(GONE);

                if (userJson.optJSONObject("verified") != null && userJson.optJSONObject("verified").length() > 2) {
                    imgVerified.setVisibility(View.VISIBLE);
                    String icon = userJson.optJSONObject("verified").optString("file_url");
                    ImageLoader.loadImage(getContext(), icon, imgVerified);
                } else
                    imgVerified.setVisibility(GONE);

                relVoteUpAction.setVisibility(View.VISIBLE);
                relVoteDownAction.setVisibility(View.VISIBLE);
                relDeleteAction.setVisibility(GONE);

                relVoteUpAction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goVoteUp();
                    }
                });
                relVoteDownAction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goVotePrepare();
                    }
                });
            }

            // These margins are raw pixels, not dp; changing the existing params object takes
            // effect on the next layout pass.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layCheckinInside.getLayoutParams();
            layoutParams.setMargins(6, 6, 6, 0);

            imgCucukGrey.setVisibility(GONE);
            imgCucukPutih.setVisibility(GONE);

            // Own-post bubble: isStatusJaga rows get a plain white, unpadded box, others get
            // bubble_white with imgCucukPutih. The status container is placed with 11, 33 and 6 dp
            // margins, and the left header parts are hidden.
            if (userJson.optString("username").equalsIgnoreCase(UserProfile.username)) {

                if (isStatusJaga) {
                    layStatusContainerInside.setPadding(0, 0, 0, 0);
                    layStatusContainerInside.setBackgroundResource(R.drawable.white);
                } else {
                    imgCucukPutih.setVisibility(View.VISIBLE);
                    layStatusContainerInside.setBackgroundResource(R.drawable.bubble_white);
                }

                findViewById(R.id.blendTogether).setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                //margin: left top right bottom
                rlps.setMargins(AppUtils.dpToPixels(11.0F), AppUtils.dpToPixels(33.0F), AppUtils.dpToPixels(6.0F), 0);

                layStatusContainer.setLayoutParams(rlps);

                imgAvatar.setVisibility(GONE);
                txtUsername.setVisibility(GONE);
                txtTime.setVisibility(GONE);

                imgAvatarRight.setVisibility(View.VISIBLE);
                txtUsrnmRight.setVisibility(View.VISIBLE);

                // optString gives an empty string for a missing key, so the right-side time shows
                // only when status_send is absent or empty.
                if(itemJson.optString("status_send") !=null && !itemJson.optString("status_send").equals("") ){
                    txtTimeRight.setVisibility(GONE);
                } else {
                    txtTimeRight.setVisibility(View.VISIBLE);
                }

            } else {

                // Other people's posts: the left header gets pixel margins, imgCucukGrey shows
                // unless isStatusJaga, and the container is placed below txtTimeRight with 10, 33
                // and 6 dp margins.
                RelativeLayout.LayoutParams layoutParamsUsername = (RelativeLayout.LayoutParams) txtUsername.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsImgVerified = (RelativeLayout.LayoutParams) imgVerified.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsImgGembok = (RelativeLayout.LayoutParams) imgGembok.getLayoutParams();
                layoutParamsUsername.setMargins(0, 10, 0, 0);
                layoutParamsImgVerified.setMargins(4, 15, 0, 0);
                layoutParamsImgGembok.setMargins(4, 16, 0, 0);

                findViewById(R.id.blendTogether).setVisibility(GONE);

                if (isStatusJaga) {
                    layStatusContainerInside.setPadding(0, 0, 0, 0);
                    layStatusContainerInside.setBackgroundResource(R.drawable.white);
                } else {
                    imgCucukGrey.setVisibility(View.VISIBLE);
                    layStatusContainerInside.setBackgroundResource(R.drawable.bubble_white);
                }

                RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rlps.addRule(RelativeLayout.BELOW, R.id.txtTimeRight);

                //margin: left top right bottom
                rlps.setMargins(AppUtils.dpToPixels(10.0F), AppUtils.dpToPixels(33.0F), AppUtils.dpToPixels(6.0F), 0);
                layStatusContainer.setLayoutParams(rlps);

                imgAvatarRight.setVisibility(GONE);
                txtUsrnmRight.setVisibility(GONE);
                txtTimeRight.setVisibility(GONE);

                imgAvatar.setVisibility(View.VISIBLE);
                txtUsername.setVisibility(View.VISIBLE);
                txtTime.setVisibility(View.VISIBLE);
            }

            // Status text gets 12 and 10 pixel margins in detail mode; the private-post margin
            // step at the end of display can replace these.
            LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsText.setMargins(12, 10, 12, 10);
            txtStatus.setLayoutParams(layoutParamsText);

        } else if (isStatusJaga) {
            checkAndSetActivedIconVote();
        }

        // Timestamps are seconds, scaled by 1000 for Date. Private modes show hour and minute as
        // HH.mm in the device locale; other modes show a relative time from AppUtils.timeAgo. A
        // missing or zero timestamp leaves both time views with their old text.
        if (itemJson.optInt("timestamp") > 0) {
            if (isPrivateConversation || isPrivateConDetail) {
                Date date = new Date(itemJson.optLong("timestamp") * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("HH.mm", Locale.getDefault());
                txtTime.setText(sdf.format(date));
                txtTimeRight.setText(sdf.format(date));
            } else {
                txtTime.setText( "- " + AppUtils.timeAgo(itemJson.optLong("timestamp")) );
                txtTimeRight.setText(AppUtils.timeAgo(itemJson.optLong("timestamp")));
            }
        }

        // Check-in card: private and isStatusJaga rows use the inner card, where an empty name
        // shows the address in the name slot and hides the address line; other modes use the outer
        // card. Both load the sigle_icon_size image with the location drawable as fallback, and a
        // tap passes the location object to a spot listener.
        final JSONObject location = itemJson.optJSONObject("location");
            if (location != null && location != null && location.length() > 0) {

                if (isPrivateConversation || isPrivateConDetail || isStatusJaga) {
                    new StringBuilder("heuuuuuu 1 ").append(location.optString("name"))
                            .append(" - ").append(location.optString("address"));
                    AppUtils.noop();

                    layCheckinInside.setVisibility(View.VISIBLE);

                    txtCheckinPlaceInside.setText(location.optString("name"));
                    txtCheckinAddressInside.setText(location.optString("address"));
                    if (location.optString("name") == null || location.optString("name").equals("")) {
                        txtCheckinPlaceInside.setText(location.optString("address"));
                        txtCheckinAddressInside.setVisibility(GONE);
                    }
                    ImageLoader.loadImage(this.context, location.optString("sigle_icon_size"), imgCheckinInside, R.drawable.location);
                    layCheckinInside.setOnClickListener(new OpenSpotAltClickListener(ConversationItemView.this, location));
                } else {

                    layCheckin.setVisibility(View.VISIBLE);
                    txtCheckinPlace.setText(location.optString("name"));
                    txtCheckinAddress.setText(location.optString("address"));
                    ImageLoader.loadImage(this.context, location.optString("sigle_icon_size"), imgCheckin, R.drawable.location);
                    layCheckin.setOnClickListener(new OpenSpotClickListener(ConversationItemView.this, location));
                }
            } else {
                layCheckinInside.setVisibility(GONE);
                layCheckin.setVisibility(GONE);
            }

        // The group label text and an empty tap handler are set, but both branches leave the row
        // hidden; getLayStatusGroup lets a caller show it.
        JSONObject group = itemJson.optJSONObject("group");
        if (group != null && !group.optString("group_name","").isEmpty()) {
            layStatusGroup.setVisibility(GONE);
            txtStatusGroup.setText("+" + group.optString("group_name"));
            layStatusGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else {
            layStatusGroup.setVisibility(GONE);
        }

            try {
                files = itemJson.optJSONObject("media");
            } catch (Exception e) {
                files = null;
            }

        // Grid parts are hidden before any media is examined, so a post with fewer images than the
        // previous one shows no leftover cells.
        layGallery.setVisibility(GONE);
        layGallery1.setVisibility(GONE);
        layGallery2.setVisibility(GONE);
        root_gellery_japri.setVisibility(GONE);

        for (ImageView imageView : imgGalleries) {
            imageView.setVisibility(GONE);
        }
        for (RelativeLayout r : relGalleries) {
            r.setVisibility(GONE);
        }
        for (ImageView imageView : imgPlays) {
            imageView.setVisibility(GONE);
        }

        layFile = (RelativeLayout)findViewById(R.id.layFile);

        if (files != null && files.length() > 0) {

            // Only the first audio entry is used; panic-list rows use the PP player views, others
            // the normal ones.
            JSONArray audios = files.optJSONArray("audio") != null ? files
                    .optJSONArray("audio") : new JSONArray();

            if (audios != null && audios.length() > 0) {

                if (isListPesanPanik) {
                    initAudioViewPP(audios);
                } else {
                    initAudioView(audios);
                }

            } else
                layAudio.setVisibility(GONE);

            // image
            int maxHeight;

            // Images take one of two paths: the grid for the standard layout, or a thumbnail strip
            // when japriPesanPanikJagaJaga chose the private layout.
            final JSONArray imagesNeW = files.optJSONArray("image");

            if (imagesNeW != null && imagesNeW.length() != 0) { // image

                if (!japriPesanPanikJagaJaga) {

                    RelativeLayout vTapToShowImage = (RelativeLayout) findViewById(R.id.vTapToShowImage);

                    // In the private list with UserProfile.display_media off, only a tap-to-view
                    // panel with the image count is shown, and an s is appended whenever lang is
                    // en, so a single image also gets it.
                    if (!UserProfile.display_media && isPrivateConversation) {
                        vTapToShowImage.setVisibility(View.VISIBLE);
                        int total = imagesNeW.length();
                        TextView txt = (TextView) findViewById(R.id.noImageCountReshared);
                        txt.setText(String.format(this.context.getString(R.string.tap_to_view_image),total) + (total > 0 && UserProfile.lang.equalsIgnoreCase("en") ? "s" : ""));
                    } else {

                        int total = imagesNeW.length();

                        if (total > 0) {

                            // Grid width is the screen width less 34dp; the height limit is 40
                            // percent of that for two images and 80 percent otherwise. With a
                            // 1000-pixel width, two images may reach 400 pixels and one, three or
                            // four images 800.
                            int wdt = AppUtils.getScreenWidth(getContext());
                            wdt -= AppUtils.dpToPixels(34.0F);
                            float ratio = total == 2 ? 0.4F : 0.8F;
                            maxHeight = Math.round(wdt * ratio);

                            layGallery.setVisibility(View.VISIBLE);

                            // Cells shown per count: one image uses cell 0, two use 0 and 1, three
                            // use 0, 1 and 3, four use all. The weight sums set here divide the
                            // two inner layouts among those cells.
                            if (total == 1) {
                                layGallery1.setWeightSum(1);
                                layGallery1.setVisibility(View.VISIBLE);
                                layGallery2.setVisibility(GONE);

                                relGalleries[0].setVisibility(View.VISIBLE);
                                relGalleries[1].setVisibility(GONE);
                                relGalleries[2].setVisibility(GONE);
                                relGalleries[3].setVisibility(GONE);

                            } else if (total == 2) {
                                layGallery1.setWeightSum(1.0f);
                                layGallery2.setWeightSum(1.0f);

                                layGallery1.setVisibility(View.VISIBLE);
                                layGallery2.setVisibility(View.VISIBLE);

                                relGalleries[0].setVisibility(View.VISIBLE);
                                relGalleries[1].setVisibility(View.VISIBLE);
                                relGalleries[2].setVisibility(GONE);
                                relGalleries[3].setVisibility(GONE);

                                layGallery1.requestLayout();
                                layGallery2.requestLayout();

                            } else if (total == 3) {
                                layGallery1.setWeightSum(1);
                                layGallery2.setWeightSum(2);

                                layGallery1.setVisibility(View.VISIBLE);
                                layGallery2.setVisibility(View.VISIBLE);

                                relGalleries[0].setVisibility(View.VISIBLE);
                                relGalleries[1].setVisibility(View.VISIBLE);
                                relGalleries[2].setVisibility(GONE);
                                relGalleries[3].setVisibility(View.VISIBLE);

                                layGallery1.requestLayout();
                                layGallery2.requestLayout();

                            } else if (total == 4) {
                                layGallery1.setWeightSum(2);
                                layGallery2.setWeightSum(2);

                                layGallery1.setVisibility(View.VISIBLE);
                                layGallery2.setVisibility(View.VISIBLE);

                                relGalleries[0].setVisibility(View.VISIBLE);
                                relGalleries[1].setVisibility(View.VISIBLE);
                                relGalleries[2].setVisibility(View.VISIBLE);
                                relGalleries[3].setVisibility(View.VISIBLE);
                            }

                            // isTop turns true as soon as one image is narrower than half the grid
                            // width or below the height bound, half of maxHeight for three or four
                            // images and the full maxHeight for two; it then makes every
                            // multi-image cell CENTER_CROP instead of CENTER. With width 1000,
                            // maxHeight 800 and three images, one 400 pixels wide: 400 is below
                            // 500, so isTop is true. One image leaves it false.
                            boolean isTop = false;
                            if (total > 2) {
                                for (int i = 0; i < total; i++) {
                                    int wid = imagesNeW.optJSONObject(i).optInt("file_width");
                                    int hyt = imagesNeW.optJSONObject(i).optInt("file_height");
                                    if (wid >= wdt / 2 && hyt >= maxHeight / 2) {

                                    } else {
                                        isTop = true;
                                        break;
                                    }
                                }
                            } else if (total == 2) {
                                for (int i = 0; i < total; i++) {
                                    int wid = imagesNeW.optJSONObject(i).optInt("file_width");
                                    int hyt = imagesNeW.optJSONObject(i).optInt("file_height");
                                    if (wid >= wdt / 2 && hyt >= maxHeight) {

                                    } else {
                                        isTop = true;
                                        break;
                                    }
                                }
                            }

                            int galleryHeight = maxHeight;
                            // Each image uses its small rendition; a missing or non-positive size
                            // defaults to 640. An entry without a small file_url is skipped,
                            // leaving its cell hidden. The play marker shows for is_animated 1,
                            // and cell maps the third of three images to slot 3.
                            for (int j = 0; j < total; j++) {
                                String thumbnailLink = imagesNeW.optJSONObject(j)
                                        .optJSONObject("small")
                                        .optString("file_url");
                                int oriWidth = imagesNeW.optJSONObject(j).optJSONObject("small")
                                        .optInt("file_width");
                                int oriHeight = imagesNeW.optJSONObject(j).optJSONObject("small")
                                        .optInt("file_height");

                                if (oriWidth <= 0)
                                    oriWidth = 640;
                                if (oriHeight <= 0)
                                    oriHeight = 640;

                                if (thumbnailLink.isEmpty()) {
                                    continue;
                                }

                                int isAnimate = imagesNeW.optJSONObject(j).optInt("is_animated",0);
                                int cell = (total == 3 && j == 2) ? 3 : j;
                                imgPlays[cell].setVisibility(isAnimate==1 ? VISIBLE: GONE);
                                imgGalleries[cell].setVisibility(VISIBLE);

                                // Single-image sizing against width wdt and bound maxHeight, say
                                // 1000 and 800: a 1200x900 image is CENTER_CROP at 800; 2000x600
                                // is wide but short, so its height becomes round(1000/2000*600) =
                                // 300 with CENTER_CROP; 500x300 uses CENTER_INSIDE at its own 300;
                                // 500x900 falls to the last branch, CENTER_CROP at 800.
                                if (total == 1) {

                                        if (oriWidth >= wdt && oriHeight >= maxHeight) {
                                            imgGalleries[0]
                                                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            galleryHeight = maxHeight;
                                        } else if (oriWidth > wdt || oriHeight < maxHeight) {
                                            if (oriWidth >= wdt && oriHeight <= maxHeight) {
                                                oriHeight = Math.round((float) wdt / oriWidth * oriHeight);
                                                imgGalleries[0]
                                                        .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            } else {
                                                imgGalleries[0]
                                                        .setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                            }
                                            galleryHeight = oriHeight;
                                        } else {
                                            imgGalleries[0]
                                                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            galleryHeight = maxHeight;
                                        }

                                        ImageLoader.loadThumbnail(
                                                this.context, thumbnailLink,
                                                imgGalleries[0]);
                                } else if (total == 3) {
                                    // the third image goes into the fourth slot
                                    int slot = j;
                                    if (j == 2) {
                                        slot = 3;
                                    }

                                    if (isTop) {

                                            imgGalleries[slot]
                                                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {

                                            imgGalleries[slot]
                                                    .setScaleType(ImageView.ScaleType.CENTER);
                                    }

                                    ImageLoader.loadThumbnail(this.context,
                                            thumbnailLink, imgGalleries[slot]);
                                } else {

                                        if (isTop) {

                                            imgGalleries[j]
                                                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        } else {

                                            imgGalleries[j]
                                                    .setScaleType(ImageView.ScaleType.CENTER);
                                        }

                                    ImageLoader.loadThumbnail(this.context,
                                            thumbnailLink, imgGalleries[j]);
                                }

                                // The listener gets j, the position in the image list, while the
                                // view is the mapped cell, so the third of three images opens at
                                // position 2 from slot 3.
                                final int name = j;
                                imgGalleries[cell]
                                        .setOnClickListener(new OpenImageAtIndexClickListener(ConversationItemView.this, name));
                            }
                            // galleryHeight changes only for a single image; grids of two or more
                            // use maxHeight. Side margins are 1dp and the top margin 3 raw pixels.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, galleryHeight);
                            layoutParams.setMargins(AppUtils.dpToPixels(1.0F), 3, AppUtils.dpToPixels(1.0F), 0);
                            layGallery.setLayoutParams(layoutParams);
                            layGallery.requestLayout();

                        }
                    }
                } else {

                    // Thumbnail-strip path: each thumbnail side is a quarter of the screen width
                    // after subtracting 52dp with setMarginText, or 100dp without. On a 1080-pixel
                    // screen where 100dp is 300 pixels, each side is 195. The host must be an
                    // Activity, since the screen width comes from its window manager.
                    layGallery.setVisibility(GONE);
                    root_gellery_japri.setVisibility(GONE);

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    ((Activity) getContext()).getWindowManager()
                            .getDefaultDisplay().getMetrics(displaymetrics);

                    int minusWidth = AppUtils.dpToPixels(52.0F);
                    if(!setMargin)
                    minusWidth = AppUtils.dpToPixels(100.0F);

                    int width = (displaymetrics.widthPixels - minusWidth) / 4;

                    //gelery jika lebih dari 1 gambar
                    if (imagesNeW.length() != 1) {

                        // Several images: four square slots of that size, spaced 2dp apart after
                        // the first, all CENTER_CROP; the first four images fill them in order and
                        // any further images are ignored.
                        root_gellery_japri.setVisibility(View.VISIBLE);
                        findViewById(R.id.container_image_multi).setVisibility(View.VISIBLE);
                        findViewById(R.id.container_image_single).setVisibility(GONE);

                        RoundRectCornerImageView imgJapri1 = (RoundRectCornerImageView) findViewById(R.id.image_japri_1);
                        RoundRectCornerImageView imgJapri2 = (RoundRectCornerImageView) findViewById(R.id.image_japri_2);
                        RoundRectCornerImageView imgJapri3 = (RoundRectCornerImageView) findViewById(R.id.image_japri_3);
                        RoundRectCornerImageView imgJapri4 = (RoundRectCornerImageView) findViewById(R.id.image_japri_4);

                        List<RoundRectCornerImageView> thumbnails = new ArrayList<RoundRectCornerImageView>();
                        thumbnails.add(imgJapri1);
                        thumbnails.add(imgJapri2);
                        thumbnails.add(imgJapri3);
                        thumbnails.add(imgJapri4);

                        for (int i = 0; i < thumbnails.size(); i++) {

                            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, width);
                            if (i != 0) //jika bukan image pertama
                                parms.setMargins(AppUtils.dpToPixels(2.0F), 0, 0, 0);

                            thumbnails.get(i).setLayoutParams(parms);
                            thumbnails.get(i).requestLayout();
                            thumbnails.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        for (int j = 0; j < imagesNeW.length(); j++) {

                            String url = imagesNeW.optJSONObject(j).optJSONObject("small").optString("file_url");

                            if (j >= thumbnails.size())
                                break;

                            ImageLoader.loadThumbnail(this.context, url,
                                    thumbnails.get(j));

                            final int name = j;
                            thumbnails.get(j).setOnClickListener(
                                    new OpenImageWithIndexClickListener(ConversationItemView.this, name));
                        }
                    } else { //gambar tunggal

                        // Single image: the base size is 1.25 times the quarter width, truncated.
                        // Landscape keeps the base height and widens by the aspect ratio, portrait
                        // keeps the base width and lengthens, square uses the base both ways. With
                        // a 200-pixel quarter, base 250: 800x400 becomes 500x250 and 400x800
                        // becomes 250x500.
                        root_gellery_japri.setVisibility(View.VISIBLE);
                        findViewById(R.id.container_image_single).setVisibility(View.VISIBLE);
                        findViewById(R.id.container_image_multi).setVisibility(GONE);

                        RoundRectCornerImageView imageSingle = (RoundRectCornerImageView) findViewById(R.id.image_japri_single);
                        String thumbUrl = imagesNeW.optJSONObject(0).optJSONObject("small").optString("file_url");

                        ImageLoader.loadThumbnail(this.context, thumbUrl, imageSingle);

                        int fileWidth = imagesNeW.optJSONObject(0).optJSONObject("small").optInt("file_width");
                        int fileHeight = imagesNeW.optJSONObject(0).optJSONObject("small").optInt("file_height");

                        new StringBuilder().append(fileWidth).append(" -O- ").append(fileHeight);
                        AppUtils.noop();

                        double maxWdt = width * 1.25;
                        int maxHeightGambarTunggal = (int)maxWdt;
                        int widthGambarTunggal = (int)maxWdt;

                        LinearLayout.LayoutParams layoutParamsSingle = null;
                        if(fileWidth > fileHeight) { //Landscape
                            widthGambarTunggal = (int)((double) fileWidth / fileHeight * maxHeightGambarTunggal);
                            layoutParamsSingle = new LinearLayout.LayoutParams( widthGambarTunggal, maxHeightGambarTunggal);
                        } else if(fileWidth < fileHeight) { //portrait
                            maxHeightGambarTunggal = (int)((double) fileHeight / fileWidth * widthGambarTunggal);
                            layoutParamsSingle = new LinearLayout.LayoutParams( widthGambarTunggal, maxHeightGambarTunggal);
                        } else { //1x1
                            layoutParamsSingle = new LinearLayout.LayoutParams( widthGambarTunggal, maxHeightGambarTunggal);
                        }

                        imageSingle.setLayoutParams(layoutParamsSingle);
                        imageSingle.requestLayout();

                        imageSingle.setOnClickListener(new OpenFirstImageClickListener(ConversationItemView.this));

                    }
                    // Without setMarginText the strip gets a 10dp top margin and full width.
                    if(!setMargin) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, AppUtils.dpToPixels(10.0F), 0, AppUtils.dpToPixels(0.0F));
                        root_gellery_japri.setLayoutParams(layoutParams);
                        root_gellery_japri.requestLayout();
                    }
                }

            } else { //invisible image
                // No images: the grid and the tap-to-view panel are hidden.
                layGallery.setVisibility(GONE);
                RelativeLayout vTapToShowImage = (RelativeLayout) findViewById(R.id.vTapToShowImage);
                vTapToShowImage.setVisibility(GONE);
            }

            //file document
            if (files.optJSONArray("file") != null && files.optJSONArray("file").length() > 0) {
                // The attachment card is drawn only when media.file has at least one entry.
                fileDocuments();
            } else {
                layFile.setVisibility(GONE);
            }

        } else {
            // No media at all: every media area is hidden, including the panic-list audio player.
            layFile.setVisibility(GONE);
            layGallery.setVisibility(GONE);
            layAudio.setVisibility(GONE);
            layAudioPP.setVisibility(GONE);
            root_gellery_japri.setVisibility(GONE);

        }
        imgConvReshare.setVisibility(GONE);
        // Plain-reshare branch, taken when there is no quote object, when the quote serialises to
        // fewer than five characters, such as {} at two, or after setHideResharedArea(true). A
        // positive reshared_id shows the reshare icon, with a +group - room label when the post
        // has a non-empty group; without a group the icon is hidden again in private modes. The
        // quote container is hidden in every case of this branch.
        if (resharedJson == null || itemJson.optString("quote_post_from", "").length() < 5 || isHideResharedArea) {
            if (itemJson.optInt("reshared_id", 0) > 0) {
                imgConvReshare.setVisibility(View.VISIBLE);
                JSONObject groupReshare = itemJson.optJSONObject("group");
                if (groupReshare != null && groupReshare.length() > 0) {
                    String namegrup = groupReshare.optString("name");
                    String namaRoom = groupReshare.optString("room_name");
                    txtReshareKeGrup.setVisibility(View.VISIBLE);
                    if(namaRoom != null){
                        txtReshareKeGrup.setText("+"+namegrup+" - "+namaRoom);
                    } else {
                        txtReshareKeGrup.setText("+"+namegrup);
                    }
                } else {
                    if (!isPrivateConversation && !isPrivateConDetail) { //Jika selain japri
                        imgConvReshare.setVisibility(View.VISIBLE);
                    } else {
                        imgConvReshare.setVisibility(GONE);
                    }
                    txtReshareKeGrup.setVisibility(GONE);
                }
            }
            layContainerStatusReshared.setVisibility(GONE);
            AppUtils.noopAlt();
        } else {
            // Quote branch: only detail mode draws the quoted post; in other modes nothing here
            // changes the quote views.
            if (isPrivateConDetail){ //Jika japri

                imgConvReshare.setVisibility(GONE);
                txtReshareKeGrup.setVisibility(GONE);

                // The quote's badge card is drawn only when the quote carries a badge object.
                if(resharedJson != null && resharedJson.optJSONObject("badge") != null) {
                    showBadgeReshare();
                }

                // The quoted text gets link spans and emoji but no mention spans; parsingTextUrl
                // writes it into txtStatusReshared.
                String textStatusReshared = resharedJson.optString("text_url","");
                parsingTextUrl(textStatusReshared);
                layContainerStatusReshared.setVisibility(View.VISIBLE);
                AppUtils.noopAlt();

                try {
                    if (resharedJson.optJSONObject("action")!=null)
                        txtUpdatedReshared.setVisibility(resharedJson.optJSONObject("action").optBoolean("is_updated") ? VISIBLE : GONE);
                } catch (NullPointerException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }

                // Quoted check-in: name and address show when the quote has a non-empty location
                // object; otherwise the card is hidden.
                JSONObject rslocation = resharedJson.optJSONObject("location");
                RelativeLayout layCheckInReshareInside = (RelativeLayout) findViewById(R.id.layCheckInReshareInside);

                if (rslocation != null && rslocation.length() > 0) {
                    layCheckInReshareInside.setVisibility(View.VISIBLE);
                    TextView txtCheckinResharePlaceInside = (TextView)findViewById(R.id.txtCheckinResharePlaceInside);
                    TextView txtCheckinReshareAddressInside = (TextView)findViewById(R.id.txtCheckinReshareAddressInside);

                    txtCheckinResharePlaceInside.setText(rslocation.optString("name"));
                    txtCheckinReshareAddressInside.setText(rslocation.optString("address"));

                    ImageLoader.loadImage(this.context, rslocation.optString("icon"), imgCheckinInside, R.drawable.location);
                } else
                    layCheckInReshareInside.setVisibility(GONE);

                // Stacks the quote below the status container and both footers below the quote. In
                // detail mode isPrivateConversation is false, because the page constructor sets
                // one flag at most, so this runs for every detail row that reaches here.
                if(!isPrivateConversation) {
                    RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) layContainerStatusReshared.getLayoutParams();
                    lparams.setMargins(1, 0, AppUtils.dpToPixels(1.0F), AppUtils.dpToPixels(8.0F)); //left,top,right,bottom
                    lparams.addRule(RelativeLayout.BELOW, R.id.layContainerStatus);
                    layContainerStatusReshared.setLayoutParams(lparams);

                    RelativeLayout.LayoutParams lparamsFooter = (RelativeLayout.LayoutParams) layActionFooter.getLayoutParams();
                    lparamsFooter.addRule(RelativeLayout.BELOW, R.id.layContainerStatusReshared);
                    layActionFooter.setLayoutParams(lparamsFooter);

                    RelativeLayout.LayoutParams lparamsContain = (RelativeLayout.LayoutParams)layContainFooter.getLayoutParams();
                    lparamsContain.addRule(RelativeLayout.BELOW, R.id.layContainerStatusReshared);
                    layContainFooter.setLayoutParams(lparamsContain);
                }

                // The quote's own object serves as author when its username is longer than one
                // character, otherwise its author object. The reshared-from text is filled but
                // kept hidden.
                JSONObject author = resharedJson.optString("username").length() >1 ? resharedJson : resharedJson.optJSONObject("author");
                String RsUsername = author.optString("username");

                txtResharedFrom.setVisibility(GONE);
                txtResharedFrom.setText(getContext().getString(R.string.reshared_from) + " @" + RsUsername);

                // The quoted sticker follows the same address rule as the post's own sticker and
                // is hidden otherwise.
                if (resharedJson.optJSONObject("sticker") != null
                        && resharedJson.optJSONObject("sticker").length() > 0) {
                    JSONObject sticker = resharedJson.optJSONObject("sticker");
                    int stickerId = sticker.optInt("sticker_id", 0);
                    if (stickerId > 0) {
                        String icon = sticker.optString("file_name") + AppUtils.iconSize + sticker.optString("file_extension");
                        imageStickerReshared.setVisibility(VISIBLE);
                        ImageLoader.loadImage(getContext(), icon, imageStickerReshared);
                    } else
                        imageStickerReshared.setVisibility(GONE);
                } else
                    imageStickerReshared.setVisibility(GONE);

                // Quote labels: a post_type 1 quote shows its ns911 category, plus the authority
                // name unless otoritas_name reads null, which is what optString yields for a JSON
                // null; a quote from a group other than panggung shows +group and - room; anything
                // else hides the label row.
                if (resharedJson.optInt("post_type") == 1) {
                    ketReshareGroup.setVisibility(GONE);
                    String paramcategory = resharedJson.optJSONObject("ns911").optString("category");
                    if(resharedJson.optJSONObject("ns911").optString("otoritas_name").equalsIgnoreCase("null")){
                        txtResharedNameGroup.setText(paramcategory);
                        txtResharedNameRoom.setVisibility(View.GONE);
                    }else {
                        String paramotoritas = resharedJson.optJSONObject("ns911").optString("otoritas_name");
                        txtResharedNameGroup.setText(paramcategory);
                        txtResharedNameRoom.setText(" - "+paramotoritas);
                    }

                } else if (resharedJson.optJSONObject("group") != null
                && resharedJson.optJSONObject("group").length() > 0 && !resharedJson
                .optJSONObject("group").optString("name").equalsIgnoreCase("panggung")) {
                JSONObject resharedGroup = resharedJson.optJSONObject("group");
                String namegrup = resharedGroup.optString("name");
                String namaRoom = resharedGroup.optString("room_name");
                ketReshareGroup.setVisibility(VISIBLE);
                if(namaRoom != null){
                    txtResharedNameGroup.setText("+"+namegrup);
                    txtResharedNameRoom.setText(" - "+namaRoom);
                } else {
                    txtResharedNameGroup.setText("+"+namegrup);
                }

                } else {
                ketReshareGroup.setVisibility(GONE);
                }

                setupAvatarAuthorReshareQuote();

                // Quoted media: first file and first audio entry only, each hidden when its url is
                // empty, then a gallery grid built like the post's own grid; a quote without media
                // hides all three areas.
                JSONObject mediaReshared = resharedJson.optJSONObject("media");
                if(mediaReshared != null && mediaReshared.length() > 0) {
                    JSONArray imageReshared = mediaReshared.optJSONArray("image");
                    JSONArray audioReshared = mediaReshared.optJSONArray("audio");
                    JSONArray fileReshared = mediaReshared.optJSONArray("file");

                    ImageView imgTypeFileReshared = (ImageView)findViewById(R.id.imgTypeFileReshared);
                    TextView txtTitleFileReshared = (TextView)findViewById(R.id.txtTitleFileReshared);
                    TextView txtSizeFileReshared = (TextView)findViewById(R.id.txtSizeFileReshared);

                    // The quoted attachment card uses the first file entry; a tap hands its
                    // file_url to an OpenFileLinkOrToastClickListener.
                    if(fileReshared != null && fileReshared.length() != 0) {

                        final String file_url = fileReshared.optJSONObject(0).optString("file_url");
                        if(file_url.isEmpty() || file_url.length() <= 0){
                            layFileFreshared.setVisibility(View.GONE);
                        } else {
                            layFileFreshared.setVisibility(View.VISIBLE);
                            String name = fileReshared.optJSONObject(0).optString("name");
                            String file_ext = fileReshared.optJSONObject(0).optString("file_ext");
                            String file_size = fileReshared.optJSONObject(0).optString("file_size");

                            Drawable drawable =  getTypeImage(file_ext);
                            txtTitleFileReshared.setText(name);
                            txtSizeFileReshared.setText(file_size);
                            imgTypeFileReshared.setImageDrawable(drawable);
                            layFileFreshared.setOnClickListener(new OpenFileLinkOrToastClickListener(ConversationItemView.this, file_url));
                        }
                    }else{
                        layFileFreshared.setVisibility(View.GONE);
                    }

                    // Quoted audio uses the first entry: the label is cleared, the duration is
                    // seconds times 1000, which also overwrites audioDuration, play shows and stop
                    // is invisible, and the play listener receives the player views and the
                    // file_url.
                    if(audioReshared != null && audioReshared.length() != 0) {

                        String file_url = audioReshared.optJSONObject(0).optString("file_url");
                        if(file_url.isEmpty()){
                            layAudioReshared.setVisibility(View.GONE);
                        } else {

                            txtAudioReshared.setText("");
                            audioSpinnerReshared.setVisibility(GONE);
                            audioDuration = audioReshared.optJSONObject(0).optInt("duration") * 1000;
                            txtAudioDurationReshared.setText(AppUtils.formatDuration(audioDuration));
                            layAudioReshared.setVisibility(View.VISIBLE);
                            imgAudioPlayReshared.setVisibility(View.VISIBLE);
                            imgAudioStopReshared.setVisibility(INVISIBLE);
                            imgAudioStopReshared.setOnClickListener(new StopReshareAudioClickListener(this));
                            imgAudioPlayReshared.setOnClickListener(new PlayReshareAudioClickListener(context,
                                    imgAudioPlayReshared, imgAudioStopReshared, audioSpinnerReshared, txtAudioReshared, file_url));
                        }

                    }else{
                        layAudioReshared.setVisibility(View.GONE);
                    }

                    // The reshared gallery ViewStub is inflated on first use only. Inflating
                    // replaces the stub, so a second inflate would throw; the cached root marks
                    // that this is done. Slots follow the same 1, 3, 2, 4 id order as the main
                    // grid.
                    if (viewStubGalleryReshared == null) {

                        ViewStub stub = (ViewStub) findViewById(R.id.viewStubGalleryReshared);
                        viewStubGalleryReshared = stub.inflate();

                        layGalleryReshared = (LinearLayout)findViewById(R.id.layGalleryReshared);
                        layGallery1Reshared = (LinearLayout)findViewById(R.id.layGallery1Reshared);
                        layGallery2Reshared = (LinearLayout)findViewById(R.id.layGallery2Reshared);

                        layGalleryReshared.setVisibility(GONE);
                        layGallery1Reshared.setVisibility(GONE);
                        layGallery2Reshared.setVisibility(GONE);

                        imgGalleriesReshared[0] = (ImageView) findViewById(R.id.imgGal1Reshared);
                        imgGalleriesReshared[1] = (ImageView) findViewById(R.id.imgGal3Reshared);
                        imgGalleriesReshared[2] = (ImageView) findViewById(R.id.imgGal2Reshared);
                        imgGalleriesReshared[3] = (ImageView) findViewById(R.id.imgGal4Reshared);

                        for (ImageView imageView : imgGalleriesReshared) {
                            imageView.setVisibility(GONE);
                        }

                        relGalleriesReshared[0] = (RelativeLayout)
                                findViewById(R.id.relGal1Reshared);
                        relGalleriesReshared[1] = (RelativeLayout)
                                findViewById(R.id.relGal3Reshared);
                        relGalleriesReshared[2] = (RelativeLayout)
                                findViewById(R.id.relGal2Reshared);
                        relGalleriesReshared[3] = (RelativeLayout)
                                findViewById(R.id.relGal4Reshared);

                        for (RelativeLayout r : relGalleriesReshared) {
                            r.setVisibility(View.GONE);
                        }

                        imgPlaysReshared[0] = (ImageView)findViewById(R.id.imgPlay1Reshared);
                        imgPlaysReshared[1] = (ImageView)findViewById(R.id.imgPlay3Reshared);
                        imgPlaysReshared[2] = (ImageView)findViewById(R.id.imgPlay2Reshared);
                        imgPlaysReshared[3] = (ImageView)findViewById(R.id.imgPlay4Reshared);

                        for (ImageView imageView : imgPlaysReshared) {
                            imageView.setVisibility(View.GONE);
                        }
                    }

                    // Grid width here is the screen width less 64dp, and sizes and links come from
                    // the medium rendition instead of small; the other rules match the main grid,
                    // including the single-image sizing and slot 3 for the third of three images.
                    if (imageReshared != null && imageReshared.length() != 0) { // image

                        int total = imageReshared.length();

                        int wdt = AppUtils.getScreenWidth(getContext());
                        wdt -= AppUtils.dpToPixels(64.0F);
                        float ratio = total == 2 ? 0.4F : 0.8F;
                        int maxHeight = Math.round(wdt * ratio);

                        boolean isTopTumb = false;
                        if(total > 2){
                            for (int i = 0; i < total; i++) {
                                int wid = imageReshared.optJSONObject(i).optJSONObject("medium").optInt("file_width");
                                int hyt = imageReshared.optJSONObject(i).optJSONObject("medium").optInt("file_height");
                                if(wid >= wdt/2 && hyt >= maxHeight/2){

                                } else {
                                    isTopTumb = true;
                                    break;
                                }
                            }
                        } else if (total == 2){
                            for (int i = 0; i < total; i++) {
                                int wid = imageReshared.optJSONObject(i).optJSONObject("medium").optInt("file_width");
                                int hyt = imageReshared.optJSONObject(i).optJSONObject("medium").optInt("file_height");
                                if(wid >= wdt/2 && hyt >= maxHeight){

                                } else {
                                    isTopTumb = true;
                                    break;
                                }
                            }
                        }

                        layGalReshared.setVisibility(View.VISIBLE);
                        layGalleryReshared.setVisibility(View.VISIBLE);

                        if (total == 1) {
                            layGallery1Reshared.setWeightSum(1);
                            layGallery1Reshared.setVisibility(View.VISIBLE);
                            layGallery2Reshared.setVisibility(GONE);

                            relGalleriesReshared[0].setVisibility(View.VISIBLE);
                            relGalleriesReshared[1].setVisibility(GONE);
                            relGalleriesReshared[2].setVisibility(GONE);
                            relGalleriesReshared[3].setVisibility(GONE);
                        } else if (total == 2) {
                            layGallery1Reshared.setWeightSum(1.0f);
                            layGallery2Reshared.setWeightSum(1.0f);

                            layGallery1Reshared.setVisibility(View.VISIBLE);
                            layGallery2Reshared.setVisibility(View.VISIBLE);

                            relGalleriesReshared[0].setVisibility(View.VISIBLE);
                            relGalleriesReshared[1].setVisibility(View.VISIBLE);
                            relGalleriesReshared[2].setVisibility(GONE);
                            relGalleriesReshared[3].setVisibility(GONE);

                            layGallery1Reshared.requestLayout();
                            layGallery2Reshared.requestLayout();

                        } else if (total == 3) {
                            layGallery1Reshared.setWeightSum(1);
                            layGallery2Reshared.setWeightSum(2);

                            layGallery1Reshared.setVisibility(View.VISIBLE);
                            layGallery2Reshared.setVisibility(View.VISIBLE);

                            relGalleriesReshared[0].setVisibility(View.VISIBLE);
                            relGalleriesReshared[1].setVisibility(View.VISIBLE);
                            relGalleriesReshared[2].setVisibility(GONE);
                            relGalleriesReshared[3].setVisibility(View.VISIBLE);

                            layGallery1Reshared.requestLayout();
                            layGallery2Reshared.requestLayout();

                        } else if (total == 4) {
                            layGallery1Reshared.setWeightSum(2);
                            layGallery2Reshared.setWeightSum(2);

                            layGallery1Reshared.setVisibility(View.VISIBLE);
                            layGallery2Reshared.setVisibility(View.VISIBLE);

                            relGalleriesReshared[0].setVisibility(View.VISIBLE);
                            relGalleriesReshared[1].setVisibility(View.VISIBLE);
                            relGalleriesReshared[2].setVisibility(View.VISIBLE);
                            relGalleriesReshared[3].setVisibility(View.VISIBLE);
                        }

                        int galleryHeight = maxHeight;
                        for (int j = 0; j < total; j++) {
                            String thumbnailLink = imageReshared.optJSONObject(j)
                                    .optJSONObject("medium")
                                    .optString("file_url");
                            int oriWidth = imageReshared.optJSONObject(j).optJSONObject("medium")
                                    .optInt("file_width");
                            int oriHeight = imageReshared.optJSONObject(j).optJSONObject("medium")
                                    .optInt("file_height");

                            if (oriWidth <= 0)
                                oriWidth = 640;
                            if (oriHeight <= 0)
                                oriHeight = 640;

                            if (thumbnailLink.isEmpty()) {
                                continue;
                            }

                            int isAnimate = imageReshared.optJSONObject(j).optInt("is_animated",0);
                            int cell = (total == 3 && j == 2) ? 3 : j;
                            imgPlaysReshared[cell].setVisibility(isAnimate==1 ? VISIBLE: GONE);
                            imgGalleriesReshared[cell].setVisibility(VISIBLE);

                            if (total == 1) {

                                if (oriWidth >= wdt && oriHeight >= maxHeight) {
                                    imgGalleriesReshared[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    galleryHeight = maxHeight;
                                } else if (oriWidth > wdt || oriHeight < maxHeight) {
                                    if (oriWidth >= wdt && oriHeight <= maxHeight) {
                                        galleryHeight = Math.round((float) wdt / oriWidth * oriHeight);
                                        imgGalleriesReshared[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        imgGalleriesReshared[0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                        galleryHeight = oriHeight;
                                    }
                                } else {
                                    imgGalleriesReshared[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    galleryHeight = maxHeight;
                                }
                                ImageLoader.loadThumbnail(
                                        this.context, thumbnailLink,
                                        imgGalleriesReshared[0]);
                            } else if (total == 3) {
                                // the third image goes into the fourth slot
                                int slot = j;
                                if (j == 2) {
                                    slot = 3;
                                }
                                if(isTopTumb){
                                    imgGalleriesReshared[slot].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    imgGalleriesReshared[slot].setScaleType(ImageView.ScaleType.CENTER);
                                }
                                ImageLoader.loadThumbnail(this.context,
                                        thumbnailLink, imgGalleriesReshared[slot]);
                            } else {
                                if(isTopTumb){
                                    imgGalleriesReshared[j].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    imgGalleriesReshared[j].setScaleType(ImageView.ScaleType.CENTER);
                                }
                                new StringBuilder("heuuuuuuuu thumbnailLink : ").append(thumbnailLink); AppUtils.noop();
                                ImageLoader.loadThumbnail(this.context,
                                        thumbnailLink, imgGalleriesReshared[j]);
                            }

                            final int name = j;
                            imgGalleriesReshared[cell]
                                    .setOnClickListener(new OpenResharedImageClickListener(ConversationItemView.this, name));
                        }

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, galleryHeight);
                        layoutParams.setMargins(AppUtils.dpToPixels(1.0F), 3, AppUtils.dpToPixels(1.0F), 0);
                        layGalleryReshared.setLayoutParams(layoutParams);
                        layGalleryReshared.requestLayout();

                    } else { // reshare japri invisible image

                        layGalleryReshared.setVisibility(GONE);
                        layGalReshared.setVisibility(GONE);
                        }
                } else { //tidak ada audio, image, dan file jadi bikin gone
                    layFileFreshared.setVisibility(View.GONE);
                    layAudioReshared.setVisibility(View.GONE);
                    layGalReshared.setVisibility(GONE);
                }

                // A plain reshare whose quote has none of group, ns1800, sticker, location, media,
                // url or action has its quote container hidden.
                if (itemJson.optInt("reshared_id") > 0 && resharedJson.optJSONObject("group") == null
                        && resharedJson.optJSONObject("ns1800") == null
                        && resharedJson.optJSONObject("sticker") == null
                        && resharedJson.optJSONObject("location") == null
                        && resharedJson.optJSONObject("media") == null
                        && resharedJson.optJSONArray("url") == null
                        && resharedJson.optJSONObject("action") == null) {
                    AppUtils.noopAlt();
                    layContainerStatusReshared.setVisibility(GONE);
                }

                // This check runs after the one above, so a quote of two keys or fewer shows the
                // container again, with the removed-post notice.
                if (resharedJson != null && resharedJson.length() <= 2) { //untuk pesan terhapus
                    AppUtils.noopAlt();
                    layContainerStatusReshared.setVisibility(View.VISIBLE);
                    txtStatusRemoved.setVisibility(View.VISIBLE);
                } else
                    txtStatusRemoved.setVisibility(GONE);
            }
        }

        // Vote statistics for detail rows outside member-header mode and for isStatusJaga rows:
        // counts come from statistic.vote_up and vote_down, or from top-level up and down without
        // a statistic object. Positive counts get a sign, so 3 up and 0 down reads +3 / 0 followed
        // by the voices text, green then red; both zero hide the statistics.
        if ((isPrivateConDetail && !isOnlyPrivateConHeader) || isStatusJaga)
        {
            if (itemJson.optJSONObject("statistic") != null) {
                countUp = itemJson.optJSONObject("statistic").optInt("vote_up", 0);
                countDown = itemJson.optJSONObject("statistic").optInt("vote_down", 0);
            } else {
                countUp = itemJson.optInt("up", 0);
                countDown = itemJson.optInt("down", 0);
            }

            String votesUp = String.valueOf(countUp);
            if (countUp > 0) {
                votesUp = "+" + votesUp;
            }

            String votesDown = String.valueOf(countDown);
            if (countDown > 0) {
                votesDown = "-" + votesDown;
            }

            if(countUp > 0 || countDown > 0) {
                layVotesStatistik.setVisibility(View.VISIBLE);
                txtVotes.setText(Html.fromHtml("<font color='#68BB0D'>" + votesUp + "</font> / <font color='#C43E3E'>" + votesDown + "</font> " + getContext()
                        .getString(R.string.voices)));
                layActionFooter.setVisibility(View.VISIBLE);
            } else {
                if (layVotesStatistik != null)
                    layVotesStatistik.setVisibility(GONE);
            }

            // isStatusJaga rows get text padding, and for the signed-in user's own post a delete
            // action replaces the statistics; other users' posts only lose the delete action.
            // Detail rows repeat the own-or-other action setup from earlier.
            if (isStatusJaga) {
                txtStatus.setPadding(0, 0, AppUtils.dpToPixels(8.0F), AppUtils.dpToPixels(8.0F));
                if (itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
                    checkAndSetActivedIconVote();
                    if (layVotesStatistik != null)
                        layVotesStatistik.setVisibility(GONE);
                    relDeleteAction.setVisibility(View.VISIBLE);
                    relDeleteAction.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogDeletePost();
                        }
                    });
                } else {
                    relDeleteAction.setVisibility(GONE);
                }
            } else {
                if (userJson.optString("username")
                        .equalsIgnoreCase(UserProfile.username)) {
                    checkAndSetActivedIconVote();
                    relVoteUpAction.setVisibility(GONE);
                    relVoteDownAction.setVisibility(GONE);
                    relDeleteAction.setVisibility(View.VISIBLE);
                    relDeleteAction.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogDeletePost();
                        }
                    });
                } else {
                    relVoteUpAction.setVisibility(View.VISIBLE);
                    relVoteDownAction.setVisibility(View.VISIBLE);
                    relDeleteAction.setVisibility(GONE);
                    relVoteUpAction.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goVoteUp();
                        }
                    });
                    relVoteDownAction.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goVotePrepare();
                        }
                    });
                }
            }
        }
        // 911 label for post_type 1 top-level posts outside the panic list: the category alone
        // when otoritas_name reads null, else the category followed by a dash. That null case
        // returns from display, so the badge, left-conversation and private-margin steps below are
        // skipped for it. Exceptions, such as from a missing ns911 object, are swallowed.
        try{
        if (post_type() == 1) { // 911 banner
            JSONObject ns911 = itemJson.optJSONObject("ns911");
            if (itemJson.optInt("parent_id") > 0) { // comment
                layKetOtoritas.setVisibility(GONE);
            } else {
                if (!isListPesanPanik) { // not Pesan Panik
                    layKetOtoritas.setVisibility( View.VISIBLE );
                    if(ns911.optString("otoritas_name").equalsIgnoreCase("null")){
                        txtNameCategoryOtoritas.setText(ns911.optString("category"));
                        txtNameOtoritas.setVisibility(GONE);
                        return;
                    }
                    txtNameOtoritas.setVisibility(GONE);
                    txtNameCategoryOtoritas.setText(ns911.optString("category") + " - ");
                    txtNameOtoritas.setText(ns911.optString("otoritas_name"));
                } else
                    layKetOtoritas.setVisibility( GONE );
            }
        }
        }
        catch (Exception e){}

        // A badge post shows its badge card and hides the image grid.
        if (itemJson.optJSONObject("badge_detail") != null) {
            showBadge();
            layGallery.setVisibility(GONE);
        }

        // A private post of type 18 hides the whole item and shows one line: the author's username
        // and the left_japri text.
        if(itemJson.optBoolean("is_private",false) && itemJson.optInt("post_type",0) == 18){
            LinearLayout itemView = (LinearLayout) findViewById(R.id.itemView);
            itemView.setVisibility(GONE);

            TextView dateText = (TextView) findViewById(R.id.dateTextJapri);
            dateText.setVisibility(VISIBLE);
            dateText.setText(itemJson.optJSONObject("author").optString("username") + " " + this.context.getString(R.string.left_japri));
        }

        // Private posts get new text margins: 15dp sides and 40 pixels on top with setMarginText,
        // else no sides and 10 pixels on top.
        if(itemJson.optBoolean("is_private",false) && setMargin) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(AppUtils.dpToPixels(15.0F), 40, AppUtils.dpToPixels(15.0F), 0);
            txtStatus.setLayoutParams(layoutParams);
            txtStatus.requestLayout();
        } else if(itemJson.optBoolean("is_private",false) && !setMargin){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(AppUtils.dpToPixels(0.0F), 10, AppUtils.dpToPixels(0.0F), 0);
            txtStatus.setLayoutParams(layoutParams);
            txtStatus.requestLayout();
        }

    }

    /**
     * Must be called before setJSON, since display reads the flag while drawing.
     */
    public void setMarginText(){
        setMargin = true;
    }

    /**
     * Draws the quoted author's avatar, medium size, and username. A quote from the panggung group
     * also shows the author's user_label and the panggung image and lets the username wrap its
     * content; other quotes hide both. The quote must carry author and author.avatar objects.
     */
    private void setupAvatarAuthorReshareQuote() {
        if(resharedJson != null) {

            if(!(resharedJson.optJSONObject("group") != null
                    && resharedJson.optJSONObject("group").length() > 0 && resharedJson
                    .optJSONObject("group").optString("name").equalsIgnoreCase("panggung"))) {
                //Ini belum panggung
                label_panggung.setVisibility(GONE);
                image_reshare_panggung.setVisibility(GONE);
            } else {
                //untuk panggung
                String user_label = resharedJson.optJSONObject("author").optString("user_label");
                label_panggung.setText(user_label);
                label_panggung.setVisibility(VISIBLE);
                image_reshare_panggung.setVisibility(VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                txtUsernameFromReshared.setLayoutParams(params);
            }
            JSONObject author = resharedJson.optJSONObject("author");
            ImageLoader.loadAvatar(this.context,
                    author.optJSONObject("avatar").optString("medium"),
                    imgAvatarFromReshared);
            txtUsernameFromReshared.setText(author.optString("username"));
            new StringBuilder("reshare quote ").append(resharedJson); AppUtils.noopAlt();
        }
    }
    /**
     * Store before setJSON: display reads it for text taps, and the mention spans read it when
     * tapped.
     */
    public void setIsJapri(boolean japri){
        this.isJapri = japri;
        new StringBuilder("isJapri ").append(this.isJapri); AppUtils.noop();
    }

    /**
     * true strips the action footer: the signed-in user's own post keeps only delete, anyone
     * else's post loses all actions and statistics; false changes nothing. Needs a bound post with
     * an author object.
     */
    public void disableAction(boolean b) {
        if (b) {
            if (itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) { // own
                checkAndSetActivedIconVote();
                layVotesStatistik.setVisibility(GONE);
                relVoteUpAction.setVisibility(GONE);
                relVoteDownAction.setVisibility(GONE);
                relDeleteAction.setVisibility(View.VISIBLE);
                relDeleteAction.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogDeletePost();
                    }
                });
            } else { // other
                layVotesStatistik.setVisibility(GONE);
                relVoteUpAction.setVisibility(GONE);
                relVoteDownAction.setVisibility(GONE);
                relDeleteAction.setVisibility(GONE);
            }
        }
    }

    /**
     * Panic-list player for the first audio entry, which reads file_link rather than file_url.
     * Duration is written before the empty-link check, so an entry without a link still updates
     * audioDuration and the duration text while the player's visibility is left as it was.
     */
    private void initAudioViewPP(JSONArray jsonArray) {
        audioDuration = jsonArray.optJSONObject(0).optInt("duration") * 1000;

        txtAudioDurationPP.setText(AppUtils.formatDuration(audioDuration));

        final String file_linkPP = jsonArray.optJSONObject(0).optString(
                "file_link");
        if (file_linkPP.isEmpty())
            return;

        txtAudioPP.setText("");
        layAudioPP.setVisibility(View.VISIBLE);
        imgAudioPlayPP.setVisibility(View.VISIBLE);
        imgAudioStopPP.setVisibility(INVISIBLE);
        // Both PP buttons get listeners built around this view; the play listener also receives
        // file_link.
        imgAudioStopPP.setOnClickListener(new PopupAudioPauseListener(this));
        imgAudioPlayPP.setOnClickListener(new PopupAudioPlayListener(this, file_linkPP));

    }

    /**
     * Vote icons are set as backgrounds: active like or unlike when action.is_voted_up or
     * is_voted_down is true; nothing changes when action is missing or empty.
     */
    private void checkAndSetActivedIconVote() {
            if (itemJson.optJSONObject("action") != null && itemJson.optJSONObject("action").length() > 0) {
                if (itemJson.optJSONObject("action").optBoolean("is_voted_up")) // up
                    imgVoteUp.setBackgroundResource(R.drawable.like_active);
                else
                    imgVoteUp.setBackgroundResource(R.drawable.like);

                if (itemJson.optJSONObject("action").optBoolean("is_voted_down")) // Down
                    imgVoteDown.setBackgroundResource(R.drawable.unlike_active);
                else
                    imgVoteDown.setBackgroundResource(R.drawable.unlike);
        }
    }

    /**
     * Normal player for the first audio entry: an empty file_url hides it; otherwise play shows,
     * stop is invisible, and a positive play_count shows, for example, 12 followed by the
     * pendengar text. A zero count leaves the listener label as it was.
     */
    private void initAudioView(JSONArray jsonArray) {
        int playCount = jsonArray.optJSONObject(0).optInt("play_count");

        audioDuration = jsonArray.optJSONObject(0).optInt("duration") * 1000;

        txtAudioDuration.setText(AppUtils.formatDuration(audioDuration));

        final String file_url = jsonArray.optJSONObject(0).optString(
                "file_url");
        if (file_url.isEmpty()) {
            layAudio.setVisibility(GONE);
            return;
        }

        txtAudio.setText("");
        layAudio.setVisibility(View.VISIBLE);
        imgAudioPlay.setVisibility(View.VISIBLE);
        imgAudioStop.setVisibility(INVISIBLE);

        if(playCount > 0) {
            txtAudioListener.setVisibility(View.VISIBLE);
            String listenerDescription = String.valueOf(playCount) + " " + getContext().getString(R.string.pendengar);
            txtAudioListener.setText(listenerDescription);
        }

        // Both buttons get listeners built around this view; the play listener also receives
        // file_url.
        imgAudioStop.setOnClickListener(new AudioPauseListener(this));
        imgAudioPlay.setOnClickListener(new AudioPlayListener(this, file_url));

    }

        /**
         * Event card in place of the status text. The start is event_start in seconds, or the
         * first event_time entry's start when that is 0, formatted as dd/MM/yyyy HH:mm in the
         * default locale. Characters 3 to 5 of that string give the month number and 0 to 2 the
         * day, so a month part of 03 becomes index 2 and MAR. The editor line shows only when
         * event_updated_by is non-empty.
         */
        private void displayEvent() {

            RelativeLayout layTextStatus = (RelativeLayout) findViewById(R.id.layTextStatus);
            RelativeLayout logoEvent = (RelativeLayout) findViewById(R.id.logoEvent);
            layTextStatus.setVisibility(GONE);
            layEvent.setVisibility(View.VISIBLE);

            TextView txtEventPostTime = (TextView)findViewById(R.id.txtEventPostTime);
            TextView tv_eventDateCalendar = (TextView)findViewById(R.id.tv_eventDateCalendar);
            TextView txtEventCal = (TextView)findViewById(R.id.txtEventCal);
            TextView tv_eventTitle = (TextView)findViewById(R.id.tv_eventTitle);
            TextView tv_eventTime = (TextView)findViewById(R.id.tv_eventTime);
            RelativeLayout v_eventLocation = (RelativeLayout) findViewById(R.id.v_eventLocation);
            TextView tv_eventSpot = (TextView)findViewById(R.id.tv_eventSpot);
            TextView tv_eventAddress = (TextView)findViewById(R.id.tv_eventAddress);
            TextView tv_eventGroupName = (TextView)findViewById(R.id.tv_eventGroupName);
            TextView tv_eventDescription = (TextView)findViewById(R.id.tv_eventDescription);

            TextView tv_eventEdit = (TextView)findViewById(R.id.tv_eventEdit);
            TextView tv_eventEditedBy = (TextView)findViewById(R.id.tv_eventEditedBy);

            String event_name = itemJson.optString("event_name");
        long unix_start = itemJson.optLong("event_start");
        // When event_start is 0, the event_time array and its first entry must exist, as its start
        // is read without a check.
        if(unix_start==0 ||String.valueOf(unix_start).equals("")) unix_start = itemJson.optJSONArray("event_time").optJSONObject(0).optLong("start");
        String event_start_date =  new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(unix_start*1000L));
        final JSONObject event_spots = itemJson.optJSONObject("event_spots");
            String event_description = itemJson.optString("event_description");

            String event_updated_by = itemJson.optString("event_updated_by");

            if(!event_updated_by.equals("")){
                tv_eventEdit.setVisibility(View.VISIBLE);
                tv_eventEditedBy.setVisibility(View.VISIBLE);
                tv_eventEditedBy.setText("@"+event_updated_by);
            }

        txtEventPostTime.setText(AppUtils.timeAgo(itemJson.optLong("timestamp")));
        tv_eventTitle.setText(event_name);
        tv_eventGroupName.setVisibility(GONE);

        if(event_start_date.length()==0){
            tv_eventTime.setVisibility(GONE);
        } else {
            // The weekday comes from AppUtils.getWeekdayFromDateString applied to the formatted
            // start and is shown before the date and time.
            tv_eventTime.setText( AppUtils.getWeekdayFromDateString(getResources(), event_start_date)
                + " " + event_start_date );
        }

            TextView txt_spot_no_id = (TextView) findViewById(R.id.txt_spot_no_id);

        // spot_id 0 means a free-text place: the name is shown after the at text in grey and the
        // location card is hidden; otherwise the card shows name and address and a tap passes
        // event_spots to a spot listener.
        if(event_spots.optInt("spot_id")==0) {
            v_eventLocation.setVisibility(GONE);

            txt_spot_no_id.setVisibility(View.VISIBLE);
            String spot_name = itemJson.optJSONObject("event_spots").optString("spot_name");
            txt_spot_no_id.setText(Html.fromHtml(getContext().getString(R.string.at)+" <font color='#b1b1b1'>"+spot_name+"</font>"));
        } else {
            v_eventLocation.setVisibility(View.VISIBLE);
            tv_eventAddress.setText(event_spots.optString("spot_addr"));
            tv_eventSpot.setText(event_spots.optString("spot_name"));

            v_eventLocation.setOnClickListener(new OpenSpotListener(ConversationItemView.this, event_spots));
        }

            if(event_description.length()==0) tv_eventDescription.setVisibility(GONE);
            else tv_eventDescription.setText(event_description);

            txtEventCal.setText(getBulan(Integer.parseInt(event_start_date.subSequence(3, 5).toString())-1));

            txtTime.setVisibility(GONE);
            // Expired events switch to the grey calendar background and a grey day number.
            if(itemJson.optInt("is_event_expired")>0) {
                logoEvent.setBackgroundResource(R.drawable.calendar_grey);
                tv_eventDateCalendar.setTextColor(Color.parseColor("#8C918F"));
            }
            tv_eventDateCalendar.setText( event_start_date.substring(0,2) );
    }

    /**
     * bln is zero-based: 0 gives JAN and 11 gives DES; values outside 0 to 11 throw
     * ArrayIndexOutOfBoundsException.
     */
    private String getBulan(int bln) {

        String bulan;
        final String[] listbulan = {"JAN", "FEB", "MAR", "APR", "MEI", "JUN",
                "JUL", "AGU", "SEP", "OKT", "NOV", "DES"};
        return bulan = listbulan[bln];
    }

    /**
     * Wraps the user object as the author key of a new object and opens UserProfileActivity with
     * it as the JSON extra. A null argument makes JSONObject.put remove the key, so the extra is
     * then an empty object.
     */
    final void showProfile(JSONObject json) {
        JSONObject user = new JSONObject();
        try {
            user.put("author", json);
        } catch (JSONException e) {
        }

        if(user.optString("username" ).equalsIgnoreCase("Anonymous") && (user.optString("name" )).equalsIgnoreCase("Anonymous users") ) {
            Toast.makeText(context,
                    context.getString(R.string.user_does_not_exist),
                            Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getContext(), UserProfileActivity.class);
        intent.putExtra("JSON", user.toString());
        getContext().startActivity(intent);
    }

    /**
     * Fills the badge card from badge_detail: image_small icon, title and description; display
     * calls this only when that object exists.
     */
    private void showBadge() {
        JSONObject json = itemJson.optJSONObject("badge_detail");
        LinearLayout containerBadge = (LinearLayout) findViewById(R.id.containerBadge);

        if (json != null) {
            String title = json.optString("badge_title");
            String description = json.optString("badge_description");
            String icon = json.optString("image_small");

            ImageView imageBadge = (ImageView) findViewById(R.id.imageBadge);
            TextView titleBadge = (TextView) findViewById(R.id.titleBadge);
            TextView descriptionBadge = (TextView) findViewById(R.id.descriptionBadge);

            ImageLoader.loadImage(getContext(), icon, imageBadge);
            titleBadge.setText(title);
            descriptionBadge.setText(description);
            containerBadge.setVisibility(View.VISIBLE);
        } else
            containerBadge.setVisibility(GONE);
    }

    /**
     * Runs from every constructor after the flags are set. It keeps the context, inflates the
     * chosen layout into this row and, outside the layout editor, looks up child views, inflates
     * the main gallery stub at once and installs tap handlers. A null context returns before
     * anything is inflated or looked up.
     */
    private void inflateLayout(Context context) {
        if (context == null)
            return;
        this.context = context;
        conversationItemView = this;

        // Private layout for hosts that are PrivateConversationActivity or for detail mode; every
        // other case uses the standard layout.
        japriPesanPanikJagaJaga = context instanceof PrivateConversationActivity || isPrivateConDetail;
        if(japriPesanPanikJagaJaga)
        LayoutInflater.from(context).inflate(R.layout.view_conversation_item_private, this);
        else
        LayoutInflater.from(context).inflate(R.layout.view_conversation_item, this);

        if (!isInEditMode()) {

            root_gellery_japri = (RelativeLayout)findViewById(R.id.root_gellery_japri);

            viewStubGallery = (ViewStub)findViewById(R.id.viewStubGallery);
            // Inflated here so the grid views exist before the lookups below.
            viewStubGallery.inflate();

            layGallery = (LinearLayout)findViewById(R.id.layGallery);
            layGallery1 = (LinearLayout)findViewById(R.id.layGallery1);
            layGallery2 = (LinearLayout)findViewById(R.id.layGallery2);

            // Slot order differs from id numbering: slot 1 is the view numbered 3 and slot 2 the
            // view numbered 2; display puts the third of three images into slot 3.
            imgGalleries[0] = (ImageView)findViewById(R.id.imgGal1);
            imgGalleries[1] = (ImageView)findViewById(R.id.imgGal3);
            imgGalleries[2] = (ImageView)findViewById(R.id.imgGal2);
            imgGalleries[3] = (ImageView)findViewById(R.id.imgGal4);

            relGalleries[0] = (RelativeLayout)findViewById(R.id.relGal1);
            relGalleries[1] = (RelativeLayout)findViewById(R.id.relGal3);
            relGalleries[2] = (RelativeLayout)findViewById(R.id.relGal2);
            relGalleries[3] = (RelativeLayout)findViewById(R.id.relGal4);

            imgPlays[0] = (ImageView)findViewById(R.id.imgPlay1);
            imgPlays[1] = (ImageView)findViewById(R.id.imgPlay3);
            imgPlays[2] = (ImageView)findViewById(R.id.imgPlay2);
            imgPlays[3] = (ImageView)findViewById(R.id.imgPlay4);

            imgAvatar = (ImageView)findViewById(R.id.imgAvatar);
            txtUsername = (TextView)findViewById(R.id.txtUsername);
            txtStatus = (TextView)findViewById(R.id.txtStatus);
            txtUpdated = (TextView)findViewById(R.id.txtUpdated);

            image_reshare_panggung = (ImageView) findViewById(R.id.image_reshare_panggung);

            imgAvatarFromReshared = (ImageView)findViewById(R.id.imgAvatarFromReshared);
            txtUsernameFromReshared = (TextView)findViewById(R.id.txtUsernameFromReshared);
            label_panggung = (TextView)findViewById(R.id.label_panggung);

            txtAdvancePrivate = (TextView) findViewById(R.id.txtAdvancePrivate);

            txtTime = (TextView)findViewById(R.id.txtTime);

            txtResharedNameGroup = (TextView)findViewById(R.id.txtResharedNameGroup);
            txtResharedNameRoom = (TextView)findViewById(R.id.txtResharedNameRoom);

            final LinearLayout rootView = (LinearLayout)findViewById(R.id.rootView);

            audioSpinner = (ProgressBar)findViewById(R.id.spinnerBarAudio);
            audioSpinnerReshared = (ProgressBar)findViewById(R.id.spinnerBarAudioReshared);
            audioSpinnerPP = (ProgressBar)findViewById(R.id.spinnerBarAudioPP);
            layAudioReshared = (RelativeLayout)findViewById(R.id.layAudioReshared);
            imgAudioPlayReshared = (ImageView)findViewById(R.id.imgAudioPlayReshared);
            imgAudioStopReshared = (ImageView)findViewById(R.id.imgAudioStopReshared);
            txtAudioReshared = (TextView)findViewById(R.id.txtAudioReshared);
            txtAudioDurationReshared = (TextView)findViewById(R.id.txtAudioDurationReshared);

            // Only private-list rows get the blue selector background.
            if (isPrivateConversation) {
                rootView.setBackgroundResource(R.drawable.selector_list_item_blue);
            }

            layCheckinInside = (RelativeLayout)findViewById(R.id.layCheckInInside);
            txtCheckinPlaceInside = (TextView)findViewById(R.id.txtCheckinPlaceInside);
            txtCheckinAddressInside = (TextView)findViewById(R.id.txtCheckinAddressInside);
            imgCheckinInside = (ImageView)findViewById(R.id.imgCheckinInside);

            layCheckin = (RelativeLayout)findViewById(R.id.layCheckIn);
            txtCheckinPlace = (TextView)findViewById(R.id.txtCheckinPlace);
            txtCheckinAddress = (TextView)findViewById(R.id.txtCheckinAddress);
            imgCheckin = (ImageView)findViewById(R.id.imgCheckin);

            layKetOtoritas = (RelativeLayout)findViewById(R.id.layKetOtoritas);
            txtNameCategoryOtoritas = (TextView)findViewById(R.id.txtNameCategoryOtoritas);
            txtNameOtoritas = (TextView)findViewById(R.id.txtNameOtoritas);

            layEvent = (RelativeLayout)findViewById(R.id.layEvent);

            layActionFooter = (LinearLayout)findViewById(R.id.layActionFooter);
            layContainFooter = (LinearLayout)findViewById(R.id.contain);

            //participate
            layVotesStatistik = (RelativeLayout)findViewById(R.id.layVotesStatistic);
            txtVotes = (TextView)findViewById(R.id.txtVotes);

            layPlaceUnread = (RelativeLayout)findViewById(R.id.layPlaceUnread);
            txtUnreadMessageNew = (TextView)findViewById(R.id.txtUnreadMessageNew);

            layStatusContainer = (RelativeLayout)findViewById(R.id.statusContainer);
            layStatusContainerInside = (RelativeLayout)findViewById(R.id.statusContainerInside);

            imgCucukPutih = (ImageView)findViewById(R.id.imgCucukWhite);
            imgCucukGrey = (ImageView)findViewById(R.id.imgCucukGrey);

            imgVoteUp = (ImageView)findViewById(R.id.voteUpAction);
            imgVoteDown = (ImageView)findViewById(R.id.voteDownAction);

            ImageView icon_reshared_badge911 = (ImageView)findViewById(R.id.icon_reshared_badge911);

            relVoteUpAction = (RelativeLayout) findViewById(R.id.relVoteUpAction);
            relVoteDownAction = (RelativeLayout) findViewById(R.id.relVoteDownAction);
            relDeleteAction = (RelativeLayout)findViewById(R.id.relDeleteAction);

            // The 911 badge icon is sized to 40 by 25 dp in code.
            final int lyParam = AppUtils.dpToPixels(40.0F);
            icon_reshared_badge911.getLayoutParams().width = lyParam;
            final int lyParam2 = AppUtils.dpToPixels(25.0F);
            icon_reshared_badge911.getLayoutParams().height = lyParam2;


            layAudio = (RelativeLayout)findViewById(R.id.layAudio);
            imgAudioPlay = (ImageView)findViewById(R.id.imgAudioPlay);
            imgAudioStop = (ImageView)findViewById(R.id.imgAudioStop);
            txtAudio = (TextView)findViewById(R.id.txtAudio);
            txtAudioDuration = (TextView)findViewById(R.id.txtAudioDuration);
            txtAudioListener = (TextView)findViewById(R.id.txtAudioListener);

            layAudioPP = (RelativeLayout)findViewById(R.id.layAudioPP);
            imgAudioPlayPP = (ImageView)findViewById(R.id.imgAudioPlayPP);
            imgAudioStopPP = (ImageView)findViewById(R.id.imgAudioStopPP);
            txtAudioPP = (TextView)findViewById(R.id.txtAudioPP);
            txtAudioDurationPP = (TextView)findViewById(R.id.txtAudioDurationPP);
            imageSticker = (ImageView)findViewById(R.id.imageStickerAjah);

            layContainerStatusReshared = (LinearLayout)findViewById(R.id.layContainerStatusReshared);
            layGalleryReshared = (LinearLayout)findViewById(R.id.layGalleryReshared);
            imageStickerReshared = (ImageView)findViewById(R.id.imageStickerReshared);
            txtStatusReshared = (TextView)findViewById(R.id.txtStatusReshared);
            txtUpdatedReshared = (TextView)findViewById(R.id.txtUpdatedReshared);
            txtResharedFrom = (TextView)findViewById(R.id.txtResharedFrom);
            txtStatusRemoved = (TextView)findViewById(R.id.txtStatusRemoved);

            paddingOptional = findViewById(R.id.paddingOptional);

            layStatusGroup = (LinearLayout)findViewById(R.id.layStatusGroup);
            txtStatusGroup = (TextView)findViewById(R.id.txtStatusGroup);

            ketReshareGroup = (RelativeLayout)findViewById(R.id.ketReshareGroup);

            imgHasReplied = (ImageView)findViewById(R.id.imgHasReplied);
            imgCircleUnreadRed = (ImageView)findViewById(R.id.imgCircleUnreadRed);

            imgAvatarRight = (ImageView)findViewById(R.id.imgAvatarRight);
            txtUsrnmRight = (TextView)findViewById(R.id.txtUsernameRight);
            txtTimeRight = (TextView)findViewById(R.id.txtTimeRight);
            imgGembok = (ImageView)findViewById(R.id.imgGembok);
            imgVerified  = (ImageView)findViewById(R.id.imgVerified);
            imgGembokRight = (ImageView)findViewById(R.id.imgGembokRight);
            imgVerifiedRight  = (ImageView)findViewById(R.id.imgVerifiedRight);

            layActionConversation = (RelativeLayout)findViewById(R.id.layFooterConversation);
            txtRepliesConversationCount = (TextView)findViewById(R.id.txtRepliesConversation);

            imgConvReshare = (ImageView)findViewById(R.id.imgConvReshared);
            layFileFreshared= (RelativeLayout)findViewById(R.id.layFileReshared);
            layGalReshared = (LinearLayout)findViewById(R.id.layGalReshared);

            txtReshareKeGrup = (TextView) findViewById(R.id.txtReshareKeGrup);

            // Member-header mode hides the status text block and shows the member list; all other
            // modes hide the member list.
            if(isOnlyPrivateConHeader) {

                LinearLayout layPrivateConversationMember = (LinearLayout)findViewById(R.id.layPrivateConversationMember);

                if(isOnlyPrivateConHeader) {
                    RelativeLayout layTextStatus = (RelativeLayout)findViewById(R.id.layTextStatus);
                    layTextStatus.setVisibility( View.GONE );
                }
                layPrivateConversationMember.setVisibility(VISIBLE);

            } else {
                LinearLayout layPrivateConversationMember = (LinearLayout)findViewById(R.id.layPrivateConversationMember);
                layPrivateConversationMember.setVisibility( View.GONE );
            }

            // Row tap and long press apply outside member-header and detail modes. A long press
            // without a stored user key casts the host to PostDetailActivityLite and calls
            // showDialog(99), so that path needs that activity; with a key it opens the action
            // menu. Both long-press listeners return true, consuming the press.
            if(!isOnlyPrivateConHeader && !isPrivateConDetail) {
                setOnClickListener(thisOnClick);

                setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        if(UserProfile.user_key.length() <= 0) {
                            ((PostDetailActivityLite) getContext()).showDialog(99);
                        } else {
                            showDialogMenu();
                        }
                        return true;
                    }
                });
                // The status text gets the same long-press handling as the row.
                txtStatus.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        if(UserProfile.user_key.length() <= 0) {
                            ((PostDetailActivityLite) getContext()).showDialog(99);
                        } else {
                            showDialogMenu();
                        }
                        return true;
                    }
                });
            }
            // Detail mode makes the quoted-post container tappable.
            if(isPrivateConDetail)
                layContainerStatusReshared.setOnClickListener(reshareOnClick);
        }
    }
    /**
     * Vote up: a post without an id does nothing; otherwise a RequestSigner for post gets a
     * callback holding this view and the id.
     */
    final void goVoteUp() {
        final int post_id = itemJson.optInt("id", 0);
        if (post_id == 0) {
            return;
        }

        new RequestSigner("post").prepareRequest(new PostVoteCallback(this, post_id));
    }

    /**
     * Applies a vote-up response: icons switch to active like and plain unlike, and counts come
     * from post.statistic. For vote_up 2 and vote_down 1 the label reads +2 / -1 and the voices
     * text. The label and the unvoted icon reset apply only in detail, private-list and
     * isStatusJaga rows outside the bulletin tag; both counts zero hide it.
     */
    final void performVoteUp(JSONObject response) {

        imgVoteDown.setImageResource(R.drawable.unlike);
        imgVoteUp.setImageResource(R.drawable.like_active);

        countUp = response.optJSONObject("post").optJSONObject("statistic").optInt("vote_up");
        countDown = response.optJSONObject("post").optJSONObject("statistic").optInt("vote_down");

        String votesUp = String.valueOf(countUp);
        if (countUp > 0) {
            votesUp = "+" + votesUp;
        }

        String votesDown = String.valueOf(countDown);
        if (countDown > 0) {
            votesDown = "-" + votesDown;
        }

        if ((isPrivateConDetail || isPrivateConversation || isStatusJaga) && !tag.equalsIgnoreCase("bulletin")) {

            if(countUp <= 0 && countDown <= 0 ){
                layVotesStatistik.setVisibility(View.GONE);
            }else{
                layVotesStatistik.setVisibility(View.VISIBLE);
                txtVotes.setText(Html.fromHtml("<font color='#68BB0D'>" + votesUp + "</font> / <font color='#C43E3E'>" + votesDown + "</font> " + getContext()
                        .getString(R.string.voices)));
                layActionFooter.setVisibility(View.VISIBLE);
            }
            // a cancelled vote up resets the icon
            if (response.optString("status_lang").equals("unvoted")){
                imgVoteUp.setImageResource(R.drawable.like);
            }
        }

    }

    final void goVotePrepare() {
        final String usernameDisplayed = "@" + UserProfile.username;
        final String anonymousDisplayed = context.getString(R.string.anonymous);

        final String[] info = new String[]{usernameDisplayed
                , anonymousDisplayed};
        final String[] ket = new String[]{getContext().getString(R.string.usernem_terlihat_dipenyanggah),
                getContext().getString(R.string.usernem_tidak_terlihat_dipenyanggah)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.sanggah_sebagai));
        final DialogListAdapter adapter = new DialogListAdapter(context, info, ket);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // position 0: as the user, 1: anonymous
                goVoteDown(position);
            }
        });
        builder.show();
    }

    /**
     * Vote down: a post without an id does nothing; otherwise the request is prepared with a
     * callback holding this view and the id.
     */
    final void goVoteDown(final int position) {
        final int post_id = itemJson.optInt("id", 0);
        if (post_id == 0) {
            return;
        }

        new RequestSigner("post").prepareRequest(new ConversationItemView$42(this, post_id));
    }

    /**
     * Applies a vote-down response to the counters and label with the same modes, signs and
     * colours as performVoteUp, but leaves the icons unchanged.
     */
    final void performVoteDown(JSONObject response) {

        countDown = response.optJSONObject("post").optJSONObject("statistic")
                .optInt("vote_down");
        countUp = response.optJSONObject("post").optJSONObject("statistic")
                .optInt("vote_up");

        String votesUp = String.valueOf(countUp);
        if (countUp > 0) {
            votesUp = "+" + votesUp;
        }

        String votesDown = String.valueOf(countDown);
        if (countDown > 0) {
            votesDown = "-" + votesDown;
        }

        if ((isPrivateConDetail || isPrivateConversation || isStatusJaga) && !tag.equalsIgnoreCase("bulletin")) {
            if(countUp > 0 || countDown > 0 ){
                layVotesStatistik.setVisibility( View.VISIBLE);
                txtVotes.setText(Html
                        .fromHtml("<font color='#68BB0D'>"
                                + votesUp
                                + "</font> / <font color='#C43E3E'>"
                                + votesDown
                                + "</font> "
                                + getContext()
                                .getString(R.string.voices)));
                layActionFooter.setVisibility(View.VISIBLE);
            }else{
                layVotesStatistik.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Removes the stored private-conversation entry for this status: rows for the signed-in uid
     * whose post matches PrivateConversationPC in the panic list, else PrivateConversation,
     * narrowed to status id id_tmp. When one exists the first is deleted, the ListJapri callback
     * runs and the host activity finishes. In detail mode the host, which must be
     * DetailPrivateConversationActivity, is then told to leave.
     */
    final void deleteListJapri(int id_tmp) {
        DetailsDao detailsDao = FenvifenApplication.getInstance().getDetailsDao();

        QueryBuilder<Details> queryBuilder = detailsDao.queryBuilder();
        if (isListPesanPanik)
            queryBuilder
                    .where(DetailsDao.Properties.User_id.eq(UserProfile.uid), DetailsDao.Properties.Post.like("PrivateConversationPC"))
                    .orderDesc(DetailsDao.Properties.Replies_top_count);
        else
            queryBuilder.where(DetailsDao.Properties.User_id.eq(UserProfile.uid), DetailsDao.Properties.Post.like("PrivateConversation"))
                    .orderDesc(DetailsDao.Properties.Replies_top_count);

        queryBuilder.where(DetailsDao.Properties.Status_id.eq(id_tmp));

        if (queryBuilder.list().size() > 0) {
            detailsDao.delete(queryBuilder.list().get(0));
            FenvifenApplication.getInstance().runCallback("ListJapri");
            ((Activity) getContext()).finish();
        }

        if (isPrivateConDetail) {
            ((DetailPrivateConversationActivity) getContext()).leave();
        }

    }

    /**
     * Before confirming, a playing shared media player is paused and this row's audio controls
     * return to the play state, with failures printed. Only the yes button runs deleteStatus; no
     * just closes the dialog.
     */
    final void dialogDeletePost() {

        if(FenvifenApplication.getInstance() != null && FenvifenApplication.getInstance().mediaPlayer != null) // will stop the playing audio if it's playing
            if (FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                try {
                    audioPaused = true;
                    FenvifenApplication.getInstance().mediaPlayer.pause();
                    imgAudioStop.setVisibility(INVISIBLE);
                    imgAudioPlay
                            .setImageResource(R.drawable.audio_play);
                    imgAudioPlay.setVisibility(View.VISIBLE);
                }catch (Exception exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.confirm_delete));
        builder.setPositiveButton(getContext().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteStatus();
                    }
                });
        builder.setNegativeButton(getContext().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        builder.show();

    }

    /**
     * Shows the host's loading state, trying DetailPrivateConversationActivity and then
     * PostDetailActivityLite and ignoring hosts of neither type. A post without an id then
     * returns; otherwise the delete request is prepared with a callback holding this view and the
     * id.
     */
    final void deleteStatus() {
        try {
            ((DetailPrivateConversationActivity) getContext()).setLoading(true);
        } catch (Exception e) {
            try {
                ((PostDetailActivityLite) getContext()).showProgress(true);
            } catch (Exception ez) {
            }
        }

        final int post_id = itemJson.optInt("id", 0);

        if (post_id == 0) {
            return;
        }
        new RequestSigner("post").prepareRequest(new ConversationItemView$45(this, post_id));
    }

    /**
     * Builds the long-press menu. Private-list and panic-list rows get none, nor does a post whose
     * action object exists but is empty. Public rows list comment, reshare, vote up, vote down and
     * bookmark or unbookmark; isStatusJaga and detail rows list comment, vote up and vote down. A
     * post whose group marks the user as not a member starts from an empty list.
     */
    public void showDialogMenu() {

        if(isPrivateConversation || isListPesanPanik)
            return;

        //tidak ada menu
        if(itemJson.optJSONObject("action") != null) {
            if (itemJson.optJSONObject("action").length() <= 0)
                return;
        }

        IconText[] items = new IconText[5];

        if (!isPrivateConDetail) {
            if(isStatusJaga) {
                items = new IconText[]{
                        new IconText(getContext().getString(R.string.menu_comment), R.drawable.action_reply)
                        , new IconText(getContext().getString(R.string.vote_up), R.drawable.action_upvote)
                        , new IconText(getContext().getString(R.string.vote_down), R.drawable.action_downvote)
                };
            } else {
                items[0] = new IconText(getContext().getString(R.string.menu_comment), R.drawable.action_reply) ;
                items[1] = new IconText(getContext().getString(R.string.menu_reshare), R.drawable.action_reshare) ;
                items[2] = new IconText(getContext().getString(R.string.vote_up), R.drawable.action_upvote) ;
                items[3] = new IconText(getContext().getString(R.string.vote_down), R.drawable.action_downvote) ;
                if (itemJson.optJSONObject("action") != null && itemJson.optJSONObject("action").optBoolean("is_bookmark")) {
                    items[4] = new IconText(getContext().getString(R.string.unbookmark), R.drawable.action_favorite) ;
                } else {
                    items[4] = new IconText(getContext().getString(R.string.bookmark), R.drawable.action_favorite) ;
                }
            }
        } else { // detail private
            items = new IconText[]{
                        new IconText(getContext().getString(R.string.menu_comment), R.drawable.action_reply)
                      , new IconText(getContext().getString(R.string.vote_up), R.drawable.action_upvote)
                      , new IconText(getContext().getString(R.string.vote_down), R.drawable.action_downvote)
            };
        }

        // no menu items when the user is not a member of the post's group
        if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
            if (itemJson.optJSONObject("group").optJSONObject("action") != null) {
                if (!itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                    items = new IconText[]{};
                }
            }
        }

        // Copy is appended after the list, and delete after it for the signed-in user's own post
        // outside isStatusJaga rows and the bulletin tag. A public own post thus gets 5 + 1 + 1 =
        // 7 items; a group post of someone who is not a member gets copy, plus delete if it is
        // their own.
        int ownPost;
        if (!isPrivateConversation && !isStatusJaga && !tag.equalsIgnoreCase("bulletin")) {
            ownPost = UserProfile.username.equalsIgnoreCase(itemJson.optJSONObject("author").optString("username")) ? 1 : 0;
        } else {
            ownPost = 0;
        }
        IconText[] temporaryItems = new IconText[items.length + 1 + ownPost];
        for (int i = 0; i < temporaryItems.length; i++) {
            if (i < items.length) {
                temporaryItems[i] = items[i];
            } else if (i == items.length) {
                temporaryItems[i] = new IconText(context.getString(R.string.copy_to_clibboard), R.drawable.action_copylink);
            } else {
                temporaryItems[i] = new IconText(context.getString(R.string.delete), R.drawable.action_delete);
            }
        }
        // Any tag containing event drops every item whose text contains the reshare label.
        ArrayList<IconText> listMenuItems = new ArrayList<IconText>();
        for (IconText string : temporaryItems) {
            if(tag.contains("event")){ //hide menu reshare
                if(!string.text.contains(getContext().getString(R.string.menu_reshare))){
                    listMenuItems.add(string);
                }
            } else {
                listMenuItems.add(string);
            }
        }
        final IconText[] menuItems = listMenuItems.toArray(new IconText[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Taps are matched by item text against the string resources, so the labels must stay
        // distinct for each action to be reached.
        builder.setAdapter(new MenuItemAdapter(getContext(), menuItems, itemJson), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = menuItems[which].text;
                if (text.equals(context.getString(R.string.copy_to_clibboard))) {
                    ClipboardManager clipboard =
                            (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the raw text_url, placeholders included, under the clip label Status.
                    clipboard.setPrimaryClip(ClipData.newPlainText("Status", itemJson.optString("text_url")));
                } else if (text.equals(context.getString(R.string.delete))) {
                    dialogDeletePost();
                } else if (text.equals(getContext().getString(R.string.menu_reshare))) {
                    dialogReshare();
                } else if (text.equals(getContext().getString(R.string.vote_up))) {
                    goVoteUp();
                } else if (text.equals(getContext().getString(R.string.vote_down))) {
                    goVotePrepare();
                } else if (text.equals(getContext().getString(R.string.bookmark))
                        || text.equals(getContext().getString(R.string.unbookmark))) {
                    goBookmark();
                } else if (text.equals(getContext().getString(R.string.menu_comment))) {
                    replyConversation();
                }
            }
        }
        );
        builder.show();
    }

    /**
     * Quote-reshare: without a user key the PostDetailActivityLite host shows dialog 99; otherwise
     * NewPostActivity opens for result with request code 1, carrying the post, its id, the
     * author's username, reshare flags and mode 100, plus group and room ids and names when the
     * group has a non-empty group_name. The host must be an Activity.
     */
    final void goShare() {
        if (UserProfile.user_key.length() <= 0)
            ((PostDetailActivityLite) getContext()).showDialog(99);
        else {
            Intent intent = new Intent();
            intent.setClass(getContext(), NewPostActivity.class);
            intent.putExtra("isFromStatusDetail", "1");
            intent.putExtra("active_button", 0);
            intent.putExtra("user_mention", "");
            intent.putExtra("streams", "");
            intent.putExtra("share_id", itemJson.optInt("id"));
            intent.putExtra("share_username", itemJson.optJSONObject("author").optString("username"));
            intent.putExtra("isReshare", true);
            intent.putExtra("itemJson", itemJson.toString());
            intent.putExtra("fenvifen_mode", 100);
            JSONObject group = itemJson.optJSONObject("group");
            if (group != null && !group.optString("group_name", "").isEmpty()) {
                intent.putExtra("groupId", group.optInt("id"));
                intent.putExtra("groupName", group.optString("group_name"));
                intent.putExtra("room_name", group.optString("room_name"));
                intent.putExtra("room_id", group.optInt("room_id"));
            }
            intent.putExtra("is_reshare", true);
            ((Activity) getContext()).startActivityForResult(intent, 1);
        }
    }

    /**
     * Sets up an ActionButtonPost for the bound post through setPantauKonsumen and
     * setFromWhere(true), and attaches a result observer.
     */
    final void goPantau() {
        ActionButtonPost buttonPost = new ActionButtonPost(context, null, itemJson);
        buttonPost.setPantauKonsumen();
        buttonPost.setFromWhere(true);
        buttonPost.addObserver(new ActionButtonPostResult(context, null));
    }

    /**
     * Toggles the bookmark through ActionButtonPost.setFavorite, after the same user-key check as
     * goShare.
     */
    public void goBookmark() {
        if (UserProfile.user_key.length() <= 0)
            ((PostDetailActivityLite) getContext()).showDialog(99);
        else {
            ActionButtonPost buttonPost = new ActionButtonPost(context, null, itemJson);
            buttonPost.setFavorite();
            buttonPost.addObserver(new ActionButtonPostResult(context, null));
        }
    }

    /**
     * Reshare dialog. When action.is_shared is true the positive button calls undoReshare(0) and
     * the negative one quotes; otherwise positive reshares the original through goReshare(1) and
     * negative quotes. The post must have an action object.
     */
    final void dialogReshare() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.reshare_title_dialog));
        if (itemJson.optJSONObject("action").optBoolean("is_shared")) {
            //message cancel reshare
            builder.setMessage(getContext().getString(R.string.reshare_cancel_message));

            builder.setPositiveButton(getContext().getString(R.string.reshare_btn_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            undoReshare(0);
                        }
                    });

            builder.setNegativeButton(getContext().getString(R.string.reshare_btn_quote),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            goShare();
                        }
                    });
        } else {
            //message reshare
            builder.setMessage(getContext().getString(R.string.reshare_message));

            builder.setPositiveButton(getContext().getString(R.string.reshare_btn_original),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            goReshare(1);
                        }
                    });

            builder.setNegativeButton(getContext().getString(R.string.reshare_btn_quote),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            goShare();
                        }
                    });
        }
        AlertDialog alert = builder.create();
        alert.show();

        // an own post cannot be reshared as original
        if (itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username))
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Hands temp to ActionButtonPost.goReshareOriginal and observes the result; dialogReshare
     * passes 1.
     */
    final void goReshare(int temp) {
        ActionButtonPost buttonPost = new ActionButtonPost(context, null, itemJson);
        buttonPost.goReshareOriginal(temp);
        buttonPost.addObserver(new ActionButtonPostResult(context, null));
    }

    /**
     * 0: cancel reshare
     * 1: quote reshare
     * @param tmp
     */
    final void undoReshare(final int tmp) {

        // Prepares the request with a callback holding this view and the post id, which is 0 when
        // the id is missing.
        new RequestSigner("post").prepareRequest(new ConversationItemView$51(this, itemJson.optInt("id", 0)));
    }

    /**
     * Set limited characters to render
     *
     * @param text Original text
     * @return Cropped String text
     */
    private String set242Text(String text) {
        // Example: a 242-character text is returned unchanged; at 243 characters the result is the
        // first 242, a space, the R.string.more text and three dots.
        String more = getContext().getString(R.string.more) + "...";
        int substringLength = text.length() > 242 ? 242 : text.length();
        String textChanged = text.length() > substringLength ? text
                .substring(0, substringLength) + " " + more : text;

        return textChanged;

    }

    /**
     * Reports a play of post pos's audio; the answer's play count is shown.
     */
    final void updateMediaPlayCount(final int pos) {
        // The callback holds this view and pos; the request goes through a RequestSigner for post
        // like the vote requests.
        new RequestSigner("post").prepareRequest(new ConversationItemView$52(this, pos));
    }
    /**     Parsing text to get a link on anywhere in text
     *
     * @param text Status text value.
     */
    private void parsingTextUrl(String text){

        // display calls this only in detail mode, so the set242Text branch does not apply there
        // and the full quoted text is used.
        String text3 = text;
        if(!isPrivateConDetail)
            text3 = set242Text(text);

        SpannableString spanText3 = new SpannableString(text3);
        String[] words = text3.split(" |\\n|!|\\?|\\,");

        // Link entries come from the quote's url array; when the text holds a placeholder this
        // array must be present.
        final JSONArray urls = itemJson.optJSONObject("quote_post_from").optJSONArray("url");

        if (text3.contains("[sbgsurl")) {

            String contentNew = spanText3.toString();

            String[] strUrl = new String[urls.length()];

            // the url index only advances when its placeholder was replaced
            int urlIndex = 0;
            // Same placeholder substitution as in display, but offsets are not recorded during
            // replacement.
            for (int i = 0; i < urls.length(); i++) {

                try{
                    String url = strUrl[urlIndex] = urls.optJSONObject(urlIndex).optString("url_ori_short");

                    contentNew = contentNew.replace("[sbgsurl" + urlIndex + "]", url);
                    urlIndex++;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            spanText3 = new SpannableString(contentNew);

            try{
                // Offsets are found by searching the finished text for each short link, so
                // repeated links all mark the first occurrence; a link not found is spanned from
                // 0.
                for (int i = 0; i < strUrl.length; i++){
                    int indexOfUrl = spanText3.toString().indexOf(strUrl[i]);
                    final JSONObject json = urls.optJSONObject(i);
                    com.textspan.click.DebouncedClickListener urlSpan = new ConversationItemView$53(ConversationItemView.this, json);
                    if (indexOfUrl < 0) {
                        indexOfUrl = 0;
                    }
                    spanText3.setSpan(urlSpan, indexOfUrl,
                            indexOfUrl + strUrl[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spanText3.setSpan(new ForegroundColorSpan(
                                    getResources().getColor(R.color.context_green)),
                            indexOfUrl, indexOfUrl + strUrl[i].length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }catch (NullPointerException npe){
                ThrowableExtension.printStackTrace(npe);
            }
        }

        // Same emoji pass as in display, applied to the quoted text.
        int index = 0;

        for (int i = 0; i < words.length; i++) {
            if (EmojiIcons.getInstance().getIconResId(words[i].toUpperCase()) > 0) {
                int index2 = spanText3.toString().toUpperCase().indexOf(words[i].toUpperCase(), index);
                spanText3.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(words[i])),
                        index2, words[i].length() + index2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = index2 + words[i].length();
            }
        }

        // Colours the more-suffix when the quoted text ends with it.
        if (text3.endsWith(getContext().getString(R.string.more) + "...")) {
            String moreText = getContext().getString(R.string.more) + "...";
            spanText3.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.context_green)), spanText3.toString().indexOf(moreText),
                    spanText3.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtStatusReshared.setText(spanText3);
    }

    /**
     * Quote badge card from the quote's badge object; an empty object hides the card.
     */
    private void showBadgeReshare() {
        JSONObject json = resharedJson.optJSONObject("badge");
        LinearLayout containerBadge = (LinearLayout) findViewById(R.id.containerBadgeReshare);

        if (json != null && json.length() > 0) {
            String title = json.optString("badge_title");
            String description = json.optString("badge_description");
            String icon = json.optString("image_small");

            ImageView imageBadge = (ImageView) findViewById(R.id.imageBadgeReshare);
            TextView titleBadge = (TextView) findViewById(R.id.titleBadgeReshare);
            TextView descriptionBadge = (TextView) findViewById(R.id.descriptionBadgeReshare);

            ImageLoader.loadImage(context, icon, imageBadge);
            titleBadge.setText(title);
            descriptionBadge.setText(description);
            containerBadge.setVisibility(View.VISIBLE);
        } else
            containerBadge.setVisibility(GONE);
    }

    /**
     * Shows the optional spacer view.
     */
    public void showPaddingOptional() {
        paddingOptional.setVisibility(VISIBLE);
    }

    final void replyConversation(){
    }
    }
