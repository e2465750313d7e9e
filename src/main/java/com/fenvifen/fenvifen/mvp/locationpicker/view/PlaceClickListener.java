/*
 * Passes a tapped row's Place to the adapter's listener. Taps are ignored while addresses are
 * hidden, or while getAdapterPosition is negative because the row is not bound.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

final class PlaceClickListener implements View.OnClickListener {
    private final PlaceViewHolder holder;

    PlaceClickListener(PlaceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (holder.adapter.showAddress && position >= 0) {
            holder.adapter.listener.onPlaceSelected(holder.adapter.places.get(position));
        }
    }
}
