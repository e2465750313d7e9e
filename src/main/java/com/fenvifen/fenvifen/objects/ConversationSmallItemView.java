/*
 * Renders one reply in a conversation as a LinearLayout row built from a JSON object. The row
 * covers the author or group header, the status text with clickable spans, stickers, an image
 * gallery, audio, a file, a link preview, a location, vote and reply counters, and the action
 * menus. setJSON stores the object in itemJson and calls display(), which runs the show* helpers
 * in a fixed order and fills the shared fields userJson, asGroup, userJsonTmp and textJadi that
 * later click handlers read. The constructors inflate the layout and register the row with
 * EventBus, so onEvent can remove or redraw it. Votes, deletion and play counts are sent through
 * RequestSigner with callback objects.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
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
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.customviews.DialogListAdapter;
import com.fenvifen.fenvifen.customviews.MenuItemAdapter;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.view.custom.FollowerSearchItemView;
import com.fenvifen.fenvifen.sync.TabItem;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationSmallItemView extends LinearLayout
{
    /**
     * Gallery cell containers, indexed together with imgGalleries and imgPlays. display() fills
     * them only after the gallery stub has been inflated.
     */
    RelativeLayout[] 		relGalleries 			= new RelativeLayout[4];

    /**
     * Set by setJSON. display() replaces a null value with an empty string before building
     * anything.
     */
    String 					tag 					= "";
    private ImageView 		imageSticker;
    private RelativeLayout 	layFile;
    private RelativeLayout 	layAudio;
    ImageView 				imgAudioPlay, imgAudioStop;
    private ImageView 		imgAudioPlayReshared, imgAudioStopReshared;
    TextView 				txtAudio;
    private TextView 		txtTime, txtLabel;
    TextView 				txtAudioDuration, txtAudioListener;
    ProgressBar 			audioSpinner;
    private ProgressBar 	audioSpinnerReshared, audioSpinnerPP;

    private LinearLayout	layGallery;
    private View 			viewStubGallery;
    /**
     * Slot order follows the assignments in display(): index 0 uses the view imgGal1, index 1 uses
     * imgGal3, index 2 uses imgGal2 and index 3 uses imgGal4. The nth image therefore lands in the
     * view bound at that index, not the one whose id ends in n.
     */
    private ImageView[] 	imgGalleries 			= new ImageView[4];
    private ImageView[] 	imgPlays				= new ImageView[4];

    ImageView 				imgAvatar;
    private TextView 		txtUsername;
    /**
     * Spannable status text that display() builds in layers: url links first, then user, group and
     * hashtag mentions, then emoji images, then the green "more" suffix. showMentionAll writes
     * onto the same object. Replacing it with a new SpannableString discards every span set
     * before, so the order of these steps matters.
     */
    private SpannableString	textJadi;

    private TextView 		txtStatus;
    private TextView 		txtUpdated;

    private RelativeLayout 	panelUrl;
    private View 			viewStubUrl;
    private RelativeLayout 	layImgImageUrl;
    private RelativeLayout 	layCoverImgUrl;
    private TextView 		txtProviderName;
    private TextView 		txtTitleUrl;
    private ImageView 		imgFaviconUrl;
    private ImageView 		imgImageUrl, imgImageUrlPhoto;
    private ImageView 		iconPlay, iconPlayimgImageUrlPhoto;
    private TextView txtVotes;

    private RelativeLayout 	layCheckin;
    private RelativeLayout 	layCheckinInside;
    private TextView 		txtCheckinPlace;
    private TextView 		txtCheckinPlaceInside;
    private TextView 		txtCheckinAddress;
    private TextView 		txtCheckinAddressInside;
    private ImageView 		imgCheckin, imgCheckinInside;

    private LinearLayout    lineSeparatorCheckIn;
    private ViewStub  		viewStubUrlE;
    private View 			viewUrlEmbed;
    private ImageView 		relLogoAction;

    private ImageView 		btnComment;
    private TextView 		text_comment;
    ImageView 				btnVoteUp;
    private TextView 		text_vote_up;
    ImageView 				btnVoteDown;
    private TextView 		text_vote_down;
    private ImageView 		btnMore;

    private ImageView 		imgGembok;
    private ImageView 		imgVerified;

    /**
     * Sent to the reply editor as the "parent_id" extra when replyConversation starts
     * NewPostActivity.
     */
    public int 				parent_id;
    JSONObject 				itemJson;

    /**
     * Identity shown in the header and used by the avatar and header clicks. It is the as_group
     * object when the item was posted as a group; otherwise it is the author object, or itemJson
     * itself when there is no author.
     */
    JSONObject 				userJson;
    /**
     * The real author behind a group post, or itemJson when the item has no author object.
     * showProfileAsGroup uses it for the second row of its sheet.
     */
    JSONObject 				userJsonTmp;
    ProgressDialog			progressDialog;
    private RelativeLayout		rel_root;
    /**
     * Set by every display() call. A non-null value with an id above 0 makes avatar and header
     * taps open the group sheet instead of a profile; the handlers read this field at tap time.
     */
    JSONObject 				asGroup;
    /**
     * Audio length in milliseconds; initAudioView multiplies the seconds from the JSON by 1000.
     */
    int 					audioDuration 			= 0;
    boolean 				audioPaused;
