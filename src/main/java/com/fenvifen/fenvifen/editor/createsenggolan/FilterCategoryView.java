/*
 * Shows one selectable filter category as a name label with a check icon. The owner assigns a
 * filter id, a name and the checked state, and setChecked swaps the icon between the green check
 * and the unchecked drawable. The views are looked up only outside layout preview, so the setters
 * need a running app.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class FilterCategoryView extends FrameLayout {

    private TextView nameView;
    private ImageView checkIcon;
    private boolean checked = false;
    private String categoryName;
    private int filterId;


    public FilterCategoryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_filter_senggolan, this);

        if (!isInEditMode()) {
            nameView = (TextView) findViewById(R.id.name_category_senggolan);
            checkIcon = (ImageView) findViewById(R.id.img_checked_senggolan);
        }
    }


    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public int getFilterId() {
        return filterId;
    }

    /**
     * Only the icon reflects this flag. No getter exposes it and no click listener here toggles
     * it, so the owner must call this on every selection change.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        if (this.checked) {
            checkIcon.setImageResource(R.drawable.checked_green);

        } else {
            checkIcon.setImageResource(R.drawable.unchecked_topik);
        }
    }

    public void setCategoryName(String name) {
        categoryName = name;
        nameView.setText(categoryName);
    }

    public String getCategoryName() {
        return categoryName;
    }
}
