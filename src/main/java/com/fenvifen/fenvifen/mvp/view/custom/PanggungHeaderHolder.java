/*
 * View holder for the panggung header. It looks up its pager, round indicator, count labels and
 * two section layouts from the owner view rather than from itemView, and sizes the pager from the
 * screen width.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

public final class PanggungHeaderHolder
        extends RecyclerView.ViewHolder {
    RelativeLayout mediaLayout;
    LinearLayout roundIndicator;
    ViewPager pager;
    TextView countStarGuest;
    TextView countMedia;
    TextView descStarGuest;
    RelativeLayout starGuestLayout;


    public PanggungHeaderHolder(PanggungHeaderView owner, View itemView) {
        super(itemView);
        this.pager = (ViewPager) owner.findViewById(R.id.view_pager);
        // Pager height is half the screen width plus 43. For example, a width of 1080 gives 583;
        // integer division drops the half, so 1081 also gives 583.
        this.pager.getLayoutParams().height = AppUtils.getScreenWidth(owner.context) / 2 + 43;
        this.roundIndicator = (LinearLayout) owner.findViewById(R.id.linear_round);
        this.countStarGuest = (TextView) owner.findViewById(R.id.text_count_bintang_tamu);
        this.countMedia = (TextView) owner.findViewById(R.id.text_count_media_panggung);
        this.descStarGuest = (TextView) owner.findViewById(R.id.desc_text_count_bintang_tamu);
        this.starGuestLayout = (RelativeLayout) owner.findViewById(R.id.rel_bintang_tamu);
        this.mediaLayout = (RelativeLayout) owner.findViewById(R.id.rel_media_panggung);
    }
}
