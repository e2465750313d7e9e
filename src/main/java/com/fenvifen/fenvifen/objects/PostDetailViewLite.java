/*
 * Renders the detail screen of a single post from a JSON object and handles the actions a reader
 * can take on it. Construction inflates one layout into this LinearLayout and binds its child
 * views; setJSON then stores the post, wires the action-button observers and calls
 * displayStatusDetailView, which fills the header, the linked and highlighted text
 * (setDisplayStatus), the attached media (files), any quoted post (resharedAndPenanganan), group
 * and follow state, the reshare button state, the actor avatars and finally the spam blur. The
 * quick-reply box passed to setInputQuickReply gets a text watcher that turns typed emoji into
 * shortcode icons and schedules a delayed mention lookup on handlerMention. Posting, resharing,
 * following and group requests all go through RequestSigner with listener objects that receive
 * this view. setSendQRGreen and setBtnQuickReply must run before setJSON, because
 * displayStatusDetailView uses those views without checking for null.
 */
package com.fenvifen.fenvifen.objects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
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
import com.fenvifen.fenvifen.actions.ButtonMode;
import com.fenvifen.fenvifen.actions.FollowManager;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.view.custom.AvatarCircleView;
import com.fenvifen.fenvifen.mvp.view.custom.RenderScriptBlurEngine;
import com.fenvifen.fenvifen.c.PostActionManager;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import eightbitlab.com.blurview.BlurView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import de.greenrobot.dao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields without the private modifier are read and written by the listener classes constructed
 * with this view, such as PostDetailViewLite$1, which live in the same package; most other fields
 * are bound once in inflateLayout and then filled from the post JSON.
 */
public class PostDetailViewLite extends LinearLayout {
    /**
     * Length of the attached audio in milliseconds, taken as the JSON duration in seconds times
     * 1000. fileAudio and the quoted-post audio block in resharedAndPenanganan both write it, and
     * the quoted one runs later in displayStatusDetailView, so its value wins when both exist.
     */
    int audioDuration;
    ProgressBar audioSpinner;
    ProgressBar audioSpinnerReshared;
    private JSONObject author;
    private ImageView btnComment;
    SbButton btnJoinFromResharedOriginalPostDetail;
    SbButton btnJoinFromResharedPostDetail;
    FrameLayout btnJoinKomunitasIni;
    private SbButton btnProsess;
    ImageView btnQuickReply;
    int emotion_id;
    /**
     * The post's "media" object. files(), fileImage(), fileAudio() and fileDocuments() read its
     * "image", "audio" and "file" arrays from here, so it must be assigned before files() runs.
     */
    JSONObject files;
    private FrameLayout frame_reshared_quote_detail;
    JSONObject groupJson;
    private int group_id;
    /**
     * The user, group and hashtag mention arrays come from mentions_user, mentions_group and
     * mentions_hastag; displayStatusDetailView fills them just before setDisplayStatus, which
     * turns each occurrence in the text into a clickable span.
     */
    private JSONArray groupsMention;
    Handler handlerMention;
    private ImageView iconPlayImageUrlPhoto;
    private boolean imageReshareExist;
    private ImageView imageSticker;
    private ImageView imageStickerReshared;
    private ImageView image_reshare_panggung;
    ImageView imgAudioPlay;
    ImageView imgAudioPlayReshared;
    ImageView imgAudioStop;
    ImageView imgAudioStopReshared;
    private ImageView imgAvatar;
    private ImageView imgAvatarFromResharedPostDetail;
    private ImageView imgAvatarReshared;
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
    ImageView imgImageUrlPhoto;
    private ImageView imgImageUrlReshared;
    private ImageView imgSubMenuBookmark;
    private ImageView imgSubMenuDelete;
    private ImageView imgSubMenuMore;
    private ImageView imgSubMenuPantau;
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
    private boolean isImageExist;
    private boolean isSpam;
    private boolean isSpamReshared;
    private boolean isStatusReshareLoaded;
    boolean isUnSpam;
    private boolean isUrlPhotoSummaryExist;
    private boolean isUrlSummaryExist;
    private boolean isUrlSummaryPhotoReshareExist;
    private boolean isUrlSummaryReshareExist;
    /**
     * The post being shown, stored by setJSON. Nearly every method reads it directly, and
     * onSuccessReshare writes the new share count and the is_shared flag back into it so later
     * refreshes see the updated state.
     */
    JSONObject itemJson;
    private TextView label_panggung;
    private RelativeLayout layAudio;
    private RelativeLayout layAudioReshared;
    private RelativeLayout layCheckIn;
    private RelativeLayout layCheckInReshared;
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
    LinearLayout linearLayoutBtnJoinGroup;
    private LinearLayout linear_horizontal_scroll_view;
    /**
     * Optional extra observer for the action buttons; setJSON registers it next to the footer
     * observer only when it is non-null.
     */
    private ActionButtonPostResult obsPostResultTimeline;
    private RelativeLayout relUntukKlik;
    private RelativeLayout relative_duta_komunitas;
    int replies;
    /**
     * The post's quote_post_from object; displayStatusDetailView decides from it whether a quoted
     * post is rendered and whether the main link preview is hidden.
     */
    JSONObject resharedJson;
    /**
     * The post's reshared_by object; when present and non-empty, the header shows who reshared the
     * post and the quoted header switches to that user.
     */
    JSONObject reshared_by;
    /**
     * Also the quote_post_from object, set in displayStatusDetailView and read by
     * resharedAndPenanganan and showBadgeReshare; it holds the same object as resharedJson.
     */
    JSONObject reshared_from;
    int room_id;
    LinearLayout rootView;
    Runnable runnableMention;
    private PostActionManager sbServerAPIPosts;
    ProgressButton sendQRGreen;
    int statusId;
    private JSONArray streamsMention;
    private TextView text_comment;
    private TextView text_reshare;
    private TextView text_vote_down;
    private TextView text_vote_up;
    View topMargin;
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
    private TextView txtFullName;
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
    private TextView txt_reshared_quote_detail;
    private JSONArray usersMention;
    boolean isWebViewAppears = false;
    /**
     * Share count shown for this post; displayStatusDetailView sets it from statistic.share and
     * onSuccessReshare raises it by one after a successful reshare.
     */
    int reshare_count = 0;
    int FENVIFEN_MODE = 100;
    private int parentId = 0;
    /**
     * Copied from the host activity in displayStatusDetailView.
     */
    private int statusIdReshare = 0;
    /**
     * Tag passed to setJSON; saveStatusNew stores a reply locally only when this tag is non-empty
     * and contains neither "1800" nor "911".
     */
    String tag = "";
    /**
     * Group name of the post, set in displayStatusDetailView only for posts in a group;
     * saveStatusNew acts only while it stays empty.
     */
    private String groupName = "";
    private String roomName = "";
    private boolean loaded = false;
    boolean audioPaused = false;
    boolean isStillSendingReply = false;
    long delay = 2000;// delay after the user stops typing
    /**
     * Time of the last non-separator keystroke in the quick-reply box, in milliseconds from
     * System.currentTimeMillis, recorded by handlingEmoticonKeyboardAndroid each time it schedules
     * a mention lookup.
     */
    long last_text_edit = 0;
    boolean isButtonClicked = false;
    private boolean unwatch911 = false;
    boolean statusClicked = false;
    /**
     * The click and long-click handlers are built once per view, each receiving this view, and
     * attached in displayStatusDetailView and inflateLayout; btnComment, btnQuickReply and
     * imgSubMenuReply all share the same reply handler.
     */
    private View.OnLongClickListener onLongClickListener = new PostDetailViewLite$1(this);
    private View.OnClickListener userProfileClick = new PostDetailViewLite$2(this);
    private View.OnClickListener imgSubMenuDeleteOnClick = new PostDetailViewLite$3(this);
    private View.OnClickListener imgSubMenuShareToOnClick = new PostDetailViewLite$4(this);
    private View.OnClickListener imgSubMenuReportSpamOnClick = new PostDetailViewLite$5(this);
    private View.OnClickListener imgSubMenuPenangananOnClick = new PostDetailViewLite$6(this);
    private View.OnClickListener imgSubMenuReplyOnClick = new PostDetailViewLite$7(this);
    private View.OnClickListener imgSubMenuReshareOnClick = new PostDetailViewLite$8(this);
    /**
     * The Context the view was built with; the one-argument constructor also requires it to be a
     * PostDetailActivityLite, and setSensitiveContent casts it to Activity to reach the window
     * background.
     */
    Context context;
    PostDetailActivityLite postDetailActivityLite;
    /**
     * Created only by the one-argument constructor; syncActionButton forwards to it.
     */
    PostDetailViewLite$PostDetailViewButtonState actionButtonState;

    /**
     * Used when the view is built in code. The cast requires the context to be a
     * PostDetailActivityLite and throws ClassCastException otherwise; displayStatusDetailView
     * later asks that activity for its intent extras, the reshare id and a status reload, and
     * goPost asks it for a login.
     */
    public PostDetailViewLite(Context context) {
        super(context);
        this.context = context;
        postDetailActivityLite = (PostDetailActivityLite) context;
        actionButtonState = new PostDetailViewLite$PostDetailViewButtonState(this);

        FenvifenApplication.getInstance();
        inflateLayout(context);

    }

