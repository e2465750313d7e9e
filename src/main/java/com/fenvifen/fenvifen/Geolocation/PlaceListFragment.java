/*
 * Shows the app's own nearby places for tab 0. Coordinates arrive through setters, and fetchPlaces
 * sends a signed request whose PlaceRequestCallback is handed this fragment and the coordinates.
 * showPlaces rebuilds the list and mirrors it as map markers on GeolocationActivity. The fragment
 * most recently created, attached or given a view is kept in a static field so LocationWaitTimer
 * can reach its loader. loader and listView exist only after onCreateView, so fetching and showing
 * need the view to be created first.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaceListFragment extends Fragment {

	private static PlaceListFragment instance;

	public static PlaceListFragment getInstance() {
		return instance;
	}

	public ConnectionStateView loader;
	ArrayList<LocationItem> places = new ArrayList<>();
	ArrayList<LocationItem> searchResults = new ArrayList<>();
	private int currentIndex = 0;
	double latitude;
	double longitude;
	JSONArray results;
	EditText searchField;
	Context context;
    /**
     * The list behind the rows for PlaceItemClickListener: 0 is places. Each fetch resets it.
     */
    int requestIndex;

	/**
	 * Arguments come longitude first. A point at exactly (0, 0) is treated as no location and
	 * shows the retry message instead of sending a request.
	 */
	public void fetchPlaces(double lng, double lat) {
		if (lat == 0 && lng == 0) {
			showConnectionError(false);
			return;
		}
		loader.showLoading();
        requestIndex = 0;
		new RequestSigner("post").prepareRequest(new PlaceRequestCallback(this, lat, lng));
	}

	/**
	 * The retry button reloads through PlaceReloadRunnable with the coordinates stored through the
	 * setters, not with the arguments of the failed call.
	 */
	public void showConnectionError(boolean retry) {
		String message = context.getString(R.string.connection_failed_try);
		String btnText = context.getString(R.string.retry);
		// Padding is set in raw pixels, 16 on each side.
		loader.messageView.setPadding(16, 16, 16, 16);
		loader.messageView.setTypeface(Typeface.SANS_SERIF);
		loader.showMessage(message, btnText, true, new PlaceReloadRunnable(this));
	}

    public void showPlaces(JSONArray jsonArray) {
        places.clear();
        try {
            for (int ctr = 0; ctr < jsonArray.length(); ctr++) {
                JSONObject dt = jsonArray.getJSONObject(ctr);
                if (dt != null) {
                    // Coordinates are parsed from the "lng" and "lat" strings. A JSONException
                    // ends the loop and keeps the rows parsed before it.
                    LocationItem place = new LocationItem(dt.getInt("id"), dt.getString("name"), dt.getString("address"),Double.parseDouble(dt.optString("lng")),Double.parseDouble(dt.optString("lat")), 0, "", true);
                    // Duplicates are skipped by LocationItem equality. Markers are refreshed after
                    // every item, using the list built so far.
                    if (!places.contains(place)) {
                        places.add(place);
                    }
                    if  (GeolocationActivity.getInstance() != null) {
                        GeolocationActivity.getInstance().showMarkers(places);
                    }
                }
            }
        } catch (JSONException e) {
        }
        // no place found
        if (places.size() == 0) {
            // An empty result becomes a single row with id 0 carrying the activity's
            // notFoundMessage, so the list is never left empty.
            String nF = ((GeolocationActivity) context).notFoundMessage;
            LocationItem notFound = new LocationItem(0, nF,"", 0, 0, 0,"", true);
            if (!places.contains(notFound)) {
                places.add(notFound);
            }
        }
        PlaceAdapter adapter = new PlaceAdapter(context, R.layout.place_list_item, places);
        listView.setAdapter(adapter);
    }

	ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static instance is set in onCreate, onAttach and onCreateView, so it points at
		// whichever of these ran last.
		instance = this;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		instance = this;
		View rootView = inflater.inflate(R.layout.fragment_geolocation_list, container, false);
		loader = new ConnectionStateView(getActivity(), rootView, 100);
		listView = (ListView) rootView.findViewById(R.id.ListviewLokasi);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new PlaceItemClickListener(this));
		return rootView;
	}

	public void setLatitude(double lat) {
		latitude = lat;
	}

	public void setLongitude(double lng) {
		longitude = lng;
	}

	public void setResults(JSONArray resultString) {
		results = resultString;
	}

	public void setSearchField(EditText _searchField) {
		searchField = _searchField;
	}

    public void setContext(Context con) {
        context = con;
    }

	public void loadPlacesIfEmpty() {
		// Fetches only while the list is empty. After any showPlaces, even one that found nothing,
		// the not-found row stops this from fetching again.
		if (places.size() == 0) {
			fetchPlaces(longitude, latitude);
		}
	}
}
