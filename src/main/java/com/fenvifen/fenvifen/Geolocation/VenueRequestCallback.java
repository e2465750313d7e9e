package com.fenvifen.fenvifen.Geolocation;

import android.view.View;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.LocationService;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Foursquare venues, nearby or searched (the same venues/search answer): response.venues goes to
 * the fragment's list. A failure shows the connection error with its retry.
 */
final class VenueRequestCallback extends ApiCallback<String>
{
    /** The fragment. */
    final FoursquareListFragment fragment;

    VenueRequestCallback(FoursquareListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onFinish()
    {
        // Skipped when the fragment is detached; the views exist once it is attached.
        if (fragment.getActivity() != null)
        {
            if (fragment.searchBox != null)
                fragment.searchBox.setEnabled(true);

            if (LocationService.isGpsEnabled(fragment.getActivity()))
            {
                ((GeolocationActivity)fragment.getActivity()).geoRelative.setVisibility(View.GONE);
            }
            else
            {
                ((GeolocationActivity)fragment.getActivity()).geoRelative.setVisibility(View.VISIBLE);
            }
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.statusView.hideLoading();
        }
    }

    public void failure(RetrofitError error)
    {
        fragment.showConnectionError(false);
        super.failure(error);
    }

    @Override
    public void success(String jsonString, Response response)
    {
        try
        {
            // A body without response.venues leaves the list as it was.
            fragment.placesJson = new JSONObject(jsonString).getJSONObject("response").getJSONArray("venues");
            fragment.loadResults();
        }
        catch (Exception e)
        {
        }
        super.success(jsonString, response);
    }
}
