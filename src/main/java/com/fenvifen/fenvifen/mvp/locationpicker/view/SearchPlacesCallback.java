/*
 * Handles the reply to a place search started by SearchRequestListener, reaching the fragment and
 * the query through it. A body with status 200 and a non-empty places array is parsed with Gson
 * and shown. An empty list, another status, a parse error or a failed call instead hides the list
 * and shows the search-not-found view, which offers to add the query as a location. onFinish stops
 * the progress bar and tells the host the search finished.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class SearchPlacesCallback extends ApiCallback<String> {
    private SearchRequestListener parent;

    SearchPlacesCallback(SearchRequestListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onFinish() {
        parent.fragment.setLoading(false);

        if (parent.fragment.callback != null) {
            parent.fragment.callback.onSearchFinished();
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        // The not-found prompt is skipped for an empty query, and the views are left as they were.
        if (!parent.query.isEmpty()) {
            parent.fragment.placesView.setVisibility(View.GONE);
            parent.fragment.addAsLocationText.setText(parent.fragment.getString(
                    R.string.alert_add_it_as_my_location, parent.query));
            parent.fragment.searchNotFoundView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void success(String response, Response rawResponse) {
        super.success(response, rawResponse);

        try {
            JSONObject json = new JSONObject(response);

            if (json.optInt("status") == HttpURLConnection.HTTP_OK) {
                // getJSONArray throws when places is absent, and the catch below turns that into
                // the same not-found prompt.
                JSONArray results = json.getJSONArray("places");

                Gson gson = new Gson();

                ArrayList<Place> places = gson.fromJson(results.toString(),
                        new SearchPlacesTypeToken(this).getType());

                // A null list and an empty list both count as no match.
                if ((places == null || places.isEmpty())) {
                    if (!parent.query.isEmpty()) {
                        parent.fragment.placesView.setVisibility(View.GONE);
                        parent.fragment.addAsLocationText.setText(parent.fragment.getString(
                                R.string.alert_add_it_as_my_location, parent.query));
                        parent.fragment.searchNotFoundView.setVisibility(View.VISIBLE);
                    }

                    return;
                }

                // Unlike check-location results, search results are not stored in fragment.places,
                // so clearing the query brings back the earlier list.
                parent.fragment.showPlaces(places);
            } else {
                if (!parent.query.isEmpty()) {
                    parent.fragment.placesView.setVisibility(View.GONE);
                    parent.fragment.addAsLocationText.setText(parent.fragment.getString(
                            R.string.alert_add_it_as_my_location, parent.query));
                    parent.fragment.searchNotFoundView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

            if (!parent.query.isEmpty()) {
                parent.fragment.placesView.setVisibility(View.GONE);
                parent.fragment.addAsLocationText.setText(parent.fragment.getString(
                        R.string.alert_add_it_as_my_location, parent.query));
                parent.fragment.searchNotFoundView.setVisibility(View.VISIBLE);
            }
        }
    }
}
