/*
 * Header view for community and senggolan lists: a paged banner carousel with indicator dots, a
 * filter label or filter bar, and an empty-state block. The constructor inflates the layout,
 * connects FeaturedContentAdapter to the pager and starts a timer that drives FeaturedAutoScroll;
 * attaching to and detaching from the window restart and stop that timer. setContent fills the
 * shared contents list, builds one dot per page and records the selected page in default shared
 * preferences, which restoreSavedPage reads back. Several labels and click targets depend on the
 * view's tag, which callers must set to a fragment's simple class name first, and on the hosting
 * context's class.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.FilterKomunitas;
import com.fenvifen.fenvifen.mvp.activity.FilterSenggolan;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.HomeSenggolan;
import com.fenvifen.fenvifen.mvp.activity.SaranJelajah;
import com.fenvifen.fenvifen.mvp.activity.SenggolanFilterKomunitasActivity;
import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContentDetail;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment2;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasTimelineFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.adapter.SenggolanTab;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.pojo.PojoIntroBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class FeaturedContentView extends FrameLayout {
    public FeaturedContentHolder holder;
    /**
     * Pages shown by the adapter; when the intro banner flag is set, index 0 is the intro
     * placeholder.
     */
    public List<FeaturedContentDetail> contents = new ArrayList<>();
    /**
     * Values for scrollState: auto and resume let the timer advance the pager, while idle or any
     * other value holds it still.
     */
    int resumeState = 17;
    int idleState = 0;
    int autoState = 77;
    /**
     * Written by the banner touch and click listeners and read by the timer's UI-thread runnable.
     */
    int scrollState = autoState;
    /**
     * Time and down time of the latest touch event on a banner, used to tell taps from long
     * presses.
     */
    long eventTime, downTime;
    Context context;
    LayoutInflater inflater;
    /**
     * One indicator dot per page, rebuilt by setContent and indexed by page position.
     */
    ImageView[] dotViews;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private Timer timer;
    private FeaturedContentAdapter adapter;

    public FeaturedContentView(Context context) {
        super(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();

        this.context = context;
        adapter = new FeaturedContentAdapter(this);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.featured_content, this);
        holder = new FeaturedContentHolder(this, view);

        holder.pager.setAdapter(adapter);

        if (timer != null) {
            timer.cancel();
        } else {
            // A new view has no timer yet, so this branch creates it; onAttachedToWindow then
            // finds a timer and does not start a second one.
            timer = new Timer();
        }

        // First tick after 2 seconds, then one every 4 seconds.
        timer.scheduleAtFixedRate(new FeaturedAutoScroll(this), 2000, 4000);

        holder.filterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The tag tells the filter screen which list opened it, so getTag must be non-null
                // when this is clicked.
                bundle.putString("is_from", "" + getTag().toString());
                new StringBuilder().append(getTag().toString());
                AppUtils.logDebug();
                Intent filterIntent = new Intent(context, FilterKomunitas.class);
                filterIntent.putExtras(bundle);
                context.startActivity(filterIntent);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a timer cleared by onDetachedFromWindow is recreated, so reattaching restarts
        // auto-scroll with the same timing.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new FeaturedAutoScroll(this), 2000, 4000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            // Cancelled on detach so the timer thread stops posting page changes for a view that
            // is off screen.
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public void setTitleForTag(boolean b) {
        holder.filterText.setVisibility(VISIBLE);
        // Label chosen by which fragment the tag names; any other tag keeps the current text but
        // still makes the label visible.
        if (getTag().toString().equals(KomunitasFragment2.class
                .getSimpleName())) {
            holder.filterText.setText(context.getString(R.string.all_category));
        } else if (getTag().toString().equals(KomunitasTimelineFragment.class
                .getSimpleName())) {
            holder.filterText.setText("" + context.getString(R.string.all_group));
        } else if (getTag().toString().equals(KomunitasFragment.class
                .getSimpleName())) {
            holder.filterText.setText("" + context.getString(R.string.aktifitas_terbaru));
        }
    }

    public void showFilterBar(boolean show) {
        holder.filterBar.setVisibility(View.VISIBLE);
    }

    public void bindItem(String sort, String category, final String tab) {

        holder.sortText.setText(sort);
        holder.categoryText.setText(category);

        // Akbar tab: the whole filter bar opens the filter screen, and the sort label loses its
        // drawables and the divider is hidden.
        if (tab.equals(SenggolanTab.akbar.name())) {
            holder.divider.setVisibility(GONE);
            holder.sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            View.OnClickListener listener = createItemClickListener(tab);
            holder.filterBar.setOnClickListener(listener);
        } else if (tab.equals(SenggolanTab.komunitas.name())) {

            // Komunitas tab: sort opens the community filter for a result sent to the hosting
            // activity under SenggolanKomunitasFragment.requestCode, so the context must be an
            // Activity.
            holder.sortText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SenggolanFilterKomunitasActivity.class);
                    Bundle bundle = new Bundle();
                    if (tab.equals(SenggolanTab.akbar.name()))
                        bundle.putString("is_from", "" + SenggolanTab.akbar.name());
                    else if (tab.equals(SenggolanTab.komunitas.name()))
                        bundle.putString("is_from", "" + SenggolanTab.komunitas.name());


                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, SenggolanKomunitasFragment.requestCode);
                }
            });

            // Category in this tab opens the same filter screen as the akbar filter bar.
            View.OnClickListener listener = createItemClickListener(tab);
            holder.categoryText.setOnClickListener(listener);

        }

    }

    /**
     * Builds a listener that opens FilterSenggolan with the tab name as is_from; a tab other than
     * akbar or komunitas sends an empty bundle.
     */
    private View.OnClickListener createItemClickListener(final String tab) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FilterSenggolan.class);
                Bundle bundle = new Bundle();
                if (tab.equals(SenggolanTab.akbar.name()))
                    bundle.putString("is_from", "" + SenggolanTab.akbar.name());
                else if (tab.equals(SenggolanTab.komunitas.name()))
                    bundle.putString("is_from", "" + SenggolanTab.komunitas.name());


                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        };
    }

    public void setFilterText(String title) {
        holder.filterText.setText(title);
    }

    public void updateFilterText() {


        if (getTag().toString().equals(KomunitasFragment2.class
                .getSimpleName())) {

            // Only a default label in English or Indonesian is replaced by the string resource for
            // the current locale; a filter the user picked keeps its text.
            if (holder.filterText.getText().toString().equals("All Categories") || holder.filterText.getText().toString().equals("Semua kategori"))
                holder.filterText.setText(context.getString(R.string.all_category));
        } else if (getTag().toString().equals(KomunitasTimelineFragment.class
                .getSimpleName())) {
            if (holder.filterText.getText().toString().equals("All Communities") || holder.filterText.getText().toString().equals("Semua Komunitas"))
                holder.filterText.setText("" + context.getString(R.string.all_group));
        } else if (getTag().toString().equals(KomunitasFragment.class
                .getSimpleName())) {
            if (holder.filterText.getText().toString().equals("Alphabet (A-Z)") || holder.filterText.getText().toString().equals("Abjad (A-Z)"))
                holder.filterText.setText("" + context.getString(R.string.alphabet_a_z));
        }
    }

    public void setContent(List<FeaturedContentDetail> contents) {

        // Null or empty input hides the carousel and dots and leaves the existing contents
        // untouched.
        if (contents == null || contents.isEmpty()) {
            holder.pager.setVisibility(View.GONE);
            holder.dotsLayout.setVisibility(View.GONE);
            return;
        }

        holder.pager.setVisibility(View.VISIBLE);
        holder.dotsLayout.setVisibility(View.VISIBLE);

        // The intro placeholder is added only before the first batch, so it always sits at
        // position 0.
        if (UserProfile.is_intro_banner && this.contents.isEmpty())
            this.contents.add(new PojoIntroBanner());

        // New entries are appended to what is already there; a second call adds to the pages
        // instead of replacing them.
        this.contents.addAll(contents);
        adapter.notifyDataSetChanged();

        // Dots are rebuilt from scratch to match the new page count, and the first one starts out
        // selected.
        if (adapter.getCount() > 0) {

            holder.dotsLayout.removeAllViews();
            dotViews = new ImageView[adapter.getCount()];

            for (int i = 0; i < dotViews.length; i++) {
                dotViews[i] = new ImageView(context);
                dotViews[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sb_non_selected_dot_featured));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // Margins are raw pixels, giving each dot 4 px of space on both sides.
                params.setMargins(4, 0, 4, 0);

                holder.dotsLayout.addView(dotViews[i], params);
            }

            dotViews[0].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sb_selected_dot_featured));
        }

        // Keeps the dots and the saved position in step with the page the user or the timer lands
        // on.
        holder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                for (ImageView dotView : dotViews) {
                    dotView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sb_non_selected_dot_featured));
                }

                // All dots are reset before the selected one is highlighted, so exactly one
                // appears selected.
                dotViews[position].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sb_selected_dot_featured));

                // This saved position is what restoreSavedPage reads back later.
                prefsEditor.putInt("state_featured_content", position);
                prefsEditor.apply();
                prefsEditor.commit();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void restoreSavedPage() {
        // Defaults to page 0 when no page was saved.
        holder.pager.setCurrentItem(prefs.getInt("state_featured_content", 0));
    }

    public void showArrows() {

        holder.emptyImage.setVisibility(VISIBLE);
        holder.emptyTitle.setVisibility(VISIBLE);
        holder.emptyDesc.setVisibility(VISIBLE);

        // Each empty-state element gets its own listener, and all of them open SaranJelajah.
        holder.emptyImage.setOnClickListener(createArrowClickListener());

        holder.emptyDesc.setOnClickListener(createArrowClickListener());

        holder.emptyTitle.setOnClickListener(createArrowClickListener());

        // Host class is compared by simple name: in HomeSenggolan the filter bar is shown with the
        // empty state; elsewhere the filter label and, when present, the HomeKomunitas sticky
        // filter are hidden.
        if (context.getClass().getSimpleName().equals(HomeSenggolan.class.getSimpleName())) {
            setFilterBarVisible(true);
        } else {
            holder.filterText.setVisibility(GONE);

            if (HomeKomunitas.instance != null) {
                if (HomeKomunitas.instance.filterSticky != null) {
                    HomeKomunitas.instance.filterSticky.setVisibility(View.GONE);
                }
            }
        }
    }

    private View.OnClickListener createArrowClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SaranJelajah.class);
                context.startActivity(intent);
            }
        };
    }

    public void hideArrows() {
        holder.emptyImage.setVisibility(GONE);
        holder.emptyTitle.setVisibility(GONE);
        holder.emptyDesc.setVisibility(GONE);

        // Reverses showArrows: in HomeSenggolan the filter bar is hidden, and elsewhere the filter
        // label returns.
        if (context.getClass().getSimpleName().equals(HomeSenggolan.class.getSimpleName())) {
            setFilterBarVisible(false);
        } else {
            holder.filterText.setVisibility(View.VISIBLE);
        }
    }

    public void setFilterBarVisible(boolean visible) {
        if (visible) holder.filterBar.setVisibility(View.VISIBLE);
        else holder.filterBar.setVisibility(GONE);
    }

    public void hidePagerContainer(boolean b) {
        // Hides the container whatever the argument is.
        holder.pagerContainer.setVisibility(GONE);
    }


}
