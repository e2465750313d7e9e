/*
 * RecyclerView adapter that shows places as name and address rows. setPlaces swaps in a new list
 * and redraws every row, and a null list counts as empty. The listener given at construction is
 * kept for row clicks, which reach it through each holder's reference back to this adapter.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;

import java.util.List;

public final class PlacesAdapter extends RecyclerView.Adapter<PlaceViewHolder> {
  PlaceSelectListener listener;
  List<Place> places;

  boolean showAddress = true;


  @Override public final PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_place_list, parent, false);
    return new PlaceViewHolder(this, view);
  }

  @Override public final void onBindViewHolder(PlaceViewHolder holder, int position) {
    // position is below getItemCount, so places is non-null here.
    Place place = places.get(position);
    holder.nameView.setText(place.getName());
    holder.addressView.setText(place.getAddress());
  }

  @Override public final int getItemCount() {
    return places == null ? 0 : places.size();
  }

  public final void setPlaces(List<Place> places) {
    this.places = places;
    // Rebinds every row, because nothing tells the adapter which rows changed.
    notifyDataSetChanged();
  }

  public final void setShowAddress(boolean showAddress) {
    this.showAddress = showAddress;
  }

  PlacesAdapter(PlaceSelectListener listener) {
    this.listener = listener;
  }
}
