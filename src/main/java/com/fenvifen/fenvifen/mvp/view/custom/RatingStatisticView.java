/*
 * Shows a rating breakdown made of an average, a voter count, a read-only star bar and five bars
 * whose widths follow each star level's percentage. Bar widths depend on the five-star row's
 * measured width, which is 0 before layout. Sizing therefore runs from setRating and again from a
 * one-shot global layout listener that waits for a rating and a visible row. updateBarWidths reads
 * rating without a check, so setRating must come first.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.DetailRating;

public final class RatingStatisticView extends FrameLayout {

    public RatingStatisticHolder holder;

    private Context context;
    private DetailRating rating;
    /**
     * Holds the five-star row's width as last measured, and is overwritten on each sizing pass.
     */
    private int containerWidth;

    public RatingStatisticView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_statistic_rating, this);
        holder = new RatingStatisticHolder(this, this);
        holder.rating5Container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public final void onGlobalLayout() {
                // Returning here leaves the listener registered, so sizing is tried again on the
                // next layout pass until a rating exists and the row is visible.
                if (rating == null || holder.rating5Container == null || holder.rating5Container.getVisibility() != View.VISIBLE) return;

                updateBarWidths();
                // Removed after the first successful sizing, so the widths are computed once from
                // a laid-out row and not on every layout pass.
                holder.rating5Container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public final void setRating(DetailRating rating) {
        this.rating = rating;
        new StringBuilder("average").append(this.rating.results.average);
        AppUtils.debugLog();
        new StringBuilder("count").append(this.rating.results.count);
        AppUtils.debugLog();
        new StringBuilder("percent").append(this.rating.results.detail.rating_5.percent);
        AppUtils.debugLog();
        new StringBuilder("count").append(this.rating.results.detail.rating_5.count);
        AppUtils.debugLog();

        holder.count5Text.setText("" + this.rating.results.detail.rating_5.count);
        holder.count4Text.setText("" + this.rating.results.detail.rating_4.count);
        holder.count3Text.setText("" + this.rating.results.detail.rating_3.count);
        holder.count2Text.setText("" + this.rating.results.detail.rating_2.count);
        holder.count1Text.setText("" + this.rating.results.detail.rating_1.count);
        // Also runs right away; if the row is not laid out yet, its width is 0 and every bar gets
        // width 0 until the layout listener runs.
        updateBarWidths();

        holder.averageText.setText("" + this.rating.results.average);
        // The voter label is the count, a space and the lower-cased rating string resource, so 12
        // and "Rating" give "12 rating".
        holder.votersText.setText(this.rating.results.count + " " + this.context.getResources().getString(R.string.rating).toLowerCase());
        holder.ratingBar.setRating((float) this.rating.results.average);

        // Consume all touches so the rating bar stays read-only
        holder.ratingBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    // Sizes each bar as a percentage of the first row's width
    final void updateBarWidths() {
        this.containerWidth = holder.rating5Container.getWidth();
        // Percent is on a 0 to 100 scale; for example, a 600 px row at 25 percent gives 600 * 0.25
        // = 150 px, and the int cast truncates any fraction.
        holder.greenBar5.getLayoutParams().width = (int) ((double) this.containerWidth * (this.rating.results.detail.rating_5.percent / 100.0));
        holder.greenBar5.requestLayout();
        holder.greenBar4.getLayoutParams().width = (int) ((double) this.containerWidth * (this.rating.results.detail.rating_4.percent / 100.0));
        holder.greenBar4.requestLayout();
        holder.greenBar3.getLayoutParams().width = (int) ((double) this.containerWidth * (this.rating.results.detail.rating_3.percent / 100.0));
        holder.greenBar3.requestLayout();
        holder.greenBar2.getLayoutParams().width = (int) ((double) this.containerWidth * (this.rating.results.detail.rating_2.percent / 100.0));
        holder.greenBar2.requestLayout();
        holder.greenBar1.getLayoutParams().width = (int) ((double) this.containerWidth * (this.rating.results.detail.rating_1.percent / 100.0));
        holder.greenBar1.requestLayout();
    }
}
