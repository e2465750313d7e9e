/*
 * Once a signed request is prepared, asks PostAPI.checkLocation for places near a coordinate and
 * fans the answer out. The reply's "results" fill PlaceListFragment's list. Its google_link and
 * foursquare_link go to those two fragments with reload true, so they start loading at once.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.view.View;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.helpers.LocationService;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class PlaceRequestCallback implements RequestCallback
{

    /**
     * The fragment.
     */
    final PlaceListFragment fragment;
    /**
     * The longitude.
     */
    private double longitude;
    /**
     * The latitude.
     */
    private double latitude;

    /**
     * Instantiates a new place request callback.
     *
     * @param fragment  the fragment
     * @param latitude  the latitude
     * @param longitude the longitude
     */
    PlaceRequestCallback(PlaceListFragment fragment, double latitude,
                                double longitude)
    {
        this.fragment = fragment;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature)
    {
        // A coordinate of exactly 0.0 is sent as null rather than as "0.0".
        new ApiClient().restAdapter.create(PostAPI.class).checkLocation(timestamp, signature, this.longitude == 0.0 ? null : String.valueOf(this.longitude), this.latitude == 0.0 ? null : String.valueOf(this.latitude), new ApiCallback<String>()
                {

                    public void onFinish() {

                        // View work is skipped once the fragment is detached.
                        if(fragment.getActivity() != null) {

                            if(fragment.searchField != null)
                                fragment.searchField.setEnabled(true);

                            // The activity's geoRelative view is hidden while GPS is on and shown
                            // while it is off.
                            if (LocationService.isGpsEnabled(fragment.getActivity()))
                            {
                                ((GeolocationActivity)fragment.getActivity()).geoRelative.setVisibility(View.GONE);
                            }
                            else
                            {
                                ((GeolocationActivity)fragment.getActivity()).geoRelative.setVisibility(View.VISIBLE);
                            }
                            fragment.listView.setVisibility(View.VISIBLE);
                            fragment.loader.hideLoading();
                        }
                    }

                    public void failure(RetrofitError error) {
                        fragment.showConnectionError(false);
                        super.failure(error);
                    }

                    @Override
                    public void success(String jsonString, Response response) {
                        try {
                            JSONObject result = new JSONObject(jsonString);
                            // getJSONArray throws when "results" is missing; the catch below then
                            // skips every later step, including the links and hiding the loader.
                            fragment.results = result.getJSONArray("results");
                            // Both fragments must have been created, since getInstance returns
                            // null before their onCreate. A missing link arrives as "" from
                            // optString, which is stored but sends no request.
                            GooglePlacesFragment.getInstance().setNearbyQuery(result.optString("google_link"), true);
                            FoursquareListFragment.getInstance().setNearbyQuery(result.optString("foursquare_link"), true);
                            // results must be assigned before showPlaces reads them.
                            fragment.showPlaces(fragment.results);
                            // The loader and the search field are updated here as well as in
                            // onFinish.
                            fragment.loader.hideLoading();

                            if(fragment.searchField != null)
                                fragment.searchField.setEnabled(true);

                        }
                        catch (Exception e)
                        {
                        }
                        super.success(jsonString, response);
                    }
                }
        );
    }

    @Override
    public void onRequestFailed(Throwable error, String message)
    {
        // This path shows the same connection message, with retry, as a failed network call.
        fragment.showConnectionError(false);
    }

}
