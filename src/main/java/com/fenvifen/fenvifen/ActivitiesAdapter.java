/*
 * Renders a notification feed from the JSON array held by the owning fragment. Row 0 is always a
 * preloader view, and row n shows the entry at index n-1. For each entry, getView inflates a new
 * row and picks an avatar icon from the activity name, activity id and the number of involved
 * users. It then wires click listeners and builds a post preview from post_detail: shortened text
 * with link placeholders and emoji turned into spans, the first image, audio duration, a reshared
 * badge and a check-in place. It writes fragment fields such as contentText and nextId as it goes,
 * so they describe the row bound most recently.
 */
package com.fenvifen.fenvifen;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.Activities.ActionButtonsView;
import com.fenvifen.fenvifen.Activities.BadgeView;
import com.fenvifen.fenvifen.Activities.UsersInvolved;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.EmojiShortcodes;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.NotificationCategory;
import com.fenvifen.fenvifen.helpers.NotificationType;
import com.fenvifen.fenvifen.objects.PreloaderViewTimeline;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call to getView builds a fresh row and never reuses convertView, so every field is set from
 * the JSON on every bind.
 */
public final class ActivitiesAdapter extends BaseAdapter {

    /**
     * Supplies the data array, context, inflater and shared fields; package-visible so the
     * listener classes constructed with this adapter can reach it.
     */
    final ActivitiesFragment owner;
    /**
     * Used only to look up the list view whose divider is reset.
     */
    private View rootView;

    public ActivitiesAdapter(ActivitiesFragment owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
        // The root view must already hold a ListView with id ptr_listview here, or the cast or
        // setDividerHeight call fails during construction.
        applyDivider();
    }

    @Override
    public final int getCount() {
        // One extra row for the preloader, so 3 activities give 4 rows; a null array gives 0 rows,
        // so no preloader is shown either.
        return owner.activities == null ? 0 : 1 + owner.activities.length();
    }

