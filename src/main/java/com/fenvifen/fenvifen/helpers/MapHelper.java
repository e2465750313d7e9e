/*
 * Wraps a Google Maps SupportMapFragment. On construction it checks Play services and requests the
 * map asynchronously, once. When the map arrives it disables zoom controls, installs a custom
 * info-window adapter and notifies an optional MapReadyListener. The adapter inflates one shared
 * balloon view lazily and first shows the marker's coordinates. It then geocodes the position on a
 * worker thread and redraws the window with the first address line. Most other methods return
 * early, or return null, when Play services is unavailable, and they add or clear markers only
 * once the map exists.
 */
package com.fenvifen.fenvifen.helpers;

import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenvifen.fenvifen.R;

import java.util.List;
import java.util.Locale;

public final class MapHelper
{
    FragmentActivity activity;
    com.google.android.gms.maps.GoogleMap map;
    private int mapFragmentId;
    LinearLayout balloonLayout;
    View balloonView;
    TextView titleView;
    TextView snippetView;
    ImageView closeButton;
    LinearLayout closeLayout;
    MapReadyListener listener;
    /**
     * Recomputed by every setupMap call from the Play services check; when false, most public
     * methods do nothing.
     */
    private boolean available;
    /**
     * Set before getMapAsync, so repeated setupMap calls (for example from setReadyListener)
     * request the map only once.
     */
    private boolean mapRequested;
    /**
     * The marker whose geocoded address is waiting to be drawn; cleared when getInfoWindow uses
     * it.
     */
    com.google.android.gms.maps.model.Marker addressMarker;
    /**
     * First address line for addressMarker, set on the UI thread once the geocoding step succeeds.
     */
    String address;

    /**
     * The adapter is assigned before setupMap runs, so the ready callback finds the field already
     * set.
     */
    public MapHelper(final FragmentActivity activity, final int mapFragmentId)
    {
        this.infoWindowAdapter = new com.google.android.gms.maps.GoogleMap.InfoWindowAdapter() {
			@Override
			public final View getInfoWindow(final com.google.android.gms.maps.model.Marker marker) {
				// The balloon views are inflated once and reused for every marker; both close
				// controls only hide the balloon layout.
				if (MapHelper.this.balloonLayout == null) {
					MapHelper.this.balloonView = MapHelper.this.activity.getLayoutInflater().inflate(R.layout.balloon_overlay, null);
					MapHelper.this.balloonLayout = (LinearLayout) MapHelper.this.balloonView.findViewById(R.id.balloon_main_layout);
					MapHelper.this.titleView = (TextView) MapHelper.this.balloonView.findViewById(R.id.balloon_item_title);
					MapHelper.this.snippetView = (TextView) MapHelper.this.balloonView.findViewById(R.id.balloon_item_snippet);
					MapHelper.this.closeButton = (ImageView) MapHelper.this.balloonView.findViewById(R.id.balloon_close);
					MapHelper.this.closeLayout = (LinearLayout) MapHelper.this.balloonView.findViewById(R.id.layCloseBallon);
					MapHelper.this.closeButton.setOnClickListener(new View.OnClickListener() {
						public final void onClick(final View view) {
							MapHelper.this.balloonLayout.setVisibility(View.GONE);
						}
					});
					MapHelper.this.closeLayout.setOnClickListener(new View.OnClickListener() {
						public final void onClick(final View view) {
							MapHelper.this.balloonLayout.setVisibility(View.GONE);
						}
					});
				}
				MapHelper.this.balloonLayout.setVisibility(View.VISIBLE);
				// The window is drawn once as a picture, so it is drawn again for the address.
				if (marker.equals(MapHelper.this.addressMarker)) {
					// Cleared before returning, so the next opening of this marker starts again
					// with coordinates and a new lookup.
					MapHelper.this.addressMarker = null;
					MapHelper.this.titleView.setText(MapHelper.this.address);
					return MapHelper.this.balloonView;
				}
				// Example: a marker at 1.5, 2.25 first shows "lat: 1.5, long: 2.25" with an empty
				// snippet.
				MapHelper.this.titleView.setText("lat: " + marker.getPosition().latitude + ", long: " + marker.getPosition().longitude);
				final StringBuilder append = new StringBuilder("=> ");
				new StringBuilder("lat: ").append(marker.getPosition().latitude);
				append.append(AppUtils.emptyString());
				AppUtils.noopAlt();
				final StringBuilder append2 = new StringBuilder("=> ");
				new StringBuilder("long: ").append(marker.getPosition().longitude);
				append2.append(AppUtils.emptyString());
				AppUtils.noopAlt();
				MapHelper.this.snippetView.setText("");
				// Geocoder lookups block, so the lookup runs off the UI thread.
				new Thread(new Runnable() {
					@Override
					public final void run() {
						final Geocoder geocoder = new Geocoder(MapHelper.this.activity, Locale.getDefault());
						try {
							// Asks for at most one result. An empty list makes get(0) throw, which
							// the catch below handles, so the coordinates stay shown.
							final List<Address> fromLocation = geocoder.getFromLocation(marker.getPosition().latitude, marker.getPosition().longitude, 1);
							final StringBuilder append = new StringBuilder("=> ");
							new StringBuilder("addresses: ").append(fromLocation.get(0).getAddressLine(0));
							append.append(AppUtils.emptyString());
							AppUtils.noopAlt();
							final String addressLine = fromLocation.get(0).getAddressLine(0);
							MapHelper.this.activity.runOnUiThread(new Runnable() {
								@Override
								public final void run() {
									// Redraws only if this window is still open. showInfoWindow
									// calls getInfoWindow again, and that call now matches
									// addressMarker.
									if (marker.isInfoWindowShown()) {
										MapHelper.this.addressMarker = marker;
										MapHelper.this.address = addressLine;
										marker.showInfoWindow();
									}
								}
							});
						} catch (Exception ex) {
							com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
						}
					}
				}).start();
				return MapHelper.this.balloonView;
			}

			// Text is filled only if getInfoWindow() has already built the balloon. Before that it returns
			// null.
			public final View getInfoContents(final com.google.android.gms.maps.model.Marker marker) {
				if (MapHelper.this.balloonLayout != null) {
					MapHelper.this.balloonLayout.setVisibility(View.VISIBLE);
					MapHelper.this.titleView.setText(marker.getTitle());
					MapHelper.this.snippetView.setText(marker.getSnippet());
				}
				return MapHelper.this.balloonView;
			}
		};
        this.activity = activity;
        this.mapFragmentId = mapFragmentId;
        this.setupMap();
    }

