/*
 * Builds the community stage header: it inflates a layout, binds a pager of bulletin pages with a
 * row of dot indicators, and schedules an auto-slide task on a Timer. The host activity arrives
 * later through setActivity, and both the star-guest tap and HomeGroupBulletinClickListener read
 * it from the shared panggungActivity field. Pages are loaded by calling initViewPager, then
 * setItems, which rebuilds the dots and hooks page selection to them. destroyViewPager cancels the
 * slide task. withEmoticons and showMoreBulletin are package-level helpers that work on page text
 * and page views.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.mvp.activity.BintangTamuActivity;
import com.fenvifen.fenvifen.mvp.activity.MediaPanggungActivity;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.mvp.model.entities.PanggungUtamaPassing;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.pojo.PojoIntroPanggung;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class PanggungHeaderView extends FrameLayout {
    public PanggungHeaderHolder views;
    Context context;
    LayoutInflater inflater;
    /**
     * Pages filled by setItems and emptied by initViewPager; each change is followed by
     * notifyDataSetChanged.
     */
    List<PojoTimelineKomunitaskuDetail> items = new ArrayList<>();
    /**
     * One indicator per adapter page, rebuilt by setItems; a selected pager position indexes this
     * array directly.
     */
    ImageView[] dots;
    private PanggungBulletinPagerAdapter pagerAdapter;
    private Timer timer;
    private SlideTimerTask autoSlideTask;
    private int currentIndex = 0;
    long lastUpdateTime;
    long lastClickTime;
    int maxCount = 77;
    int pageCount = maxCount;
    int placeholderCount = 17;
    /**
     * Null until setActivity runs; only the star-guest tap checks it, while setActivity's callers
     * and HomeGroupBulletinClickListener rely on it being set.
     */
    PanggungUtamaActivity panggungActivity;

    public PanggungHeaderView(Context context) {
        super(context);
        this.context = context;
        pagerAdapter = new PanggungBulletinPagerAdapter(this, (byte) 0);
        inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.header_panggung_content, this);
        // Built after inflating, so the layout's children exist when the holder is created.
        views = new PanggungHeaderHolder(this, this);

        views.pager.setAdapter(pagerAdapter);

        //Timer for auto slide
        timer = new Timer();
        autoSlideTask = new SlideTimerTask(this, (byte) 0);
        // Starts after 2 seconds, then runs every 4 seconds
        timer.scheduleAtFixedRate(autoSlideTask, 2000, 4000);

        views.starGuestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the host activity and its profile must be set first by
                // setActivity; until then the tap does nothing.
                if (panggungActivity != null && panggungActivity.communityProfile != null) {
                    Intent intent = new Intent(context, BintangTamuActivity.class);
                    // The whole profile travels as Gson JSON text under the json key.
                    intent.putExtra("json", new Gson().toJson(panggungActivity.communityProfile));
                    intent.putExtra("is_admin", panggungActivity.isAdmin);
                    context.startActivity(intent);
                    // Half a second after the guest screen starts, a PanggungUtamaPassing tagged
                    // bulletin and carrying the host activity is posted on the default EventBus
                    // for any subscriber.
                    AppUtils.postDelayedRun(500, new Runnable() {
                        @Override
                        public void run() {
                            PanggungUtamaPassing passing = new PanggungUtamaPassing();
                            passing.tag = "bulletin";
                            passing.panggungUtamaActivity = panggungActivity;
                            EventBus.getDefault().post(passing);
                        }
                    });
                } else {
                    AppUtils.noop();
                }
            }
        });
        views.mediaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MediaPanggungActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The activity must carry a communityProfile with groupAdmin and statistic set, as each is
     * read unchecked; the star-guest count shows the admin list size, e.g. 3 admins show 3.
     */
    public void setActivity(PanggungUtamaActivity panggungActivity) {
        this.panggungActivity = panggungActivity;
        views.countStarGuest.setText(panggungActivity.communityProfile.groupAdmin.size() + "");
        views.countMedia.setText(panggungActivity.communityProfile.statistic.media + "");
    }

    /**
     * Puts post into the star-guest count field and media into the media field, replacing what
     * setActivity showed.
     */
    public void updateStatistics(int post, int media) {
        views.countStarGuest.setText(post + "");
        views.countMedia.setText(media + "");
    }

    /**
     * Restores the star-guest label from resources, skipping the update if the holder or its label
     * view is absent.
     */
    public void updateLabels() {
        if (views != null && views.descStarGuest != null) {
            views.descStarGuest.setText(R.string.bintang_tamu);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears the pages only; the dot indicators are rebuilt by setItems.
     */
    public void initViewPager() {
        items.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Appends without clearing items; call initViewPager() before loading again. An empty list gives one intro
     * page. Otherwise it takes at most 5 entries plus one blank entry, e.g. 8 posts give 6 pages
     * and 3 posts give 4.
     */
    public void setItems(List<PojoTimelineKomunitaskuDetail> list) {
        if (list.size() == 0) {
            items.add(new PojoIntroPanggung());
        } else {
            if (list.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    items.add(list.get(i));
                }
            } else {
                items.addAll(list);
            }

            items.add(new PojoTimelineKomunitaskuDetail());
        }

        pagerAdapter.notifyDataSetChanged();

        // Dots are sized by the adapter's count, and the old ones are removed first so a reload
        // does not leave extra indicators behind.
        if (pagerAdapter.getCount() > 0) {
            dots = new ImageView[pagerAdapter.getCount()];
            views.roundIndicator.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new ImageView(context);
                dots[i].setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.sb_non_selected_dot_featured));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // setMargins takes raw pixels, so this is 4 px each side, not dp.
                params.setMargins(4, 0, 4, 0);

                views.roundIndicator.addView(dots[i], params);
            }

            // The first dot starts out selected.
            dots[0].setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.sb_selected_dot_featured));
        }

        views.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset before the one at the selected position is marked, so exactly
                // one shows as selected.
                for (ImageView dot : dots) {
                    dot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sb_non_selected_dot_featured));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sb_selected_dot_featured));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void destroyViewPager() {
        // Cancelling the task stops its future runs; the Timer object itself is not cancelled
        // here.
        if (autoSlideTask != null) autoSlideTask.cancel();
    }

    // Turns a page into the "more" item that opens the bulletin list
    void showMoreBulletin(View view) {
        view.findViewById(R.id.relative_author_bulletin).setVisibility(View.GONE);
        view.findViewById(R.id.rel_more_bulletin).setVisibility(View.VISIBLE);
        view.findViewById(R.id.imgTxtMore);
        // After this, tapping the page opens the bulletin list using this view's host activity.
        view.setOnClickListener(new HomeGroupBulletinClickListener(this));
    }

    // Replaces known emoticon words in the text with their images
    SpannableString withEmoticons(String s) {
        SpannableString string = new SpannableString(s);
        // Words are split on space, newline, '!', '?' and ','. Lookup is case-insensitive, but
        // getDrawable receives the original casing.
        String[] words = s.split(" |\\n|!|\\?|\\,");
        // Moves past each matched word, so a word repeated in the text gets a span on its next
        // occurrence instead of reusing the first match.
        int searchFrom = 0;
        for (int i = 0; i < words.length; i++) {
            // Only words whose uppercase form maps to a resource id above 0 are replaced.
            if (EmojiIcons.getInstance().getIconResId(words[i].toUpperCase()) > 0) {
                // Searching an uppercase copy finds the word whatever its case, and the offset is
                // then used on the original spannable text.
                int indexOf = string.toString().toUpperCase().indexOf(words[i].toUpperCase(), searchFrom);
                string.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(words[i])), indexOf,
                        words[i].length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchFrom = indexOf + words[i].length();
            }
        }
        return string;
    }

    /**
     * Always 0, the position of the pager's first page.
     */
    int firstPageIndex() {
        return 0;
    }
}