    @Override
    public final Object getItem(int position) {
        // Indexes the array with the position as given; optJSONObject returns null for an index
        // that is out of range or not an object.
        return owner.activities.optJSONObject(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Resets the divider before each data change so the list keeps 1-pixel dividers after a
        // refresh.
        applyDivider();
        super.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetInvalidated() {
        applyDivider();
        super.notifyDataSetInvalidated();
    }

    private void applyDivider() {
        ListView listView = (ListView) rootView.findViewById(R.id.ptr_listview);
        listView.setDividerHeight(1);
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
        View mainLay = null;

        // The first row is the preloader and reads no JSON.
        if (position == 0) {
            mainLay = new PreloaderViewTimeline(owner.context);
            ((PreloaderViewTimeline) mainLay).setBackgroundPutih();
        } else {
            // Converts the list position to an array index: row 1 reads entry 0.
            position = position - 1;

            mainLay = owner.inflater.inflate(R.layout.list_activities, parent, false);

            final ImageView imgAvatar = (ImageView) mainLay.findViewById(R.id.imgAvatar);
            TextView actActivities = (TextView) mainLay.findViewById(R.id.txtstatusActivities);
            // Stored on the fragment rather than locally, so every later use in this method goes
            // through the shared field, which points at the text view of the row built last.
            owner.contentText = (TextView) mainLay.findViewById(R.id.txtPost);
            final TextView imgCount = (TextView) mainLay.findViewById(R.id.ImgCount);
            final ImageView notifImage = (ImageView) mainLay.findViewById(R.id.imgNotif);
            final ImageView playImg = (ImageView) mainLay.findViewById(R.id.imgPlayNotif);
            final ImageView actImage = (ImageView) mainLay.findViewById(R.id.imageStickerAct);
            final UsersInvolved userInvolved = (UsersInvolved) mainLay.findViewById(R.id.layUserAction);
            final LinearLayout lin_audio = (LinearLayout) mainLay.findViewById(R.id.linAudio);
            final TextView txt_dur_audio = (TextView) mainLay.findViewById(R.id.txtAudioDuration);
            final TextView txt_listener_audio = (TextView) mainLay.findViewById(R.id.txtAudioListener);

            final RelativeLayout lay_audio = (RelativeLayout) mainLay.findViewById(R.id.layAudioAct);
            final TextView txt_dur_audio_act = (TextView) mainLay.findViewById(R.id.txtAudioDurationAct);
            TextView timeTV = (TextView) mainLay.findViewById(R.id.ActivitiesTime);
            final ProgressBar spinnerProgressBar = (ProgressBar) mainLay.findViewById(R.id.spinnerBarAudio);
            final LinearLayout containerPostButton = (LinearLayout) mainLay.findViewById(R.id.button_wrapper);
            final RelativeLayout layImg = (RelativeLayout) mainLay.findViewById(R.id.layImageAct);
            final LinearLayout layContent = (LinearLayout) mainLay.findViewById(R.id.layContent);

            // One listener serves both the content area and the text; the content area's listener
            // is replaced further down when a link is found in the text.
            NotificationClickListener listener = new NotificationClickListener(this, position);
            layContent.setOnClickListener(listener);
            owner.contentText.setOnClickListener(listener);

            // This runs outside the try, so an entry that is not a JSON object fails here instead
            // of reaching the JSONException handler.
            owner.nextId = owner.activities.optJSONObject(position).optInt("id");

            // id, activity_id, message and tap_action are read with get*, so a missing one throws
            // JSONException and the row is returned with only the steps already done; the other
            // fields use opt* and fall back to empty or 0.
            try {
                JSONObject json = owner.activities.getJSONObject(position);
                int listId = json.getInt("id");
                int activityId = json.getInt("activity_id");
                final String message = json.getString("message");
                final String imageUrl = json.optString("icon");
                final JSONArray otherUsersList = json.optJSONArray("user_list");
                final String timerByAgo = AppUtils.timeAgo(json.optLong("created_on"));

                final int loadMoreUser = json.optInt("load_more_user");
                JSONObject badgeDetail = json.optJSONObject("badge_detail");
                String tapAction = json.getString("tap_action");
                timeTV.setText(timerByAgo);

                // An empty message hides the status line; otherwise the fragment formats it,
                // including mentions.
                if (message.isEmpty()) {
                    actActivities.setVisibility(View.GONE);
                } else {
                    owner.setMentionText(message, actActivities);
                }

                final JSONArray otherUserList;
                // A missing user_list becomes an empty array, so later length() and toString()
                // calls need no null check.
                if (otherUsersList == null) {
                    otherUserList = new JSONArray();
                } else {
                    otherUserList = otherUsersList;
                }

                String slug = owner.activities.optJSONObject(position).optString("activity_name");
                Context context = owner.context;

                // Avatar precedence: favorited post with several users, broadcast, upvote with
                // several users, activity 64, no users (load the icon URL), then a per-id icon.
                // For example, id 11 with one user shows the dukung drawable, while id 11 with an
                // empty list loads the avatar from icon.
                if (slug.equalsIgnoreCase("favorited_post") && otherUserList != null && otherUserList.length() > 1) {
                    imgAvatar.setBackgroundResource(R.drawable.favorit);
                } else if (slug.equalsIgnoreCase("broadcast_message")) {
                    imgAvatar.setBackgroundResource(R.drawable.broadcast_notification);
                } else if (slug.equalsIgnoreCase("upvote_content") && otherUserList != null && otherUserList.length() > 1) {
                    imgAvatar.setBackgroundResource(R.drawable.dukung);
                } else if (activityId == 64) { // badge activity
                    imgAvatar.setBackgroundResource(R.drawable.badges);
                } else if (otherUserList == null || otherUserList.length() == 0) {
                    ImageLoader.loadAvatar(context, imageUrl, imgAvatar);
                } else {
                    // Reached only when at least one user is listed; unlisted ids still load the
                    // avatar image.
                    switch (activityId) {
                        case 12: imgAvatar.setBackgroundResource(R.drawable.sanggah);
                            break;
                        case 11: imgAvatar.setBackgroundResource(R.drawable.dukung);
                            break;
                        case 54: imgAvatar.setBackgroundResource(R.drawable.favorit);
                            break;
                        case 10: imgAvatar.setBackgroundResource(R.drawable.bagiulang);
                            break;
                        case 28: imgAvatar.setBackgroundResource(R.drawable.pengikut);
                            break;
                        default:
                            ImageLoader.loadAvatar(context, imageUrl, imgAvatar);
                            break;
                    }

                }
                // The category decides below whether audio uses the separate 911 layout.
                NotificationCategory category = NotificationType.getCategory(activityId);

                int notifId = listId;
                // The row view's id becomes the list entry id.
                mainLay.setId(notifId);

                final JSONObject targetDetail = json.optJSONObject("target_detail");
                final JSONObject notifDetail = json.optJSONObject("post_detail");
                try {
                    owner.activities.optJSONObject(position).getString("act_string");
                } catch (JSONException e) {
                }

                // Keeps the embedded user strip from taking focus.
                userInvolved.setFocusableInTouchMode(false);
                userInvolved.setFocusable(false);
                userInvolved.setListId(listId);
                userInvolved.setAnonymousClickListener(listener);
                // load_more_user falls back to 0 when absent.
                userInvolved.setShowOthers(loadMoreUser);

                userInvolved.bindUsers(otherUserList, owner.context);
                UserListClickListener userListener = new UserListClickListener(this, position, listId, activityId);

                Button otherBtn = userInvolved.getOthersButton();
                // getOthersButton can return null, so the user-list listener is attached only when
                // the button exists.
                if(otherBtn != null){
                    otherBtn.setOnClickListener(userListener);
                }

                // Only with a non-empty target_detail. An empty user list (toString "[]") makes
                // the avatar open the profile. Otherwise the avatar is not clickable and the row
                // gets the user-list listener, which the BadgeClickListener set further down
                // replaces.
                if( targetDetail != null &&  targetDetail.length() > 0 ){
                    ProfileClickListener profileListener = new ProfileClickListener(this, position, tapAction, targetDetail);
                    if(otherUserList.toString().equalsIgnoreCase("[]")){
                        imgAvatar.setClickable(true);
                        imgAvatar.setOnClickListener(profileListener);
                    }else{
                        imgAvatar.setClickable(false);
                        mainLay.setOnClickListener(userListener);
                    }
                }

                // A new badge view is built for every row and added only if bindBadge left it
                // visible.
                final BadgeView badgeView = new BadgeView(owner.context);
                badgeView.bindBadge(badgeDetail);

                if (badgeView.getVisibility() == View.VISIBLE){
                    containerPostButton.addView(badgeView);
                }

                JSONArray isInteractive = json.optJSONArray("is_interactive");
                ActionButtonsView actionButtonsView;
                actionButtonsView = new ActionButtonsView(owner.context);
                // target_detail, group_detail and post_detail may each be missing, in which case
                // their ids fall back to 0.
                actionButtonsView.setTargetUserId(targetDetail != null ? targetDetail.optInt("id") : 0);
                actionButtonsView.bindUser(targetDetail);
                actionButtonsView.bindVoteState(notifDetail);
                JSONObject groupDetailInfo = json.optJSONObject("group_detail");
                actionButtonsView.bindJoinState(groupDetailInfo);
                actionButtonsView.setGroupId(groupDetailInfo != null ? groupDetailInfo.optInt("id") : 0);
                actionButtonsView.setPostId(String.valueOf(notifDetail != null ? notifDetail.optInt("id") : 0));
                // The action buttons' mode follows the badge id bound just above.
                actionButtonsView.setMode(badgeView.getBadgeId());
                actionButtonsView.populateActions(owner.context, isInteractive);
                actionButtonsView.setListener(new SnackbarResultCallback(this));

                // populateActions has already run, even with a null is_interactive, but the view
                // is only added when the array exists.
                if(isInteractive != null){
                    containerPostButton.addView(actionButtonsView);
                }

                // Hides the button wrapper when neither the badge nor the actions were added.
                if (containerPostButton.getChildCount() == 0) {
                    containerPostButton.setVisibility(View.GONE);
                }

                // Preview text; it stays empty when there is no post_detail, and its emptiness
                // later decides the check-in separator.
                String text = "";

                // A non-empty post_detail shows the content block; otherwise the whole block is
                // hidden.
                if(notifDetail != null && notifDetail.length() > 0){
                    layContent.setVisibility(View.VISIBLE);

                    JSONObject stickerinfo = notifDetail.optJSONObject("sticker");

                    if(stickerinfo != null){
                        // The icon name is file_name, then the literal 135, then file_extension;
                        // for example "smile_" and ".png" give "smile_135.png".
                        String prefixSticker = stickerinfo.optString("file_name") + "135";
                        prefixSticker += stickerinfo.optString("file_extension");
                        int stickerId = stickerinfo.optInt("sticker_id", 0);
                        // A sticker object with sticker_id 0 loads nothing and leaves the sticker
                        // view as inflated.
                        if(stickerId > 0){
                            actImage.setVisibility(View.VISIBLE);
                            ImageLoader.loadIcon(owner.context, prefixSticker, actImage);

                        }
                    }else {
                        actImage.setVisibility(View.GONE);
                    }

                    text = notifDetail.optString("text_url");

                    // Over 55 chars: text with "[sbg" keeps everything up to its last ']' so no
                    // placeholder is cut, otherwise the first 55 chars are kept. For example, 80
                    // chars with the last ']' at index 60 keep 61 chars plus "..." (64). Plain
                    // text becomes 55 plus "..." (58), so only the "[sbg" branch can reach the
                    // next check.
                    if(text.length() > 55) {
                        if (text.contains("[sbg")){
                            int posBracket = text.lastIndexOf("]");
                            text = text.substring(0, posBracket+1);
                            text += "...";
                        }else {
                            text = text.substring(0, 55);
                            text += "...";
                        }
                    }

                    // Second cut for texts of 242 chars or more: if "[sbgsurl" appears in the
                    // window starting at 233, the cut falls just after the first ']' in that
                    // window, otherwise at 242. For example, with ']' at window offset 12, 233 +
                    // 12 + 1 = 246 chars are kept before "...".
                    if(text.length() >= 242){
                        if(text.length() >= 251){
                            int lastThirteen = 233;
                            CharSequence str = text.subSequence(lastThirteen,251);
                            if(str.toString().contains("[sbgsurl")){
                                int posBracket = str.toString().indexOf("]");
                                text = text.substring(0, lastThirteen+posBracket + 1 );
                                text += "...";
                            }else{
                                text = text.substring(0, 242);
                                text += "...";
                            }
                        }else{
                            // Same rule for lengths 242 to 250, with the window running to the end
                            // of the text.
                            int lastThirteen = 233;
                            CharSequence str = text.subSequence(lastThirteen,text.length());
                            if(str.toString().contains("[sbgsurl")){
                                int posBracket = str.toString().indexOf("]");
                                text = text.substring(0, lastThirteen+posBracket + 1 );
                                text += "...";
                            }else{
                                text = text.substring(0, 242);
                                text += "...";
                            }
                        }
                    }

                    if(text.isEmpty()){
                        owner.contentText.setVisibility(View.GONE);
                    }else {
                        owner.contentText.setVisibility(View.VISIBLE);
                    }

                    // Words for the emoji pass, split on space, newline, '!', '?' and ','; taken
                    // from the text before placeholders are replaced.
                    String[] split = text.split(" |\\n|!|\\?|\\,");
                    SpannableString spannableString = new SpannableString(text);

                    // Placeholders are expanded only when post_detail also carries a "url" array.
                    if(spannableString.toString().contains("[sbgsurl")){
                        JSONArray urlArray = notifDetail.optJSONArray("url");
                        if(urlArray != null){
                            String[] splitUrl = text.split(" |\\n|\\r");
                            try {
                                if(text.contains("[sbgsurl")){
                                    // Parallel arrays indexed by slot: the short URLs shown in the
                                    // text, and the full URLs used as click targets.
                                    String[] allUrls = new String[urlArray.length()];
                                    String finalText = spannableString.toString();
                                    String originUrl = "";
                                    String[] originUrls = new String[urlArray.length()];
                                    // replace [sbgsurlN] placeholders; the slot only advances on success
                                    int urlSlot = 0;
                                    for (int urlIndex = 0; urlIndex < urlArray.length(); urlIndex++) {
                                        try{
                                            JSONObject jsonUrl = urlArray.optJSONObject(urlSlot);
                                            String tmpUrl = jsonUrl.optString("url_ori_short");
                                            originUrl = jsonUrl.optString("url");
                                            allUrls[urlSlot] = tmpUrl;
                                            originUrls[urlSlot] = originUrl;
                                            // For example, "[sbgsurl0]" is replaced by entry 0's
                                            // url_ori_short.
                                            finalText = finalText.replace("[sbgsurl"+urlSlot+"]", tmpUrl);
                                            urlSlot++;
                                        }catch (Exception e){
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }

                                    // Spans are rebuilt on the expanded text, so offsets from the
                                    // matcher line up with it.
                                    spannableString = new SpannableString(finalText);
                                    final Pattern hyperlinkPattern = Pattern.compile("\\b(http?|https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
                                    final Matcher m = hyperlinkPattern.matcher(finalText);
                                    while (m.find()) {
                                        // Each link span gets the "url" of the entry whose short
                                        // URL it matches. The content click gets originUrl, the
                                        // "url" of the last entry read in the loop above.
                                        String linkUrl = originUrl;
                                        for (int k = 0; k < allUrls.length; k++) {
                                            if (m.group().equals(allUrls[k])) {
                                                linkUrl = originUrls[k];
                                                break;
                                            }
                                        }
                                        ClickableSpan cs = new SenggolanLinkClickListener(this, notifDetail, linkUrl);
                                        spannableString.setSpan(cs, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ForegroundColorSpan myFCSpan = new ForegroundColorSpan(ContextCompat.getColor(owner.context, R.color.context_green));
                                        spannableString.setSpan(myFCSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        // Reset for each match, so when any link is found the
                                        // content area opens with the last entry's full URL.
                                        layContent.setOnClickListener(new SenggolanLinkClickListenerImpl(this, notifDetail, originUrl));
                                    }
                                }
                            }catch (Exception e){
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }

                    // x is the search start, so a repeated emoji word is spanned at its next
                    // occurrence rather than the first one again.
                    for (int j = 0, x = 0; j < split.length; j++) {

                        String check = null;
                        // A word that maps to a shortcode is looked up by that code; otherwise the
                        // word itself is the icon key.
                        if (!EmojiShortcodes.findShortcode(split[j]).isEmpty()) {
                            check = EmojiShortcodes.findShortcode(split[j]);
                        } else {
                            check = split[j];
                        }

                        // Only words with a drawable resource id above 0 get an ImageSpan covering
                        // the word.
                        if (EmojiIcons.getInstance().getIconResId(check) > 0) {
                            int wordIndex = spannableString.toString().indexOf(split[j], x);
                            spannableString.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(check)), wordIndex, wordIndex + split[j].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            x = wordIndex + split[j].length();
                        }
                    }

                    // LinkMovementMethod is what makes the ClickableSpans respond to taps.
                    owner.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                    owner.contentText.setText(spannableString, TextView.BufferType.SPANNABLE);
                    // A missing "media" shows no image or audio. Once it has
                    // more than two keys, "image" and "audio" must also exist, because they are
                    // read with getJSONArray.
                    JSONObject mediaitems = notifDetail.optJSONObject("media");

                    int itemLength = 0;
                    JSONArray arrimage = null;
                    String sizeimage = "";
                    // Gate on more than two keys and a non-empty image array; only the first image
                    // is shown.
                    if (mediaitems != null && mediaitems.length() > 2 && mediaitems.getJSONArray("image") != null && mediaitems.getJSONArray("image").length() > 0) {
                        arrimage = mediaitems.getJSONArray("image");
                        itemLength = arrimage.length();
                        final int urlLength = arrimage.length();
                        sizeimage = String.valueOf(urlLength);
                    }
                    if (itemLength > 0) {
                        notifImage.setVisibility(View.VISIBLE);
                        layImg.setVisibility(View.VISIBLE);
                        // An is_animated value of 1 shows the play overlay on the thumbnail.
                        if (arrimage.getJSONObject(0).optInt("is_animated") == 1) {
                            playImg.setVisibility(View.VISIBLE);
                        } else {
                            playImg.setVisibility(View.GONE);
                        }
                        String url = arrimage.getJSONObject(0).optJSONObject("small").optString("file_url");
                        ImageLoader.loadImageWithPlaceholder(owner.context,url, notifImage, R.drawable.loading_img);

                        // The count appears only for several images; for example, 3 images show
                        // "3".
                        if (arrimage.length() > 1) {
                            imgCount.setVisibility(View.VISIBLE);
                            imgCount.setText(sizeimage);
                        }
                        notifImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        layImg.setVisibility(View.GONE);
                        notifImage.setVisibility(View.GONE);
                    }

                    JSONArray arraudio = null;
                    // When media has more than two keys but no audio, both audio layouts keep
                    // their inflated visibility.
                    if (mediaitems != null && mediaitems.length() > 2) {
                        if (mediaitems.getJSONArray("audio") != null && mediaitems.getJSONArray("audio").length() > 0) {
                            arraudio = mediaitems.getJSONArray("audio");
                            String durAudio = "";
                            // 911 notifications use the separate audio layout. Duration is in
                            // seconds and is multiplied by 1000 for formatDuration, so 7 becomes
                            // 7000 ms.
                            if (category == NotificationCategory.NOTIF_911) {
                                lay_audio.setVisibility(View.VISIBLE);
                                lin_audio.setVisibility(View.GONE);
                                JSONObject objSOS = arraudio.optJSONObject(0);
                                int durAudios = objSOS.optInt("duration") * 1000;
                                durAudio = AppUtils.formatDuration(durAudios);
                                durAudio += " " + owner.getString(R.string.second);
                                txt_dur_audio_act.setText(durAudio);
                            } else {
                                spinnerProgressBar.setVisibility(View.GONE);
                                lay_audio.setVisibility(View.GONE);
                                lin_audio.setVisibility(View.VISIBLE);
                                final int duration = arraudio.optJSONObject(0).optInt("duration") * 1000;
                                txt_dur_audio.setText(AppUtils.formatDuration(duration) + " " + owner.getString(R.string.second));
                                int listenerint = arraudio.optJSONObject(0).optInt("play_count");
                                // The listener count is shown only when play_count is positive.
                                if (listenerint > 0) {
                                    txt_listener_audio.setVisibility(View.VISIBLE);
                                    txt_listener_audio.setText(listenerint + " " + owner.getString(R.string.pendengar));
                                }
                            }
                        }
                    } else {
                        lay_audio.setVisibility(View.GONE);
                        lin_audio.setVisibility(View.GONE);
                    }

                    LinearLayout layshareBadge = (LinearLayout) mainLay.findViewById(R.id.containerBadgeReshare);
                    // A reshared badge shows its title and "level_name level"; for example, "Gold"
                    // and 2 give "Gold 2".
                    if(notifDetail.length() > 0 && notifDetail.optJSONObject("badge_detail") != null){
                        String badgeTitle = notifDetail.optJSONObject("badge_detail").optString("badge_title");
                        String levelName  = notifDetail.optJSONObject("badge_detail").optString("level_name");
                        int level         = notifDetail.optJSONObject("badge_detail").optInt("level");
                        String image  = notifDetail.optJSONObject("badge_detail").optString("image_small");

                        ImageView imageBadgeReshare = (ImageView) mainLay.findViewById(R.id.imageBadgeReshare);
                        TextView txtTitleBadgeReshare  = (TextView) mainLay.findViewById(R.id.titleBadgeReshare);
                        TextView txtDescriptionBadgeReshare  = (TextView) mainLay.findViewById(R.id.descriptionBadgeReshare);

                        ImageLoader.loadImage(owner.context, image, imageBadgeReshare);

                        txtTitleBadgeReshare.setText(badgeTitle);
                        txtDescriptionBadgeReshare.setText(levelName+" "+String.valueOf(level));
                        layshareBadge.setVisibility(View.VISIBLE);

                    }else{
                        layshareBadge.setVisibility(View.GONE);
                    }

                    JSONObject placeInfo = notifDetail.optJSONObject("location");
                    RelativeLayout layCheckIn = (RelativeLayout) mainLay.findViewById(R.id.layCheckIn);
                    LinearLayout lineSeparatorCheckIn = (LinearLayout) mainLay.findViewById(R.id.lineSeparatorCheckIn);

                    // A check-in needs a location with a non-zero id. When the name is empty, the
                    // address moves into the title line and the address line is hidden.
                    if (placeInfo != null && placeInfo.optInt("id") != 0){
                        TextView txtCheckIn = (TextView) mainLay.findViewById(R.id.txtCheckIn);
                        TextView txtCheckInAddress = (TextView) mainLay.findViewById(R.id.txtCheckInAddress);
                        ImageView imgCheckIn = (ImageView) mainLay.findViewById(R.id.imgCheckIn);
                        layCheckIn.setVisibility(View.VISIBLE);
                        txtCheckIn.setText(placeInfo.optString("name"));
                        txtCheckInAddress.setText(AppUtils.stripWhitespace(placeInfo.optString("address")));
                        if(placeInfo.optString("name") == null || placeInfo.optString("name").equals("") ){
                            txtCheckIn.setText(AppUtils.stripWhitespace(placeInfo.optString("address")));
                            txtCheckInAddress.setVisibility(View.GONE);
                        }
                        // The separator is shown only when there is preview text above the
                        // check-in.
                        int separatorLineVisibility = text.isEmpty() ? View.GONE : View.VISIBLE;
                        lineSeparatorCheckIn.setVisibility(separatorLineVisibility);

                        String smallIcon = placeInfo.optJSONObject("icon_size").optString("small");
                        ImageLoader.loadIcon(owner.context, smallIcon, imgCheckIn);
                    }else{
                        layCheckIn.setVisibility(View.GONE);
                        lineSeparatorCheckIn.setVisibility(View.GONE);
                    }

                }else{
                    layContent.setVisibility(View.GONE);
                }

                // Every content row ends with this row listener, which replaces any row listener
                // set earlier.
                mainLay.setOnClickListener(new BadgeClickListener(this, activityId, position));

                // Spam content hides the media area, check-in and sticker and replaces the text
                // with an italic grey notice, worded for a reply or a post.
                if( notifDetail != null && (notifDetail.optJSONObject("action") != null && notifDetail.optJSONObject("action").optBoolean("is_spam", false)) ){
                    RelativeLayout layArea = (RelativeLayout) mainLay.findViewById(R.id.layArea);
                    if(layArea != null){
                        layArea.setVisibility(View.GONE);
                    }
                    RelativeLayout layCheckIn = (RelativeLayout) mainLay.findViewById(R.id.layCheckIn);
                    if(layCheckIn != null){
                        layCheckIn.setVisibility(View.GONE);
                    }
                    if(actImage != null){
                        actImage.setVisibility(View.GONE);
                    }
                    if(notifDetail.optJSONObject("action").optBoolean("is_reply", false)){
                        SpannableString message2 = new SpannableString(owner.context.getString(R.string.comment_sensitive_content_desc_short));
                        message2.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, message2.length(), 0);
                        message2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(owner.context, R.color.abu_abu)), 0, message2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        owner.contentText.setText(message2);
                    }else{
                        SpannableString message2 = new SpannableString(owner.context.getString(R.string.sensitive_content_desc_short));
                        message2.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, message2.length(), 0);
                        message2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(owner.context, R.color.abu_abu)), 0, message2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        owner.contentText.setText(message2);
                    }
                }

                // Checked after the spam notice, so the soft-delete message takes precedence.
                if(notifDetail != null && notifDetail.optBoolean("is_soft_deleted", false)){
                    owner.contentText.setText(owner.getResources().getText(R.string.delete_comment_message));
                }

                try {
                    // A new layout listener is registered on the text view for each bind; any
                    // failure is only logged.
                    owner.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new TruncateTextListener(this));
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Both branches above assign mainLay, so the row built here is what gets returned.
        if(mainLay != null){
            return mainLay;
        }else {
            return convertView;
        }
    }
}
