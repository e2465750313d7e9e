/*
 * Lists Google places for the geolocation screen, either near a stored request path or matching a
 * keyword, and returns the tapped one to the calling activity. searchPlaces and loadNearby each
 * cut the stored path down to its part from "place/nearbysearch/" and send it through a Retrofit
 * adapter with an inline ApiCallback. Both success handlers turn the "results" array into
 * LocationItem rows in the shared items list, falling back to one not-found row. Rows can be
 * filled before the view exists; onCreateView then shows them at once, or else calls loadIfNeeded.
 * The last created fragment is reachable through the static getInstance.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiConfig;
import com.fenvifen.fenvifen.api.PlainTextConverter;
import com.fenvifen.fenvifen.api.interfaces.GoogleAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.LocationService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The Class GooglePlacesFragment.
 */
public final class GooglePlacesFragment extends Fragment
{


    private static GooglePlacesFragment instance;

    public static GooglePlacesFragment getInstance()
    {
        // Null until onCreate has run; PlaceRequestCallback calls setNearbyQuery on the value
        // returned here.
        return instance;
    }

    /** The items. */
    ArrayList<LocationItem> items = new ArrayList<LocationItem>();

    /** The places json. */
    JSONArray placesJson;
    /** The nearby query. */
    private String nearbyQuery;
    /** The keyword. */
    String keyword;
    /** The search box. */
    EditText searchBox;
    /** The context. */
    Context context;

    /** The status view. */
    public ConnectionStateView statusView;
    /** The list view. */
    ListView listView;

    public void setSearchBox(EditText box)
    {
        this.searchBox = box;
    }

    /**
     * Sets the nearby query.
     *
     * @param query the nearby query
     * @param reload the reload
     */
    public void setNearbyQuery(String query, boolean reload)
    {
        this.nearbyQuery = query;
        // With reload true the request starts at once, even before onCreateView, and loadNearby
        // checks for the views that may be missing.
        if (reload) this.loadNearby();
    }

