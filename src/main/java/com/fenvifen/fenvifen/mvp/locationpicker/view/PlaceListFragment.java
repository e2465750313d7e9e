/*
 * Shows the places for one tab of the location picker and drives the requests that fill the list.
 * On tab 0, a selected location goes to the app API's check-location call and a typed query to its
 * search call, each sent after RequestSigner supplies a signature. Tabs 1 and 2 load nearby places
 * from Foursquare or Google, using URLs that the check-location reply stored in PlacePreferences.
 * Network callbacks reach into package-visible fields and use showPlaces, showEmptyResult and
 * setLoading to switch between the list, the progress bar and the empty, not-found and
 * GPS-disabled views. Most public entry points do nothing until onAttach has set the context.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiConfig;
import com.fenvifen.fenvifen.api.PlainTextConverter;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.FoursquareAPI;
import com.fenvifen.fenvifen.api.interfaces.GoogleAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;
import com.fenvifen.fenvifen.mvp.locationpicker.storage.PlacePreferences;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import retrofit.RestAdapter;

public final class PlaceListFragment extends Fragment {
    private Context context;

    /**
     * Set in onAttach and set to null in onDetach; showPlaces and the search callbacks check it
     * before use.
     */
    PlaceListCallback callback;
    private PlacesAdapter adapter;
    /**
     * Holds the Foursquare and Google search URLs, written by CheckLocationCallback and read by
     * searchFoursquare and searchGoogle.
     */
    PlacePreferences locationLinks;

    /**
     * Last check-location results, shown again when the query is cleared; starts as an empty list
     * in onViewCreated.
     */
    List<Place> places;
    private String query;
    /**
     * Source used by this tab: 0 is the app API, 1 is Foursquare and 2 is Google. It is -1 when no
     * argument was given, and then loadPlaces and setSelectedLocation start no request.
     */
    @Getter
    int tabIndex = -1;

    /**
     * True while a non-blank query is active, so reloading tab 0 repeats the search instead of
     * loading nearby places.
     */
    private boolean searching = false;
    private boolean gpsAvailable = true;
    /**
     * Last place given to setSelectedLocation. showEmptyResult and showSelectedLocation use it to
     * choose between the not-found view and a new check-location request.
     */
    private Place selectedLocation = null;

    private View progressBar;
    private TextView latitudeText;
    private TextView longitudeText;
    TextView addAsLocationText;
    private View gpsDisabledView;
    private View locationNotFoundView;
    private View sendLocationView;
    private View createLocationView;
    private View emptyResultView;
    View searchNotFoundView;
    private NestedScrollView nestedScrollView;
    RecyclerView placesView;

    /**
     * Stores the tab index in the arguments bundle, where onCreate reads it back, so it is kept
     * when the fragment is recreated.
     */
    public static PlaceListFragment newInstance(int tabIndex) {
        PlaceListFragment fragment = new PlaceListFragment();
        Bundle args = new Bundle();
        args.putInt("tab_index", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("tab_index", -1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_place_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progress_bar);
        gpsDisabledView = view.findViewById(R.id.gps_disabled);
        locationNotFoundView = view.findViewById(R.id.location_not_found);
        sendLocationView = view.findViewById(R.id.send_my_location);
        createLocationView = view.findViewById(R.id.tv_create_new_location);
        latitudeText = view.findViewById(R.id.sub_lat_lng_1);
        longitudeText = view.findViewById(R.id.sub_lat_lng_2);
        addAsLocationText = view.findViewById(R.id.add_it_as_my_location);
        emptyResultView = view.findViewById(R.id.empty_result);
        searchNotFoundView = view.findViewById(R.id.search_not_found);
        nestedScrollView = view.findViewById(R.id.nested_scroll);
        placesView = view.findViewById(R.id.rv_places);
        Button activateGpsButton = view.findViewById(R.id.bt_activate_gps);
        Button retryLocationButton = view.findViewById(R.id.bt_retry_location);
        Button retryNearbyButton = view.findViewById(R.id.bt_retry_nearby);
        Button addQueryButton = view.findViewById(R.id.bt_add_query_as_location);

        // Only tab 0 offers the send-my-location and create-location actions.
        if (tabIndex != 0) {
            sendLocationView.setVisibility(View.GONE);
            createLocationView.setVisibility(View.GONE);
        }

        sendLocationView.setOnClickListener(new SendLocationClickListener(this));
        createLocationView.setOnClickListener(new CreateLocationClickListener(this));

        adapter = new PlacesAdapter(place -> callback.onLocationSelected(place));

        placesView.setAdapter(adapter);
        placesView.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the list scrolls with the surrounding NestedScrollView.
        placesView.setNestedScrollingEnabled(false);

        activateGpsButton.setOnClickListener(new ActivateGpsClickListener(this));
        addQueryButton.setOnClickListener(new AddQueryClickListener(this));
        retryNearbyButton.setOnClickListener(new RetryNearbyClickListener(this));
        retryLocationButton.setOnClickListener(new RetryLocationClickListener(this));

        places = new ArrayList<>();
    }

    final void requestCurrentLocation() {
        callback.requestLocationUpdate();
    }

    final void onCreateLocationClick() {
        callback.openAddLocation("");
    }

    final void onActivateGpsClick() {
        callback.openLocationSettings();
    }

    final void onAddQueryClick() {
        callback.openAddLocation(query);
    }

    final void onRetryNearbyClick() {
        loadPlaces();
    }

    /**
     * Hides the not-found view before retrying so it is not shown during the new request.
     */
    final void onRetryLocationClick() {
        locationNotFoundView.setVisibility(View.GONE);
        showSelectedLocation();
    }

    /**
     * Reloads the current tab; called from onStart, the retry-nearby button and updateQuery.
     * Without GPS, it only applies the GPS-disabled state again. On tab 0 it asks the host for
     * nearby places, or repeats the search while a query is active. Tabs 1 and 2 query their
     * outside source directly.
     */
    private void loadPlaces() {
        if (context == null) return;

        if (!gpsAvailable) {
            setGpsAvailable(false);
            return;
        }

        if (callback != null) {
            switch (tabIndex) {
                case 0:
                    if (!searching) {
                        callback.loadNearbyPlaces();
                    } else {
                        searchPlaces(query);
                    }
                    break;

                case 1:
                    searchFoursquare();
                    break;

                case 2:
                    searchGoogle();
                    break;
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        loadPlaces();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        locationLinks = new PlacePreferences(context);

        // Fails at once when the host does not implement PlaceListCallback.
        if (context instanceof PlaceListCallback) {
            callback = (PlaceListCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement PlaceListCallback");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        callback = null;
    }

    public final void searchPlaces(String query) {
        if (context == null) return;

        this.query = query;

        // A blank query ends the search without a request. For example, a query of two spaces
        // trims to empty, so the stored places are shown again, the not-found view is hidden and
        // the host is told the search finished.
        if (query.trim().isEmpty()) {
            if (context != null) {
                searching = false;

                if (places != null && !places.isEmpty()) {
                    showPlaces(places);
                }

                if (searchNotFoundView != null) {
                    searchNotFoundView.setVisibility(View.GONE);
                }

                callback.onSearchFinished();
            }

            return;
        }

        searching = true;

        setLoading(true);

        // SearchRequestListener receives the signature and timestamp and then sends the search.
        RequestSigner signer = new RequestSigner("post");
        signer.prepareRequest(new SearchRequestListener(this, query));
    }

    /**
     * Sends the place's coordinates to the check-location call; a null place shows the empty
     * result instead.
     */
    private void checkLocation(Place place) {
        if (place == null) {
            showEmptyResult();
            return;
        }

        // Clearing searching makes a later reload load nearby places instead of repeating the old
        // query.
        searching = false;

        setLoading(true);

        // A coordinate of exactly 0.0 is sent as an empty string: lat 0.0 with lng 13.4 sends an
        // empty latitude and "13.4". The listener takes longitude before latitude.
        String lat = place.getLat() == 0.0 ? "" : String.valueOf(place.getLat());
        String lng = place.getLng() == 0.0 ? "" : String.valueOf(place.getLng());

        RequestSigner signer = new RequestSigner("post");
        signer.prepareRequest(new CheckLocationRequestListener(this, lng, lat));
    }

    /**
     * Loads nearby venues from the URL that check-location stored. Without a stored URL, it shows
     * the empty result and checks the selected location, whose reply stores the URLs.
     */
    final void searchFoursquare() {
        if (locationLinks.getVenuesSearchUrl().isEmpty()) {
            showEmptyResult();
            showSelectedLocation();
            return;
        }

        // A plain-text converter passes the raw body to FoursquareCallback, which parses the JSON
        // itself.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ApiConfig.serviceUrl("https://api.foursquare.com/v2"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new PlainTextConverter())
                .build();

        setLoading(true);

        restAdapter.create(FoursquareAPI.class).getNearby(locationLinks.getVenuesSearchUrl(),
                new FoursquareCallback(this));
    }

    /**
     * Same flow as searchFoursquare, using the nearby-search URL and GoogleCallback.
     */
    final void searchGoogle() {
        if (locationLinks.getNearbySearchUrl().isEmpty()) {
            showEmptyResult();
            showSelectedLocation();
            return;
        }

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ApiConfig.serviceUrl("https://maps.googleapis.com/maps/api"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new PlainTextConverter())
                .build();

        setLoading(true);

        restAdapter.create(GoogleAPI.class).getNearby(locationLinks.getNearbySearchUrl(),
                new GoogleCallback(this));
    }

    /**
     * Records the GPS state. Once the views exist, turning GPS off shows the GPS-disabled view,
     * hides row addresses (which also blocks row taps) and makes the send and create actions
     * unclickable.
     */
    public final void setGpsAvailable(boolean available) {
        if (context == null) return;

        gpsAvailable = available;

        if (gpsDisabledView != null && adapter != null && sendLocationView != null
                && createLocationView != null) {
            gpsDisabledView.setVisibility(available ? View.GONE : View.VISIBLE);
            adapter.setShowAddress(available);
            sendLocationView.setClickable(available);
            createLocationView.setClickable(available);
        } else {
            AppUtils.noopAlt();
        }
    }

    /**
     * Stores the place and toggles the location-not-found view; on tab 0 the send and create
     * actions appear only when there is a place. A non-null place fills the coordinate text and
     * starts the tab's load: check-location on tab 0, Foursquare on tab 1, Google on tab 2.
     */
    public final void setSelectedLocation(Place place) {
        if (context == null) return;

        selectedLocation = place;

        if (locationNotFoundView != null) {
            locationNotFoundView.setVisibility(place != null ? View.GONE : View.VISIBLE);
        }

        if (sendLocationView != null && createLocationView != null && tabIndex == 0) {
            sendLocationView.setVisibility(place != null ? View.VISIBLE : View.GONE);
            createLocationView.setVisibility(place != null ? View.VISIBLE : View.GONE);
        }

        if (place != null && context != null) {
            String latLng = context.getString(R.string.formated_lat_lng, place.getLat(),
                    place.getLng());

            latitudeText.setText(latLng);
            longitudeText.setText(latLng);

            switch (tabIndex) {
                case 0:
                    checkLocation(place);
                    break;

                case 1:
                    searchFoursquare();
                    break;

                case 2:
                    searchGoogle();
                    break;
            }
        }
    }

    /**
     * Starting a load also hides the empty and search-not-found views so they are not shown under
     * the progress bar.
     */
    void setLoading(boolean loading) {
        if (progressBar != null && placesView != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        if (loading) {
            emptyResultView.setVisibility(View.GONE);
            searchNotFoundView.setVisibility(View.GONE);
        }
    }

    /**
     * Once the views exist, this only shows or hides the location-not-found view, depending on
     * whether a location is selected. The branch that hides the list and shows the empty view runs
     * only while locationNotFoundView is null.
     */
    final void showEmptyResult() {
        if (locationNotFoundView != null) {
            locationNotFoundView.setVisibility(selectedLocation != null ? View.GONE : View.VISIBLE);
        } else {
            if (placesView != null) {
                placesView.setVisibility(View.GONE);
            }

            if (emptyResultView != null) {
                emptyResultView.setVisibility(View.VISIBLE);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the adapter, hides both empty-state views and tells the host, then shows the list and
     * stops the progress bar.
     */
    void showPlaces(List<Place> places) {
        adapter.setPlaces(places);

        emptyResultView.setVisibility(View.GONE);
        searchNotFoundView.setVisibility(View.GONE);

        if (callback != null) {
            callback.onPlacesLoaded(places);
        }

        placesView.setVisibility(View.VISIBLE);
        setLoading(false);
    }

    /**
     * Stores the query without changing searching, then reloads, so the search is repeated only if
     * one is already active.
     */
    public final void updateQuery(String query) {
        if (context == null) return;

        this.query = query;
        loadPlaces();
    }

    /**
     * Passing true hides the send and create actions and false shows them; false also scrolls to
     * the top and hides the search-not-found view.
     */
    public final void setSendLocationVisible(boolean visible) {
        if (context == null) return;

        if (sendLocationView != null) {
            sendLocationView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

        if (createLocationView != null) {
            createLocationView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

        if (!visible && nestedScrollView != null && searchNotFoundView != null) {
            nestedScrollView.scrollTo(0, 0);
            searchNotFoundView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the selected location again or, when there is none, asks the host to show its
     * no-location state.
     */
    private void showSelectedLocation() {
        if (selectedLocation != null) {
            checkLocation(selectedLocation);
        } else {
            if (callback != null) {
                callback.showNoLocation();
            }
        }
    }
}
