package com.fenvifen.fenvifen.Geolocation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A Foursquare row goes back to the caller with its raw venue JSON (location_type 1); the
 * not-found row opens AddLocationActivity with the search text instead.
 */
final class VenueItemClickListener implements AdapterView.OnItemClickListener
{
    /** The fragment. */
    private FoursquareListFragment fragment;

    VenueItemClickListener(FoursquareListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
    {
        GeolocationActivity activity = (GeolocationActivity) fragment.getActivity();
        LocationItem item = fragment.items.get(position);
        if (!item.name.equalsIgnoreCase(activity.notFoundMessage))
        {
            Intent data = new Intent();
            data.putExtra("location_id", item.id);
            data.putExtra("longitude_by_user", item.longitude);
            data.putExtra("latitude_by_user", item.latitude);
            data.putExtra("name", item.name);
            data.putExtra("address", item.address);
            data.putExtra("location_type", item.type);
            data.putExtra("location_json", item.json);
            activity.setResult(android.app.Activity.RESULT_OK, data);
            activity.finish();
        }
        else
        {
            activity.openAddLocation(activity.searchBox.getText().toString());
        }
    }
}
