/*
 * Finds the device location for callers that construct it with a Context and call start() or
 * connect(). When the GPS or network provider is enabled, it connects a fused location client that
 * requests high-accuracy updates and reports the last known fix once to the LocationListener. When
 * neither provider is enabled, it asks the server for an IP-based location through RequestSigner,
 * LocationRequestCallback and LocationResponseCallback. Later updates only overwrite lastLocation,
 * which getLastLocation returns, with a 0,0 fallback. It can also show a dialog that sends the
 * user to the location settings.
 */
package com.fenvifen.fenvifen.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;

public final class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    private final Context context;

    /**
     * Receives onLocation. It is package-private so LocationResponseCallback can reach it, and it
     * may be null.
     */
    LocationListener callback;

    private LocationManager locationManager;

    private GoogleApiClient apiClient;

    private boolean gpsEnabled = false;

    private boolean networkEnabled = false;

    private Location lastLocation = null;

    /**
     * Set by connect(); onConnected reads and reports the last location only while this is true.
     */
    private boolean locationRequested = false;

    /**
     * Counts the IP lookups that LocationResponseCallback repeats after null replies; it caps them
     * at 2.
     */
    int retryCount = 0;


    public LocationService(Context context) {
        this.context = context;
    }

    public void setCallback(LocationListener callback) {
        this.callback = callback;
    }

    public void start() {
        connect(true);
    }

    public void connect(boolean requestUpdate) {

        this.locationRequested = true;

        // Any exception is swallowed, so the caller gets neither a location nor an error.
        try {

            // Fetched lazily and kept for later calls and for isLocationEnabled.
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            }

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) {

                // No provider enabled: fall back to an IP based lookup
                getIpLocation();

            } else {

                // The client is built and connected once; a later connect() with a client already
                // present does nothing here, so onConnected does not run again from it.
                if (apiClient == null) {
                    apiClient = new GoogleApiClient.Builder(context)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(LocationServices.API).build();

                    apiClient.connect();
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Returns a new Location at once. Its coordinates are filled in asynchronously when the server
     * reply arrives, so the returned object reads 0,0 until then.
     */
    Location getIpLocation() {

        Location ipLocation = new Location("provider");
        new RequestSigner("get_iplocation").prepareRequest(new LocationRequestCallback(this, ipLocation));
        return ipLocation;
    }

    /**
     * Returns a non-null Location: without a fix it creates and caches one at 0,0, which a later
     * update replaces.
     */
    public Location getLastLocation() {

        if (lastLocation == null) {

            lastLocation = new Location("provider");
            lastLocation.setLatitude(0);
            lastLocation.setLongitude(0);
        }

        return lastLocation;
    }

    /**
     * The client stays non-null after disconnecting, so connect() will not rebuild or reconnect
     * it.
     */
    public void disconnect() {

        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not supported.
        return null;
    }

    /**
     * Static check that needs no instance; any error counts as disabled.
     */
    public static boolean isGpsEnabled(Context context) {

        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            if (locationManager == null) {
                return false;
            }

            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } catch (Exception e) {

            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Unlike isGpsEnabled, this also accepts the network provider and updates the cached flags;
     * exceptions are not caught here.
     */
    public boolean isLocationEnabled() {

        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        }

        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gpsEnabled || networkEnabled;
    }

    /**
     * The dialog is non-cancelable. Cancel and Back both finish the activity, while the positive
     * button opens the location settings for a result with requestCode.
     */
    public void showLocationSettingsDialog(Activity activity, int requestCode) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(activity.getString(R.string.location_disabled));
        dialog.setCancelable(false);
        dialog.setPositiveButton(activity.getString(R.string.go_to_settings), new SettingsClickListener(this, activity, requestCode));
        dialog.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener(this, activity));
        dialog.setOnKeyListener(new BackKeyListener(this, activity));
        dialog.show();
    }

    // Requests location updates and reports the last known location
    @Override
    public void onConnected(Bundle connectionHint) {

        LocationRequest request = new LocationRequest();
        // Updates come every 10 s at most and are taken as often as every 5 s.
        request.setInterval(10000L);
        request.setFastestInterval(5000L);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Without fine or coarse permission it returns before requesting updates, so nothing is
        // reported at all.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);

        if (locationRequested) {

            // The fused API can return null here, which clears lastLocation until an update
            // arrives; getLastLocation then falls back to 0,0.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (lastLocation != null && callback != null) {
                callback.onLocation(lastLocation);
            }
        }
    }

    // Stores each location update
    @Override
    public void onLocationChanged(Location location) {

        this.lastLocation = location;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }
}
