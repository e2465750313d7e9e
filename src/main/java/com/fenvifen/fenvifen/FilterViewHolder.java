/*
 * Holds a filter row's checkbox, so a recycled row skips findViewById.
 */
package com.fenvifen.fenvifen;

import android.widget.CheckBox;

public final class FilterViewHolder {
    CheckBox checkBox;

    public FilterViewHolder(FilterAdapter adapter) {
    }
}
