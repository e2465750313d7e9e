package com.fenvifen.fenvifen.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

@SuppressWarnings("all")
/**
 * This custom view is for showing a count bubble over an icon.
 * It hides if the count is equal or less than zero; counts above 99 are shown as '99+'.
 */
public final class CountBadgeView extends RelativeLayout {
    private TextView countView;

    public void setCount(int count) {
        // Zero or negative counts use GONE, so the badge takes no space.
        if (count <= 0) {
            countView.setVisibility(GONE);
        } else {
            countView.setVisibility(VISIBLE);

            // Counts are capped for display: 150 shows "99+", while 99 shows "99".
            if (count > 99) {
                countView.setText(String.valueOf(99) + "+");
            } else {
                countView.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Constructor for CLASS
     *
     * @param context application context
     */
    public CountBadgeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.v_menuitem_launcher, this);

        // setCount relies on this view, so the layout must contain tvCount.
        countView = (TextView) findViewById(R.id.tvCount);
    }
}
