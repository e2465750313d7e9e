/*
 * Keeps references to the pager and the dot indicator row inside an AnnouncementView's inflated
 * layout, and fixes the pager height on construction.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

public final class AnnouncementHolder extends RecyclerView.ViewHolder {

    public ViewPager pager;
    LinearLayout roundIndicator;

    public AnnouncementHolder(AnnouncementView announcementView, View view) {
        super(view);
        // Views are found through the AnnouncementView rather than the passed view; the view's own
        // code passes itself for both.
        pager = (ViewPager) announcementView.findViewById(R.id.view_pager);
        // 16:9 pager based on the screen width
        pager.getLayoutParams().height = AppUtils.getScreenWidth(announcementView.context) * 9 / 16;
        roundIndicator = (LinearLayout) announcementView.findViewById(R.id.linear_round);
    }
}
