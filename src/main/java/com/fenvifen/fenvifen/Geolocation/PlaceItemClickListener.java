/*
 * Handles a tap on a PlaceListFragment row by returning the chosen place to the calling activity,
 * or by opening the add-location screen when the not-found row is tapped.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PlaceItemClickListener implements AdapterView.OnItemClickListener
{
    /** The fragment. */
    private PlaceListFragment fragment;

    /**
     * Instantiates a new places list item click listener.
     *
     * @param fragment the fragment
     */
    PlaceItemClickListener(PlaceListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
    {
        // requestIndex picks the list the rows came from: 0 reads places and 1 reads
        // searchResults. Any other value leaves the tap unhandled.
        switch (fragment.requestIndex) {

            case 0:

                // A row whose name equals notFoundMessage, ignoring case, is the placeholder;
                // every other row is returned.
                if (!fragment.places.get(position).name.equalsIgnoreCase(((GeolocationActivity)fragment.getActivity()).notFoundMessage))
                {
                    Intent data = new Intent();
                    // Unlike the Google list, no type or JSON extras are sent, only id,
                    // coordinates, name and address.
                    data.putExtra("location_id", fragment.places.get(position).id);
                    data.putExtra("longitude_by_user", fragment.places.get(position).longitude);
                    data.putExtra("latitude_by_user", fragment.places.get(position).latitude);
                    data.putExtra("name", fragment.places.get(position).name);
                    data.putExtra("address", fragment.places.get(position).address);
                    fragment.getActivity().setResult(android.app.Activity.RESULT_OK, data);
                    // finish closes the activity, so the caller receives the result set just
                    // before.
                    fragment.getActivity().finish();
                }

                else
                {
                    ((GeolocationActivity)fragment.getActivity()).openAddLocation(((GeolocationActivity)fragment.getActivity()).searchBox.getText().toString());
                }

                break;

            case 1:

                // Same handling as case 0, applied to the searchResults list.
                if (!fragment.searchResults.get(position).name.equalsIgnoreCase(((GeolocationActivity)fragment.getActivity()).notFoundMessage))
                {
                    Intent data = new Intent();
                    data.putExtra("location_id", fragment.searchResults.get(position).id);
                    data.putExtra("longitude_by_user", fragment.searchResults.get(position).longitude);
                    data.putExtra("latitude_by_user", fragment.searchResults.get(position).latitude);
                    data.putExtra("name", fragment.searchResults.get(position).name);
                    data.putExtra("address", fragment.searchResults.get(position).address);
                    fragment.getActivity().setResult(android.app.Activity.RESULT_OK, data);
                    fragment.getActivity().finish();
                }

                else
                {
                    ((GeolocationActivity)fragment.getActivity()).openAddLocation(((GeolocationActivity)fragment.getActivity()).searchBox.getText().toString());
                }
                break;

        }
    }
}
