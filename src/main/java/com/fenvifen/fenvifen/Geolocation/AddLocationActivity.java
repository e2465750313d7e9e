/*
 * Lets the user place a pin on a map, name the spot, add an address and a category, and submit it
 * as a new location through a signed request. The starting name and coordinates come from the
 * launching intent. Map taps move the pin and overwrite latitude and longitude, which the save
 * request and the returned intent then read. A successful save finishes with RESULT_OK and the new
 * location's id and details, while the exit paths finish without them. Location permission is
 * requested on creation, and the screen closes unless both fine and coarse access are granted.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.fenvifen.fenvifen.ActivationDialog;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.MapHelper;
import com.fenvifen.fenvifen.helpers.MapReadyListener;
import com.fenvifen.fenvifen.helpers.PermissionHelper;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddLocationActivity extends AppCompatActivity {
    /**
     * Chooses the save item's title in onPrepareOptionsMenu. It is cleared when a request starts
     * and set back on a 200 reply, in onFinish, on failure and when signing fails.
     */
    boolean saveEnabled = true;
    /**
     * The last toast about the missing name, kept so a repeated tap can cancel and replace it
     * instead of stacking toasts.
     */
    private Toast toast;
    /**
     * Both are 0 when the intent lacks lng or lat, and exactly 0,0 counts as no location, which
     * blocks saving.
     */
    double longitude;
    double latitude;
    EditText spotNameInput;
    EditText addressInput;
    /**
     * Stays 0 until a category is picked. It is sent with the request and handed to the category
     * screen as the current choice.
     */
    int categoryId = 0;
    String categoryLabel = "";
    private TextView categoryText;
    private String locationName;
    ProgressDialog progressDialog;
    MapHelper mapHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);

        locationName = getIntent().getStringExtra("location_name");
        longitude = getIntent().getDoubleExtra("lng", 0);
        latitude = getIntent().getDoubleExtra("lat", 0);

        mapHelper = new MapHelper(this, R.id.mymap);
        this.toast = null;

        // The ready listener is registered here, before onResume calls setupMap.
        mapHelper.setReadyListener(new MapReadyListener() {
            @Override
            public void onMapReady() {
                // Centres the map at zoom 12 on the starting coordinates, pins them, and only then
                // turns on tap-to-move.
                mapHelper.moveCamera(latitude, longitude, 12);
                mapHelper.addMarker(mapHelper.createMarkerAt(latitude, longitude, "" + latitude, "" + longitude,
                        R.drawable.pined));

                mapHelper.setMapListener(mapClickListener());
            }
        });

        Drawable drawable = getResources().getDrawable(R.drawable.pined);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        this.categoryText = (TextView) this.findViewById(R.id.txtKategoriLokasi);
        this.categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(AddLocationActivity.this, KategoriLokasiActivity.class);
                intent.putExtra("id_kategori", categoryId);
                // Request code 0 sends the picked category back to onActivityResult.
                startActivityForResult(intent, 0);
            }
        });


        spotNameInput = (EditText) this.findViewById(R.id.edtspotname);
        // Asks the keyboard to capitalise each word of the spot name.
        spotNameInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        // prefill the spot name
        if (locationName != null && !locationName.isEmpty()) {
            spotNameInput.setText(locationName);
        }

        addressInput = (EditText) this.findViewById(R.id.edtalamat);

        // initialize actionbar toolbar
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar_top);

        toolbar.setTitle(getString(R.string.header_add_location));

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's back arrow asks for confirmation and then finishes without setting a
        // result. The back key instead uses finishWithResult, which does set one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog(false);
            }
        });

        new StringBuilder("alamat : ")
                .append(addressInput)
                .append(" spot5Name : ")
                .append(spotNameInput)
                .append(" Lat : ")
                .append(latitude)
                .append(" LONG : ")
                .append(longitude);

        AppUtils.noop();

        // The answer arrives in onRequestPermissionsResult, which closes the screen unless both
        // location permissions are granted.
        PermissionHelper.requestLocationPermissions(this);
    }

    com.google.android.gms.maps.GoogleMap.OnMapClickListener mapClickListener() {
        return new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Only one pin is kept, because the map is cleared before the new pin is added.
                mapHelper.clearMap();
                mapHelper.addMarker(mapHelper.createMarkerAt(latLng.latitude, latLng.longitude, "" + latitude, "" + longitude,
                        R.drawable.pined));
                // save sends and returns these fields, so the last tap decides the stored
                // position.
                latitude = latLng.latitude;
                longitude = latLng.longitude;
            }
        };
    }

    /**
     * The dialog cannot be cancelled, so the user must pick yes or no. With withResult true, yes
     * returns RESULT_CANCELED and the checkin extra; otherwise yes just closes the screen.
     */
    final void showExitDialog(final boolean withResult) {
        AlertDialog.Builder refreshBuilder = new AlertDialog.Builder(this);
        refreshBuilder.setCancelable(false);
        refreshBuilder.setMessage(getApplicationContext().getString(R.string.exit_confirm));
        refreshBuilder.setPositiveButton(getApplicationContext().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        if (withResult) {
                            finishWithResult();
                        } else {
                            dialog.dismiss();
                            finish();
                        }
                    }
                })
                .setNegativeButton(getApplicationContext().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Runs again after each invalidateOptionsMenu, so the save item reads save or wait
        // according to saveEnabled.
        final MenuItem item = menu.findItem(R.id.menu_save);

        if (saveEnabled)
            item.setTitle(getString(R.string.save));
        else
            item.setTitle(getString(R.string.wait));

        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.header_menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                // Checks run in order: first a non-blank name, then a location other than exactly
                // 0,0. Example: a name with lat 0 and lng 0 shows the warning and sends nothing.
                if (spotNameInput.getText().toString().trim().length() > 0) {
                    if (latitude == 0 && longitude == 0) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setTitle(getString(R.string.warning));
                        builder1.setIcon(R.drawable.alert);
                        builder1.setMessage(getString(R.string.warning_add_location));

                        builder1.setNeutralButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog,
                                                        int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder1.show();
                    } else {
                        // The progress dialog cannot be cancelled, so it blocks further taps while
                        // the request is signed and sent.
                        saveEnabled = false;
                        progressDialog = ProgressDialog.show(this, "", getString(R.string.wait));
                        progressDialog.setCancelable(false);

                        // The request is signed with the post tag. The timestamp and signature it
                        // returns go into addLocation along with the user key.
                        RequestSigner requestSigner = new RequestSigner("post");
                        requestSigner.prepareRequest(new RequestCallback() {
                            @Override
                            public void onRequestPrepared(String timestamp, String signature) {
                                PostAPI postAPI = new ApiClient().restAdapter.create(PostAPI.class);
                                // Coordinates are sent as strings, and name and address are
                                // trimmed, so surrounding spaces do not reach the server.
                                postAPI.addLocation(timestamp, signature, UserProfile.user_key,
                                        spotNameInput.getText().toString().trim(),
                                        addressInput.getText().toString().trim(),
                                        String.valueOf(longitude),
                                        String.valueOf(latitude),
                                        categoryId,
                                        new ApiCallback<String>() {
                                            @Override
                                            public void onFinish() {
                                                saveEnabled = true;
                                                AddLocationActivity.this.invalidateOptionsMenu();
                                                progressDialog.dismiss();
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                // On a transport error the save item is restored, a
                                                // connection error toast is shown and the dialog is
                                                // closed before ApiCallback's own failure handling
                                                // runs.
                                                saveEnabled = true;
                                                AddLocationActivity.this.invalidateOptionsMenu();
                                                if (this != null)
                                                    Toast.makeText(AddLocationActivity.this.getApplicationContext(),
                                                            getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                                                progressDialog.dismiss();

                                                super.failure(error);
                                            }

                                            @Override
                                            public void success(String data, Response response) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(data);

                                                    // Only status 200 counts as saved. The new id is
                                                    // read from result.id, and the returned intent also
                                                    // carries the coordinates, name, address and
                                                    // category the user chose.
                                                    if (jsonObject.optInt("status") == 200) {
                                                        saveEnabled = true;

                                                        JSONObject result = jsonObject.optJSONObject("result");

                                                        final Intent intent = new Intent();
                                                        intent.putExtra("location_id", result.optInt("id"));
                                                        intent.putExtra("longitude_by_user", longitude);
                                                        intent.putExtra("latitude_by_user", latitude);
                                                        intent.putExtra("name", spotNameInput.getText().toString().trim());
                                                        intent.putExtra("address", addressInput.getText().toString().trim());
                                                        intent.putExtra("id_kategori", categoryId);
                                                        intent.putExtra("kategori_label", categoryLabel);

                                                        AddLocationActivity.this.setResult(RESULT_OK, intent);
                                                        AddLocationActivity.this.finish();

                                                    } else {
                                                        // Any other status opens ActivationDialog as a
                                                        // one-button notice with the invalid-location text,
                                                        // and this screen stays open for another try.
                                                        String alert = String.format(AddLocationActivity.this.getString(R.string.invalid_location));
                                                        Intent intent = new Intent(AddLocationActivity.this.getApplicationContext(), ActivationDialog.class);
                                                        intent.putExtra("one_button", true);
                                                        intent.putExtra("context_message", alert);
                                                        AddLocationActivity.this.startActivity(intent);
                                                    }
                                                    progressDialog.dismiss();

                                                } catch (JSONException ex) {
                                                }

                                                super.success(data, response);
                                            }
                                        });

                            }

                            @Override
                            public void onRequestFailed(Throwable throwable, String message) {
                                // When signing fails nothing is sent: save is re-enabled, a
                                // connection error is shown and the progress dialog is closed.
                                saveEnabled = true;
                                AddLocationActivity.this.invalidateOptionsMenu();
                                Toast.makeText(AddLocationActivity.this.getApplicationContext(),
                                        getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        });
                    }

                } else {
                    // A new toast is made only when none is known to be visible, and it replaces
                    // any earlier one, so repeated taps do not pile them up.
                    if (toast == null || toast.getView() == null || toast.getView().getWindowVisibility() != View.VISIBLE) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(this, getString(R.string.required_new_location), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                break;
            // The home item finishes with a result at once, without the confirmation used by the
            // back key.
            case android.R.id.home:
                this.finishWithResult();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return false;
    }

    /**
     * Leaves with RESULT_CANCELED, an empty result extra and the checkin extra copied from the
     * launching intent, which is null if the intent had none.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("result", "");
        intent.putExtra("checkin", getIntent().getStringExtra("checkin"));
        this.setResult(RESULT_CANCELED, intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.showExitDialog(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setupMap runs on every resume, not only the first one.
        mapHelper.setupMap();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent response) {
        // Only an OK result from the category screen (request code 0) is used, so a cancelled pick
        // keeps the current category. A missing cat_id keeps the previous id.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    this.categoryId = response.getIntExtra("cat_id", categoryId);
                    this.categoryLabel = response.getStringExtra("kategori_label");
                    this.categoryText.setText(categoryLabel);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Counts the granted location permissions for this screen's request code. Example: fine
        // granted and coarse denied give one entry, so the screen closes. Results for any other
        // request code add nothing, so they close it too.
        List list = new ArrayList();

        for (int i = 0; i < permissions.length; i++) {
            if (requestCode == PermissionHelper.REQUEST_CODE) {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    list.add(true);
                } else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    list.add(true);
                }
            }
        }

        if (list.size() == 2) {
            AppUtils.noop();
        } else {
            Toast.makeText(this, getString(R.string.requested_feature), Toast.LENGTH_LONG).show();
            this.finish();
        }

    }
}
