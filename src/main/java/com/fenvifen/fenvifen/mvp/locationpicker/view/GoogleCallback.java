/*
 * Turns a Google nearby-search response into Place objects for the fragment's list. It needs a
 * status of OK, in any case, and a non-empty results array. It reads each result's
 * geometry.location coordinates and shows the places or the empty result. A failed call shows the
 * empty result and, on an HTTP 404, repeats searchGoogle with the stored URL. onFinish clears the
 * loading indicator.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class GoogleCallback extends ApiCallback<String> {
    private PlaceListFragment fragment;

    GoogleCallback(PlaceListFragment fragment) {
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

        // getResponse is null when no HTTP response arrived, so only a real 404 triggers the
        // retry.
        if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
            fragment.searchGoogle();
        }
    }

    @Override
    public final void success(String response, Response rawResponse) {
        ArrayList<Place> places = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(response);

            JSONArray results = json.optJSONArray("results");

            String status = json.optString("status");

            // Any status other than OK falls through to the empty result.
            if (status.equalsIgnoreCase("OK") && results != null && results.length() > 0) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = results.getJSONObject(i);

                    JSONObject geometryJsonObject = object.optJSONObject("geometry");

                    JSONObject locationJsonObject = geometryJsonObject.optJSONObject("location");

                    // Results without a location are skipped; if every result is skipped, the
                    // empty result is shown.
                    if (locationJsonObject == null) continue;

                    String id = object.optString("id", "0");
                    String name = object.optString("name", "");
                    String address = object.optString("name", "");
                    // Missing coordinates default to 0.
                    double lat = locationJsonObject.optDouble("lat", 0);
                    double lng = locationJsonObject.optDouble("lng", 0);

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
            // Malformed JSON is only logged, and the list is left unchanged.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
