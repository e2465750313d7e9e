/*
 * Renders a status text as a spannable TextView: it expands numbered URL placeholders into short
 * links, marks user, group and hashtag mentions and emoji codes, then makes a trailing "more" text
 * tappable. URL and mention data come from the detail of the static
 * SenggolanStatusView.currentInstance, read once when the view is built, so that instance must
 * hold the matching status before construction. Each marked range gets a DebouncedClickListener
 * subclass plus a green colour span, and those listeners open the matching screen or URL when
 * tapped.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.mvp.model.entities.Group;
import com.fenvifen.fenvifen.mvp.model.entities.PojoAktifitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

import java.util.ArrayList;
import java.util.List;

public final class StatusTextView extends FrameLayout {
    private StatusViewHolder holder;
    private String text;
    /**
     * Field initializers run before the constructor body, so this reads the current instance's
     * detail as the view is created; reassigning currentInstance later does not change this view.
     */
    private PojoSenggolanDetail detail = SenggolanStatusView.currentInstance.detail;
    Context context;

    public StatusTextView(Context context, String text) {
        super(context);
        this.text = text;
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_status_text, this);
        holder = new StatusViewHolder(this, this);

        // A trailing marker after the "more" text means it should become a clickable link
        boolean show_more = false;
        String readmore = getContext().getString(R.string.more);
        // The marker is matched only at the very end of the text; replace then swaps every copy of
        // readmore plus marker for readmore alone, so the shown text never includes the marker.
        if (this.text.endsWith(readmore + "%&@^")) {
            show_more = true;
            this.text = text.replace(readmore + "%&@^", readmore);

        }

        // Spans are applied before the more link because applySpans can change the text length
        // when it substitutes URLs, so the more range is then found on the returned text.
        SpannableString _spanns = applySpans(this.text, new SpannableString(this.text));
        if (show_more) {
            // The more span runs from the first occurrence of the more text to the end, so an
            // earlier occurrence of the same word would widen it.
            _spanns.setSpan(new MoreClickListener(this), _spanns.toString().indexOf(readmore), _spanns.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            _spanns.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), _spanns.toString().indexOf(readmore), _spanns.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // Without LinkMovementMethod the TextView would not pass taps on to the listener spans.
        holder.statusText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.statusText.setText(_spanns, TextView.BufferType.SPANNABLE);


    }

    /**
     * Works on the text in a fixed order: URL substitution comes first because it builds a new
     * SpannableString from the substituted string, which would not carry any span set before it;
     * mentions, hashtags and emoji then follow on the substituted text. str_spans is only used to
     * test for placeholders.
     */
    private SpannableString applySpans(String str_spans, SpannableString ss) {
        // Emoji tokens are split on space, newline, !, ? and comma, taken from the text before URL
        // substitution.
        String[] emoArray = ss.toString().split(" |\\n|!|\\?|\\,");
        List<PojoSenggolanDetail.Url> list_url = detail.url;
        try {
            // Replace the [sbgsurlN] placeholders with the short url and make them clickable
            if (str_spans.contains("[sbgsurl")) {
                String newStr = ss.toString();
                // Tokens are split on spaces only, so a token like "see[sbgsurl2]." yields
                // "[sbgsurl2]."; cutting from the "]" onward and stripping the prefix then leaves
                // the index string "2".
                String replace_with_short_url[] = newStr.split(" ");
                List<String> right_url = new ArrayList<>();
                for (String str_sbgsurl : replace_with_short_url) {
                    if (str_sbgsurl.contains("[sbgsurl") && str_sbgsurl.contains("]")) {
                        String get_right_url = str_sbgsurl.substring(str_sbgsurl.indexOf("[sbgsurl"), str_sbgsurl.length());
                        String get_index = get_right_url.substring(get_right_url.indexOf("]"), get_right_url.length());
                        get_right_url = get_right_url.replace(get_index, "");
                        get_right_url = get_right_url.replace("[sbgsurl", "");
                        right_url.add(get_right_url);
                    }
                }

                String get_right_url[] = new String[right_url.size()];
                int[] get_position = new int[right_url.size()];
                // Each placeholder's position is taken before it is replaced, and tokens come left
                // to right, so later substitutions happen further right and earlier positions stay
                // valid. A bad index is swallowed and leaves that slot null with position 0.
                for (int ua = 0; ua < right_url.size(); ua++) {
                    try {
                        // The displayed text is mUrlOriShort, while the click target set below is
                        // mShortUrl.
                        String get_short_url = list_url.get(Integer.parseInt(right_url.get(ua))).mUrlOriShort;
                        get_right_url[ua] = get_short_url;
                        get_position[ua] = newStr.indexOf("[sbgsurl" + Integer.parseInt(right_url.get(ua)) + "]");
                        newStr = newStr.replace("[sbgsurl" + Integer.parseInt(right_url.get(ua)) + "]", get_short_url);
                    } catch (Exception e) {}
                }
                ss = new SpannableString(newStr);
                for (int ua = 0; ua < get_right_url.length; ua++) {
                    String real_url = list_url.get(Integer.parseInt(right_url.get(ua))).mShortUrl;
                    if (real_url.startsWith("www")) {
                        real_url = "http://" + real_url;
                    } else if (!real_url.startsWith("http://") && !real_url.startsWith("https://")) {
                        real_url = "http://" + real_url;
                    }
                    ss.setSpan(new UrlClickListener(this, real_url), get_position[ua], get_position[ua] + get_right_url[ua].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), get_position[ua], get_position[ua] + get_right_url[ua].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            // Any exception in the URL step, such as one from an unfilled slot, ends URL spanning
            // here; mentions and emoji are still applied to whatever ss holds at that point.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        ///USER KLIK LISTENER

        List<PojoAktifitasDetail.User> user_mention_list = detail.mentions.user;
        List<Group> group_mention_list = detail.mentions.group;
        List<PojoSenggolanDetail.Hastag> hastag_mention_list = detail.mentions.hastag;
        // User and group mentions are matched case-insensitively by searching a lowercased copy,
        // while hashtags below are matched case-sensitively; null lists and null entries are
        // skipped.
        if (user_mention_list != null) {
            for (int i = 0; i < user_mention_list.size(); i++) {
                PojoAktifitasDetail.User user_mention = user_mention_list.get(i);
                DebouncedClickListener[] mCommentSpan = new DebouncedClickListener[user_mention_list.size()];
                if (user_mention != null) {

                    String str_user_mention = "@" + user_mention.mUsername.toLowerCase();
                    int index_user = 0;
                    // The search restarts just past each match, so every occurrence gets its own
                    // listener and colour span, and the loop ends once indexOf returns -1.
                    while (ss.toString().toLowerCase().indexOf(str_user_mention, index_user) >= 0) {
                        index_user = ss.toString().toLowerCase().indexOf(str_user_mention, index_user);
                        mCommentSpan[i] = new UserMentionClickListener(this, user_mention);
                        ss.setSpan(mCommentSpan[i], index_user, index_user + str_user_mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), index_user, index_user + str_user_mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index_user = index_user + str_user_mention.length();
                    }
                }
            }
        }

        if (group_mention_list != null) {
            for (int i = 0; i < group_mention_list.size(); i++) {
                Group group_mention = group_mention_list.get(i);
                DebouncedClickListener[] mCommentSpan = new DebouncedClickListener[group_mention_list.size()];
                if (group_mention != null) {

                    // Groups are marked with a "+" prefix, so the name "Music" matches "+music" or
                    // "+MUSIC" in the text, while the listener is given "Music".
                    String str_user_mention = "+" + group_mention.name.toLowerCase();
                    String groupName =  group_mention.name;
                    int index_user = 0;
                    while (ss.toString().toLowerCase().indexOf(str_user_mention, index_user) >= 0) {
                        index_user = ss.toString().toLowerCase().indexOf(str_user_mention, index_user);
                        mCommentSpan[i] = new GroupMentionClickListener(this, groupName);
                        ss.setSpan(mCommentSpan[i], index_user, (index_user + str_user_mention.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), index_user, (index_user + str_user_mention.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index_user = index_user + str_user_mention.length();
                    }
                }
            }
        }
        if (hastag_mention_list != null) {
            for (int i = 0; i < hastag_mention_list.size(); i++) {
                PojoSenggolanDetail.Hastag hastag = hastag_mention_list.get(i);
                DebouncedClickListener[] mCommentSpan = new DebouncedClickListener[hastag_mention_list.size()];
                if (hastag != null) {
                    String str_user_mention = "#" + hastag.name;
                    int tagid = hastag.id;
                    int index_user = 0;
                    // Hashtag spans pass the "#"-prefixed name, which HashtagClickListener strips
                    // before use.
                    while (ss.toString().indexOf(str_user_mention, index_user) >= 0) {
                        index_user = ss.toString().indexOf(str_user_mention, index_user);
                        mCommentSpan[i] = new HashtagClickListener(this, str_user_mention, tagid);
                        ss.setSpan(mCommentSpan[i], index_user, index_user + str_user_mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), index_user, index_user + str_user_mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index_user = index_user + str_user_mention.length();
                    }
                }
            }
        }
        int next_index = 0;
        for (int j = 0; j < emoArray.length; j++) {
            // A token becomes an image only when EmojiIcons returns a resource id above 0 for its
            // uppercase form; next_index makes repeated codes map to successive occurrences rather
            // than all to the first one.
            if (EmojiIcons.getInstance().getIconResId(emoArray[j].toUpperCase()) > 0) {
                int start = ss.toString().toUpperCase().indexOf(emoArray[j].toUpperCase(), next_index);
                ss.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(emoArray[j])), start, start + emoArray[j].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                next_index = start + emoArray[j].length();
            }
        }
        return ss;
    }
}
