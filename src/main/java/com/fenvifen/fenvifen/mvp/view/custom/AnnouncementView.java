/*
 * Hosts a pager of group announcements with a row of page dots beneath it. setData or reset stores
 * the server response, derives the page count from the results array and rebuilds the dots, then
 * tells the adapter, which reads these fields directly when building pages. The page-change
 * listener moves the highlighted dot to the selected page. highlightEmojis is shared with the
 * adapter to turn emoji keywords in post text into image spans.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnnouncementView extends FrameLayout {
    public JSONArray results = new JSONArray();
    JSONObject rawData;
    int pageCount = 0;
    Context context;
    public AnnouncementAdapter adapter;
    public AnnouncementHolder holder;
    ImageView dots[];
    LayoutInflater inflater;
    ViewGroup pagerContainer;
    View emptyView;
    JSONObject groupProfile;

    // Replaces every known emoji keyword in the text with its icon.
    static SpannableString highlightEmojis(String text) {
        SpannableString spannable = new SpannableString(text);
        // Tokens are split on spaces, newlines, '!', '?' and commas, and each token is matched
        // upper-cased against the emoji table.
        String[] texts = text.split(" |\\n|!|\\?|\\,");
        int last = 0;

        for (int c = 0; c < texts.length; c++) {
            if (EmojiIcons.getInstance().getIconResId(texts[c].toUpperCase()) > 0) {
                // Searching from the end of the previous match means a keyword written twice spans
                // its first occurrence and then its second, rather than the first one twice.
                int ind = spannable.toString().toUpperCase().indexOf(texts[c].toUpperCase(), last);
                // The drawable is looked up with the token's original case, while the check above
                // used upper case.
                spannable.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(texts[c])), ind, ind + texts[c].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                last = ind + texts[c].length();
            }
        }

        return spannable;
    }

    public AnnouncementView(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.only_view_pager, this);
        holder = new AnnouncementHolder(this, this);
        adapter = new AnnouncementAdapter(this);
        holder.pager.setAdapter(adapter);

        holder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots exist only when pageCount exceeds one, because addDots runs only then; with
                // a single page there is nothing to highlight.
                if (pageCount > 1) {
                    for (ImageView imageView : dots) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sb_non_selected_dot_featured));
                    }
                    dots[position].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sb_selected_dot_featured));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds the pager from the current results; pagerContainer is the container the adapter
     * last received in instantiateItem.
     */
    public void reset() {

        pagerContainer.removeAllViews();

        holder = new AnnouncementHolder(this, this);
        adapter = new AnnouncementAdapter(this);

        if (holder.roundIndicator.getChildCount() > 0) holder.roundIndicator.removeAllViews();
        if (results == null) return;
        if (results.length() > 5) {
            // At most five results are paged, plus one trailing page: 8 results give 6 pages, 3
            // give 4, and 0 give 1, the empty page.
            pageCount = 6;
        } else {
            pageCount = (results.length() + 1);
        }

        new StringBuilder("pengumuman =>  ").append(pageCount);
        AppUtils.noopAlt();
        if (pageCount > 1)
            addDots();
        // A fresh adapter is attached so the pager drops its cached pages and requests them again.
        holder.pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void addDots() {


        // One dot per page, each with 4-pixel side margins; the first is marked selected to match
        // the pager's initial page.
        dots = new ImageView[pageCount];

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sb_non_selected_dot_featured));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(4, 0, 4, 0);

            holder.roundIndicator.addView(dots[i], params);

        }
        dots[0].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sb_selected_dot_featured));
    }

    public void setData(JSONObject data) {
        rawData = data;
        // With no results array, the method returns before touching pageCount or the dots, leaving
        // the previous pages in place while results itself becomes null.
        results = data.optJSONArray("results");
        groupProfile = data.optJSONObject("group_profile");
        if (results == null) return;
        if (holder.roundIndicator.getChildCount() > 0) holder.roundIndicator.removeAllViews();
        if (results.length() > 5) {
            pageCount = 6;
        } else {
            pageCount = (results.length() + 1);
        }

        new StringBuilder("pengumuman =>  ").append(pageCount);
        AppUtils.noopAlt();
        if (pageCount > 1)
            addDots();
        // Unlike reset, this reuses the existing adapter and only notifies it of the new count.
        adapter.notifyDataSetChanged();
    }
}
