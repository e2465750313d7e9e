package com.fenvifen.fenvifen.mvp.view.activities;

import android.widget.CheckBox;

/**
 * @class {@link FilterViewHolder} holder class for
 * Filter dialog
 */
final class FilterViewHolder {
    /**
     * Check box of one filter row, kept as the row view's tag.
     */
    CheckBox checkBox;
}
