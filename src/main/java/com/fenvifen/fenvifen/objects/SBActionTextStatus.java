/*
 * Turns a post's raw status text into tappable, styled text on the first click, and sends later
 * clicks to a detail screen. The caller builds it with the text and the post's JSON, sets the
 * TextView and any flags, then attaches onClickListenerExpand as a click listener. The first click
 * replaces [sbgsurlN] placeholders with short links and adds click and colour spans for links,
 * emoji, @users, +groups and #hashtags, all taken from arrays in the JSON. It then sets expand and
 * marks the JSON. After that, clicks open a post, reply or private conversation screen unless one
 * of the blocking flags is set.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.conversation.ConversationDetailType;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBActionTextStatus {

    Context mContext;
    /**
     * Raw status text, which may contain [sbgsurlN] placeholders whose index N points into the
     * JSON "url" array.
     */
    String textUrl;
    TextView txtStatus;
    JSONObject itemJson;
    /**
     * Starts false and is set true only by the first click. After that, clicks navigate instead of
     * rendering the text again.
     */
    boolean expand;
    boolean isSpam;
    boolean isConversation = false;
    boolean isDisableToDetail = false;
    /**
     * Set only through isPrivateConversation(...), which also supplies isPanik and the id sent as
     * statusId.
     */
    boolean isPrivateConversation, isPanik;
    int id_parent;
    String parent_username;
    boolean isPrivateConDetail = false;

    private boolean isJagaJaga;
    int post_type;
    boolean is_event;

    /**
     * post_type defaults to 0 when absent, and is_event is true only if "event_detail" holds a
     * JSON object. Both are read once here, so later edits to itemJson do not change them.
     */
    public SBActionTextStatus(Context context, String textUrl, JSONObject itemJson) {
        this.mContext = context;
        this.textUrl = textUrl;
        this.itemJson = itemJson;
        this.post_type = itemJson.optInt("post_type");
        this.is_event = itemJson.optJSONObject("event_detail") != null;
    }

    public void setSpam(boolean isSpam) {
        this.isSpam = isSpam;
    }

    void setDisableToDetail(boolean disableToDetail) {
        this.isDisableToDetail = disableToDetail;
    }

    public void setTxtStatus(TextView txtStatus) {
        this.txtStatus = txtStatus;
    }

    void setIsConversation(boolean isConversation){
        this.isConversation = isConversation;
    }

    // First click expands the text with clickable links, mentions and emoji; later clicks open the detail screen.
    View.OnClickListener onClickListenerExpand = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Search offset for emoji matching. Each mention loop below resets it to 0 and reuses
            // it.
            int count = 0;
            Spannable wordtoSpan = new SpannableString(textUrl);

            String txt = wordtoSpan.toString();
            // Candidate emoji codes come from the raw text split on spaces, newlines, '!', '?' and
            // ','; for example "wow,nice" gives "wow" and "nice".
            String[] words = txt.split(" |\\n|!|\\?|\\,");

            if(expand) {
                // Any of these three flags stops an expanded status from navigating anywhere.
                if(isDisableToDetail) return;
                if(isJagaJaga()) return;

                if (isPrivateConDetail) return;

                if(!isPrivateConversation) {

                    // Replies in a conversation open the reply detail screen; everything else
                    // opens the post detail screen.
                    Class<?> ktelas = (isConversation ? TanggapanDetailActivity.class : PostDetailActivityLite.class);

                    // mContext must be an Activity on this path, because the intent is started for
                    // result with request code 999; any other Context throws ClassCastException.
                    Intent danp = new Intent(mContext, ktelas);
                    danp.putExtra("inReplyTo", parent_username);
                    danp.putExtra("JSON", itemJson.toString());
                    danp.putExtra("event_timeline", 1);

                    // post_type 1 takes precedence, so such posts get the mode extra and no group
                    // extras even when a group is attached.
                    if (post_type == 1) {
                        danp.putExtra("FENVIFEN_MODE", 911);
                    } else if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
                        danp.putExtra("groupName", itemJson.optJSONObject("group").optString("name"));

                        String room_name = itemJson.optJSONObject("group").optString("room_name");
                        // Event posts in a group still pass groupName but not roomName.
                        if(!is_event)
                            danp.putExtra("roomName", room_name);
                    }

                    JSONObject resharedBy = itemJson.optJSONObject("reshared_by");
                    // status_id_reshare is added only for a non-empty reshared_by object, and is 0
                    // if the id is missing.
                    if (resharedBy != null && resharedBy.length() > 0) {
                        danp.putExtra("status_id_reshare", itemJson.optInt("status_id_reshare", 0));
                    }

                    danp.putExtra("anim id in", R.anim.fade_in);
                    danp.putExtra("anim id out", R.anim.left_out);



                    ((Activity) mContext).startActivityForResult(danp, 999);
                } else {

                    Intent intent = new Intent(mContext, DetailPrivateConversationActivity.class);

                    // isPanik picks the panic detail type, and the two extras set in each branch
                    // always agree.
                    if(!isPanik) {
                        intent.putExtra("isPesanPanik", false);
                        intent.putExtra("detail_type", ConversationDetailType.DETAIL_JAPRI);
                    } else {
                        intent.putExtra("detail_type", ConversationDetailType.DETAIL_PANIK);
                        intent.putExtra("isPesanPanik", true);
                    }

                    intent.putExtra("statusId", id_parent);
                    mContext.startActivity(intent);

                }
            } else {

                // Null when the post has no "url" array. A text with placeholders then fails
                // inside the try, the exception is printed, and the raw text is kept.
                JSONArray sURL = itemJson.optJSONArray("url");

                try {

                    // Only text containing an [sbgsurl placeholder gets link spans.
                    if (textUrl.contains("[sbgsurl")) {

                        String[] preview = new String[sURL.length()];
                        int[] prevInt = new int[sURL.length()];
                        int i = 0;

                        String replaceUrl = textUrl;

                        for (int l = 0; l < sURL.length(); l++) {
                            try {
                                JSONObject eachUrl = sURL.optJSONObject(i);
                                preview[i] = eachUrl.optString("url_ori_short");
                                // Each offset is taken after earlier placeholders were replaced.
                                // For "see [sbgsurl0] and [sbgsurl1]" with short link "a.co/x",
                                // placeholder 0 is at 4. The text then becomes "see a.co/x and
                                // [sbgsurl1]", and placeholder 1 is found at 15.
                                prevInt[i] = replaceUrl.indexOf("[sbgsurl" + i + "]");

                                replaceUrl = replaceUrl.replace("[sbgsurl" + i + "]", preview[i]);
                                i++;
                            } catch (Exception ignored) {

                            }
                        }

                        // Rebuilding the Spannable from the replaced text makes every later
                        // offset, including the emoji and mention searches, refer to the displayed
                        // text.
                        wordtoSpan = new SpannableString(replaceUrl);

                        for (int j = 0; j < preview.length; j++) {

                            final JSONObject object2 = sURL.optJSONObject(j);
                            String ori_url = object2.optString("short_url");
                            String completeUrl = "";
                            int start, end;

                            if (ori_url.startsWith("www")) {
                                completeUrl = "http://" + ori_url;
                            } else if (!ori_url.startsWith("http://") && !ori_url.startsWith("https://")) {
                                completeUrl = "http://" + ori_url;
                            }

                            // Spam posts still show the replaced link text, but get no click or
                            // colour spans.
                            if (!isSpam) {
                                start = prevInt[j];
                                end = prevInt[j] + preview[j].length();

                                wordtoSpan.setSpan(new DebouncedClickListener() {
                                    @Override
                                    public void onClick(View textView) {
                                        new UrlRouter(mContext, object2).open();
                                    }
                                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.context_green)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (String word : words) {
                    if (EmojiIcons.getInstance().getIconResId(word.toUpperCase()) > 0) {

                        String emoticN = word;
                        // The match ignores case and starts at count, the end of the previous
                        // emoji match. A code repeated in the text therefore gets a span on each
                        // later occurrence instead of the first one twice.
                        int emoN1 = wordtoSpan.toString().toUpperCase().indexOf(emoticN.toUpperCase(), count);

                        Drawable d = EmojiIcons.getInstance().getDrawable(emoticN);
                        ImageSpan span = new ImageSpan(d);
                        wordtoSpan.setSpan(span, emoN1, emoN1 + emoticN.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        count = (emoN1 + emoticN.length());
                    }
                }

                // Each mention array is optional; a missing one is null and its block is skipped.
                JSONArray user = itemJson.optJSONArray("mentions_user");
                JSONArray group = itemJson.optJSONArray("mentions_group");
                JSONArray hastag = itemJson.optJSONArray("mentions_hastag");

                if (user != null) {

                    for (int j1 = 0; j1 < user.length(); j1++) {

                        final JSONObject object1 = user.optJSONObject(j1);
                        DebouncedClickListener[] span = new DebouncedClickListener[user.length()];
                        if (object1 != null) {

                            String UserName = "@" + object1.optString("username");

                            // Tries the username as given first, and falls back to its lower-case
                            // form if the exact form never appears in the text.
                            if (wordtoSpan.toString().indexOf(UserName, 0) < 0)
                                UserName = "@" + object1.optString("username").toLowerCase();


                            int ij;
                            // count restarts at 0 for each mentioned user, so each user's
                            // occurrences are searched across the whole text.
                            count = 0;
                            while (wordtoSpan.toString().indexOf(UserName, count) >= 0 || wordtoSpan.toString().toLowerCase().indexOf(UserName, count) >= 0) {
                                ij = wordtoSpan.toString().indexOf(UserName, count);
                                // An exact-case hit at index 0, or a miss, falls back to searching
                                // the lower-cased text.
                                if (ij <= 0)
                                    ij = wordtoSpan.toString().toLowerCase().indexOf(UserName, count);

                                span[j1] = new DebouncedClickListener() {

                                    @Override
                                    public void onClick(View textView) {

                                        // A mention whose username is "Anonymous" and whose name
                                        // is "Anonymous users" only shows a toast instead of
                                        // opening a profile.
                                        if (object1.optString("username").equalsIgnoreCase("Anonymous") && object1.optString("name").equalsIgnoreCase("Anonymous users")) {
                                            Toast.makeText(mContext, mContext.getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
                                        } else {

                                            Intent danprof = new Intent();
                                            danprof.setClass(mContext, UserProfileActivity.class);
                                            danprof.putExtra("JSON", object1.toString());
                                            mContext.startActivity(danprof);
                                        }

                                    }
                                };

                                // A length above 1 means the username itself is non-empty, not
                                // just the "@".
                                if (UserName.length() > 1) {

                                    if (ij < 0)
                                        ij = 0;

                                    wordtoSpan.setSpan(span[j1], ij, ij + UserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.context_green)), ij, ij + UserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    // In a group post, a mention of a non-member gets a grey
                                    // colour span laid over the green one on the same range.
                                    if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").length() > 0) {
                                        if (!object1.optBoolean("is_member")) {
                                            wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.grey2)), ij, ij + UserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                                // Moving past this match lets the while condition end the loop
                                // once no later occurrence exists.
                                count = ij + UserName.length();
                            }
                        }
                    }
                }

                if (group != null) {
                    for (int j = 0; j < group.length(); j++) {
                        final JSONObject object = group.optJSONObject(j);
                        DebouncedClickListener[] span = new DebouncedClickListener[group.length()];
                        if (object != null) {

                            // Group tags match without regard to case, because both the tag and
                            // the text are lower-cased; the click still passes the name as stored.
                            String groupTag = "+" + object.optString("name").toLowerCase();
                            final String groupName = object.optString("name");
                            int ij;

                            count = 0;
                            while (wordtoSpan.toString().toLowerCase().indexOf(groupTag, count) >= 0) {
                                ij = wordtoSpan.toString().toLowerCase().indexOf(groupTag, count);

                                span[j] = new DebouncedClickListener() {

                                    @Override
                                    public void onClick(View textView) {

                                        Intent danprof = new Intent(mContext, GroupProfileActivity.class);
                                        danprof.putExtra("groupName", groupName);
                                        mContext.startActivity(danprof);

                                    }
                                };

                                wordtoSpan.setSpan(span[j], ij, ij + groupTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                wordtoSpan.setSpan(new ForegroundColorSpan(Color.rgb(104, 187, 13)), ij, ij + groupTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                count = ij + groupTag.length();

                            }
                        }
                    }
                }

                if (hastag != null) {
                    for (int j2 = 0; j2 < hastag.length(); j2++) {

                        final JSONObject object3 = hastag.optJSONObject(j2);
                        DebouncedClickListener[] span = new DebouncedClickListener[itemJson.optJSONArray("mentions_hastag").length()];

                        if (object3 != null) {

                            final String hashtag = "#" + object3.optString("name");
                            final int optInt = object3.optInt("id");
                            int i2;

                            count = 0;
                            // Hashtags match case-sensitively, unlike group tags.
                            while (wordtoSpan.toString().indexOf(hashtag, count) >= 0) {
                                i2 = wordtoSpan.toString().indexOf(hashtag, count);

                                span[j2] = new DebouncedClickListener() {

                                    @Override
                                    public void onClick(View textView) {

                                        Intent danStream = new Intent(mContext, StreamTimelinePagerActivity.class);
                                        // The stream name drops the leading '#'; for example
                                        // "#news" opens stream "news" with that tag's id.
                                        danStream.putExtra("streamName", hashtag.substring(1));
                                        danStream.putExtra("streamId", optInt);
                                        mContext.startActivity(danStream);
                                    }

                                };

                                wordtoSpan.setSpan(span[j2], i2, i2 + hashtag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.context_green)), i2, i2 + hashtag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                count = i2 + hashtag.length();
                            }
                        }
                    }
                }

                // Without LinkMovementMethod, the TextView does not pass taps on to the click
                // spans set above.
                txtStatus.setMovementMethod(LinkMovementMethod.getInstance()); // !!!!!important.
                txtStatus.setText(wordtoSpan);
                // From here on this listener takes the navigation branch.
                expand = true;

                try {
                    // The flag is stored in itemJson, which later clicks serialize into the detail
                    // intent's "JSON" extra; a failed put is ignored.
                    itemJson.put("isExpanded", true);
                } catch (JSONException e) {
                }
            }
        }
    };

    public boolean isExpand(){
        return expand;
    }

    /**
     * Switches later clicks to the private conversation screen. No method here sets the flag back
     * to false.
     */
    void isPrivateConversation(boolean isPanik, int idp){
        this.id_parent = idp;
        this.isPanik = isPanik;
        this.isPrivateConversation = true;
    }

    void setParentUsername (String parent_name) {
        this.parent_username = parent_name;
    }

    /**
     * One-way flag: once set, clicks on expanded text do nothing.
     */
    void setPrivateConDetail(){
        this.isPrivateConDetail = true;
    }

    final boolean isJagaJaga(){
        return isJagaJaga;
    }

    /**
     * When true, clicks on expanded text do nothing.
     */
    void setIsJagaJaga(boolean jagajaga){
        this.isJagaJaga = jagajaga;
    }
}
