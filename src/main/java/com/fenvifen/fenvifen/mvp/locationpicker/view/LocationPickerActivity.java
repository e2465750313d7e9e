/*
 * Lets the user pick a place from a map and tabbed place pages, then returns it to the caller in a
 * RESULT_OK intent. Location runs from ensurePermissions to connecting the Google API client to
 * fetchCurrentLocation, which seeds selectedLocation from the saved place, then from the fused
 * provider's last fix or live updates, and pushes it to the pages, the store and the map. The
 * pages call back through PlaceListCallback to load places, check location settings, add a place
 * or finish. Focusing the search box hides the map and shows results on the first page.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenvifen.fenvifen.Geolocation.AddLocationActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;
import com.fenvifen.fenvifen.mvp.locationpicker.storage.PlacePreferences;
import com.fenvifen.fenvifen.objects.FenvifenSearchBox;
import com.fenvifen.fenvifen.helpers.LocationService;

import java.util.List;

public class LocationPickerActivity extends AppCompatActivity
    implements PlaceListCallback {
  private PlacePreferences placeStore;

  private com.google.android.gms.maps.GoogleMap map;

  private FenvifenSearchBox searchBox;
  private View mapContainer;
  private View tabInterceptor;
  private ViewPager pager;

  /**
   * Current or chosen place: null until a saved place or a fix arrives. The location callback
   * reads it, and both finishing paths send it.
   */
  Place selectedLocation;
  private LocationPagerAdapter pagerAdapter;
  /**
   * Last snackbar shown; the connectivity receiver reads it to dismiss the indefinite
   * no-connection notice.
   */
  Snackbar snackbar;
  /**
   * Built lazily by connectApiClient; fetchCurrentLocation dereferences it, so connectApiClient
   * must run first.
   */
  private com.google.android.gms.common.api.GoogleApiClient apiClient;
  private com.google.android.gms.location.FusedLocationProviderClient locationClient;

  /**
   * Both are requested together with request code 777, so a single denial in the answer leads to
   * the rationale dialog.
   */
  private String[] locationPermissions = new String[] {
      Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
  };

  /**
   * Registered in onStart and unregistered in onStop; the mode receiver below is paired across
   * onResume and onPause.
   */
  private BroadcastReceiver connectivityReceiver = new LocationPickerActivity$1(this);

  private BroadcastReceiver locationModeReceiver = new LocationPickerActivity$2(this);

  /**
   * Focus hides the map and shows results on the first page. Losing focus clears the text, hides
   * the keyboard, disables the first page and shows the map again.
   */
  final void setSearchFocused(boolean hasFocus) {
    mapContainer.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
    tabInterceptor.setVisibility(searchBox.hasFocus() ? View.VISIBLE : View.GONE);
    if (!hasFocus) {
      searchBox.setText("");
      AppUtils.hideKeyboard(LocationPickerActivity.this, searchBox);
      pagerAdapter.setFirstPageEnabled(false);
    } else {
      showSearchResults();
    }
    if (!hasFocus && searchBox.getText().toString().trim().isEmpty()) {
      pagerAdapter.setFirstPageText("");
    }
  }

  /**
   * Re-shows results only when the box is focused and the map is already hidden.
   */
  final void onSearchClicked() {
    if (searchBox.hasFocus()) {
      if (isSearchActive()) {
        showSearchResults();
      }
    }
  }

  /**
   * The search action sends the typed text to the first page. Returning false leaves the event
   * unconsumed, so default keyboard handling still runs.
   */
  final boolean onEditorAction(int actionId) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      pagerAdapter.setFirstPageText(searchBox.getText().toString());
    }
    return false;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.placeStore = new PlacePreferences(this);


    setContentView(R.layout.activity_location_picker);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
    mapContainer = findViewById(R.id.map_container);
    tabInterceptor = findViewById(R.id.tab_interceptor);
    searchBox = (FenvifenSearchBox) findViewById(R.id.et_search);

    SupportMapFragment mapFragment =
        (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_places);
    pager = (ViewPager) findViewById(R.id.pager_places);

    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(getString(R.string.location));
    }

    if (mapFragment != null) {
      // map stays null until this callback runs; addMarker and moveMapTo do nothing until then.
      mapFragment.getMapAsync(googleMap -> map = googleMap);
    }

    pagerAdapter = new LocationPagerAdapter(getSupportFragmentManager());

    // With three pages, a limit of 3 keeps every page attached, so switching tabs does not rebuild
    // them.
    pager.setOffscreenPageLimit(3);
    pager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(pager);
    int[] tabIcons = {
        R.drawable.fenvifen_new_, R.drawable.foursquare_new_, R.drawable.google_new_
    };

    // tabIcons has three entries, so this relies on the adapter providing at most three tabs.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null) {
        tab.setIcon(tabIcons[i]);
      }
    }


    searchBox.setOnFocusChangeListener(new SearchFocusListener(this));
    searchBox.setOnClickListener(new SearchClickListener(this));
    searchBox.setOnEditorActionListener(new SearchEditorListener(this));
  }

  @Override protected void onStart() {
    super.onStart();

    // Registration errors are printed and ignored so the activity still starts.
    try {
      registerReceiver(connectivityReceiver,
          new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    } catch (IllegalArgumentException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    try {
      registerReceiver(locationModeReceiver, new IntentFilter("android.location.MODE_CHANGED"));
    } catch (IllegalArgumentException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  @Override protected void onPause() {
    unregisterReceiver(locationModeReceiver);
    super.onPause();
  }

  @Override protected void onStop() {
    unregisterReceiver(connectivityReceiver);
    super.onStop();
  }

  @Override protected void onDestroy() {
    placeStore.release();
    super.onDestroy();
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    // Inflates the menu only once, because this runs every time the menu is prepared.
    if (menu.findItem(R.id.menu_refresh) == null) {
      getMenuInflater().inflate(R.menu.header_menu_refresh, menu);
    }
    menu.findItem(R.id.menu_refresh).setVisible(true);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_refresh:
        refreshPlaces();
        return true;

      // The Up button goes through onBackPressed so it also leaves search mode first.
      case android.R.id.home:
        onBackPressed();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onBackPressed() {
    // While searching, back only leaves search mode and shows the map again; the activity stays
    // open.
    if (!isSearchActive()) {
      super.onBackPressed();
    } else {
      searchBox.clearFocus();
      mapContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Search mode is read from the map container: a hidden map means search results are showing.
   */
  private boolean isSearchActive() {
    return searchBox != null && mapContainer != null && mapContainer.getVisibility() != View.VISIBLE;
  }

  private void showSearchResults() {
    pager.setCurrentItem(0, false);
    pagerAdapter.setFirstPageEnabled(true);
  }

  @Override public void onRequestPermissionsResult(final int requestCode,
      @NonNull final String[] permissions, @NonNull final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    final int locationRequestCode = 777;
    // 777 matches ensurePermissions. An empty result, as when the request is interrupted, is
    // ignored.
    if (requestCode == locationRequestCode && grantResults.length > 0) {
      boolean permissionOK = true;

      // Stops at the first denial: for example {GRANTED, DENIED} ends with permissionOK false and
      // shows the rationale.
      for (int requestedPermission : grantResults) {
        permissionOK = requestedPermission == PackageManager.PERMISSION_GRANTED;
        if (!permissionOK) {
          break;
        }
      }

      if (!permissionOK) {
        showPermissionRationale();
      } else {
        onPermissionsGranted();
      }
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
    switch (requestCode) {
      // Answer to the location settings dialog started with 888 in onLocationTaskComplete.
      case 888:
        switch (resultCode) {
          case RESULT_OK:
            pager.setCurrentItem(0, false);
            refreshPlaces();
            break;
          case RESULT_CANCELED:
            showMessage(getString(R.string.alert_gps_not_activated));
          default:
            break;
        }
        // Whatever the dialog returned, the pages follow the real GPS state, with the
        // just-activated snackbar when GPS is on.
        setGpsEnabled(LocationService.isGpsEnabled(this), true);
        break;

      // Answer to AddLocationActivity, launched with 999 only when selectedLocation was non-null.
      // Its fields are overwritten in place, then returned. AddLocationActivity puts both ids as int.
      case 999:
        if (resultCode == RESULT_OK) {
          // Without data the picker stays open and nothing is returned.
          if (data == null) { return; }

          // Missing extras fall back to 0 for numbers and null for strings.
          int existingLocationId = data.getIntExtra("location_id", 0);
          selectedLocation.setId(String.valueOf(existingLocationId));
          selectedLocation.setLat(data.getDoubleExtra("latitude_by_user", 0));
          selectedLocation.setLng(data.getDoubleExtra("longitude_by_user", 0));
          selectedLocation.setName(data.getStringExtra("name"));
          selectedLocation.setAddress(data.getStringExtra("address"));
          selectedLocation.setCategoryId(data.getIntExtra("id_kategori", 0));
          selectedLocation.setCategoryLabel(data.getStringExtra("kategori_label"));
          finishWithResult(selectedLocation, false);
        }
        break;
    }
  }

  @Override public final void openLocationSettings() {
    connectApiClient();
    // Checks settings against the same high-accuracy request used later for live updates; the
    // answer reaches onLocationTaskComplete through LocationTaskListener.
    LocationSettingsRequest.Builder builder =
        new LocationSettingsRequest.Builder().addLocationRequest(createLocationRequest());
    builder.setAlwaysShow(true);
    SettingsClient client = com.google.android.gms.location.LocationServices.getSettingsClient(this);
    LocationSettingsRequest request = builder.build();
    Task response =
        client.checkLocationSettings(request);
    response.addOnCompleteListener(new LocationTaskListener(this, response));
  }

  final void onLocationTaskComplete(Task<?> task) {
    try {
      // getResult throws ApiException when the check failed, which sends failures to the catch
      // below.
      com.google.android.gms.location.LocationSettingsResponse res =
          (com.google.android.gms.location.LocationSettingsResponse) task.getResult(com.google.android.gms.common.api.ApiException.class);
      if (res != null) {
        if (res.getLocationSettingsStates() != null) {
          setGpsEnabled(res.getLocationSettingsStates().isGpsUsable(), true);
        }
      }
    } catch (com.google.android.gms.common.api.ApiException e) {
      // Any other status code is ignored, and the pages keep their current state.
      switch (e.getStatusCode()) {
        case 6: // resolution required
          try {
            // Show the dialog by calling startResolutionForResult(), and check the
            // result in onActivityResult().
            ((ResolvableApiException) e).startResolutionForResult(this, 888);
          } catch (IntentSender.SendIntentException sendEx) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(sendEx);
          } catch (ClassCastException e1) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
          }
          break;
        case 8502: // settings change unavailable
          // The settings can't be resolved here, so open the system location settings.
          AppUtils.openLocationSettings(this);
          break;
      }
    }
  }

  /**
   * With no location yet, the page only restarts the permission and location flow.
   */
  @Override public final void showNoLocation() {
    ensurePermissions();
  }

  @Override public final void loadNearbyPlaces() {
    ensurePermissions();
    // Pages are enabled only while GPS is on.
    pagerAdapter.setAllPagesEnabled(LocationService.isGpsEnabled(this));
  }

  @Override public final void requestLocationUpdate() {
    // Finishes with the current place and an empty name; without a place the user only sees a
    // message.
    if (selectedLocation == null) {
      showMessage(getString(R.string.failed_get_current_location));
      return;
    }
    finishWithResult(selectedLocation, true);
  }

  @Override public final void openAddLocation(String name) {
    if (selectedLocation == null) {
      showMessage(getString(R.string.failed_get_current_location));
      return;
    }

    // 999 must match the case in onActivityResult that copies the new place back. name must be
    // non-null, because it is checked with isEmpty.
    final int addLocationRequestCode = 999;
    final Intent addIntent = new Intent(this, AddLocationActivity.class);
    if (!name.isEmpty()) {
      addIntent.putExtra("location_name", name);
    }

    addIntent.putExtra("lat", selectedLocation.getLat());
    addIntent.putExtra("lng", selectedLocation.getLng());
    addIntent.putExtra("checkin", "0");
    startActivityForResult(addIntent, addLocationRequestCode);
  }

  @Override public final void onLocationSelected(Place location) {
    finishWithResult(location, false);
  }

  @Override public final void onSearchFinished() {
    tabInterceptor.setVisibility(View.GONE);
  }

  /**
   * Reloads by resending the search text to every page, an empty string when not searching.
   */
  final void refreshPlaces() {
    pagerAdapter.setAllPagesText(searchBox.getText().toString());
  }

  public final void showLocation(Place location) {
    // Pages get the location even when it is null; only a real place is saved and shown on the
    // map.
    pagerAdapter.applyLocationToAllPages(location);
    if (location != null) {
      placeStore.save(location);
      moveMapTo(location);
    }
  }

  public final void showMessage(String message) {
    showSnackbar(message, Snackbar.LENGTH_SHORT);
  }

  private void connectApiClient() {
    // The client is built only once. onConnected calls fetchCurrentLocation, and connection
    // failures show the client's error text.
    if (apiClient == null) {
      apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
          .addApi(com.google.android.gms.location.LocationServices.API)
          .addConnectionCallbacks(new LocationPickerActivity$3(this))
          .addOnConnectionFailedListener(connectionResult ->
              showMessage(connectionResult.getErrorMessage()))
          .build();
    }

    if (!apiClient.isConnected() || !apiClient.isConnecting()) {
      apiClient.connect();
    }
  }

  /**
   * Example: 30 * 1000L asks for a fix every 30,000 ms, while fixes from other sources may arrive
   * as often as every 5,000 ms.
   */
  private static LocationRequest createLocationRequest() {
    final LocationRequest locationRequest = LocationRequest.create();
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    locationRequest.setInterval(30 * 1000L);
    locationRequest.setFastestInterval(5000L);
    return locationRequest;
  }

  private void addMarker(LatLng latLng, String title, String snippet, int icon) {
    // Each call adds another marker on top of those already on the map.
    if (map != null) {
      MarkerOptions opt = new MarkerOptions().position(latLng)
          .title(title)
          .snippet(snippet)
          .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(icon));
      map.addMarker(opt);
    }
  }

  private void moveMapTo(Place location) {
    if (map != null) {
      // Title and snippet fall back to the formatted coordinates when the name or address is
      // missing.
      String formatedLatLon = getString(R.string.formated_lat_lng, location.getLat(), location.getLng());
      String title = location.getName() == null ? formatedLatLon : location.getName();
      String address = location.getAddress() == null ? formatedLatLon : location.getAddress();
      LatLng latLng = new LatLng(location.getLat(), location.getLng());

      // Zoom is set at once, then the camera animates to the place at that zoom.
      map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(13f));
      map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
      addMarker(latLng, title, address, R.drawable.unpined);
    }
  }

  final void ensurePermissions() {
    // If permission is already granted, the dialog is skipped and the code goes straight to
    // connecting and fetching.
    if (!AppUtils.hasPermissions(this, locationPermissions)) {
      ActivityCompat.requestPermissions(
          this, locationPermissions, 777);
    } else {
      onPermissionsGranted();
    }
  }

  /**
   * Connects first: fetchCurrentLocation needs a built client and, until it is connected, relies
   * on onConnected to call it again.
   */
  private void onPermissionsGranted() {
    connectApiClient();
    fetchCurrentLocation();
  }

  private void showPermissionRationale() {
    AppUtils.showTwoButtonDialog(this, getString(R.string.title_permission_needed),
        getString(R.string.alert_permission_needed), getString(R.string.title_setting),
        getString(R.string.title_ignore), new SettingsDialogListener(this),
        new CancelDialogListener(this));
  }

  final void fetchCurrentLocation() {
    // get last cached location
    if (placeStore.hasLocation()) {
      // Shows the place saved by showLocation at once, before any fresh fix.
      selectedLocation = placeStore.load();
      moveMapTo(selectedLocation);
    }

    // Returns only when both permissions are denied; either one is enough to ask for a location.
    if (ActivityCompat.checkSelfPermission(LocationPickerActivity.this,
        Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(LocationPickerActivity.this,
        Manifest.permission.ACCESS_COARSE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      showPermissionRationale();
      return;
    }

    if (apiClient.isConnected() && !apiClient.isConnecting()) {
      if (locationClient == null) {
        locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
      }

      // Both listeners pass a non-null fix to updateCurrentLocation; the complete listener also
      // handles failure and an empty result.
      locationClient.getLastLocation().addOnSuccessListener(location ->
          updateCurrentLocation(location)
      ).addOnCompleteListener(task -> {
        if (!task.isSuccessful()) {
          if (task.getException() != null) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(task.getException());
            showMessage(task.getException().getLocalizedMessage());
          }
        } else if (task.getResult() != null) {
          updateCurrentLocation(task.getResult());
        } else {
          getString(R.string.unknown_error);
          AppUtils.noop();

          if (locationClient == null) {
            locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(LocationPickerActivity.this);
          }

          // No last fix is known, so this starts high-accuracy updates, which are delivered to
          // LocationPickerActivity$4.
          locationClient.requestLocationUpdates(createLocationRequest(), new LocationPickerActivity$4(this), null);
        }
        // Runs in every completion branch, so the pages and map get the saved or fetched place, or
        // null.
        showLocation(selectedLocation);
      });
    } else {
      // Not connected yet: connecting makes onConnected call this method again.
      connectApiClient();
    }
  }

  void updateCurrentLocation(Location currentLocation) {
    // A null fix is ignored. The first fix builds a place with id "0" and the formatted
    // coordinates as name and address. Later fixes only move its coordinates and keep a saved
    // name.
    if (currentLocation != null) {
      if (selectedLocation == null) {
        String formattedLatLon = getString(R.string.formated_lat_lng, currentLocation.getLatitude(),
            currentLocation.getLongitude());
        selectedLocation = new Place("0", currentLocation.getLatitude(),
            currentLocation.getLongitude(), formattedLatLon, formattedLatLon);
      } else {
        selectedLocation.setLat(currentLocation.getLatitude());
        selectedLocation.setLng(currentLocation.getLongitude());
      }
    }
  }

  void setGpsEnabled(boolean enabled, boolean showAlert) {
    // Turning GPS on re-runs the permission flow, which can connect and fetch a location.
    pagerAdapter.setAllPagesEnabled(enabled);
    if (enabled) {
      ensurePermissions();

      if (showAlert) {
        showSnackbar(getString(R.string.alert_gps_just_activated), Snackbar.LENGTH_LONG);
      }
    }
  }

  private void showSnackbar(String message, int duration) {
    // Kept in the field so the connectivity receiver can inspect it.
    snackbar =
        Snackbar.make(findViewById(R.id.activity_location_picker), message, duration);
    snackbar.show();
  }

  /**
   * Extra keys match those read back for request 999. For the current location the name is sent as
   * an empty string. "id_kategori" goes as an int, as the editor reads it.
   */
  private void finishWithResult(Place location, boolean currentLocation) {
    Intent intent = new Intent();
    intent.putExtra("location_id", location.getId());
    intent.putExtra("latitude_by_user", location.getLat());
    intent.putExtra("longitude_by_user", location.getLng());
    intent.putExtra("name", currentLocation ? "" : location.getName());
    intent.putExtra("address", location.getAddress());
    intent.putExtra("id_kategori", (int) location.getCategoryId());
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override public final void onPlacesLoaded(List<Place> places) {
    // One marker per loaded place with the place icon; labels fall back to the coordinates, as in
    // moveMapTo.
    for (Place place : places) {
      String formattedLatLng = getString(R.string.formated_lat_lng, place.getLat(), place.getLng());
      String name =
          place.getName() == null ? formattedLatLng : place.getName();
      String address = place.getAddress() == null ? formattedLatLng : place.getAddress();
      addMarker(new LatLng(place.getLat(), place.getLng()), name, address, R.drawable.place_medium);
    }
  }
}