private int comment_count;

    /**
     * Cached vote counts. invalidateVotes(JSONObject) or showStatisticVotes fill them, and
     * invalidateVotes() and showStatisticSB5xx render them.
     */
    int vote_up;
    int vote_down;
    /**
     * Passed unchanged to the editor as "isFromTanggapanDetail" when replying.
     */
    boolean 				isFromTanggapanDetail;
    /**
     * When a field has been supplied, tapping a short status fills it with the header name and
     * opens the keyboard instead of starting the full reply editor.
     */
    private EditText        edQuickReply;
    private String          parent_username;
    /**
     * Username compared with the signed-in user in showDialogMenu; a match adds the delete entry
     * even when the user did not write the reply.
     */
    private String 			authorParent;

    /**
     * Built lazily on the first menu request for a group the user has not joined, then reused so
     * repeated taps do not stack dialogs.
     */
    private AlertDialog 	joinDialog;
    /**
     * Holds exactly what setJSON received, including null, while itemJson keeps its previous value
     * when null arrives.
     */
    JSONObject 				jsonBeforeMapping;
    Context                 context;
    /**
     * Self reference set in inflateLayout so listeners and onEvent can address the row itself, for
     * example to remove it from its parent.
     */
    ConversationSmallItemView conversationSmallItemView;

    /**
     * Every constructor routes through inflateLayout, which binds the child views and registers
     * with EventBus; nothing can be displayed before that has run.
     */
    public ConversationSmallItemView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public ConversationSmallItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public ConversationSmallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public void setFromTanggapanDetail(boolean is_from_tanggapan_detail)
    {
        isFromTanggapanDetail = is_from_tanggapan_detail;
    }

    public void setQuickReply(EditText edQuickReply)
    {
        this.edQuickReply = edQuickReply;
    }

    /**
     * display() hands this value to SBActionTextStatus while building the text, so it must be set
     * before setJSON or updateAfterEdit to take effect.
     */
    public void setParentUsername(String parent_username)
    {
        this.parent_username = parent_username;
    }

    /**
     * Replaces the data and redraws, then forces the "updated" marker visible even if display()
     * hid it because the action object lacks is_updated. tag and jsonBeforeMapping stay unchanged.
     */
    public void updateAfterEdit(JSONObject jsonObject)
    {
        itemJson  = jsonObject;
        display();
        AppUtils.noop();
        txtUpdated.setVisibility(View.VISIBLE);
        AppUtils.noop();
    }

    public void setAuthorParent(String authorParent)
    {
        this.authorParent = authorParent;
    }

    /**
     * A null object only hides the row. Otherwise the object is stored, the lock and verified
     * badges are reset and display() rebuilds every part of the row. The long-press listener is
     * installed in both cases.
     */
    public void setJSON(JSONObject p, String tag)
    {
        jsonBeforeMapping = p;
        // Hidden first so a reused row does not keep the previous item's sticker; display() shows
        // it again only for a sticker_id above 0.
        imageSticker.setVisibility(View.GONE);
        if(p==null)
        {
            setVisibility(View.GONE);
        }
        else
        {
            itemJson = p;

            this.tag = tag;

            imgVerified.setVisibility(View.GONE);
            imgGembok.setVisibility(View.GONE);

            display();
        }

        // A long press anywhere on the row opens the same menu as the more button and the action
        // logo.
        conversationSmallItemView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialogMenu();
                return true;
            }
        });
    }

    /**
     * Serialises the current itemJson, so it needs a prior setJSON with a non-null object.
     */
    public String getJSON()
    {
        return itemJson.toString();
    }

    public void setParentId(int parent_id)
    {
        this.parent_id  = parent_id;
    }

    /**
     * Returns the item's id, or 0 when there is none. onEvent compares this with the event
     * position to decide whether an event targets this row.
     */
    public int getStatusID()
    {
        return itemJson.optInt("id", 0);
    }

    /**
     * Cuts text longer than 242 characters to its first 242 and appends a space, the localized
     * "more" string and "...". A 300-character text becomes 242 characters plus that suffix; text
     * of 242 characters or fewer is returned unchanged.
     */
    private String set242Text(String text) {
        if (text.length() > 242) {
            return text.substring(0, 242)+" "+getContext().getString(R.string.more)+"...";
        }

        return text;
    }

    final void showProfileAsGroup()
    {
        final BottomSheetDialog dialog=new BottomSheetDialog(context);

        LinearLayout lines=new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lines.setLayoutParams(lp);

        FollowerSearchItemView groupItem=new FollowerSearchItemView(context);
        groupItem.getNameView().setText("+"+asGroup.optString("name"));
        ImageLoader.loadAvatar(context, asGroup.optString("avatar"), groupItem.getAvatarView());
        // Tapping the group row only closes the sheet.
        groupItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lines.addView(groupItem);

        FollowerSearchItemView userItem=new FollowerSearchItemView(context);
        userItem.getNameView().setText("@"+userJsonTmp.optString("username"));
        ImageLoader.loadAvatar(context, userJsonTmp.optString("avatar"), userItem.getAvatarView());
        // Tapping the author row closes the sheet and opens that user's profile.
        userItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProfile(userJsonTmp);
            }
        });
        lines.addView(userItem);

        dialog.setContentView(lines);
        dialog.show();
    }


    /**
     * Redraws the whole row from itemJson in this order: sticker, header identity and badges,
     * header clicks, status text spans, text tap behaviour, time, media, votes, link preview,
     * location, group membership icons, vote buttons and reply count. The soft-delete and spam
     * overrides run last so they win over everything drawn before.
     */
    private void display()
    {
        AppUtils.noop();

        imageSticker.setVisibility(View.GONE);

        if(tag==null)
            tag = "";
        // A sticker object with keys but a sticker_id of 0 or missing leaves the sticker hidden
        // from the reset above.
        if(itemJson.optJSONObject("sticker") != null && itemJson.optJSONObject("sticker").length() > 0)
        {
            JSONObject sticker = itemJson.optJSONObject("sticker");
            if(sticker.optInt("sticker_id", 0)>0)
            {
                // The image path is file_name, then AppUtils.iconSize, then file_extension, joined
                // with no separators.
                String icon_description = (sticker.optString("file_name")+AppUtils.iconSize)+sticker.optString("file_extension");
                imageSticker.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(), icon_description, imageSticker);
            }
        }
        else {
            imageSticker.setVisibility(View.GONE);
        }

        // as_group decides whose identity the header shows; it is re-read on every redraw.
        asGroup=itemJson.optJSONObject("as_group");

        if(asGroup!=null && asGroup.optInt("id", 0)>0)
        {
            StringBuilder sb=new StringBuilder();
            sb.append("cek-avatar:asGroup:");
            sb.append(asGroup.toString());
            AppUtils.noop();

            // From here userJson is the group object, so the later header name and avatar come
            // from the group.
            userJson=asGroup;
            txtUsername.setText(AppUtils.stripWhitespace("+"+userJson.optString("username")));

            txtLabel.setVisibility(View.VISIBLE);
            txtLabel.setText(userJson.optString("label"));

            imgGembok.setVisibility(View.GONE);
            imgVerified.setVisibility(View.GONE);

            // The real author is kept aside for the group sheet, falling back to the item itself
            // when there is no author object.
            if(itemJson.optJSONObject("author")!=null)
            {
                userJsonTmp = itemJson.optJSONObject("author");
            }
            else
            {
                userJsonTmp = itemJson;
            }

        }
        else
        {
            // Without a group identity, the author object is used when present, otherwise the top
            // level of the item.
            if(itemJson.optJSONObject("author") != null)
            {
                userJson = itemJson.optJSONObject("author");
            }
            else
            {
                userJson = itemJson;
            }

            StringBuilder smsb=new StringBuilder();
            smsb.append("cek-avatar:userJson:");
            smsb.append(userJson.toString());
            AppUtils.noop();

            txtUsername.setText(AppUtils.stripWhitespace(userJson.optString("username")));

            // The label comes from the author's user_label: an empty value hides it and a
            // non-empty one shows it. With no author object, the label keeps its previous
            // visibility.
            if(itemJson.optJSONObject("author") != null)
            {
                if(itemJson.optJSONObject("author").optString("user_label").isEmpty())
                {
                    txtLabel.setVisibility(View.GONE);
                }

                else
                {
                    txtLabel.setVisibility(View.VISIBLE);
                    txtLabel.setText(itemJson.optJSONObject("author").optString("user_label"));
                }
            }
        }

        // Sets the header name again from userJson for both branches, after whitespace is stripped
        // by AppUtils.
        txtUsername.setText(AppUtils.stripWhitespace(userJson.optString("username")));

        // Both badge checks read the author object directly, whichever identity the header shows.
        if(itemJson.optJSONObject("author").optBoolean("is_private"))
        {
            imgGembok.setVisibility(View.VISIBLE);
        }
        else
        {
            imgGembok.setVisibility(View.GONE);
        }
        // The verified badge needs more than one key in the verified object. {"file_url": "x"}
        // alone has length 1 and hides the badge; the badge image is loaded from file_url.
        if(itemJson.optJSONObject("author").optJSONObject("verified")!=null && itemJson.optJSONObject("author").optJSONObject("verified").length()>1)
        {
            imgVerified.setVisibility(View.VISIBLE);
            String verified = itemJson.optJSONObject("author").optJSONObject("verified").optString("file_url");
            ImageLoader.loadBadge(context, verified, imgVerified);
        }
        else
        {
            imgVerified.setVisibility(View.GONE);
        }

        // The header area's tap goes to the group sheet or to the profile of userJson, chosen from
        // asGroup when tapped.
        findViewById(R.id.vSelector).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (asGroup != null && asGroup.optInt("id", 0) > 0) {
                    showProfileAsGroup();
                } else {
                    showProfile(userJson);
                }
            }
        });

        // Hashtags come from the key "mentions_hastag"; these three arrays feed the span passes
        // below.
        JSONArray mentions_group = itemJson.optJSONArray("mentions_group");
        JSONArray mentions_user = itemJson.optJSONArray("mentions_user");
        JSONArray mentions_hashtag = itemJson.optJSONArray("mentions_hastag");

        if(userJson.optString("avatar") == null)
        {
            imgAvatar.setImageResource(R.drawable.avatar);
        }
        else
        {
            // The avatar tap uses the same group-or-profile choice as the header area.
            imgAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (asGroup != null && asGroup.optInt("id", 0) > 0) {
                        showProfileAsGroup();
                    } else {
                        showProfile(userJson);
                    }
                }
            });

            String string = userJson.optString("avatar");
            ImageLoader.loadAvatar(getContext(), string, imgAvatar);
        }

        // The displayed text is "text_url", not a plain text field; the full length of this string
        // decides truncation and the tap behaviour further down.
        String text = itemJson.optString("text_url");

        String shortText = set242Text(text);

        // For long text the suffix is coloured green at once. The recomputed string equals
        // shortText, since both take the first 242 characters and add " " plus the suffix.
        if(text.length() > 242 && shortText.endsWith(getContext().getString(R.string.more)+"..."))
        {
            String textMore = getContext().getString(R.string.more)+"...";
            String textWithMore = shortText.substring(0, 242)+" "+textMore;
            textJadi = new SpannableString(textWithMore);

            textJadi.setSpan( new ForegroundColorSpan(getResources().getColor(R.color.context_green)), textWithMore.indexOf(textMore), textWithMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            textJadi = new SpannableString(shortText);
        }
        // Link objects whose url_ori_short replaces the [sbgsurlN] placeholders in the text.
        JSONArray urls = itemJson.optJSONArray("url");

        // Splits on space, newline, "!", "?" and ","; the pieces are the candidate emoji codes
        // used after the mention passes.
        String[] words = shortText.split(" |\\n|!|\\?|\\,");

        try
        {
            // Each placeholder is found in the text as already rewritten, so earlier replacements
            // shift later positions correctly. "see [sbgsurl0] and [sbgsurl1]" with short urls
            // "a.co/x" and "b.co/y" gives starts 4 and 15. Any exception in this block, such as a
            // placeholder missing from the text, is logged, and the text keeps the spans set so
            // far.
            if (shortText.contains("[sbgsurl"))
            {
                String textFr = textJadi.toString();

                String[] url_ori_short = new String[urls.length()];
                int[] url_s = new int[urls.length()];
                int processed = 0;
                for (int i = 0; i < urls.length(); i++) {
                    try {
                        JSONObject objUrl = urls.optJSONObject(processed);

                        url_ori_short[processed] = objUrl.optString("url_ori_short");
                        String replaceString = "[sbgsurl" + processed + "]";
                        // The placeholder number is the running count of links replaced so far; it
                        // matches the array index only when every earlier entry succeeded.
                        url_s[processed] = textFr.indexOf(replaceString);

                        replaceString = "[sbgsurl" + processed + "]";

                        textFr = textFr.replace(replaceString, url_ori_short[processed]);
                        processed++;

                    } catch (Exception e) {

                    }
                }

                // Rebuilding the SpannableString removes the green "more" span set above; it is
                // applied again near the end of display().
                textJadi = new SpannableString(textFr);

                for (int i = 0; i < url_ori_short.length; i++) {
                    final JSONObject objUrl = urls.optJSONObject(i);

                    String url_short = objUrl.optString("short_url");

                    // The link shows url_ori_short but opens the url object's short_url through an
                    // ACTION_VIEW intent.
                    com.textspan.click.DebouncedClickListener clickPanelUrl = new com.textspan.click.DebouncedClickListener() {

                        @Override
                        public void onClick(View view) {
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(objUrl.optString("short_url"))));
                        }
                    };

                    textJadi.setSpan(clickPanelUrl, url_s[i], (url_s[i] + url_ori_short[i].length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), url_s[i], (url_s[i] + url_ori_short[i].length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }

        // For each mentioned user every occurrence of "@username" is found without regard to case,
        // and each search resumes after the previous match. For the username "ab" in "@AB hi @ab",
        // spans cover offsets 0-3 and 7-10.
        if (mentions_user != null) {
            for (int m = 0; m < mentions_user.length(); m++) {
                final JSONObject sebuahUsername = mentions_user.optJSONObject(m);

                com.textspan.click.DebouncedClickListener spanUrl[] = new com.textspan.click.DebouncedClickListener[mentions_user.length()];

                if (sebuahUsername != null) {
                    int lastIndex = 0;
                    String username = "@" + sebuahUsername.optString("username").toLowerCase();
                    // The text is lowercased again for each search because spans do not change
                    // characters, so offsets in the lowercase copy match textJadi.
                    while (textJadi.toString().toLowerCase().indexOf(username, lastIndex) >= 0) {
                        int start = textJadi.toString().toLowerCase().indexOf(username, lastIndex);

                        spanUrl[m] = new com.textspan.click.DebouncedClickListener() {
                            @Override
                            public void onClick(View view) {
                                showProfile(sebuahUsername);
                            }
                        };

                        // An empty username leaves the pattern as just "@". The loop still steps
                        // past every "@" but sets no span.
                        if (username.length() > 1) {
                            textJadi.setSpan(spanUrl[m], start, (start + username.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, (start + username.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // In a group post, a mentioned user whose is_member is false gets a
                            // grey colour span added over the same range as the green one.
                            if(itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0 && !sebuahUsername.optBoolean("is_member")) textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey2)), start, (start + username.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        lastIndex = (start + username.length());
                    }
                }
            }
        }

        // Group mentions are matched as "+name" without regard to case and get a clickable span
        // plus green colour on every occurrence.
        if (mentions_group != null) {
            for (int m = 0; m < mentions_group.length(); m++) {
                JSONObject sebuahGroup = mentions_group.optJSONObject(m);

                com.textspan.click.DebouncedClickListener spanUrl[] = new com.textspan.click.DebouncedClickListener[mentions_group.length()];

                if (sebuahGroup != null) {
                    int lastIndex = 0;
                    String groupname = "+" + sebuahGroup.optString("name").toLowerCase();

                    String groupnameOriginal = sebuahGroup.optString("name");

                    // The search moves past each match, so a name that occurs several times is
                    // marked at each occurrence.
                    while (textJadi.toString().toLowerCase().indexOf(groupname, lastIndex) >= 0) {
                        int start = textJadi.toString().toLowerCase().indexOf(groupname, lastIndex);

                        spanUrl[m] = new com.textspan.click.DebouncedClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        };

                        textJadi.setSpan(spanUrl[m], start, (start + groupname.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, (start + groupname.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        lastIndex = (start + groupname.length());
                    }
                }
            }
        }
        // Hashtags are matched as "#name" with case preserved, unlike the user and group passes,
        // so "#Tag" does not match "#tag".
        if (mentions_hashtag != null) {
            for (int m = 0; m < mentions_hashtag.length(); m++) {

                JSONObject sebuahHashtag = mentions_hashtag.optJSONObject(m);
                com.textspan.click.DebouncedClickListener spanUrl[] = new com.textspan.click.DebouncedClickListener[mentions_hashtag.length()];

                if (sebuahHashtag != null) {
                    int lastIndex = 0;
                    String hashtagName = "#" + sebuahHashtag.optString("name");
                    final int hashTagId = sebuahHashtag.optInt("id");
                    // Every occurrence in the text gets its own clickable and green span.
                    while (textJadi.toString().indexOf(hashtagName, lastIndex) >= 0) {
                        int start = textJadi.toString().indexOf(hashtagName, lastIndex);

                        spanUrl[m] = new com.textspan.click.DebouncedClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        };

                        textJadi.setSpan(spanUrl[m], start, (start + hashtagName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, (start + hashtagName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        lastIndex = (start + hashtagName.length());
                    }
                }
            }
        }

        // Tracks where the next emoji search starts, so repeated codes map to successive
        // occurrences in the text.
        int lastIndexSmiley  = 0;

        for(int i=0; i< words.length;i++){
            int appear=EmojiIcons.getInstance().getIconResId(words[i].toUpperCase());
            if (appear>0){
                // The word is looked up in uppercase, but the drawable is fetched with the word as
                // written. The image span replaces the matched characters from that position.
                int start = textJadi.toString().toUpperCase().indexOf(words[i].toUpperCase(), lastIndexSmiley);
                textJadi.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(words[i])), start, start+words[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                lastIndexSmiley = start + words[i].length();
            }
        }

        // Colours from the first occurrence of "more..." to the end of the text; this restores the
        // colour lost when textJadi was rebuilt for links.
        if(shortText.endsWith(getContext().getString(R.string.more)+"..."))
        {
            String textMore = getContext().getString(R.string.more)+"...";

            textJadi.setSpan( new ForegroundColorSpan(getResources().getColor(R.color.context_green)), textJadi.toString().indexOf(textMore), (textJadi.toString()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is what routes taps inside the TextView to the clickable spans;
        // without it the links and mentions would not respond.
        txtStatus.setMovementMethod(LinkMovementMethod.getInstance());
        txtStatus.setText(textJadi, TextView.BufferType.SPANNABLE);

        try
        {
            // The "updated" marker follows action.is_updated; when there is no action object its
            // visibility is left as it was.
            if(itemJson.optJSONObject("action") != null)
            {
                txtUpdated.setVisibility(itemJson.optJSONObject("action").optBoolean("is_updated") ? View.VISIBLE : View.GONE);
            }
        }
        catch (NullPointerException ex)
        {

        }

        // This helper receives the full untruncated text and supplies the expand listener that
        // long texts use on tap.
        SBActionTextStatus sbActionTextStatus = new SBActionTextStatus(getContext(), text, itemJson);
        sbActionTextStatus.setParentUsername(parent_username);
        sbActionTextStatus.setTxtStatus(txtStatus);
        sbActionTextStatus.setDisableToDetail(true);
        sbActionTextStatus.setIsConversation(true);

        // Text of 243 to 484 characters and text over 484 behave the same: a tap expands it unless
        // the action marks the item as spam, in which case no listener is set here. A
        // 300-character reply therefore expands on tap.
        if (text.length()>242 && text.length()<=484)
        {
            if(!itemJson.optJSONObject("action").optBoolean("is_spam", false))
                txtStatus.setOnClickListener(sbActionTextStatus.onClickListenerExpand);
        }
        else if (text.length()>484)
        {
            if(!itemJson.optJSONObject("action").optBoolean("is_spam", false))
                txtStatus.setOnClickListener(sbActionTextStatus.onClickListenerExpand);
        }
        else
        {
            // Short text of 242 characters or fewer starts a reply on tap instead of expanding.
            txtStatus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (edQuickReply != null)
                    {
                        edQuickReply.setText(txtUsername.getText().toString());
                        edQuickReply.setSelection(edQuickReply.length());
                        edQuickReply.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edQuickReply, InputMethodManager.SHOW_IMPLICIT);
                    }
                    else
                    {
                        replyConversation();
                    }
                }
            });
        }

        // Long-pressing the text opens the row menu; the listener returns true so the tap listener
        // does not also fire.
        txtStatus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialogMenu();
                return true;
            }
        });

        // The relative time, prefixed with "- ", is shown only for a timestamp above 0; otherwise
        // the previous time text stays.
        if (itemJson.optInt("timestamp") > 0) {
            String stringTime = AppUtils.timeAgo(itemJson.optLong("timestamp"));
            txtTime.setText("- " + stringTime);
        }

        JSONArray streams=null;
        JSONObject media = null;
        try
        {
            media = itemJson.optJSONObject("media");
        }
        catch (Exception ex)
        {

        }

        // The gallery stub is inflated on the first redraw and kept; a ViewStub is removed from
        // its parent by inflate, so a second inflate would fail. The non-null field marks that it
        // already happened.
        if(viewStubGallery == null)
        {
            viewStubGallery 		= ((ViewStub) findViewById(R.id.viewStubGallery)).inflate();
            layGallery 			= (LinearLayout)findViewById(R.id.layGallery);
        }

        // Media buckets are read from "image", "audio" and "file"; a missing or empty media object
        // hides only the gallery here.
        if(media!=null && media.length()>0)
        {

            if(media.optJSONArray("image")!=null && media.optJSONArray("image").length()>0)
            {
                streams = media.optJSONArray("image");
            }

            JSONArray streamsAudio= new JSONArray();
            if(media.optJSONArray("audio") !=null )
            {
                streamsAudio = media.optJSONArray("audio");
            }

            // Only a non-empty file array shows the file row, and fileDocuments displays its first
            // entry alone.
            if(media.optJSONArray("file") != null && media.optJSONArray("file").length() > 0){
                fileDocuments(media);
            }else{
                layFile.setVisibility(GONE);
            }

            if(streamsAudio != null && streamsAudio.length() > 0)
            {
                initAudioView(streamsAudio);
            }
            else
            {
                layAudio.setVisibility(GONE);
            }


            // Images fill gallery cells by index; a cell is made visible for each image read.
            if(streams!=null && streams.length()!= 0)
            {
                int imageCount = streams.length();

                // The gallery's usable width is the screen width minus 34 dp, converted by
                // AppUtils.
                int width = AppUtils.getScreenWidth(getContext());
                final int widthGallery = width- AppUtils.dpToPixels(34);

                // The cell views are looked up in the inflated gallery on every redraw.
                imgGalleries[0] = viewStubGallery.findViewById(R.id.imgGal1);
                imgGalleries[1] = viewStubGallery.findViewById(R.id.imgGal3);
                imgGalleries[2] = viewStubGallery.findViewById(R.id.imgGal2);
                imgGalleries[3] = viewStubGallery.findViewById(R.id.imgGal4);

                relGalleries[0] = viewStubGallery.findViewById(R.id.relGal1);
                relGalleries[1] = viewStubGallery.findViewById(R.id.relGal3);
                relGalleries[2] = viewStubGallery.findViewById(R.id.relGal2);
                relGalleries[3] = viewStubGallery.findViewById(R.id.relGal4);

                imgPlays[0] = (ImageView)viewStubGallery.findViewById(R.id.imgPlay1);
                imgPlays[1] = (ImageView)viewStubGallery.findViewById(R.id.imgPlay3);
                imgPlays[2] = (ImageView)viewStubGallery.findViewById(R.id.imgPlay2);
                imgPlays[3] = (ImageView)viewStubGallery.findViewById(R.id.imgPlay4);

                layGallery.setVisibility(View.VISIBLE);
                for(int i=0;i<imageCount;i++)
                {
                    relGalleries[i].setVisibility(View.VISIBLE);
                    JSONObject sebuahImage = streams.optJSONObject(i);
                    final String foto_url = sebuahImage.optString("file_link");

                    // An image with an empty file_link leaves its cell visible but with no
                    // thumbnail, play marker or click handler.
                    if(!foto_url.isEmpty())
                    {
                        if(streams.optJSONObject(i).optInt("is_animated") == 1){
                            imgPlays[i].setVisibility(View.VISIBLE);
                        }else{
                            imgPlays[i].setVisibility(View.GONE);
                        }
                        ImageLoader.loadThumbnail(context, foto_url, imgGalleries[i]);

                        final int index = i;

                        // The tap reads the image from itemJson when tapped, using the captured
                        // index, and opens its file_link with ACTION_VIEW.
                        imgGalleries[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject image = itemJson.optJSONObject("media").optJSONArray("image").optJSONObject(index);
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(image.optString("file_link"))));
                            }
                        });
                    }
                }

                // A single image is sized to a third of the gallery width and 1.2 times that in
                // height. With widthGallery 978 px, the cell is 322 by 387 px and the weight sum
                // becomes 3.
                if(imageCount==1)
                {
                    int newWidth =  (int)(widthGallery *0.33f);
                    int newHeight = (int)((widthGallery *0.33f) * 1.20f);

                    LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(newWidth, newHeight);
                    relGalleries[0].setLayoutParams(fp);

                    float newWeightSum = 3.0f;
                    layGallery.setWeightSum(newWeightSum);
                    layGallery.requestLayout();
                }

            }
            else
            {
                layGallery.setVisibility(View.GONE);
            }
        }
        else
        {
            layGallery.setVisibility(View.GONE);
        }

        // Vote counters, link preview and location are refreshed after the text and media, each
        // from its own part of itemJson.
        invalidateVotes(itemJson.optJSONObject("statistic"));
        showUrlSummary();

        showLocation();
        // Posts in a group the user has not joined get the disabled action logo and more icons;
        // showDialogMenu offers the join dialog instead.
        if(itemJson.optJSONObject("group") != null && !itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member"))
        {
            relLogoAction.setImageResource(R.drawable.action_level2_disabled);
            btnMore.setImageResource(R.drawable.more_abu_disabled);
        }

        AppUtils.noop();

        // Users cannot vote on their own replies: the vote buttons get disabled images and no
        // click handler. Other users' replies get handlers that call goVoteUp and goVoteDown(0).
        if(UserProfile.username.equalsIgnoreCase(itemJson.optJSONObject("author").optString("username")))
        {
            ((ImageView)findViewById(R.id.btnVoteUp)).setImageResource(R.drawable.upvote_abu_disabled);
            ((ImageView)findViewById(R.id.btnVoteDown)).setImageResource(R.drawable.downvote_abu_disabled);
            ((ImageView)findViewById(R.id.btnVoteUp)).setBackgroundResource(0);
            ((ImageView)findViewById(R.id.btnVoteDown)).setBackgroundResource(0);
        }
        else
        {
            ((ImageView)findViewById(R.id.btnVoteUp)).setOnClickListener(new View.OnClickListener() {

                // The vote handlers call the request methods directly, with no confirmation step.
                @Override
                public void onClick(View view) {
                    goVoteUp();
                }
            });
            ((ImageView)findViewById(R.id.btnVoteDown)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    goVoteDown(0);
                }
            });
        }

        // The active vote images are set only when the flags are true; a false flag leaves
        // whatever image the button already shows.
        if(itemJson.optJSONObject("action").optBoolean("is_voted_up"))
            ((ImageView)findViewById(R.id.btnVoteUp)).setImageResource(R.drawable.upvote_active);
        if(itemJson.optJSONObject("action").optBoolean("is_voted_down"))
            ((ImageView)findViewById(R.id.btnVoteDown)).setImageResource(R.drawable.downvote_active);
        // The reply counter is hidden with INVISIBLE when zero, so the buttons keep their layout
        // positions.
        comment_count =  itemJson.optJSONObject("statistic").optInt("reply");
        if(comment_count == 0)
            text_comment.setVisibility(View.INVISIBLE);
        else
            text_comment.setVisibility(View.VISIBLE);
        text_comment.setText(""+comment_count);
        showStatisticSB5xx();

        // A soft-deleted item is turned into the deleted placeholder after everything above has
        // been drawn.
        if(itemJson.optBoolean("is_soft_deleted", false))
        {
            changeAfterDelete();
        }
        // Spam from other users replaces the text with an italic notice unless the item is
        // soft-deleted, and hides every media section in both cases.
        if(itemJson.optJSONObject("action").optBoolean("is_spam", false) && !itemJson.optJSONObject("author").optString("username", "").equals(UserProfile.username))
        {
            if(!itemJson.optBoolean("is_soft_deleted", false))
            {
                SpannableString content = new SpannableString(context.getString(R.string.comment_sensitive_content_desc_short));
                content.setSpan(new StyleSpan(Typeface.ITALIC), 0, content.length(), 0);
                content.setSpan(new ForegroundColorSpan(R.color.abu_abu), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtStatus.setText(content);
            }
            // Each section is checked for null because the stubs and lazily bound views may not
            // exist yet.
            if (viewStubGallery != null)  viewStubGallery.setVisibility(View.GONE);
            if (imageSticker != null)  imageSticker.setVisibility(View.GONE);
            if (layCheckinInside != null) layCheckinInside.setVisibility(View.GONE);
            if (layCheckin != null) layCheckin.setVisibility(View.GONE);
            if (lineSeparatorCheckIn != null) lineSeparatorCheckIn.setVisibility(View.GONE);
            if (layAudio != null) layAudio.setVisibility(View.GONE);
            if (viewStubUrlE != null) viewStubUrlE.setVisibility(View.GONE);
            if (viewStubUrl != null) viewStubUrl.setVisibility(View.GONE);
            if (layFile != null) layFile.setVisibility(View.GONE);
        }

    }

    /**
     * Renders the cached counters next to the vote buttons; a zero count becomes INVISIBLE so the
     * layout does not shift.
     */
    private void showStatisticSB5xx()
    {
        if(vote_up == 0)
            text_vote_up.setVisibility(View.INVISIBLE);
        else
            text_vote_up.setVisibility(View.VISIBLE);

        if(vote_down == 0)
            text_vote_down.setVisibility(View.INVISIBLE);
        else
            text_vote_down.setVisibility(View.VISIBLE);

        text_vote_up.setText(""+vote_up);
        text_vote_down.setText(""+vote_down);
    }

    /**
     * Shows the first file entry's name, size and type icon, and opens file_url with ACTION_VIEW
     * when tapped.
     */
    private void fileDocuments(final JSONObject media){
        layFile.setVisibility(View.VISIBLE);
        TextView lblTitle  = (TextView) findViewById(R.id.txtTitleFile);
        TextView lblSize  = (TextView) findViewById(R.id.txtSizeFile);
        ImageView imgType  = (ImageView) findViewById(R.id.imgTypeFile);

        JSONArray arr = media.optJSONArray("file");
        // Only index 0 of the file array is read; any further files are not shown.
        final String fileUrl = arr.optJSONObject(0).optString("file_url");
        String fileTitle = arr.optJSONObject(0).optString("name");
        String filType = arr.optJSONObject(0).optString("file_ext");
        String fileSize = arr.optJSONObject(0).optString("file_size");

        layFile.setVisibility(View.VISIBLE);

        Drawable image = getTypeImage(filType);

        lblTitle.setText(fileTitle);
        lblSize.setText(fileSize);
        imgType.setImageDrawable(image);
        layFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
            }
        });

    }

    /**
     * Maps an extension, compared without regard to case, to its icon, so "PDF" and "pdf" both
     * give the pdf icon. An unknown extension returns null, which leaves the icon view empty.
     */
    private Drawable getTypeImage(String filType){
        Drawable image = null;
        if(filType.equalsIgnoreCase("doc")){
           image = getResources().getDrawable(R.drawable.lampiran_doc);
        }else if(filType.equalsIgnoreCase("docx")){
            image = getResources().getDrawable(R.drawable.lampiran_docx);
        }else if(filType.equalsIgnoreCase("odp")){
           image = getResources().getDrawable(R.drawable.lampiran_odp);
        }else if(filType.equalsIgnoreCase("ods")){
            image = getResources().getDrawable(R.drawable.lampiran_ods);
        }else if(filType.equalsIgnoreCase("odt")){
            image = getResources().getDrawable(R.drawable.lampiran_odt);
        }else if(filType.equalsIgnoreCase("pdf")){
            image = getResources().getDrawable(R.drawable.lampiran_pdf);
        }else if(filType.equalsIgnoreCase("ppt")){
            image = getResources().getDrawable(R.drawable.lampiran_ppt);
        }else if(filType.equalsIgnoreCase("pptx")){
            image = getResources().getDrawable(R.drawable.lampiran_pptx);
        }else if(filType.equalsIgnoreCase("txt")){
            image = getResources().getDrawable(R.drawable.lampiran_txt);
        }else if(filType.equalsIgnoreCase("xls")){
            image = getResources().getDrawable(R.drawable.lampiran_xls);
        }else if(filType.equalsIgnoreCase("xlsx")){
            image = getResources().getDrawable(R.drawable.lampiran_xlsx);
        }
        return image;
    }

    /**
     * A second mention pass over textJadi that prefers the top-level arrays and otherwise falls
     * back to the nested "mentions" object. With no nested object the fallbacks are empty arrays;
     * with a nested object missing a key they are null, which the guards skip.
     */
    private void showMentionAll() {
        JSONArray mentions_user = itemJson.optJSONArray("mentions_user");
        JSONArray mentions_group = itemJson.optJSONArray("mention_group");

        JSONObject mentions = itemJson.optJSONObject("mentions");
        JSONArray mentions_user1 = new JSONArray();
        if (mentions != null) mentions_user1 = mentions.optJSONArray("user");

        JSONArray mentions_group1 = new JSONArray();
        if (mentions != null) mentions_group1 = mentions.optJSONArray("group");

        JSONArray mentions_hashtag = new JSONArray();
        if (mentions != null) mentions_hashtag = mentions.optJSONArray("hastag");

        // Top-level user mentions win; the nested "user" list is read only when "mentions_user" is
        // absent.
        if (mentions_user != null)
        {
            for (int m = 0; m < mentions_user.length(); m++) {
                final JSONObject sebuahUsername = mentions_user.optJSONObject(m);

                com.textspan.click.DebouncedClickListener spanUrl[] = new com.textspan.click.DebouncedClickListener[mentions_user.length()];

                if (sebuahUsername != null) {
                    int lastIndex = 0;
                    String username = "@" + sebuahUsername.optString("username").toLowerCase();
                    while (textJadi.toString().toLowerCase().indexOf(username, lastIndex) >= 0) {
                        int start = textJadi.toString().toLowerCase().indexOf(username, lastIndex);

                        spanUrl[m] = new com.textspan.click.DebouncedClickListener() {
                            @Override
                            public void onClick(View view) {
                                showProfile(sebuahUsername);
                            }
                        };

                        if (username.length() > 1) {
                            textJadi.setSpan(spanUrl[m], start, (start + username.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, (start + username.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        lastIndex = (start + username.length());
                    }
                }
            }
        }
        else {
            // Matching is the same as in display(): case-insensitive, every occurrence, and empty
            // names are skipped.
            if (mentions_user1 != null && mentions_user1.length() > 0)
            {
                for (int m = 0; m < mentions_user1.length(); m++) {
                    final JSONObject sebuahUsername = mentions_user1.optJSONObject(m);

                    com.textspan.click.DebouncedClickListener spanUrl[] = new com.textspan.click.DebouncedClickListener[mentions_user1.length()];

                    if (sebuahUsername != null) {
                        int lastIndex = 0;
                        String username = "@" + sebuahUsername.optString("username").toLowerCase();
                        while (textJadi.toString().toLowerCase().indexOf(username, lastIndex) >= 0) {
                            int start = textJadi.toString().toLowerCase().indexOf(username, lastIndex);

                            spanUrl[m] = new com.textspan.click.DebouncedClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showProfile(sebuahUsername);
                                }
                            };

                            if (username.length() > 1) {
                                textJadi.setSpan(spanUrl[m], start, (start + username.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, (start + username.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            lastIndex = (start + username.length());
                        }
                    }
                }
            }
        }

        // Groups come from the top-level key "mention_group" and are matched with case preserved
        // here, while the nested fallback below matches without regard to case.
        if (mentions_group != null)
        {
            for (int m = 0; m < mentions_group.length(); m++) {
                JSONObject sebuahGroup = mentions_group.optJSONObject(m);

                com.textspan.click.DebouncedClickListener spanUrl[] = new com.textspan.click.DebouncedClickListener[mentions_group.length()];

                if (sebuahGroup != null) {
                    int lastIndex = 0;
                    String groupName = "+" + sebuahGroup.optString("name");
                    String namePlus = sebuahGroup.optString("name");

                    while (textJadi.toString().indexOf(groupName, lastIndex) >= 0) {
                        int start = textJadi.toString().indexOf(groupName, lastIndex);

                        spanUrl[m] = new com.textspan.click.DebouncedClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        };

                        textJadi.setSpan(spanUrl[m], start, (start + groupName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, (start + groupName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        lastIndex = (start + groupName.length());
                    }
                }
            }
        }
        else {
            // The fallback uses the nested "group" array and lowercases both the text and the name
            // before searching.
            if (mentions_group1 != null)
            {
                for (int m = 0; m < mentions_group1.length(); m++) {
                    JSONObject sebuahGroup = mentions_group1.optJSONObject(m);

                    com.textspan.click.DebouncedClickListener spanUrl[] = new com.textspan.click.DebouncedClickListener[mentions_group1.length()];

                    if (sebuahGroup != null) {
                        int lastIndex = 0;
                        String groupname = "+" + sebuahGroup.optString("name").toLowerCase();

                        String groupnameOriginal = sebuahGroup.optString("name");

                        while (textJadi.toString().toLowerCase().indexOf(groupname, lastIndex) >= 0) {
                            int start = textJadi.toString().toLowerCase().indexOf(groupname, lastIndex);

                            spanUrl[m] = new com.textspan.click.DebouncedClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            };

                            textJadi.setSpan(spanUrl[m], start, (start + groupname.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, (start + groupname.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            lastIndex = (start + groupname.length());
                        }
                    }
                }
            }
        }

        // Hashtags prefer the top-level "mentions_hastag" array, else the nested "hastag" list;
        // both match with case preserved.
        if (itemJson.optJSONArray("mentions_hastag") != null)
        {
            for (int m = 0; m < itemJson.optJSONArray("mentions_hastag").length(); m++) {

                JSONObject sebuahHashtag = itemJson.optJSONArray("mentions_hastag").optJSONObject(m);
                com.textspan.click.DebouncedClickListener spanUrl[] = new com.textspan.click.DebouncedClickListener[itemJson.optJSONArray("mentions_hastag").length()];

                if (sebuahHashtag != null) {
                    int lastIndex = 0;
                    String hashtagName = "#" + sebuahHashtag.optString("name");
                    final int hashTagId = sebuahHashtag.optInt("id");
                    while (textJadi.toString().indexOf(hashtagName, lastIndex) >= 0) {
                        int start = textJadi.toString().indexOf(hashtagName, lastIndex);

                        spanUrl[m] = new com.textspan.click.DebouncedClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        };

                        textJadi.setSpan(spanUrl[m], start, (start + hashtagName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, (start + hashtagName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        lastIndex = (start + hashtagName.length());
                    }
                }
            }
        }
        else {
            if (mentions_hashtag != null)
            {
                for (int m = 0; m < mentions_hashtag.length(); m++) {
                    JSONObject sebuahHashtag = mentions_hashtag.optJSONObject(m);
                    com.textspan.click.DebouncedClickListener spanUrl[] = new com.textspan.click.DebouncedClickListener[mentions_hashtag.length()];

                    if (sebuahHashtag != null) {
                        int lastIndex = 0;
                        String hashtagName = "#" + sebuahHashtag.optString("name");
                        final int hashTagId = sebuahHashtag.optInt("id");
                        while (textJadi.toString().indexOf(hashtagName, lastIndex) >= 0) {
                            int start = textJadi.toString().indexOf(hashtagName, lastIndex);

                            spanUrl[m] = new com.textspan.click.DebouncedClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            };

                            textJadi.setSpan(spanUrl[m], start, (start + hashtagName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textJadi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), start, (start + hashtagName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            lastIndex = (start + hashtagName.length());
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the link preview from the "url" array. The preview stub is inflated once, only when
     * there is at least one url and UserProfile.display_media is on, and every preview view is
     * bound at that moment. The method stops if the stub was never inflated.
     */
    private void showUrlSummary()
    {
        JSONArray urls = itemJson.optJSONArray("url");
        if( urls == null) return;

        // Once inflated, later redraws reuse the same views even if display_media has since been
        // turned off.
        if( urls.length() > 0 && UserProfile.display_media && viewStubUrl == null)
        {
            viewStubUrl 		= ((ViewStub) findViewById(R.id.viewStubUrl)).inflate();

            panelUrl            = (RelativeLayout)viewStubUrl.findViewById(R.id.panelUrl);

            layImgImageUrl     = (RelativeLayout)viewStubUrl.findViewById(R.id.layImgImageUrl);

            layCoverImgUrl     = (RelativeLayout)viewStubUrl.findViewById(R.id.layCoverImgUrl);

            txtProviderName = (TextView)viewStubUrl.findViewById(R.id.txtProviderName);

            txtTitleUrl = (TextView)viewStubUrl.findViewById(R.id.txtTitleUrl);

            imgFaviconUrl = (ImageView)viewStubUrl.findViewById(R.id.imgFaviconUrl);

            imgImageUrlPhoto     = (ImageView)viewStubUrl.findViewById(R.id.imgImageUrlPhoto);

            imgImageUrl = (ImageView)viewStubUrl.findViewById(R.id.imgImageUrl);

            iconPlay = (ImageView)viewStubUrl.findViewById(R.id.iconPlay);

            iconPlayimgImageUrlPhoto = (ImageView)viewStubUrl.findViewById(R.id.iconPlayimgImageUrlPhoto);
        }

        // the preview views only exist once the stub has been inflated
        if (panelUrl == null) return;

        // Each url rewrites the same single panel, so without an embed break the last url decides
        // what is shown.
        for(int i = 0; i < urls.length(); i++)
        {
            if( urls.length() > 0)
            {
                final JSONObject objUrl = urls.optJSONObject(i);

                // The title is trimmed and stripped of curly double quotes and line breaks so it
                // fits one clean line.
                String extract_title = objUrl.optString("extract_title", "");

                extract_title = extract_title.trim();

                extract_title = extract_title.replace("\u201d", "");

                extract_title = extract_title.replace("\u201c", "");

                extract_title = extract_title.replace("\n", "");

                extract_title = extract_title.replace("\r", "");

                String extract_description       =  objUrl.optString("extract_description", "");
                String extract_image_url         =  objUrl.optString("extract_image_url", "");
                String extract_provider_name     =  objUrl.optString("extract_provider_name", "");
                String extract_type              =  objUrl.optString("extract_type", "");
                String extract_media_type        =  objUrl.optString("extract_media_type", "");
                String extract_favicon_url       =  objUrl.optString("extract_favicon_url");
                final String short_url = objUrl.optString("short_url");

                StringBuilder builder = new StringBuilder();
                builder.append("extract_favicon_url:Conversation Level 2:");
                builder.append(extract_favicon_url);
                AppUtils.noop();

                // The panel tap opens the url's short_url; each iteration replaces the handler
                // with the current url's.
                panelUrl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(objUrl.optString("short_url"))));
                    }
                });

                // An extraction error hides the panel for this url.
                if (extract_type.equals("error"))
                {
                    panelUrl.setVisibility(View.GONE);
                }else
                {
                    // Embed media, and Instagram mp4 links, use a separate embed view instead of
                    // the panel. The embed view is used only when extract_image_height is not 0.
                    if(objUrl.optString("extract_media_type").equalsIgnoreCase("embed") || (objUrl.optString("extract_media_type").equalsIgnoreCase("mp4") && objUrl.optString("extract_provider_name").equalsIgnoreCase("instagram")))
                    {
                        panelUrl.setVisibility(View.GONE);

                        if(objUrl.optInt("extract_image_height", 0) != 0)
                        {
                            // The embed stub is inflated once and kept in viewUrlEmbed for later
                            // redraws.
                            if (viewUrlEmbed == null)
                            {
                                viewStubUrlE 		= ((ViewStub) findViewById(R.id.viewStubUrlEmbed));
                                viewUrlEmbed = viewStubUrlE.inflate();
                            }

                            View viewStub4xx = viewUrlEmbed;
                            ImageView img_url   = viewStub4xx.findViewById(R.id.image_display);
                            ImageView iconPlay   = viewStub4xx.findViewById(R.id.iconPlay);
                            RelativeLayout layUrl_title   = viewStub4xx.findViewById(R.id.rel_container_title_provider);
                            TextView url_title  = viewStub4xx.findViewById(R.id.url_title);
                            TextView url_provider  = viewStub4xx.findViewById(R.id.url_provider);

                            layUrl_title.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(getContext(), objUrl.optString("extract_image_url"), img_url);

                            iconPlay.setVisibility(View.VISIBLE);
                            url_title.setText(objUrl.optString("extract_title"));
                            url_provider.setText(objUrl.optString("extract_provider_name"));
                            // Height follows the image's aspect ratio at the screen width minus 32
                            // dp. With an available width of 984 px and a 640 by 360 image, the
                            // height is 553 px.
                            int widthImageView = AppUtils.getScreenWidth(getContext())- AppUtils.dpToPixels(32);
                            Double calculateHeight = ((double)objUrl.optInt("extract_image_height") / objUrl.optInt("extract_image_width")) * widthImageView;

                            int heightImage = calculateHeight.intValue();
                            img_url.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Portrait images instead get round(width × 0.8) / 2 in height and are
                            // centre-cropped. For 984 px that is 787 / 2 = 393 px.
                            if(objUrl.optInt("extract_image_height")>objUrl.optInt("extract_image_width"))
                            {
                                heightImage = ((Math.round(((AppUtils.getScreenWidth(context) - AppUtils.dpToPixels(32)))*0.80f))/2);
                                img_url.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            img_url.getLayoutParams().height = heightImage;
                            img_url.requestLayout();

                            rel_root = (RelativeLayout)viewStub4xx.findViewById(R.id.rel_root);

                            rel_root.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(objUrl.optString("short_url"))));
                                }
                            });

                            // The first embed found ends the loop, so later urls are not previewed
                            // and the panel long-press is not set for this one.
                            break;
                        }
                    }
                    else
                    {
                        // A preview appears only if at least one of title, description or image is
                        // present; otherwise the panel is hidden.
                        if ((!extract_title.isEmpty() || !extract_description.isEmpty()) || !extract_image_url.isEmpty())
                        {
                            // Image-only links, and image media not from Instagram, use the large
                            // photo layout with no title, favicon or provider. Video and mp4 get
                            // the play icon; for gif the play icon view is made visible without
                            // setting its image.
                            if( (extract_title.isEmpty() && extract_description.isEmpty() ) && !extract_image_url.isEmpty() || (objUrl.optString("extract_media_type").equalsIgnoreCase("image") && !objUrl.optString("extract_provider_name").equalsIgnoreCase("instagram")))
                            {
                                panelUrl.setVisibility(View.VISIBLE);
                                imgImageUrlPhoto.setVisibility(View.VISIBLE);
                                layImgImageUrl.setVisibility(View.GONE);
                                txtTitleUrl.setVisibility(View.GONE);
                                imgFaviconUrl.setVisibility(View.GONE);
                                txtProviderName.setVisibility(View.GONE);
                                ImageLoader.loadImage(getContext(), extract_image_url, imgImageUrlPhoto);
                                if (extract_media_type.equalsIgnoreCase("video") || (objUrl.optString("extract_media_type").equalsIgnoreCase("mp4")))
                                {
                                    iconPlayimgImageUrlPhoto.setImageResource(R.drawable.icon_play_timeline);
                                    iconPlayimgImageUrlPhoto.setVisibility(View.VISIBLE);
                                }
                                else if(objUrl.optString("extract_media_type").equalsIgnoreCase("gif"))
                                {
                                    iconPlayimgImageUrlPhoto.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                panelUrl.setVisibility(View.VISIBLE);
                                if (extract_title.isEmpty())
                                {
                                    txtTitleUrl.setVisibility(View.GONE);
                                }
                                else
                                {
                                    txtTitleUrl.setText(extract_title);
                                }

                                if (extract_favicon_url.isEmpty())
                                {
                                    imgFaviconUrl.setVisibility(View.GONE);
                                }
                                else
                                {
                                    ImageLoader.loadImage(getContext(), extract_favicon_url, imgFaviconUrl);
                                }
                                if (extract_provider_name.isEmpty())
                                {
                                    txtProviderName.setVisibility(View.GONE);
                                }
                                else
                                {
                                    txtProviderName.setText(extract_provider_name);
                                }

                                // In the card layout, a description that is empty or a single
                                // space, with both a title and an image, switches to the large
                                // photo instead of the small cover.
                                if( (extract_description.isEmpty() || extract_description.equals(" ")) && !extract_title.isEmpty() && !extract_image_url.isEmpty())
                                {
                                    imgImageUrlPhoto.setVisibility(View.VISIBLE);
                                    layImgImageUrl.setVisibility(View.GONE);
                                    ImageLoader.loadImage(getContext(), extract_image_url, imgImageUrlPhoto);
                                    if (extract_media_type.equals("video"))
                                    {
                                        iconPlayimgImageUrlPhoto.setImageResource(R.drawable.icon_play_timeline);
                                        iconPlayimgImageUrlPhoto.setVisibility(View.VISIBLE);
                                    }
                                }
                                else
                                {
                                    if(extract_image_url.isEmpty())
                                    {
                                        layCoverImgUrl.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        ImageLoader.loadImage(getContext(), extract_image_url, imgImageUrl);
                                    }
                                }

                                if (extract_media_type.equals("video"))
                                {
                                    iconPlay.setImageResource(R.drawable.icon_play_timeline);
                                    iconPlay.setVisibility(View.VISIBLE);
                                }
                            }

                        }else
                        {
                            panelUrl.setVisibility(View.GONE);
                        }
                    }

                    // A long press on the preview opens the row menu, like a long press on the
                    // text.
                    panelUrl.setOnLongClickListener(new OnLongClickListener()
                    {

                        @Override
                        public boolean onLongClick(View v) {

                            showDialogMenu();
                            return true;
                        }
                    });
                }
            }
        }

        // Applied after the loop, so this check overrides whatever visibility the loop chose for
        // the panel.
        JSONObject media = itemJson.optJSONObject("media");

        // the post's own images replace the link preview
        if(media != null && media.optJSONArray("images") != null && media.optJSONArray("images").length() > 0)
        {
            panelUrl.setVisibility(View.GONE);
        }
    }

    /**
     * Uses only the first audio entry. The duration arrives in seconds and is stored in
     * milliseconds, so 75 becomes 75000 before formatting.
     */
    private void initAudioView(JSONArray streamsAudio)
    {
        int playCount	= streamsAudio.optJSONObject(0).optInt("play_count");
        audioDuration = streamsAudio.optJSONObject(0).optInt("duration");
        // audioDuration is a field, so the play handler built below can read the same value.
        audioDuration*=1000;
        txtAudioDuration.setText(AppUtils.formatDuration(audioDuration));

        final String audioUrl	= streamsAudio.optJSONObject(0).optString("file_url");
        if(!audioUrl.isEmpty())
        {
            txtAudio.setText("");
            layAudio.setVisibility(View.VISIBLE);
            imgAudioPlay.setVisibility(View.VISIBLE);
            imgAudioStop.setVisibility(View.INVISIBLE);

            // The listener count is shown only for a play count above 0.
            if(playCount > 0)
            {
                txtAudioListener.setVisibility(View.VISIBLE);
                txtAudioListener.setText(String.valueOf(playCount) + " " + getContext().getString(R.string.pendengar));
            }

            // The stop and play handlers receive this row, and the play handler also receives the
            // audio url; they are recreated on every redraw.
            imgAudioStop.setOnClickListener(new ConversationSmallItemView$25(this));
            imgAudioPlay.setOnClickListener(new ConversationSmallItemView$26(this, audioUrl));
        }
        else
        {
            layAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Reports one play of the status; the answer's play count is shown.
     */
    final void updateMediaPlayCount(final int statusId)
    {
        new RequestSigner("post").prepareRequest(new ConversationSmallItemView$27(this, statusId));
    }

    /**
     * Shows the "location" object as a check-in row and returns early while it is visible; a
     * missing or empty location falls through and hides every location view, including the inner
     * variant.
     */
    private void showLocation()
    {
        final JSONObject checkin = itemJson.optJSONObject("location");
        if (checkin != null)
        {
            StringBuilder smsb=new StringBuilder();
            smsb.append("spot_id(00):");
            smsb.append(checkin.toString());
            AppUtils.noop();

            if(checkin != null  && checkin.length() > 0)
            {
                layCheckin.setVisibility(View.VISIBLE);

                txtCheckinPlace.setText(checkin.optString("name"));

                txtCheckinAddress.setText(checkin.optString("address"));

                // A place without a name shows its address in the name line and hides the separate
                // address line.
                if (checkin.optString("name") == null || checkin.optString("name").equals(""))
                {
                    txtCheckinPlace.setText(checkin.optString("address"));
                    txtCheckinAddress.setVisibility(View.GONE);
                }

                lineSeparatorCheckIn.setVisibility(View.VISIBLE);
                // The icon url comes from the key "sigle_icon_size"; the location drawable is the
                // placeholder.
                String urlLocationImage = checkin.optString("sigle_icon_size");
                ImageLoader.loadImageWithPlaceholder(context, urlLocationImage, imgCheckin, R.drawable.location);


                layCheckin.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                });
                // Returning here skips the hiding code below, which runs only when there is
                // nothing to show.
                return;
            }
        }

        layCheckinInside.setVisibility(View.GONE);
        layCheckin.setVisibility(View.GONE);
        lineSeparatorCheckIn.setVisibility(View.GONE);
    }


    /**
     * Wraps the user under "author" and passes it as the "JSON" extra to UserProfileActivity. The
     * anonymous placeholder account, username "Anonymous" with name "Anonymous users" compared
     * without regard to case, shows a toast instead.
     */
    final void showProfile(JSONObject user_target)
    {
        JSONObject object = new JSONObject();
        try {
            object.put("author",user_target);
        } catch (JSONException e) {
        }

        // A null user skips this check and still opens the profile screen, with a JSON object that
        // has no author key.
        if(user_target != null && user_target.optString("username").equalsIgnoreCase("Anonymous") && user_target.optString("name").equalsIgnoreCase("Anonymous users"))
        {
            Toast.makeText(context, context.getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), UserProfileActivity.class);
        intent.putExtra("JSON", object.toString());
        getContext().startActivity(intent);
    }

    /**
     * Formats the vote summary from the statistic object. When both counts are 0 or below it hides
     * the summary and returns before updating the cached counts.
     */
    private void showStatisticVotes()
    {
        JSONObject obj_statistic = itemJson.optJSONObject("statistic");

        StringBuilder sbsv =new StringBuilder();
        sbsv.append("showStatisticVotes()SMALL:");
        sbsv.append(obj_statistic.toString());
        AppUtils.noop();

        if (obj_statistic.optInt("vote_down") <= 0 && obj_statistic.optInt("vote_up") <= 0)
        {
            txtVotes.setVisibility(View.GONE);
            return;
        }

        vote_up     = obj_statistic.optInt("vote_up");
        vote_down   = obj_statistic.optInt("vote_down");

        // Positive counts get a sign: 3 up and 0 down give "+3 / 0" followed by the localized
        // word, each number in its own font colour.
        StringBuilder sb = new StringBuilder();
        sb.append("<font color='#68BB0D'>");
        sb.append((vote_up>0)?"+":"");
        sb.append(vote_up);
        sb.append("</font>");
        sb.append(" / ");
        sb.append("<font color='#C43E3E'>");
        sb.append((vote_down>0)?"-":"");
        sb.append(vote_down);
        sb.append("</font> ");
        sb.append(getContext().getString(R.string.voices));

        txtVotes.setText(Html.fromHtml(sb.toString()));
        txtVotes.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the counts from the statistic object, then redraws both the summary text and the
     * counters under the buttons.
     */
    final void invalidateVotes(JSONObject obj_statistic)
    {
        vote_up     = obj_statistic.optInt("vote_up");
        vote_down   = obj_statistic.optInt("vote_down");
        invalidateVotes();
        showStatisticSB5xx();
    }

    /**
     * The same HTML summary as showStatisticVotes, built from the cached fields instead of the
     * JSON.
     */
    final void invalidateVotes()
    {
        if (vote_down <= 0 && vote_up <= 0)
        {
            txtVotes.setVisibility(View.GONE);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<font color='#68BB0D'>");
        sb.append((vote_up>0)?"+":"");
        sb.append(vote_up);
        sb.append("</font>");
        sb.append(" / ");
        sb.append("<font color='#C43E3E'>");
        sb.append((vote_down>0)?"-":"");
        sb.append(vote_down);
        sb.append("</font> ");
        sb.append(getContext().getString(R.string.voices));

        txtVotes.setText(Html.fromHtml(sb.toString()));
        txtVotes.setVisibility(View.VISIBLE);
    }


    /**
     * Registers with EventBus, inflates view_conversation_small_item into this row and binds the
     * child views.
     */
    private void inflateLayout(Context context) {
        conversationSmallItemView = this;

        // Registration happens before the null-context return, so a row registers even if nothing
        // is inflated. onAttachedToWindow checks isRegistered because EventBus rejects registering
        // the same subscriber twice.
        EventBus.getDefault().register(this);

        // A null context leaves every view field null, so later display calls would have nothing
        // to draw into.
        if (context == null) return;

        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_conversation_small_item, this);

        // In the layout editor preview, binding and listeners are skipped and only the inflated
        // layout is shown.
        if (!this.isInEditMode()) {
            lineSeparatorCheckIn = (LinearLayout) findViewById(R.id.lineSeparatorCheckIn);
            layCheckin = (RelativeLayout) findViewById(R.id.layCheckIn);
            txtCheckinPlace = (TextView) findViewById(R.id.txtCheckinPlace);
            txtCheckinAddress = (TextView) findViewById(R.id.txtCheckinAddress);
            imgCheckin = (ImageView) findViewById(R.id.imgCheckin);

            layCheckinInside = (RelativeLayout) findViewById(R.id.layCheckInInside);
            txtCheckinPlaceInside = (TextView) findViewById(R.id.txtCheckinPlaceInside);
            txtCheckinAddressInside = (TextView) findViewById(R.id.txtCheckinAddressInside);
            imgCheckinInside = (ImageView) findViewById(R.id.imgCheckinInside);

            imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
            txtUsername = (TextView) findViewById(R.id.txtUsername);
            txtStatus = (TextView) findViewById(R.id.txtStatus);
            txtUpdated = (TextView) findViewById(R.id.txtUpdated);
            txtTime = (TextView) findViewById(R.id.txtTime);
            txtLabel = (TextView) findViewById(R.id.txtLabel);

            layFile = (RelativeLayout) findViewById(R.id.layFile);
            layAudio = (RelativeLayout) findViewById(R.id.layAudio);
            imgAudioPlay = (ImageView) findViewById(R.id.imgAudioPlay);
            imgAudioStop = (ImageView) findViewById(R.id.imgAudioStop);
            txtAudio = (TextView) findViewById(R.id.txtAudio);
            txtAudioDuration = (TextView) findViewById(R.id.txtAudioDuration);
            txtAudioListener = (TextView) findViewById(R.id.txtAudioListener);
            audioSpinner = (ProgressBar) findViewById(R.id.spinnerBarAudio);
            audioSpinnerReshared = (ProgressBar)findViewById(R.id.spinnerBarAudioReshared);

            relLogoAction = (ImageView) findViewById(R.id.relLogoAction);
            relLogoAction.setVisibility(VISIBLE);
            relLogoAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogMenu();
                }
            });

            imageSticker = (ImageView)findViewById(R.id.imageStickerAjah);
            imgGembok = (ImageView) findViewById(R.id.imgGembok);
            imgVerified = (ImageView) findViewById(R.id.imgVerified);

            txtVotes = (TextView)findViewById(R.id.txtVotes);

            btnComment = (ImageView)findViewById(R.id.btnComment);
            text_comment = (TextView)findViewById(R.id.text_comment);
            btnVoteUp = (ImageView)findViewById(R.id.btnVoteUp);
            text_vote_up = (TextView)findViewById(R.id.text_vote_up);
            btnVoteDown = (ImageView)findViewById(R.id.btnVoteDown);
            text_vote_down = (TextView)findViewById(R.id.text_vote_down);

            btnMore = (ImageView)findViewById(R.id.btnMore);
            btnMore.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    showDialogMenu();
                }
            });

            btnComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyConversation();
                }
            });

        }
    }

    /**
     * Runs on the main thread because it changes views. For a TabItem whose position equals this
     * status id, TAB_STREAMS (the post was deleted) removes the row from its LinearLayout parent. TAB_HOME treats the
     * title as post JSON, maps it and redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabItem item) {
        // Events for other ids are ignored, which lets many rows share one event stream.
        if (item.getPosition()==getStatusID()) {
            if (item.getCount()==TabItem.TAB_STREAMS) {
                // Removal casts the parent to LinearLayout; a different parent or a detached row
                // makes this throw, and the exception is only logged.
                try {
                    ((LinearLayout) conversationSmallItemView.getParent()).removeView(conversationSmallItemView);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            } else if (item.getCount()==TabItem.TAB_HOME) {
                PostJsonMapper mapper = new PostJsonMapper();
                JSONObject object = mapper.parsePost(item.getTitle(), false);
                updateAfterEdit(object);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach, because onDetachedFromWindow unregisters and a row can be
        // attached again later.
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
     * Opens the row's action list. Non-members of the item's group get the join dialog, and an
     * item whose action object is empty gets nothing. Everyone else sees comment, report and the
     * two vote entries, plus edit and delete for the author, or delete alone for a group admin or
     * the parent's author.
     */
    public void showDialogMenu()
    {
        // The join dialog is built once with the group id, group name and a callback, and is shown
        // again only when it is not already showing.
        if(itemJson.optJSONObject("group") != null && !itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member"))
        {
            if (joinDialog==null) {
                joinDialog = GroupJoinHelper.showJoinDialog(context, itemJson.optJSONObject("group").opt("id").toString(), itemJson.optJSONObject("group").optString("name"), new ConversationSmallItemView$32(this));
            }
            if (!joinDialog.isShowing()) {
                joinDialog.show();
            }
            return;
        }

        // An action object with no keys means no actions are offered, so the method returns
        // without a menu.
        if(itemJson.optJSONObject("action") != null && itemJson.optJSONObject("action").length() <= 0)
        {
            return;
        }

        // The four base entries; the vote icons reflect whether the user already voted each way.
        IconText[] menus = new IconText[4];

        menus[0] = new IconText(getContext().getString(R.string.menu_comment), R.drawable.aksi_komentar_popup);
        menus[1] = new IconText(getContext().getString(R.string.report), R.drawable.action_report);

        if(itemJson.optJSONObject("action").optBoolean("is_voted_up"))
        {
            menus[2] = new IconText(getContext().getString(R.string.vote_up), R.drawable.submenu_vote_up_active);
        }
        else
        {
            menus[2] = new IconText(getContext().getString(R.string.vote_up), R.drawable.action_upvote);
        }

        if(itemJson.optJSONObject("action").optBoolean("is_voted_down"))
        {
            menus[3] = new IconText(getContext().getString(R.string.vote_down), R.drawable.submenu_vote_down_active);
        }
        else
        {
            menus[3] =  new IconText(getContext().getString(R.string.vote_down), R.drawable.action_downvote);
        }

        // Non-members of the group lose all base entries.
        if(itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0 && itemJson.optJSONObject("group").optJSONObject("action") != null && !itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member"))
        {
            menus  =  new IconText[0];
        }

        // The same rule applies when the first nested conversation belongs to a group the user has
        // not joined.
        if( itemJson.optJSONArray("conversation") != null && itemJson.optJSONArray("conversation").length()>0)
        {
            if( itemJson.optJSONArray("conversation").optJSONObject(0).optJSONObject("group").optJSONObject("action") != null && !itemJson.optJSONArray("conversation").optJSONObject(0).optJSONObject("group").optJSONObject("action").optBoolean("is_member"))
            {
                menus  =  new IconText[0];
            }
        }

        ArrayList<IconText> itemsAlhamdullillah = new ArrayList<>();
        int lengthMenus = menus.length;
        for (int i =0; i< lengthMenus; i++)
        {
            itemsAlhamdullillah.add(menus[i]);
        }

        // The owner checks are exclusive: the author gets edit and delete, otherwise a group admin
        // gets delete, otherwise the parent's author gets delete.
        if(UserProfile.username.equalsIgnoreCase(itemJson.optJSONObject("author").optString("username")))
        {
            itemsAlhamdullillah.add(new IconText(context.getString(R.string.edit_post), R.drawable.action_edit));
            itemsAlhamdullillah.add(new IconText(context.getString(R.string.delete_comment), R.drawable.action_delete));
        }
        else if(itemJson.optJSONObject("group") != null  && itemJson.optJSONObject("group").optBoolean("is_admin"))
        {
            itemsAlhamdullillah.add(new IconText(context.getString(R.string.delete_comment), R.drawable.action_delete));
        }
        else if(UserProfile.username.equalsIgnoreCase(authorParent))
        {
            itemsAlhamdullillah.add(new IconText(context.getString(R.string.delete_comment), R.drawable.action_delete));
        }

        StringBuilder sb = new StringBuilder();
        sb.append("level 2 show dialog => ");
        sb.append(itemJson);
        AppUtils.logDebug();

        // The same array goes to the adapter and to the click handler, so a tapped position maps
        // to the entry drawn there.
        final IconText items[] = itemsAlhamdullillah.toArray(new IconText[itemsAlhamdullillah.size()]);
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(getContext());

        MenuItemAdapter adapter= new MenuItemAdapter(getContext(),items, itemJson);
        adapter.setReadOnly(true);
        alt_bld.setAdapter(adapter, new ConversationSmallItemView$33(this, items));

        alt_bld.show();
    }

    /**
     * Asks for confirmation before deleting; only the positive button calls deleteStatus.
     */
    final void dialogDeletePost()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.confirm_delete_comment));
        builder.setPositiveButton(getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                deleteStatus();
            }
        });
        builder.setNegativeButton(getContext().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                //nothing
            }
        });

        builder.show();
    }

    /**
     * Turns the row into a deleted placeholder: grey avatar, "deleted" name, deletion message, and
     * every media, preview, label and button section hidden. All profile and menu listeners are
     * removed, so the row no longer reacts to taps.
     */
    final void changeAfterDelete()
    {

        imgAvatar.setImageResource(R.drawable.rel_circle_grey);
        imgAvatar.setOnClickListener(null);

        txtUsername.setText(context.getString(R.string.deleted));
        txtUsername.setTextColor(ContextCompat.getColor(context, R.color.black));
        txtUsername.setOnClickListener(null);

        View vSelector = findViewById(R.id.vSelector);
        vSelector.setOnClickListener(null);
        vSelector.setBackground(null);

        imgGembok.setVisibility(View.GONE);
        imgVerified.setVisibility(View.GONE);

        txtStatus.setText(context.getString(R.string.delete_comment_message));
        txtStatus.setVisibility(View.VISIBLE);

        final RelativeLayout layCheckin = (RelativeLayout)findViewById(R.id.layCheckIn);
        layCheckin.setVisibility(View.GONE);

        final RelativeLayout layCheckinInside = (RelativeLayout)findViewById(R.id.layCheckInInside);
        layCheckinInside.setVisibility(View.GONE);

        if(layAudio!=null) layAudio.setVisibility(View.GONE);

        if(viewStubGallery!= null) viewStubGallery.setVisibility(View.GONE);

        if(layFile!=null) layFile.setVisibility(View.GONE);

        ImageView imgStik = (ImageView)findViewById(R.id.imageStickerAjah);
        imgStik.setVisibility(View.GONE);

        txtUpdated.setVisibility(View.GONE);

        if(panelUrl!= null)
        {
            panelUrl.setVisibility(View.GONE);
            panelUrl.setOnLongClickListener(null);
        }

        if(rel_root!= null) rel_root.setVisibility(GONE);

        LinearLayout likecomment = (LinearLayout)findViewById(R.id.container_button);

        likecomment.setVisibility(View.GONE);

        // Both long-press menus are cleared so the menu cannot open on a deleted reply.
        conversationSmallItemView.setOnLongClickListener(null);
        txtStatus.setOnLongClickListener(null);

        LinearLayout itemView = (LinearLayout)findViewById(R.id.itemView);
        itemView.setBackground(null);

        txtLabel.setVisibility(GONE);

        if(lineSeparatorCheckIn!=null) lineSeparatorCheckIn.setVisibility(GONE);
    }

    /**
     * Shows a wait dialog, then sends a signed "post" request whose callback receives the item id.
     * An id of 0 returns before any request.
     */
    final void deleteStatus()
    {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.wait));
        progressDialog.show();

        final int id = itemJson.optInt("id", 0);
        if(id == 0) return;

        new RequestSigner("post").prepareRequest(new ConversationSmallItemView$36(this, id));
    }


    /**
     * Sends a signed "post" request for a down vote on this item; an id of 0 stops before any
     * request.
     */
    final void goVoteDown(final int tipe)
    {
        final int statusId = itemJson.optInt("id", 0);
        if(statusId == 0) return;

        new RequestSigner("post").prepareRequest(new ConversationSmallItemView$37(this, statusId));
    }

    /**
     * Sends a signed "post" request for an up vote on this item; an id of 0 stops before any
     * request.
     */
    final void goVoteUp()
    {
        AppUtils.noop();
        final int statusId  = itemJson.optInt("id", 0);

        StringBuilder sb = new StringBuilder();
        sb.append("test-vote(0):postId:");
        sb.append(statusId);
        AppUtils.noop();

        if(statusId == 0) return;

        new RequestSigner("post").prepareRequest(new ConversationSmallItemView$38(this, statusId));
    }

    private void goVotePrepare()
    {
        String[] options = {"@"+UserProfile.username, context.getString(R.string.anonymous)};
        String[] descriptions = {getContext().getString(R.string.usernem_terlihat_dipenyanggah), getContext().getString(R.string.usernem_tidak_terlihat_dipenyanggah)};

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(getContext());
        alt_bld.setTitle(getContext().getString(R.string.sanggah_sebagai));
        alt_bld.setAdapter(new DialogListAdapter(context, options, descriptions), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The picked position, 0 for the named option and 1 for anonymous, is passed as
                // the vote type.
                goVoteDown(which);
            }
        });
        alt_bld.show();
    }

    /**
     * Needs the context to be a BaseActivity for the login prompt and to start the editor. An empty
     * user key shows the login prompt instead.
     */
    final void replyConversation()
    {
        if(UserProfile.user_key.length() <= 0)
        {
            ((BaseActivity) getContext()).showLoginDialog(99);
            return;
        }

        // The mention line starts with the author, then every other mentioned user except the
        // current user.
        JSONObject author = itemJson.optJSONObject("author");

        String mention = "";
        // add becomes true when the author need not be prefixed: the current user wrote the reply,
        // or the author is already among the mentions.
        boolean add = author.optString("username", "").equalsIgnoreCase(UserProfile.username);

        JSONArray mentions_user = itemJson.optJSONArray("mentions_user");

        if(mentions_user != null)
        {
            for(int i = 0; i < mentions_user.length(); i++)
            {
                JSONObject user = mentions_user.optJSONObject(i);
                // Duplicates are skipped with a substring test on the text built so far. If "@abc
                // " is already present, a later mention of "ab" is skipped too.
                if(user != null && !user.optString("username", "").isEmpty() && !user.optString("username", "").equalsIgnoreCase(UserProfile.username) && !mention.contains(user.optString("username", "")))
                {
                    mention += "@"+user.optString("username")+" ";

                    if(user.optString("username").equalsIgnoreCase(itemJson.optJSONObject("author").optString("username")))
                    {
                        add = true;
                    }
                }
            }
        }


        if(UserProfile.user_key.length() <= 0)
        {
            ((BaseActivity) getContext()).showLoginDialog(99);
            return;
        }

        // The author is put first unless already covered. With author "x", mentions ["y"] and
        // current user "z", the result is "@x @y".
        String codeHijab = !add? "@"+itemJson.optJSONObject("author").optString("username")+" " : "";
        mention = codeHijab+mention;

        Intent intent = new Intent();
        intent.setClass(getContext(), NewPostActivity.class);
        intent.putExtra("active_button", 0);

        JSONObject groups = itemJson.optJSONObject("group");
        // Group and room extras are added only when the group object has more than one key.
        if(groups != null && groups.length() > 1)
        {
            intent.putExtra("groupId", groups.optInt("id"));
            intent.putExtra("groupName", groups.optString("group_name"));
            intent.putExtra("room_name", groups.optString("room_name"));
            intent.putExtra("room_id", groups.optInt("room_id"));
        }

        // The editor receives the mention line trimmed of its trailing space, together with the
        // parent id, the full item JSON and the reply flags. It is started for result with request
        // code 1, so the context must be an Activity.
        intent.putExtra("user_mention", mention.trim());
        intent.putExtra("is_reply", "1");
        intent.putExtra("streams", "");
        intent.putExtra("parent_id", parent_id);
        intent.putExtra("status_1800_id", 0);
        intent.putExtra("isFromStatusDetail", "1");
        intent.putExtra("isReplay", true);
        intent.putExtra("itemJson", itemJson.toString());
        intent.putExtra("isFromTanggapanDetail", isFromTanggapanDetail);

        // Set is_spam param
        boolean isSpam = itemJson.optJSONObject("action").optBoolean("is_spam", false);
        intent.putExtra("isSpam", isSpam);
        ((Activity)getContext()).startActivityForResult(intent, 1);
    }
}
