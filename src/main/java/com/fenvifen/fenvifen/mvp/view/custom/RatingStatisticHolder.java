/*
 * Gathers the widgets of the rating statistics layout: an overall RatingBar, labels for the
 * average and the voter count, and one bar and count label for each star level from 5 down to 1.
 * RatingStatisticView reads these fields to set the texts and resize the bars.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class RatingStatisticHolder extends RecyclerView.ViewHolder {

    RatingBar ratingBar;
    /**
     * The five-star row, whose measured width is the reference that RatingStatisticView scales
     * every bar against.
     */
    RelativeLayout rating5Container;
    /**
     * Each greenBarN pairs with countNText for the same star level, and the bar's layout width is
     * set in pixels from that level's percentage.
     */
    LinearLayout greenBar5;
    TextView count5Text;
    LinearLayout greenBar4;
    TextView count4Text;
    LinearLayout greenBar3;
    TextView count3Text;
    LinearLayout greenBar2;
    TextView count2Text;
    LinearLayout greenBar1;
    TextView count1Text;
    TextView averageText;
    TextView votersText;


    public RatingStatisticHolder(RatingStatisticView statisticView, View root) {
        super(root);

        this.rating5Container = (RelativeLayout) root.findViewById(R.id.rel_rating5);
        this.greenBar5 = ((LinearLayout) root.findViewById(R.id.lin_greenbar5));

        this.greenBar4 = ((LinearLayout) root.findViewById(R.id.lin_greenbar4));
        this.greenBar3 = ((LinearLayout) root.findViewById(R.id.lin_greenbar3));
        this.greenBar2 = ((LinearLayout) root.findViewById(R.id.lin_greenbar2));
        this.greenBar1 = ((LinearLayout) root.findViewById(R.id.lin_greenbar1));
        this.averageText = (TextView) root.findViewById(R.id.tv_angka);
        this.votersText = (TextView) root.findViewById(R.id.tv_voters);
        this.count5Text = (TextView) root.findViewById(R.id.tv_reting5);
        this.count4Text = (TextView) root.findViewById(R.id.tv_reting4);
        this.count3Text = (TextView) root.findViewById(R.id.tv_reting3);
        this.count2Text = (TextView) root.findViewById(R.id.tv_reting2);
        this.count1Text = (TextView) root.findViewById(R.id.tv_reting1);
        this.ratingBar = (RatingBar) root.findViewById(R.id.ratingBarDetailRating);
    }
}
