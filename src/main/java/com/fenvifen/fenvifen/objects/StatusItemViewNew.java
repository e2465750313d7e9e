package com.fenvifen.fenvifen.objects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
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
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.mvp.view.custom.AvatarCircleView;
import com.fenvifen.fenvifen.mvp.view.custom.RenderScriptBlurEngine;
import com.fenvifen.fenvifen.sync.TabItem;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import eightbitlab.com.blurview.BlurView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Post card view. A card is bound to one post only: setJson returns early once parentObject is
 * set, so every section method below runs at most once per card, and all of them read parentObject
 * and the ViewHolder that initDefaultView created.
 */
@SuppressLint("ServiceCast")
public class StatusItemViewNew extends LinearLayout {
    /**
     * Context given to the constructor and used for strings, images and startActivity.
     * setSensitiveContent casts it to Activity to reach the window background, so the card must be
     * built with an Activity context, not the application context.
     */
    Context mContext;
    /**
     * Post JSON bound by setJson; null until then. Click listeners serialize it when tapped, not
     * when attached, so changes made later, such as a new statistic object written by onEvent,
     * reach PostDetailActivity in the JSON extra.
     */
    public JSONObject parentObject = null;
    /**
     * Caller tag stored by setJson and forwarded as the TAG extra on every PostDetailActivity
     * launch and to the last-comment child view.
     */
    String TAG;
    /**
     * Copy of UserProfile.display_media taken when the card is constructed. showAudio and the
     * IS_IMAGE_SHOWN extras use this copy, while showFile, showGallery, showUrl and the reshared
     * variants read UserProfile.display_media at bind time, so the two differ if the setting
     * changes in between.
     */
    boolean isImageShown = UserProfile.display_media;

    /**
     * Set through setPanggungUtamaActivity. When non-null, showCategory hides the group line and
     * refreshPanggungAfterEdit writes edited text into that activity's timelineItems list.
     */
    public PanggungUtamaActivity panggungUtamaActivity;

    /**
     * Audio state of this card: MediaIdle becomes MediaLoad on a play tap, MediaLoad becomes
     * MediaPlay in onPrepared, and the state returns to MediaIdle on stop, completion, an
     * IOException or pauseBeforeDelete. showAudio and showAudioReshared read it to choose between
     * the play icon, the spinner and the stop icon.
     */
    StatusItemViewNew.MediaPlayerState stateMediaPlayer = StatusItemViewNew.MediaPlayerState.MediaIdle;
    /**
     * Expand helper for text between 243 and 484 characters. Once it reports isExpand(),
     * showStatus draws the full text instead of the cut version. showStatusReshared overwrites
     * this field when it builds its own helper.
     */
    private SBActionTextStatus sbActionTextStatus;
    /**
     * Comment preview child built by showConversation, or null when the post has no conversation.
     * onEvent pushes edited post JSON into it for TAB_HOME events.
     */
    private StatusConversationItem conversationItem;
    /**
     * When true, showStatus never cuts the text, whatever its length.
     */
    private boolean expanded;
    boolean statusLinkClicked;
    /**
     * Set when this card paused the shared player. The next play tap then calls start() on the
     * existing player instead of building a new one, and clears the flag.
     */
    boolean audioPaused = false;
    /**
     * Duration in milliseconds: the JSON duration in seconds times 1000, so 12 becomes 12000. The
     * main and reshared audio panels share this field; the one drawn last sets it, and stopAudio
     * formats it back into both labels.
     */
    int audioDuration = 0;
    boolean isOnTimelineKomunitas = false;

    /**
     * Presence flags set while the sections are drawn and read afterwards by setSensitiveContent
     * to choose which media block gets a blur overlay. isStickerExist is also read by showUrl,
     * which draws no link preview when a sticker was drawn.
     */
    private boolean isStickerExist;
    private boolean isUrlPhotoExist;
    private boolean isUrlSummaryExist;
    private boolean isGalleryExist;
    private boolean isUrlReshareExist;
    private boolean isUrlPhotoReshareExist;
    private boolean isGalleryReshareExist;
    /**
     * Holds the post's action.is_spam when it is drawn as a plain reshare, set in condition before
     * showResharedBy runs. It makes showStatusReshared leave link placeholders inert and makes
     * setSensitiveContent blur reshared media.
     */
    private boolean isResharedOriginalExist;
    /**
     * Holds quote_post_from.action.is_spam, taken in condition before the quoted body is drawn.
     * Together with isResharedOriginalExist it decides whether reshared media is blurred; when
     * true, a tap on the blur opens the quoted post rather than this one.
     */
    private boolean isResharedQuoteExist;
    /**
     * Set from the post's own action.is_spam in condition; makes setSensitiveContent blur the
     * post's own gallery or link preview.
     */
    private boolean isSpam;

    public void setOnTimelineKomunitas(boolean onTimelineKomunitas) {
        isOnTimelineKomunitas = onTimelineKomunitas;
    }

    /**
     * Sends a signed "post" request. A StatusItemViewNew$5 built around the TabItem is handed to
     * the StatusItemViewNew$6 callback that prepareRequest receives. onEvent uses it for the
     * following, followers and streams event codes.
     */
    private void syncFooter(TabItem tabItem) {
        new RequestSigner("post").prepareRequest(new StatusItemViewNew$6(this, new StatusItemViewNew$5(this, tabItem)));
    }

    /**
     * Called on the main thread for every TabItem posted on the default EventBus, so every
     * registered card sees every event. Here TabItem carries data: getPosition() is a post id,
     * getTitle() is JSON text and getCount() is an action code. Only the card whose post id equals
     * the position acts; the code picks the action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final TabItem tabItem) {
        // Events with a null title are dropped, and so is position 0, which would otherwise match
        // a post whose id is missing (optInt returns 0).
        if (tabItem != null && tabItem.getTitle() != null && tabItem.getPosition() != 0) {
            if (parentObject != null && tabItem.getPosition() == parentObject.optInt("id")) {

                new StringBuilder("onEvent():call():yak masuk, sesuai ").append(parentObject.optString("text"));
                AppUtils.noop();

                // TAB_HOME: the title holds the edited post. It goes through PostJsonMapper into
                // the comment preview when one exists, and then into PanggungUtamaActivity's list
                // through refreshPanggungAfterEdit.
                if (tabItem.getCount() == TabItem.TAB_HOME) {
                    if (conversationItem != null) {
                        conversationItem.setJSON(new PostJsonMapper().parsePost(tabItem.getTitle(), false), TAG, false, false);
                    }
                    refreshPanggungAfterEdit(tabItem.getPosition(), tabItem.getTitle());
                    return;
                } else if (tabItem.getCount() == TabItem.TAB_FOLLOWING) {
                    syncFooter(tabItem);
                    return;
                } else if (tabItem.getCount() == TabItem.TAB_FOLLOWERS) {
                    syncFooter(tabItem);
                    return;
                } else if (tabItem.getCount() == TabItem.TAB_STREAMS) {
                    // TAB_STREAMS also empties and hides the comment preview block. Inflating the
                    // more-response stub here fills viewStubMoreResponse, so showConversation will
                    // not try to inflate the consumed stub again; its txtMoreResponse stays unset
                    // on this path.
                    syncFooter(tabItem);
                    if (viewHolder.containerConversation == null) {
                        viewHolder.containerConversation = (LinearLayout) findViewById(R.id.containerConversation);
                    }
                    viewHolder.containerConversation.setVisibility(GONE);
                    viewHolder.containerConversation.removeAllViews();
                    if (viewHolder.viewStubMoreResponse == null) {
                        viewHolder.viewStubMoreResponse = ((ViewStub) findViewById(R.id.viewStubMoreResponse)).inflate();
                        viewHolder.viewStubMoreResponse.setVisibility(GONE);
                    }
                } else if (tabItem.getCount() == 0) {
                    // Count 0: the title is a response holding post.statistic. That object
                    // replaces the stored statistic and showFooter redraws the footer counters
                    // from it. Malformed JSON is printed and ignored.
                    try {
                        JSONObject statistic = new JSONObject(tabItem.getTitle()).optJSONObject("post").optJSONObject("statistic");
                        parentObject.put("statistic", statistic);
                        showFooter();
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * Copies text and text_url of an edited top-level post into the matching entry of the
     * activity's timelineItems and calls notifyDataSetChanged. A post counts as top level only
     * when parent_id, parent_id_1 and parent_id_2 are all 0, so edited replies change nothing. The
     * loop stops at the first entry with that id; any exception, malformed JSON included, is
     * printed and dropped.
     */
    private void refreshPanggungAfterEdit(int tabItemPosition, String tabItemTitle) {
        try {
            if (panggungUtamaActivity != null && panggungUtamaActivity.timelineAdapter != null) {
                for (int i = 0; i < panggungUtamaActivity.timelineItems.size(); i++) {
                    JSONObject postModel = new JSONObject(tabItemTitle);

                    boolean isParent = (postModel.optInt("parent_id") == 0) && (postModel.optInt("parent_id_1") == 0) && (postModel.optInt("parent_id_2") == 0);

                    if (isParent && tabItemPosition == panggungUtamaActivity.timelineItems.get(i).optInt("id")) {
                        JSONObject object = panggungUtamaActivity.timelineItems.get(i);
                        object.put("text", postModel.optString("text"));
                        object.put("text_url", postModel.optString("text_url"));
                        panggungUtamaActivity.timelineItems.set(i, object);
                        panggungUtamaActivity.timelineAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Cache of the card's child views. A null field means that section was never inflated or
     * looked up. Every show method checks its field before calling ViewStub.inflate, because a
     * ViewStub can be inflated only once and leaves the tree afterwards, so a second inflate
     * through findViewById would fail.
     */
    public static class ViewHolder {
        LinearLayout panelBaseContent;
        LinearLayout panelCategoryTop;
        LinearLayout panelCategoryBottom;
        LinearLayout panelStatus;

        /**
         * Every viewStub* field holds the view returned by ViewStub.inflate, not the stub, and
         * child lookups run on that view.
         */
        View viewStubMoreResponse;
        TextView txtMoreResponse;
        RelativeLayout panelMoreResponse;

        View viewStubGroup;
        View viewStubGroupReshared;
        RelativeLayout panelGroup;
        RelativeLayout panelGroupReshared;

        TextView topGroupLeft;
        TextView topGroupLeftReshared;

        // USER AVATAR
        View viewStubUser;
        TextView txtUsername;
        TextView txtTime;
        TextView txtUserLabel;
        ImageView imgGembok;
        ImageView imgAvatar;
        ImageView imgVerified;

        ImageView imgCheckIn;
        TextView txtCheckIn;
        TextView txtCheckInAddress;
        TextView txtStatus;
        TextView txtStatusRemoved;

        TextView txtUpdated;
        TextView txtUpdatedReshared;
        TextView txtReshareBy;
        TextView txtReplyBY;

        // LOCATION
        View viewStubLocation;
        View viewStubLocationReshared;
        RelativeLayout panelLocation;
        RelativeLayout panelLocationReshared;

        ImageView imgCheckInReshared;
        TextView txtCheckInReshared;
        TextView txtCheckInAddressReshared;

        // AUDIO
        View viewStubAudio;
        View viewStubAudioReshared;
        View viewStubNoImage;
        View viewStubNoImageReshared;
        RelativeLayout panelAudio;
        RelativeLayout panelNoImage;

        TextView txtAudioDuration;
        TextView txtAudioListener;

        ImageView imgAudioPlay;
        ImageView imgAudioStop;

        ProgressBar spinnerBarAudio;

        RelativeLayout panelAudioReshared;
        RelativeLayout panelNoImageReshared;

        TextView txtAudioDurationReshared;
        TextView txtAudioListenerReshared;

        ImageView imgAudioPlayReshared;
        ImageView imgAudioStopReshared;

        ProgressBar spinnerBarAudioReshared;

        // FILE
        View viewStubFile;
        View viewStubFileReshared;

        RelativeLayout panelFile;
        ImageView imgTypeFile;
        TextView txtTitleFile;
        TextView txtSizeFile;

        RelativeLayout panelFileReshared;
        ImageView imgTypeFileReshared;
        TextView txtTitleFileReshared;
        TextView txtSizeFileReshared;

        ImageView imgNoImage;
        ImageView imgNoImageReshared;

        TextView noImageCount;
        TextView noImageCountReshared;

        TextView noImageUrl;
        TextView noImageUrlReshared;

        ImageView imgLabelBookmark;
        View viewStubLabel;
        RelativeLayout panelFavorite;
        RelativeLayout panelLableSatus;

        // MEDIA
        View viewStubGallery;
        View viewStubGalleryReshared;

        LinearLayout layGallery;
        LinearLayout layGallery1;
        LinearLayout layGallery2;

        /**
         * Four cells per gallery. Index 1 is looked up from the ...Gal3 ids and index 2 from
         * ...Gal2, so array order differs from the numbers in the ids; the cell layout code in
         * showGallery depends on this order.
         */
        RelativeLayout[] relGalleries = new RelativeLayout[4];
        RelativeLayout[] relGalleriesReshared = new RelativeLayout[4];

        ImageView[] imgGalleries = new ImageView[4];
        ImageView[] imgGalleriesReshared = new ImageView[4];

        ImageView[] imgPlays = new ImageView[4];
        ImageView[] imgPlaysReshared = new ImageView[4];

        LinearLayout layGalleryReshared;
        LinearLayout layGallery1Reshared;
        LinearLayout layGallery2Reshared;

        View viewStubUrl;
        View viewStubUrlEmbed;

        RelativeLayout panelUrl;
        RelativeLayout layImgImageUrl;
        RelativeLayout layCoverImgUrl;

        TextView txtTitleUrl;
        TextView txtDescriptionUrl;
        TextView txtProviderName;

        ImageView imgFaviconUrl;
        ImageView imgImageUrl;
        ImageView imgImageUrlPhoto;

        ImageView iconPlay;
        ImageView iconPlayimgImageUrlPhoto;

        View viewStubUrlReshared;
        RelativeLayout panelUrlReshared;
        RelativeLayout layImgImageUrlReshared;
        RelativeLayout layCoverImgUrlReshared;

        TextView txtTitleUrlReshared;
        TextView txtDescriptionUrlReshared;
        TextView txtProviderNameReshared;

        ImageView imgFaviconUrlReshared;
        ImageView imgImageUrlReshared;
        ImageView imgImageUrlPhotoReshared;

        ImageView iconPlayReshared;
        ImageView iconPlayimgImageUrlPhotoReshared;

        ImageView imageSticker;
        ImageView imageStickerReshared;

        View viewStubFooter;

        TextView txtReplies;
        TextView txtVotes;
        TextView txtReshares;

        RelativeLayout panelStatistik;
        RelativeLayout containerStatistik;

        View viewStubReshareFrom;
        View viewStubResharedIcon;

        ImageView imgLogo;

        ImageView imgAvatarFromReshared;

        SbButton btnJoinFromReshared;
        ImageView image_reshare_panggung;

        TextView txtUsernameFromReshared;
        TextView txtStatuResharedBy;
        TextView label_panggung;

        FrameLayout frame_reshared;

        LinearLayout panelReshareFrom;

        LinearLayout containerConversation;
        LinearLayout containerBadge;

        LinearLayout containerBadgeReshare;

        TextView txtStatusReshared;
        TextView txt_status_reshared;
        TextView txt_status_reshared_quote_and_original;

        LinearLayout layActionButtonPost;

        ImageView imageBadge;
        TextView titleBadge;
        TextView descriptionBadge;

        ImageView imageBadgeReshare;
        TextView titleBadgeReshare;
        TextView descriptionBadgeReshare;

        /**
         * Row of reactor avatars, filled by setAvatarAction and made clickable in initFenvifenV5x.
         */
        public LinearLayout linear_horizontal_scroll_view;

        View viewStubAuthorRQRO;
        RelativeLayout relativeAvatarForRQRO;
        ImageView imgAvatarRQRO;
        TextView txtKetRQRO;
        TextView txtUsernameRQRO;
        SbButton btnJoinRQRO;

        FrameLayout frame_reshared_quote_and_original;
        FrameLayout frame_status_reshared_quote_and_original;

        ImageView btnMore;
        ImageView btnComment;
        ImageView btnReshare;
        ImageView btnVoteUp;
        ImageView btnVoteDown;
        TextView text_comment;
        TextView text_reshare;
        TextView text_vote_up;
        TextView text_vote_down;
    }

    /**
     * Values for stateMediaPlayer.
     */
    enum MediaPlayerState {
        MediaIdle, MediaLoad, MediaPlay
    }

    /**
     * RecyclerView holder wrapping a StatusItemViewNew. It is created in inflate, right after the
     * layout, and looks up three views independent of the ViewHolder above.
     */
    public class ViewHolderRecycler extends RecyclerView.ViewHolder {
        public LinearLayout panelStatus;
        public TextView txtStatusReshared;
        public TextView txtStatus;

        /**
         * The three views come straight from the inflated layout, so they are present before any
         * post is bound.
         */
        public ViewHolderRecycler(StatusItemViewNew v) {
            super(v);
            this.panelStatus = (LinearLayout) v.findViewById(R.id.panelStatus);
            this.txtStatusReshared = (TextView) v.findViewById(R.id.txtStatusReshared);
            this.txtStatus = (TextView) v.findViewById(R.id.txtStatus);
        }
    }

    /**
     * Created in inflate; stays null in the layout editor, where isInEditMode skips inflation.
     */
    public ViewHolderRecycler viewHolderRecycler;
    /**
     * Null until the first setJson that passes its guards; isReusable reports false while it is
     * null.
     */
    public ViewHolder viewHolder;

    /**
     * All three constructors call inflate, which registers the card on EventBus before it is
     * attached to a window.
     */
    public StatusItemViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    public StatusItemViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public StatusItemViewNew(Context context) {
        super(context);
        inflate(context);
    }

    /**
     * Registers on the default EventBus, then inflates view_status_item_new into this card.
     * Registration here, together with the isRegistered check in onAttachedToWindow, keeps one
     * registration per card; EventBus throws if the same subscriber registers twice.
     */
    private void inflate(Context context) {
        EventBus.getDefault().register(this);
        this.mContext = context;
        if (!isInEditMode()) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            inflater.inflate(R.layout.view_status_item_new, this);
            viewHolderRecycler = new ViewHolderRecycler(this);
        }
    }

    /**
     * Registers again after a detach, since onDetachedFromWindow unregisters. On the first attach
     * isRegistered is already true from inflate, so nothing happens.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Leaves the EventBus with the window, so cards no longer shown stop receiving post updates.
     */
    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Returns true only when the card has been bound (viewHolder non-null) and findViewById still
     * finds a view under the viewStubFooter id.
     */
    public boolean isReusable() {
        if (viewHolder == null)
            return false;

        ViewStub stub = (ViewStub) findViewById(R.id.viewStubFooter);
        if (stub != null)
            return true;
        else
            return false;
    }

    /**
     * Binds a post once: a non-null parentObject makes later calls return at once. The fields are
     * stored before the checks, so a null post leaves the card rebindable, while a post with fewer
     * than three keys is kept, draws nothing and blocks any later bind.
     */
    public void setJson(JSONObject parentObject, String TAG, boolean expanded) {
        if (this.parentObject != null) return;

        this.parentObject = parentObject;
        this.TAG = TAG;
        this.expanded = expanded;

        if (parentObject == null) return;
        // Objects with fewer than three keys are treated as empty. A post that passes must carry
        // statistic and action objects, and author for the comment preview, because the drawing
        // code dereferences them.
        if (parentObject.length() < 3) return;
        initDefaultView();
        condition();
    }

    public void setJson(JSONObject parentObject, String TAG) {
        setJson(parentObject, TAG, false);
    }

    public void setStatusOnGroupProfile() {
        isStatusOnGroupProfile = true;
    }

    boolean isStatusOnGroupProfile;

    /**
     * Builds the ViewHolder on the first bind only. initFenvifenV5x runs before the footer stub is
     * inflated here, and inflating the footer eagerly means showFooter finds viewStubFooter
     * already set. A tap on the content opens the detail screen through listener.
     */
    private void initDefaultView() {
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.panelBaseContent = (LinearLayout) findViewById(R.id.panelBaseContent);
            initFenvifenV5x();

            viewHolder.txtStatus = (TextView) findViewById(R.id.txtStatus);
            viewHolder.txtUpdated = (TextView) findViewById(R.id.txtUpdated);
            viewHolder.txtReshareBy = (TextView) findViewById(R.id.txtReshareBy);
            viewHolder.txtReplyBY = (TextView) findViewById(R.id.txtReplyBY);

            // The footer is inflated here, before condition runs, so panelStatistik can be found
            // inside it.
            viewHolder.viewStubFooter = ((ViewStub) findViewById(R.id.viewStubFooter)).inflate();
            viewHolder.panelStatistik = (RelativeLayout) viewHolder.viewStubFooter.findViewById(R.id.panelStatistik);

            viewHolder.panelBaseContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
            // A long press on the content only vibrates and returns false, so the press is not
            // consumed; onLongListener, used elsewhere, returns true.
            viewHolder.panelBaseContent.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    return false;
                }
            });
        }
    }

