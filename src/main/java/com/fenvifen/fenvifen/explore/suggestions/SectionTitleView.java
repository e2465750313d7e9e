/*
 * Shows a section header inflated from layout_title whose text is set through setTitle.
 */
package com.fenvifen.fenvifen.explore.suggestions;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class SectionTitleView extends RelativeLayout {
    private TextView titleView;

    public SectionTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_title, this);
        if(!isInEditMode()) {
            titleView = (TextView) findViewById(R.id.txtTitle);
        }
    }

    /**
     * titleView is looked up only outside the layout editor; in edit mode it stays null and this
     * call would throw.
     */
    public final void setTitle(String title){
        titleView.setText(title);
    }
}