    /**
     * Sets the context.
     *
     * @param context the new context
     */
    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Search places.
     *
     * @param keyword the keyword
     */
    public void searchPlaces(String keyword)
    {
        this.keyword = keyword;
        // statusView is used unchecked, so onCreateView must have run. The keyword is kept for the
        // retry action in showConnectionError.
        this.statusView.showLoading();

        String fullPath = nearbyQuery + "&keyword=" + keyword;
        // Cuts the path down to its part from the last "place/nearbysearch/", or keeps all of it
        // when absent (-1 raised to 0). Example: "x/place/nearbysearch/json?location=1,2" with
        // keyword "cafe" becomes "place/nearbysearch/json?location=1,2&keyword=cafe".
        int queryStart = fullPath.lastIndexOf("place/nearbysearch/");
        queryStart = queryStart < 0 ? 0 : queryStart;
        String query = fullPath.substring(queryStart);
        String apiURL = ApiConfig.serviceUrl("https://maps.googleapis.com/maps/api");
        createRestAdapter(apiURL)
                .create(GoogleAPI.class)
                .searchPlace(query, new ApiCallback<String>()
                {
                    @Override
                    public void onFinish()
                    {

                        // The fragment may be detached by the time the reply arrives; all view
                        // work is skipped then.
                        if(getActivity() != null)
                        {
                            // The activity's geoRelative view is hidden while GPS is on and shown
                            // while it is off.
                            if (LocationService.isGpsEnabled(getActivity().getApplicationContext()))
                            {
                                ((GeolocationActivity)getActivity()).geoRelative.setVisibility(View.GONE);
                            }

                            else
                            {
                                ((GeolocationActivity)getActivity()).geoRelative.setVisibility(View.VISIBLE);
                            }
                            statusView.hideLoading();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        // A message mentioning a URISyntaxException or a 400 reply is taken as a
                        // bad keyword. Anything else, including a null message, counts as a
                        // connection failure.
                        if (error.getMessage() != null && (error.getMessage().contains("URISyntaxException") || error.getMessage().contains("400 Bad Request")))
                        {
                            // the query is invalid
                            listView.setVisibility(View.VISIBLE);
                            String errorStr = context.getString(R.string.invalid_keyword);

                            statusView.messageView.setPadding(16, 16, 16, 16);
                            statusView.messageView.setTypeface(Typeface.SANS_SERIF);
                            // The button label is empty and the action does nothing, so this
                            // message offers no retry.
                            statusView.showMessage(errorStr, "", true, new Runnable()
                            {
                                public void run()
                                {
                                }
                            });
                        }
                        else
                        {
                            // The retry action of this message repeats the search with the stored
                            // keyword.
                            showConnectionError(false);
                        }
                        super.failure(error);
                    }

                    @Override
                    public void success(String jsonString, Response response)
                    {
                        try
                        {
                            // A body that is not a JSON object throws here, and the outer catch
                            // then leaves items and the adapter as they were. The list is still
                            // made visible below.
                            JSONObject result = new JSONObject(jsonString);
                            // optJSONArray gives null when "results" is missing.
                            // placesJson.length() then throws inside the inner try after items was
                            // cleared, so only the not-found row is shown.
                            placesJson = result.optJSONArray("results");

                            items.clear();


                            try
                            {
                                // Starts at index 0, so every result is listed.
                                for (int i=0; i<placesJson.length();i++)
                                {
                                    JSONObject place = placesJson.optJSONObject(i);
                                    JSONObject geometry = place.optJSONObject("geometry");
                                    JSONObject location = geometry.optJSONObject("location");

                                    String vicinity;
                                    try
                                    {
                                        // optString returns an empty string when "vicinity" is
                                        // missing, so such a place gets an empty address.
                                        vicinity = place.optString("vicinity");
                                    }
                                    catch (Exception e)
                                    {
                                        vicinity = place.optString("name");
                                    }

                                    // Coordinates come from geometry.location; a place without
                                    // geometry throws and ends the loop, keeping the rows already
                                    // added. Type 2 sets these rows apart from Foursquare ones
                                    // (1).
                                    LocationItem item = new LocationItem(0, place.optString("name"), vicinity, Double.parseDouble(location.optString("lng")), Double.parseDouble(location.optString("lat")), 2, place.toString(), true);

                                    // Rows equal under LocationItem's equality are added only
                                    // once.
                                    if (!items.contains(item))
                                    {
                                        items.add(item);

                                    }
                                }
                            }

                            catch (Exception e)
                            {
                            }

                            // With nothing parsed, one row named with the activity's
                            // notFoundMessage is shown; the click listener below recognises it by
                            // that name.
                            if (items.size()==0)
                            {
                                LocationItem item = new LocationItem(0, ((GeolocationActivity)getActivity()).notFoundMessage, "", 0, 0, 0, "", true);
                                if (!items.contains(item)) items.add(item);
                            }

                            // Each successful reply builds a new adapter over the same items list.
                            PlaceAdapter venueAdapter = new PlaceAdapter(context, R.layout.place_list_item, items);
                            listView.setAdapter(venueAdapter);


                        }
                        catch (Exception e)
                        {

                        }
                        super.success(jsonString, response);
                        // This runs even when parsing failed, so the list is shown with whatever
                        // rows it held.
                        listView.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Same adapter setup as in FoursquareListFragment: one new adapter per request, full logging,
     * and PlainTextConverter, so the callbacks receive the body as a String.
     */
    private static RestAdapter createRestAdapter(String url)
    {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        return builder
                .setEndpoint(url)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new PlainTextConverter())
                .build();
    }

    /**
     * Show connection error.
     *
     * @param retryButton the retry button
     */
    public void showConnectionError(boolean retryButton)
    {
        // context must have been set through setContext first.
        String messageStr = context.getString(R.string.connection_failed_try);
        String buttonLabel = context.getString(R.string.retry);

        this.statusView.messageView.setPadding(16, 16, 16, 16);
        this.statusView.messageView.setTypeface(Typeface.SANS_SERIF);
        // Retry repeats searchPlaces with the last keyword, or reloads nearby places if no keyword was searched yet.
        this.statusView.showMessage(messageStr, buttonLabel, true, new Runnable()
        {
            public void run()
            {
                if (keyword == null) loadNearby();
                else searchPlaces(keyword);
            }
        });


    }



    /**
     * Load nearby.
     */
    public void loadNearby()
    {
        // No request is sent until a non-empty query is stored. PlaceRequestCallback passes an
        // empty string when the reply has no google_link, and that case stops here.
        if (this.nearbyQuery == null || this.nearbyQuery.isEmpty()) return;

        String query = this.nearbyQuery;
        // Before onCreateView neither view exists, so the loading state is shown only once the
        // list is there.
        if (this.listView!=null)
        {
            if (this.statusView!=null) this.statusView.showLoading();

        }


        // Keeps the part from the last "place/nearbysearch/" on; unlike searchPlaces, no keyword
        // is added.
        int queryStart = query.lastIndexOf("place/nearbysearch/");
        query = query.substring(queryStart);

        String apiURL = ApiConfig.serviceUrl("https://maps.googleapis.com/maps/api");

        // Uses the same searchPlace call as a keyword search, only with the path left unextended.
        createRestAdapter(apiURL)
                .create(GoogleAPI.class)
                .searchPlace(query, new ApiCallback<String>()
                {
                    @Override
                    public void onFinish()
                    {
                        if(getActivity() != null)
                        {
                            // The search box may never have been set, hence the check before
                            // re-enabling it.
                            if (searchBox!=null) searchBox.setEnabled(true);

                            if (LocationService.isGpsEnabled(getActivity().getApplicationContext()))
                            {
                                ((GeolocationActivity)getActivity()).geoRelative.setVisibility(View.GONE);
                            }
                            else
                            {
                                ((GeolocationActivity)getActivity()).geoRelative.setVisibility(View.VISIBLE);
                            }
                            // Views are touched only when they exist, since this request may have
                            // started before onCreateView.
                            if (listView!=null && statusView!=null)
                            {
                                listView.setVisibility(View.VISIBLE);
                                statusView.hideLoading();
                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error){
                        // While no keyword has been searched, the retry action of this message
                        // calls loadNearby again.
                        showConnectionError(false);
                        super.failure(error);
                    }

                    @Override
                    public void success(String jsonString, Response response)
                    {
                        try
                        {
                            JSONObject result = new JSONObject(jsonString);
                            // Parsing is the same as in searchPlaces: items is cleared, rebuilt
                            // from "results", and given one not-found row if nothing parsed.
                            placesJson = result.optJSONArray("results");

                            items.clear();


                            try
                            {
                                // As in searchPlaces, every result is listed from index 0.
                                for (int i=0; i<placesJson.length();i++)
                                {
                                    JSONObject place = placesJson.optJSONObject(i);
                                    JSONObject geometry = place.optJSONObject("geometry");
                                    JSONObject location = geometry.optJSONObject("location");

                                    String vicinity;
                                    try
                                    {
                                        vicinity = place.optString("vicinity");
                                    }
                                    catch (Exception e)
                                    {
                                        vicinity = place.optString("name");
                                    }

                                    LocationItem item = new LocationItem(0, place.optString("name"), vicinity, Double.parseDouble(location.optString("lng")), Double.parseDouble(location.optString("lat")), 2, place.toString(), true);

                                    if (!items.contains(item))
                                    {
                                        items.add(item);

                                    }
                                }
                            }

                            catch (Exception e)
                            {
                            }

                            if (items.size()==0)
                            {
                                LocationItem item = new LocationItem(0, ((GeolocationActivity)getActivity()).notFoundMessage, "", 0, 0, 0, "", true);
                                if (!items.contains(item)) items.add(item);
                            }

                            PlaceAdapter venueAdapter = new PlaceAdapter(context, R.layout.place_list_item, items);
                            // Without a view, items are still filled; onCreateView later finds
                            // them non-empty and shows them right away.
                            if (listView != null) listView.setAdapter(venueAdapter);

                            // If searchBox is null, this throws and the catch below swallows it.
                            // The list, if its view exists, has already been set by then.
                            searchBox.setEnabled(true);

                        }
                        catch (Exception e)
                        {

                        }
                        super.success(jsonString, response);
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //set instance of this class
        instance = this;
    }



    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
    {
        //set instance of this class
        instance = this;

        View view = inflater.inflate(R.layout.fragment_geolocation_list, container, false);

        this.statusView = new ConnectionStateView(this.getActivity(),view,100);
        statusView.showLoading();

        listView = (ListView)view.findViewById(R.id.ListviewLokasi);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id)
            {
                // Any row other than the not-found one is sent back to the caller with RESULT_OK,
                // and the activity closes. The not-found row opens the add-location screen with
                // the activity's current search text.
                if (!items.get(position).name.equalsIgnoreCase(((GeolocationActivity)getActivity()).notFoundMessage))
                {
                    Intent data = new Intent();
                    // The extras carry id, coordinates, name, address, type and the raw place
                    // JSON, so the caller can tell a Google row (type 2) from a Foursquare one
                    // (1).
                    data.putExtra("location_id", items.get(position).id);
                    data.putExtra("longitude_by_user", items.get(position).longitude);
                    data.putExtra("latitude_by_user", items.get(position).latitude);
                    data.putExtra("name", items.get(position).name);
                    data.putExtra("address", items.get(position).address);
                    data.putExtra("location_type", items.get(position).type);
                    data.putExtra("location_json" ,items.get(position).json);

                    getActivity().setResult(android.app.Activity.RESULT_OK, data);
                    getActivity().finish();
                }
                else
                {
                   ((GeolocationActivity)getActivity()).openAddLocation(((GeolocationActivity)getActivity()).searchBox.getText().toString());
                }
            }
        });
        // Rows fetched before the view existed are shown straight away, and the loading state
        // ends.
        if (this.items.size() > 0)
        {
            listView.setAdapter(new PlaceAdapter(getActivity(), R.layout.place_list_item, items));
            listView.setVisibility(View.VISIBLE);
            statusView.hideLoading();
        }
        AppUtils.prepare();
        //Load nearby lazily
        this.loadIfNeeded();
        return view;
    }

    /**
     * Load if needed.
     */
    public void loadIfNeeded()
    {
        // When offline, the retry message is shown; it needs context from setContext.
        if(!AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
        {
            showConnectionError(false);
        }
        else
        {
            // Loads only when no rows are held and both activity coordinates differ from 0.0;
            // GeolocationActivity.getInstance must be non-null.
            if((this.items.size()==0) && (GeolocationActivity.getInstance().latitude != 0.0 && GeolocationActivity.getInstance().longitude != 0.0))
                this.loadNearby();
        }
    }

}
