/*
 * Turns a Foursquare venue search response into Place objects for the fragment's list. It reads
 * meta.code and response.venues, builds one Place for each venue that has a location object, and
 * shows them or the empty result. A failed call shows the empty result and, on an HTTP 404, issues
 * the same search again. onFinish clears the loading indicator.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class FoursquareCallback extends ApiCallback<String> {
    private PlaceListFragment fragment;

    FoursquareCallback(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        fragment.setLoading(false);
    }

    @Override
    public final void failure(RetrofitError error) {
        super.failure(error);
        ThrowableExtension.printStackTrace(error);

        fragment.showEmptyResult();

        // A retry calls searchFoursquare, which sends a new request with the URL stored in
        // preferences. getResponse is null when no HTTP response arrived, so only a real 404 is
        // retried.
        if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
            fragment.searchFoursquare();
        }
    }

    @Override
    public final void success(String response, Response rawResponse) {
        ArrayList<Place> places = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(response);

            JSONObject metaJsonObject = json.optJSONObject("meta");

            JSONObject jsonObject = json.optJSONObject("response");

            JSONArray results = jsonObject.optJSONArray("venues");

            // Venues are read only when meta.code is 200 and the venues array is non-empty;
            // otherwise the empty result is shown.
            if (metaJsonObject.optInt("code") == HttpURLConnection.HTTP_OK && results != null
                    && results.length() > 0) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = results.getJSONObject(i);

                    JSONObject locationJsonObject = object.optJSONObject("location");

                    // Venues without a location are skipped, so a response in which every venue
                    // lacks one still ends in the empty result.
                    if (locationJsonObject == null) continue;

                    String id = object.optString("id", "0");
                    String name = object.optString("name", "");
                    String address = locationJsonObject.optString("address", "");
                    // Missing coordinates default to 0; a venue with no lat becomes latitude 0.0.
                    double lat = locationJsonObject.optDouble("lat", 0);
                    double lng = locationJsonObject.optDouble("lng", 0);
                    String countryCode = locationJsonObject.optString("cc", "");
                    String postalCode = locationJsonObject.optString("postalCode", "");
                    String state = locationJsonObject.optString("state", "");
                    String city = locationJsonObject.optString("city", "");
                    String country = locationJsonObject.optString("country", "");

                    places.add(new Place(id, lat, lng, name, address));
                }

                if (places.isEmpty()) {
                    fragment.showEmptyResult();
                } else {
                    fragment.showPlaces(places);
                }
            } else {
                fragment.showEmptyResult();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the list is not updated.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