    public final void setupMap() {
        // Checked on every call, so the available flag follows the current Play services state.
        this.available = (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.activity) == ConnectionResult.SUCCESS);
        if (!this.available) {
            return;
        }
        if (this.map == null && !this.mapRequested) {
            this.mapRequested = true;
            ((SupportMapFragment)this.activity.getSupportFragmentManager().findFragmentById(this.mapFragmentId)).getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
                @Override
                public final void onMapReady(final com.google.android.gms.maps.GoogleMap readyMap) {
                    MapHelper.this.map = readyMap;
                    MapHelper.this.map.getUiSettings().setZoomControlsEnabled(false);
                    MapHelper.this.map.setInfoWindowAdapter(MapHelper.this.infoWindowAdapter);
                    if (MapHelper.this.listener != null) {
                        MapHelper.this.listener.onMapReady();
                    }
                    // Clicking an info window hides its marker and hands AppUtils.postDelayedRun a
                    // re-show with a delay of 300.
                    MapHelper.this.map.setOnInfoWindowClickListener(new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public final void onInfoWindowClick(final com.google.android.gms.maps.model.Marker marker) {
                            marker.setVisible(false);
                            AppUtils.postDelayedRun(300, new Runnable() {
                                @Override
                                public final void run() {
                                    marker.setVisible(true);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Only availability is checked here, so the map must already be ready, that is, after the
     * MapReadyListener has fired.
     */
    public final void setClickListener(final com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener clickListener) {
        if (!this.available) {
            return;
        }
        this.map.setOnMyLocationButtonClickListener(clickListener);
    }

    /**
     * Same precondition as setClickListener: the map must already have arrived.
     */
    public final void setMapListener(final com.google.android.gms.maps.GoogleMap.OnMapClickListener clickListener) {
        if (!this.available) {
            return;
        }
        this.map.setOnMapClickListener(clickListener);
    }

    /**
     * Centres on the point with the zoom fixed at 12; the camera moves at once, without animation.
     */
    public final void moveCamera(final double latitude, final double longitude, final int option) {
        if (!this.available) {
            return;
        }
        final com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(12.0f).build());
        this.map.moveCamera(cameraUpdate);
    }

    /**
     * Builds the options only; nothing appears on the map until they are passed to addMarker.
     */
    public final MarkerOptions createMarker(final LatLng position, final String title, final String snippet, final int resource) {
        if (!this.available) {
            return null;
        }
        final MarkerOptions options = new MarkerOptions().position(position);
        options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(resource)).title(title).snippet(snippet);
        return options;
    }

    /**
     * Like createMarker but takes raw coordinates and sets the pined drawable as the icon.
     */
    public final MarkerOptions createMarkerAt(final double latitude, final double longitude, final String title, final String snippet, final int icon) {
        if (!this.available) {
            return null;
        }
        final MarkerOptions options = new MarkerOptions().position(new LatLng(latitude, longitude));
        options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.pined)).title(title).snippet(snippet);
        return options;
    }

    /**
     * Returns null when Play services is missing or the map has not arrived yet, so callers must
     * handle a null marker.
     */
    public final com.google.android.gms.maps.model.Marker addMarker(final MarkerOptions options) {
        if (!this.available) {
            return null;
        }
        if (this.map != null) {
            return this.map.addMarker(options);
        }
        return null;
    }

    public final void clearMap() {
        if (!this.available) {
            return;
        }
        if (this.map != null) {
            this.map.clear();
        }
    }

    /**
     * Storing the listener first means a map that is still being requested will notify it. If the
     * map already exists, the listener is not called now.
     */
    public final void setReadyListener(final MapReadyListener listener) {
        this.listener = listener;
        if (this.map == null) {
            this.setupMap();
        }
    }

    /**
     * Built in the constructor and installed on the map in onMapReady.
     */
    com.google.android.gms.maps.GoogleMap.InfoWindowAdapter infoWindowAdapter;

}
