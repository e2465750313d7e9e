/*
 * Shows Foursquare venues for the geolocation screen as a list, either those near a stored request
 * path or those matching a typed keyword. setNearbyQuery stores the path. loadNearby and
 * searchVenues send the part of it from "venues/search" onward through a Retrofit adapter, and
 * VenueRequestCallback handles the reply. loadResults turns the JSON array held in placesJson into
 * LocationItem rows, adding one not-found row when nothing parsed. The last created fragment is
 * kept in a static field so other classes reach it through getInstance. setContext must be called
 * before any message is shown, and the list and status views exist only after onCreateView.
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
import com.fenvifen.fenvifen.api.ApiConfig;
import com.fenvifen.fenvifen.api.PlainTextConverter;
import com.fenvifen.fenvifen.api.interfaces.FoursquareAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;

public final class FoursquareListFragment extends Fragment
{
    ListView listView;
    /** The context. */
    Context context;
    /** The search query. */
    String searchKeyword;
    /** The search box. */
    EditText searchBox;
    /** The items. */
    ArrayList<LocationItem> items = new ArrayList<LocationItem>();
    /** The places json. */
    JSONArray placesJson;

    /** The nearby query. */
    private String nearbyQuery;

    /** The status view. */
    public ConnectionStateView statusView;

    /** The instance. */
    private static FoursquareListFragment instance;

    /**
     * Gets the single instance of FoursquareListFragment.
     *
     * @return single instance of FoursquareListFragment
     */
    public static FoursquareListFragment getInstance()
    {
        // Null until onCreate of some instance has run; after that it is the most recently created
        // fragment.
        return instance;
    }

    /**
     * Sets the search box.
     *
     * @param box the new search box
     */
    public void setSearchBox(EditText box)
    {
        this.searchBox = box;
    }

    /**
     * Sets the nearby query.
     *
     * @param query the query
     * @param reload the reload
     */
    public void setNearbyQuery(String query, boolean reload)
    {
        this.nearbyQuery = query;
        // With reload false the query is only stored, for a later loadNearby or searchVenues to
        // use.
        if(reload)
            loadNearby();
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
     * Search venues.
     *
     * @param keyword the keyword
     */
    public void searchVenues(String keyword)
    {
        this.searchKeyword = keyword;
        // statusView is used without a null check, so this must run after onCreateView.
        statusView.showLoading();
        // A query holding the coordinates 0.0,0.0 anywhere after its first character gets &near=1
        // appended to the stored field itself, so the suffix stays for later calls.
        if (nearbyQuery.indexOf("ll=0.0,0.0")>0) nearbyQuery+="&near=1";
        String fullPath = nearbyQuery + "&query=" + keyword;
        // Keeps only the path from the last "venues/search" on; with no match, the index -1 is
        // raised to 0 and the whole string is kept. Example: "x/venues/search?ll=1.5,2.5" with
        // keyword "cafe" becomes "venues/search?ll=1.5,2.5&query=cafe".
        int queryStart = fullPath.lastIndexOf("venues/search");
        queryStart = queryStart < 0 ? 0 : queryStart;
        String query = fullPath.substring(queryStart);
        String apiURL = ApiConfig.serviceUrl("https://api.foursquare.com/v2");
        createRestAdapter(apiURL)
                .create(FoursquareAPI.class)
                .searchPlace(query, new VenueRequestCallback(this));
    }

    /**
     * Load nearby.
     */
    public void loadNearby()
    {
        // Nothing is sent until a non-empty query is stored, so an empty link leaves the list as
        // it is.
        if (this.nearbyQuery == null || this.nearbyQuery.isEmpty()) return;

        String query = this.nearbyQuery;
        // This can run before onCreateView, when the status view does not exist yet, hence the
        // null check.
        if (this.statusView!=null) this.statusView.showLoading();


        // Unlike searchVenues, the &near=1 suffix goes on the local copy only, so the stored query
        // is not changed.
        if (query.indexOf("ll=0.0,0.0")>0) query+="&near=1";
        int queryStart = query.lastIndexOf("venues/search");
        query = query.substring(queryStart);

        String apiURL = ApiConfig.serviceUrl("https://api.foursquare.com/v2");

        createRestAdapter(apiURL)
                .create(FoursquareAPI.class)
                .getNearby(query, new VenueRequestCallback(this));
    }

    /**
     * A new adapter is built for each request, with full logging and PlainTextConverter as the
     * body converter.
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
        // context comes from setContext and must be non-null here; the padding of 16 is in pixels,
        // the unit setPadding takes.
        String messageStr = context.getString(R.string.connection_failed_try);
        String buttonLabel = context.getString(R.string.retry);

        this.statusView.messageView.setPadding(16, 16, 16, 16);
        this.statusView.messageView.setTypeface(Typeface.SANS_SERIF);
        // VenueReloadRunnable, built around this fragment, is the action behind the retry button.
        this.statusView.showMessage(messageStr, buttonLabel, true, new VenueReloadRunnable(this));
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
        // Inflates the list layout; the status view wraps it and starts in the loading state until
        // a request ends.
        View view = inflater.inflate(R.layout.fragment_geolocation_list, container, false);

        this.statusView = new ConnectionStateView(this.getActivity(),view,100);
        statusView.showLoading();

        listView = (ListView)view.findViewById(R.id.ListviewLokasi);
        // Row clicks go to VenueItemClickListener, which is given this fragment.
        listView.setOnItemClickListener(new VenueItemClickListener(this));

        return view;

    }

    /**
     * Load if needed.
     */
    public void loadIfNeeded()
    {
        // When offline, the retry message is shown instead of sending a request.
        if(!AppUtils.isNetworkConnected(getActivity().getApplicationContext()))
        {
            showConnectionError(false);
        }
        else
        {
            // A request is sent only when no rows are held yet and both activity coordinates
            // differ from 0.0, so rows loaded earlier are kept. GeolocationActivity.getInstance
            // must be non-null here.
            if((this.items.size()==0) && (GeolocationActivity.getInstance().latitude != 0.0 && GeolocationActivity.getInstance().longitude != 0.0))
                this.loadNearby();
        }
    }

    /**
     * Fills the list from the fetched venues, or with a not-found item when there are none.
     */
    void loadResults()
    {
        // Rebuilds items from scratch on each call, from whatever array was last stored in
        // placesJson.
        JSONArray venues = this.placesJson;
        this.items.clear();
        try
        {
            // A JSONException, such as one from an entry that is not an object, ends the loop;
            // rows added before it are kept and still shown.
            for (int i = 0; i < venues.length(); i++)
            {
                JSONObject venue = venues.getJSONObject(i);
                JSONObject location = venue.optJSONObject("location");
                if (venue != null)
                {
                    int length;
                    // A venue without a formattedAddress array gets an empty address.
                    if (location.optJSONArray("formattedAddress") != null)
                    {
                        length = location.optJSONArray("formattedAddress").length();
                    }
                    else
                    {
                        length = 0;
                    }

                    // join the address lines with commas
                    String address = "";
                    // Joins the lines with a comma and space between them and nothing after the
                    // last: ["Line A", "Line B"] gives "Line A, Line B".
                    for (int j = 0; j < length; j++)
                    {
                        address = address + location.optJSONArray("formattedAddress").optString(j) + (j >= 0 && j < length - 1 ? ", " : "");
                    }

                    // Coordinates are parsed from the location's string values, and the whole
                    // venue JSON is kept as text. Type 1 sets these rows apart from the Google
                    // rows (2) and the not-found row (0).
                    LocationItem item = new LocationItem(0, venue.optString("name"), address, Double.parseDouble(location.optString("lng")), Double.parseDouble(location.optString("lat")), 1, venue.toString(), true);

                    // Rows equal under LocationItem's own equality are added only once.
                    if (!items.contains(item))
                    {
                        items.add(item);
                    }
                }
            }
        }
        catch (JSONException e)
        {
        }

        // When nothing was added, a single row carrying the activity's notFoundMessage is shown;
        // the click handlers compare row names against that message to tell it apart.
        if (items.size()==0)
        {
            LocationItem item = new LocationItem(0, ((GeolocationActivity)getActivity()).notFoundMessage, "", 0.0, 0.0, 0, "", true);
            if (!items.contains(item)) items.add(item);
        }

        // A new adapter replaces the old one on each call; context must be set and the view
        // created.
        PlaceAdapter venueAdapter = new PlaceAdapter(context, R.layout.place_list_item, items);
        listView.setAdapter(venueAdapter);
    }
}
