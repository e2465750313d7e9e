/*
 * Provides a filter panel that starts hidden and sits above lists. Each screen configures it in
 * turn: visibility through `setPanelVisible`, the text and target of its community filter through
 * `bindScreen`, and the sort and category buttons through `setTitles`. `setTitles` reads the
 * selected tab of the live HomeSenggolan screen to decide which buttons respond. Taps open
 * FilterKomunitas, FilterSenggolan or SenggolanFilterKomunitasActivity, passing the caller in an
 * `is_from` extra. `setActivity` must run before the second-tab sort button is tapped, since that
 * path starts its activity for a result.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.FilterKomunitas;
import com.fenvifen.fenvifen.mvp.activity.FilterSenggolan;
import com.fenvifen.fenvifen.mvp.activity.HomeSenggolan;
import com.fenvifen.fenvifen.mvp.activity.JelajahSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.SenggolanFilterKomunitasActivity;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment2;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasTimelineFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.adapter.SenggolanTab;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class FilterSticky extends FrameLayout {
    /**
     * Holds the panel's child views; it is assigned only when inflation succeeds.
     */
    private SenggolanFilterViews views;
    Context context;
    /**
     * Set through `setActivity`. Only the second-tab sort listener uses it, because that path
     * needs `startActivityForResult`.
     */
    Activity activity;

    public FilterSticky(Context context) {
        super(context);
        initView(context);
    }

    public FilterSticky(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterSticky(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // If the inflater service is unavailable, nothing is inflated and `views` remains unset.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            try {
                inflater.inflate(R.layout.filter_sticky, this);
                this.views = new SenggolanFilterViews(this, this);
                // Hidden until a screen calls `setPanelVisible`.
                this.setVisibility(GONE);
            } catch (Exception | OutOfMemoryError ex) {
                ex.toString();
                AppUtils.noopAlt();
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    /**
     * `setStickyVisible` wins over the second flag. For example, (true, true) shows only the
     * community filter and leaves `filterLayout` as it was. (false, true) shows `filterLayout` and
     * hides the divider. (false, false) hides the panel and both sections.
     */
    public final void setPanelVisible(boolean setStickyVisible, boolean setFilterLayoutVisible) {
        if (setStickyVisible) {
            this.setVisibility(VISIBLE);
            this.views.communityFilter.setVisibility(VISIBLE);
        } else if (setFilterLayoutVisible) {
            this.setVisibility(VISIBLE);
            this.views.filterLayout.setVisibility(VISIBLE);
            this.views.dividerView.setVisibility(GONE);
        } else {
            this.setVisibility(GONE);
            this.views.communityFilter.setVisibility(GONE);
            this.views.filterLayout.setVisibility(GONE);
        }
    }

    /**
     * `screenKey` is matched against simple class names and must be non-null. An unrecognised key
     * keeps the current text but still gets the FilterKomunitas listener below.
     */
    public final void bindScreen(final String screenKey) {
        if (screenKey.equals(KomunitasFragment2.class.getSimpleName()) || screenKey.equals(JelajahSenggolanActivity.class.getSimpleName())) {
            this.views.communityFilter.setText(this.context.getString(R.string.all_category));
        } else if (screenKey.equals(KomunitasTimelineFragment.class.getSimpleName())) {
            this.views.communityFilter.setText("" + this.context.getString(R.string.all_group));
        } else if (screenKey.equals(KomunitasFragment.class.getSimpleName())) {
            this.views.communityFilter.setText("" + this.context.getString(R.string.aktifitas_terbaru));
        }

        // JelajahSenggolanActivity routes to FilterSenggolan. Every other key routes to
        // FilterKomunitas, with the key itself passed as `is_from` so the filter screen knows its
        // caller.
        if (screenKey.equals(JelajahSenggolanActivity.class.getSimpleName())) {
            this.views.communityFilter.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Intent it = new Intent(context, FilterSenggolan.class);
                    Bundle b = new Bundle();
                    b.putString("is_from", "" + JelajahSenggolanActivity.class.getSimpleName());
                    it.putExtras(b);
                    context.startActivity(it);
                }
            });
        } else {
            this.views.communityFilter.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("is_from", "" + screenKey);
                    Intent it = new Intent(context, FilterKomunitas.class);
                    it.putExtras(b);
                    context.startActivity(it);
                }
            });
        }
    }

    /**
     * Both texts are always updated. Button wiring then depends on HomeSenggolan's selected tab.
     * With no live HomeSenggolan, or a tab position other than 0 or 1, only the texts change.
     */
    public final void setTitles(String titleButtonFilter, String titleButtonCategory) {
        this.views.sortText.setText(titleButtonFilter);
        this.views.categoryText.setText(titleButtonCategory);
        // First tab: the whole filter layout opens the akbar filter
        if (HomeSenggolan.getInstance() != null && HomeSenggolan.getInstance().tabLayout != null
                && HomeSenggolan.getInstance().tabLayout.getSelectedTabPosition() == 0) {
            this.views.dividerView.setVisibility(GONE);
            // The drop-down arrow is removed on the first tab because the sort text is not a
            // separate button there.
            this.views.sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            this.views.filterLayout.setClickable(true);
            this.views.filterLayout.setOnClickListener(this.createClickListener(SenggolanTab.akbar.name()));
            // The two text views are made non-clickable so that taps fall through to
            // `filterLayout`, whose listener opens FilterSenggolan with `is_from` set to akbar.
            this.views.sortText.setClickable(false);
            this.views.categoryText.setClickable(false);
            AppUtils.noopAlt();
            return;
        }
        // Second tab: sort and category open separate community filters
        if (HomeSenggolan.getInstance() != null && HomeSenggolan.getInstance().tabLayout != null
                && HomeSenggolan.getInstance().tabLayout.getSelectedTabPosition() == 1) {
            // On the second tab the divider and arrow mark sort and category as two separate
            // buttons; `filterLayout` stops taking taps.
            this.views.dividerView.setVisibility(VISIBLE);
            this.views.sortText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this.context, R.drawable.arrow_drop_down), null);
            this.views.sortText.setClickable(true);
            this.views.categoryText.setClickable(true);
            this.views.filterLayout.setClickable(false);
            // `tab` is fixed to komunitas, so the sort listener always sends the komunitas name as
            // `is_from`.
            final String tab = SenggolanTab.komunitas.name();
            this.views.sortText.setOnClickListener(new OnClickListener() {
                public final void onClick(View v) {
                    Intent it = new Intent(context, SenggolanFilterKomunitasActivity.class);
                    Bundle b = new Bundle();
                    if (tab.equals(SenggolanTab.akbar.name())) {
                        b.putString("is_from", "" + SenggolanTab.akbar.name());
                    } else if (tab.equals(SenggolanTab.komunitas.name())) {
                        b.putString("is_from", "" + SenggolanTab.komunitas.name());
                    }
                    it.putExtras(b);
                    // The result comes back with `SenggolanKomunitasFragment.requestCode` to the
                    // activity set by `setActivity`, so that setter must have run first.
                    FilterSticky.this.activity.startActivityForResult(it, SenggolanKomunitasFragment.requestCode);
                }
            });
            this.views.categoryText.setOnClickListener(this.createClickListener(SenggolanTab.komunitas.name()));
            AppUtils.noopAlt();
        }
    }

    public final void setFilterText(String text) {
        this.views.communityFilter.setText(text);
    }

    /**
     * Returns a listener that opens FilterSenggolan. The `is_from` extra is set only when `tab` is
     * the akbar or komunitas name; any other value sends an empty bundle.
     */
    private OnClickListener createClickListener(final String tab) {
        return new OnClickListener() {
            public final void onClick(View v) {
                Intent it = new Intent(context, FilterSenggolan.class);
                Bundle b = new Bundle();
                if (tab.equals(SenggolanTab.akbar.name())) {
                    b.putString("is_from", "" + SenggolanTab.akbar.name());
                } else if (tab.equals(SenggolanTab.komunitas.name())) {
                    b.putString("is_from", "" + SenggolanTab.komunitas.name());
                }
                it.putExtras(b);
                context.startActivity(it);
            }
        };
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }
}