    /**
     * Sets up the action bar: the reactor row, the more, comment, reshare and vote buttons, their
     * counters, and icons that show the viewer's own votes and reshares. statistic must be
     * present, since every count is read from it.
     */
    private void initFenvifenV5x() {
        viewHolder.layActionButtonPost = (LinearLayout) findViewById(R.id.layActionButtonPost);
        viewHolder.linear_horizontal_scroll_view = (LinearLayout) findViewById(R.id.linear_horizontal_scroll_view);
        int statVoteUp = parentObject.optJSONObject("statistic").optInt("vote_up");
        int statVoteDown = parentObject.optJSONObject("statistic").optInt("vote_down");
        int statShare = parentObject.optJSONObject("statistic").optInt("share");
        int statFavorite = parentObject.optJSONObject("statistic").optInt("favorite");

        // Picks the dominant reaction. Ties go to vote_up, vote_down wins only when it is strictly
        // greatest, then share, then favorite. Example: up 3, down 3, share 1, favorite 0 gives
        // vote_up; up 0, down 5, share 5 gives share. Some value always holds the maximum, so type
        // is never left empty.
        String type = "";
        if (statVoteUp >= statVoteDown && statVoteUp >= statShare && statVoteUp >= statFavorite) {
            type = "vote_up";
        } else if (statVoteDown > statVoteUp && statVoteDown > statShare && statVoteDown > statFavorite) {
            type = "vote_down";
        } else if (statShare >= statVoteUp && statShare >= statVoteDown && statShare >= statFavorite) {
            type = "share";
        } else if (statFavorite >= statVoteUp && statFavorite >= statVoteDown && statFavorite >= statShare) {
            type = "favorite";
        }

        // Because finalType is never empty, a tap on the reactor row is always passed on to
        // listener.
        final String finalType = type;
        viewHolder.linear_horizontal_scroll_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!finalType.equalsIgnoreCase("")) {
                    listener.onClick(view);
                }
            }
        });

        viewHolder.btnMore = (ImageView) findViewById(R.id.btnMore);
        viewHolder.btnComment = (ImageView) findViewById(R.id.btnComment);
        viewHolder.text_comment = (TextView) findViewById(R.id.text_comment);
        viewHolder.btnReshare = (ImageView) findViewById(R.id.btnReshare);
        viewHolder.text_reshare = (TextView) findViewById(R.id.text_reshare);
        viewHolder.btnVoteUp = (ImageView) findViewById(R.id.btnVoteUp);
        viewHolder.text_vote_up = (TextView) findViewById(R.id.text_vote_up);
        viewHolder.btnVoteDown = (ImageView) findViewById(R.id.btnVoteDown);
        viewHolder.text_vote_down = (TextView) findViewById(R.id.text_vote_down);

        // The more menu is handled by StatusItemViewNew$10, which receives this card.
        viewHolder.btnMore.setOnClickListener(new StatusItemViewNew$10(StatusItemViewNew.this));

        JSONObject stat = parentObject.optJSONObject("statistic");
        final JSONObject action = parentObject.optJSONObject("action");
        int voteup = stat.optInt("vote_up");
        int votedown = stat.optInt("vote_down");
        int share = stat.optInt("share");
        int reply = stat.optInt("reply");
        // Zero counts use INVISIBLE rather than GONE, so the labels keep their space and the
        // buttons do not shift between posts.
        if (voteup == 0) {
            viewHolder.text_vote_up.setVisibility(INVISIBLE);
        } else {
            viewHolder.text_vote_up.setVisibility(VISIBLE);
        }

        if (votedown == 0) {
            viewHolder.text_vote_down.setVisibility(INVISIBLE);
        } else {
            viewHolder.text_vote_down.setVisibility(VISIBLE);
        }

        if (share == 0) {
            viewHolder.text_reshare.setVisibility(INVISIBLE);
        } else {
            viewHolder.text_reshare.setVisibility(VISIBLE);
        }

        if (reply == 0) {
            viewHolder.text_comment.setVisibility(INVISIBLE);
        } else {
            viewHolder.text_comment.setVisibility(VISIBLE);
        }

        viewHolder.text_vote_up.setText("" + voteup);
        viewHolder.text_vote_down.setText("" + votedown);
        viewHolder.text_reshare.setText("" + share);
        viewHolder.text_comment.setText("" + reply);

        // The viewer's own post: both vote icons show disabled on a white background and no vote
        // listeners are attached, so authors cannot vote on themselves. The test compares
        // author.username with UserProfile.username.
        if (parentObject.optJSONObject("author") != null && parentObject.optJSONObject("author").optString("username").equals(UserProfile.username)) {
            viewHolder.btnVoteUp.setImageResource(R.drawable.upvote_abu_disabled);
            viewHolder.btnVoteUp.setBackgroundResource(R.color.white);
            viewHolder.btnVoteDown.setImageResource(R.drawable.downvote_abu_disabled);
            viewHolder.btnVoteDown.setBackgroundResource(R.color.white);
        } else {
            // For other posts the icons follow action.is_voted_up and action.is_voted_down, and a
            // missing action shows both inactive. StatusItemViewNew$11 and $12 receive that same
            // action object.
            if (action != null && action.optBoolean("is_voted_up")) {
                viewHolder.btnVoteUp.setImageResource(R.drawable.upvote_active);
            } else {
                viewHolder.btnVoteUp.setImageResource(R.drawable.upvote_abu);
            }

            if (action != null && action.optBoolean("is_voted_down")) {
                viewHolder.btnVoteDown.setImageResource(R.drawable.downvote_active);
            } else {
                viewHolder.btnVoteDown.setImageResource(R.drawable.downvote_abu);
            }

            viewHolder.btnVoteUp.setOnClickListener(new StatusItemViewNew$11(StatusItemViewNew.this, action));

            viewHolder.btnVoteDown.setOnClickListener(new StatusItemViewNew$12(StatusItemViewNew.this, action));
        }

        // Reshare button, first match wins: the group named panggung (any case) shows the shared
        // state and opens the detail screen; a group whose policy.reshare_policy is 0 disables the
        // button; a post outside any group by another user's private account is disabled too;
        // everything else gets StatusItemViewNew$13. Disabled buttons get no listener.
        if (parentObject.optJSONObject("group") != null && parentObject.optJSONObject("group").optString("group_name").equalsIgnoreCase("panggung")) {
            if (action != null && action.optBoolean("is_shared")) {
                viewHolder.btnReshare.setImageResource(R.drawable.reshare_active_new);
            } else {
                viewHolder.btnReshare.setImageResource(R.drawable.reshare_abu_new);
            }

            viewHolder.btnReshare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menujuPostDetail.onClick(v);
                }
            });
        } else if (parentObject.optJSONObject("group") != null && parentObject.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy") == 0) {
            viewHolder.btnReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
            viewHolder.btnReshare.setBackgroundResource(R.color.white);
        } else if ((parentObject.optJSONObject("group") == null) && parentObject.optJSONObject("author") != null && parentObject.optJSONObject("author").optBoolean("is_private") && !parentObject.optJSONObject("author").optString("username").equals(UserProfile.username)) {
            viewHolder.btnReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
            viewHolder.btnReshare.setBackgroundResource(R.color.white);
        } else {
            if (action != null && action.optBoolean("is_shared")) {
                viewHolder.btnReshare.setImageResource(R.drawable.reshare_active_new);
            } else {
                viewHolder.btnReshare.setImageResource(R.drawable.reshare_abu_new);
            }

            viewHolder.btnReshare.setOnClickListener(new StatusItemViewNew$13(StatusItemViewNew.this));
        }

        // Opens the detail screen with paramButtonComment 2, where the blur overlays and the
        // panggung reshare button send 1. IS_NEED_APPROVE is always false from this button.
        viewHolder.btnComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(mContext, PostDetailActivity.class);
                mainIntent.putExtra("paramButtonComment", 2);
                mainIntent.putExtra("JSON", parentObject.toString());
                mainIntent.putExtra("TAG", TAG);
                mainIntent.putExtra("IS_IMAGE_SHOWN", isImageShown);
                mainIntent.putExtra("IS_NEED_APPROVE", false);
                mContext.startActivity(mainIntent);
            }
        });
    }

    /**
     * Draws the sections of a bound post in a fixed order. cekRehsareQuoteAndRehareOriginal (both
     * reshared_by and quote_post_from have more than two keys) marks a reshare of a quote;
     * cekAdaReshareQuoteAtauOriginalNggak (either has) marks any reshare or quote. Plain posts
     * draw their own media, reshares and quotes draw it inside the reshared frame, and
     * setSensitiveContent runs last because it reads the flags and panels the earlier steps set.
     */
    private void condition() {
        if (viewHolder.panelStatus == null) {
            viewHolder.panelStatus = (LinearLayout) findViewById(R.id.panelStatus);
        }

        viewHolder.panelStatus.setOnClickListener(listener);

        // A non-empty reshared_by puts the resharer, not the author, in the card header.
        JSONObject resharedBy = parentObject.optJSONObject("reshared_by");
        if (resharedBy != null && resharedBy.length() > 0) {
            replaceShowAvatarToAvatarReharedBy();
        } else {
            showAvatar();
        }

        showCategory();
        showStatus();
        showLableStatus();
        showFooter();
        showConversation();

        // action is read without a null check here and in several show methods, so a bound post
        // needs it.
        if (parentObject.optJSONObject("action").optBoolean("is_spam", false)) {
            isSpam = true;
        }

        // Plain reshare path. The spam flag is stored before showResharedBy so its link
        // placeholders are left inert; showResharedBy does nothing when reshared_by is empty.
        if (!cekRehsareQuoteAndRehareOriginal()) {
            isResharedOriginalExist = parentObject.optJSONObject("action").optBoolean("is_spam", false);
            showResharedBy();
        }

        // The post's own media is drawn only when it is neither a reshare nor a quote; otherwise
        // the same content appears in the reshared frame. showSticker must run before showUrl,
        // because it sets isStickerExist, which stops the link preview.
        if (!cekAdaReshareQuoteAtauOriginalNggak()) {
            showBadges();
            showSticker();
            showUrl();
            showLocation();
            showAudio();
            showFile();
            showGallery();
        }

        // Quote path. isResharedQuoteExist takes the quoted post's is_spam before showResharedFrom
        // draws, so showStatusReshared already sees it. showResharedFrom returns at once when
        // quote_post_from is empty.
        if (!cekRehsareQuoteAndRehareOriginal()) {
            JSONObject resharedFrom = parentObject.optJSONObject("quote_post_from");
            if (resharedFrom != null && resharedFrom.length() > 0) {
                JSONObject action = resharedFrom.optJSONObject("action");
                if (action != null) {
                    isResharedQuoteExist = action.optBoolean("is_spam", false);
                }
            }
            showResharedFrom();
        }

        // Reshare-of-quote path: the same spam flag is read before the combined header and the
        // quoted body are drawn.
        if (cekRehsareQuoteAndRehareOriginal()) {

            JSONObject resharedFrom = parentObject.optJSONObject("quote_post_from");
            if (resharedFrom != null && resharedFrom.length() > 0) {
                JSONObject action = resharedFrom.optJSONObject("action");
                if (action != null) {
                    isResharedQuoteExist = action.optBoolean("is_spam", false);
                }
            }
            setupDataRehareQuoteAndRehareOriginal();
        }

        // Runs after the sections and uses linear_horizontal_scroll_view, found earlier in
        // initFenvifenV5x.
        setAvatarAction();

        showLabelAdmin();

        setSensitiveContent();
    }

    /**
     * Tells the server the user lets this post, hidden as spam, be shown.
     */
    public void setAllowPost(final int mediaPlayCount) {
        new RequestSigner("post").prepareRequest(new StatusItemViewNew$16(this, parentObject.optInt("id")));
    }

    /**
     * Covers media of spam-flagged content with a BlurView whose tap opens the detail screen. For
     * the post itself the gallery wins over a link preview; for a reshared or quoted post the same
     * order applies to the reshared panels. Each overlay blurs its root layout at radius 25
     * through RenderScriptBlurEngine and draws the window background first. Needs mContext to be
     * an Activity.
     */
    private void setSensitiveContent() {

        Activity activity = (Activity) mContext;
        Drawable windowsBackgroundDrawable = activity.getWindow().getDecorView().getBackground();

        // The own-media branches also require the stub or panel to exist, so with display_media
        // off (placeholder drawn, gallery stub never inflated) nothing is blurred.
        if (isSpam) {

            //Gallery pada original post
            if (viewHolder.viewStubGallery != null && isGalleryExist) {
                RelativeLayout container = (RelativeLayout) findViewById(R.id.container_sensitive_blur_gallery);
                container.setVisibility(View.VISIBLE);
                final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rootGallery);
                final BlurView layout2 = (BlurView) findViewById(R.id.blurrViewGallery);
                layout2.setOnClickListener(menujuPostDetail);
                layout2.setupWith(layout)
                        .windowBackground(windowsBackgroundDrawable)
                        .blurAlgorithm(new RenderScriptBlurEngine(mContext))
                        .blurRadius(25.0f)
                        .setHasFixedTransformationMatrix(true);
                // The layout listener removes itself once the blur view is as wide as the blurred
                // root, which happens after layout has settled. Below JELLY_BEAN it is never
                // removed, because removeOnGlobalLayoutListener only exists from API 16.
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                                layout2.getWidth() == layout.getWidth()) {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
                layout2.setVisibility(View.VISIBLE);
            }
            //Url_sumarry pada original post
            else if (viewHolder.panelUrl != null && (isUrlSummaryExist || isUrlPhotoExist)) {
                RelativeLayout container = (RelativeLayout) findViewById(R.id.container_sensitive_blur_url);
                container.setVisibility(View.VISIBLE);
                final RelativeLayout layout = (RelativeLayout) findViewById(R.id.panelUrl);
                final BlurView layout2 = (BlurView) findViewById(R.id.blurrViewUrl);
                layout2.setVisibility(View.VISIBLE);
                layout2.setOnClickListener(menujuPostDetail);
                layout2.setupWith(layout)
                        .windowBackground(windowsBackgroundDrawable)
                        .blurAlgorithm(new RenderScriptBlurEngine(mContext))
                        .blurRadius(25.0f)
                        .setHasFixedTransformationMatrix(true);
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                                layout2.getWidth() == layout.getWidth()) {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }

        // Reshared media is blurred when either reshared spam flag is set. A tap opens the quoted
        // post when the quote is the spam one, and otherwise this post.
        if (isResharedQuoteExist || isResharedOriginalExist) {
            //Gallery pada reshared post
            if (viewHolder.viewStubGalleryReshared != null && isGalleryReshareExist) {
                RelativeLayout container = (RelativeLayout) findViewById(R.id.container_sensitive_blur_gallery_reshare);
                container.setVisibility(View.VISIBLE);
                final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rootGalleryReshare);
                final BlurView layout2 = (BlurView) findViewById(R.id.blurrViewGalleryReshare);
                if (isResharedQuoteExist) {
                    layout2.setOnClickListener(menujuPostDetailReshare);
                } else {
                    layout2.setOnClickListener(menujuPostDetail);
                }
                layout2.setupWith(layout)
                        .windowBackground(windowsBackgroundDrawable)
                        .blurAlgorithm(new RenderScriptBlurEngine(mContext))
                        .blurRadius(25.0f)
                        .setHasFixedTransformationMatrix(true);
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                                layout2.getWidth() == layout.getWidth()) {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
            //Url_sumarry pada reshared post
            else if (viewHolder.panelUrlReshared != null && (isUrlReshareExist || isUrlPhotoReshareExist)) {
                RelativeLayout container = (RelativeLayout) findViewById(R.id.container_sensitive_blur_url_reshare);
                container.setVisibility(View.VISIBLE);
                final RelativeLayout layout = (RelativeLayout) findViewById(R.id.panelUrlReshared);
                final BlurView layout2 = (BlurView) findViewById(R.id.blurrViewUrlReshare);
                layout2.setVisibility(View.VISIBLE);
                if (isResharedQuoteExist) {
                    layout2.setOnClickListener(menujuPostDetailReshare);
                } else {
                    layout2.setOnClickListener(menujuPostDetail);
                }
                layout2.setupWith(layout)
                        .windowBackground(windowsBackgroundDrawable)
                        .blurAlgorithm(new RenderScriptBlurEngine(mContext))
                        .blurRadius(25.0f)
                        .setHasFixedTransformationMatrix(true);
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                                layout2.getWidth() == layout.getWidth()) {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * True only for a reshare of a quote: both reshared_by and quote_post_from must have more than
     * two keys. An object with only one or two keys, such as an id alone, counts as absent.
     */
    private boolean cekRehsareQuoteAndRehareOriginal() {
        JSONObject resharedBy = parentObject.optJSONObject("reshared_by");
        JSONObject resharedFrom = parentObject.optJSONObject("quote_post_from");
        if (resharedBy != null && resharedFrom != null && resharedFrom.length() > 2 && resharedBy.length() > 2) {
            return true;
        }
        return false;
    }

    /**
     * Opens this post's detail screen with INTENT_ORI true and paramButtonComment 1. Used by the
     * blur overlays and by the panggung reshare button.
     */
    private View.OnClickListener menujuPostDetail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mainIntent = new Intent(mContext, PostDetailActivity.class);
            mainIntent.putExtra("paramButtonComment", 1);
            mainIntent.putExtra("JSON", parentObject.toString());
            mainIntent.putExtra("TAG", TAG);
            mainIntent.putExtra("IS_IMAGE_SHOWN", isImageShown);
            mainIntent.putExtra("INTENT_ORI", true);
            mContext.startActivity(mainIntent);
        }
    };

    /**
     * Opens the quoted post rather than this one and sends no INTENT_ORI. It is attached only when
     * isResharedQuoteExist is true, which is set only inside a non-null quote_post_from.
     */
    private View.OnClickListener menujuPostDetailReshare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mainIntent = new Intent(mContext, PostDetailActivity.class);
            mainIntent.putExtra("paramButtonComment", 1);
            mainIntent.putExtra("JSON", parentObject.optJSONObject("quote_post_from").toString());
            mainIntent.putExtra("TAG", TAG);
            mainIntent.putExtra("IS_IMAGE_SHOWN", isImageShown);
            mContext.startActivity(mainIntent);
        }
    };


    /**
     * Fills the header from author: username, relative time, avatar, verified badge from
     * verified.file_url, lock icon for private accounts, and the optional user_label followed by a
     * bullet. A missing author still draws the header, with empty text and an empty avatar URL.
     * Avatar and name open the profile through SBActionShowProfile; a long press only vibrates.
     */
    private void showAvatar() {
        if (viewHolder.viewStubUser == null) {
            viewHolder.viewStubUser = ((ViewStub) findViewById(R.id.viewStubUser)).inflate();
            viewHolder.txtUsername = (TextView) viewHolder.viewStubUser.findViewById(R.id.txtUsername);
            viewHolder.txtTime = (TextView) viewHolder.viewStubUser.findViewById(R.id.txtTime);
            viewHolder.imgGembok = (ImageView) viewHolder.viewStubUser.findViewById(R.id.imgGembok);
            viewHolder.imgAvatar = (ImageView) viewHolder.viewStubUser.findViewById(R.id.imgAvatar);
            viewHolder.imgVerified = (ImageView) viewHolder.viewStubUser.findViewById(R.id.imgVerified);
            viewHolder.txtUserLabel = (TextView) viewHolder.viewStubUser.findViewById(R.id.txtUserLabel);
        }

        // optLong gives 0 when timestamp is missing, and that 0 is passed to AppUtils.timeAgo as
        // is.
        viewHolder.txtTime.setText(AppUtils.timeAgo(parentObject.optLong("timestamp")));

        JSONObject user = parentObject.optJSONObject("author");
        viewHolder.txtUsername.setText(user != null ? user.optString("username") : "");

        ImageLoader.loadAvatar(mContext, user != null ? user.optString("avatar") : "", viewHolder.imgAvatar);

        if (user != null && user.optJSONObject("verified") != null) {
            viewHolder.imgVerified.setVisibility(View.VISIBLE);
            String filUrl = user.optJSONObject("verified").optString("file_url");
            ImageLoader.loadImage(mContext, filUrl, viewHolder.imgVerified);
        } else {
            viewHolder.imgVerified.setVisibility(View.GONE);
        }

        if (user != null && user.optBoolean("is_private")) {
            viewHolder.imgGembok.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgGembok.setVisibility(View.GONE);
        }

        if (user != null && user.optString("user_label", "").length() > 0) {
            viewHolder.txtUserLabel.setVisibility(VISIBLE);
            // The label is wrapped in HTML with two spaces and a bullet entity inside a font tag,
            // so user_label is itself parsed as HTML by Html.fromHtml.
            viewHolder.txtUserLabel.setText(Html.fromHtml(user.optString("user_label") + "  " + "<font color='#000000'>&bull" + ";</font>"));
        } else {
            viewHolder.txtUserLabel.setVisibility(GONE);
        }

        // The same SBActionShowProfile listener serves both the avatar and the name.
        SBActionShowProfile actionShowProfile = new SBActionShowProfile(mContext, user);
        viewHolder.imgAvatar.setOnClickListener(actionShowProfile.onClickListenerShowProfile);
        viewHolder.txtUsername.setOnClickListener(actionShowProfile.onClickListenerShowProfile);
        viewHolder.imgAvatar.setOnLongClickListener(onLongListener);
        viewHolder.txtUsername.setOnLongClickListener(onLongListener);

        parentObject.optJSONObject("reshared_by");
        parentObject.optJSONObject("quote_post_from");
    }

    /**
     * Shows the "+group - room" line for posts in a group object with more than three keys. For
     * reshares the top category strip is hidden, the bottom one is shown, and the group line goes
     * into the bottom group stub.
     */
    private void showCategory() {
        JSONObject resharedBy = parentObject.optJSONObject("reshared_by");
        if (resharedBy != null) {
            if (viewHolder.panelCategoryBottom == null) {
                viewHolder.panelCategoryBottom = (LinearLayout) findViewById(R.id.panelCategoryBottom);
                viewHolder.panelCategoryTop = (LinearLayout) findViewById(R.id.panelCategoryTop);
            }

            viewHolder.panelCategoryTop.setVisibility(GONE);
            viewHolder.panelCategoryBottom.setVisibility(View.VISIBLE);
        }

        //KategoriGroup
        JSONObject group = parentObject.optJSONObject("group");
        // Group objects with three or fewer keys draw no line at all.
        if (group != null && group.length() > 3) {
            try {
                if (resharedBy != null) {
                    viewHolder.viewStubGroup = ((ViewStub) findViewById(R.id.viewStubGroupBottom)).inflate();

                } else {
                    viewHolder.viewStubGroup = ((ViewStub) findViewById(R.id.viewStubGroup)).inflate();
                }
            } catch (NullPointerException npe) {

            }
            if (viewHolder.panelGroup == null) {
                viewHolder.panelGroup = (RelativeLayout) viewHolder.viewStubGroup.findViewById(R.id.panelGroup);
                viewHolder.topGroupLeft = (TextView) viewHolder.viewStubGroup.findViewById(R.id.topGroupLeft);
            }
            // Real reshares (reshared_by with more than two keys) draw the group text in grey2.
            if (parentObject.optJSONObject("reshared_by") != null && parentObject.optJSONObject("reshared_by").length() > 2) {
                viewHolder.topGroupLeft.setTextColor(ContextCompat.getColor(mContext, R.color.grey2));
            }
            final int roomId = group.optInt("room_id");
            final String roomName = group.optString("room_name");
            final String groupName = group.optString("group_name");

            // Hidden on the main panggung screen (panggungUtamaActivity set) and for posts in the
            // panggung group; the text is still filled in.
            if (panggungUtamaActivity != null || (groupName != null && groupName.equalsIgnoreCase("panggung"))) {
                viewHolder.panelGroup.setVisibility(GONE);
            } else {
                viewHolder.panelGroup.setVisibility(VISIBLE);
            }

            // Example: group_name dev and room_name general give "+dev - general".
            viewHolder.topGroupLeft.setText("+" + groupName + " - " + roomName);
            viewHolder.panelGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new StatusItemViewNew$24 is built with the group name on each tap; the
                    // same class handles +group mentions in convertText.
                    new StatusItemViewNew$24(StatusItemViewNew.this, groupName).onClick(v);
                }
            });
            viewHolder.panelGroup.setOnLongClickListener(onLongListener);
        }
    }

    /**
     * Group line for the quoted post. Groups with three or fewer keys and the panggung group draw
     * nothing. Unlike showCategory it attaches no tap handler.
     */
    private void showCategoryReshared(JSONObject quoteGroup) {
        //KategoriGroup
        JSONObject group = quoteGroup;
        if (group != null && group.length() > 3) {
            if (!group.optString("group_name").equalsIgnoreCase("panggung")) {
                if (viewHolder.viewStubGroupReshared == null) {
                    viewHolder.viewStubGroupReshared = ((ViewStub) findViewById(R.id.viewStubGroupReshared)).inflate();
                    viewHolder.panelGroupReshared = (RelativeLayout) viewHolder.viewStubGroupReshared.findViewById(R.id.panelGroupReshared);
                    viewHolder.topGroupLeftReshared = (TextView) viewHolder.viewStubGroupReshared.findViewById(R.id.topGroupLeftReshared);
                }
                viewHolder.panelGroupReshared.setVisibility(VISIBLE);
                final String roomName = group.optString("room_name");
                final String groupName = group.optString("group_name");
                viewHolder.topGroupLeftReshared.setText("+" + groupName + " - " + roomName);
            }
        }
    }

    /**
     * Draws the sticker when sticker_id is positive. Its URL is file_name, then AppUtils.iconSize,
     * then file_extension, joined with nothing in between. Taps open the detail screen and a long
     * press vibrates. Sets isStickerExist, which makes showUrl skip the link preview.
     */
    private void showSticker() {
        JSONObject sticker = parentObject.optJSONObject("sticker");
        if (sticker != null && sticker.length() > 0) {
            if (viewHolder.imageSticker == null) {
                viewHolder.imageSticker = (ImageView) findViewById(R.id.imageSticker);
            }
            if (sticker.optInt("sticker_id", 0) > 0) {

                // The size suffix goes between the base name and the extension, so one set of
                // sticker files can be requested at the app's icon size.
                String fullurl = sticker.optString("file_name") + AppUtils.iconSize + sticker.optString("file_extension");

                viewHolder.imageSticker.setVisibility(VISIBLE);
                ImageLoader.loadIcon(mContext, fullurl, viewHolder.imageSticker);
                viewHolder.imageSticker.setOnLongClickListener(onLongListener);
                viewHolder.imageSticker.setOnClickListener(listener);
                isStickerExist = true;
            }
        }
    }

    /**
     * Same URL rule for a sticker inside the reshared frame, without listeners and without setting
     * isStickerExist.
     */
    private void showStickerReshared(JSONObject sticker) {
        if (sticker != null && sticker.length() > 0) {
            if (viewHolder.imageStickerReshared == null) {
                viewHolder.imageStickerReshared = (ImageView) findViewById(R.id.imageStickerReshared);
            }
            if (sticker.optInt("sticker_id", 0) > 0) {

                String fullurl = sticker.optString("file_name") + AppUtils.iconSize + sticker.optString("file_extension");

                viewHolder.imageStickerReshared.setVisibility(VISIBLE);
                ImageLoader.loadIcon(mContext, fullurl, viewHolder.imageStickerReshared);

            }
        }
    }

    /**
     * Draws text_url, styled by convertText, into txtStatus and cuts long text unless the card is
     * expanded. Not expanded, there are three bands: up to 242 characters are shown whole; 243 to
     * 484 are cut with a more suffix that SBActionTextStatus expands in place; more than 484 are
     * cut with a more suffix that opens the detail screen.
     */
    private void showStatus() {
        JSONObject resharedBy = parentObject.optJSONObject("reshared_by");
        // The edited marker belongs to non-reshares only; an empty reshared_by counts as absent.
        // For reshares showStatusReshared sets txtUpdatedReshared instead.
        if (resharedBy == null || resharedBy.toString().equals("{}")) {
            viewHolder.txtUpdated.setVisibility(parentObject.optJSONObject("action").optBoolean("is_updated") ? View.VISIBLE : View.GONE);
        }

        int parentId = parentObject.optInt("parent_id");
        // The reply line appears only for replies (parent_id > 0) with a non-empty in_reply_to,
        // and uses name, or username when name is empty.
        if (parentId > 0 && parentObject.optJSONObject("in_reply_to") != null && parentObject.optJSONObject("in_reply_to").length() > 0) {
            viewHolder.txtReplyBY.setVisibility(View.VISIBLE);
            String username = parentObject.optJSONObject("in_reply_to").optString("username");
            String nameT = parentObject.optJSONObject("in_reply_to").optString("name");
            viewHolder.txtReplyBY.setText(mContext.getString(R.string.comment_on_, (nameT.isEmpty() || nameT.length() <= 0) ? username : nameT));
        }

        // An empty text_url hides the text view, so posts with only media show no blank line.
        String text = parentObject.optString("text_url");
        if (text.isEmpty()) {
            viewHolder.txtStatus.setVisibility(GONE);
        } else {
            // LinkMovementMethod is what lets ClickableSpans in the text receive taps.
            viewHolder.txtStatus.setMovementMethod(LinkMovementMethod.getInstance());

            String text_more = " " + mContext.getString(R.string.more) + "...";

            // The cut applies only while neither the card nor an existing expand helper is in the
            // expanded state.
            if (!expanded && (sbActionTextStatus == null || !sbActionTextStatus.isExpand())) {
                // Middle band example: 300 characters keep the first 242, drop the last of those
                // (241 left), then add a space and the more suffix; the color span runs from the
                // suffix to the end.
                if (text.length() <= (242 * 2) && text.length() > 242) {
                    String first = text.substring(0, 242);
                    String substring = first.substring(0, first.length() - 1);
                    Spannable sText = convertText(substring + " " + text_more);

                    sText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.context_green)),
                            sText.toString().indexOf(text_more), sText.toString().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHolder.txtStatus.setText(sText, TextView.BufferType.SPANNABLE);
                    // The helper gets the full text so its expand action can show everything; spam
                    // posts are marked on it so it can keep their links inert.
                    sbActionTextStatus = new SBActionTextStatus(mContext, text, parentObject);
                    sbActionTextStatus.setTxtStatus(viewHolder.txtStatus);

                    if (parentObject.optJSONObject("action").optBoolean("is_spam", false)) {
                        sbActionTextStatus.setSpam(true);
                    }

                    viewHolder.txtStatus.setOnClickListener(sbActionTextStatus.onClickListenerExpand);
                    viewHolder.txtStatus.setOnLongClickListener(onLongListener);
                } else if (text.length() > (242 * 2)) {
                    // More than 484 characters: convertText styles the whole text first, then
                    // subSequence keeps the first 242 characters together with the spans inside
                    // them, and the suffix is added after.
                    SpannableString sText = convertText(text);
                    SpannableString more = new SpannableString(text_more);
                    more.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.context_green)), 0, text_more
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    CharSequence finalText = TextUtils.concat(sText.subSequence(0, 242), more);
                    viewHolder.txtStatus.setText(finalText, TextView.BufferType.SPANNABLE);

                    viewHolder.txtStatus.setOnClickListener(listener);
                    viewHolder.txtStatus.setOnLongClickListener(onLongListener);

                } else {
                    // 242 characters or fewer: the text is shown whole and taps open the detail
                    // screen.
                    SpannableString sText = convertText(text);

                    viewHolder.txtStatus.setText(sText, TextView.BufferType.SPANNABLE);
                    viewHolder.txtStatus.setOnClickListener(listener);
                    viewHolder.txtStatus.setOnLongClickListener(onLongListener);
                }
            } else {
                // Expanded, either by the caller or through the helper: the full styled text with
                // no suffix.
                SpannableString sText = convertText(text);
                viewHolder.txtStatus.setText(sText, TextView.BufferType.SPANNABLE);
                viewHolder.txtStatus.setOnClickListener(listener);
                viewHolder.txtStatus.setOnLongClickListener(onLongListener);
            }
        }

        // The status panel's long press vibrates and consumes the event, like the other long-press
        // targets.
        viewHolder.panelStatus.setOnLongClickListener(onLongListener);
    }

    private SpannableString convertText(final String text) {
        SpannableString sText = new SpannableString(text);
        final JSONArray url = parentObject.optJSONArray("url");
        try {
            // Placeholder N takes url[N].url_ori_short. Its start offset is recorded on the string
            // after the earlier replacements, just before its own. Example: "see [sbgsurl0]" with
            // url_ori_short "xyz" becomes "see xyz", index 4, span 4 to 7.
            if (text.contains("[sbgsurl")) {
                String str = sText.toString();
                String[] checker = new String[url.length()];
                int[] index = new int[url.length()];
                int j = 0;
                for (int i = 0; i < url.length(); i++) {
                    try {
                        // A missing url entry throws inside this try and leaves j unchanged, so
                        // later placeholders are not processed.
                        checker[j] = url.optJSONObject(j).optString("url_ori_short");
                        index[j] = str.indexOf("[sbgsurl" + j + "]");
                        str = str.replace("[sbgsurl" + j + "]", checker[j]);
                        j++;
                    } catch (Exception e) {

                    }
                }
                // The spans below are applied to the string with the placeholders already
                // replaced.
                sText = new SpannableString(str);

                // Each span opens its link through StatusItemViewNew$22, which gets the url array
                // and the index a.
                for (int a = 0; a < checker.length; a++) {
                    url.optJSONObject(a);
                    final int finalA = a;
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        public void onClick(View view) {
                            new StatusItemViewNew$22(StatusItemViewNew.this, url, finalA).onClick(view);
                        }

                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }

                    };
                    // Spam posts keep the replaced text but get neither tap nor color spans.
                    if (!parentObject.optJSONObject("action").optBoolean("is_spam", false)) {
                        sText.setSpan(clickableSpan, index[a], index[a] + checker[a].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sText.setSpan(
                                new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.context_green)),
                                index[a],
                                index[a] + checker[a].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Emoji pass: the text is split on spaces, newlines, !, ? and commas. Each token is
        // upper-cased for the EmojiIcons lookup, and its next case-insensitive occurrence at or
        // after position gets an ImageSpan, so a repeated token maps to successive occurrences.
        String checker[] = sText.toString().split(" |\\n|!|\\?|\\,");
        int position = 0;
        for (int i = 0; i < checker.length; i++) {
            int emojiResourceId = EmojiIcons.getInstance().getIconResId(checker[i].toUpperCase());
            if (emojiResourceId > 0) {
                // position moves past each match, so two identical emoji words are found at two
                // different places.
                int indexStart = sText.toString().toUpperCase().indexOf(checker[i].toUpperCase(), position);
                int indexEnd = indexStart + checker[i].length();
                sText.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(checker[i])), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                position = indexStart + checker[i].length();
            }
        }
        // Mention arrays may be missing; each block below is skipped when its array is null.
        final JSONArray checkUser = parentObject.optJSONArray("mentions_user");
        final JSONArray checkGroup = parentObject.optJSONArray("mentions_group");
        final JSONArray checkTagar = parentObject.optJSONArray("mentions_hastag");
        //------------------------------------USER------------------------------------------------------
        if (checkUser != null) {
            // Every occurrence of @username (compared in lower case) gets a profile tap span and
            // the context_green color. In a group post, users whose is_member is false get an
            // extra grey2 span over the same range.
            for (int i = 0; i < checkUser.length(); i++) {
                final JSONObject checkUserTest = checkUser.optJSONObject(i);
                ClickableSpan clickableSpan[] = new ClickableSpan[checkUser.length()];
                if (checkUserTest != null) {
                    // Each user's profile listener closes over that user's JSON object, so a tap
                    // opens the person named in mentions_user and not a name parsed from the text.
                    String checkTest1 = "@" + checkUserTest.optString("username").toLowerCase();
                    final int[] startIndexOfLink = {0};
                    while (sText.toString().toLowerCase().indexOf(checkTest1, startIndexOfLink[0]) >= 0) {
                        final int startIndexOfLink2 = sText.toString().toLowerCase().indexOf(checkTest1, startIndexOfLink[0]);
                        clickableSpan[i] = new ClickableSpan() {
                            public void onClick(View view) {
                                SBActionShowProfile goShowProfile = new SBActionShowProfile(mContext, checkUserTest);
                                goShowProfile.onClickListenerShowProfile.onClick(view);
                            }

                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }

                        };

                        // An empty username would give "@", which matches any at sign; such
                        // matches get no spans, while the loop still moves past them.
                        if (checkTest1.length() > 1) {
                            sText.setSpan(clickableSpan[i], startIndexOfLink2, startIndexOfLink2 + checkTest1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), startIndexOfLink2, startIndexOfLink2 + checkTest1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            if (parentObject.optJSONObject("group") != null && parentObject.optJSONObject("group").length() > 0 && !checkUserTest.optBoolean("is_member")) {
                                sText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey2)), startIndexOfLink2, startIndexOfLink2 + checkTest1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        // The search resumes after the match, so the loop ends once indexOf
                        // returns -1.
                        startIndexOfLink[0] = startIndexOfLink2 + checkTest1.length();
                    }
                }
            }
        }
        //--------------------------------------GROUP---------------------------------------------------
        if (checkGroup != null) {
            // +name matches, found in lower case, are linked to StatusItemViewNew$24 with the name
            // as written in the JSON.
            for (int i = 0; i < checkGroup.length(); i++) {
                final JSONObject checkGroupTest = checkGroup.optJSONObject(i);

                ClickableSpan clickableSpan[] = new ClickableSpan[checkGroup.length()];
                if (checkGroupTest != null) {
                    String checkTest1 = "+" + checkGroupTest.optString("name").toLowerCase();
                    final String groupName = checkGroupTest.optString("name");
                    final int[] startIndexOfLink = {0};
                    while (sText.toString().toLowerCase().indexOf(checkTest1, startIndexOfLink[0]) >= 0) {
                        final int startIndexOfLink2 = sText.toString().toLowerCase().indexOf(checkTest1, startIndexOfLink[0]);
                        clickableSpan[i] = new ClickableSpan() {
                            public void onClick(View view) {
                                new StatusItemViewNew$24(StatusItemViewNew.this, groupName).onClick(view);
                            }

                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }

                        };
                        sText.setSpan(clickableSpan[i], startIndexOfLink2, startIndexOfLink2 + checkTest1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), startIndexOfLink2, startIndexOfLink2 + checkTest1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        startIndexOfLink[0] = startIndexOfLink2 + checkTest1.length();
                    }
                }
            }
        }
        //--------------------------------------TAGAR---------------------------------------------------
        if (checkTagar != null) {
            // Hashtags match case-sensitively, unlike users and groups. The tag text with # and
            // the tag id go to StatusItemViewNew$25.
            for (int i = 0; i < checkTagar.length(); i++) {
                final JSONObject checkTagarTest = checkTagar.optJSONObject(i);
                ClickableSpan clickableSpan[] = new ClickableSpan[checkTagar.length()];
                if (checkTagarTest != null) {
                    final String checkTagarTest1 = "#" + checkTagarTest.optString("name");

                    final int idTagar = checkTagarTest.optInt("id");
                    final int[] startIndexOfLink = {0};
                    while (sText.toString().indexOf(checkTagarTest1, startIndexOfLink[0]) >= 0) {
                        final int startIndexOfLink2 = sText.toString().indexOf(checkTagarTest1, startIndexOfLink[0]);
                        clickableSpan[i] = new ClickableSpan() {
                            public void onClick(View view) {
                                new StatusItemViewNew$25(StatusItemViewNew.this, checkTagarTest1, idTagar).onClick(view);
                            }

                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }

                        };
                        sText.setSpan(clickableSpan[i], startIndexOfLink2, startIndexOfLink2 + checkTagarTest1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), startIndexOfLink2, startIndexOfLink2 + checkTagarTest1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        startIndexOfLink[0] = startIndexOfLink2 + checkTagarTest1.length();
                    }
                }
            }
        }
        return sText;
    }

    /**
     * Opens UserProfileActivity with the actor wrapped as {"author": actor}; a null actor gives an
     * empty object, since put with a null value stores nothing.
     */
    final void showProfile(JSONObject actor) {
        JSONObject user = new JSONObject();
        try {
            user.put("author", actor);
        } catch (JSONException e) {
        }

        // The literal anonymous account (username Anonymous and name Anonymous users, any case)
        // shows a toast and opens nothing.
        if (actor != null && actor.optString("username").equalsIgnoreCase("Anonymous") && actor.optString("name").equalsIgnoreCase("Anonymous users")) {
            Toast.makeText(mContext, mContext.getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, UserProfileActivity.class);
        intent.putExtra("JSON", user.toString());
        mContext.startActivity(intent);
    }

    /**
     * Shared tap handler: opens the detail screen only for a bound post whose action.point is 0;
     * any other value makes taps do nothing. Posts whose JSON text is three characters or fewer,
     * such as {}, are also ignored.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (parentObject != null && parentObject.toString().length() > 3) {
                if (parentObject.optJSONObject("action").optInt("point") == 0) {
                    Intent mainIntent = new Intent(mContext, PostDetailActivity.class);
                    mainIntent.putExtra("JSON", parentObject.toString());
                    mainIntent.putExtra("TAG", TAG);
                    mainIntent.putExtra("IS_IMAGE_SHOWN", isImageShown);
                    mainIntent.putExtra("INTENT_ORI", true);
                    mContext.startActivity(mainIntent);
                }
            }
        }

    };

    /**
     * True for any reshare or quote: reshared_by or quote_post_from has more than two keys.
     */
    private boolean cekAdaReshareQuoteAtauOriginalNggak() {
        JSONObject resharedBy = parentObject.optJSONObject("reshared_by");
        JSONObject resharedFrom = parentObject.optJSONObject("quote_post_from");
        if ((resharedBy != null && resharedBy.length() > 2) || (resharedFrom != null && resharedFrom.length() > 2)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Draws the reshared or quoted post's text into txtStatusReshared. Link placeholders are
     * replaced and linked as in convertText, then icons, hashtags and mentions are applied through
     * the AppUtils helpers. The more suffix depends on the length of the original text.
     */
    private void showStatusReshared(JSONObject json) {
        final JSONObject parentObjReshared = json;
        String reshareText = parentObjReshared.optString("text_url");
        // Text longer than 242 characters is cut at the last space before offset 242, or at 242
        // when there is none. Example: 300 characters whose last space before 242 is at 230 keep
        // characters 0 to 229.
        if (reshareText.length() > 242) {
            String first = reshareText.substring(0, 242);
            String substring = null;
            if (first.lastIndexOf(" ") > 0) {
                substring = first.substring(0, first.lastIndexOf(" "));
            } else {
                substring = first;
            }
            reshareText = substring;
        }

        // Set the span it to a simple TextView
        SpannableStringBuilder sText = new SpannableStringBuilder(reshareText);
        // Placeholders are looked for in the cut text, so a placeholder beyond the cut is not
        // shown.
        final JSONArray url = parentObjReshared.optJSONArray("url");
        try {
            if (reshareText.contains("[sbgsurl")) {

                String str = sText.toString();
                String[] checker = new String[url.length()];
                int[] index = new int[url.length()];
                int j = 0;
                for (int i = 0; i < url.length(); i++) {
                    try {
                        checker[j] = url.optJSONObject(j).optString("url_ori_short");
                        index[j] = str.indexOf("[sbgsurl" + j + "]");
                        str = str.replace("[sbgsurl" + j + "]", checker[j]);
                        j++;
                    } catch (Exception e) {
                    }
                }
                sText = new SpannableStringBuilder(str);


                for (int a = 0; a < checker.length; a++) {
                    url.optJSONObject(a);
                    final int finalA = a;
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        public void onClick(View view) {
                            new StatusItemViewNew$26(StatusItemViewNew.this, url, finalA).onClick(view);
                        }

                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }

                    };
                    // Links stay inert when either reshared spam flag is set.
                    if (!isResharedQuoteExist && !isResharedOriginalExist) {
                        sText.setSpan(clickableSpan, index[a], index[a] + checker[a].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sText.setSpan(
                                new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.context_green)),
                                index[a],
                                index[a] + checker[a].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }

            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        AppUtils.noop();
        // Icon spans and hashtags are applied before mentions, each helper returning the builder
        // for the next step.
        sText = AppUtils.applyIconSpans(sText);
        sText = AppUtils.highlightHashtags(mContext, sText);

        JSONArray checkUser = parentObjReshared.optJSONArray("mentions_user");
        JSONArray checkGroup = parentObjReshared.optJSONArray("mentions_group");
        // Membership coloring uses this card's group, not the quoted post's group.
        sText = AppUtils.applyMentionsAndGroups(mContext, sText, checkUser, checkGroup, parentObject.optJSONObject("group"));

        if (viewHolder.txtStatusReshared == null) {
            viewHolder.txtStatusReshared = (TextView) findViewById(R.id.txtStatusReshared);
            viewHolder.txtUpdatedReshared = (TextView) findViewById(R.id.txtUpdatedReshared);
        }

        // A reshared post without an action object throws here; the catch leaves the edited marker
        // unchanged.
        try {
            viewHolder.txtUpdatedReshared.setVisibility(parentObjReshared.optJSONObject("action").optBoolean("is_updated") ? VISIBLE : GONE);
        } catch (NullPointerException np) {

        }
        // Empty text hides the view rather than leaving a blank line.
        if (reshareText.isEmpty()) {
            viewHolder.txtStatusReshared.setVisibility(GONE);
        } else {
            viewHolder.txtStatusReshared.setVisibility(VISIBLE);
            viewHolder.txtStatusReshared.setMovementMethod(LinkMovementMethod.getInstance());

            String text_more = " " + mContext.getString(R.string.more) + "...";
            SpannableString essay = new SpannableString(text_more);
            essay.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.context_green)), 0, text_more
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String originText = parentObjReshared.optString("text_url");
            // Length rules: an original of 243 to 484 characters adds the more suffix and creates
            // an SBActionTextStatus; an original of 240 or less is shown without suffix or
            // listeners; every other case adds the suffix and opens the detail screen on tap.
            // Example: 100 characters shows bare, 300 gets the suffix.
            if (originText.length() <= (242 * 2) && originText.length() > 242) {
                sbActionTextStatus = new SBActionTextStatus(mContext, originText, parentObject);
                sbActionTextStatus.setTxtStatus(viewHolder.txtStatusReshared);
                viewHolder.txtStatusReshared.setText(TextUtils.concat(sText, essay), TextView.BufferType.SPANNABLE);
                viewHolder.txtStatusReshared.setOnClickListener(sbActionTextStatus.onClickListenerExpand);
                viewHolder.txtStatusReshared.setOnClickListener(listener);
                viewHolder.txtStatusReshared.setOnLongClickListener(onLongListener);

            } else if (reshareText.length() > (242 * 2)) {
                viewHolder.txtStatusReshared.setText(TextUtils.concat(sText, essay), TextView.BufferType.SPANNABLE);
                viewHolder.txtStatusReshared.setOnClickListener(listener);
                viewHolder.txtStatusReshared.setOnLongClickListener(onLongListener);
            } else if (originText.length() <= 120 * 2 && reshareText.length() <= 120 * 2) {

                // Short texts get no listeners here; the calling methods attach the tap handler to
                // txtStatusReshared afterwards.
                viewHolder.txtStatusReshared.setText(sText, TextView.BufferType.SPANNABLE);

            } else {
                viewHolder.txtStatusReshared.setText(TextUtils.concat(sText, essay), TextView.BufferType.SPANNABLE);
                viewHolder.txtStatusReshared.setOnClickListener(listener);
                viewHolder.txtStatusReshared.setOnLongClickListener(onLongListener);
            }
        }
    }

    /**
     * Shows the badge row when badge has any key, with title, description and the image_small
     * picture. Views are looked up on first use and reused.
     */
    private void showBadges() {
        JSONObject badge = parentObject.optJSONObject("badge");
        if (badge != null && badge.length() > 0) {
            String titleBadge = badge.optString("badge_title");
            String descBadge = badge.optString("badge_description");
            String imageBadge = badge.optString("image_small");

            if (viewHolder.containerBadge == null) {
                viewHolder.containerBadge = (LinearLayout) findViewById(R.id.containerBadge);
                viewHolder.containerBadge.setVisibility(View.VISIBLE);
                viewHolder.imageBadge = (ImageView) findViewById(R.id.imageBadge);
                viewHolder.titleBadge = (TextView) findViewById(R.id.titleBadge);
                viewHolder.descriptionBadge = (TextView) findViewById(R.id.descriptionBadge);
            }
            ImageLoader.loadImage(mContext, imageBadge, viewHolder.imageBadge);
            viewHolder.titleBadge.setText(titleBadge);
            viewHolder.descriptionBadge.setText(descBadge);
            viewHolder.containerBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Badge inside the reshared frame. It runs for any non-null badge object; missing keys become
     * empty strings through optString.
     */
    private void showBadgesReshared(JSONObject checkJSON) {
        if (checkJSON != null) {
            String titleBadge = checkJSON.optString("badge_title");
            String descBadge = checkJSON.optString("badge_description");
            String imageBadge = checkJSON.optString("image_small");

            if (viewHolder.containerBadgeReshare == null) {
                viewHolder.containerBadgeReshare = (LinearLayout) findViewById(R.id.containerBadgeReshare);
                viewHolder.containerBadgeReshare.setVisibility(View.VISIBLE);
                viewHolder.imageBadgeReshare = (ImageView) findViewById(R.id.imageBadgeReshare);
                viewHolder.titleBadgeReshare = (TextView) findViewById(R.id.titleBadgeReshare);
                viewHolder.descriptionBadgeReshare = (TextView) findViewById(R.id.descriptionBadgeReshare);
            }
            ImageLoader.loadImage(mContext, imageBadge, viewHolder.imageBadgeReshare);
            viewHolder.titleBadgeReshare.setText(titleBadge);
            viewHolder.descriptionBadgeReshare.setText(descBadge);
        }
    }

    private void showResharedBy() {
        JSONObject resharedBy = parentObject.optJSONObject("reshared_by");
        if (resharedBy != null && resharedBy.length() > 0) {
            JSONObject resharedFrom = parentObject.optJSONObject("author");
            setupDataReharedFrom(resharedFrom);
            showStatusReshared(parentObject);

            try {
                // Margins are raw pixels (10, 20, 10, 0), not dp; a NoSuchMethodError from setting
                // the params is printed and the old params stay.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                params.setMargins(10, 20, 10, 0);

                viewHolder.viewStubReshareFrom.setLayoutParams(params);
            } catch (NoSuchMethodError e) {
                ThrowableExtension.printStackTrace(e);
            }

            viewHolder.panelReshareFrom.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

            // The main text view is hidden because the text now appears inside the frame through
            // showStatusReshared.
            viewHolder.txtStatus.setVisibility(View.GONE);

            viewHolder.txtStatuResharedBy.setText(parentObject.optJSONObject("reshared_by").optString("username") + " " + mContext.getString(R.string.menyebar_ulang).toLowerCase());
            viewHolder.frame_reshared.setVisibility(VISIBLE);

            String name = resharedBy.optString("name");
            // Example: blank name and username user1 give the reshared_by string followed by "
            // @user1".
            viewHolder.txtReshareBy.setText(mContext.getString(R.string.reshared_by) + " " + ((name.trim().isEmpty()) ? "@" + resharedBy.optString("username") : name));
            viewHolder.txtReplyBY.setVisibility(View.GONE);
            viewHolder.txtStatusReshared.setOnClickListener(listener);
            viewHolder.txtStatusReshared.setOnLongClickListener(onLongListener);

            JSONObject location = parentObject.optJSONObject("location");
            if (location != null) {
                showLocationReshared(parentObject.optJSONObject("location"));
            }

            // Audio, file and gallery get the post's own media object; each method checks its part
            // itself.
            JSONObject media = parentObject.optJSONObject("media");
            showAudioReshared(media);
            showFileReshared(media);
            showGalleryReshared(parentObject);
            showBadgesReshared(parentObject.optJSONObject("badge"));

            JSONArray url = parentObject.optJSONArray("url");
            if (url != null) {
                showUrlReshared(parentObject);
            }

            JSONObject sticker = parentObject.optJSONObject("sticker");
            if (sticker != null) {
                showStickerReshared(parentObject.optJSONObject("sticker"));
            }
        }
    }

    /**
     * Header for reshares: the same views as showAvatar, filled from reshared_by. Taps call
     * showProfile with that object directly instead of going through SBActionShowProfile. It is
     * called only when reshared_by is non-empty, so user is non-null here.
     */
    private void replaceShowAvatarToAvatarReharedBy() {
        if (viewHolder.viewStubUser == null) {
            viewHolder.viewStubUser = ((ViewStub) findViewById(R.id.viewStubUser)).inflate();
            viewHolder.txtUsername = (TextView) viewHolder.viewStubUser.findViewById(R.id.txtUsername);
            viewHolder.txtTime = (TextView) viewHolder.viewStubUser.findViewById(R.id.txtTime);
            viewHolder.imgGembok = (ImageView) viewHolder.viewStubUser.findViewById(R.id.imgGembok);
            viewHolder.imgAvatar = (ImageView) viewHolder.viewStubUser.findViewById(R.id.imgAvatar);
            viewHolder.imgVerified = (ImageView) viewHolder.viewStubUser.findViewById(R.id.imgVerified);
            viewHolder.txtUserLabel = (TextView) viewHolder.viewStubUser.findViewById(R.id.txtUserLabel);
        }

        viewHolder.txtTime.setText(AppUtils.timeAgo(parentObject.optLong("timestamp")));

        final JSONObject user = parentObject.optJSONObject("reshared_by");
        viewHolder.txtUsername.setText(user != null ? user.optString("username") : "");

        ImageLoader.loadAvatar(mContext, user.optString("avatar"), viewHolder.imgAvatar);

        if (user.optJSONObject("verified") != null) {
            viewHolder.imgVerified.setVisibility(View.VISIBLE);
            String filUrl = user.optJSONObject("verified").optString("file_url");
            ImageLoader.loadImage(mContext, filUrl, viewHolder.imgVerified);
        } else {
            viewHolder.imgVerified.setVisibility(View.GONE);
        }

        if (user.optBoolean("is_private")) {
            viewHolder.imgGembok.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgGembok.setVisibility(GONE);
        }

        if (user.optString("user_label", "").length() > 0) {
            viewHolder.txtUserLabel.setVisibility(VISIBLE);
            viewHolder.txtUserLabel.setText(Html.fromHtml(user.optString("user_label") + "  " + "<font color='#000000'>&bull" + ";</font>"));
        } else {
            viewHolder.txtUserLabel.setVisibility(GONE);
        }

        // One listener object serves both avatar and name, so both open the same resharer profile.
        OnClickListener showResharer = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProfile(user);
            }
        };
        viewHolder.imgAvatar.setOnClickListener(showResharer);
        viewHolder.txtUsername.setOnClickListener(showResharer);
    }

    /**
     * Draws the first entry of media.file only. With display_media off, a placeholder with the
     * document icon and the take_document text replaces the file panel. Any exception while
     * filling the views hides the panel.
     */
    private void showFile() {
        JSONObject media = parentObject.optJSONObject("media");
        if (media != null && media.optJSONArray("file") != null && media.optJSONArray("file").length() > 0) {
            JSONArray data = media.optJSONArray("file");
            if (!UserProfile.display_media) {
                if (viewHolder.viewStubNoImage == null) {
                    viewHolder.viewStubNoImage = ((ViewStub) findViewById(R.id.viewStubNoImage)).inflate();
                    viewHolder.panelNoImage = (RelativeLayout) viewHolder.viewStubNoImage.findViewById(R.id.panelNoImage);
                    viewHolder.imgNoImage = (ImageView) viewHolder.viewStubNoImage.findViewById(R.id.imgNoImage);

                    viewHolder.noImageCount = (TextView) viewHolder.viewStubNoImage.findViewById(R.id.noImageCount);
                    viewHolder.noImageUrl = (TextView) viewHolder.viewStubNoImage.findViewById(R.id.noImageUrl);
                }
                viewHolder.panelNoImage.setVisibility(View.VISIBLE);
                viewHolder.imgNoImage.setImageResource(R.drawable.doc_doc);
                viewHolder.noImageCount.setText(mContext.getString(R.string.take_document));
            } else {
                if (viewHolder.viewStubFile == null) {
                    viewHolder.viewStubFile = ((ViewStub) findViewById(R.id.viewStubFile)).inflate();
                    viewHolder.panelFile = (RelativeLayout) viewHolder.viewStubFile.findViewById(R.id.panelFile);
                    viewHolder.imgTypeFile = (ImageView) viewHolder.viewStubFile.findViewById(R.id.imgTypeFile);
                    viewHolder.txtTitleFile = (TextView) viewHolder.viewStubFile.findViewById(R.id.txtTitleFile);
                    viewHolder.txtSizeFile = (TextView) viewHolder.viewStubFile.findViewById(R.id.txtSizeFile);
                }
                viewHolder.panelFile.setVisibility(View.VISIBLE);
                try {
                    String fileName = data.optJSONObject(0).optString("name");
                    String fileType = data.optJSONObject(0).optString("file_ext");
                    String fileSize = data.optJSONObject(0).optString("file_size");
                    final String fileUrl = data.optJSONObject(0).optString("file_url");

                    Drawable drawable = AppUtils.getAttachmentIcon(mContext, fileType);

                    viewHolder.txtTitleFile.setText(fileName);
                    viewHolder.txtSizeFile.setText(fileSize);
                    viewHolder.imgTypeFile.setImageDrawable(drawable);
                    // ACTION_VIEW on file_url leaves the choice of viewer to the system; the app
                    // does not download the file itself.
                    viewHolder.panelFile.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
                        }
                    });
                    viewHolder.panelFile.setOnLongClickListener(onLongListener);
                } catch (Exception e) {
                    viewHolder.panelFile.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * File panel inside the reshared frame. It has no tap handler and runs even for an empty file
     * array; then optJSONObject(0) is null and the catch hides the panel.
     */
    private void showFileReshared(JSONObject media) {

        if (media != null && media.optJSONArray("file") != null) {
            JSONArray data = media.optJSONArray("file");
            if (!UserProfile.display_media) {
                if (viewHolder.viewStubNoImageReshared == null) {
                    viewHolder.viewStubNoImageReshared = ((ViewStub) findViewById(R.id.viewStubNoImageReshared)).inflate();
                    viewHolder.panelNoImageReshared = (RelativeLayout) viewHolder.viewStubNoImageReshared.findViewById(R.id.panelNoImageReshared);
                    viewHolder.imgNoImageReshared = (ImageView) viewHolder.viewStubNoImageReshared.findViewById(R.id.imgNoImageReshared);

                    viewHolder.noImageCountReshared = (TextView) viewHolder.viewStubNoImageReshared.findViewById(R.id.noImageCountReshared);
                    viewHolder.noImageUrlReshared = (TextView) viewHolder.viewStubNoImageReshared.findViewById(R.id.noImageUrlReshared);
                }
                viewHolder.panelNoImageReshared.setVisibility(View.VISIBLE);
                viewHolder.imgNoImageReshared.setImageResource(R.drawable.doc_doc);
                viewHolder.noImageCountReshared.setText(mContext.getString(R.string.take_document));
            } else {
                if (viewHolder.viewStubFileReshared == null) {
                    viewHolder.viewStubFileReshared = ((ViewStub) findViewById(R.id.viewStubFileReshared)).inflate();
                    viewHolder.panelFileReshared = (RelativeLayout) viewHolder.viewStubFileReshared.findViewById(R.id.panelFileReshared);
                    viewHolder.imgTypeFileReshared = (ImageView) viewHolder.viewStubFileReshared.findViewById(R.id.imgTypeFileReshared);
                    viewHolder.txtTitleFileReshared = (TextView) viewHolder.viewStubFileReshared.findViewById(R.id.txtTitleFileReshared);
                    viewHolder.txtSizeFileReshared = (TextView) viewHolder.viewStubFileReshared.findViewById(R.id.txtSizeFileReshared);
                }
                viewHolder.panelFileReshared.setVisibility(View.VISIBLE);
                try {
                    String fileName = data.optJSONObject(0).optString("name");
                    String fileType = data.optJSONObject(0).optString("file_ext");
                    String fileSize = data.optJSONObject(0).optString("file_size");

                    Drawable drawable = AppUtils.getAttachmentIcon(mContext, fileType);

                    viewHolder.txtTitleFileReshared.setText(fileName);
                    viewHolder.txtSizeFileReshared.setText(fileSize);
                    viewHolder.imgTypeFileReshared.setImageDrawable(drawable);
                } catch (Exception e) {
                    viewHolder.panelFileReshared.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Lays out up to four images of media.image in the gallery, with a height derived from the
     * screen width. With display_media off it shows a count placeholder instead, such as "3" plus
     * the images string.
     */
    private void showGallery() {
        JSONObject media = parentObject.optJSONObject("media");
        if (media != null && media.optJSONArray("image") != null && media.optJSONArray("image").length() > 0) {
            JSONArray images = media.optJSONArray("image");
            // Set even when only the placeholder is drawn; setSensitiveContent also checks the
            // gallery stub, so a placeholder is never blurred.
            isGalleryExist = true;
            if (!UserProfile.display_media) {
                if (viewHolder.viewStubNoImage == null) {
                    viewHolder.viewStubNoImage = ((ViewStub) findViewById(R.id.viewStubNoImage)).inflate();
                    viewHolder.panelNoImage = (RelativeLayout) viewHolder.viewStubNoImage.findViewById(R.id.panelNoImage);

                    viewHolder.noImageCount = (TextView) viewHolder.viewStubNoImage.findViewById(R.id.noImageCount);
                    viewHolder.noImageUrl = (TextView) viewHolder.viewStubNoImage.findViewById(R.id.noImageUrl);
                }
                viewHolder.panelNoImage.setVisibility(View.VISIBLE);
                if (images.length() > 1) {
                    viewHolder.noImageCount.setText(images.length() + " " + mContext.getString(R.string.images));
                } else {
                    viewHolder.noImageCount.setText(images.length() + " " + mContext.getString(R.string.image));
                }
            } else {
                if (viewHolder.viewStubGallery == null) {
                    viewHolder.viewStubGallery = ((ViewStub) findViewById(R.id.viewStubGallery)).inflate();
                }
                // Only the first four images are drawn; a post with 6 images lays out 4.
                int length = images.length() > 4 ? 4 : images.length();

                int imgHeight = 0;

                if (length > 0) {
                    // Base height from the content width W = screen width - 32dp: 0.4W for two
                    // images, 0.8W otherwise. Example: a 1080 px screen where 32dp is 96 px gives
                    // W = 984, so 394 for two images and 787 otherwise.
                    imgHeight = Math.round(length == 2 ? (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32)) * 0.4f : (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32)) * 0.8f);

                    if (viewHolder.layGallery == null) {
                        viewHolder.layGallery = (LinearLayout) findViewById(R.id.layGallery);

                        viewHolder.layGallery1 = (LinearLayout) findViewById(R.id.layGallery1);
                        viewHolder.layGallery2 = (LinearLayout) findViewById(R.id.layGallery2);

                        // Cell lookups run once per card; the index order follows the ViewHolder
                        // arrays, so index 1 is the Gal3 cell.
                        viewHolder.imgGalleries[0] = (ImageView) findViewById(R.id.imgGal1);
                        viewHolder.imgGalleries[1] = (ImageView) findViewById(R.id.imgGal3);
                        viewHolder.imgGalleries[2] = (ImageView) findViewById(R.id.imgGal2);
                        viewHolder.imgGalleries[3] = (ImageView) findViewById(R.id.imgGal4);

                        viewHolder.relGalleries[0] = (RelativeLayout) findViewById(R.id.relGal1);
                        viewHolder.relGalleries[1] = (RelativeLayout) findViewById(R.id.relGal3);
                        viewHolder.relGalleries[2] = (RelativeLayout) findViewById(R.id.relGal2);
                        viewHolder.relGalleries[3] = (RelativeLayout) findViewById(R.id.relGal4);

                        viewHolder.imgPlays[0] = (ImageView) findViewById(R.id.imgPlay1);
                        viewHolder.imgPlays[1] = (ImageView) findViewById(R.id.imgPlay3);
                        viewHolder.imgPlays[2] = (ImageView) findViewById(R.id.imgPlay2);
                        viewHolder.imgPlays[3] = (ImageView) findViewById(R.id.imgPlay4);
                    }
                    // With no text the gallery is pulled up by 18 px with a negative top padding.
                    if (viewHolder.txtStatus.getText().length() == 0) {
                        viewHolder.layGallery.setPadding(0, -18, 0, 0);
                    }
                    viewHolder.layGallery.setVisibility(View.VISIBLE);
                    // Group weights and cell visibility are applied only when the count differs
                    // from imagesCount, the last count laid out on this card.
                    if (imagesCount != length) {
                        imagesCount = length;

                        // Each group's weight sum equals the number of cells it shows: 1 image
                        // uses cell 0; 2 use cells 0 and 1; 3 use cells 0, 1 and 3 with sums 1 and
                        // 2; 4 use every cell with sums 2 and 2.
                        if (length == 1) {
                            viewHolder.layGallery1.setWeightSum(1.0f);
                            viewHolder.layGallery1.setPadding(3, 0, 3, 0);
                            viewHolder.layGallery1.setVisibility(View.VISIBLE);
                            viewHolder.layGallery2.setVisibility(View.GONE);
                            viewHolder.relGalleries[0].setVisibility(View.VISIBLE);
                            viewHolder.relGalleries[1].setVisibility(View.GONE);
                            viewHolder.relGalleries[2].setVisibility(View.GONE);
                            viewHolder.relGalleries[3].setVisibility(View.GONE);
                        } else if (length == 2) {
                            viewHolder.layGallery1.setWeightSum(1.0f);
                            viewHolder.layGallery2.setWeightSum(1.0f);
                            viewHolder.layGallery1.setVisibility(View.VISIBLE);
                            viewHolder.layGallery2.setVisibility(View.VISIBLE);
                            viewHolder.relGalleries[0].setVisibility(View.VISIBLE);
                            viewHolder.relGalleries[1].setVisibility(View.VISIBLE);
                            viewHolder.relGalleries[2].setVisibility(View.GONE);
                            viewHolder.relGalleries[3].setVisibility(View.GONE);

                            viewHolder.layGallery1.requestLayout();
                            viewHolder.layGallery2.requestLayout();

                        } else if (length == 3) {
                            viewHolder.layGallery1.setWeightSum(1.0f);
                            viewHolder.layGallery2.setWeightSum(2.0f);
                            viewHolder.layGallery1.setVisibility(View.VISIBLE);
                            viewHolder.layGallery2.setVisibility(View.VISIBLE);
                            viewHolder.relGalleries[0].setVisibility(View.VISIBLE);
                            viewHolder.relGalleries[1].setVisibility(View.VISIBLE);
                            viewHolder.relGalleries[2].setVisibility(View.GONE);
                            viewHolder.relGalleries[3].setVisibility(View.VISIBLE);

                            viewHolder.layGallery1.requestLayout();
                            viewHolder.layGallery2.requestLayout();
                        } else if (length == 4) {
                            viewHolder.layGallery1.setWeightSum(2.0f);
                            viewHolder.layGallery2.setWeightSum(2.0f);
                            viewHolder.layGallery1.setVisibility(View.VISIBLE);
                            viewHolder.layGallery2.setVisibility(View.VISIBLE);
                            viewHolder.relGalleries[0].setVisibility(View.VISIBLE);
                            viewHolder.relGalleries[1].setVisibility(View.VISIBLE);
                            viewHolder.relGalleries[2].setVisibility(View.VISIBLE);
                            viewHolder.relGalleries[3].setVisibility(View.VISIBLE);
                        }
                    }

                    // Despite its name, fitCenter selects CENTER_CROP below. It becomes true when
                    // a shown image is narrower than W/2 or, with three or four images, shorter
                    // than half the base height, or, with two images, shorter than the base
                    // height.
                    boolean fitCenter = false;

                    //Small Image
                    if (length > 2) {
                        // The scan stops at the first small image, since one is enough to switch
                        // every cell to cropping.
                        for (int i = 0; i < length; i++) {
                            int imgWidth = images.optJSONObject(i).optInt("file_width");
                            int imgHeightT = images.optJSONObject(i).optInt("file_height");

                            if (imgWidth < ((AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32)) / 2) ||
                                    imgHeightT < imgHeight / 2) {
                                fitCenter = true;
                                break;
                            }
                        }
                    } else if (length == 2) {
                        for (int i = 0; i < length; i++) {
                            int imgWidth = images.optJSONObject(i).optInt("file_width");
                            int imgHeightT = images.optJSONObject(i).optInt("file_height");

                            if (imgWidth < ((AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32)) / 2) ||
                                    imgHeightT < imgHeight) {
                                fitCenter = true;
                                break;
                            }
                        }
                    }

                    // This loop loads the images, sets scale types and play icons, and attaches
                    // tap handlers; empty file_link entries are skipped and their cells stay
                    // empty.
                    for (int i = 0; i < length; i++) {


                        String imgUrl = images.optJSONObject(i).optString("file_link");
                        int imgWidth = images.optJSONObject(i).optInt("file_width");
                        int imgHeightT = images.optJSONObject(i).optInt("file_height");

                        // Missing or non-positive dimensions count as 640 x 640 from here on; the
                        // fitCenter scan above used the raw values.
                        if (imgWidth <= 0) imgWidth = 640;
                        if (imgHeightT <= 0) imgHeightT = 640;

                        if (!imgUrl.isEmpty()) {
                            if (length == 1) {
                                // Single image at least 640 px wide: its height is scaled to a
                                // width of W + 16dp and capped at 0.8W, cropped when capped and
                                // fitted otherwise. Example with W = 984 and 16dp = 48: a 1280 x
                                // 720 image gives 720 / 1280 * 1032 = 580, below the cap of 787,
                                // so FIT_CENTER at 580 px.
                                if (imgWidth >= 640) {
                                    imgHeight = (int) ((imgHeightT / (float) imgWidth) *
                                            (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32) +
                                                    AppUtils.dpToPixels(16)));

                                    double maxHeight = 0.8 * (float) (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32));
                                    if (imgHeight > maxHeight) {
                                        imgHeight = (int) maxHeight;
                                        viewHolder.imgGalleries[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        viewHolder.imgGalleries[0].setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    }
                                } else {
                                    // Narrower single images: tall ones (at least the base height)
                                    // are cropped at the base height; wide but short ones take
                                    // their proportional height; the rest get half the base
                                    // height. Example: 400 x 300 with W = 984 gets 787 / 2 = 393.
                                    if (imgWidth >= (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32)) &&
                                            imgHeightT >= imgHeight) {
                                        viewHolder.imgGalleries[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else if (imgWidth <= (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32)) &&
                                            imgHeightT >= imgHeight) {
                                        viewHolder.imgGalleries[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        if (imgWidth >= (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32)) &&
                                                imgHeightT <= imgHeight) {

                                            imgHeight = Math.round((AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32) +
                                                    AppUtils.dpToPixels(16)) / (float) imgWidth * imgHeightT);
                                            viewHolder.imgGalleries[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        } else {
                                            // Small square images also get 70 px of top padding
                                            // inside the cell.
                                            imgHeight = imgHeight / 2;
                                            viewHolder.imgGalleries[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            if (imgHeightT == imgWidth) {
                                                viewHolder.imgGalleries[0].setPadding(0, 70, 0, 0);
                                            }
                                        }
                                    }
                                }
                                // The play icon marks animated images (is_animated 1).
                                viewHolder.imgPlays[0].setVisibility(images.optJSONObject(0).optInt("is_animated", 0) == 1 ? VISIBLE : GONE);

                                ImageLoader.loadGalleryImage(mContext, imgUrl, viewHolder.imgGalleries[0]);
                            } else if (length == 3) {
                                // the third image goes into the fourth slot
                                int position = i == 2 ? 3 : i;

                                // With three images the first cell uses CENTER only when it is at
                                // least W/2 wide and at least the base height tall; the other two
                                // follow fitCenter.
                                if (i == 0) {
                                    if (imgWidth >= ((AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32)) / 2) &&
                                            imgHeightT >= imgHeight) {
                                        viewHolder.imgGalleries[position].setScaleType(ImageView.ScaleType.CENTER);
                                    } else {
                                        viewHolder.imgGalleries[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                } else {
                                    if (fitCenter) {
                                        viewHolder.imgGalleries[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        viewHolder.imgGalleries[position].setScaleType(ImageView.ScaleType.CENTER);
                                    }
                                }

                                viewHolder.imgPlays[position].setVisibility(images.optJSONObject(i).optInt("is_animated", 0) == 1 ? VISIBLE : GONE);

                                ImageLoader.loadGalleryImage(mContext, imgUrl, viewHolder.imgGalleries[position]);
                            } else {
                                if (fitCenter) {
                                    viewHolder.imgGalleries[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    viewHolder.imgGalleries[i].setScaleType(ImageView.ScaleType.CENTER);
                                }
                                viewHolder.imgPlays[i].setVisibility(images.optJSONObject(i).optInt("is_animated", 0) == 1 ? VISIBLE : GONE);

                                ImageLoader.loadGalleryImage(mContext, imgUrl, viewHolder.imgGalleries[i]);
                            }

                            // slot repeats the three-image mapping so the tap handler sits on the
                            // cell that shows image i. IMAGE_INDEX carries the image's position in
                            // the JSON array, not the cell number.
                            int slot = length == 3 && i == 2 ? 3 : i;
                            final int indexClick = i;
                            viewHolder.imgGalleries[slot].setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                                    intent.putExtra("JSON", parentObject.toString());
                                    intent.putExtra("TAG", TAG);
                                    intent.putExtra("IS_IMAGE_SHOWN", isImageShown);
                                    intent.putExtra("IMAGE_INDEX", indexClick);
                                    mContext.startActivity(intent);
                                }
                            });
                            // Long presses on a cell go to onLongListener, which vibrates and
                            // consumes the press.
                            viewHolder.imgGalleries[slot].setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    return onLongListener.onLongClick(v);
                                }
                            });
                        }
                    }

                    // The gallery height is the computed imgHeight. The top margin is 17 px
                    // without a group header and -5 px with one.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
                    if (viewHolder.panelGroup == null) {
                        params.setMargins(0, 17, 0, 0);
                    } else {
                        params.setMargins(0, -5, 0, 0);
                    }

                    viewHolder.layGallery.setLayoutParams(params);
                    viewHolder.layGallery.requestLayout();
                }
            }
        }
    }

    /**
     * Last image count laid out by showGallery; it starts at 0, so the first call always applies
     * the cell layout.
     */
    private int imagesCount = 0;
    private int imagesResharedCount = 0;

    /**
     * Gallery inside the reshared frame, using the narrower width W' = screen width - 64dp. Images
     * come from media.image, then media.images, then quote_post_from.media.images of the outer
     * post, in that order.
     */
    private void showGalleryReshared(JSONObject object) {
        final JSONObject parentObjectReshared = object;
        JSONArray images = null;
        // The first two lookups read the object passed in; the third always reads the outer post's
        // quote, which serves the reshare-of-quote path that passes the outer post.
        if (parentObjectReshared.optJSONObject("media") != null && parentObjectReshared.optJSONObject("media").optJSONArray("image") != null) {
            images = parentObjectReshared.optJSONObject("media").optJSONArray("image");
        } else if (parentObjectReshared.optJSONObject("media") != null && parentObjectReshared.optJSONObject("media").optJSONArray("images") != null) {
            images = parentObjectReshared.optJSONObject("media").optJSONArray("images");
        } else if (parentObject.optJSONObject("quote_post_from") != null && parentObject.optJSONObject("quote_post_from").optJSONObject("media") != null && parentObject.optJSONObject("quote_post_from").optJSONObject("media").optJSONArray("images") != null) {
            images = parentObject.optJSONObject("quote_post_from").optJSONObject("media").optJSONArray("images");
        }
        if (images != null) {
            if (images.toString().equals("{}")) return;
            // With display_media off it shows the same count placeholder as showGallery, inside
            // the reshared frame.
            if (!UserProfile.display_media) {
                if (viewHolder.viewStubNoImageReshared == null) {
                    viewHolder.viewStubNoImageReshared = ((ViewStub) findViewById(R.id.viewStubNoImageReshared)).inflate();
                    viewHolder.panelNoImageReshared = (RelativeLayout) viewHolder.viewStubNoImageReshared.findViewById(R.id.panelNoImageReshared);
                    viewHolder.noImageCountReshared = (TextView) viewHolder.viewStubNoImageReshared.findViewById(R.id.noImageCountReshared);
                    viewHolder.noImageUrlReshared = (TextView) viewHolder.viewStubNoImageReshared.findViewById(R.id.noImageUrlReshared);
                }
                viewHolder.panelNoImageReshared.setVisibility(View.VISIBLE);
                if (images.length() > 1) {
                    viewHolder.noImageCountReshared.setText(images.length() + " " + mContext.getString(R.string.images));
                } else {
                    viewHolder.noImageCountReshared.setText(images.length() + " " + mContext.getString(R.string.image));
                }
            } else {
                if (viewHolder.viewStubGalleryReshared == null) {
                    viewHolder.viewStubGalleryReshared = ((ViewStub) findViewById(R.id.viewStubGalleryReshared)).inflate();
                }
                // Not capped at four: a fifth image indexes past the cell arrays, which throws
                // ArrayIndexOutOfBoundsException, and the IndexOutOfBoundsException catches below
                // absorb it, so only four cells are filled.
                int length = images.length();

                int imgHeight = 0;

                if (length > 0) {
                    isGalleryReshareExist = true;
                    // Base height from W' = screen width - 64dp: 0.4W' for two images and 0.8W'
                    // otherwise. Example: with W' = 888 that is 355 and 710.
                    imgHeight = Math.round(length == 2 ? (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(64)) * 0.4f : (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(64)) * 0.8f);

                    if (viewHolder.layGalleryReshared == null) {
                        viewHolder.layGalleryReshared = (LinearLayout) findViewById(R.id.layGalleryReshared);

                        viewHolder.layGallery1Reshared = (LinearLayout) findViewById(R.id.layGallery1Reshared);
                        viewHolder.layGallery2Reshared = (LinearLayout) findViewById(R.id.layGallery2Reshared);

                        viewHolder.imgGalleriesReshared[0] = (ImageView) findViewById(R.id.imgGal1Reshared);
                        viewHolder.imgGalleriesReshared[1] = (ImageView) findViewById(R.id.imgGal3Reshared);
                        viewHolder.imgGalleriesReshared[2] = (ImageView) findViewById(R.id.imgGal2Reshared);
                        viewHolder.imgGalleriesReshared[3] = (ImageView) findViewById(R.id.imgGal4Reshared);

                        viewHolder.relGalleriesReshared[0] = (RelativeLayout) findViewById(R.id.relGal1Reshared);
                        viewHolder.relGalleriesReshared[1] = (RelativeLayout) findViewById(R.id.relGal3Reshared);
                        viewHolder.relGalleriesReshared[2] = (RelativeLayout) findViewById(R.id.relGal2Reshared);
                        viewHolder.relGalleriesReshared[3] = (RelativeLayout) findViewById(R.id.relGal4Reshared);

                        viewHolder.imgPlaysReshared[0] = (ImageView) findViewById(R.id.imgPlay1Reshared);
                        viewHolder.imgPlaysReshared[1] = (ImageView) findViewById(R.id.imgPlay3Reshared);
                        viewHolder.imgPlaysReshared[2] = (ImageView) findViewById(R.id.imgPlay2Reshared);
                        viewHolder.imgPlaysReshared[3] = (ImageView) findViewById(R.id.imgPlay4Reshared);
                    }
                    viewHolder.layGalleryReshared.setVisibility(View.VISIBLE);

                    if (length == 1) {
                        viewHolder.layGallery1Reshared.setWeightSum(1.0f);
                        viewHolder.layGallery1Reshared.setVisibility(View.VISIBLE);
                        viewHolder.layGallery2Reshared.setVisibility(View.GONE);
                        viewHolder.relGalleriesReshared[0].setVisibility(View.VISIBLE);
                        viewHolder.relGalleriesReshared[1].setVisibility(View.GONE);
                        viewHolder.relGalleriesReshared[2].setVisibility(View.GONE);
                        viewHolder.relGalleriesReshared[3].setVisibility(View.GONE);
                    } else if (length == 2) {
                        viewHolder.layGallery1Reshared.setWeightSum(1.0f);
                        viewHolder.layGallery2Reshared.setWeightSum(1.0f);
                        viewHolder.layGallery1Reshared.setVisibility(View.VISIBLE);
                        viewHolder.layGallery2Reshared.setVisibility(View.VISIBLE);
                        viewHolder.relGalleriesReshared[0].setVisibility(View.VISIBLE);
                        viewHolder.relGalleriesReshared[1].setVisibility(View.VISIBLE);
                        viewHolder.relGalleriesReshared[2].setVisibility(View.GONE);
                        viewHolder.relGalleriesReshared[3].setVisibility(View.GONE);

                        viewHolder.layGallery1Reshared.requestLayout();
                        viewHolder.layGallery2Reshared.requestLayout();

                    } else if (length == 3) {
                        viewHolder.layGallery1Reshared.setWeightSum(1.0f);
                        viewHolder.layGallery2Reshared.setWeightSum(2.0f);
                        viewHolder.layGallery1Reshared.setVisibility(View.VISIBLE);
                        viewHolder.layGallery2Reshared.setVisibility(View.VISIBLE);
                        viewHolder.relGalleriesReshared[0].setVisibility(View.VISIBLE);
                        viewHolder.relGalleriesReshared[1].setVisibility(View.VISIBLE);
                        viewHolder.relGalleriesReshared[2].setVisibility(View.GONE);
                        viewHolder.relGalleriesReshared[3].setVisibility(View.VISIBLE);

                        viewHolder.layGallery1Reshared.requestLayout();
                        viewHolder.layGallery2Reshared.requestLayout();

                    } else if (length == 4) {
                        viewHolder.layGallery1Reshared.setWeightSum(2.0f);
                        viewHolder.layGallery2Reshared.setWeightSum(2.0f);
                        viewHolder.layGallery1Reshared.setVisibility(View.VISIBLE);
                        viewHolder.layGallery2Reshared.setVisibility(View.VISIBLE);
                        viewHolder.relGalleriesReshared[0].setVisibility(View.VISIBLE);
                        viewHolder.relGalleriesReshared[1].setVisibility(View.VISIBLE);
                        viewHolder.relGalleriesReshared[2].setVisibility(View.VISIBLE);
                        viewHolder.relGalleriesReshared[3].setVisibility(View.VISIBLE);

                    }

                    boolean fitCenter = false;

                    //Small Image
                    if (length > 2) {
                        for (int i = 0; i < length; i++) {
                            int imgWidth = images.optJSONObject(i).optInt("file_width");
                            int imgHeightT = images.optJSONObject(i).optInt("file_height");

                            if (imgWidth < ((AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(64)) / 2) ||
                                    (imgHeightT < imgHeight / 2)) {
                                fitCenter = true;
                                break;
                            }
                        }
                    } else if (length == 2) {
                        for (int i = 0; i < length; i++) {
                            int imgWidth = images.optJSONObject(i).optInt("file_width");
                            int imgHeightT = images.optJSONObject(i).optInt("file_height");

                            if (imgWidth < ((AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(64)) / 2) ||
                                    (imgHeightT < imgHeight)) {
                                fitCenter = true;
                                break;
                            }
                        }
                    }


                    // Dimensions default to 640 as in showGallery. Reshared cells get no tap
                    // handlers; taps fall through to the frame's listener.
                    for (int i = 0; i < length; i++) {
                        String imgUrl = images.optJSONObject(i).optString("file_link");
                        int imgWidth = images.optJSONObject(i).optInt("file_width");
                        int imgHeightT = images.optJSONObject(i).optInt("file_height");

                        if (imgWidth <= 0) imgWidth = 640;
                        if (imgHeightT <= 0) imgHeightT = 640;

                        if (!imgUrl.isEmpty()) {
                            if (length == 1) {
                                // A single reshared image always gets 0.8W' height and
                                // CENTER_CROP, whatever its own size.
                                imgHeight = (int) (0.8 * (float) (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(64)));
                                try {
                                    viewHolder.imgGalleriesReshared[0].setScaleType(ImageView.ScaleType.CENTER_CROP);

                                    viewHolder.imgPlaysReshared[0].setVisibility(images.optJSONObject(0).optInt("is_animated", 0) == 1 ? VISIBLE : GONE);

                                    ImageLoader.loadGalleryImage(mContext, imgUrl, viewHolder.imgGalleriesReshared[0]);
                                } catch (IndexOutOfBoundsException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            } else {
                                // Three images use the same slot mapping as the main gallery.
                                try {
                                    if (length == 3) {
                                        // the third image goes into the fourth slot
                                        int position = i == 2 ? 3 : i;

                                        if (i == 0) {
                                            if (imgWidth >= ((AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(64)) / 2) &&
                                                    imgHeightT >= imgHeight) {
                                                viewHolder.imgGalleriesReshared[position].setScaleType(ImageView.ScaleType.CENTER);
                                            } else {
                                                viewHolder.imgGalleriesReshared[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            }
                                        } else {
                                            if (fitCenter) {
                                                viewHolder.imgGalleriesReshared[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            } else {
                                                viewHolder.imgGalleriesReshared[position].setScaleType(ImageView.ScaleType.CENTER);
                                            }
                                        }

                                        viewHolder.imgPlaysReshared[position].setVisibility(images.optJSONObject(i).optInt("is_animated", 0) == 1 ? VISIBLE : GONE);

                                        ImageLoader.loadGalleryImage(mContext, imgUrl, viewHolder.imgGalleriesReshared[position]);
                                    } else {
                                        if (fitCenter) {
                                            viewHolder.imgGalleriesReshared[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        } else {
                                            viewHolder.imgGalleriesReshared[i].setScaleType(ImageView.ScaleType.CENTER);
                                        }
                                        viewHolder.imgPlaysReshared[i].setVisibility(images.optJSONObject(i).optInt("is_animated", 0) == 1 ? VISIBLE : GONE);

                                        ImageLoader.loadGalleryImage(mContext, imgUrl, viewHolder.imgGalleriesReshared[i]);
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                    }
                    // The computed height is applied to the whole reshared gallery.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
                    // Side margins are 1dp; the top margin is 3 raw pixels.
                    params.setMargins(AppUtils.dpToPixels(1), 3, AppUtils.dpToPixels(1), 0);

                    viewHolder.layGalleryReshared.setLayoutParams(params);
                    viewHolder.layGalleryReshared.requestLayout();
                }
            }
        }
    }

    /**
     * Location panel with the name on top and the address below. An empty name moves the address
     * up and hides the second line. A tap is handled by StatusItemViewNew$1 with this card.
     */
    private void showLocation() {
        final JSONObject location = parentObject.optJSONObject("location");
        if (location != null && location.length() > 0) {
            if (viewHolder.viewStubLocation == null) {
                viewHolder.viewStubLocation = ((ViewStub) findViewById(R.id.viewStubLocation)).inflate();
                viewHolder.panelLocation = (RelativeLayout) viewHolder.viewStubLocation.findViewById(R.id.panelLocation);
                viewHolder.imgCheckIn = (ImageView) viewHolder.viewStubLocation.findViewById(R.id.imgCheckIn);
                viewHolder.txtCheckIn = (TextView) viewHolder.viewStubLocation.findViewById(R.id.txtCheckIn);
                viewHolder.txtCheckInAddress = (TextView) viewHolder.viewStubLocation.findViewById(R.id.txtCheckInAddress);
            }

            viewHolder.panelLocation.setVisibility(View.VISIBLE);
            String name = location.optString("name");
            String address = location.optString("address");
            // The icon URL is read from the sigle_icon_size key and loaded at icon size.
            String imgUrl = location.optString("sigle_icon_size");
            ImageLoader.loadIcon(mContext, imgUrl, viewHolder.imgCheckIn);

            viewHolder.txtCheckIn.setText(name);
            viewHolder.txtCheckInAddress.setText(address);

            // optString never returns null, so the empty-string test is the case that applies.
            if (name == null || name.equals("")) {
                viewHolder.txtCheckIn.setText(address);
                viewHolder.txtCheckInAddress.setVisibility(View.GONE);
            }

            viewHolder.panelLocation.setOnLongClickListener(onLongListener);
            viewHolder.panelLocation.setOnClickListener(new StatusItemViewNew$1(this));
        }
    }

    /**
     * Location inside the reshared frame. Any non-null location is drawn, even an empty one, and
     * taps open this post's detail screen.
     */
    private void showLocationReshared(JSONObject location) {
        if (location != null) {
            if (viewHolder.viewStubLocationReshared == null) {
                viewHolder.viewStubLocationReshared = ((ViewStub) findViewById(R.id.viewStubLocationReshared)).inflate();
                viewHolder.panelLocationReshared = (RelativeLayout) viewHolder.viewStubLocationReshared.findViewById(R.id.panelLocationReshared);
                viewHolder.imgCheckInReshared = (ImageView) viewHolder.viewStubLocationReshared.findViewById(R.id.imgCheckInReshared);
                viewHolder.txtCheckInReshared = (TextView) viewHolder.viewStubLocationReshared.findViewById(R.id.txtCheckInReshared);
                viewHolder.txtCheckInAddressReshared = (TextView) viewHolder.viewStubLocationReshared.findViewById(R.id.txtCheckInAddressReshared);
                viewHolder.panelLocationReshared.setVisibility(VISIBLE);
            }

            String name = location.optString("name");
            String address = location.optString("address");
            String imgUrl = location.optString("sigle_icon_size");
            ImageLoader.loadIcon(mContext, imgUrl, viewHolder.imgCheckInReshared);

            viewHolder.txtCheckInReshared.setText(name);
            viewHolder.txtCheckInAddressReshared.setText(address);

            if (name == null || name.equals("")) {
                viewHolder.txtCheckInReshared.setText(address);
                viewHolder.txtCheckInAddressReshared.setVisibility(View.GONE);
            }
            viewHolder.panelLocationReshared.setOnLongClickListener(onLongListener);
            viewHolder.panelLocationReshared.setOnClickListener(listener);
        }
    }

    /**
     * Audio panel for the first entry of media.audio. With isImageShown false a placeholder with
     * the audio icon is shown. Otherwise the card shows the duration, a listener count when
     * play_count is positive and the controls that match stateMediaPlayer; an empty file_url hides
     * the panel.
     */
    private void showAudio() {
        JSONObject media = parentObject.optJSONObject("media");
        if (media != null && media.optJSONArray("audio") != null && media.optJSONArray("audio").length() > 0) {
            // This check uses the copy of display_media taken at construction, unlike showFile and
            // showGallery.
            if (!isImageShown) {
                if (viewHolder.viewStubNoImage == null) {
                    viewHolder.viewStubNoImage = ((ViewStub) findViewById(R.id.viewStubNoImage)).inflate();
                    viewHolder.panelNoImage = (RelativeLayout) viewHolder.viewStubNoImage.findViewById(R.id.panelNoImage);
                    viewHolder.imgNoImage = (ImageView) viewHolder.viewStubNoImage.findViewById(R.id.imgNoImage);
                    viewHolder.noImageCount = (TextView) viewHolder.viewStubNoImage.findViewById(R.id.noImageCount);
                    viewHolder.noImageUrl = (TextView) viewHolder.viewStubNoImage.findViewById(R.id.noImageUrl);
                }
                viewHolder.panelNoImage.setVisibility(View.VISIBLE);
                viewHolder.imgNoImage.setImageResource(R.drawable.doc_audio);
                viewHolder.noImageCount.setText(mContext.getString(R.string.audio));
            } else {
                if (viewHolder.viewStubAudio == null) {
                    viewHolder.viewStubAudio = ((ViewStub) findViewById(R.id.viewStubAudio)).inflate();
                    viewHolder.panelAudio = (RelativeLayout) viewHolder.viewStubAudio.findViewById(R.id.panelAudio);
                    viewHolder.imgAudioPlay = (ImageView) viewHolder.viewStubAudio.findViewById(R.id.imgAudioPlay);
                    viewHolder.imgAudioStop = (ImageView) viewHolder.viewStubAudio.findViewById(R.id.imgAudioStop);
                    viewHolder.spinnerBarAudio = (ProgressBar) viewHolder.viewStubAudio.findViewById(R.id.spinnerBarAudio);
                    viewHolder.txtAudioDuration = (TextView) viewHolder.viewStubAudio.findViewById(R.id.txtAudioDuration);
                    viewHolder.txtAudioListener = (TextView) viewHolder.viewStubAudio.findViewById(R.id.txtAudioListener);
                }
                viewHolder.panelAudio.setVisibility(View.VISIBLE);
                JSONArray dataAudio = media.optJSONArray("audio");
                // Example: duration 75 seconds becomes 75000 ms, which AppUtils.formatDuration
                // turns into the label text.
                audioDuration = dataAudio.optJSONObject(0).optInt("duration") * 1000;
                int listener = dataAudio.optJSONObject(0).optInt("play_count");
                final String audioUrl = dataAudio.optJSONObject(0).optString("file_url");

                viewHolder.txtAudioDuration.setText(AppUtils.formatDuration(audioDuration) + " " + mContext.getString(R.string.second));
                if (!audioUrl.isEmpty()) {
                    if (listener > 0) {
                        viewHolder.txtAudioListener.setVisibility(VISIBLE);
                        viewHolder.txtAudioListener.setText(String.valueOf(listener) + " " + mContext.getString(R.string.pendengar));
                    }
                    // The icons are set from the stored state, so a card drawn while loading shows
                    // the spinner.
                    if (stateMediaPlayer == StatusItemViewNew.MediaPlayerState.MediaIdle) {
                        viewHolder.spinnerBarAudio.setVisibility(GONE);
                        viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
                        viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);
                    } else if (stateMediaPlayer == StatusItemViewNew.MediaPlayerState.MediaLoad) {
                        viewHolder.spinnerBarAudio.setVisibility(View.VISIBLE);
                        viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
                        viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.imgAudioPlay.setVisibility(View.INVISIBLE);
                        viewHolder.spinnerBarAudio.setVisibility(GONE);
                        viewHolder.imgAudioStop.setVisibility(View.VISIBLE);
                    }

                    // Stop pauses the shared player rather than releasing it, and sets audioPaused
                    // so the next play tap resumes; the state goes back to MediaIdle.
                    viewHolder.imgAudioStop.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            audioPaused = true;
                            if (FenvifenApplication.getInstance() != null) {
                                if (FenvifenApplication.getInstance().mediaPlayer != null) {
                                    FenvifenApplication.getInstance().mediaPlayer.pause();
                                }
                            }
                            stateMediaPlayer = StatusItemViewNew.MediaPlayerState.MediaIdle;
                            viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);

                            viewHolder.imgAudioPlay.setImageResource(R.drawable.audio_play);
                            viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
                        }
                    });

                    // Play has three cases: resume after this card's pause; start fresh from
                    // MediaIdle; or ignore the tap while loading or playing. A fresh start needs
                    // the application instance.
                    viewHolder.imgAudioPlay.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final FenvifenApplication application = FenvifenApplication.getInstance();
                            // Resuming skips preparation and shows the stop icon at once.
                            if (audioPaused) {
                                audioPaused = false;
                                viewHolder.spinnerBarAudio.setVisibility(GONE);
                                viewHolder.imgAudioPlay.setVisibility(View.INVISIBLE);
                                viewHolder.imgAudioStop.setVisibility(View.VISIBLE);

                                if (application != null && application.mediaPlayer != null) {
                                    application.mediaPlayer.start();
                                }
                            } else if (stateMediaPlayer == StatusItemViewNew.MediaPlayerState.MediaIdle && application != null) {
                                // MediaLoad shows the spinner until onPrepared; more taps while
                                // loading fall into neither branch.
                                stateMediaPlayer = StatusItemViewNew.MediaPlayerState.MediaLoad;
                                viewHolder.spinnerBarAudio.setVisibility(View.VISIBLE);
                                viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
                                viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);

                                // Releasing the previous player means the application holds at
                                // most one live MediaPlayer, whichever card created it.
                                if (application.mediaPlayer != null) {
                                    application.mediaPlayer.release();
                                }

                                application.mediaPlayer = new MediaPlayer();
                                // On completion the player is released and cleared from the
                                // application, lastState goes back to 0, and stopAudio resets this
                                // card's labels and icons.
                                application.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                        application.mediaPlayer = null;
                                        application.lastState = 0;
                                        stateMediaPlayer = StatusItemViewNew.MediaPlayerState.MediaIdle;
                                        stopAudio();
                                    }
                                });

                                // onPrepared starts playback, swaps the spinner for the stop icon
                                // and reports one play of this post through updateMediaPlayCount.
                                application.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        stateMediaPlayer = StatusItemViewNew.MediaPlayerState.MediaPlay;
                                        viewHolder.spinnerBarAudio.setVisibility(GONE);
                                        viewHolder.imgAudioPlay.setVisibility(View.INVISIBLE);
                                        viewHolder.imgAudioStop.setVisibility(View.VISIBLE);
                                        mp.start();
                                        updateMediaPlayCount(parentObject.optInt("id"));
                                    }
                                });

                                // prepareAsync returns at once and playback starts in onPrepared.
                                // An IOException from setDataSource sets MediaIdle and hides the
                                // spinner.
                                try {
                                    application.mediaPlayer.setDataSource(audioUrl);
                                    application.mediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    stateMediaPlayer = StatusItemViewNew.MediaPlayerState.MediaIdle;
                                    viewHolder.spinnerBarAudio.setVisibility(GONE);
                                }
                            }
                        }

                    });
                } else {
                    // Without a file URL the whole audio panel is hidden.
                    viewHolder.panelAudio.setVisibility(GONE);
                }

                // The long press vibrates on the inflated audio view as a whole.
                viewHolder.viewStubAudio.setOnLongClickListener(onLongListener);
            }
        }
    }

    /**
     * Pauses the shared player only when it is playing, marks this card as paused and shows its
     * play icon. Exceptions from the view updates, such as a panel that was never inflated, are
     * printed.
     */
    public void pauseBeforeDelete() {
        if (FenvifenApplication.getInstance() != null && FenvifenApplication.getInstance().mediaPlayer != null
                && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
            try {
                audioPaused = true;
                FenvifenApplication.getInstance().mediaPlayer.pause();

                stateMediaPlayer = StatusItemViewNew.MediaPlayerState.MediaIdle;
                viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);

                viewHolder.imgAudioPlay.setImageResource(R.drawable.audio_play);
                viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Stops and releases the shared player when it is playing and resets lastState, then clears
     * the duration labels and shows the play icons on both panels, skipping views that were never
     * inflated.
     */
    public void stopAudio() {
        if (FenvifenApplication.getInstance().mediaPlayer != null) {
            if (FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                FenvifenApplication.getInstance().mediaPlayer.stop();
                viewHolder.txtAudioDuration.setText(AppUtils.formatDuration(audioDuration) + " " + mContext.getString(R.string.second));
                viewHolder.txtAudioDurationReshared.setText(AppUtils.formatDuration(audioDuration) + " " + mContext.getString(R.string.second));
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
                FenvifenApplication.getInstance().lastState = 0;
            }
        }
        // The labels are emptied even when no player was playing, so the card ends up in a uniform
        // idle look.
        if (viewHolder.txtAudioDuration != null) viewHolder.txtAudioDuration.setText("");
        if (viewHolder.txtAudioDurationReshared != null)
            viewHolder.txtAudioDurationReshared.setText("");
        if (viewHolder.spinnerBarAudio != null) viewHolder.spinnerBarAudio.setVisibility(GONE);
        if (viewHolder.spinnerBarAudioReshared != null)
            viewHolder.spinnerBarAudioReshared.setVisibility(GONE);
        if (viewHolder.imgAudioStop != null) viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);
        if (viewHolder.imgAudioStopReshared != null)
            viewHolder.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        if (viewHolder.imgAudioPlay != null)
            viewHolder.imgAudioPlay.setImageResource(R.drawable.audio_play);
        if (viewHolder.imgAudioPlayReshared != null)
            viewHolder.imgAudioPlayReshared.setImageResource(R.drawable.audio_play);
        if (viewHolder.imgAudioPlay != null) viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
        if (viewHolder.imgAudioPlayReshared != null)
            viewHolder.imgAudioPlayReshared.setVisibility(View.VISIBLE);
    }

    /**
     * Audio inside the reshared frame. It switches on UserProfile.display_media and attaches no
     * play or stop listeners, so its icons only reflect stateMediaPlayer.
     */
    private void showAudioReshared(JSONObject media) {
        if (media != null && media.optJSONArray("audio") != null) {
            // With media off the reshared placeholder shows the audio icon and text.
            if (!UserProfile.display_media) {
                if (viewHolder.viewStubNoImageReshared == null) {
                    viewHolder.viewStubNoImageReshared = ((ViewStub) findViewById(R.id.viewStubNoImageReshared)).inflate();
                    viewHolder.panelNoImageReshared = (RelativeLayout) viewHolder.viewStubNoImageReshared.findViewById(R.id.panelNoImageReshared);
                    viewHolder.imgNoImageReshared = (ImageView) viewHolder.viewStubNoImageReshared.findViewById(R.id.imgNoImageReshared);

                    viewHolder.noImageCountReshared = (TextView) viewHolder.viewStubNoImageReshared.findViewById(R.id.noImageCountReshared);
                    viewHolder.noImageUrlReshared = (TextView) viewHolder.viewStubNoImageReshared.findViewById(R.id.noImageUrlReshared);
                }
                viewHolder.panelNoImageReshared.setVisibility(View.VISIBLE);
                viewHolder.imgNoImageReshared.setImageResource(R.drawable.doc_audio);
                viewHolder.noImageCountReshared.setText(mContext.getString(R.string.audio));
            } else {
                if (viewHolder.viewStubAudioReshared == null) {
                    viewHolder.viewStubAudioReshared = ((ViewStub) findViewById(R.id.viewStubAudioReshared)).inflate();
                    viewHolder.panelAudioReshared = (RelativeLayout) viewHolder.viewStubAudioReshared.findViewById(R.id.panelAudioReshared);

                    viewHolder.imgAudioPlayReshared = (ImageView) viewHolder.viewStubAudioReshared.findViewById(R.id.imgAudioPlayReshared);
                    viewHolder.imgAudioStopReshared = (ImageView) viewHolder.viewStubAudioReshared.findViewById(R.id.imgAudioStopReshared);

                    viewHolder.spinnerBarAudioReshared = (ProgressBar) viewHolder.viewStubAudioReshared.findViewById(R.id.spinnerBarAudioReshared);
                    viewHolder.txtAudioDurationReshared = (TextView) viewHolder.viewStubAudioReshared.findViewById(R.id.txtAudioDurationReshared);
                    viewHolder.txtAudioListenerReshared = (TextView) viewHolder.viewStubAudioReshared.findViewById(R.id.txtAudioListenerReshared);
                }

                viewHolder.panelAudioReshared.setVisibility(View.VISIBLE);
                try {
                    JSONArray dataAudio = media.optJSONArray("audio");
                    // Overwrites audioDuration, so stopAudio later formats this value into both
                    // duration labels.
                    audioDuration = dataAudio.optJSONObject(0).optInt("duration") * 1000;
                    int listener = dataAudio.optJSONObject(0).optInt("play_count");
                    String audioUrl = dataAudio.optJSONObject(0).optString("file_url");

                    viewHolder.txtAudioDurationReshared.setText(AppUtils.formatDuration(audioDuration) + " " + mContext.getString(R.string.second));
                    // An empty file URL hides the panel and returns before the icons are set.
                    if (audioUrl.isEmpty()) {
                        viewHolder.panelAudioReshared.setVisibility(GONE);
                        return;
                    }

                    if (listener > 0) {
                        viewHolder.txtAudioListenerReshared.setVisibility(VISIBLE);
                        viewHolder.txtAudioListenerReshared.setText(String.valueOf(listener) + " " + mContext.getString(R.string.pendengar));
                    }
                    if (stateMediaPlayer == StatusItemViewNew.MediaPlayerState.MediaIdle) {
                        viewHolder.spinnerBarAudioReshared.setVisibility(GONE);
                        viewHolder.imgAudioPlayReshared.setVisibility(View.VISIBLE);
                        viewHolder.imgAudioStopReshared.setVisibility(View.INVISIBLE);
                    } else if (stateMediaPlayer == StatusItemViewNew.MediaPlayerState.MediaLoad) {
                        viewHolder.spinnerBarAudioReshared.setVisibility(View.VISIBLE);
                        viewHolder.imgAudioPlayReshared.setVisibility(View.VISIBLE);
                        viewHolder.imgAudioStopReshared.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.imgAudioPlayReshared.setVisibility(View.INVISIBLE);
                        viewHolder.spinnerBarAudioReshared.setVisibility(GONE);
                        viewHolder.imgAudioStopReshared.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    viewHolder.panelAudioReshared.setVisibility(GONE);
                }

            }
        }
    }

    /**
     * Link preview from url[0], drawn only for posts without images and without a sticker. Embed
     * links, and mp4 links from the provider named instagram, use the embed stub when the image
     * height is non-zero. Other links need display_media and show either a photo-only preview or a
     * card with title, description and favicon. Every tap opens url_expand with ACTION_VIEW.
     */
    private void showUrl() {
        JSONArray url = parentObject.optJSONArray("url");
        JSONObject media = parentObject.optJSONObject("media");
        // An image gallery takes priority, so no link preview is drawn next to it.
        if (media != null && media.optJSONArray("image") != null && media.optJSONArray("image").length() > 0) {
            // no url panel when the post already has images
            return;
        }
        // A sticker also suppresses the preview; showSticker must have run first for this flag to
        // be set.
        if (!isStickerExist) {
            if (url != null && url.length() > 0) {
                final JSONObject urlPreview = url.optJSONObject(0);
                // The title is trimmed, then curly double quotes and line breaks are stripped.
                final String extractTitle = urlPreview.optString("extract_title", "").trim().replace("\u201d", "").replace("\u201c", "").replace("\n", "").replace("\r", "");
                String extractDescription = urlPreview.optString("extract_description", "");
                String thumbUrl = urlPreview.optString("extract_image_url", "");
                String extractProviderName = urlPreview.optString("extract_provider_name", "");
                String type = urlPreview.optString("extract_type", "");
                String mediaType = urlPreview.optString("extract_media_type", "");
                String favicon = urlPreview.optString("extract_favicon_url");

                // && binds tighter than ||, so this reads: media type embed, or mp4 from provider
                // instagram.
                if (url.length() > 0 && (urlPreview.optString("extract_media_type").equalsIgnoreCase("embed") || urlPreview.optString("extract_media_type").equalsIgnoreCase("mp4") && urlPreview.optString("extract_provider_name").equalsIgnoreCase("instagram"))) {
                    // The embed stub is drawn only when the preview reports an image height;
                    // otherwise nothing is shown for embeds.
                    if (viewHolder.viewStubUrlEmbed == null && urlPreview.optInt("extract_image_height", 0) != 0) {
                        viewHolder.viewStubUrlEmbed = ((ViewStub) findViewById(R.id.viewStubUrlEmbed)).inflate();
                        ImageView image_display = (ImageView) viewHolder.viewStubUrlEmbed.findViewById(R.id.image_display);
                        ImageView iconPlayimgImageUrlPhoto = (ImageView) viewHolder.viewStubUrlEmbed.findViewById(R.id.iconPlay);
                        RelativeLayout rel_container_title_provider = (RelativeLayout) viewHolder.viewStubUrlEmbed.findViewById(R.id.rel_container_title_provider);
                        TextView url_title = (TextView) viewHolder.viewStubUrlEmbed.findViewById(R.id.url_title);
                        TextView urlProvider = (TextView) viewHolder.viewStubUrlEmbed.findViewById(R.id.url_provider);

                        rel_container_title_provider.setVisibility(VISIBLE);
                        ImageLoader.loadImage(mContext, urlPreview.optString("extract_image_url"), image_display);
                        iconPlayimgImageUrlPhoto.setVisibility(VISIBLE);
                        url_title.setText(urlPreview.optString("extract_title"));
                        urlProvider.setText(urlPreview.optString("extract_provider_name"));

                        new StringBuilder("highhighoo : ").append(urlPreview.toString());
                        AppUtils.noop();
                        // The embed image keeps its aspect ratio over width screen - 16dp.
                        // Example: 1280 x 720 on a 1080 px screen where 16dp is 48 gives 720 /
                        // 1280 * 1032 = 580.
                        int imgHeight = (int) ((urlPreview.optInt("extract_image_height") /
                                (double) urlPreview.optInt("extract_image_width")) *
                                (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(16)));
                        image_display.setScaleType(ImageView.ScaleType.FIT_XY);

                        // Portrait images get half of 0.8 times (screen - 32dp), e.g. 393 for W =
                        // 984, and are cropped.
                        if (urlPreview.optInt("extract_image_height") > urlPreview.optInt("extract_image_width")) {
                            imgHeight = Math.round((AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32)) * 0.8f);
                            imgHeight = imgHeight / 2;
                            image_display.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        // Writing the height into the existing layout params and calling
                        // requestLayout resizes the image without building new params.
                        image_display.getLayoutParams().height = imgHeight;

                        image_display.requestLayout();

                        RelativeLayout rel_root = (RelativeLayout) viewHolder.viewStubUrlEmbed.findViewById(R.id.rel_root);
                        rel_root.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPreview.optString("url_expand"))));
                            }
                        });
                    }
                } else if (url.length() > 0 && UserProfile.display_media) {
                    // The summary stub is inflated once; its views are reused for the rest of the
                    // method.
                    if (viewHolder.viewStubUrl == null) {
                        viewHolder.viewStubUrl = ((ViewStub) findViewById(R.id.viewStubUrl)).inflate();
                        viewHolder.panelUrl = (RelativeLayout) viewHolder.viewStubUrl.findViewById(R.id.panelUrl);
                        viewHolder.layImgImageUrl = (RelativeLayout) viewHolder.viewStubUrl.findViewById(R.id.layImgImageUrl);

                        viewHolder.layCoverImgUrl = (RelativeLayout) viewHolder.viewStubUrl.findViewById(R.id.layCoverImgUrl);

                        viewHolder.txtProviderName = (TextView) viewHolder.viewStubUrl.findViewById(R.id.txtProviderName);
                        viewHolder.txtTitleUrl = (TextView) viewHolder.viewStubUrl.findViewById(R.id.txtTitleUrl);
                        viewHolder.txtDescriptionUrl = (TextView) viewHolder.viewStubUrl.findViewById(R.id.txtDescriptionUrl);

                        viewHolder.imgFaviconUrl = (ImageView) viewHolder.viewStubUrl.findViewById(R.id.imgFaviconUrl);
                        viewHolder.imgImageUrlPhoto = (ImageView) viewHolder.viewStubUrl.findViewById(R.id.imgImageUrlPhoto);

                        viewHolder.imgImageUrl = (ImageView) viewHolder.viewStubUrl.findViewById(R.id.imgImageUrl);
                        viewHolder.iconPlay = (ImageView) viewHolder.viewStubUrl.findViewById(R.id.iconPlay);
                        viewHolder.iconPlayimgImageUrlPhoto = (ImageView) viewHolder.viewStubUrl.findViewById(R.id.iconPlayimgImageUrlPhoto);
                    }

                    // The listener reads url_expand from the preview object when tapped.
                    viewHolder.panelUrl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPreview.optString("url_expand"))));
                        }

                    });

                    // Preview Url
                    if (type.equals("error")) {
                        // A preview whose extract_type is error hides the panel entirely.
                        viewHolder.panelUrl.setVisibility(GONE);
                    } else {
                        // No title, no description and no thumbnail leaves nothing to show, so the
                        // panel is hidden.
                        if (extractTitle.isEmpty() && extractDescription.isEmpty() && thumbUrl.isEmpty()) {
                            viewHolder.panelUrl.setVisibility(GONE);
                        } else if (extractTitle.isEmpty() && extractDescription.isEmpty() && !thumbUrl.isEmpty() || urlPreview.optString("extract_media_type").equalsIgnoreCase("image") && urlPreview.optString("extract_provider_name").equalsIgnoreCase("instagram")) {
                            // Photo-only preview: a thumbnail with no title and no description, or
                            // an image from the provider instagram. It sets isUrlPhotoExist for
                            // the spam blur.
                            isUrlPhotoExist = true;
                            viewHolder.panelUrl.setVisibility(VISIBLE);
                            viewHolder.imgImageUrlPhoto.setVisibility(VISIBLE);
                            viewHolder.layImgImageUrl.setVisibility(GONE);

                            viewHolder.txtTitleUrl.setVisibility(GONE);
                            viewHolder.imgFaviconUrl.setVisibility(GONE);
                            viewHolder.txtProviderName.setVisibility(GONE);
                            viewHolder.txtDescriptionUrl.setVisibility(GONE);

                            ImageLoader.loadImage(mContext, thumbUrl, viewHolder.imgImageUrlPhoto);

                            // The play overlay marks video and mp4 previews; gif shows the overlay
                            // without changing its image.
                            if ((mediaType.equalsIgnoreCase("video")) || urlPreview.optString("extract_media_type").equalsIgnoreCase("mp4")) {
                                viewHolder.iconPlayimgImageUrlPhoto.setImageResource(R.drawable.icon_play_timeline);
                                viewHolder.iconPlayimgImageUrlPhoto.setVisibility(VISIBLE);
                            } else if ((urlPreview.optString("extract_media_type").equalsIgnoreCase("gif"))) {
                                viewHolder.iconPlayimgImageUrlPhoto.setVisibility(VISIBLE);
                            }
                            //IG--//
                            if (urlPreview.optString("extract_media_type").equalsIgnoreCase("image") && urlPreview.optString("extract_provider_name").equalsIgnoreCase("instagram")) {
                                // optString returns an empty string for missing keys, never null,
                                // so title and provider are always made visible here, possibly
                                // empty.
                                if (urlPreview.optString("extract_title") != null) {
                                    viewHolder.txtTitleUrl.setText(urlPreview.optString("extract_title"));
                                    viewHolder.txtTitleUrl.setVisibility(VISIBLE);
                                } else {
                                    viewHolder.txtTitleUrl.setVisibility(GONE);
                                }

                                if (urlPreview.optString("extract_provider_name") != null) {
                                    viewHolder.txtProviderName.setText(urlPreview.optString("extract_provider_name"));
                                    viewHolder.txtProviderName.setVisibility(VISIBLE);
                                } else {
                                    viewHolder.txtProviderName.setVisibility(GONE);
                                }

                                if (favicon.isEmpty()) {
                                    viewHolder.imgFaviconUrl.setVisibility(GONE);
                                } else {
                                    viewHolder.imgFaviconUrl.setVisibility(VISIBLE);
                                    ImageLoader.loadImage(mContext, favicon, viewHolder.imgFaviconUrl);
                                }
                            }

                            //--Provider IG holder Gambar--//
                            if (urlPreview.optString("extract_media_type").equalsIgnoreCase("image")) {
                                // Image previews are sized like a single gallery image with
                                // maxWidth = screen - 32dp: images at least 640 wide scale to
                                // maxWidth + 16dp and crop above 0.8 maxWidth; smaller ones crop
                                // at 0.8 maxWidth, take their proportional height, or half of it.
                                // Example: 400 x 300 with maxWidth 984 gets 787 / 2 = 393.
                                int imgHeight = urlPreview.optInt("extract_image_height");
                                int imgWidth = urlPreview.optInt("extract_image_width");
                                int maxWidth = AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32);
                                double maxHeight = 0.8 * (float) maxWidth;
                                int displayHeight = (int) maxHeight;

                                if (imgWidth >= 640) {
                                    int scaledHeight = (int) ((imgHeight / (float) imgWidth) * (maxWidth + AppUtils.dpToPixels(16)));

                                    if (scaledHeight > maxHeight) {
                                        viewHolder.imgImageUrlPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        viewHolder.imgImageUrlPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        displayHeight = scaledHeight;
                                    }
                                } else if (imgWidth >= maxWidth && imgHeight >= displayHeight) {
                                    viewHolder.imgImageUrlPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else if (imgWidth <= maxWidth && imgHeight >= displayHeight) {
                                    viewHolder.imgImageUrlPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else if (imgWidth >= maxWidth && imgHeight <= displayHeight) {
                                    displayHeight = Math.round((maxWidth + AppUtils.dpToPixels(16)) / (float) imgWidth * imgHeight);
                                    viewHolder.imgImageUrlPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    displayHeight = displayHeight / 2;
                                    viewHolder.imgImageUrlPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                // Padding is removed so the photo fills the panel edge to edge.
                                viewHolder.panelUrl.setPadding(0, 0, 0, 0);
                                viewHolder.imgImageUrlPhoto.getLayoutParams().height = displayHeight;
                                viewHolder.imgImageUrlPhoto.requestLayout();
                                RelativeLayout layprovider = (RelativeLayout) viewHolder.viewStubUrl.findViewById(R.id.layprovider);
                                // The provider row is hidden except for the provider instagram,
                                // which gets 32 px side padding on the title and provider.
                                if (!urlPreview.optString("extract_provider_name").equalsIgnoreCase("instagram")) {
                                    layprovider.setVisibility(GONE);
                                } else {
                                    viewHolder.txtTitleUrl.setPadding(32, 8, 32, 0);
                                    layprovider.setPadding(32, 0, 0, 8);
                                }
                            }
                        } else {
                            // Summary card: each missing part is hidden on its own; sets
                            // isUrlSummaryExist for the spam blur.
                            isUrlSummaryExist = true;
                            viewHolder.panelUrl.setVisibility(VISIBLE);

                            if (extractTitle.isEmpty()) {
                                viewHolder.txtTitleUrl.setVisibility(GONE);
                            } else {
                                viewHolder.txtTitleUrl.setText(extractTitle);
                            }

                            if (favicon.isEmpty()) {
                                viewHolder.imgFaviconUrl.setVisibility(GONE);
                            } else {
                                ImageLoader.loadImage(mContext, favicon, viewHolder.imgFaviconUrl);
                            }

                            if (extractProviderName.isEmpty()) {
                                viewHolder.txtProviderName.setVisibility(GONE);
                            } else {
                                viewHolder.txtProviderName.setText(extractProviderName);
                            }

                            if (extractDescription.isEmpty()) {
                                viewHolder.txtDescriptionUrl.setVisibility(GONE);
                            } else {
                                viewHolder.txtDescriptionUrl.setText(extractDescription);
                            }

                            // With a title, a thumbnail and no description (or a single space),
                            // the thumbnail takes the large photo slot; otherwise it goes into the
                            // small cover image, which is hidden when there is no thumbnail.
                            if (!extractTitle.isEmpty() && (extractDescription.isEmpty() || extractDescription.equals(" ")) && !thumbUrl.isEmpty()) {
                                viewHolder.imgImageUrlPhoto.setVisibility(VISIBLE);
                                viewHolder.layImgImageUrl.setVisibility(GONE);
                                ImageLoader.loadImage(mContext, thumbUrl, viewHolder.imgImageUrlPhoto);
                                if (mediaType.equals("video")) {
                                    viewHolder.iconPlayimgImageUrlPhoto.setImageResource(R.drawable.icon_play_timeline);
                                    viewHolder.iconPlayimgImageUrlPhoto.setVisibility(VISIBLE);
                                }
                            } else {
                                if (thumbUrl.isEmpty()) {
                                    viewHolder.layCoverImgUrl.setVisibility(GONE);
                                } else {
                                    ImageLoader.loadImage(mContext, thumbUrl, viewHolder.imgImageUrl);
                                }
                            }

                            if (mediaType.equals("video")) {
                                viewHolder.iconPlay.setImageResource(R.drawable.icon_play_timeline);
                                viewHolder.iconPlay.setVisibility(VISIBLE);
                            }
                        }
                        viewHolder.panelUrl.setOnLongClickListener(onLongListener);
                    }
                }
                // A non-empty media.images array hides the preview again; the early return above
                // only checks media.image.
                JSONObject mediaImages = parentObject.optJSONObject("media");
                if (mediaImages != null && mediaImages.optJSONArray("images") != null && mediaImages.optJSONArray("images").length() > 0) {
                    viewHolder.panelUrl.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Link preview inside the reshared frame, from the reshared post's url[0]. It returns early
     * when the outer post has images and always requires display_media. Embed links hide the
     * summary panel and use the reshared embed stub; others follow the same photo-only and summary
     * rules as showUrl.
     */
    private void showUrlReshared(JSONObject object) {
        JSONObject media = parentObject.optJSONObject("media");
        // The image check reads the outer post, not the reshared one passed in.
        if (media != null && media.optJSONArray("image") != null && media.optJSONArray("image").length() > 0) {
            return;
        }
        final JSONObject parentObjectReshared = object;
        JSONArray url = parentObjectReshared.optJSONArray("url");
        // The summary stub is inflated and shown before the preview type is known; the branches
        // below hide it again where needed.
        if (url != null && url.length() > 0 && UserProfile.display_media) {
            if (viewHolder.viewStubUrlReshared == null) {
                viewHolder.viewStubUrlReshared = ((ViewStub) findViewById(R.id.viewStubUrlReshared)).inflate();
                viewHolder.panelUrlReshared = (RelativeLayout) viewHolder.viewStubUrlReshared.findViewById(R.id.panelUrlReshared);
                viewHolder.layImgImageUrlReshared = (RelativeLayout) viewHolder.viewStubUrlReshared.findViewById(R.id.layImgImageUrlReshared);

                viewHolder.layCoverImgUrlReshared = (RelativeLayout) viewHolder.viewStubUrlReshared.findViewById(R.id.layCoverImgUrlReshared);

                viewHolder.txtProviderNameReshared = (TextView) viewHolder.viewStubUrlReshared.findViewById(R.id.txtProviderNameReshared);
                viewHolder.txtTitleUrlReshared = (TextView) viewHolder.viewStubUrlReshared.findViewById(R.id.txtTitleUrlReshared);
                viewHolder.txtDescriptionUrlReshared = (TextView) viewHolder.viewStubUrlReshared.findViewById(R.id.txtDescriptionUrlReshared);

                viewHolder.imgFaviconUrlReshared = (ImageView) viewHolder.viewStubUrlReshared.findViewById(R.id.imgFaviconUrlReshared);
                viewHolder.imgImageUrlPhotoReshared = (ImageView) viewHolder.viewStubUrlReshared.findViewById(R.id.imgImageUrlPhotoReshared);

                viewHolder.imgImageUrlReshared = (ImageView) viewHolder.viewStubUrlReshared.findViewById(R.id.imgImageUrlReshared);
                viewHolder.iconPlayReshared = (ImageView) viewHolder.viewStubUrlReshared.findViewById(R.id.iconPlayReshared);
                viewHolder.iconPlayimgImageUrlPhotoReshared = (ImageView) viewHolder.viewStubUrlReshared.findViewById(R.id.iconPlayimgImageUrlPhotoReshared);
            }
            viewHolder.panelUrlReshared.setVisibility(VISIBLE);

            // Title cleanup matches showUrl: trimmed, curly quotes and line breaks removed.
            final JSONObject urlPreview = url.optJSONObject(0);
            final String extractTitle = urlPreview.optString("extract_title", "").trim().replace("\u201d", "").replace("\u201c", "").replace("\n", "").replace("\r", "");
            String extractDescription = urlPreview.optString("extract_description", "");
            String thumbUrl = urlPreview.optString("extract_image_url", "");
            String extractProviderName = urlPreview.optString("extract_provider_name", "");
            String type = urlPreview.optString("extract_type", "");
            String mediaType = urlPreview.optString("extract_media_type", "");
            String favicon = urlPreview.optString("extract_favicon_url");
            urlPreview.optString("short_url");

            viewHolder.panelUrlReshared.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPreview.optString("url_expand"))));
                }

            });
            // An error extract type hides the reshared panel.
            if (type.equals("error")) {
                viewHolder.panelUrlReshared.setVisibility(GONE);
            } else {
                // Embed, or mp4 from instagram: the summary panel is hidden and, when an image
                // height is present, the embed stub is used instead.
                if (urlPreview.optString("extract_media_type").equalsIgnoreCase("embed") || (urlPreview.optString("extract_media_type").equalsIgnoreCase("mp4") && urlPreview.optString("extract_provider_name").equalsIgnoreCase("instagram"))) {
                    viewHolder.panelUrlReshared.setVisibility(GONE);
                    if (urlPreview.optInt("extract_image_height", 0) != 0) {
                        // Each binding path calls showUrlReshared at most once, so this stub is
                        // inflated at most once per card.
                        View viewStubUrlEmbedReshare = ((ViewStub) findViewById(R.id.viewStubUrlEmbedReshared)).inflate();

                        ImageView image_display = (ImageView) viewStubUrlEmbedReshare.findViewById(R.id.image_display);
                        ImageView iconPlayimgImageUrlPhoto = (ImageView) viewStubUrlEmbedReshare.findViewById(R.id.iconPlay);
                        RelativeLayout rel_container_title_provider = (RelativeLayout) viewStubUrlEmbedReshare.findViewById(R.id.rel_container_title_provider);
                        TextView url_title = (TextView) viewStubUrlEmbedReshare.findViewById(R.id.url_title);
                        TextView urlProvider = (TextView) viewStubUrlEmbedReshare.findViewById(R.id.url_provider);

                        rel_container_title_provider.setVisibility(VISIBLE);
                        ImageLoader.loadImage(getContext(), urlPreview.optString("extract_image_url"), image_display);
                        iconPlayimgImageUrlPhoto.setVisibility(VISIBLE);
                        url_title.setText(urlPreview.optString("extract_title"));
                        urlProvider.setText(urlPreview.optString("extract_provider_name"));

                        // Height keeps the aspect ratio over screen - 64dp; portrait images use
                        // half of 0.8 times (screen - 32dp) and are cropped.
                        int imgHeight = (int) ((urlPreview.optInt("extract_image_height") /
                                (double) urlPreview.optInt("extract_image_width")) *
                                (AppUtils.getScreenWidth(getContext()) - AppUtils.dpToPixels(64)));

                        image_display.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (urlPreview.optInt("extract_image_height") > urlPreview.optInt("extract_image_width")) {
                            imgHeight = Math.round((AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(32)) * 0.8f);
                            imgHeight = imgHeight / 2;
                            image_display.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        image_display.getLayoutParams().height = imgHeight;

                        image_display.requestLayout();

                        RelativeLayout rel_root = (RelativeLayout) viewStubUrlEmbedReshare.findViewById(R.id.rel_root);
                        rel_root.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPreview.optString("url_expand"))));
                            }
                        });
                    }

                } else {
                    // Nothing to show when title, description and thumbnail are all empty.
                    if (extractTitle.isEmpty() && extractDescription.isEmpty() && thumbUrl.isEmpty()) {
                        viewHolder.panelUrlReshared.setVisibility(GONE);
                    } else if (extractTitle.isEmpty() && extractDescription.isEmpty() && !thumbUrl.isEmpty() || urlPreview.optString("extract_media_type").equalsIgnoreCase("image") && urlPreview.optString("extract_provider_name").equalsIgnoreCase("instagram")) {
                        // Photo-only reshared preview; sets isUrlPhotoReshareExist for the
                        // reshared blur.
                        isUrlPhotoReshareExist = true;
                        viewHolder.panelUrlReshared.setVisibility(VISIBLE);

                        viewHolder.imgImageUrlPhotoReshared.setVisibility(VISIBLE);
                        viewHolder.layImgImageUrlReshared.setVisibility(GONE);

                        // Only the photo media type hides the title, favicon and provider in this
                        // branch.
                        if ((mediaType.equals("photo"))) {
                            viewHolder.txtTitleUrlReshared.setVisibility(GONE);
                            viewHolder.imgFaviconUrlReshared.setVisibility(GONE);
                            viewHolder.txtProviderNameReshared.setVisibility(GONE);
                        }

                        ImageLoader.loadImage(mContext, thumbUrl, viewHolder.imgImageUrlPhotoReshared);
                        if ((mediaType.equalsIgnoreCase("video")) || urlPreview.optString("extract_media_type").equalsIgnoreCase("mp4")) {
                            viewHolder.iconPlayimgImageUrlPhotoReshared.setImageResource(R.drawable.icon_play_timeline);
                            viewHolder.iconPlayimgImageUrlPhotoReshared.setVisibility(VISIBLE);
                        } else if ((urlPreview.optString("extract_media_type").equalsIgnoreCase("gif"))) {
                            viewHolder.iconPlayimgImageUrlPhotoReshared.setVisibility(VISIBLE);
                        }
                        //IG--//
                        if (urlPreview.optString("extract_media_type").equalsIgnoreCase("image") && urlPreview.optString("extract_provider_name").equalsIgnoreCase("instagram")) {
                            if (urlPreview.optString("extract_title") != null) {
                                viewHolder.txtTitleUrlReshared.setText(urlPreview.optString("extract_title"));
                            } else {
                                viewHolder.txtTitleUrlReshared.setVisibility(GONE);
                            }

                            if (urlPreview.optString("extract_provider_name") != null) {
                                viewHolder.txtProviderNameReshared.setText(urlPreview.optString("extract_provider_name"));
                            } else {
                                viewHolder.txtProviderNameReshared.setVisibility(GONE);
                            }

                            if (favicon.isEmpty()) {
                                viewHolder.imgFaviconUrlReshared.setVisibility(GONE);
                            } else {
                                viewHolder.imgFaviconUrlReshared.setVisibility(VISIBLE);
                                ImageLoader.loadImage(mContext, favicon, viewHolder.imgFaviconUrlReshared);
                            }
                        }
                    } else {
                        // Summary card inside the frame; sets isUrlReshareExist for the reshared
                        // blur.
                        isUrlReshareExist = true;
                        viewHolder.panelUrlReshared.setVisibility(VISIBLE);

                        if (extractTitle.isEmpty()) {
                            viewHolder.txtTitleUrlReshared.setVisibility(GONE);
                        } else {
                            viewHolder.txtTitleUrlReshared.setText(extractTitle);
                        }

                        if (favicon.isEmpty()) {
                            viewHolder.imgFaviconUrlReshared.setVisibility(GONE);
                        } else {
                            ImageLoader.loadImage(mContext, favicon, viewHolder.imgFaviconUrlReshared);
                            viewHolder.imgFaviconUrlReshared.setVisibility(VISIBLE);
                        }

                        if (extractProviderName.isEmpty()) {
                            viewHolder.txtProviderNameReshared.setVisibility(GONE);
                        } else {
                            viewHolder.txtProviderNameReshared.setText(extractProviderName);
                        }

                        if (extractDescription.isEmpty()) {
                            viewHolder.txtDescriptionUrlReshared.setVisibility(GONE);
                        } else {
                            viewHolder.txtDescriptionUrlReshared.setText(extractDescription);
                        }

                        // false when the thumbnail is shown in the cover image instead of the photo view
                        boolean photoShown = true;
                        if (thumbUrl.isEmpty()) {
                            viewHolder.layCoverImgUrlReshared.setVisibility(GONE);
                            viewHolder.imgImageUrlPhotoReshared.setVisibility(GONE);
                            photoShown = false;
                        } else {
                            // A blank description with a thumbnail uses the large photo view; a
                            // description sends the thumbnail to the small cover image.
                            if (extractDescription.trim().isEmpty() && !thumbUrl.isEmpty()) {
                                viewHolder.iconPlayReshared.setVisibility(GONE);
                                viewHolder.imgImageUrlPhotoReshared.setVisibility(VISIBLE);
                                ImageLoader.loadImage(getContext(), thumbUrl, viewHolder.imgImageUrlPhotoReshared);
                                if (mediaType.equalsIgnoreCase("video")) {
                                    viewHolder.iconPlayimgImageUrlPhotoReshared.setImageResource(R.drawable.icon_play_timeline);
                                    viewHolder.iconPlayimgImageUrlPhotoReshared.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ImageLoader.loadImage(mContext, thumbUrl, viewHolder.imgImageUrlReshared);
                                photoShown = false;
                            }

                        }

                        // The cover image gets the video play icon only when the large photo view
                        // was not used.
                        if (!photoShown && mediaType.equals("video")) {
                            viewHolder.iconPlayReshared.setImageResource(R.drawable.icon_play_timeline);
                            viewHolder.iconPlayReshared.setVisibility(VISIBLE);
                        }
                    }
                }

                // Title and provider are hidden together when either is empty, overriding the
                // settings made above.
                if (extractTitle.isEmpty() || extractProviderName.isEmpty()) {
                    viewHolder.txtTitleUrlReshared.setVisibility(GONE);
                    viewHolder.txtProviderNameReshared.setVisibility(GONE);
                }
            }
            // A non-empty media.images on the reshared post hides the whole panel.
            JSONObject media2 = parentObjectReshared.optJSONObject("media");
            if (media2 != null && media2.optJSONArray("images") != null && media2.optJSONArray("images").length() > 0) {
                viewHolder.panelUrlReshared.setVisibility(GONE);
            }
        }
    }

    /**
     * Draws a quote post: the quoted author in the frame header, then this post's author with the
     * mengutip string, followed by the quoted group, sticker, text, badge, location, media and
     * link preview. Each reshared show method checks its own part.
     */
    private void showResharedFrom() {
        JSONObject resharedFrom = parentObject.optJSONObject("quote_post_from");
        if (resharedFrom != null && resharedFrom.length() > 0) {
            JSONObject resharedFromUser = resharedFrom.optJSONObject("author");
            JSONObject resharedFromGroup = resharedFrom.optJSONObject("group");
            setupDataReharedFrom(resharedFromUser);

            if (viewHolder.viewStubResharedIcon == null) {
                viewHolder.viewStubResharedIcon = ((ViewStub) findViewById(R.id.viewStubResharedIcon)).inflate();
                viewHolder.txt_status_reshared = (TextView) findViewById(R.id.txt_status_reshared);
            }
            // Example: author username user1 gives "user1 " followed by the mengutip string in
            // lower case.
            viewHolder.txt_status_reshared.setText(parentObject.optJSONObject("author").optString("username") + " " + mContext.getString(R.string.mengutip).toLowerCase());

            showCategoryReshared(resharedFromGroup);

            if (resharedFrom.optJSONObject("sticker") != null) {
                showStickerReshared(resharedFrom.optJSONObject("sticker"));
            }
            showStatusReshared(resharedFrom);
            showBadgesReshared(resharedFrom.optJSONObject("badge"));
            if (resharedFrom.optJSONObject("location") != null) {
                showLocationReshared(resharedFrom.optJSONObject("location"));
            }

            JSONObject media = resharedFrom.optJSONObject("media");
            showAudioReshared(media);
            showFileReshared(media);
            showGalleryReshared(resharedFrom);

            //Url reshared
            JSONArray url = resharedFrom.optJSONArray("url");
            if (url != null) {
                showUrlReshared(resharedFrom);
            }
            // With reshared_id positive and the quoted post carrying no group, sticker, location,
            // media or url, the removed notice is shown and the edited marker hidden.
            if (parentObject.optInt("reshared_id") > 0) {
                if (resharedFromGroup == null && resharedFrom.optJSONObject("sticker") == null && resharedFrom.optJSONObject("location") == null && media == null && url == null) {
                    if (viewHolder.txtStatusRemoved == null) {
                        // txtStatusRemoved lives inside the reshare-from view that
                        // setupDataReharedFrom inflated at the start of this method.
                        viewHolder.txtStatusRemoved = (TextView) viewHolder.viewStubReshareFrom.findViewById(R.id.txtStatusRemoved);
                    }

                    viewHolder.txtStatusRemoved.setVisibility(VISIBLE);
                    viewHolder.txtUpdatedReshared.setVisibility(GONE);
                }
            }

            // Taps anywhere on the frame or its text open this post's detail screen; long presses
            // vibrate.
            viewHolder.panelReshareFrom.setOnClickListener(listener);
            viewHolder.panelReshareFrom.setOnLongClickListener(onLongListener);
            viewHolder.txtStatusReshared.setOnClickListener(listener);
            viewHolder.txtStatusReshared.setOnLongClickListener(onLongListener);
        }
    }

    /**
     * Fills the frame header for an author: display name (username when name is blank), an avatar
     * that opens the profile, and a follow button hidden when is_follow is true and set to PENDING
     * when a request is pending. The author must be non-null. The stub is inflated on first use,
     * and its children are looked up on the whole card.
     */
    private void setupDataReharedFrom(final JSONObject resharedFromUser) {
        if (viewHolder.viewStubReshareFrom == null) {
            viewHolder.viewStubReshareFrom = ((ViewStub) findViewById(R.id.viewStubReshareFrom)).inflate();
            viewHolder.panelReshareFrom = (LinearLayout) viewHolder.viewStubReshareFrom.findViewById(R.id.panelReshareFrom);
            viewHolder.imgAvatarFromReshared = (ImageView) findViewById(R.id.imgAvatarFromReshared);
            viewHolder.txtUsernameFromReshared = (TextView) findViewById(R.id.txtUsernameFromReshared);
            viewHolder.btnJoinFromReshared = (SbButton) findViewById(R.id.btnJoinFromReshared);
            viewHolder.txtStatuResharedBy = (TextView) findViewById(R.id.txtStatuResharedBy);
            viewHolder.frame_reshared = (FrameLayout) findViewById(R.id.frame_reshared);
            viewHolder.image_reshare_panggung = (ImageView) findViewById(R.id.image_reshare_panggung);
            viewHolder.label_panggung = (TextView) findViewById(R.id.label_panggung);
        }

        // optString never returns null, so the test that applies is the blank one after trimming.
        String name = resharedFromUser.optString("name");
        if (name != null && name.trim().isEmpty()) {
            name = resharedFromUser.optString("username");
        }

        // Follow status decides the button: followed authors get none.
        if (resharedFromUser.optBoolean("is_follow")) {
            viewHolder.btnJoinFromReshared.setVisibility(View.GONE);
        } else {
            if (resharedFromUser.optBoolean("is_pending")) {
                viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.PENDING);
            }
            viewHolder.btnJoinFromReshared.setVisibility(View.VISIBLE);
            // The follow tap goes to StatusItemViewNew$37 with the display name and the author
            // object.
            viewHolder.btnJoinFromReshared.setOnClickListener(new StatusItemViewNew$37(this, name, resharedFromUser));
        }

        viewHolder.panelReshareFrom.setVisibility(View.VISIBLE);
        viewHolder.txtUsernameFromReshared.setText(name);

        ImageLoader.loadAvatar(mContext, resharedFromUser.optString("avatar"), viewHolder.imgAvatarFromReshared);

        viewHolder.imgAvatarFromReshared.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProfile(resharedFromUser);
            }
        });
    }

    /**
     * Sends a signed "user" request whose callback, StatusItemViewNew$39, gets the user id.
     */
    final void cancelReqFollow(final int userId, final JSONObject user) {
        new RequestSigner("user").prepareRequest(new StatusItemViewNew$39(this, userId));
    }

    /**
     * Builds a listener that opens a profile from a username alone, which showProfile wraps as
     * {"author": {"username": ...}}. Without a name key, showProfile's anonymous check cannot
     * match.
     */
    private OnClickListener goToUserProfile(final String username) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject user = new JSONObject();
                try {
                    user.put("username", username);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                showProfile(user);
            }
        };
    }

    boolean isFromTimeline;

    public void setFromTimeline(boolean isFromTimeline) {
        this.isFromTimeline = isFromTimeline;
    }

    /**
     * Sends a signed "user" request; StatusItemViewNew$41 gets the id, the button to update and
     * the user object.
     */
    final void goFollowUser(final int userId, final JSONObject user, final View button) {
        new RequestSigner("user").prepareRequest(new StatusItemViewNew$41(this, userId, button, user));
    }

    /**
     * Signed "user" request for StatusItemViewNew$42 with the user id.
     */
    final void goUnfollowUser(final int userId, final JSONObject user) {
        new RequestSigner("user").prepareRequest(new StatusItemViewNew$42(this, userId));
    }

    /**
     * Shows the bookmark label when action.is_bookmark is true. The label stub is inflated once
     * and shared with inflateLayoutFavorite.
     */
    private void showLableStatus() {
        if (parentObject.optJSONObject("action").optBoolean("is_bookmark")) {
            if (viewHolder.viewStubLabel == null) {
                viewHolder.viewStubLabel = ((ViewStub) findViewById(R.id.viewStubLabel)).inflate();
                viewHolder.panelLableSatus = (RelativeLayout) viewHolder.viewStubLabel.findViewById(R.id.panelLableSatus);
                viewHolder.panelFavorite = (RelativeLayout) viewHolder.viewStubLabel.findViewById(R.id.panelFavorite);
                viewHolder.imgLabelBookmark = (ImageView) findViewById(R.id.imgLabelBookmark);
            }

            viewHolder.panelFavorite.setVisibility(View.VISIBLE);
            viewHolder.panelLableSatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the label panel with its favorite part hidden. It uses viewHolder, so call it only
     * after a setJson that drew the card.
     */
    public void inflateLayoutFavorite() {
        if (viewHolder.viewStubLabel == null) {
            viewHolder.viewStubLabel = ((ViewStub) findViewById(R.id.viewStubLabel)).inflate();
            viewHolder.panelLableSatus = (RelativeLayout) viewHolder.viewStubLabel.findViewById(R.id.panelLableSatus);
            viewHolder.panelFavorite = (RelativeLayout) viewHolder.viewStubLabel.findViewById(R.id.panelFavorite);
            viewHolder.imgLabelBookmark = (ImageView) findViewById(R.id.imgLabelBookmark);
        }

        viewHolder.panelFavorite.setVisibility(GONE);
        viewHolder.panelLableSatus.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the footer counters from statistic: comments and reshares are hidden at zero, and
     * votes show as up / down followed by the voices string. It reads statistic each time, so
     * onEvent can swap the object and call it again.
     */
    final void showFooter() {

        JSONObject statNumber = parentObject.optJSONObject("statistic");
        int reply = statNumber.optInt("reply");
        int reshare = statNumber.optInt("share");
        int voteUp = statNumber.optInt("vote_up");
        int voteDown = statNumber.optInt("vote_down");

        // containerStatistik is looked up again on every call.
        viewHolder.containerStatistik = (RelativeLayout) findViewById(R.id.containerStatistik);

        // initDefaultView normally inflates the footer already; this covers a call that comes
        // before it.
        if (viewHolder.viewStubFooter == null) {
            viewHolder.viewStubFooter = ((ViewStub) findViewById(R.id.viewStubFooter)).inflate();
        }

        if (viewHolder.txtReplies == null) {
            viewHolder.txtReplies = (TextView) viewHolder.viewStubFooter.findViewById(R.id.txtReplies);
            viewHolder.txtReshares = (TextView) viewHolder.viewStubFooter.findViewById(R.id.txtReshare);
            viewHolder.txtVotes = (TextView) viewHolder.viewStubFooter.findViewById(R.id.txtVotes);
        }

        if (reply > 0) {
            viewHolder.txtReplies.setVisibility(VISIBLE);
            // The plural string is used only when the count exceeds 1 and UserProfile.lang is en;
            // every other language uses the singular format, filled with the count.
            viewHolder.txtReplies.setText(String.format(reply > 1 && UserProfile.lang.equalsIgnoreCase("en") ? mContext.getString(R.string._comments) : mContext.getString(R.string._comment), reply));
        } else {
            viewHolder.txtReplies.setVisibility(GONE);
        }

        if (reshare > 0) {
            viewHolder.txtReshares.setText(String.format(reshare > 1 && UserProfile.lang.equalsIgnoreCase("en") ? mContext.getString(R.string._reshares) : mContext.getString(R.string._reshare), reshare));
            viewHolder.txtReshares.setVisibility(VISIBLE);
        } else {
            viewHolder.txtReshares.setVisibility(GONE);
        }

        if (voteUp > 0 || voteDown > 0) {
            // Example: up 5, down 2 gives "+5 / -2" plus voices; up 3, down 0 gives "+3 / 0",
            // since the sign is added only to positive counts.
            viewHolder.txtVotes.setText(Html.fromHtml("<font color='#68BB0D'>" + (voteUp > 0 ? "+" : "") + voteUp + "</font>" + " / " + "<font color='#C43E3E'>" + (voteDown > 0 ? "-" : "") + voteDown + "</font> " + mContext.getString(R.string.voices)));
            viewHolder.txtVotes.setVisibility(VISIBLE);
        } else {
            viewHolder.txtVotes.setVisibility(View.GONE);
        }

        if (viewHolder.imgLogo == null) {
            viewHolder.imgLogo = (ImageView) viewHolder.viewStubFooter.findViewById(R.id.imgLogo);
        }
        // The logo forwards taps to listener, so it opens the detail screen under the same
        // action.point rule.
        viewHolder.imgLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });

    }

    /**
     * Updates the action-bar comment count, the "more comments" link and the last-comment preview.
     * The post must carry a conversation array and an author.
     */
    public void showConversation() {
        JSONArray conversation = parentObject.optJSONArray("conversation");
        int stat_comment = parentObject.optJSONObject("statistic").optInt("reply");
        // The count is written even when zero; the visibility below decides whether it shows.
        viewHolder.text_comment.setText(String.valueOf(stat_comment));
        if (stat_comment > 0) {
            viewHolder.text_comment.setVisibility(VISIBLE);
            if (viewHolder.viewStubMoreResponse == null) {
                viewHolder.viewStubMoreResponse = ((ViewStub) findViewById(R.id.viewStubMoreResponse)).inflate();
                viewHolder.panelMoreResponse = (RelativeLayout) viewHolder.viewStubMoreResponse.findViewById(R.id.panelMoreResponse);
                viewHolder.txtMoreResponse = (TextView) viewHolder.viewStubMoreResponse.findViewById(R.id.txtMoreResponse);
            }

            // txtMoreResponse stays null when onEvent inflated the stub first, because that path
            // does not look up its children.
            if (viewHolder.txtMoreResponse != null) {
                // The link shows reply - 1 because one comment is already previewed: 4 replies
                // read as 3 more, and 1 reply hides the link.
                int moreResponse = stat_comment - 1;
                viewHolder.txtMoreResponse.setText(String.format(mContext.getString(R.string.more_comment_), moreResponse));
                viewHolder.txtMoreResponse.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent goToPostDetail = new Intent(mContext, PostDetailActivity.class);
                        goToPostDetail.putExtra("JSON", parentObject.toString());
                        goToPostDetail.putExtra("TAG", TAG);
                        goToPostDetail.putExtra("IS_IMAGE_SHOWN", isImageShown);
                        mContext.startActivity(goToPostDetail);
                    }
                });
                viewHolder.txtMoreResponse.setVisibility(moreResponse > 0 ? VISIBLE : GONE);
            }
        } else {
            viewHolder.text_comment.setVisibility(INVISIBLE);
        }

        if (viewHolder.containerConversation == null) {
            viewHolder.containerConversation = (LinearLayout) findViewById(R.id.containerConversation);
        }

        // The old preview is removed before a new one is added, so a redraw never stacks two
        // previews.
        viewHolder.containerConversation.removeAllViews();
        if (conversation.length() > 0) {
            // The preview is the newest comment, or the newest reply inside it; see
            // getLastComment.
            JSONObject objectLast = getLastComment(conversation);
            conversationItem = new StatusConversationItem(mContext);
            conversationItem.setStatusItemViewNew(this);
            conversationItem.setOnTimeline(true);
            conversationItem.setShowImage(isImageShown);
            // The child gets this post's id and author username as its parent, plus a back
            // reference to this card.
            conversationItem.setParent(parentObject.optInt("id"), parentObject.optJSONObject("author").optString("username"));
            conversationItem.setJSON(new PostJsonMapper().parsePost(objectLast.toString(), false), TAG, false, false);

            conversationItem.setDivider(false);
            // For posts this user has shared, the post id is passed to the child as well.
            if (parentObject.optJSONObject("action").optBoolean("is_shared", false)) {
                conversationItem.setIdReshareOri(parentObject.optInt("id", 0));
            }
            conversationItem.setStatusAuthor(parentObject.optJSONObject("author").optString("username"));
            viewHolder.containerConversation.addView(conversationItem);
            viewHolder.containerConversation.setVisibility(VISIBLE);

            Log.i("Footer", parentObject.optString("text") + " last comment: " + objectLast.optString("text"));
        }
    }

    /**
     * Returns the last element of the array or, when that element has a non-empty conversation
     * array, the last element of that. Example: [{a}, {b, conversation: [{c}, {d}]}] returns {d}.
     */
    private JSONObject getLastComment(JSONArray jsonArray) {
        JSONObject object = null;
        try {
            if (jsonArray.length() > 0) {
                object = jsonArray.getJSONObject(jsonArray.length() - 1);
                // getJSONArray throws when the key is missing; the catch then returns the outer
                // last element already stored in object.
                JSONArray conversation = object.getJSONArray("conversation");
                if (conversation != null && conversation.length() > 0) {
                    object = conversation.getJSONObject(conversation.length() - 1);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object;
    }

    /**
     * Sends a signed "post" request; despite the parameter name, the caller passes the post id,
     * which goes to StatusItemViewNew$45.
     */
    final void updateMediaPlayCount(final int mediaPlayCount) {
        new RequestSigner("post").prepareRequest(new StatusItemViewNew$45(this, mediaPlayCount));
    }

    /**
     * Vibrates and returns true, which consumes the long press so no click follows it; the
     * panelBaseContent handler returns false instead.
     */
    private OnLongClickListener onLongListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }
    };

    /**
     * Draws a reshare of a quote: a top row with the quoting author, the mengutip string and the
     * menyebar_ulang line for reshared_by, then the quoted author and body from quote_post_from
     * inside the frame. Media sections read quote_post_from, except the gallery, which receives
     * the outer post and reaches quote_post_from.media.images through its third lookup.
     */
    private void setupDataRehareQuoteAndRehareOriginal() {
        if (viewHolder.txt_status_reshared_quote_and_original == null) {
            viewHolder.txt_status_reshared_quote_and_original = (TextView) findViewById(R.id.txt_status_reshared_quote_and_original);
            viewHolder.frame_status_reshared_quote_and_original = (FrameLayout) findViewById(R.id.frame_status_reshared_quote_and_original);
            viewHolder.frame_status_reshared_quote_and_original.setVisibility(GONE);
        }

        // The stub and its children are looked up once; the same image_reshare_panggung and
        // label_panggung ids are also set by setupDataReharedFrom.
        if (viewHolder.viewStubAuthorRQRO == null) {
            viewHolder.viewStubAuthorRQRO = ((ViewStub) findViewById(R.id.viewStubAuthorRQRO)).inflate();
            viewHolder.relativeAvatarForRQRO = (RelativeLayout) findViewById(R.id.relativeAvatarForRQRO);
            viewHolder.imgAvatarRQRO = (ImageView) findViewById(R.id.imgAvatarRQRO);
            viewHolder.image_reshare_panggung = (ImageView) findViewById(R.id.image_reshare_panggung);
            viewHolder.txtKetRQRO = (TextView) findViewById(R.id.txtKetRQRO);
            viewHolder.label_panggung = (TextView) findViewById(R.id.label_panggung);
            viewHolder.btnJoinRQRO = (SbButton) findViewById(R.id.btnJoinRQRO);
            viewHolder.txtUsernameRQRO = (TextView) findViewById(R.id.txtUsernameRQRO);
            viewHolder.frame_reshared_quote_and_original = (FrameLayout) findViewById(R.id.frame_reshared_quote_and_original);
        }

        // author must be present; its username drives the profile taps through goToUserProfile.
        final JSONObject author = parentObject.optJSONObject("author");
        viewHolder.imgAvatarRQRO.setOnClickListener(goToUserProfile(author.optString("username")));
        viewHolder.txtUsernameRQRO.setOnClickListener(goToUserProfile(author.optString("username")));
        String name = author.optString("name");
        if (name != null && name.trim().isEmpty()) {
            name = author.optString("username");
        }
        viewHolder.txtUsernameRQRO.setText(name);

        viewHolder.txt_status_reshared_quote_and_original.setText(author.optString("username") + " " + mContext.getString(R.string.mengutip).toLowerCase());

        ImageLoader.loadAvatar(mContext, author.optString("avatar"), viewHolder.imgAvatarRQRO);

        if (author.optBoolean("is_follow")) {
            viewHolder.btnJoinRQRO.setVisibility(View.GONE);
        } else {
            if (author.optBoolean("is_pending")) {
                viewHolder.btnJoinRQRO.setButtonType(SbButton.SBButtonType.PENDING);
            }

            viewHolder.btnJoinRQRO.setVisibility(View.VISIBLE);
            // A pending request is cancelled on tap. Otherwise private accounts flip the button to
            // PENDING before the follow request goes out, and public ones are followed directly.
            viewHolder.btnJoinRQRO.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (author.optBoolean("is_pending")) {
                        cancelReqFollow(author.optInt("id"), author);
                    } else {
                        if (author.optBoolean("is_private")) {
                            viewHolder.btnJoinRQRO.setButtonType(SbButton.SBButtonType.PENDING);
                        }
                        goFollowUser(author.optInt("id"), author, viewHolder.btnJoinRQRO);
                    }
                }

            });
        }

        // Example: resharer username user2 gives "user2 " followed by the menyebar_ulang string in
        // lower case.
        viewHolder.txtKetRQRO.setText(parentObject.optJSONObject("reshared_by").optString("username") + " " + mContext.getString(R.string.menyebar_ulang).toLowerCase());

        // The reshare-from stub is shared with setupDataReharedFrom, and the null check keeps it
        // from being inflated twice.
        if (viewHolder.viewStubReshareFrom == null) {
            viewHolder.viewStubReshareFrom = ((ViewStub) findViewById(R.id.viewStubReshareFrom)).inflate();
            viewHolder.panelReshareFrom = (LinearLayout) viewHolder.viewStubReshareFrom.findViewById(R.id.panelReshareFrom);
            viewHolder.imgAvatarFromReshared = (ImageView) findViewById(R.id.imgAvatarFromReshared);
            viewHolder.image_reshare_panggung = (ImageView) findViewById(R.id.image_reshare_panggung);
            viewHolder.label_panggung = (TextView) findViewById(R.id.label_panggung);
            viewHolder.txtUsernameFromReshared = (TextView) findViewById(R.id.txtUsernameFromReshared);
            viewHolder.btnJoinFromReshared = (SbButton) findViewById(R.id.btnJoinFromReshared);
            viewHolder.txtStatuResharedBy = (TextView) findViewById(R.id.txtStatuResharedBy);
            viewHolder.frame_reshared = (FrameLayout) findViewById(R.id.frame_reshared);
            viewHolder.txtStatusRemoved = (TextView) findViewById(R.id.txtStatusRemoved);
        }

        // The quoted post counts as removed when its short_url is empty or its timestamp is 0.
        if (parentObject.optJSONObject("quote_post_from") != null &&
                (parentObject.optJSONObject("quote_post_from").optString("short_url").isEmpty() ||
                        (parentObject.optJSONObject("quote_post_from").optInt("timestamp") == 0))) {

            viewHolder.txtStatusRemoved.setVisibility(VISIBLE);
        } else {
            viewHolder.txtStatusRemoved.setVisibility(GONE);
        }

        // quote_post_from and its author are read without checks; this path is taken only when
        // both reshared_by and quote_post_from have more than two keys.
        final JSONObject resharedFromAuthor = parentObject.optJSONObject("quote_post_from").optJSONObject("author");

        if (resharedFromAuthor.optString("user_label") != null && !resharedFromAuthor.optString("user_label").isEmpty()) {
            viewHolder.label_panggung.setVisibility(View.VISIBLE);
            viewHolder.label_panggung.setText(resharedFromAuthor.optString("user_label"));
        } else {
            viewHolder.label_panggung.setVisibility(GONE);
        }

        // The quoted post's text is drawn with the spam flag read in condition just before this
        // call.
        showStatusReshared(parentObject.optJSONObject("quote_post_from"));

        viewHolder.txtUsernameFromReshared.setOnClickListener(goToUserProfile(resharedFromAuthor.optString("username")));
        String name2 = resharedFromAuthor.optString("name");
        if (name2 != null && name2.trim().isEmpty()) {
            name2 = resharedFromAuthor.optString("username");
        }

        viewHolder.txtUsernameFromReshared.setText(name2);
        viewHolder.imgAvatarFromReshared.setOnClickListener(goToUserProfile(resharedFromAuthor.optString("username")));

        ImageLoader.loadAvatar(mContext, resharedFromAuthor.optString("avatar"), viewHolder.imgAvatarFromReshared);
        if (resharedFromAuthor.optBoolean("is_follow")) {
            viewHolder.btnJoinFromReshared.setVisibility(View.GONE);
        } else {
            if (resharedFromAuthor.optBoolean("is_pending")) {
                viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.PENDING);
            }
            viewHolder.btnJoinFromReshared.setVisibility(View.VISIBLE);
            viewHolder.btnJoinFromReshared.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resharedFromAuthor.optBoolean("is_pending")) {
                        cancelReqFollow(resharedFromAuthor.optInt("id"), resharedFromAuthor);
                    } else {
                        if (resharedFromAuthor.optBoolean("is_private")) {
                            viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.PENDING);
                        }

                        goFollowUser(resharedFromAuthor.optInt("id"), resharedFromAuthor, viewHolder.btnJoinFromReshared);
                    }
                }
            });
        }

        viewHolder.txtStatusReshared.setOnClickListener(listener);
        viewHolder.txtStatusReshared.setOnLongClickListener(onLongListener);

        JSONObject resharedFrom = parentObject.optJSONObject("quote_post_from");
        JSONObject location = resharedFrom.optJSONObject("location");

        if (location != null) {
            showLocationReshared(resharedFrom.optJSONObject("location"));
        }
        JSONObject media = resharedFrom.optJSONObject("media");
        showAudioReshared(media);
        showFileReshared(media);
        // The outer post is passed on purpose: its media usually has no images, so
        // showGalleryReshared falls through to quote_post_from.media.images.
        showGalleryReshared(parentObject);
        showBadgesReshared(resharedFrom.optJSONObject("badge"));

        JSONArray url = resharedFrom.optJSONArray("url");
        if (url != null) {
            showUrlReshared(resharedFrom);
        }

        JSONObject sticker = resharedFrom.optJSONObject("sticker");
        if (sticker != null) {
            showStickerReshared(resharedFrom.optJSONObject("sticker"));
        }

        // The quoted post's group line is drawn last, under the panggung and size rules of
        // showCategoryReshared.
        JSONObject group = resharedFrom.optJSONObject("group");
        showCategoryReshared(group);

    }

    public void setPanggungUtamaActivity(PanggungUtamaActivity panggungUtamaActivity) {
        this.panggungUtamaActivity = panggungUtamaActivity;
    }

    /**
     * Fills the reactor row from action_list.actor_list with up to eight AvatarCircleView items,
     * each using the actor id as view id, the type as tag and a type icon from
     * AppUtils.getVoteIconRes. When actor_count exceeds 8, a +N label follows the eighth avatar,
     * so actor_count 12 shows +4.
     */
    private void setAvatarAction() {
        final JSONObject actionList = parentObject.optJSONObject("action_list");
        // The row is cleared first so avatars are never appended twice.
        viewHolder.linear_horizontal_scroll_view.removeAllViews();

        int length = 0;
        if (parentObject.optJSONObject("action_list") != null && parentObject.optJSONObject("action_list").optJSONArray("actor_list") != null) {
            length = parentObject.optJSONObject("action_list").optJSONArray("actor_list").length();
        }
        if (length == 0) {
            viewHolder.linear_horizontal_scroll_view.setVisibility(GONE);
        } else {
            viewHolder.linear_horizontal_scroll_view.setVisibility(VISIBLE);
        }

        for (int i = 0; i < length; i++) {

            // Indexes 0 to 7 give eight avatars; later entries are read past but not drawn.
            if (i <= 7) {
                final JSONObject userList = actionList.optJSONArray("actor_list").optJSONObject(i);
                AvatarCircleView img = new AvatarCircleView(mContext);
                img.setId(userList.optInt("id"));
                img.setTag(userList.optString("type"));
                img.setAvatar(userList.optString("icon"), AppUtils.getVoteIconRes(userList.optString("type")));
                viewHolder.linear_horizontal_scroll_view.addView(img);
            }

            // The +N label is tied to index 7, so it appears only when actor_list itself has at
            // least eight entries; actor_count alone is not enough.
            if (i == 7) {
                if (actionList.optInt("actor_count") > 8) {
                    TextView txt = new TextView(mContext);
                    txt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    txt.setGravity(Gravity.CENTER_VERTICAL);
                    txt.setTypeface(Typeface.SANS_SERIF);
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    txt.setText("+" + (actionList.optInt("actor_count") - 8));
                    viewHolder.linear_horizontal_scroll_view.addView(txt);
                }
            }
        }
    }

    /**
     * Inserts object at index by shifting later elements one place right, starting from the end so
     * nothing is overwritten. Example: [a, b, c] with index 1 and x gives [a, x, b, c]; an index
     * equal to the length appends.
     */
    private void insertIntoJsonArray(int index, JSONObject object, JSONArray array) throws JSONException {
        for (int position = array.length(); position > index; position--) {
            array.put(position, array.get(position - 1));
        }
        array.put(index, object);
    }

    /**
     * Chooses whose user_label fills label_panggung: the quoted author's when quote_post_from has
     * a group, otherwise this post's author's for reshares of a grouped post; in any other case
     * the label and the panggung image are hidden. It does nothing when label_panggung was never
     * found by a reshare setup.
     */
    private void showLabelAdmin() {
        if (viewHolder.label_panggung != null) {
            if (parentObject.optJSONObject("reshared_by") != null && parentObject.optJSONObject("quote_post_from") != null && parentObject.optJSONObject("quote_post_from").optJSONObject("group") != null) {
                setLabel(false, parentObject.optJSONObject("quote_post_from").optJSONObject("group").optString("group_name"));
            } else if (parentObject.optJSONObject("quote_post_from") != null && parentObject.optJSONObject("quote_post_from").optJSONObject("group") != null) {
                setLabel(false, parentObject.optJSONObject("quote_post_from").optJSONObject("group").optString("group_name"));
            } else if (parentObject.optJSONObject("reshared_by") != null && parentObject.optJSONObject("group") != null) {
                setLabel(true, parentObject.optJSONObject("group").optString("group_name"));
            } else {
                viewHolder.label_panggung.setVisibility(GONE);
                viewHolder.image_reshare_panggung.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the label, and shows the panggung image only for the panggung group (any case).
     * fromAuthor picks this post's author's user_label, otherwise the quoted author's, trimmed.
     */
    private void setLabel(boolean fromAuthor, String postGroup) {
        viewHolder.label_panggung.setVisibility(VISIBLE);
        if (postGroup.equalsIgnoreCase("panggung")) {
            viewHolder.image_reshare_panggung.setVisibility(VISIBLE);
        } else {
            viewHolder.image_reshare_panggung.setVisibility(View.GONE);
        }
        if (fromAuthor) {
            viewHolder.label_panggung.setText(parentObject.optJSONObject("author").optString("user_label").trim());
        } else {
            viewHolder.label_panggung.setText(parentObject.optJSONObject("quote_post_from").optJSONObject("author").optString("user_label").trim());
        }

        // An empty label hides the image again; a non-empty one switches the quoted username to
        // wrap-content width in both directions.
        if (viewHolder.label_panggung.getText().toString().isEmpty()) {
            viewHolder.image_reshare_panggung.setVisibility(GONE);
        } else {
            viewHolder.txtUsernameFromReshared.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
