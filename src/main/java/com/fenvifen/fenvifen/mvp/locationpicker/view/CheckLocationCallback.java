/*
 * Handles the reply to the check-location call for a PlaceListFragment, reaching the fragment
 * through the CheckLocationRequestListener that created it. When the body's status is 200, it
 * stores the two search URLs in the fragment's preferences. On tabs 1 and 2 it then hands off to
 * the Foursquare or Google search. On any other tab it parses the results array with Gson into
 * places and shows them. Failed calls and other statuses show the empty result, and onFinish
 * clears the loading indicator.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class CheckLocationCallback extends ApiCallback<String> {
    private CheckLocationRequestListener parent;

    CheckLocationCallback(CheckLocationRequestListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onFinish() {
        parent.fragment.setLoading(false);
    }

    @Override
    public final void failure(RetrofitError error) {
        parent.fragment.showEmptyResult();
    }

    @Override
    public final void success(String response, Response rawResponse) {
        super.success(response, rawResponse);

        try {
            JSONObject jsonObject = new JSONObject(response);

            // The status comes from the JSON body, not the HTTP code; a missing status reads as 0
            // and ends in the empty result.
            if (jsonObject.optInt("status") == HttpURLConnection.HTTP_OK) {
                String venuesSearchUrl = jsonObject.optString("foursquare_link", "");
                String nearbySearchUrl = jsonObject.optString("google_link", "");

                // The URLs are saved before the tab check because searchFoursquare and
                // searchGoogle read them back from locationLinks. An absent key stores an empty
                // string, which those methods treat as no URL.
                parent.fragment.locationLinks.setVenuesSearchUrl(venuesSearchUrl);
                parent.fragment.locationLinks.setNearbySearchUrl(nearbySearchUrl);

                if (parent.fragment.tabIndex == 1) {
                    parent.fragment.searchFoursquare();
                    return;
                } else if (parent.fragment.tabIndex == 2) {
                    parent.fragment.searchGoogle();
                    return;
                }

                // getJSONArray throws when results is absent. The catch below only logs this, so
                // the list stays as it was.
                JSONArray results = jsonObject.getJSONArray("results");

                Gson gson = new Gson();

                ArrayList<Place> places = gson.fromJson(results.toString(),
                        new CheckLocationTypeToken(this).getType());

                if (places == null || places.isEmpty()) {
                    parent.fragment.showEmptyResult();
                    return;
                }

                parent.fragment.showPlaces(places);
                // Kept so that clearing the search query can show these places again.
                parent.fragment.places = places;
            } else {
                parent.fragment.showEmptyResult();
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
