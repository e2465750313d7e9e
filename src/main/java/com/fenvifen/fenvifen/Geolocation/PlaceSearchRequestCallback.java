/*
 * Once a signed request is prepared, sends a keyword search through PostAPI.searchLocation and
 * feeds the reply to PlaceListFragment according to the status it carries.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.view.View;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.helpers.LocationService;
import com.fenvifen.fenvifen.objects.PlaceListItem;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class PlaceSearchRequestCallback implements RequestCallback
{
    /** The fragment. */
    final PlaceListFragment fragment;
    /** The query. */
    private String query;

    /**
     * Instantiates a new place search request callback.
     *
     * @param fragment the fragment
     * @param query the query
     */
    PlaceSearchRequestCallback(PlaceListFragment fragment, String query)
    {
        this.fragment = fragment;
        this.query = query;
    }

    public void onRequestPrepared(String timestamp, String signature)
    {

        // The query text is sent as given, together with the timestamp and signature.
        new ApiClient().restAdapter.create(PostAPI.class).searchLocation(timestamp, signature, query, new ApiCallback<String>()
                {
                    public void onFinish()
                    {
                        if(fragment.getActivity() != null) {

                            // The fragment's context is cast to GeolocationActivity here, so that
                            // field must hold that activity.
                            if (LocationService.isGpsEnabled(fragment.context.getApplicationContext()))
                            {
                               ((GeolocationActivity)fragment.context).geoRelative.setVisibility(View.GONE);
                            }
                            else
                            {
                                ((GeolocationActivity)fragment.context).geoRelative.setVisibility(View.VISIBLE);
                            }

                            fragment.listView.setVisibility(View.VISIBLE);
                            fragment.loader.hideLoading();
                        }
                    }

                    public void failure(RetrofitError error) {
                        // Unlike PlaceRequestCallback, no message is shown when the call fails.
                        super.failure(error);
                    }

                    @Override
                    public void success(String jsonString, Response response) {
                        try {
                            JSONObject result = new JSONObject(jsonString);
                            // optInt gives 0 when "status" is missing, so such replies match no
                            // branch and change nothing.
                            int status = result.optInt("status");
                            if (status == 200){
                                JSONArray places = result.getJSONArray("places");
                                // Status 200: the "places" array is shown.
                                fragment.showPlaces(places);
                            }else if (status == 204) {
                                // Status 204: an empty array is passed to showPlaces.
                                fragment.showPlaces(new JSONArray());
                            }
                            else if (status == 400)
                            {
                                // Status 400 falls back to the nearby lookup for the fragment's
                                // stored coordinates; any other status leaves the list as it is.
                                fragment.fetchPlaces(fragment.longitude, fragment.latitude);
                            }
                        }
                        catch (Exception e) {
                        }
                        super.success(jsonString, response);
                    }
                }
        );
    }

    public void onRequestFailed(Throwable error, String message) {
        PlaceListItem item = new PlaceListItem(this.fragment.context.getApplicationContext());
        item.setName("Koneksi Error");
        item.setAddress("");

    }
}
