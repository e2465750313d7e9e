/*
 * A LinearLayoutManager for GroupProfileActivity whose layout pass catches
 * IndexOutOfBoundsException, prints its stack trace and returns, leaving that pass unfinished
 * instead of throwing.
 */
package com.fenvifen.fenvifen.group;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class SafeLayoutManager extends LinearLayoutManager {

    /**
     * The activity argument is not stored; only context reaches the superclass, which gives
     * vertical orientation.
     */
    public SafeLayoutManager(GroupProfileActivity groupProfileActivity, Context context) {
		super(context);
	}

	// Index errors during layout are reported and swallowed instead of crashing.
	@Override
	public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            getClass().getSimpleName();
            e.getLocalizedMessage();
            AppUtils.noopAlt();
        }
    }
}
