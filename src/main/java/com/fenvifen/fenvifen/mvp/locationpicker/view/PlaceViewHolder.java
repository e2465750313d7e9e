/*
 * Holds one place row's name and address views and the adapter that created it. The click listener
 * is attached once per holder, so recycled rows keep it and only the bound text changes.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

final class PlaceViewHolder extends RecyclerView.ViewHolder {
  final PlacesAdapter adapter;
  TextView nameView;
  TextView addressView;

  PlaceViewHolder(final PlacesAdapter adapter, final View itemView) {
    super(itemView);
    this.adapter = adapter;
    nameView = (TextView) itemView.findViewById(R.id.place_name);
    addressView = (TextView) itemView.findViewById(R.id.place_address);
    itemView.setOnClickListener(new PlaceClickListener(this));
  }
}
