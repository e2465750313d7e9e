/*
 * Inflates the search box layout into this frame and makes its edit text non-focusable, so a tap
 * opens the activity's search box instead of typing in place. Every new view replaces the static
 * instance, which therefore points to the most recently built one.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.activity.JelajahSenggolanActivity;

public final class SearchBoxView extends FrameLayout {

    private Context context;
    public SearchViewHolder searchHolder;
    public static SearchBoxView instance;

    public SearchBoxView(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.box_search_explore, this);
        searchHolder = new SearchViewHolder(this, this);

        searchHolder.searchEditText.setHint("");
        // Without focus, a tap reaches the click listener instead of raising the keyboard.
        searchHolder.searchEditText.setFocusable(false);
        searchHolder.searchEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs JelajahSenggolanActivity.instance to be set, or the tap throws
                // NullPointerException.
                JelajahSenggolanActivity.instance.showSearchBox();
            }
        });

        instance = this;
    }

    public final void setSearchText(String key) {
        searchHolder.searchEditText.setText(key);
    }
}