    /**
     * Used when inflated from XML; it binds the child views but leaves postDetailActivityLite and
     * actionButtonState null, so setJSON and syncActionButton depend on the one-argument
     * constructor having been used.
     */
    public PostDetailViewLite(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);

    }

    /**
     * The request is prepared for the post endpoint, and the work happens in the listener once the
     * signed request is ready; allow is handed to that listener unchanged.
     */
    public void setAllowPost(int allow) {
        new RequestSigner("post").prepareRequest(new PostDetailViewLite$9(this, allow));

    }

    public void setSendQRGreen(ProgressButton sendQRGreen) {
        this.sendQRGreen = sendQRGreen;
    }

    public void setRelUntukKlik(RelativeLayout relUntukKlik) {
        this.relUntukKlik = relUntukKlik;
    }

    /**
     * Binds the quick-reply box and its mention suggestion popup. The popup frame must contain a
     * RecyclerView with id recycler_view and a ProgressBar with id loading; the list gets a
     * vertical LinearLayoutManager, and the text watcher receives the list, the spinner and the
     * frame so it can show and hide them while the user types.
     */
    public void setInputQuickReply(final EditText inputQuickReply, FrameLayout recycler_view_mention_dialog) {
        this.inputQuickReply = inputQuickReply;
        RecyclerView recyclerView = (RecyclerView) recycler_view_mention_dialog.findViewById(R.id.recycler_view);
        ProgressBar mLoading = (ProgressBar) recycler_view_mention_dialog.findViewById(R.id.loading);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        this.inputQuickReply.addTextChangedListener(new PostDetailViewLite$10(this, recyclerView, mLoading, recycler_view_mention_dialog));

    }

    /**
     * Called from the quick-reply text watcher with the edited text, the start of the change and
     * the number of inserted characters. It first swaps an inserted emoji for its shortcode drawn
     * as an icon, then decides whether to show the mention suggestion popup for the word ending at
     * the cursor.
     */
    final void handlingEmoticonKeyboardAndroid(Editable s, int start, int count, RecyclerView recyclerView, ProgressBar mLoading, FrameLayout recycler_view_mention_dialog) {

        // parts is the text up to the cursor split on space, newline, '!', '?' and ','; its last
        // element is the word being typed. For "hi @an" with the cursor at the end, parts is
        // ["hi", "@an"]. Because split drops trailing empty strings, a text ending in a separator
        // yields the word before that separator.
        String[] parts = s.toString().substring(0, inputQuickReply.getSelectionEnd()).split(" |\\n|!|\\?|\\,");
        String results = "";
        // Guards the empty text, where split returns a single empty element; results then stays
        // the empty string.
        if (!s.toString().isEmpty() && s.toString().length() > 0 && parts.length > 0) {
            results = parts[parts.length - 1];
        }

        // Only insertions, where count is above zero, are checked for emoji; a pure deletion
        // leaves the inserted range empty and falls to the else branch.
        if (s.subSequence(start, start + count).toString().length() > 0) {
            int code;
            try {
                // codePointAt joins a surrogate pair, so an emoji typed as two UTF-16 chars gives
                // one value; any failure falls back to code 0, which has no shortcode.
                code = Character.codePointAt(s, start);
            } catch (Exception e) {
                new StringBuilder("=> ").append(e.getMessage());
                AppUtils.noopAlt();
                code = 0;
            }

            // The code point in lower-case hex, for example "1f600" for U+1F600, is looked up as a
            // shortcode; an empty result means the character has none.
            String name = EmojiIcons.toShortcode(Integer.toHexString(code));

            if (!name.isEmpty()) {

                try {
                    // This replaces the inserted characters, at most results.length(), from
                    // start with " name ".
                    s.replace(start, start + Math.min(results.length(), count), " " + name + " ");
                } catch (Exception e) {
                    // If the replace throws and the insertion was two chars, the shortcode is
                    // recomputed from the code point at start and everything from start to the end
                    // of the text is replaced: the end offset start + (length − start − 1) + 1
                    // equals the text length.
                    ThrowableExtension.printStackTrace(e);
                    if (count == 2) {
                        String hexCode = Integer.toHexString(Character.codePointAt(s, start));
                        name = EmojiIcons.toShortcode(hexCode);
                        new StringBuilder("nama kode => ").append(hexCode);
                        AppUtils.noopAlt();
                        new StringBuilder("nama kode => ").append(name);
                        AppUtils.noopAlt();
                        s.replace(start, start + (s.toString().substring(start + count - 1).length()) + 1, " " + name + " ");
                    }
                }

                // After the replace, the text at start reads " name ", so the range from start to
                // start + name.length() + 1 holds the leading space plus the shortcode; trimmed,
                // it is looked up again and, when an icon exists, an ImageSpan covers that range
                // while the trailing space stays plain text.
                if (EmojiIcons.getInstance().getIconResId(s.subSequence(start, start + name.length() + 1).toString().trim()) > 0) {
                    AppUtils.noopAlt();
                    Drawable image = EmojiIcons.getInstance().getDrawable(s.subSequence(start, start + name.length() + 1).toString().trim());
                    s.setSpan(new ImageSpan(
                            image,
                            ImageSpan.ALIGN_BASELINE), start,
                            start + name.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    new StringBuilder("bro START: ")
                            .append((start))
                            .append(" KODE: ")
                            .append(name.length())
                            .append(" S: ")
                            .append(s.length());
                    AppUtils.noopAlt();
                }
            } else if (Integer.toHexString(code).length() == 5 || Integer.toHexString(code).length() == 4) {
                s.append(" ");
            }

            new StringBuilder("TEXT POPPY3 ")
                    .append(Integer.toHexString(code));
            new StringBuilder(" jadi ").append(s.toString());
            AppUtils.noopAlt();
        } else if (s.subSequence(start, start + count).toString().length() <= 0) {

            new StringBuilder("=> ").append(results.toUpperCase().trim());
            AppUtils.noopAlt();

            new StringBuilder("=> ").append(results.length());
            AppUtils.noopAlt();

            new StringBuilder("=> ").append(start);
            AppUtils.noopAlt();

            new StringBuilder("=> ").append(results.toUpperCase());
            AppUtils.noopAlt();
        }

        //handler for mention user
        if (s.toString().length() != 0 && (inputQuickReply.getSelectionEnd() - 1) >= 0) {
            // Mention handling needs a character before the cursor; with the cursor at position
            // zero or an empty text the whole block is skipped.
            String lastChar = s.toString().substring(inputQuickReply.getSelectionEnd() - 1, inputQuickReply.getSelectionEnd());
            new StringBuilder("=> ").append(lastChar);
            AppUtils.noopAlt();

            // A space or newline just before the cursor ends the current word, so no lookup is
            // scheduled and the popup keeps whatever visibility it had.
            if (!lastChar.equals(" ") && !lastChar.equalsIgnoreCase("\n")) {

                // Every other keystroke records its time and posts a newly built runnable holding
                // the current word and its offset, to run after delay (2000 ms) on handlerMention.
                last_text_edit = System.currentTimeMillis();
                runnableMention = new PostDetailViewLite$11(this, results, start, recyclerView, mLoading, recycler_view_mention_dialog);
                handlerMention.postDelayed(runnableMention, delay);
                // A word of at least two characters that contains '@' shows the popup at once with
                // only the spinner visible and returns; "@a" shows it, while a bare "@" or a word
                // without '@' hides the popup.
                if (results.length() > 1) {

                    if (results.contains("@") && !parts[parts.length - 1].trim().isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        mLoading.setVisibility(View.VISIBLE);
                        recycler_view_mention_dialog.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                recycler_view_mention_dialog.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Starts the user search for a typed mention. Splitting on the empty pattern gives one element
     * per character, so the last element is the final character of the whole input; the search is
     * sent only when the word has at least two characters, contains '@' and the input does not end
     * in whitespace. In every other case the popup is hidden.
     */
    final void checkMentionUserSuggestion(String results, int start, RecyclerView recyclerView, ProgressBar mLoading, FrameLayout recycler_view_mention_dialog) {
        String[] parts = String.valueOf(inputQuickReply.getText()).split("");
        if (results.length() > 1) {
            if (results.contains("@") && !parts[parts.length - 1].trim().isEmpty()) {

                // The search request goes to the esearch endpoint; its listener receives the word,
                // its start offset and the popup views, while the popup meanwhile shows only the
                // spinner.
                new RequestSigner("esearch").prepareRequest(new PostDetailViewLite$12(this, results, start, recycler_view_mention_dialog, recyclerView, mLoading));
                recyclerView.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                recycler_view_mention_dialog.setVisibility(View.VISIBLE);
            } else
                recycler_view_mention_dialog.setVisibility(View.GONE);
        } else {
            recycler_view_mention_dialog.setVisibility(View.GONE);
        }
    }

    public void setBtnQuickReply(ImageView btnQuickReply) {
        this.btnQuickReply = btnQuickReply;
    }

    public int getStatusId() {
        return statusId;
    }

    /**
     * Entry point for showing a post. A null json leaves the view untouched but still stores tag;
     * setSendQRGreen and setBtnQuickReply must already have run.
     */
    public void setJSON(JSONObject json, String tag) {
        if (json != null && !json.toString().isEmpty()) {
            this.itemJson = json;
            this.author = this.itemJson.optJSONObject("author");

            // ActionButtonPost drives the action buttons inside rootView and notifies its
            // observers; the ActionButtonPostResult built on the statistics footer is always
            // registered, obsPostResultTimeline only when it was set.
            ActionButtonPost actionButtonPost = new ActionButtonPost(getContext(), rootView, json);
            ActionButtonPostResult actionButtonPostResult = new ActionButtonPostResult(getContext(), layFooter);
            actionButtonPostResult.setNewActionSB5x(linear_horizontal_scroll_view, itemJson);
            actionButtonPost.addObserver(actionButtonPostResult);

            if (obsPostResultTimeline != null) {
                actionButtonPost.addObserver(obsPostResultTimeline);
            }

            actionButtonPostResult.setUpStatistik(json);

            displayStatusDetailView();

            // rootView starts hidden in inflateLayout and is revealed only after
            // displayStatusDetailView has filled the content.
            rootView.setVisibility(View.VISIBLE);
            rootView.getVisibility();

            AppUtils.noop();
        }
        this.tag = tag;
    }

    public void setStatusIdReshare(boolean isStatusReshareLoaded) {
        this.isStatusReshareLoaded = isStatusReshareLoaded;
    }


    /**
     * ================================== FILE ================================
     **/
    private void files() {
        // Each media kind is handled independently: a missing or empty array hides its section. A
        // non-empty image array also sets isImageExist, which setSensitiveContent uses to choose
        // the gallery as the part to blur for a spam post.
        if ((files.optJSONArray("image") == null)
                || (files.optJSONArray("image").length() == 0)) {
            layGallery.setVisibility(View.GONE);
        } else {
            isImageExist = true;
            fileImage();
        }

        if ((files.optJSONArray("audio") == null)
                || (files.optJSONArray("audio").length() == 0)) {
            layAudio.setVisibility(View.GONE);
        } else {
            fileAudio();

        }

        if ((files.optJSONArray("file") == null)
                || (files.optJSONArray("file").length() == 0)) {
            layFile.setVisibility(View.GONE);
        } else {
            fileDocuments();

        }
    }

    /**
     * Lays out up to four images in the gallery's two rows, lg1 and lg2, choosing each cell's
     * scale type and the gallery height from the image count and sizes.
     */
    private void fileImage() {
        JSONArray jsonArray = files.optJSONArray("image");
        // A gallery replaces the link preview, so layUrl is hidden before the cells are filled.
        layUrl.setVisibility(View.GONE);
        int count = jsonArray.length();

        if (count > 0) {
            layGallery.setVisibility(View.VISIBLE);
            // max_h is the usable width in pixels, screen width less 32dp; min_h is the default
            // cell height, 40% of that for two images and 80% otherwise. If 32dp is 96 px on a
            // 1080 px screen, max_h is 984, min_h is 394 for two images and 787 for any other
            // count.
            int max_h = AppUtils.getScreenWidth(getContext()) - AppUtils.dpToPixels(32);
            int min_h = ((count) == 2 ? Math.round(max_h * 0.4f)
                    : Math.round(max_h * 0.8f));

            int file_width = 0, file_height = 0;

            String file_link;

            boolean is_fit = false;
            if (txtStatus.getText().length() == 0) {
                layGallery.setPadding(0, 15, 0, 0);
            }

            final LinearLayout lg1 = (LinearLayout) findViewById(R.id.layGallery1);
            final LinearLayout lg2 = (LinearLayout) findViewById(R.id.layGallery2);

            // Both arrays list the cells in the order imgGal1, imgGal3, imgGal2, imgGal4, and all
            // later code addresses cells by these indices: two images use indices 0 and 1, three
            // use 0, 1 and 3, four use all of them.
            ImageView imgGal[] = {(ImageView) findViewById(R.id.imgGal1), (ImageView) findViewById(R.id.imgGal3), (ImageView) findViewById(R.id.imgGal2),
                    (ImageView) findViewById(R.id.imgGal4)};

            RelativeLayout relGal[] = {(RelativeLayout) findViewById(R.id.relGal1), (RelativeLayout) findViewById(R.id.relGal3), (RelativeLayout) findViewById(R.id.relGal2)
                    , (RelativeLayout) findViewById(R.id.relGal4)};

            // Only the cells for the image count are shown. lg1 gets weight sum 1 for one to three
            // images and 2 for four; lg2 is hidden for one image and gets weight sum 1 for two and
            // 2 for three or four. Counts above four change no visibility here.
            if (count == 1) {
                lg1.setWeightSum(1f);
                lg1.setVisibility(View.VISIBLE);
                lg2.setVisibility(View.GONE);
                imgGal[0].setVisibility(View.VISIBLE);
                imgGal[1].setVisibility(View.GONE);
                imgGal[2].setVisibility(View.GONE);
                imgGal[3].setVisibility(View.GONE);
                relGal[0].setVisibility(View.VISIBLE);
                relGal[1].setVisibility(View.GONE);
                relGal[2].setVisibility(View.GONE);
                relGal[3].setVisibility(View.GONE);

            } else if (count == 2) {
                lg1.setWeightSum(1f);
                lg2.setWeightSum(1f);
                lg1.setVisibility(View.VISIBLE);
                lg2.setVisibility(View.VISIBLE);
                imgGal[0].setVisibility(View.VISIBLE);
                imgGal[1].setVisibility(View.VISIBLE);
                imgGal[2].setVisibility(View.GONE);
                imgGal[3].setVisibility(View.GONE);
                relGal[0].setVisibility(View.VISIBLE);
                relGal[1].setVisibility(View.VISIBLE);
                relGal[2].setVisibility(View.GONE);
                relGal[3].setVisibility(View.GONE);

                lg1.requestLayout();
                lg2.requestLayout();

            } else if (count == 3) {
                lg1.setWeightSum(1f);
                lg2.setWeightSum(2f);
                lg1.setVisibility(View.VISIBLE);
                lg2.setVisibility(View.VISIBLE);
                imgGal[0].setVisibility(View.VISIBLE);
                imgGal[1].setVisibility(View.VISIBLE);
                imgGal[2].setVisibility(View.GONE);
                imgGal[3].setVisibility(View.VISIBLE);
                relGal[0].setVisibility(View.VISIBLE);
                relGal[1].setVisibility(View.VISIBLE);
                relGal[2].setVisibility(View.GONE);
                relGal[3].setVisibility(View.VISIBLE);

                lg1.requestLayout();
                lg2.requestLayout();

            } else if (count == 4) {
                lg1.setWeightSum(2f);
                lg2.setWeightSum(2f);
                lg1.setVisibility(View.VISIBLE);
                lg2.setVisibility(View.VISIBLE);
                imgGal[0].setVisibility(View.VISIBLE);
                imgGal[1].setVisibility(View.VISIBLE);
                imgGal[2].setVisibility(View.VISIBLE);
                imgGal[3].setVisibility(View.VISIBLE);
                relGal[0].setVisibility(View.VISIBLE);
                relGal[1].setVisibility(View.VISIBLE);
                relGal[2].setVisibility(View.VISIBLE);
                relGal[3].setVisibility(View.VISIBLE);
            }

            // crop the images when at least one of them is smaller than its cell
            if (count > 2) {
                // An image counts as small when narrower than half of max_h or, with three or four
                // images, shorter than half of min_h; with two images the height limit is min_h
                // itself. Sizes missing from the JSON read as 0 and therefore count as small. With
                // max_h 984 and min_h 787, a 400 x 900 image in a set of three is small because
                // 400 < 492.
                int cc = 0;
                for (int i = 0; i < count; i++) {
                    file_width = jsonArray.optJSONObject(i).optInt("file_width");
                    file_height = jsonArray.optJSONObject(i).optInt("file_height");

                    boolean is_small = false;
                    if ((file_width < (max_h / 2)) || (file_height < (min_h / 2))) {
                        is_small = true;
                    }

                    if (is_small) {
                        cc++;
                    }
                }
                if (cc == 0) {
                    is_fit = false;
                } else {
                    is_fit = true;
                }
            } else if (count == 2) {
                int cc = 0;
                for (int i = 0; i < count; i++) {
                    file_width = jsonArray.optJSONObject(i).optInt("file_width");
                    file_height = jsonArray.optJSONObject(i).optInt("file_height");

                    boolean is_small = false;
                    if ((file_width < (max_h / 2)) || (file_height < (min_h))) {
                        is_small = true;
                    }
                    if (is_small) {
                        cc++;
                    }
                }
                if (cc == 0) {
                    is_fit = false;
                } else {
                    is_fit = true;
                }
            }
            // ReadyIsFit is true as soon as one image was small; it switches the cells that follow
            // it to CENTER_CROP, otherwise they use CENTER. With a single image it stays false.
            final boolean ReadyIsFit = is_fit;
            // h2 is the gallery height; it stays min_h for several images and is recomputed for a
            // single one.
            int h2 = min_h;
            for (int i = 0; i < count; i++) {

                file_link = jsonArray.optJSONObject(i).optString("file_link");

                // Entries without a file_link are skipped, which leaves their cell empty but still
                // visible.
                if (!file_link.isEmpty()) {
                    file_width = jsonArray.optJSONObject(i).optInt("file_width");
                    file_height = jsonArray.optJSONObject(i).optInt("file_height");

                    // Missing or zero sizes default to 640 so the single-image ratio below stays
                    // finite.
                    if (file_width <= 0) {
                        file_width = 640;
                    }
                    if (file_height <= 0) {
                        file_height = 640;
                    }
                    // with three images the third one goes to the fourth cell
                    int posFix = i;
                    if (count == 3 && i == 2) {
                        posFix = 3;
                    }

                    if (count == 1) {
                        // A single image is drawn with FIT_XY and the gallery height follows its
                        // ratio: height / width × (max_h + 16dp). A 1280 x 720 image with max_h
                        // 984 and 16dp as 48 px gives 720 / 1280 × 1032 = 580, so the gallery
                        // becomes 580 px tall.
                        h2 = (int) (((float) file_height / file_width) * (AppUtils.dpToPixels(16) + max_h));
                        imgGal[0].setScaleType(ImageView.ScaleType.FIT_XY);

                        ImageLoader.loadGalleryImage(context, file_link, imgGal[0]);
                    } else if (count == 3) {

                        // In a set of three, the first image is shown uncropped (CENTER) only if
                        // it is at least half of max_h wide and min_h tall, otherwise cropped; the
                        // other two follow ReadyIsFit.
                        if (i == 0) {
                            if (file_width >= max_h / 2 && file_height >= min_h) {
                                imgGal[posFix].setScaleType(ImageView.ScaleType.CENTER);
                            } else {
                                imgGal[posFix].setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        } else {
                            if (ReadyIsFit) {
                                imgGal[posFix].setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                imgGal[posFix].setScaleType(ImageView.ScaleType.CENTER);
                            }
                        }
                        ImageLoader.loadGalleryImage(context, file_link, imgGal[posFix]);

                    } else {

                        // Two and four images follow ReadyIsFit alone. If setting or loading a
                        // cell throws, the catch puts the image into the previous cell with the
                        // same scale rule.
                        try {
                            if (ReadyIsFit) {
                                imgGal[i].setScaleType(ImageView.ScaleType.CENTER_CROP);

                            } else {
                                imgGal[i].setScaleType(ImageView.ScaleType.CENTER);
                            }

                            ImageLoader.loadGalleryImage(context, file_link, imgGal[i]);
                        } catch (Exception e) {
                            if (ReadyIsFit) {
                                imgGal[(i - 1)].setScaleType(ImageView.ScaleType.CENTER_CROP);

                            } else {
                                imgGal[(i - 1)].setScaleType(ImageView.ScaleType.CENTER);
                            }

                            ImageLoader.loadGalleryImage(context, file_link, imgGal[(i - 1)]);
                        }
                    }

                    // Animated images get a 64dp play badge added to the centre of their cell's
                    // RelativeLayout; its click listener carries the image index i.
                    if (jsonArray.optJSONObject(i).optInt("is_animated", 0) == 1) {

                        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(AppUtils.dpToPixels(64),
                                AppUtils.dpToPixels(64));
                        menuParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        ImageView playGIf = new ImageView(getContext());
                        playGIf.setImageResource(R.drawable.v5_play_gif);
                        playGIf.setLayoutParams(menuParams);
                        playGIf.setOnClickListener(new PostDetailViewLite$13(this, i));
                        relGal[posFix].addView(playGIf);
                    }

                    // The listener gets the JSON index i, not posFix, so with three images the
                    // fourth cell still reports index 2.
                    imgGal[posFix].setOnClickListener(new PostDetailViewLite$14(this, i));

                }

            }
            // The gallery takes the full width and the computed height h2.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, h2);
            layGallery.setLayoutParams(params);
            layGallery.requestLayout();


        } else {
            layGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the first audio entry; an empty file_url hides the player.
     */
    private void fileAudio() {
        String url;
        int listener;
        JSONArray f5 = files.optJSONArray("audio");
        url = f5.optJSONObject(0).optString("file_url");
        listener = f5.optJSONObject(0).optInt("play_count");

        if (!url.isEmpty()) {
            if (lineSeparatorCheckIn.getVisibility() == View.GONE) {
                txtStatus.getText().toString().isEmpty();
            }
            // Both audio separators are hidden whatever the text or check-in state.
            findViewById(R.id.separatorAudioTop).setVisibility(View.GONE);
            findViewById(R.id.lineSeparatorAudio).setVisibility(View.GONE);


            txtAudio.setText("");

            int duration = 0;
            duration = f5.optJSONObject(0).optInt("duration");
            // The JSON duration is in seconds while AppUtils.formatDuration receives milliseconds,
            // so 75 seconds is passed as 75000.
            audioDuration = duration * 1000;

            txtAudioDuration.setText(AppUtils.formatDuration(audioDuration) + " " + getContext().getString(R.string.second));
            layAudio.setVisibility(View.VISIBLE);
            // The player starts in the stopped state: play visible, stop INVISIBLE so it keeps its
            // space for the later swap.
            imgAudioPlay.setVisibility(View.VISIBLE);
            imgAudioStop.setVisibility(View.INVISIBLE);
            txtAudioListener.setVisibility(View.VISIBLE);
            // The listener count label stays visible but empty when play_count is zero or missing.
            if (listener > 0) {
                txtAudioListener.setText(listener + " " + getContext().getString(R.string.pendengar));
            } else {
                txtAudioListener.setText("");
            }

            imgAudioStop.setOnClickListener(new PostDetailViewLite$15(this));
            final String finalUrl = url;


            imgAudioPlay.setOnClickListener(new PostDetailViewLite$16(this, finalUrl));
        } else {
            layAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first attached document with a type icon, its name and its size; the three views
     * are looked up again here. Only the icon's listener receives the URL and extension; the name
     * and size listeners get just this view.
     */
    private void fileDocuments() {
        layFile.setVisibility(View.VISIBLE);
        txtTitleFile = (TextView) findViewById(R.id.txtTitleFile);
        txtSizeFile = (TextView) findViewById(R.id.txtSizeFile);
        imgTypeFile = (ImageView) findViewById(R.id.imgTypeFile);
        String url, ext, name, size;

        JSONArray f3 = files.optJSONArray("file");
        url = f3.optJSONObject(0).optString("file_url");
        name = f3.optJSONObject(0).optString("name");
        ext = f3.optJSONObject(0).optString("file_ext");
        size = f3.optJSONObject(0).optString("file_size");

        layFile.setVisibility(View.VISIBLE);
        Drawable ic = getTypeImage(ext);
        txtTitleFile.setText(name);
        txtSizeFile.setText(size);
        imgTypeFile.setImageDrawable(ic);
        final String finalUrl2 = url;
        final String finalExt = ext;


        imgTypeFile.setOnClickListener(new PostDetailViewLite$17(this, finalUrl2, finalExt));
        txtTitleFile.setOnClickListener(new PostDetailViewLite$18(this));
        txtSizeFile.setOnClickListener(new PostDetailViewLite$19(this));


    }


    /**
     * Maps a file extension, ignoring case, to its attachment icon; "PDF" and "pdf" both give
     * lampiran_pdf. Any other extension, including an empty one, returns null, which clears the
     * icon when passed to setImageDrawable.
     */
    private Drawable getTypeImage(String ext) {
        if (ext.equalsIgnoreCase("doc")) {
            return getResources().getDrawable(R.drawable.lampiran_doc);
        } else if (ext.equalsIgnoreCase("docx")) {
            return getResources().getDrawable(R.drawable.lampiran_docx);
        } else if (ext.equalsIgnoreCase("odp")) {
            return getResources().getDrawable(R.drawable.lampiran_odp);
        } else if (ext.equalsIgnoreCase("ods")) {
            return getResources().getDrawable(R.drawable.lampiran_ods);
        } else if (ext.equalsIgnoreCase("odt")) {
            return getResources().getDrawable(R.drawable.lampiran_odt);
        } else if (ext.equalsIgnoreCase("pdf")) {
            return getResources().getDrawable(R.drawable.lampiran_pdf);
        } else if (ext.equalsIgnoreCase("ppt")) {
            return getResources().getDrawable(R.drawable.lampiran_ppt);
        } else if (ext.equalsIgnoreCase("pptx")) {
            return getResources().getDrawable(R.drawable.lampiran_pptx);
        } else if (ext.equalsIgnoreCase("txt")) {
            return getResources().getDrawable(R.drawable.lampiran_txt);
        } else if (ext.equalsIgnoreCase("xls")) {
            return getResources().getDrawable(R.drawable.lampiran_xls);
        } else if (ext.equalsIgnoreCase("xlsx")) {
            return getResources().getDrawable(R.drawable.lampiran_xlsx);
        }
        return null;
    }

    /**
     * Builds the list of people a reply addresses. With adaApa true it only sets a hint on the
     * quick-reply box; with false it writes the mentions into the box. Nothing happens unless the
     * box is empty, and any exception is printed and otherwise ignored.
     */
    final void setMention(boolean adaApa) {
        try {
            if (inputQuickReply.getText().toString().length() <= 0) {
                itemJson.optJSONObject("author").optString("username");
                // name is "@author " unless the author is the current user, in which case it is
                // empty and the author is not addressed.
                String name = "@" + itemJson.optJSONObject("author").optString("username") + " ";
                String userQuote = "";
                if (UserProfile.username.equalsIgnoreCase(itemJson.optJSONObject("author").optString("username"))) {
                    name = "";
                }

                JSONObject reshared_from = itemJson.optJSONObject("quote_post_from");

                int othersCount;
                // The quoted post's author is addressed too unless that is the current user or has
                // no username; othersCount then starts at 1.
                if (reshared_from != null
                        && !reshared_from.optJSONObject("author").optString("username").equalsIgnoreCase((UserProfile.username != null) ? UserProfile.username : "")
                        && !reshared_from.optJSONObject("author").optString("username").isEmpty()) {
                    userQuote = "@" + reshared_from.optJSONObject("author").optString("username") + " ";
                    othersCount = 1;
                } else {
                    othersCount = 0;
                }

                String mentionText;
                // With mentioned users, the list starts from the author and adds each mentioned
                // user who is not the current user and not already in the text; userQuote is not
                // written in this branch. In hint mode, once two names have been counted, further
                // users are only counted in othersCount.
                if (itemJson.optJSONArray("mentions_user") != null && itemJson.optJSONArray("mentions_user").length() > 0) {
                    mentionText = !name.isEmpty() ? name + " " : "";

                    final JSONArray jsonArray = itemJson.optJSONArray("mentions_user");
                    int len = jsonArray.length();
                    int getCount = othersCount;

                    for (int i = 0; i < len; i++) {
                        String username = jsonArray.optJSONObject(i).optString("username");
                        if (!UserProfile.username.equalsIgnoreCase(username) && !mentionText.contains(username)
                                && !mentionText.contains(" " + username) && !mentionText.contains(username + " ")) {
                            // Example in hint mode: author A, current user E, no quote, mentions
                            // B, C, D. B is added (getCount 1); for C len is 3 so no and_string
                            // word, C is added (getCount 2); D only raises othersCount to 1, so
                            // the hint lists "@A  @B @C " followed by the and_string, 1 and the
                            // others string.
                            if (adaApa && getCount >= 2) {
                                othersCount++;
                            } else {
                                // The and_string word goes before the next name only in hint mode,
                                // when exactly one name is already counted and fewer than three
                                // users are mentioned.
                                if (getCount == 1 && adaApa && len < 3) {
                                    mentionText += getContext().getString(R.string.and_string) + " ";
                                }

                                mentionText += "@" + username + " ";
                                getCount++;
                            }
                        }
                    }
                } else {
                    // Without mentioned users the text is the quoted author, then an English " and
                    // " when a quoted author exists in hint mode, then the post author;
                    // othersCount is reset so no "others" suffix follows.
                    mentionText = userQuote + ((othersCount > 0 && adaApa) ? " and " : "") + name;
                    othersCount = 0;
                }

                // The hint is set only when the post author is not the current user; replying to
                // one's own post leaves the hint unchanged.
                if (adaApa) {
                    if (!UserProfile.username.equals(itemJson.optJSONObject("author").optString("username"))) {
                        inputQuickReply.setHint(
                                getContext().getString(R.string.comment_on_, (mentionText + " " + (othersCount > 0
                                        ? " " + getContext().getString(R.string.and_string) + " " + othersCount + " " + getContext().getString(R.string.others)
                                        : ""))));
                        return;
                    }
                } else {
                    // The author is put first if missing, and pairs of spaces are collapsed once:
                    // "@a  @b " becomes "@a @b ". A runnable then runs after 500 ms on a new
                    // Handler.
                    String text = (!mentionText.contains(name) ? name + mentionText : mentionText).replaceAll("  ", " ");
                    inputQuickReply.setText(text);

                    new Handler().postDelayed(new PostDetailViewLite$20(this), 500);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Fills the status text with link, mention, hashtag and emoji spans, then the first link
     * preview, then the check-in row. It expects usersMention, groupsMention and streamsMention to
     * be set already, which displayStatusDetailView does just before calling it.
     */
    final void setDisplayStatus() {

        String txtUrl = itemJson.optString("text_url");
        layUrl.setVisibility(View.GONE);
        // An empty text hides the text view; for a quote post, topMargin is shown instead.
        if (txtUrl.isEmpty()) {
            txtStatus.setText("");
            txtStatus.setVisibility(View.GONE);
            if (itemJson.optJSONObject("quote_post_from") != null) {
                topMargin.setVisibility(View.VISIBLE);
            }
        } else {
            topMargin.setVisibility(View.GONE);

            Spannable sbt = new SpannableString(txtUrl);
            // parts is taken from the raw text, before placeholders are replaced, and is used only
            // for the emoji pass near the end.
            String[] parts = sbt.toString().split(" |\\n|!|\\?|\\,");

            JSONArray urlArray = itemJson.optJSONArray("url");
            try {
                // replace the [sbgsurlN] placeholders with the short urls and make them clickable
                if (txtUrl.contains("[sbgsurl")) {
                    // Placeholders are replaced in order 0, 1, 2 and so on, each start offset
                    // recorded right after the earlier replacements; later replacements only move
                    // text after it, so every recorded offset stays valid. For "see [sbgsurl0] and
                    // [sbgsurl1]" with short links "a.co/x" and "b.co/y", the offsets are 4 and
                    // 15.
                    String newTxt = sbt.toString();
                    String[] arrayShortUrl = new String[urlArray.length()];
                    int[] startOfPlaceholder = new int[urlArray.length()];
                    int j = 0;

                    for (int i = 0; i < urlArray.length(); i++) {
                        try {
                            JSONObject jobj = urlArray.optJSONObject(j);
                            arrayShortUrl[j] = jobj.optString("url_ori_short");
                            startOfPlaceholder[j] = newTxt.indexOf("[sbgsurl" + j + "]");
                            newTxt = newTxt.replace("[sbgsurl" + j + "]", jobj.optString("url_ori_short"));
                            j++;
                        } catch (Exception e) {
                        }
                    }

                    sbt = new SpannableString(newTxt);
                    for (int i = 0; i < arrayShortUrl.length; i++) {
                        String realUrl = urlArray.optJSONObject(i).optString("short_url");

                        if (realUrl.startsWith("www")) {
                            realUrl = "http://" + realUrl;
                        } else if (!realUrl.startsWith("http://") && !realUrl.startsWith("https://")) {
                            realUrl = "http://" + realUrl;
                        }

                        PostDetailViewLite$21 openUrl = new PostDetailViewLite$21(this, urlArray, i);

                        // Links are clickable and green only when the post is not marked spam or
                        // isUnSpam is set; otherwise the short URLs remain plain text. A
                        // placeholder absent from the text has offset -1, setSpan then throws and
                        // the outer catch ends link styling for the remaining entries.
                        if (!itemJson.optJSONObject("action").optBoolean("is_spam", false) || isUnSpam) {
                            sbt.setSpan(openUrl, startOfPlaceholder[i], startOfPlaceholder[i] + arrayShortUrl[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sbt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), startOfPlaceholder[i], startOfPlaceholder[i] + arrayShortUrl[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            //=== MENTION HANDLER===//
            if (usersMention != null) {
                // Each mentioned user is found case-insensitively at every occurrence of
                // "@username"; the search resumes after each match, so a name written three times
                // gets three spans.
                final JSONObject[] user_mention = new JSONObject[usersMention.length()];

                for (int i = 0; i < usersMention.length(); i++) {
                    user_mention[i] = usersMention.optJSONObject(i);

                    com.textspan.click.DebouncedClickListener[] userMentionSpans = new com.textspan.click.DebouncedClickListener[usersMention.length()];
                    if (user_mention[i] != null) {

                        String mention = "@" + user_mention[i].optString("username").toLowerCase();

                        int start = 0;
                        while (sbt.toString().toLowerCase().indexOf(mention, start) >= 0) {

                            int mentionStart = sbt.toString().toLowerCase().indexOf(mention, start);
                            userMentionSpans[i] = new PostDetailViewLite$22(this, user_mention[i]);
                            // An empty username gives a mention of just "@", which gets no span
                            // while the search still advances past it.
                            if (mention.length() > 1) {
                                sbt.setSpan(userMentionSpans[i], mentionStart, mentionStart + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sbt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), mentionStart, mentionStart + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // users outside the group are shown in grey
                                if ((itemJson.optJSONObject("group") != null) && (itemJson.optJSONObject("group").length() > 0) && (!user_mention[i].optBoolean("is_member"))) {
                                    // The grey span is added after the green one over the same
                                    // range, so the grey colour is the one drawn.
                                    sbt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey2)), mentionStart, mentionStart + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }

                            start = mentionStart + mention.length();
                        }
                    }
                }
            }

            // Group mentions are "+name", matched case-insensitively; the click handler receives
            // the group name in its original case.
            if (groupsMention != null) {

                final JSONObject[] group_mention = new JSONObject[groupsMention.length()];
                for (int i = 0; i < groupsMention.length(); i++) {
                    group_mention[i] = groupsMention.optJSONObject(i);
                    com.textspan.click.DebouncedClickListener[] groupMentionSpans = new com.textspan.click.DebouncedClickListener[groupsMention.length()];
                    if (group_mention[i] != null) {

                        String mention = "+" + group_mention[i].optString("name").toLowerCase();

                        final String groupName = group_mention[i].optString("name");

                        int start = 0;
                        while (sbt.toString().toLowerCase().indexOf(mention, start) >= 0) {

                            int mentionStart = sbt.toString().toLowerCase().indexOf(mention, start);
                            groupMentionSpans[i] = new PostDetailViewLite$23(this, groupName);

                            sbt.setSpan(groupMentionSpans[i], mentionStart, mentionStart + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sbt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), mentionStart, mentionStart + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            start = mentionStart + mention.length();
                        }
                    }
                }
            }

            // Hashtags are matched with case, unlike users and groups, so "#News" in the mention
            // list does not match "#news" in the text.
            if (streamsMention != null) {

                final JSONObject[] stream_mention = new JSONObject[streamsMention.length()];
                for (int i = 0; i < streamsMention.length(); i++) {
                    stream_mention[i] = streamsMention.optJSONObject(i);
                    com.textspan.click.DebouncedClickListener[] hastagMentionSpans = new com.textspan.click.DebouncedClickListener[streamsMention.length()];
                    if (stream_mention[i] != null) {

                        final String mention = "#" + stream_mention[i].optString("name");
                        final int tagId = stream_mention[i].optInt("id");
                        int start = 0;
                        while (sbt.toString().indexOf(mention, start) >= 0) {

                            int mentionStart = sbt.toString().indexOf(mention, start);
                            hastagMentionSpans[i] = new PostDetailViewLite$24(this, mention, tagId);

                            sbt.setSpan(hastagMentionSpans[i], mentionStart, mentionStart + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sbt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), mentionStart, mentionStart + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            start = mentionStart + mention.length();
                        }
                    }
                }
            }

            // replace emoticon codes with their icons
            int index = 0;
            // Each token that is an emoji code, looked up upper-cased, gets an ImageSpan at its
            // next occurrence, searched upper-cased from index; index then moves past it, so a
            // code written twice maps to its two separate occurrences.
            for (int i = 0; i < parts.length; i++) {
                if (EmojiIcons.getInstance().getIconResId(parts[i].toUpperCase()) > 0) {

                    int start = sbt.toString().toUpperCase().indexOf(parts[i].toUpperCase(), index);
                    sbt.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(parts[i])), start, start + parts[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index = start + parts[i].length();
                }
            }

            // LinkMovementMethod makes the clickable spans react to taps, and setting the text as
            // SPANNABLE keeps every span attached.
            txtStatus.setMovementMethod(LinkMovementMethod.getInstance());
            txtStatus.setText(sbt, TextView.BufferType.SPANNABLE);
            txtStatus.setVisibility(View.VISIBLE);
            txtStatus.setOnLongClickListener(onLongClickListener);
            txtStatus.setOnTouchListener(new PostDetailViewLite$25(this));

            // Only the first URL entry gets a preview.
            if (urlArray != null && urlArray.length() > 0) {
                if (urlArray.length() > 0) {

                    //summary
                    JSONObject jobj = urlArray.optJSONObject(0);
                    String urlTitle = jobj.optString("extract_title", "");
                    // Curly quotes (U+201C, U+201D) and line breaks are stripped from the preview
                    // title.
                    urlTitle = (urlTitle.trim().replace("\u201d", "").replace("\u201c", "")).replace("\n", "").replace("\r", "");
                    String urlDescription = jobj.optString("extract_description", "");
                    String urlImageUrl = jobj.optString("extract_image_url", "");
                    String urlProviderName = jobj.optString("extract_provider_name", "");
                    String extractType = jobj.optString("extract_type", "");
                    String mediaType = jobj.optString("extract_media_type", "");
                    String faviconUrl = jobj.optString("extract_favicon_url");
                    RelativeLayout rel_root = null;

                    // Preview choice: extract_type "error" hides it; no title, description or
                    // image also hides it; a link that is neither an embed nor an mp4 from
                    // instagram gets a summary card or photo; otherwise a non-zero
                    // extract_image_height gets the embed view.
                    if (!extractType.equals("error")) {
                        if (urlTitle.isEmpty() && urlDescription.isEmpty() && urlImageUrl.isEmpty()) {
                            layUrl.setVisibility(View.GONE);
                        } else if (!jobj.optString("extract_media_type").equalsIgnoreCase("embed") && ((!jobj.optString("extract_media_type").equalsIgnoreCase("mp4")
                                || !jobj.optString("extract_provider_name").equalsIgnoreCase("instagram")))) {

                            // Photo-only preview: an image without title and description, or an
                            // instagram image. It sets isUrlPhotoSummaryExist, which
                            // setSensitiveContent uses to blur this preview on a spam post.
                            if ((urlTitle.isEmpty() && urlDescription.isEmpty() && !urlImageUrl.isEmpty()) || (jobj.optString("extract_media_type").equalsIgnoreCase("image") && jobj.optString("extract_provider_name").equalsIgnoreCase("instagram"))) {
                                isUrlPhotoSummaryExist = true;
                                layUrl.setVisibility(View.VISIBLE);
                                imgImageUrlPhoto.setVisibility(View.VISIBLE);
                                layImgImageUrl.setVisibility(View.GONE);
                                txtTitleUrl.setVisibility(GONE);
                                txtProviderName.setVisibility(GONE);
                                txtDescriptionUrl.setVisibility(View.GONE);
                                ImageLoader.loadImage(getContext(), urlImageUrl, imgImageUrlPhoto);

                                //video
                                if (mediaType.equalsIgnoreCase("video") || jobj.optString("extract_media_type").equalsIgnoreCase("mp4")) {

                                    // Video and mp4 previews get the play icon over the photo; gif
                                    // previews show the icon with whatever image it already holds.
                                    iconPlayImageUrlPhoto.setImageResource(R.drawable.icon_play_timeline);
                                    iconPlayImageUrlPhoto.setVisibility(View.VISIBLE);
                                }//gif

                                else if (jobj.optString("extract_media_type").equalsIgnoreCase("gif")) {

                                    iconPlayImageUrlPhoto.setVisibility(View.VISIBLE);

                                }


                                // An instagram image also shows its title, provider name and
                                // favicon beside the photo.
                                if (jobj.optString("extract_media_type").equalsIgnoreCase("image") && jobj.optString("extract_provider_name").equalsIgnoreCase("instagram")) {
                                    if (jobj.optString("extract_title") != null) {
                                        txtTitleUrl.setText(jobj.optString("extract_title"));
                                        txtTitleUrl.setVisibility(View.VISIBLE);
                                    } else {
                                        txtTitleUrl.setVisibility(GONE);
                                    }
                                    if (jobj.optString("extract_provider_name") != null) {
                                        txtProviderName.setText(jobj.optString("extract_provider_name"));
                                        txtProviderName.setVisibility(View.VISIBLE);
                                    } else {
                                        txtProviderName.setVisibility(GONE);
                                    }
                                    if (faviconUrl.isEmpty()) {
                                        imgFaviconUrl.setVisibility(View.GONE);
                                    } else {
                                        imgFaviconUrl.setVisibility(View.VISIBLE);
                                        ImageLoader.loadImage(context, faviconUrl, imgFaviconUrl);
                                    }


                                }
                                // An image preview is drawn edge to edge at its natural height;
                                // the provider row is kept only for instagram, with 32 px sides
                                // and 8 px padding.
                                if (jobj.optString("extract_media_type").equalsIgnoreCase("image")) {
                                    imgImageUrlPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                                    layUrl.setPadding(0, 0, 0, 0);
                                    imgImageUrlPhoto.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                    imgImageUrlPhoto.requestLayout();

                                    RelativeLayout laypro = (RelativeLayout) findViewById(R.id.layprovider);

                                    if (!jobj.optString("extract_provider_name").equalsIgnoreCase("instagram")) {
                                        laypro.setVisibility(GONE);
                                    } else {
                                        txtTitleUrl.setPadding(32, 8, 32, 0);
                                        laypro.setPadding(32, 0, 32, 8);
                                    }
                                }


                            } else {
                                // the play icon goes on imgIconPlayVid unless the thumbnail is the full-width photo
                                boolean showIconPlayVid = false;
                                // Card preview: sets isUrlSummaryExist for the spam blur and shows
                                // title, favicon, provider and description, hiding each one that
                                // is empty.
                                isUrlSummaryExist = true;
                                layUrl.setVisibility(View.VISIBLE);

                                if (urlTitle.isEmpty()) {
                                    txtTitleUrl.setVisibility(GONE);
                                } else {
                                    txtTitleUrl.setText(urlTitle);

                                }
                                if (faviconUrl.isEmpty()) {
                                    imgFaviconUrl.setVisibility(View.GONE);
                                } else {
                                    try {
                                        // The favicon is loaded only while the activity is alive.
                                        // Activity.isDestroyed exists from API level 17; on older
                                        // systems the NoSuchMethodError is caught, so only the
                                        // favicon load is skipped and the view is still made
                                        // visible.
                                        if (context != null && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {

                                            ImageLoader.loadImage(context, faviconUrl, imgFaviconUrl);
                                        }
                                    } catch (NoSuchMethodError noSuchMethodError) {

                                    }
                                    imgFaviconUrl.setVisibility(View.VISIBLE);
                                }
                                if (urlProviderName.isEmpty()) {
                                    txtProviderName.setVisibility(GONE);
                                } else {
                                    txtProviderName.setText(urlProviderName);
                                }
                                if (urlDescription.isEmpty()) {
                                    txtDescriptionUrl.setVisibility(View.GONE);
                                } else {
                                    txtDescriptionUrl.setText(urlDescription);
                                }

                                // Image placement: a title with an image but no description shows
                                // the large photo; no image removes the cover; a blank description
                                // with an image shows the large photo and hides the small play
                                // icon; otherwise the image goes into the small thumbnail.
                                // showIconPlayVid is set in every case except the
                                // blank-description one.
                                if (!urlTitle.isEmpty() && (urlDescription.isEmpty() || urlDescription.equals("")) && !urlImageUrl.isEmpty()) {
                                    imgImageUrlPhoto.setVisibility(View.VISIBLE);
                                    layImgImageUrl.setVisibility(View.GONE);
                                    txtDescriptionUrl.setVisibility(View.GONE);

                                    ImageLoader.loadImage(getContext(), urlImageUrl, imgImageUrlPhoto);
                                    //video

                                    if (mediaType.equalsIgnoreCase("video")) {
                                        iconPlayImageUrlPhoto.setImageResource(R.drawable.icon_play_timeline);
                                        iconPlayImageUrlPhoto.setVisibility(View.VISIBLE);
                                    }
                                    showIconPlayVid = true;

                                } else if (urlImageUrl.isEmpty()) {
                                    findViewById(R.id.layCoverImgUrl).setVisibility(GONE);
                                    showIconPlayVid = true;
                                } else if ((urlDescription.trim().isEmpty()) && !urlImageUrl.isEmpty()) {
                                    imgIconPlayVid.setVisibility(View.GONE);
                                    imgImageUrlPhoto.setVisibility(View.VISIBLE);
                                    ImageLoader.loadImage(getContext(), urlImageUrl, imgImageUrlPhoto);
                                    //video
                                    if (mediaType.equalsIgnoreCase("video")) {
                                        iconPlayImageUrlPhoto.setImageResource(R.drawable.icon_play_timeline);
                                        iconPlayImageUrlPhoto.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    ImageLoader.loadImage(context, urlImageUrl, imgImageUrl);
                                    showIconPlayVid = true;

                                }

                                //video
                                if (showIconPlayVid && mediaType.equalsIgnoreCase("video")) {
                                    imgIconPlayVid.setImageResource(R.drawable.icon_play_timeline);
                                    imgIconPlayVid.setVisibility(View.VISIBLE);
                                }
                            }

                        } else if (jobj.optInt("extract_image_height", 0) != 0) { //for embed

                            // The ViewStub is inflated once; after inflation it leaves the view
                            // hierarchy, so a later call finds null and skips this block.
                            ViewStub stubBukuTamu = (ViewStub) findViewById(R.id.viewStubUrlEmbed);

                            if (stubBukuTamu != null) {
                                View viewGroup = stubBukuTamu.inflate();
                                rel_root = (RelativeLayout) viewGroup.findViewById(R.id.rel_root);
                                ImageView image_display = (ImageView) viewGroup.findViewById(R.id.image_display);
                                ImageView iconPlay = (ImageView) viewGroup.findViewById(R.id.iconPlay);
                                RelativeLayout rel_container_title_provider = (RelativeLayout) viewGroup.findViewById(R.id.rel_container_title_provider);
                                TextView url_title = (TextView) viewGroup.findViewById(R.id.url_title);
                                TextView url_provider = (TextView) viewGroup.findViewById(R.id.url_provider);
                                rel_container_title_provider.setVisibility(View.VISIBLE);
                                ImageLoader.loadImage(getContext(), jobj.optString("extract_image_url"), image_display);

                                iconPlay.setVisibility(View.VISIBLE);
                                url_title.setText(jobj.optString("extract_title"));
                                url_provider.setText(jobj.optString("extract_provider_name"));

                                // The embed image keeps the source aspect ratio over the usable
                                // width, screen less 32dp: a 480 x 270 image on a 984 px width
                                // gives 0.5625 × 984 = 553 px.
                                double whRasio = ((double) jobj.optInt("extract_image_height") / (double) jobj.optInt("extract_image_width"));
                                int urlImageHeight = (int) (whRasio * (AppUtils.getScreenWidth(getContext()) - AppUtils.dpToPixels(32)));

                                image_display.getLayoutParams().height = urlImageHeight;
                                image_display.requestLayout();
                                image_display.setScaleType(ImageView.ScaleType.FIT_XY);

                                ((RelativeLayout) viewGroup.findViewById(R.id.rel_root)).setOnClickListener(new PostDetailViewLite$26(this, jobj));
                            }

                        }

                        // The preview container gets its click listener in every non-error case,
                        // the embed case included.
                        jobj.optString("short_url");
                        layUrl.setOnClickListener(new PostDetailViewLite$27(this, jobj));
                    } else {
                        layUrl.setVisibility(View.GONE);
                    }

                    // a sticker hides the embedded url preview
                    if ((itemJson.optJSONObject("sticker") != null) && (rel_root != null)) {
                        rel_root.setVisibility(View.GONE);
                    }
                }
            }

        }
        // The check-in row is handled whatever the text holds; a missing or empty location hides
        // it and clears isWebViewAppears.
        JSONObject location = itemJson.optJSONObject("location");

        if ((location == null) || (location.length() == 0)) {
            isWebViewAppears = false;
            layCheckIn.setVisibility(View.GONE);
        } else {
            String iconUrl = location.optString("sigle_icon_size");
            // The icon URL is read from the key sigle_icon_size, with the location drawable as
            // placeholder while it loads.
            ImageLoader.loadImageWithPlaceholder(context, iconUrl, imgCheckIn, R.drawable.location);
            layCheckIn.setVisibility(View.VISIBLE);
            // The separator between text and check-in appears only when the post has text.
            if (!txtUrl.isEmpty()) {
                lineSeparatorCheckIn.setVisibility(View.VISIBLE);
            }
            txtCheckIn.setText(location.optString("name"));
            txtCheckInAddress.setText(AppUtils.stripWhitespace(location.optString("address")));

            // Without a place name, the address moves into the title line and the separate address
            // line is hidden.
            if ((location.optString("name") == null) || (location.optString("name").equals(""))) {
                txtCheckIn.setText(AppUtils.stripWhitespace(location.optString("address")));
                txtCheckInAddress.setVisibility(View.GONE);
            }
            layCheckIn.setVisibility(View.VISIBLE);
            layCheckIn.setOnClickListener(new PostDetailViewLite$28(this, location));
        }
    }

    /**
     * Fills every part of the view from itemJson; it is called from setJSON. Later blocks often
     * overwrite what earlier ones set, especially for the reshare button, so the last block that
     * applies decides the final state.
     */
    @SuppressLint("NewApi")
    private void displayStatusDetailView() {

        btnQuickReply.setOnClickListener(imgSubMenuReplyOnClick);
        sendQRGreen.setOnClickListener(new PostDetailViewLite$29(this));

        imgSubMenuReply.setOnClickListener(imgSubMenuReplyOnClick);
        imgSubMenuReshare.setOnClickListener(imgSubMenuReshareOnClick);

        imgSubMenuPenanganan.setOnClickListener(imgSubMenuPenangananOnClick);
        imgSubMenuDelete.setOnClickListener(imgSubMenuDeleteOnClick);
        imgSubMenuShareTo.setOnClickListener(imgSubMenuShareToOnClick);
        imgSubMenuReportSpam.setOnClickListener(imgSubMenuReportSpamOnClick);

        imgAvatar.setOnClickListener(userProfileClick);
        txtUsername.setOnClickListener(userProfileClick);

        imgAvatar.setOnTouchListener(new PostDetailViewLite$30(this));


        // With the RELOAD extra on the host intent, the host activity is asked to reload the post
        // while the view is being filled.
        if (postDetailActivityLite.getIntent().getBooleanExtra("RELOAD", false)) {
            postDetailActivityLite.reloadStatus();
        }

        btnProsess.setOnClickListener(new PostDetailViewLite$31(this));

        // The follow button is INVISIBLE, keeping its space, on the user's own post; GONE when
        // already following; PENDING while a follow request waits.
        btnProsess.setVisibility(author.optString("username").equalsIgnoreCase(UserProfile.username)
                ? View.INVISIBLE : View.VISIBLE);
        if ((author.optBoolean("is_follow"))) {
            btnProsess.setVisibility(GONE);
        } else if ((author.optBoolean("is_pending"))) {
            btnProsess.setButtonType(SbButton.SBButtonType.PENDING);
        }

        // replyReshare and jmlhReshare both read statistic.share.
        int replyCount = itemJson.optJSONObject("statistic").optInt("reply");
        int replyReshare = itemJson.optJSONObject("statistic").optInt("share");

        TextView txtReplies = (TextView) findViewById(R.id.txtReplies);
        // The plural format is used only in English and only above one; every other language uses
        // the singular format for all counts. English with 3 replies uses _comments, English with
        // 1 uses _comment.
        if ((replyCount) > 1 && (UserProfile.lang.equalsIgnoreCase("en"))) {
            txtReplies.setText(String.format(getContext().getString(R.string._comments), replyCount));
        } else {
            txtReplies.setText(String.format(getContext().getString(R.string._comment), replyCount));
        }


        int jmlhReshare = itemJson.optJSONObject("statistic").optInt("share");
        txtReshares.setText(String.format(jmlhReshare > 1 && (UserProfile.lang.equalsIgnoreCase("en")) ? getContext().getString(R.string._reshares) : getContext().getString(R.string._reshare), jmlhReshare));
        txtReshares.setVisibility(View.VISIBLE);

        // Zero counters are hidden; the reshare counter was made visible just above and is hidden
        // again when the count is zero or below.
        if (replyCount > 0) {
            txtReplies.setVisibility(View.VISIBLE);
        } else {
            txtReplies.setVisibility(View.GONE);
        }
        if (replyReshare <= 0) {
            txtReshares.setVisibility(View.GONE);
        }

        // These identity fields are read from the post before the mention arrays and the text are
        // handled.
        statusIdReshare = postDetailActivityLite.getStatusIdReshare();
        statusId = itemJson.optInt("id");
        reshared_from = itemJson.optJSONObject("quote_post_from");

        reshared_by = itemJson.optJSONObject("reshared_by");
        parentId = itemJson.optInt("parent_id");
        layResharedBy.setVisibility(View.GONE);
        layStatusReshare.setVisibility(View.GONE);

        // The hint is built only when the quick-reply box has been set; setMention reads itemJson
        // directly, so the mention fields are not needed yet.
        if (inputQuickReply != null) {
            setMention(true);
            inputQuickReply.setOnFocusChangeListener(new PostDetailViewLite$32(this));
        }

        // The mention arrays must be set before setDisplayStatus, which reads them.
        usersMention = itemJson.optJSONArray("mentions_user");
        groupsMention = itemJson.optJSONArray("mentions_group");
        streamsMention = itemJson.optJSONArray("mentions_hastag");

        setDisplayStatus();

        if (itemJson.optJSONObject("sticker") != null) {

            JSONObject stickerObj = itemJson.optJSONObject("sticker");

            int sticker_id = stickerObj.optInt("sticker_id", 0);

            if (sticker_id > 0) {

                String file_name = stickerObj.optString("file_name");
                String file_extension = stickerObj.optString("file_extension");


                // The sticker image URL is file_name + AppUtils.iconSize + file_extension; any
                // sticker object hides the link preview, even one whose sticker_id is 0.
                String completeImg = file_name + AppUtils.iconSize + file_extension;

                imageSticker.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this.context, completeImg, imageSticker);

            }

            layUrl.setVisibility(View.GONE);
        } else {
            imageSticker.setVisibility(View.GONE);
        }

        // View.setBackground exists from API level 16; older systems use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            imgAvatar.setBackgroundDrawable(null);
        } else {
            imgAvatar.setBackground(null);
        }

        imgVerified.setVisibility(View.GONE);
        String authUser = itemJson.optJSONObject("author").optString("username");
        txtUsername.setText("@" + authUser);

        // An empty name falls back to the username.
        String authorName = itemJson.optJSONObject("author").optString("name").isEmpty() ? itemJson.optJSONObject("author").optString("username") : itemJson.optJSONObject("author").optString("name");
        txtFullName.setText(authorName);

        // shorten long names so the follow button still fits
        if (btnProsess.getVisibility() == View.VISIBLE) {

            // Only names longer than 17 characters by verified or private authors are narrowed to
            // 125dp, and only while the follow button is visible.
            if (txtFullName.getText().toString().length() > 17) {
                if (itemJson.optJSONObject("author").optJSONObject("verified") != null || itemJson.optJSONObject("author").optBoolean("is_private")) {
                    txtFullName.getLayoutParams().width = AppUtils.dpToPixels(125);
                }
            }
        }
        ImageLoader.loadAvatar(this.context, itemJson.optJSONObject("author").optString("avatar"), imgAvatar);

        String user_label = itemJson.optJSONObject("author").optString("user_label");


        // A non-empty user_label is shown in parentheses beside the name.
        if (user_label != null) {
            if (user_label.isEmpty()) {
                txtOfficerLabel.setVisibility(GONE);
            } else {

                txtOfficerLabel.setText("(" + user_label + ")");
                txtOfficerLabel.setVisibility(View.VISIBLE);
            }
        }

        if (itemJson.optJSONObject("author").optJSONObject("verified") != null) {
            imgVerified.setVisibility(View.VISIBLE);

            String verified_url = itemJson.optJSONObject("author").optJSONObject("verified").optString("file_url");

            ImageLoader.loadVerifiedIcon(this.context, verified_url, imgVerified);
        } else {
            imgVerified.setVisibility(GONE);
        }

        groupJson = itemJson.optJSONObject("group");

        // The group label reads "+group - room". The quoted post's own group is shown only when
        // the quoted post is top-level (parent_id 0) and its group has an id and is not panggung.
        if ((groupJson != null) && (!groupJson.optString("group_name", "").isEmpty())) {
            layStatusGroup.setVisibility(View.VISIBLE);
            group_id = groupJson.optInt("id");
            groupName = groupJson.optString("group_name");
            room_id = groupJson.optInt("room_id");
            roomName = groupJson.optString("room_name");
            txtStatusGroup.setText("+" + groupName + " - " + roomName);

            //room of the quoted post
            if ((reshared_from != null) && (reshared_from.length() > 0) && (reshared_from.optInt("parent_id") == 0)) {

                if ((reshared_from.optJSONObject("group") != null) && (reshared_from.optJSONObject("group").optInt("id") != 0) && (!reshared_from.optJSONObject("group").optString("group_name").equalsIgnoreCase("panggung"))) {
                    if (reshared_from.optJSONObject("group").optString("room_name") != null) {
                        layStatusGroupReshared.setVisibility(View.VISIBLE);
                        txtStatusGroupReshared.setText("+" + reshared_from.optJSONObject("group").optString("group_name") + " - " + reshared_from.optJSONObject("group").optString("room_name"));
                        txtStatusGroup.setText("+" + groupName + " - " + roomName);
                    }
                }
            } else {
                layStatusGroupReshared.setVisibility(GONE);
            }


            //room the post was reshared to
            if ((reshared_by != null) && (reshared_by.length() > 0)) {
                // For a reshare into another group, txtStatusGroupKe adds the target group and
                // room through the to_x format.
                JSONObject reshared_to_room = itemJson.optJSONObject("reshared_to_group");
                if (reshared_to_room != null) {
                    layStatusGroup.setVisibility(View.VISIBLE);
                    txtStatusGroup.setText("+" + groupName + " - "
                            + roomName);

                    if (!reshared_to_room.optString("group_name", "").isEmpty()) {
                        txtStatusGroupKe.setVisibility(View.VISIBLE);

                        txtStatusGroupKe.setText(String.format(context.getString(R.string.to_x), "+" + reshared_to_room.optString("group_name", "") + " - " + reshared_to_room.optString("room_name", "")));
                    }
                }
            }

            layStatusGroup.setOnClickListener(new PostDetailViewLite$33(this));

        } else {
            layStatusGroup.setVisibility(GONE);
            lineSeparatorTop.setVisibility(GONE);
        }
        //===== SET TIME LINE=====//
        if (itemJson.optInt("timestamp") > 0) {
            // The timestamp is in seconds and is multiplied by 1000. The formatted string is cut
            // by position: characters 0–5 are the time plus a space, 6–7 the day, 9–10 the month
            // number (minus 1 for a zero-based month name), 12–15 the year; with the two added
            // spaces, three spaces separate time and day.
            String DATE_FORMAT = "HH:mm dd/MM/yyyy";
            SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            String dateStr = df.format(new Date(itemJson.optLong("timestamp") * 1000L));

            String day = dateStr.substring(6, 8);
            String month = AppUtils.getShortMonthName(getContext(), Integer.parseInt(dateStr.substring(9, 11)) - 1);
            String year = dateStr.substring(12, 16);
            String txt = dateStr.substring(0, 6) + "  " + day + " " + month + " " + year;
            txtTime.setText(txt);
        }

        // A bookmarked post shows the active icon; otherwise a non-member of the post's group gets
        // the disabled icon and an unclickable button.
        if (itemJson.optJSONObject("action").optBoolean("is_bookmark")) {
            imgSubMenuBookmark.setImageResource(R.drawable.favorit_active);
        } else {
            imgSubMenuBookmark.setImageResource(R.drawable.favorit);

            if ((itemJson.optJSONObject("group") != null) && (itemJson.optJSONObject("group").length() > 0)) {
                if (!(itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member"))) {
                    disableActionWhenDeactivate(imgSubMenuBookmark, R.drawable.favorite_disabled);
                }
            }
        }

        // Pantau and Penanganan are hidden for every post.
        imgSubMenuPantau.setVisibility(GONE);
        imgSubMenuPenanganan.setVisibility(GONE);

        if (itemJson.optJSONObject("action").optBoolean("is_spam", false)) {
            isSpam = true;
        }

        // Without a media object, the gallery and file rows are hidden and the audio row is left
        // as it is.
        files = itemJson.optJSONObject("media");
        if (files == null) {
            layGallery.setVisibility(View.GONE);
            layFile.setVisibility(View.GONE);
        } else {
            files();


        }
        if ((itemJson.optJSONObject("author").optBoolean("is_private"))) {
            imgGembok.setVisibility(View.VISIBLE);
        } else {
            imgGembok.setVisibility(GONE);
        }

        // A quoted post hides the main link preview; the quoted post gets its own preview in
        // resharedAndPenanganan.
        resharedJson = itemJson.optJSONObject("quote_post_from");
        if (resharedJson != null && resharedJson.length() > 0) {
            layUrl.setVisibility(GONE);
        }

        // Three cases follow: a quoted post, a plain reshare without a quote, or neither.
        if ((resharedJson != null) && !(resharedJson.optJSONObject("author").optString("username").isEmpty())) {

            txtReshared.setText(resharedJson.optJSONObject("author").optString("username"));

            ImageLoader.loadAvatar(this.context, resharedJson.optJSONObject("author").optString("avatar"), imgAvatarReshared);
            String usrLabel = resharedJson.optString("user_label");
            if (usrLabel != null) {
                if (usrLabel.isEmpty()) {
                    txtResharedLabelOfficer.setVisibility(GONE);
                } else {

                    txtResharedLabelOfficer.setText(usrLabel);
                    txtResharedLabelOfficer.setVisibility(View.VISIBLE);
                }
            }

            imgAvatarReshared.setOnClickListener(new PostDetailViewLite$35(this));

            if (reshared_from != null && reshared_from.optJSONObject("sticker") != null) {
                JSONObject stickerObj = reshared_from.optJSONObject("sticker");
                int sticker_id = stickerObj.optInt("sticker_id", 0);
                if (sticker_id > 0) {
                    String file_name = stickerObj.optString("file_name");
                    String file_extension = stickerObj.optString("file_extension");

                    String completeImg = file_name + AppUtils.iconSize + file_extension;

                    imageStickerReshared.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(this.context, completeImg, imageStickerReshared);
                }
            } else {
                imageStickerReshared.setVisibility(GONE);
            }

            imgIconReshared.setImageResource(R.drawable.icon_reshare_quote);

            // When the post is also a reshare, the quoted header switches its name and avatar to
            // the resharer, and the avatar listener is replaced.
            if ((reshared_by != null) && (reshared_by.length() > 0)) {
                imgIconReshared.setVisibility(GONE);
                layReshared.setVisibility(GONE);
                txtReshared.setText(reshared_by.optJSONObject("author").optString("username"));
                ImageLoader.loadAvatar(this.context, reshared_by.optJSONObject("author").optString("avatar"), imgAvatarReshared);

                layResharedBy.setVisibility(View.VISIBLE);
                txtTitleResharedBy.setText(context.getString(R.string.reshared_by));

                String txtXreshareXby = "@" + reshared_by.optJSONObject("author").optString("username");
                txtResharedBy.setText(txtXreshareXby);

                //====LISTENER reshared_by====//
                imgAvatarReshared.setOnClickListener(new PostDetailViewLite$36(this));

            }
            // isSpamReshared drives the blur of the quoted post's media in setSensitiveContent.
            JSONObject action = resharedJson.optJSONObject("action");
            if (action != null) {
                isSpamReshared = action.optBoolean("is_spam", false);
            }
            resharedAndPenanganan(resharedJson);
        } else if ((reshared_by != null) && (reshared_by.length() > 0)) {
            // A plain reshare shows a follow button for the original author in place of
            // btnProsess, in FOLLOWED, PENDING or FOLLOW state from the author flags.
            imgAvatarReshared.setVisibility(View.GONE);
            layReshared.setVisibility(GONE);
            btnProsess.setVisibility(GONE);
            linearBtnResharedOriginalFromPostDetail.setVisibility(View.VISIBLE);

            if ((itemJson.optJSONObject("author").optBoolean("is_follow"))) {
                btnJoinFromResharedOriginalPostDetail.setButtonType(SbButton.SBButtonType.FOLLOWED);
            } else if ((itemJson.optJSONObject("author").optBoolean("is_pending"))) {
                btnJoinFromResharedOriginalPostDetail.setButtonType(SbButton.SBButtonType.PENDING);
            } else {
                btnJoinFromResharedOriginalPostDetail.setButtonType(SbButton.SBButtonType.FOLLOW);
            }

            btnJoinFromResharedOriginalPostDetail.setOnClickListener(new PostDetailViewLite$34(this));

        } else {
            layReshared.setVisibility(GONE);
            layStatusReshare.setVisibility(GONE);

            if (linearBtnResharedOriginalFromPostDetail.getVisibility() == View.VISIBLE) {
                btnProsess.setVisibility(GONE);
            }

        }

        //updated
        txtUpdated.setVisibility(itemJson.optJSONObject("action").optBoolean("is_updated") ? View.VISIBLE : GONE);

        // Reshare button, first pass: an unshared post in a group with reshare_policy 0 gets the
        // disabled icon; the policy defaults to 1, so a missing value allows resharing. A shared
        // post gets the active icon.
        if (!itemJson.optJSONObject("action").optBoolean("is_shared")) {
            layReshare.setVisibility(GONE);
            if ((itemJson.optJSONObject("group") != null) && (itemJson.optJSONObject("group").length() > 0)) {
                if (itemJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy", 1) == 0) {
                    imgSubMenuReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
                    imgSubMenuReshare.setClickable(false);
                    imgSubMenuReshare.setEnabled(true);

                } else

                {
                    imgSubMenuReshare.setImageResource(R.drawable.reshare_abu_new);
                    imgSubMenuReshare.setClickable(true);
                    imgSubMenuReshare.setEnabled(true);

                }

            } else {
                imgSubMenuReshare.setImageResource(R.drawable.reshare_abu_new);
                imgSubMenuReshare.setEnabled(true);

            }

        } else {
            imgSubMenuReshare.setImageResource(R.drawable.reshare_active_new);
        }

        // Second pass: the group policy is applied again, which also replaces the active icon of a
        // shared post in a group.
        if ((itemJson.optJSONObject("group") != null) && (itemJson.optJSONObject("group").length() > 0)) {
            if (itemJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy", 1) == 0) {
                imgSubMenuReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
                imgSubMenuReshare.setClickable(false);

            } else {
                imgSubMenuReshare.setImageResource(R.drawable.reshare_abu_new);
                imgSubMenuReshare.setClickable(true);
                imgSubMenuReshare.setEnabled(true);
            }
        }

        replies = 0;
        reshare_count = itemJson.optJSONObject("statistic").optInt("share");

        loaded = true;

        // A private post by someone else gets the disabled icon; the group check that follows
        // re-enables it when the group allows resharing.
        if ((itemJson.optBoolean("is_private")) && (!UserProfile.username.equalsIgnoreCase((itemJson.optJSONObject("author").optString("username"))))) {
            imgSubMenuReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
            imgSubMenuReshare.setEnabled(false);
        }

        if ((itemJson.optJSONObject("group") != null) && (!itemJson.optJSONObject("group").optString("group_name", "").isEmpty())) {

            if (itemJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy", 1) == 0) {
                imgSubMenuReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
                imgSubMenuReshare.setEnabled(false);
            } else {
                imgSubMenuReshare.setImageResource(R.drawable.reshare_abu_new);
                imgSubMenuReshare.setClickable(true);
                imgSubMenuReshare.setEnabled(true);

            }
        }

        // author account no longer exists
        if ((itemJson.optJSONObject("author") != null) && (itemJson.optJSONObject("author").optInt("id", 0) == 0)) {

            // An author id of 0 greys out every action, makes them unclickable and disables the
            // quick reply. inputQuickReply must have been set, as it is used here without a check.
            disableActionWhenDeactivate(imgSubMenuReshare, R.drawable.reshare_disabled_sb5x);
            disableActionWhenDeactivate(imgSubMenuVoteUp, R.drawable.upvote_abu);
            disableActionWhenDeactivate(imgSubMenuVoteDown, R.drawable.downvote_abu);
            disableActionWhenDeactivate(imgSubMenuBookmark, R.drawable.favorite_disabled);
            disableActionWhenDeactivate(imgSubMenuMore, R.drawable.more_abu);
            disableActionWhenDeactivate(imgSubMenuPantau, R.drawable.eye);
            disableActionWhenDeactivate(imgSubMenuPenanganan, R.drawable.penanganan_disabled);

            btnQuickReply.setClickable(false);
            inputQuickReply.setEnabled(false);
            sendQRGreen.setClickable(false);
        }

        // Third pass: for an unshared post outside a group the button is re-enabled only when the
        // author still exists; a shared post shows the active icon again.
        if (!itemJson.optJSONObject("action").optBoolean("is_shared")) {
            layReshare.setVisibility(GONE);

            if ((itemJson.optJSONObject("group") != null) && (itemJson.optJSONObject("group").length() > 0)) {
                if (itemJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy", 1) == 0) {
                    imgSubMenuReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
                    imgSubMenuReshare.setClickable(false);
                    imgSubMenuReshare.setEnabled(false);

                } else

                {
                    imgSubMenuReshare.setImageResource(R.drawable.reshare_abu_new);
                    imgSubMenuReshare.setClickable(true);
                    imgSubMenuReshare.setEnabled(true);

                }

            } else if (itemJson.optJSONObject("author").optInt("id") != 0) {

                imgSubMenuReshare.setImageResource(R.drawable.reshare_abu_new);

                imgSubMenuReshare.setEnabled(true);

            }

        } else {

            imgSubMenuReshare.setImageResource(R.drawable.reshare_active_new);
        }

        //===========disable reshare private
        if ((itemJson.optJSONObject("author").optBoolean("is_private")) && (!UserProfile.username.equalsIgnoreCase((itemJson.optJSONObject("author").optString("username")))) && (groupJson == null)) {
            // A private author other than the current user disables reshare, but only for posts
            // outside any group.
            imgSubMenuReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
            imgSubMenuReshare.setEnabled(false);

        }
        //======SET BADGE========//
        if ((itemJson.optJSONObject("badge") != null) && (itemJson.optJSONObject("badge").length() > 0)) {
            // A badge replaces the gallery, for the post here and separately for the quoted post
            // below.
            layGallery.setVisibility(View.GONE);
            showBadge();
        }

        if ((resharedJson != null) && (resharedJson.optJSONObject("badge") != null)) {
            layGalleryReshared.setVisibility(View.GONE);
            showBadgeReshare();
        }

        // A top-level username of "Anonymous" makes every menu button unclickable without changing
        // its icon.
        if (itemJson.optString("username").equals("Anonymous")) {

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
        //===== SET BTN JOIN KOMUNITAS====//
        if ((itemJson.optJSONObject("group") != null) && (itemJson.optJSONObject("group").length() > 0)) {
            // non-members cannot act on the post
            if (!(itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member"))) {

                // Non-members get reshare, votes and bookmark greyed out and the quick-reply
                // button made unclickable.
                disableActionWhenDeactivate(imgSubMenuReshare, R.drawable.reshare_disabled_sb5x);
                disableActionWhenDeactivate(imgSubMenuVoteUp, R.drawable.upvote_abu_disabled);
                disableActionWhenDeactivate(imgSubMenuVoteDown, R.drawable.downvote_abu_disabled);
                disableActionWhenDeactivate(imgSubMenuBookmark, R.drawable.favorite_disabled);

                btnQuickReply.setClickable(false);

                // relUntukKlik, when set, is shown with this listener while the send button text
                // turns grey; members get it hidden and a green send button.
                OnClickListener klikListener = new PostDetailViewLite$37(this);
                if (relUntukKlik != null) {
                    relUntukKlik.setVisibility(View.VISIBLE);
                    relUntukKlik.setOnClickListener(klikListener);
                }

                sendQRGreen.setDefaultTextColor(R.color.grey2);

            } else {
                if (relUntukKlik != null)
                    relUntukKlik.setVisibility(GONE);

                sendQRGreen.setDefaultTextColor(R.color.context_green);
            }


            //disable reshare
            if (itemJson.optJSONObject("group").optJSONObject("policy") != null) {
                // reshare_policy is read here without a default, so a missing key reads 0 and
                // disables reshare, unlike the earlier passes that default to 1.
                if (itemJson.optJSONObject("group").optJSONObject("policy").optInt("reshare_policy") == 0) {
                    disableActionWhenDeactivate(imgSubMenuReshare, R.drawable.reshare_disabled_sb5x);
                    imgSubMenuReshare.setEnabled(false);
                }

            }


            // Join row: a pending request offers cancelling; a non-member by group.is_member (the
            // action block above reads group.action.is_member) gets a join button naming the
            // group; members see no row.
            if ((itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_pending"))) {
                linearLayoutBtnJoinGroup.setVisibility(View.VISIBLE);

                txtStatusBtnJoin.setText(context.getString(R.string.waiting_approval));
                txtStatusBtnJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_waiting, 0, 0, 0);

                btnJoinKomunitasIni.setOnClickListener(new PostDetailViewLite$38(this));
            } else if (!(itemJson.optJSONObject("group").optBoolean("is_member"))) {

                linearLayoutBtnJoinGroup.setVisibility(View.VISIBLE);

                txtStatusBtnJoin.setText(context.getString(R.string.join) + " +" + itemJson.optJSONObject("group").optString("group_name"));

                btnJoinKomunitasIni.setOnClickListener(new PostDetailViewLite$39(this));
            } else {

                linearLayoutBtnJoinGroup.setVisibility(GONE);
            }


        }

        // setAvatarAction needs action_list and statistic to be present in itemJson.
        setAvatarAction();

        //======hide the group label on panggung
        if (((itemJson.optJSONObject("group") != null) && (itemJson.optJSONObject("group").optString("group_name") != null) && itemJson.optJSONObject("group").optString("group_name").equalsIgnoreCase("panggung"))) {
            // The panggung group shows no group label, overriding every earlier setting.
            layStatusGroup.setVisibility(GONE);
        }

        // Runs last because it depends on isSpam, isImageExist, isUrlSummaryExist,
        // isUrlPhotoSummaryExist, imageReshareExist and the quoted-post URL flags set above.
        setSensitiveContent();
    }

    // blurs the media of posts marked as spam
    private void setSensitiveContent() {
        // The decor view background is handed to each BlurView as its window background.
        Activity a = (Activity) context;
        View view = a.getWindow().getDecorView();
        android.graphics.drawable.Drawable windowBackground = view.getBackground();
        // For the post itself only the first match is blurred: gallery, then link card, then photo
        // preview. The photo variant waits for the layout of imgImageUrlPhoto rather than of the
        // root.
        if (isSpam) {
            if (layGallery != null && isImageExist) {
                RelativeLayout relBlurGallery = (RelativeLayout) findViewById(R.id.container_sensitive_blur);
                relBlurGallery.setVisibility(View.VISIBLE);
                final RelativeLayout rootGallery = (RelativeLayout) findViewById(R.id.rootGallery);
                final BlurView blurrViewGallery = (BlurView) findViewById(R.id.blurrViewGallery);
                blurrViewGallery.setOnClickListener(new PostDetailViewLite$40(this, blurrViewGallery));
                // Blur radius 25 with a fixed transformation matrix; the global layout listener
                // receives the root and the blur view, and the blur view's click listener receives
                // the blur view.
                blurrViewGallery.setupWith(rootGallery)
                        .windowBackground(windowBackground)
                        .blurAlgorithm(new RenderScriptBlurEngine(context))
                        .blurRadius(25)
                        .setHasFixedTransformationMatrix(true);

                rootGallery.getViewTreeObserver().addOnGlobalLayoutListener(new PostDetailViewLite$41(this, rootGallery, blurrViewGallery));
            } else if (layUrl != null && isUrlSummaryExist) {
                RelativeLayout relBlurGallery = (RelativeLayout) findViewById(R.id.container_sensitive_blur_url);
                relBlurGallery.setVisibility(View.VISIBLE);
                final RelativeLayout rootGallery = (RelativeLayout) findViewById(R.id.rootUrl);
                final BlurView blurrViewGallery = (BlurView) findViewById(R.id.blurrViewUrl);
                blurrViewGallery.setOnClickListener(new PostDetailViewLite$42(this, blurrViewGallery));
                blurrViewGallery.setupWith(rootGallery)
                        .windowBackground(windowBackground)
                        .blurAlgorithm(new RenderScriptBlurEngine(context))
                        .blurRadius(25)
                        .setHasFixedTransformationMatrix(true);

                rootGallery.getViewTreeObserver().addOnGlobalLayoutListener(new PostDetailViewLite$43(this, rootGallery, blurrViewGallery));
            } else if (layUrl != null && isUrlPhotoSummaryExist) {
                RelativeLayout relBlurGallery = (RelativeLayout) findViewById(R.id.container_sensitive_blur_url);
                relBlurGallery.setVisibility(View.VISIBLE);
                final RelativeLayout rootGallery = (RelativeLayout) findViewById(R.id.rootUrl);
                final BlurView blurrViewGallery = (BlurView) findViewById(R.id.blurrViewUrl);
                blurrViewGallery.setOnClickListener(new PostDetailViewLite$44(this, blurrViewGallery));
                blurrViewGallery.setupWith(rootGallery)
                        .windowBackground(windowBackground)
                        .blurAlgorithm(new RenderScriptBlurEngine(context))
                        .blurRadius(25)
                        .setHasFixedTransformationMatrix(true);

                imgImageUrlPhoto.getViewTreeObserver().addOnGlobalLayoutListener(new PostDetailViewLite$45(this, blurrViewGallery, rootGallery));
            }
        }
        // The quoted post is handled separately: its gallery, or else its link preview of either
        // kind.
        if (isSpamReshared) {
            if (layGalleryReshared != null && imageReshareExist) {
                RelativeLayout relBlurGallery = (RelativeLayout) findViewById(R.id.container_sensitive_blur_gallery_reshare);
                relBlurGallery.setVisibility(View.VISIBLE);
                final RelativeLayout rootGallery = (RelativeLayout) findViewById(R.id.rootGalleryReshare);
                final BlurView blurrViewGallery = (BlurView) findViewById(R.id.blurrViewGalleryReshare);
                blurrViewGallery.setOnClickListener(new PostDetailViewLite$46(this));
                blurrViewGallery.setupWith(rootGallery)
                        .windowBackground(windowBackground)
                        .blurAlgorithm(new RenderScriptBlurEngine(context))
                        .blurRadius(25)
                        .setHasFixedTransformationMatrix(true);

                rootGallery.getViewTreeObserver().addOnGlobalLayoutListener(new PostDetailViewLite$47(this, rootGallery, blurrViewGallery));
            } else if (layUrlReshared != null && (isUrlSummaryReshareExist || isUrlSummaryPhotoReshareExist)) {
                RelativeLayout relBlurGallery = (RelativeLayout) findViewById(R.id.container_sensitive_blur_url_reshare);
                relBlurGallery.setVisibility(View.VISIBLE);
                final RelativeLayout rootGallery = (RelativeLayout) findViewById(R.id.rootUrlReshare);
                final BlurView blurrViewGallery = (BlurView) findViewById(R.id.blurrViewUrlReshare);
                blurrViewGallery.setOnClickListener(new PostDetailViewLite$48(this));
                blurrViewGallery.setupWith(rootGallery)
                        .windowBackground(windowBackground)
                        .blurAlgorithm(new RenderScriptBlurEngine(context))
                        .blurRadius(25)
                        .setHasFixedTransformationMatrix(true);

                rootGallery.getViewTreeObserver().addOnGlobalLayoutListener(new PostDetailViewLite$49(this, rootGallery, blurrViewGallery));
            }
        }

    }

    /**
     * Asks whether to cancel the pending join request, naming the group as "+name?"; the yes and
     * cancel listeners carry the actions.
     */
    final void showDialogCancelPanding() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final String[] buttons = {context.getString(R.string.yes), context.getString(R.string.cancel)};

        builder.setMessage(context.getString(R.string.cancel_join) + " +" + itemJson.optJSONObject("group").optString("group_name") + "?");

        builder.setPositiveButton(buttons[0], new PostDetailViewLite$50(this));

        builder.setNegativeButton(buttons[1], new PostDetailViewLite$51(this));

        builder.show();
    }


    /**
     * type is handed to the listener, which performs the group request once it is signed.
     */
    final void goActionGroup(final String type) {
        new RequestSigner("group").prepareRequest(new PostDetailViewLite$52(this, type));
    }


    /**
     * Renders the quoted post json1 inside this view: check-in, text, group label, media, link
     * preview, removed state and author header with follow button. It is called with the
     * quote_post_from object, which is also in reshared_from, and it reads both.
     */
    private void resharedAndPenanganan(final JSONObject json1) {
        JSONObject location = json1.optJSONObject("location");
        if ((location == null) || (location.length() == 0)) {
            layCheckInReshared.setVisibility(GONE);
            lineSeparatorCheckInReshare.setVisibility(GONE);
        } else {
            layCheckInReshared.setVisibility(View.VISIBLE);
            txtCheckInReshared.setText(location.optString("name"));
            txtCheckInAddressReshared.setText(AppUtils.stripWhitespace(location.optString("address")));

            if ((location.optString("name") == null) || (location.optString("name").equals(""))) {
                txtCheckInReshared.setText(AppUtils.stripWhitespace(location.optString("address")));
                txtCheckInAddressReshared.setVisibility(GONE);
            }


            String iconUrl = location.optString("sigle_icon_size");
            ImageLoader.loadImageWithPlaceholder(context, iconUrl, imgCheckInReshared, R.drawable.location);
            layCheckInReshared.setOnClickListener(new PostDetailViewLite$53(this, location));
        }

        layStatusReshare.setVisibility(View.VISIBLE);


        //====text of the quoted post====//
        if (json1.optString("text_url").isEmpty()) {
            txtStatusReshare.setVisibility(GONE);
        } else {

            final String txtUrl1 = json1.optString("text_url");

            SpannableStringBuilder sbt1 = new SpannableStringBuilder(txtUrl1);


            JSONArray urlArray = json1.optJSONArray("url");

            // Each [sbgsurlN] placeholder is turned into the quoted link's short text by AppUtils
            // helpers: only coloured for a spam post, linked to its url otherwise. The builder
            // returned each time replaces sbt1.
            if (txtUrl1.contains("[sbgsurl")) {
                for (int i = 0; i < urlArray.length(); i++) {
                    JSONObject jobj = urlArray.optJSONObject(i);
                    final String realUrl = jobj.optString("url_ori_short");
                    if (json1.optJSONObject("action").optBoolean("is_spam", false)) {
                        jobj.optString("url");
                        sbt1 = AppUtils.colorPlaceholder(context, sbt1, i, realUrl);
                    } else {
                        sbt1 = AppUtils.linkifyPlaceholder(context, sbt1, i, realUrl, jobj.optString("url"));
                    }
                }
            }


            // Order of styling: emoji icons, then hashtag highlighting, then user and group
            // mentions.
            SpannableStringBuilder iconSpannable = AppUtils.applyIconSpans(sbt1);

            SpannableStringBuilder hashtagSpannable = AppUtils.highlightHashtags(context, iconSpannable);

            // Mention arrays come from the outer post and fall back to the quoted post's arrays
            // only when the outer ones are missing.
            JSONArray mentions_user = itemJson.optJSONArray("mentions_user");
            if (mentions_user == null) mentions_user = itemJson.optJSONObject("quote_post_from").optJSONArray("mentions_user");

            JSONArray mentions_group = itemJson.optJSONArray("mentions_group");
            if (mentions_group == null)
                mentions_group = itemJson.optJSONObject("quote_post_from").optJSONArray("mentions_group");

            sbt1 = AppUtils.applyMentionsAndGroups(context, hashtagSpannable, mentions_user, mentions_group, itemJson.optJSONObject("group"));


            //check in
            lineSeparatorCheckInReshare.setVisibility((sbt1.equals("") || (location == null) || (location.length() <= 0)) ? GONE : View.VISIBLE);

            txtUpdatedReshare.setVisibility(json1.optJSONObject("action").optBoolean("is_updated") ? View.VISIBLE : GONE);
            final String showLess = getContext().getString(R.string.more) + "...";

            // The condition reduces to a length of at most 242, and such text is shown whole.
            // Longer text is cut to 242 characters followed by a space and the more string with
            // three dots in green, so a 300-character text shows its first 242 characters and the
            // green tail.
            if (sbt1.length() <= 242 && (sbt1.length() > 484 || sbt1.length() <= 242)) {
                txtStatusReshare.setText(sbt1, TextView.BufferType.SPANNABLE);
                txtStatusReshare.setOnClickListener(new PostDetailViewLite$55(this, json1));
            } else {
                // long text is cut and gets a "more" link
                String expand1 = sbt1.toString().substring(0, 242) + " " + showLess;


                // The cut text is built again as a plain SpannableString, so it carries the emoji
                // icons and the green tail only, not the link and mention spans made above.
                final String[] parts = expand1.split(" |\\n|!|\\?|\\,");


                Spannable sbt = new SpannableString(expand1);
                sbt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), expand1.indexOf(showLess), expand1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SBActionTextStatus actionTextStatus1 = new SBActionTextStatus(getContext(), txtUrl1, json1);
                int index = 0;
                for (int i = 0; i < parts.length; i++) {

                    int id = EmojiIcons.getInstance().getIconResId(parts[i].toUpperCase());
                    if (id > 0) {

                        int start = expand1.toUpperCase().indexOf(parts[i].toUpperCase(), index);
                        sbt.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(parts[i])), start, start + parts[i].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index = start + parts[i].length();
                    }
                }

                actionTextStatus1.setTxtStatus(txtStatusReshare);
                txtStatusReshare.setText(sbt, TextView.BufferType.SPANNABLE);
                // A spam quoted post opens through its own listener; otherwise a tap expands the
                // text through SBActionTextStatus.
                if (json1.optJSONObject("action").optBoolean("is_spam", false)) {

                    txtStatusReshare.setOnClickListener(new PostDetailViewLite$54(this, json1));
                } else {
                    txtStatusReshare.setOnClickListener(actionTextStatus1.onClickListenerExpand);

                }
            }
        }
        new StringBuilder("@").append(json1.optJSONObject("author").optString("username"));

        layStatusReshare.setOnClickListener(new PostDetailViewLite$56(this, json1));

        // The verified icon URL is read from reshared_from, the same object as json1 here.
        if (json1.optJSONObject("author").optJSONObject("verified") != null) {
            imgVerifiedReshared.setVisibility(View.VISIBLE);
            String verified_url = reshared_from.optJSONObject("author").optJSONObject("verified").optString("file_url");
            ImageLoader.loadImage(this.context, verified_url, imgVerifiedReshared);
        } else {
            imgVerifiedReshared.setVisibility(GONE);
        }


        // When the quoted post has an id and a group, its label goes in the quoted header;
        // panggung shows an image in place of the group label. A non-empty user_label also appears
        // in label_panggung and lets the username wrap its content.
        if ((reshared_from != null) && (reshared_from.optJSONObject("group") != null) && (!reshared_from.optJSONObject("group").optString("group_name", "").isEmpty()) && (reshared_from.optInt("id", 0) != 0)) {

            String nameGrup = reshared_from.optJSONObject("group").optString("group_name");
            String roomGroup = reshared_from.optJSONObject("group").optString("room_name");
            reshared_from.optJSONObject("group").optInt("id");

            if ((reshared_from.optJSONObject("author").optString("user_label") != null) && (!reshared_from.optJSONObject("author").optString("user_label").isEmpty())) {
                label_panggung.setVisibility(View.VISIBLE);
                label_panggung.setText(reshared_from.optJSONObject("author").optString("user_label"));
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                txtUsernameFromResharedPostDetail.setLayoutParams(lparams);
            }
            if ((reshared_from.optJSONObject("group").optString("group_name").equalsIgnoreCase("panggung"))) {
                image_reshare_panggung.setVisibility(View.VISIBLE);
                layStatusGroupReshared.setVisibility(GONE);
            } else {
                image_reshare_panggung.setVisibility(GONE);
                layStatusGroupReshared.setVisibility(View.VISIBLE);
                txtStatusGroupReshared.setText("+" + nameGrup + " - " + roomGroup);
            }
            layStatusGroupReshared.setOnClickListener(new PostDetailViewLite$57(this));


        } else if ((reshared_from.optJSONObject("group") != null) && (!reshared_from.optJSONObject("group").optString("group_name", "").isEmpty())) {


            // A quoted post with a group but id 0 writes its group into the main group label
            // instead.
            String nameGrup = reshared_from.optJSONObject("group").optString("group_name");
            String roomGroup = reshared_from.optJSONObject("group").optString("room_name");
            reshared_from.optJSONObject("group").optString("id");
            reshared_from.optJSONObject("group").optInt("room_id");


            layStatusGroup.setVisibility(View.VISIBLE);
            txtStatusGroup.setText("+" + nameGrup + " - " + roomGroup);
        }

        AppUtils.noopAlt();


        JSONObject media = json1.optJSONObject("media");

        if (media == null) {
            layGalleryReshared.setVisibility(GONE);
        } else {
            AppUtils.getScreenWidth(getContext());
            AppUtils.dpToPixels(34.0F);

            JSONArray jsonArray = null;

            // Images are read from "image" or, when that is absent, from "images".
            if ((media.optJSONArray("image") != null) && (!media.optJSONArray("image").toString().equals("{}"))) {
                jsonArray = media.optJSONArray("image");
            } else if ((media.optJSONArray("images") != null) && (!media.optJSONArray("images").toString().equals("{}"))) {
                jsonArray = media.optJSONArray("images");
            }


            if ((jsonArray == null) || (jsonArray.length() == 0)) {
                layGalleryReshared.setVisibility(GONE);
            } else {
                // imageReshareExist also stops setContentUrlReshared from running, so a quoted
                // post shows either images or a link preview.
                imageReshareExist = true;
                layGalleryReshared.setVisibility(View.VISIBLE);
                int count = jsonArray.length();

                if (count > 0) {
                    // The quoted gallery is narrower: screen width less 64dp. On a 1080 px screen
                    // where 64dp is 192 px, max_h is 888 and min_h2 is 355 for two images and 710
                    // otherwise.
                    int max_h = AppUtils.getScreenWidth(getContext()) - AppUtils.dpToPixels(64);
                    int min_h2 = ((count) == 2 ? Math.round(max_h * 0.4f)
                            : Math.round(max_h * 0.8f));

                    int file_width = 0, file_height = 0;
                    boolean is_fit = false;

                    // Here lg1 is the whole quoted gallery and lg2, lg3 are its rows; cell order
                    // follows the same 1, 3, 2, 4 index scheme as the main gallery.
                    final LinearLayout lg1 = (LinearLayout) findViewById(R.id.layGalleryReshared);
                    final LinearLayout lg2 = (LinearLayout) findViewById(R.id.layGallery1Reshared);
                    final LinearLayout lg3 = (LinearLayout) findViewById(R.id.layGallery2Reshared);
                    findViewById(R.id.layGallery2Reshared);


                    ImageView imgGal[] = {(ImageView) findViewById(R.id.imgGal1Reshared), (ImageView) findViewById(R.id.imgGal3Reshared), (ImageView) findViewById(R.id.imgGal2Reshared),
                            (ImageView) findViewById(R.id.imgGal4Reshared)};
                    RelativeLayout relGal[] = {(RelativeLayout) findViewById(R.id.relGal1Reshared), (RelativeLayout) findViewById(R.id.relGal3Reshared)
                            , (RelativeLayout) findViewById(R.id.relGal2Reshared), (RelativeLayout) findViewById(R.id.relGal4Reshared)};
                    ImageView imgPlay[] = {(ImageView) findViewById(R.id.imgPlay1Reshared), (ImageView) findViewById(R.id.imgPlay3Reshared),
                            (ImageView) findViewById(R.id.imgPlay2Reshared), (ImageView) findViewById(R.id.imgPlay4Reshared)};

                    lg1.setVisibility(View.VISIBLE);
                    if (count == 1) {
                        lg2.setWeightSum(1f);
                        lg2.setVisibility(View.VISIBLE);
                        lg3.setVisibility(GONE);
                        relGal[0].setVisibility(View.VISIBLE);
                        relGal[1].setVisibility(GONE);
                        relGal[2].setVisibility(GONE);
                        relGal[3].setVisibility(GONE);

                    } else if (count == 2) {
                        lg2.setWeightSum(1f);
                        lg3.setWeightSum(1f);
                        lg2.setVisibility(View.VISIBLE);
                        lg3.setVisibility(View.VISIBLE);
                        relGal[0].setVisibility(View.VISIBLE);
                        relGal[1].setVisibility(View.VISIBLE);
                        relGal[2].setVisibility(GONE);
                        relGal[3].setVisibility(GONE);

                        lg2.requestLayout();
                        lg3.requestLayout();

                    } else if (count == 3) {
                        lg2.setWeightSum(1f);
                        lg3.setWeightSum(2f);
                        lg2.setVisibility(View.VISIBLE);
                        lg3.setVisibility(View.VISIBLE);
                        relGal[0].setVisibility(View.VISIBLE);
                        relGal[1].setVisibility(View.VISIBLE);
                        relGal[2].setVisibility(GONE);
                        relGal[3].setVisibility(View.VISIBLE);

                        lg2.requestLayout();
                        lg3.requestLayout();

                    } else if (count == 4) {
                        lg2.setWeightSum(2f);
                        lg3.setWeightSum(2f);
                        lg2.setVisibility(View.VISIBLE);
                        lg3.setVisibility(View.VISIBLE);
                        relGal[0].setVisibility(View.VISIBLE);
                        relGal[1].setVisibility(View.VISIBLE);
                        relGal[2].setVisibility(View.VISIBLE);
                        relGal[3].setVisibility(View.VISIBLE);
                    }

                    // Same small-image test as in fileImage, measured against max_h and min_h2.
                    if (count > 2) {
                        int cc = 0;
                        for (int i = 0; i < count; i++) {
                            file_width = jsonArray.optJSONObject(i).optInt("file_width");
                            file_height = jsonArray.optJSONObject(i).optInt("file_height");

                            boolean is_small = false;
                            if ((file_width < (max_h / 2)) || (file_height < (min_h2 / 2))) {
                                is_small = true;
                            }

                            if (is_small) {
                                cc++;
                            }
                        }
                        if (cc == 0) {
                            is_fit = false;
                        } else {
                            is_fit = true;
                        }
                    } else if (count == 2) {
                        int cc = 0;
                        for (int i = 0; i < count; i++) {
                            file_width = jsonArray.optJSONObject(i).optInt("file_width");
                            file_height = jsonArray.optJSONObject(i).optInt("file_height");

                            boolean is_small = false;
                            if ((file_width < (max_h / 2)) || (file_height < (min_h2))) {
                                is_small = true;
                            }
                            if (is_small) {
                                cc++;
                            }
                        }
                        if (cc == 0) {
                            is_fit = false;
                        } else {
                            is_fit = true;
                        }
                    }

                    final boolean ReadyIsFit = is_fit;
                    int h2 = min_h2;

                    for (int i = 0; i < count; i++) {
                        String file_link = "";
                        file_width = jsonArray.optJSONObject(i).optInt("file_width");
                        file_height = jsonArray.optJSONObject(i).optInt("file_height");
                        file_link = jsonArray.optJSONObject(i).optString("file_link");
                        // Defaults of 640 apply before the single-image rules below.
                        if (file_width <= 0) {
                            file_width = 640;
                        }
                        if (file_height <= 0) {
                            file_height = 640;
                        }

                        if (!file_link.isEmpty()) {

                            // The play badge is a fixed view per cell, shown for animated images;
                            // the third of three images uses cell 3.
                            imgPlay[(count == 3 && i == 2) ? 3 : i].setVisibility(jsonArray.optJSONObject(i).optInt("is_animated", 0) == 1 ? View.VISIBLE : View.GONE);


                            // Single image: narrower than 640, a large image is cropped to min_h2;
                            // one wider than the gallery but short is scaled to (max_h − 16dp)
                            // over its width; anything else is drawn whole with CENTER_INSIDE at
                            // its own height. At 640 or wider the height follows the ratio over
                            // max_h + 16dp. With max_h 888, a 400 x 300 image gives CENTER_INSIDE
                            // and height 300; a 1200 x 900 image gives 0.75 × 936 = 702.
                            if (count == 1) {
                                if (file_width < 640) {
                                    if ((file_width >= max_h) && (file_height >= min_h2)) {
                                        imgGal[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        h2 = min_h2;
                                    } else if ((file_width > max_h) || (file_height < min_h2)) {
                                        if ((file_width >= max_h) && (file_height <= min_h2)) {
                                            file_height = Math.round((float) (max_h - AppUtils.dpToPixels(16)) / file_width * file_height);
                                            imgGal[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        } else {
                                            imgGal[0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                        }
                                        h2 = file_height;
                                    } else {
                                        imgGal[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        h2 = min_h2;
                                    }
                                } else {
                                    file_height = (int) (((float) file_height / file_width) * (AppUtils.dpToPixels(16) + max_h));
                                    imgGal[0].setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    h2 = file_height;
                                }
                                ImageLoader.loadGalleryImage(this.context, file_link, imgGal[0]);

                            } else if (count == 3) {

                                int posFix = i;
                                if (i == 2) {
                                    posFix = 3;
                                }
                                if (i == 0) {
                                    if ((file_width >= max_h / 2) && (file_height >= min_h2)) {
                                        imgGal[posFix].setScaleType(ImageView.ScaleType.CENTER);
                                    } else {
                                        imgGal[posFix].setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                } else {
                                    if (ReadyIsFit) {
                                        imgGal[posFix].setScaleType(ImageView.ScaleType.CENTER_CROP);

                                    } else {
                                        imgGal[posFix].setScaleType(ImageView.ScaleType.CENTER);
                                    }
                                }
                                ImageLoader.loadGalleryImage(this.context, file_link, imgGal[posFix]);
                            } else {
                                if (ReadyIsFit) {
                                    imgGal[i].setScaleType(ImageView.ScaleType.CENTER_CROP);

                                } else {
                                    imgGal[i].setScaleType(ImageView.ScaleType.CENTER);
                                }
                                ImageLoader.loadGalleryImage(this.context, file_link, imgGal[i]);

                            }
                            imgGal[(count == 3 && i == 2) ? 3 : i].setOnClickListener(new PostDetailViewLite$58(this, i));
                        }
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, h2);

                    // The quoted gallery gets 1dp side margins and a 3 px top margin at height h2.
                    params.setMargins(AppUtils.dpToPixels(1), 3, AppUtils.dpToPixels(1), 0);
                    lg1.setLayoutParams(params);
                    lg1.requestLayout();
                }
            }


            // The first attached file of the quoted post is shown with its type icon; only the
            // icon opens it.
            JSONArray jsonFile = media.optJSONArray("file");
            if (jsonFile != null) {
                if (jsonFile.length() > 0) {
                    String url, ext, name, size;
                    txtTitleFileReshared = (TextView) findViewById(R.id.txtTitleFileReshared);
                    txtSizeFileReshared = (TextView) findViewById(R.id.txtSizeFileReshared);
                    imgTypeFileReshared = (ImageView) findViewById(R.id.imgTypeFileReshared);
                    name = jsonFile.optJSONObject(0).optString("name");
                    ext = jsonFile.optJSONObject(0).optString("file_ext");
                    size = jsonFile.optJSONObject(0).optString("file_size");
                    url = jsonFile.optJSONObject(0).optString("file_url");

                    layFileReshared.setVisibility(View.VISIBLE);
                    Drawable ic = getTypeImage(ext);
                    txtTitleFileReshared.setText(name);
                    txtSizeFileReshared.setText(size);
                    imgTypeFileReshared.setImageDrawable(ic);
                    imgTypeFileReshared.setOnClickListener(new PostDetailViewLite$59(this, url));

                } else {
                    layFileReshared.setVisibility(GONE);
                }
            } else {
                layFileReshared.setVisibility(GONE);
            }


            //audio
            JSONArray audioFile = null;

            try {
                audioFile = media.optJSONArray("audio");
            } catch (Exception e) {

            }

            // Quoted audio follows fileAudio, but the listener label is set only when play_count
            // is positive, and audioDuration is overwritten with this duration.
            if ((audioFile == null) || (audioFile.length() == 0)) {
                layAudioReshared.setVisibility(GONE);

            } else {
                String url;
                int listener, duration;
                url = audioFile.optJSONObject(0).optString("file_url");
                listener = audioFile.optJSONObject(0).optInt("play_count");

                if (!url.isEmpty()) {

                    txtAudioReshared.setText("");
                    audioSpinnerReshared.setVisibility(GONE);

                    duration = audioFile.optJSONObject(0).optInt("duration");

                    audioDuration = duration * 1000;
                    txtAudioDurationReshared.setText(AppUtils.formatDuration(audioDuration) + " " + getContext().getString(R.string.second));

                    layAudioReshared.setVisibility(View.VISIBLE);
                    imgAudioPlayReshared.setVisibility(View.VISIBLE);
                    imgAudioStopReshared.setVisibility(View.INVISIBLE);
                    if (listener > 0) {
                        txtAudioListenerReshared.setVisibility(View.VISIBLE);
                        txtAudioListenerReshared.setText("" + listener + " " + getContext().getString(R.string.pendengar));
                    }

                    imgAudioStopReshared.setOnClickListener(new PostDetailViewLite$60(this));

                    final String finalUrl = url;
                    imgAudioPlayReshared.setOnClickListener(new PostDetailViewLite$61(this, finalUrl));
                } else {
                    layAudioReshared.setVisibility(GONE);
                }
            }
        }

        if (!imageReshareExist)
            setContentUrlReshared(json1);

        // the quoted post has been removed
        if ((itemJson.optInt("reshared_id") > 0) && (json1.optJSONObject("group") == null) && (json1.optJSONObject("ns1800") == null) && (json1.optJSONObject("sticker") == null) && (json1.optJSONObject("location") == null) && (json1.optJSONObject("media") == null) && (json1.optJSONArray("url") == null) && (json1.optJSONObject("action") == null)) {

            // A quoted post counts as removed when the outer post has a reshared_id and the quoted
            // object has none of group, ns1800, sticker, location, media, url or action; the
            // notice appears and the quoted block stops reacting to taps.
            TextView statusRemoved = (TextView) findViewById(R.id.txtStatusRemoved);
            statusRemoved.setVisibility(View.VISIBLE);

            layStatusReshare.setClickable(false);
        }


        JSONObject resharedFromAuthor = json1.optJSONObject("author");

        ImageLoader.loadAvatar(this.context, resharedFromAuthor.optString("avatar"), imgAvatarFromResharedPostDetail);

        // A blank name falls back to the username.
        String sInitiateName = resharedFromAuthor.optString("name");
        if (sInitiateName != null)
            if (sInitiateName.trim().isEmpty())
                sInitiateName = resharedFromAuthor.optString("username");

        txtUsernameFromResharedPostDetail.setText(sInitiateName);

        // The caption is the outer author's username followed by the lower-cased mengutip string.
        txt_reshared_quote_detail.setText(itemJson.optJSONObject("author").optString("username") + " " + context.getString(R.string.mengutip).toLowerCase());

        imgAvatarFromResharedPostDetail.setOnClickListener(new PostDetailViewLite$62(this, resharedFromAuthor));

        // When already following, the follow button is hidden and the method returns. Otherwise it
        // is shown, in PENDING state when a request waits, with a listener given the author and
        // the display name.
        if ((resharedFromAuthor.optBoolean("is_follow"))) {

            btnJoinFromResharedPostDetail.setVisibility(GONE);
            return;
        }
        if ((resharedFromAuthor.optBoolean("is_pending"))) {
            btnJoinFromResharedPostDetail.setButtonType(SbButton.SBButtonType.PENDING);
        }
        btnJoinFromResharedPostDetail.setVisibility(View.VISIBLE);


        btnJoinFromResharedPostDetail.setOnClickListener(new PostDetailViewLite$63(this, resharedFromAuthor, sInitiateName));

    }


    final void cancelRequest(int id, final JSONObject kick_user) {
        new RequestSigner("user").prepareRequest(new PostDetailViewLite$64(this, id));
    }

    /**
     * Greys out one action: it becomes unclickable and shows the given image. A null view is
     * ignored, and an exception while changing it ends the call silently, possibly after the click
     * state has changed.
     */
    private void disableActionWhenDeactivate(ImageView imgAction, int resourceImageDeactive) {
        if (imgAction != null) {
            try {
                imgAction.setClickable(false);
                imgAction.setImageResource(resourceImageDeactive);
            } catch (Exception e) {
                return;
            }

        }
    }

    /**
     * Builds text for copying. When the post has URL entries and placeholders, the result holds
     * only the short links in placeholder order, each followed by a space, without the surrounding
     * words; otherwise it falls back to the displayed status text. The post's own short_url is
     * appended after a space.
     */
    final String getCopyText() {
        JSONArray kicksl = itemJson.optJSONArray("url");
        String text_url = itemJson.optString("text_url");

        String finalText = "";

        String[] parts = text_url.split(" |\\n");
        if ((kicksl != null) && (kicksl.length() > 0) && (text_url.contains("[sbgsurl"))) {
            int i = 0;
            for (int ix = 0; ix < parts.length; ix++) {

                // i moves on only when a token equals the next expected [sbgsurlN]. For "see
                // [sbgsurl0] now" with short_url "s.co/a" and post link "s.co/p", the result is
                // "s.co/a  s.co/p".
                if (parts[ix].equalsIgnoreCase("[sbgsurl" + i + "]")) {
                    String ix1 = kicksl.optJSONObject(i).optString("short_url", "");
                    finalText += ix1 + " ";
                    i++;
                }

            }
        }
        if (finalText.length() <= 0) {
            if (txtStatus != null) {
                finalText = txtStatus.getText().toString();
            } else {
                finalText = "";
            }
        }

        String urls = "";
        try {
            urls = itemJson.optString("short_url");
        } catch (Exception ignored) {
        }

        return finalText + " " + urls;
    }


    /**
     * Shows the badge image, title and description; a missing badge hides the container.
     */
    private void showBadge() {
        JSONObject badgeObj = itemJson.optJSONObject("badge");

        LinearLayout containerBadge = (LinearLayout) findViewById(R.id.containerBadge);
        if (badgeObj != null) {
            String title = badgeObj.optString("badge_title");
            String desc = badgeObj.optString("badge_description");
            String image = badgeObj.optString("image_small");

            ImageView imageBadge = (ImageView) findViewById(R.id.imageBadge);
            TextView titleBadge = (TextView) findViewById(R.id.titleBadge);
            TextView descriptionBadge = (TextView) findViewById(R.id.descriptionBadge);


            ImageLoader.loadImage(context, image, imageBadge);
            titleBadge.setText(title);
            descriptionBadge.setText(desc);
            containerBadge.setVisibility(View.VISIBLE);
        } else {
            containerBadge.setVisibility(GONE);
        }
    }

    /**
     * Same as showBadge for the quoted post, read from reshared_from; the caller checks
     * resharedJson, which holds the same object.
     */
    private void showBadgeReshare() {
        JSONObject badgeObj = reshared_from.optJSONObject("badge");

        LinearLayout containerBadgeReshare = (LinearLayout) findViewById(R.id.containerBadgeReshare);
        if (badgeObj != null) {
            String title = badgeObj.optString("badge_title");
            String desc = badgeObj.optString("badge_description");
            String image = badgeObj.optString("image_small");

            ImageView imageBadgeReshare = (ImageView) findViewById(R.id.imageBadgeReshare);
            TextView titleBadgeReshare = (TextView) findViewById(R.id.titleBadgeReshare);
            TextView descriptionBadgeReshare = (TextView) findViewById(R.id.descriptionBadgeReshare);


            ImageLoader.loadImage(context, image, imageBadgeReshare);
            titleBadgeReshare.setText(title);
            descriptionBadgeReshare.setText(desc);
            containerBadgeReshare.setVisibility(View.VISIBLE);
        } else {
            containerBadgeReshare.setVisibility(GONE);
        }
    }

    /**
     * Shared by both constructors: creates the action manager once, inflates view_status_detail
     * into this layout and binds every field used later. handlerMention is created here, so it
     * posts to the looper of the thread that builds the view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void inflateLayout(Context context) {
        if (sbServerAPIPosts == null)
            sbServerAPIPosts = new PostActionManager();

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_status_detail, this);
        handlerMention = new Handler();
        // In the layout editor only inflation happens and no view is bound.
        if (!isInEditMode()) {

            btnJoinKomunitasIni = (FrameLayout) findViewById(R.id.btnJoinKomunitasIni);

            txtStatusBtnJoin = (TextView) findViewById(R.id.txtStatusBtnJoin);
            label_panggung = (TextView) findViewById(R.id.label_panggung);
            linearLayoutBtnJoinGroup = (LinearLayout) findViewById(R.id.linearLayoutBtnJoinGroup);

            linear_horizontal_scroll_view = (LinearLayout) findViewById(R.id.linear_horizontal_scroll_view);


            rootView = (LinearLayout) findViewById(R.id.rootView);
            // The content stays hidden until setJSON has filled it.
            rootView.setVisibility(GONE);
            btnProsess = (SbButton) findViewById(R.id.btnProsess);


            //summary
            txtTitleUrl = (TextView) findViewById(R.id.txtTitleUrl);
            txtDescriptionUrl = (TextView) findViewById(R.id.txtDescriptionUrl);
            txtProviderName = (TextView) findViewById(R.id.txtProviderName);
            imgFaviconUrl = (ImageView) findViewById(R.id.imgFaviconUrl);
            image_reshare_panggung = (ImageView) findViewById(R.id.image_reshare_panggung);

            imgImageUrl = (ImageView) findViewById(R.id.imgImageUrl);
            layUrl = (LinearLayout) findViewById(R.id.layUrl);

            //video
            iconPlayImageUrlPhoto = (ImageView) findViewById(R.id.iconPlayImageUrlPhoto);
            imgIconPlayVid = (ImageView) findViewById(R.id.iconPlay);
            imgIconPlayVidReshared = (ImageView) findViewById(R.id.iconPlayReshared);
            //thumb image
            layImgImageUrl = (RelativeLayout) findViewById(R.id.layImgImageUrl);
            imgImageUrlPhoto = (ImageView) findViewById(R.id.imgImageUrlPhoto);

            btnJoinFromResharedOriginalPostDetail = (SbButton) findViewById(R.id.btnJoinFromResharedOriginalPostDetail);

            //file
            layFile = (RelativeLayout) findViewById(R.id.layFile);
            layUser = (RelativeLayout) findViewById(R.id.layStatusUser);

            linearBtnResharedOriginalFromPostDetail = (LinearLayout) findViewById(R.id.linearBtnResharedOriginalFromPostDetail);

            ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
            imgLogo.setVisibility(GONE);

            txtResharedNameCategoryOtoritas = (TextView) findViewById(R.id.txtResharedNameCategoryOtoritas);
            txtResharedNameOtoritas = (TextView) findViewById(R.id.txtResharedNameOtoritas);
            txtNameCategoryOtoritas = (TextView) findViewById(R.id.txtNameCategoryOtoritas);
            txtNameOtoritas = (TextView) findViewById(R.id.txtNameOtoritas);

            layFileReshared = (RelativeLayout) findViewById(R.id.layFileReshared);

            txtFullName = (TextView) findViewById(R.id.txtFullName);
            txtUsername = (TextView) findViewById(R.id.txtUsername);


            txtOfficerLabel = (TextView) findViewById(R.id.txtOfficerLabel);
            imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
            imgVerified = (ImageView) findViewById(R.id.imgVerified);
            txtTime = (TextView) findViewById(R.id.txtTime);

            layVoteUp = (RelativeLayout) findViewById(R.id.layVoteUp);
            layVoteDown = (RelativeLayout) findViewById(R.id.layVoteDown);

            layReshare = (RelativeLayout) findViewById(R.id.layReshare);

            layCheckIn = (RelativeLayout) findViewById(R.id.layCheckIn);
            relative_duta_komunitas = (RelativeLayout) findViewById(R.id.relative_duta_komunitas);

            txtCheckIn = (TextView) findViewById(R.id.txtCheckIn);
            txtCheckInAddress = (TextView) findViewById(R.id.txtCheckInAddress);
            txtStatus = (TextView) findViewById(R.id.txtStatus);
            txtUpdated = (TextView) findViewById(R.id.txtUpdated);

            text_comment = (TextView) findViewById(R.id.text_comment);
            text_reshare = (TextView) findViewById(R.id.text_reshare);
            text_vote_up = (TextView) findViewById(R.id.text_vote_up);
            text_vote_down = (TextView) findViewById(R.id.text_vote_down);

            btnComment = (ImageView) findViewById(R.id.btnComment);
            // The comment button shares the reply handler with the quick-reply and reply buttons.
            btnComment.setOnClickListener(imgSubMenuReplyOnClick);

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

            // The reply button is hidden from the start; displayStatusDetailView still attaches
            // its handler.
            imgSubMenuReply.setVisibility(GONE);

            layGallery = (LinearLayout) findViewById(R.id.layGallery);


            imgGembok = (ImageView) findViewById(R.id.imgGembok);
            imgCheckIn = (ImageView) findViewById(R.id.imgCheckIn);
            //Reshared
            layReshared = (RelativeLayout) findViewById(R.id.layReshared);


            imgIconReshared = (ImageView) findViewById(R.id.imgReshared);
            imgAvatarReshared = (ImageView) findViewById(R.id.imgAvatarReshared);
            imgVerifiedReshared = (ImageView) findViewById(R.id.imgVerifiedReshared);


            txtReshared = (TextView) findViewById(R.id.txtReshared);
            txtResharedLabelOfficer = (TextView) findViewById(R.id.txtResharedLabelOfficer);


            lineSeparatorCheckIn = (LinearLayout) findViewById(R.id.lineSeparatorCheckIn);
            lineSeparatorTop = findViewById(R.id.lineSeparatorTop);

            //--Sticker
            imageSticker = (ImageView) findViewById(R.id.imageStickerAjah);
            imageStickerReshared = (ImageView) findViewById(R.id.imageStickerReshared);

            layStatusGroup = (LinearLayout) findViewById(R.id.layStatusGroup);
            txtStatusGroup = (TextView) findViewById(R.id.txtStatusGroup);
            txtStatusGroupKe = (TextView) findViewById(R.id.txtStatusGroupKe);


            //reshared group panggung
            layStatusGroupReshared = (LinearLayout) findViewById(R.id.layStatusGroupReshared);
            txtStatusGroupReshared = (TextView) findViewById(R.id.txtStatusGroupReshared);

            layStatusReshare = (LinearLayout) findViewById(R.id.layStatusReshare);
            txtStatusReshare = (TextView) findViewById(R.id.txtStatusReshare);
            txtUpdatedReshare = (TextView) findViewById(R.id.txtUpdatedReshare);

            txtTitleReshare = (TextView) findViewById(R.id.txtTitleReshare);

            txtUsernameFromResharedPostDetail = (TextView) findViewById(R.id.txtUsernameFromResharedPostDetail);
            txt_reshared_quote_detail = (TextView) findViewById(R.id.txt_reshared_quote_detail);
            frame_reshared_quote_detail = (FrameLayout) findViewById(R.id.frame_reshared_quote_detail);


            //reshared gallery
            layGalleryReshared = (LinearLayout) findViewById(R.id.layGalleryReshared);
            layGalleryReshared1 = (LinearLayout) findViewById(R.id.layGalleryReshared1);
            layGalleryReshared2 = (LinearLayout) findViewById(R.id.layGalleryReshared2);
            topMargin = findViewById(R.id.forceTopMarginRes);

            btnJoinFromResharedPostDetail = (SbButton) findViewById(R.id.btnJoinFromResharedPostDetail);

            layResharedBy = (RelativeLayout) findViewById(R.id.layReshareBy);
            txtTitleResharedBy = (TextView) findViewById(R.id.txtTitleReshareBy);
            txtResharedBy = (TextView) findViewById(R.id.txtReshareBy);

            //summary
            txtTitleUrlReshared = (TextView) findViewById(R.id.txtTitleUrlReshared);
            txtDescriptionUrlReshared = (TextView) findViewById(R.id.txtDescriptionUrlReshared);
            txtProviderNameReshared = (TextView) findViewById(R.id.txtProviderNameReshared);
            imgFaviconUrlReshared = (ImageView) findViewById(R.id.imgFaviconUrlReshared);
            imgImageUrlReshared = (ImageView) findViewById(R.id.imgImageUrlReshared);
            imgAvatarFromResharedPostDetail = (ImageView) findViewById(R.id.imgAvatarFromResharedPostDetail);
            layUrlReshared = (LinearLayout) findViewById(R.id.layUrlReshared);

            //audio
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

        }
    }

    /**
     * Shows who acted on the post and picks the statistic a tap should open. action_list, its
     * actor_list array and statistic must all be present in itemJson.
     */
    private void setAvatarAction() {
        JSONObject jsonObjectActionList = itemJson.optJSONObject("action_list");

        if (jsonObjectActionList.optInt("actor_count") == 0) {
            linear_horizontal_scroll_view.setVisibility(GONE);

        } else {
            linear_horizontal_scroll_view.setVisibility(View.VISIBLE);
        }
        // Old children are removed first so a repeat call does not stack avatars.
        linear_horizontal_scroll_view.removeAllViews();
        // show at most eight actor avatars, then the number of remaining actors
        for (int i = 0; i < jsonObjectActionList.optJSONArray("actor_list").length(); i++) {
            if (i <= 7) {
                JSONObject actor_obj = jsonObjectActionList.optJSONArray("actor_list").optJSONObject(i);

                // Each avatar view takes the actor id as its view id, the action type as its tag,
                // and a vote icon chosen from that type.
                AvatarCircleView avatarCircleView = new AvatarCircleView(context);
                avatarCircleView.setId(actor_obj.optInt("id"));
                avatarCircleView.setTag(actor_obj.optString("type"));
                avatarCircleView.setAvatar(actor_obj.optString("icon"), AppUtils.getVoteIconRes(actor_obj.optString("type")));
                linear_horizontal_scroll_view.addView(avatarCircleView);

            }

            // The "+N" counter is added after the eighth avatar when actor_count exceeds 8, so it
            // needs at least eight entries in actor_list: actor_count 12 with eight entries shows
            // eight avatars and "+4".
            if (i == 7) {
                if (jsonObjectActionList.optInt("actor_count") > 8) {
                    TextView textView = new TextView(context);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTypeface(Typeface.SANS_SERIF);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    int jumlahSisa = jsonObjectActionList.optInt("actor_count") - 8;
                    textView.setText("+" + (jumlahSisa));

                    linear_horizontal_scroll_view.addView(textView);
                }
            }

        }

        int vote_up_count = itemJson.optJSONObject("statistic").optInt("vote_up");
        int vote_down_count = itemJson.optJSONObject("statistic").optInt("vote_down");
        int reshare_count = itemJson.optJSONObject("statistic").optInt("share");
        int bookmark_count = itemJson.optJSONObject("statistic").optInt("favorite");

        String key = "";

        // The key is the largest count. vote_up wins ties; vote_down must be strictly greatest;
        // share and favorite win ties among the rest. All zero gives vote_up; up 2, down 5, share
        // 5, favorite 0 gives share, because vote_down is not above share.
        if ((vote_up_count >= vote_down_count) && (vote_up_count >= reshare_count) && (vote_up_count >= bookmark_count)) {
            key = "vote_up";
        } else if ((vote_down_count > vote_up_count) && (vote_down_count > reshare_count) && (vote_down_count > bookmark_count)) {
            key = "vote_down";
        } else if ((reshare_count >= vote_up_count) && (reshare_count >= vote_down_count) && (reshare_count >= bookmark_count)) {
            key = "share";
        } else if ((bookmark_count >= vote_up_count) && (bookmark_count >= vote_down_count) && (bookmark_count >= reshare_count)) {
            key = "favorite";
        }

        final String finalKey = key;
        linear_horizontal_scroll_view.setOnClickListener(new PostDetailViewLite$65(this, finalKey));

    }


    //ACTION

    public String getJSON() {
        // Serialises the current post; setJSON must have stored one first.
        return itemJson.toString();
    }

    /**
     * Returns the stored object itself, so changes made by the caller show up in this view's later
     * refreshes.
     */
    public JSONObject getJSONObject() {
        return itemJson;
    }

    /**
     * Opens the profile screen with the author wrapped under an "author" key as the JSON extra; a
     * JSONException from put is ignored.
     */
    final void showProfile(JSONObject author) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("author", author);
        } catch (JSONException e) {
        }
        if ((jsonObj.optString("username").equalsIgnoreCase("Anonymous") && jsonObj.optString("name").equalsIgnoreCase("Anonymous users"))) {
            Toast.makeText(context, context.getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent();
        i.setClass(getContext(), UserProfileActivity.class);
        i.putExtra("JSON", jsonObj.toString());
        getContext().startActivity(i);
    }


    /**
     * Builds the link preview of the quoted post from its first url entry, with the same
     * classification as setDisplayStatus: photo-only, card or embed.
     */
    private void setContentUrlReshared(JSONObject json) {
        JSONArray urlArray = json.optJSONArray("url");
        if (urlArray != null && urlArray.length() > 0) {
            if (urlArray.length() > 0) {

                //summary
                JSONObject jobj = urlArray.optJSONObject(0);
                String mTitle = jobj.optString("extract_title", "");
                mTitle = (mTitle.trim().replace("\u201d", "").replace("\u201c", "")).replace("\n", "").replace("\r", "");
                String mDescription = jobj.optString("extract_description", "");
                String mImageUrl = jobj.optString("extract_image_url", "");
                String mProviderName = jobj.optString("extract_provider_name", "");
                String extractType = jobj.optString("extract_type", "");
                String mediaType = jobj.optString("extract_media_type", "");
                String faviconUrl = jobj.optString("extract_favicon_url");
                jobj.optString("url");

                if (!(jobj.optString("extract_media_type").equalsIgnoreCase("embed")) && ((!(jobj.optString("extract_media_type").equalsIgnoreCase("mp4"))
                        || !jobj.optString("extract_provider_name").equalsIgnoreCase("instagram")))) {

                    // A card or photo appears only with some content and a non-error type;
                    // otherwise the quoted preview is hidden.
                    if ((!mTitle.isEmpty() || !mDescription.isEmpty() || !mImageUrl.isEmpty()) && (!extractType.equals("error"))) {
                        if ((mTitle.isEmpty() && mDescription.isEmpty() && !mImageUrl.isEmpty()) || (jobj.optString("extract_media_type").equalsIgnoreCase("image") && jobj.optString("extract_provider_name").equalsIgnoreCase("instagram"))) {
                            // These flags drive the quoted-post blur in setSensitiveContent.
                            isUrlSummaryPhotoReshareExist = true;
                            layUrlReshared.setVisibility(View.VISIBLE);
                            imgImageUrlPhoto.setVisibility(View.VISIBLE);
                            layImgImageUrl.setVisibility(View.GONE);
                            txtTitleUrlReshared.setVisibility(GONE);
                            txtProviderNameReshared.setVisibility(GONE);
                            txtDescriptionUrlReshared.setVisibility(View.GONE);
                            ImageLoader.loadImage(getContext(), mImageUrl, imgImageUrlReshared);
                            if (mediaType.equalsIgnoreCase("video") || jobj.optString("extract_media_type").equalsIgnoreCase("mp4")) {
                                imgIconPlayVidReshared.setImageResource(R.drawable.icon_play_timeline);


                                imgIconPlayVidReshared.setVisibility(View.VISIBLE);
                            } else if (jobj.optString("extract_media_type").equalsIgnoreCase("gif")) {
                                imgIconPlayVidReshared.setVisibility(View.VISIBLE);
                            }

                        } else {
                            isUrlSummaryReshareExist = true;
                            layUrlReshared.setVisibility(View.VISIBLE);

                            if (mTitle.isEmpty()) {
                                txtTitleUrlReshared.setVisibility(GONE);

                            } else {
                                txtTitleUrlReshared.setText(mTitle);

                            }
                            if (faviconUrl.isEmpty()) {
                                imgFaviconUrlReshared.setVisibility(View.GONE);

                            } else {

                                ImageLoader.loadImage(context, faviconUrl, imgFaviconUrlReshared);
                                imgFaviconUrlReshared.setVisibility(View.VISIBLE);
                            }
                            if (mProviderName.isEmpty()) {
                                txtProviderNameReshared.setVisibility(GONE);
                            } else {
                                txtProviderNameReshared.setText(mProviderName);
                            }
                            if (mDescription.isEmpty()) {
                                txtDescriptionUrlReshared.setVisibility(View.GONE);
                            } else {
                                txtDescriptionUrlReshared.setText(mDescription);
                            }

                            // Without an image, the cover and the image view are both hidden.
                            if (mImageUrl.isEmpty()) {
                                if (findViewById(R.id.layCoverImgUrlReshared) != null) {
                                    findViewById(R.id.layCoverImgUrlReshared).setVisibility(GONE);
                                }
                                imgImageUrlReshared.setVisibility(GONE);

                            } else {
                                ImageLoader.loadImage(context, mImageUrl, imgImageUrlReshared);
                            }

                            //video
                            if (mediaType.equalsIgnoreCase("video") || jobj.optString("extract_media_type").equalsIgnoreCase("mp4")) {
                                imgIconPlayVidReshared.setImageResource(R.drawable.icon_play_timeline);
                                imgIconPlayVidReshared.setVisibility(View.VISIBLE);
                            }

                        }
                    } else if (mTitle.isEmpty() && mDescription.isEmpty() && mImageUrl.isEmpty()) {
                        layUrlReshared.setVisibility(View.GONE);

                    } else if (extractType.equals("error")) {
                        layUrlReshared.setVisibility(View.GONE);

                    }


                } else { //for embed

                    // The embed stub is inflated once and the regular preview is hidden; the
                    // height uses the narrower quoted width, screen less 64dp, so a 480 x 270
                    // image on an 888 px width gets 499 px.
                    ViewStub stubBukuTamu = (ViewStub) findViewById(R.id.viewStubUrlEmbedReshare);
                    layUrlReshared.setVisibility(View.GONE);
                    if (stubBukuTamu != null) {

                        View viewGroup = stubBukuTamu.inflate();
                        ImageView image_display = (ImageView) viewGroup.findViewById(R.id.image_display);
                        ImageView iconPlay = (ImageView) viewGroup.findViewById(R.id.iconPlay);
                        RelativeLayout rel_container_title_provider = (RelativeLayout) viewGroup.findViewById(R.id.rel_container_title_provider);
                        TextView url_title = (TextView) viewGroup.findViewById(R.id.url_title);
                        TextView url_provider = (TextView) viewGroup.findViewById(R.id.url_provider);

                        rel_container_title_provider.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(getContext(), jobj.optString("extract_image_url"), image_display);

                        iconPlay.setVisibility(View.VISIBLE);
                        url_title.setText(jobj.optString("extract_title"));
                        url_provider.setText(jobj.optString("extract_provider_name"));


                        double whRasio = (double) jobj.optInt("extract_image_height") / (double) jobj.optInt("extract_image_width");
                        int urlImageHeight = (int) (whRasio * (AppUtils.getScreenWidth(getContext()) - AppUtils.dpToPixels(64)));

                        image_display.getLayoutParams().height = urlImageHeight;
                        image_display.requestLayout();
                        image_display.setScaleType(ImageView.ScaleType.FIT_XY);

                        RelativeLayout rel_root = (RelativeLayout) viewGroup.findViewById(R.id.rel_root);
                        rel_root.setOnClickListener(new PostDetailViewLite$66(this, jobj));
                    }

                }


                jobj.optString("short_url");
                // The preview container gets its listener in every case, even when hidden.
                layUrlReshared.setOnClickListener(new PostDetailViewLite$67(this, jobj));
            }
        }
    }

    final void goShare() {
        JSONArray kicksl = itemJson.optJSONArray("url");
        String mTxtStatus = itemJson.optString("text_url");

        if (kicksl != null) {
            for (int i = 0; i < kicksl.length(); i++) {
                JSONObject jobj = kicksl.optJSONObject(i);
                if (jobj != null) {
                    mTxtStatus = mTxtStatus.replace("[sbgsurl" + i + "]", jobj.optString("short_url"));
                }
            }
        }

        final String shortUrl = itemJson.optString("short_url");
        String upperTextStatus = "@" + itemJson.optJSONObject("author").optString("username") + ": " + mTxtStatus + " " + shortUrl;
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);


        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, upperTextStatus);
        getContext().startActivity(Intent.createChooser(shareIntent, getContext().getString(R.string.share_via)));


    }


    /**
     * Sends the quick reply. The send button shows its progress state first; without a user_key
     * the progress stops, the host asks for login with request code 99 and nothing is sent.
     * Otherwise an upload notification shows the reply text before the signed request is prepared.
     */
    final void goPost() {
        AppUtils.noop();

        sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(true);

        if (UserProfile.user_key.length() <= 0) {
            sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(false);
            postDetailActivityLite.requestLogin(99);

            return;
        }

        SbFcmListenerService.showUploadNotification(getContext(), 0, inputQuickReply.getText().toString(), 0L);

        new RequestSigner("post").prepareRequest(new PostDetailViewLite$68(this));

    }


    /**
     * Updates the locally stored copy of a status. It acts only for posts outside a group whose
     * tag is non-empty and contains neither "1800" nor "911", and only when a row for the current
     * user and newtag already exists; the query is limited to one row.
     */
    final void saveStatusNew(boolean statusExist, int msgId, String newtag, String json, boolean b) {
        if ((groupName == null || groupName.isEmpty()) && tag != null && (!tag.isEmpty() && !tag.contains("1800") && !tag.contains("911"))) {

            StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();

            QueryBuilder<com.fenvifen.fenvifen.db.Statuses> allData = statusesDao.queryBuilder();
            allData.where(
                    StatusesDao.Properties.User_id.eq(UserProfile.uid),
                    StatusesDao.Properties.Tag.eq(newtag)).limit(1);

            // only update a status that is already stored
            if (allData.list().size() <= 0) {
                return;
            }

            // A new Statuses object is written with insertOrReplace, which in greenDAO replaces
            // the row with the same primary key; is_read is AppConstants.levelY when statusExist
            // is true and 0 otherwise.
            com.fenvifen.fenvifen.db.Statuses status = new com.fenvifen.fenvifen.db.Statuses();
            status.setStatus_id(msgId);
            status.setUser_id(UserProfile.uid);
            status.setTag(newtag);
            status.setText(inputQuickReply.getText().toString());
            status.setJson(json);
            status.setIs_read(statusExist ? AppConstants.levelY : 0);

            statusesDao.insertOrReplace(status);


            // With b true, the home timeline reloads its fragments for msgId when that screen
            // exists.
            if (b && HomeTimelineActivity.getInstance() != null) {
                HomeTimelineActivity.getInstance().forceReloadFragments(msgId);
            }

        }

    }

    /**
     * Prepares a signed post request; the listener performs the reshare of statusId.
     */
    final void goReshare(final int statusId) {
        new RequestSigner("post").prepareRequest(new PostDetailViewLite$69(this, statusId));

    }

    /**
     * Handles the server reply to a reshare. Status 200 removes the local Statuses row for postId,
     * shows a success notification, marks the button active and updates the counters; any other
     * status shows the server message. A JSONException from parsing or from writing into itemJson
     * is printed. In every case the home timeline is reloaded for this view's statusId, not
     * postId.
     */
    void onSuccessReshare(final String response, final int postId) {

        JSONObject jObj;

        try {
            jObj = new JSONObject(response);

            if (jObj.optInt("status") == 200) {

                jObj.optJSONObject("post");


                Statuses.delete((long) postId);
                SbFcmListenerService.showUploadNotification(context, 1, context.getString(R.string.post_success), 0L);

                imgSubMenuReshare.setImageResource(R.drawable.reshare_active_new);
                // The field is incremented here, and the displayed share count is taken from
                // it.
                reshare_count++;

                int jmlhReshare = reshare_count;
                // Same plural rule as displayStatusDetailView: the plural format only in English
                // and above one.
                txtReshares.setText(String.format(jmlhReshare > 1 && (UserProfile.lang.equalsIgnoreCase("en")) ? getContext().getString(R.string._reshares) : getContext().getString(R.string._reshare), jmlhReshare));

                if (jmlhReshare > 0) {

                    if (txtReshares != null)
                        txtReshares.setVisibility(View.VISIBLE);
                    if (lineSeparator != null) {
                        lineSeparator.setVisibility(View.VISIBLE);
                    }

                }
                if (!(itemJson.optJSONObject("action").optBoolean("is_shared"))) {
                    itemJson.optJSONObject("action").put("is_shared", true);
                }

                //set count
                itemJson.optJSONObject("statistic").put("share", reshare_count);
                // setTextActionButtonSB5x reads the statistic and action just written, so these
                // writes must come first.
                setTextActionButtonSB5x();


            } else {

                Toast.makeText(context, jObj.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (HomeTimelineActivity.getInstance() != null) {
            HomeTimelineActivity.getInstance().forceReloadFragments(statusId);
        }

    }

    final void undoReshare(final int id) {
        new RequestSigner("post").prepareRequest(new PostDetailViewLite$70(this, id));
    }

    /**
     * id is handed to the listener, which does the work once the request is signed.
     */
    final void updateMediaPlayCount(final int id) {
        new RequestSigner("post").prepareRequest(new PostDetailViewLite$71(this, id));

    }

    /**
     * Forwards to the button state object, which only the one-argument constructor creates.
     */
    public void syncActionButton(String persecond) {
        actionButtonState.syncButtonState(persecond);

    }


    /**
     * Follow button action for the post author; nothing happens on the user's own post.
     */
    final void goActionUser() {

        final JSONObject itemAuthor = itemJson.optJSONObject("author");

        if (!itemAuthor.optString("username").equalsIgnoreCase(UserProfile.username)) {
            FollowManager followManager = new FollowManager(getContext());

            // Private author: pending opens the dialog with the button disabled, following opens
            // it enabled, neither sends a follow request. Public author: following opens the
            // dialog, otherwise a follow request is sent.
            if (itemAuthor.optBoolean("is_private")) {
                if (itemAuthor.optBoolean("is_pending")) {
                    followManager.showFollowDialog(itemAuthor.optInt("id"), itemAuthor.optString("username"), btnProsess, ButtonMode.DISABLED, itemAuthor);
                } else if (itemAuthor.optBoolean("is_follow")) {
                    followManager.showFollowDialog(itemAuthor.optInt("id"), itemAuthor.optString("username"), btnProsess, ButtonMode.ENABLED, itemAuthor);
                } else if (!itemAuthor.optBoolean("is_follow") && !itemAuthor.optBoolean("is_pending")) {
                    followManager.followUserWithButton(itemAuthor.optInt("id"), itemAuthor.optString("username"), btnProsess, itemAuthor);
                }
            } else {
                if (itemAuthor.optBoolean("is_follow")) {
                    followManager.showFollowDialog(itemAuthor.optInt("id"), itemAuthor.optString("username"), btnProsess, ButtonMode.ENABLED, itemAuthor);

                } else {
                    followManager.followUserWithButton(itemAuthor.optInt("id"), itemAuthor.optString("username"), btnProsess, itemAuthor);
                }
            }


            // The listener is attached after the dialog or request has been started.
            followManager.setListener(new PostDetailViewLite$72(this));
        }

    }

    /**
     * The user id and item go to the listener, which sends the follow once the request is signed.
     */
    final void goFollowUser(final int i, final JSONObject userItem) {
        new RequestSigner("user").prepareRequest(new PostDetailViewLite$73(this, i, userItem));
    }


    /**
     * The user id and item go to the listener, which sends the unfollow once the request is
     * signed.
     */
    final void goUnfollowUser(int userId, final JSONObject userItem) {
        new RequestSigner("user").prepareRequest(new PostDetailViewLite$74(this, userId, userItem));
    }


    /**
     * Refreshes the counters and icons of the action row from itemJson. A zero count is INVISIBLE
     * rather than GONE, so the icons keep their positions; vote and reshare icons show their
     * active form from the action flags.
     */
    final void setTextActionButtonSB5x() {
        int replies = itemJson.optJSONObject("statistic").optInt("reply");
        int voteUp = itemJson.optJSONObject("statistic").optInt("vote_up");
        int voteDown = itemJson.optJSONObject("statistic").optInt("vote_down");
        int share = itemJson.optJSONObject("statistic").optInt("share");

        new StringBuilder()
                .append("reply: ").append(replies)
                .append(" voteUp: ").append(voteUp)
                .append(" voteDown: ").append(voteDown)
                .append(" share: ").append(share);
        AppUtils.noopAlt();

        if (replies == 0) {
            text_comment.setVisibility(View.INVISIBLE);

        } else {
            text_comment.setVisibility(View.VISIBLE);
            text_comment.setText(replies + "");
        }

        if (voteUp == 0) {
            text_vote_up.setVisibility(View.INVISIBLE);

        } else {
            text_vote_up.setVisibility(View.VISIBLE);
            text_vote_up.setText(voteUp + "");
        }

        if (voteDown == 0) {
            text_vote_down.setVisibility(View.INVISIBLE);

        } else {
            text_vote_down.setVisibility(View.VISIBLE);
            text_vote_down.setText(voteDown + "");
        }

        if (share == 0) {
            text_reshare.setVisibility(View.INVISIBLE);

        } else {
            text_reshare.setVisibility(View.VISIBLE);
            text_reshare.setText(share + "");
        }

        if (itemJson.optJSONObject("action").optBoolean("is_voted_up")) {
            imgSubMenuVoteUp.setImageResource(R.drawable.upvote_active);
        } else {
            imgSubMenuVoteUp.setImageResource(R.drawable.upvote_abu);
        }

        if (itemJson.optJSONObject("action").optBoolean("is_voted_down")) {
            imgSubMenuVoteDown.setImageResource(R.drawable.downvote_active);
        } else {
            imgSubMenuVoteDown.setImageResource(R.drawable.downvote_abu);
        }


        if (itemJson.optJSONObject("action").optBoolean("is_shared")) {
            imgSubMenuReshare.setImageResource(R.drawable.reshare_active_new);
        } else {
            imgSubMenuReshare.setImageResource(R.drawable.reshare_abu_new);
        }


    }

}
