/*
 * Opens the FilterKomunitas screen when the bound view is clicked. It starts it from the host
 * activity of the timeline fragment, with an "is_from" extra set to the simple name of
 * TimelineFragment. The fragment is held only so its activity can be looked up at click time.
 */
package com.fenvifen.fenvifen.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.FilterKomunitas;

/**
 * Click Listener to open filter
 */
final class FilterKomunitasClickListener implements View.OnClickListener {

    /**
     * Fragment instance.
     */
    private TimelineFragment fragment;

    /**
     * Construcotr
     *
     * @param fragment instance
     */
    FilterKomunitasClickListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // getActivity() returns null while the fragment is detached, so a click at that point is
        // ignored instead of failing.
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), FilterKomunitas.class);
            Bundle b = new Bundle();
            b.putString("is_from", TimelineFragment.class.getSimpleName() + "");
            intent.putExtras(b);
            fragment.getActivity().startActivity(intent);
        }
    }

}
