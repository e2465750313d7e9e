/*
 * Resets the fragment's filters on click, reapplies and refreshes them if a filter value remains,
 * then closes the dialog.
 */
package com.fenvifen.fenvifen;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {
    private ActivitiesFragment fragment;

    FilterClickListener(ActivitiesFragment activitiesFragment) {
        fragment = activitiesFragment;
    }

    public final void onClick(View view) {
        ActivitiesFragment.resetFilters(fragment);
        // An empty filter string skips both calls, but the dialog still closes.
        if (fragment.filterParam.length() > 0) {
            ActivitiesFragment.applyFilter(fragment, true);
            ActivitiesFragment.refreshFilterList(fragment, true);
        }
        fragment.filterDialog.dismiss();
    }
}
