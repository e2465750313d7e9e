/*
 * Renders place rows for the tab-0 list, showing each LocationItem's title above its subtitle. It
 * hides the bottom text, action button and icon that the shared item_list layout also holds.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.SBImageButton;

import java.util.ArrayList;
import java.util.List;

final class PlaceAdapter extends ArrayAdapter<LocationItem> {

    private Context context;
    private ArrayList<LocationItem> places;

    public PlaceAdapter(Context context, int textViewResourceId, List<LocationItem> objects) {
        // The item layout passed to the superclass is always place_list_item, whatever id the
        // caller gives. Rows themselves are inflated from item_list in getView.
        super(context, R.layout.place_list_item, objects);
        this.context = context;
        this.places = new ArrayList<>();
        // getView reads rows from this private copy of the list.
        this.places.addAll(objects);
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationItem place = places.get(position);
        // A fresh row is inflated on every call and the recycled view is not reused. The holder
        // only groups the two text views for this one call.
        PlaceViewHolder holder = new PlaceViewHolder();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = vi.inflate(R.layout.item_list, null);
        holder.topText = (TextView) convertView.findViewById(R.id.txtTop);
        holder.centerText = (TextView) convertView.findViewById(R.id.txtCenter);

        // Hilangkan yang tak terpakai
        TextView bottomText = (TextView) convertView.findViewById(R.id.txtBottom);
        bottomText.setVisibility(View.GONE);
        SBImageButton btnProsess = (SBImageButton) convertView.findViewById(R.id.btnProsess);
        btnProsess.setVisibility(View.GONE);
        ImageView imgIcon =(ImageView) convertView.findViewById(R.id.imgIcon);
        imgIcon.setVisibility(View.GONE);

        holder.topText.setText(place.title);
        holder.centerText.setText(place.subtitle);
        return convertView;
    }
}
