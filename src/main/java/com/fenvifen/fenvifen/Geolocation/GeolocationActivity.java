/*
 * Lets the user pick a place from three tabs (the app's own place list, Foursquare and Google
 * Places) in a ViewPager, shown beside a map and a search box. The pager, tab views, map and a
 * LocationService are wired only when a connectivity broadcast arrives with the network up. Each
 * location fix goes through searchNearby, which calls the signed checkLocation API and hands the
 * returned results and links to the three fragments and the adapter. The chosen place, received
 * from AddLocationActivity, is passed back to the caller as this activity's result. Coordinates,
 * search state and the wait timer are shared through fields.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.LocationListener;
import com.fenvifen.fenvifen.helpers.LocationService;
import com.fenvifen.fenvifen.helpers.MapHelper;
import com.fenvifen.fenvifen.helpers.PermissionHelper;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.objects.FenvifenSearchBox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GeolocationActivity extends AppCompatActivity
{

    /**
     * Set in onCreate and returned by getInstance, so other classes can reach the most recently
     * created activity.
     */
    private static GeolocationActivity instance;
    /**
     * Both coordinates start at 0. They are written by the location callback and after returning
     * from location settings. searchNearby treats 0,0 as "no location yet".
     */
    public double latitude;
    public double longitude;
    public RelativeLayout geoRelative;

    public FenvifenSearchBox searchBox; // EditText untuk input pencarian
    /**
     * Holds the "results" array from the last successful checkLocation response.
     */
    public JSONArray results;
    public JSONArray places;
    public LocationService locationHelper;
    /**
     * Both links stay empty until a checkLocation response supplies them. optString also yields ""
     * when a key is missing.
     */
    public String googleLink = "";
    public String foursquareLink = "";
    ViewPager pager;
    TabLayout tabLayout;
    ProgressBar progressBar;
    TextView geoText;
    GeolocationPagerAdapter pagerAdapter;
    MapHelper mapHelper;
    /**
     * A boxed Boolean that is set in onCreate. It guards the single start of the wait timer.
     */
    Boolean timerStarted;
    LocationWaitTimer countdown;
    /**
     * Becomes true when the search box gains focus. Back and home then clear the search instead of
     * leaving the screen.
     */
    Boolean searchFocused;
    public JSONArray venues;
    /**
     * Set on each successful response, even if parsing that response then fails.
     */
    boolean dataLoaded;
    /**
     * Built from the search text at creation time, then rebuilt with the current query on each
     * editor action.
     */
    public String notFoundMessage;
    private RelativeLayout searchLayout;
    private int selectedTab = 0;
    /**
     * Read from the isCreateSenggolan extra, which defaults to false. It only switches the
     * navigation icon to a close icon.
     */
    private boolean createSenggolan = false;
    /**
     * Runs on each connectivity broadcast while the activity is resumed. Each run with the network
     * up repeats the whole setup: it attaches the adapter, rebuilds the tab views, creates a new
     * LocationService and creates a new MapHelper.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // When offline nothing is set up. The pager stays without an adapter, which the
            // refresh menu item checks for.
            if (AppUtils.isNetworkConnected(GeolocationActivity.this))
            {
                // The search field is handed to the adapter before setAdapter, so the pages it
                // creates can use it.
                pagerAdapter.setSearchField(searchBox);
                pager.setAdapter(pagerAdapter);
                pager.setCurrentItem(0);
                // There are three pages, so a limit of 3 keeps every page's fragment attached
                // instead of destroying it when the user swipes away.
                pager.setOffscreenPageLimit(3);

                tabLayout.setupWithViewPager(pager);

                // Tab positions 0, 1 and 2 map to the place list, Foursquare and Google fragments.
                // Each fragment loads only when it decides it has to.
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
                {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab)
                    {
                        pager.setCurrentItem(tab.getPosition());

                        switch (tab.getPosition())
                        {
                            case 0:
                                PlaceListFragment.getInstance().loadPlacesIfEmpty();
                                break;
                            case 1:
                                FoursquareListFragment.getInstance().loadIfNeeded();
                                break;
                            case 2:
                                GooglePlacesFragment.getInstance().loadIfNeeded();
                                break;
                        }


                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab)
                    {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab)
                    {

                    }
                });
                // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must
                // be applied after it, one per tab.
                for (int i = 0; i < tabLayout.getTabCount(); i++)
                {
                    TabLayout.Tab customTab = tabLayout.getTabAt(i);

                    if (customTab != null)
                    {
                        // set custom view layout at TabLayout
                        customTab.setCustomView(pagerAdapter.getTabView(i));

                    }
                }


                //Get Last Location
                locationHelper = new LocationService(GeolocationActivity.this);

                // Each fix stores the coordinates, starts the nearby search, then asks only the
                // visible tab's fragment to load. The place list tab also receives the
                // coordinates.
                locationHelper.setCallback(new LocationListener()
                {
                    @Override
                    public void onLocation(Location location)
                    {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        // searchNearby takes longitude first, the reverse of the usual order.
                        searchNearby(longitude, latitude);

                        if (pager.getCurrentItem() == 0)
                        {
                            PlaceListFragment.getInstance().setLongitude(longitude);
                            PlaceListFragment.getInstance().setLatitude(latitude);
                            PlaceListFragment.getInstance().loadPlacesIfEmpty();
                        } else if (pager.getCurrentItem() == 1)
                        {
                            FoursquareListFragment.getInstance().loadIfNeeded();
                        } else if (pager.getCurrentItem() == 2)
                        {
                            GooglePlacesFragment.getInstance().loadIfNeeded();
                        }
                    }
                });
                locationHelper.connect(true);

                //Check GPS enabled
                if (LocationService.isGpsEnabled(getApplicationContext()))
                {
                    geoRelative.setVisibility(View.GONE);
                } else
                {
                    geoRelative.setVisibility(View.VISIBLE);
                }


                // showMarkers needs this helper, and it exists only after a connected broadcast
                // has arrived.
                mapHelper = new MapHelper(GeolocationActivity.this, R.id.mymap);
            }
        }
    };

    /**
     * Returns whichever activity last ran onCreate. Before that it is null.
     */
    public static GeolocationActivity getInstance()
    {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        // Assigned before super.onCreate, so it is already set while fragments are being restored
        // inside that call.
        instance = this;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        createSenggolan = intent.getBooleanExtra("isCreateSenggolan", false);
        setContentView(R.layout.activity_geolocation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.location));

        if (createSenggolan)
        {
            toolbar.setNavigationIcon(R.drawable.close_new);
        }
        // The support action bar exists once setSupportActionBar has run. The up arrow then raises
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon goes through onBackPressed, so a focused search is cleared rather
        // than the screen being closed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        geoRelative = (RelativeLayout) findViewById(R.id.geo_relative);
        // Both flags must be set before onBackPressed, onOptionsItemSelected or
        // refreshLocationState dereference these boxed values.
        timerStarted = false;
        searchFocused = false;

        geoRelative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openLocationSettings();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.geoprogress);
        geoText = (TextView) findViewById(R.id.txtgeo);
        searchLayout = (RelativeLayout) findViewById(R.id.carilokasi);
        searchBox = (FenvifenSearchBox) findViewById(R.id.edtcarilokasi);
        notFoundMessage = getString(R.string.dataTidakDitemukan) + ", " + getString(R.string.add) + " '" + searchBox.getText().toString() + "'";
        searchBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });

        // Gaining focus hides the map container. Losing focus does not bring it back; only
        // clearSearch makes it visible again.
        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    searchFocused = true;
                    RelativeLayout wadahMap = (RelativeLayout) findViewById(R.id.wadahMap);
                    wadahMap.setVisibility(View.GONE);
                }
            }
        });

        // On the keyboard action, the query is sent to the current page and the keyboard is
        // hidden. Returning false leaves the event unconsumed, so default handling also runs.
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                notFoundMessage = getString(R.string.dataTidakDitemukan) + ", " + getString(R.string.add) + " '" + searchBox.getText().toString() + "'";
                pagerAdapter.dispatchResult(pager.getCurrentItem(), searchBox.getText().toString());
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                return false;
            }
        });


        // set viewpagernya
        pager = (ViewPager) findViewById(R.id.pagerHome);
        // set tab onya
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabss);
        // The adapter is created here but attached to the pager only in connectivityReceiver. The
        // tab icons are passed in tab order.
        pagerAdapter = new GeolocationPagerAdapter(GeolocationActivity.this, getSupportFragmentManager(), tabIcons);
        // The answer to this request arrives in onRequestPermissionsResult.
        PermissionHelper.requestLocationPermissions(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Request code 123 is matched in onActivityResult to recreate the location service after the
     * user returns.
     */
    public void openLocationSettings()
    {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 123);

    }

    /**
     * The icon order matches the tab positions: 0 is the app's list, 1 is Foursquare and 2 is
     * Google.
     */
    private static final int[] tabIcons = {R.drawable.fenvifen_new_, R.drawable.foursquare_new_, R.drawable.google_new_};

    /**
     * Shows or hides the GPS banner for the current GPS state, then starts the wait timer unless
     * one has already been started.
     */
    public void refreshLocationState()
    {
        //Check gps enabled
        if (LocationService.isGpsEnabled(getApplicationContext()))
        {
            geoRelative.setVisibility(View.GONE);
        } else
        {
            geoRelative.setVisibility(View.VISIBLE);
        }

        // Only one wait timer per activity: nothing in this class sets timerStarted back to false.
        // The timer runs 5000 ms with a tick every 1000 ms, starting from remainingTicks 6.
        if (!timerStarted)
        {
            countdown = new LocationWaitTimer(GeolocationActivity.this, 5000L, 1000L);
            countdown.remainingTicks = 6;
            countdown.start();
            timerStarted = true;


        }

    }

    /**
     * Handles three request codes. 123 is the return from location settings, 11 is a place added
     * through openAddLocation, and 46 is a place added from the menu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Returned from the location settings screen
        if (requestCode == 123)
        {
            // A new service replaces any existing one. The coordinates are read from its last
            // location right after start.
            locationHelper = new LocationService(GeolocationActivity.this);

            Runnable updateThread = new Runnable()
            {
                @Override
                public void run()
                {
                    refreshLocationState();
                }
            };
            locationHelper.start();
            longitude = locationHelper.getLastLocation().getLongitude();
            latitude = locationHelper.getLastLocation().getLatitude();

            // Same guard as in refreshLocationState, so returning from settings several times
            // still starts at most one timer.
            if (!timerStarted)
            {
                countdown = new LocationWaitTimer(GeolocationActivity.this, 5000L, 1000L);
                countdown.remainingTicks = 6;
                countdown.start();
                timerStarted = true;
            }
        }

        // Forwards the added place to this activity's caller. Extras missing from data default to
        // 0, and the category id and label are fixed at 0 and null.
        if (requestCode == 11)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // get String data from Intent
                Intent returnIntent = new Intent();
                returnIntent.putExtra("location_id", data.getIntExtra("location_id", 0));
                returnIntent.putExtra("longitude_by_user", data.getDoubleExtra("longitude_by_user", 0));
                returnIntent.putExtra("latitude_by_user", data.getDoubleExtra("latitude_by_user", 0));
                returnIntent.putExtra("name", data.getStringExtra("name"));
                returnIntent.putExtra("address", data.getStringExtra("address"));
                returnIntent.putExtra("id_kategori", 0);
                returnIntent.putExtra("kategori_label", (String) null);

                // set result, put intent
                setResult(Activity.RESULT_OK, returnIntent);
                // finish current activity
                finish();
            }
        }
        // After a place is added from the menu, the first tab is reloaded with an empty query.
        if (requestCode == 46)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                pagerAdapter.dispatchResult(0, "");
            }
        }
    }

    /**
     * Registered here and unregistered in onPause. The two calls must stay paired, or onPause
     * would unregister a receiver that was never registered.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);

    }

    /**
     * Clears the map and adds one marker for each item. The first item then gets a second,
     * highlighted marker, and the camera moves to it at zoom 12. For example, a list of 3 gives 4
     * markers. An empty list only clears the map and leaves the camera where it was.
     */
    public void showMarkers(ArrayList<LocationItem> list)
    {


        mapHelper.clearMap();
        for (int i = 0; i < list.size(); i++)
        {
            mapHelper.addMarker(mapHelper.createMarker(new LatLng(list.get(i).latitude, list.get(i).longitude), list.get(i).title, list.get(i).snippet, R.drawable.place_medium));
        }


        if (list.size() > 0)
        {


            // highlight the first place and move the camera to it
            mapHelper.addMarker(mapHelper.createMarker(new LatLng(list.get(0).latitude, list.get(0).longitude), list.get(0).title, list.get(0).snippet, R.drawable.unpined));
            mapHelper.moveCamera(list.get(0).latitude, list.get(0).longitude, 12);
        }


    }


    /**
     * Undoes the focus state: it hides the keyboard, shows the map again, empties the text and
     * drops focus, so the next back press leaves the screen.
     */
    private void clearSearch()
    {
        searchFocused = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        RelativeLayout wadahMap = (RelativeLayout) findViewById(R.id.wadahMap);
        wadahMap.setVisibility(View.VISIBLE);
        searchBox.setText("");
        searchLayout.clearFocus();
    }

    @Override
    protected void onDestroy()
    {
        // The wait timer restarts itself until a fix arrives, so it is stopped with the screen.
        if (countdown != null) countdown.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Mirrors the registration in onResume.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    /**
     * The fromNewPost extra, which defaults to false, chooses between the refresh menu and the
     * gallery menu. Returning true makes the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        Intent intent = getIntent();
        boolean fromNewPost = intent.getBooleanExtra("fromNewPost", false);

        if (fromNewPost)
        {
            getMenuInflater().inflate(R.menu.header_menu_refresh, menu);
            MenuItem menuItem = menu.findItem(R.id.menu_refresh);
            menuItem.setVisible(true);
        } else
        {
            getMenuInflater().inflate(R.menu.header_menu_gallery, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home behaves like back. Handled items return false at the end, and unknown ones fall
        // through to super.
        switch (item.getItemId())
        {
            case android.R.id.home:
                if (searchFocused.equals(false))
                {
                    finishWithResult();

                } else if (searchFocused.equals(true))
                {
                    clearSearch();
                }
                break;
            // Passes the current field coordinates under the keys lng and lat. The result comes
            // back as request 46.
            case R.id.menu_add:
                //addLocation
                Intent in = new Intent(this, AddLocationActivity.class);
                //put Intent value
                Bundle namaValue = new Bundle();
                namaValue.putDouble("lng", longitude);
                namaValue.putDouble("lat", latitude);
                in.putExtras(namaValue);
                startActivityForResult(in, 46);
                break;
            case R.id.menu_notification:
                startActivity(new Intent(getApplicationContext(), HomeNotifikasi.class));
                break;
            case R.id.menu_refresh:
                searchBox.setText("");
                // Without the network the pager has no adapter and no fragment to reload yet.
                if (pager.getAdapter() != null) pagerAdapter.dispatchResult(pager.getCurrentItem(), "");
                break;


            default:
                return super.onOptionsItemSelected(item);
        }

        return false;
    }

    /**
     * Ends with RESULT_CANCELED and an empty "result". Any incoming "checkin" extra is passed back
     * unchanged.
     */
    private void finishWithResult()
    {
        Intent returnIntent = new Intent();

        returnIntent.putExtra("result", "");
        returnIntent.putExtra("checkin", getIntent().getStringExtra("checkin"));
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        if (searchFocused.equals(false))
        {
            finishWithResult();

        } else if (searchFocused.equals(true))
        {
            clearSearch();
        }
    }

    /**
     * Uses the last location held by locationHelper, not the latitude and longitude fields. That
     * helper exists only after a connected broadcast or a return from settings. The result comes
     * back as request 11 and is forwarded to the caller.
     */
    public void openAddLocation(final String string)
    {
        Intent intent = new Intent(getApplicationContext(), AddLocationActivity.class);
        intent.putExtra("lng", locationHelper.getLastLocation().getLongitude());
        intent.putExtra("lat", locationHelper.getLastLocation().getLatitude());

        intent.putExtra("checkin", "0");
        intent.putExtra("location_name", string);
        startActivityForResult(intent, 11);
    }

    /**
     * Static, so it works without an activity instance. Each tab fragment that currently exists
     * gets showConnectionError(false). Null checks skip fragments not yet created.
     */
    public static void disableTabs()
    {
        if (PlaceListFragment.getInstance() != null)
        {
            PlaceListFragment.getInstance().showConnectionError(false);
        }

        if (FoursquareListFragment.getInstance() != null)
        {
            FoursquareListFragment.getInstance().showConnectionError(false);
        }

        if (GooglePlacesFragment.getInstance() != null)
        {
            GooglePlacesFragment.getInstance().showConnectionError(false);
        }
    }

    /**
     * Parameters are longitude first. The early return fires only when both values are exactly
     * zero. For example, (0.0, 1.5) still goes on to the request.
     */
    public void searchNearby(final double longitude, double latitude)
    {
        if (latitude == 0 && longitude == 0)
        {
            disableTabs();

            return;
        }

        if (PlaceListFragment.getInstance() != null)
            PlaceListFragment.getInstance().loader.showLoading();

        // CallAPI
        final RequestSigner signer = new RequestSigner("post");
        signer.prepareRequest(new RequestCallback()
        {

            @Override
            public void onRequestFailed(Throwable t, String message)
            {

            }

            @Override
            public void onRequestPrepared(String timestamp, String signature)
            {


                PostAPI postApi = new ApiClient().restAdapter.create(PostAPI.class);
                // Coordinates are sent as strings, longitude before latitude.
                postApi.checkLocation(timestamp, signature, String.valueOf(longitude), String.valueOf(latitude), new ApiCallback<String>()
                {
                    // Re-enables search, refreshes the GPS banner and hides the loading views of
                    // all three fragments.
                    @Override
                    public void onFinish()
                    {

                        searchBox.setEnabled(true);
                        if (LocationService.isGpsEnabled(getApplicationContext()))
                        {
                            geoRelative.setVisibility(View.GONE);
                        } else
                        {
                            geoRelative.setVisibility(View.VISIBLE);
                        }


                        PlaceListFragment.getInstance().loader.showingAction = false;
                        PlaceListFragment.getInstance().loader.hideLoading();

                        FoursquareListFragment.getInstance().statusView.showingAction = false;
                        FoursquareListFragment.getInstance().statusView.hideLoading();

                        GooglePlacesFragment.getInstance().statusView.showingAction = false;
                        GooglePlacesFragment.getInstance().statusView.hideLoading();
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        super.failure(error);
                    }

                    @Override
                    public void success(String s, Response response)
                    {

                        dataLoaded = true;

                        try
                        {

                            // getJSONArray throws when "results" is missing or not an array. That
                            // jumps to the catch and skips every fragment update below.
                            JSONObject res = new JSONObject(s);

                            //Get the lists location
                            results = res.getJSONArray("results");
                            googleLink = res.optString("google_link");
                            foursquareLink = res.optString("foursquare_link");

                            // Each link is handed to the adapter before its fragment runs
                            // loadNearby.
                            PlaceListFragment.getInstance().showPlaces(results);
                            pagerAdapter.loadFoursquareLink(foursquareLink);
                            FoursquareListFragment.getInstance().loadNearby();
                            pagerAdapter.loadGoogleLink(googleLink);
                            GooglePlacesFragment.getInstance().loadNearby();
                        } catch (Exception e)
                        {
                        }

                        super.success(s, response);
                    }
                });

            }
        });// endSigner

    }

    /**
     * Id 9 builds a connection-failed dialog. "Yes" retries searchNearby with the stored
     * coordinates, and "no" only closes it. Id 10 builds the same dialog with the same handlers.
     * Any other id returns null.
     */
    @Override
    public Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case 9:
                AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
                alertBox.setMessage(getString(R.string.connection_failed_try));
                alertBox.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        removeDialog(9);
                        searchNearby(longitude, latitude);
                        dialog.dismiss();
                    }
                });

                alertBox.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        removeDialog(9);
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alertBox.create();

                // A tap outside does not cancel the dialog. Cancelling with the back key runs
                // onCancel, which finishes the activity.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        finish();
                    }
                });

                // The title feature is requested before the dialog is shown, which is when a
                // window feature can still be changed.
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                return alertDialog;
            case 10:
                AlertDialog.Builder alertBoxs = new AlertDialog.Builder(this);
                alertBoxs.setMessage(getString(R.string.connection_failed_try));
                alertBoxs.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        removeDialog(9);
                        searchNearby(longitude, latitude);
                        dialog.dismiss();
                    }
                });

                alertBoxs.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        removeDialog(9);
                        dialog.dismiss();
                    }
                });

                AlertDialog alertBoxDialogs = alertBoxs.create();

                alertBoxDialogs.setCanceledOnTouchOutside(false);

                alertBoxDialogs.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        finish();
                    }
                });

                alertBoxDialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                return alertBoxDialogs;

            default:
                return null;
        }
    }

    /**
     * Counts granted fine and coarse location entries, but only for PermissionHelper.REQUEST_CODE.
     * Exactly two are needed. For example, fine denied and coarse granted gives 1, and any other
     * request code gives 0. Both of those show a toast and finish the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Boolean> hasAllPermission = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++)
        {
            if (requestCode == PermissionHelper.REQUEST_CODE)
            {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                {
                    hasAllPermission.add(true);
                } else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                {
                    hasAllPermission.add(true);
                }
            }
        }

        if (hasAllPermission.size() == 2)
        // all permission granted

        {
            AppUtils.noop();
            try
            {
                FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

                // The permission is checked again right before the fused location call, as the
                // location API expects.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    // get location dari device location
                    mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>()
                    {
                        @Override
                        public void onSuccess(Location location)
                        {
                            // Without a last known location, or before the place list fragment
                            // exists, only a failure toast is shown.
                            if (location != null && PlaceListFragment.getInstance() != null)
                            {
                                PlaceListFragment.getInstance().fetchPlaces(location.getLongitude(), location.getLatitude());
                            } else
                            {
                                Toast.makeText(GeolocationActivity.this, getString(R.string.failed_get_current_location), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                else
                {
                    Toast.makeText(GeolocationActivity.this, getString(R.string.failed_get_current_location), Toast.LENGTH_SHORT).show();

                }
            } catch (NullPointerException ne)
            {
                AppUtils.noop();
            }

        }
        // if permission not granted or not fully granted
        else
        {
            Toast.makeText(GeolocationActivity.this, getString(R.string.requested_feature), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
