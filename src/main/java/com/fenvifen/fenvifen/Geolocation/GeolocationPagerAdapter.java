/*
 * Backs a three-tab pager for picking a location: tab 0 is the app's own place list, tab 1 a
 * Foursquare list and tab 2 a Google Places list. getItem builds each fragment on first request,
 * seeds it from the GeolocationActivity that must be the context, and keeps it in a field.
 * dispatchResult and the two load methods reach the tabs only through these fields, so they can
 * act on a tab only after getItem has created it. setSearchField has to run before the fragments
 * are created, because each one receives the field once, at creation.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.TabPagerAdapter;

import org.json.JSONArray;

public final class GeolocationPagerAdapter extends TabPagerAdapter {

    private Context context;
    private EditText searchField;

    private PlaceListFragment placeFragment;
    private FoursquareListFragment foursquareFragment;
    private GooglePlacesFragment googleFragment;

    /**
     * Routes a search query to the tab at the given index, and any index outside 0 to 2 is
     * ignored.
     */
    public void dispatchResult(int index, String query) {
        switch (index) {
            case 0:
                {
                    // Tab 0 shows its spinner, then sends a signed "post" request whose callback
                    // receives the fragment and the query.
                    PlaceListFragment fragment = placeFragment;
                    fragment.loader.showLoading();
                    // The result replaces the nearby list of tab 0 (see PlaceSearchRequestCallback).
                    new RequestSigner("post").prepareRequest(new PlaceSearchRequestCallback(fragment, query));
                    return;
                }
            case 1:
                foursquareFragment.searchVenues(query);
                return;
            case 2:
                googleFragment.searchPlaces(query);
                break;
            default:
                break;
        }
    }

    public void setSearchField(EditText searchField) {
        this.searchField = searchField;
    }

    public void loadFoursquareLink(String link){
	    new StringBuilder("foursquare_link:").append(link);
	    AppUtils.noop();
	    try {
		    // Any exception, including one from a Foursquare tab that has not been created yet, is
		    // printed and dropped, so the link is simply not applied.
		    foursquareFragment.setNearbyQuery(link, false);
	    } catch (Exception ex) {
		    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
	    }
    }

    public void loadGoogleLink(String link){
        new StringBuilder("teslokasi setGoogle_link():").append(link);
        AppUtils.noop();
	    try {
		    // As with Foursquare, a missing Google tab or a failing query is printed and ignored.
		    googleFragment.setNearbyQuery(link, false);
	    } catch (Exception e) {
		    AppUtils.noop();
		    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
	    }
    }

    public GeolocationPagerAdapter(Context context, FragmentManager fragmentManager, int[] resIds) {
        super(context, fragmentManager, resIds);
        this.context = context;
    }

    @Override
    protected View getTabView(int position) {
        return super.getTabView(position);
    }

    @Override
    public int getCount() {
        return 3; // return tabs count
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        switch(position) {
            case 0:
                if (placeFragment == null) {
                    placeFragment = new PlaceListFragment();
                    placeFragment.setContext(context);
                    placeFragment.setSearchField(searchField);
                    // Stored results from the activity take precedence. Only when there are none
                    // does the fragment get the activity's coordinates to fetch with later.
                    if (((GeolocationActivity) context).results != null) {
                        AppUtils.noop();
                        placeFragment.setResults(((GeolocationActivity) context).results);
                    } else {
                        placeFragment.setLongitude(((GeolocationActivity) context).longitude);
                        placeFragment.setLatitude(((GeolocationActivity) context).latitude);
                    }
                }
                return placeFragment;
            case 1:
                if (foursquareFragment == null) {
                    foursquareFragment = new FoursquareListFragment();
                    foursquareFragment.setContext(context);
                    foursquareFragment.setSearchBox(searchField);
                    JSONArray venues = ((GeolocationActivity) context).venues;
                    // The fragment starts from the activity's Foursquare link, and later links
                    // arrive through loadFoursquareLink.
                    foursquareFragment.setNearbyQuery(((GeolocationActivity) context).foursquareLink, false);
                }
                return foursquareFragment;
            case 2:
                if (googleFragment == null) {
                    googleFragment = new GooglePlacesFragment();
                    googleFragment.setContext(context);
                    googleFragment.setSearchBox(searchField);
                    JSONArray places = ((GeolocationActivity) context).places;
                    // The Google tab likewise starts from the activity's googleLink, and
                    // loadGoogleLink replaces it afterwards.
                    googleFragment.setNearbyQuery(((GeolocationActivity) context).googleLink, false);
                }
                return googleFragment;
        }
        // Positions other than 0 to 2 yield null, and getCount keeps the pager within that range.
        return null;
    }
}
