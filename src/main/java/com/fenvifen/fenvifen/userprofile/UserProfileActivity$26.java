/*
 * Click listener for one collapsible authority menu, identified by its index. Each tap flips
 * authorityChecked[index]: turning it on shows the layout with an up arrow, and turning it off
 * hides the layout with a down arrow. The arrow is looked up inside the clicked view, so that view
 * must contain the arrow id.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;

final class UserProfileActivity$26 implements View.OnClickListener {
    private UserProfileActivity activity;
    private int index;
    private LinearLayout layout;

    UserProfileActivity$26(UserProfileActivity activity, int index, LinearLayout layout) {
        this.activity = activity;
        this.index = index;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        ImageView arrow = (ImageView) view.findViewById(R.id.ns_menu_911_menu_arrow);
        // The flag array, not the layout's visibility, decides the direction, so both must start
        // in step.
        if (!this.activity.authorityChecked[index]) {
            arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_arrow_up_off_canvas));
            this.activity.authorityChecked[index] = true;
            this.layout.setVisibility(View.VISIBLE);
        } else {
            arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_arrow_down_off_canvas));
            this.activity.authorityChecked[index] = false;
            this.layout.setVisibility(View.GONE);
        }

    }
}
