/*
 * Shows the chosen location on the create screen inside a CreateSenggolanActivity: a name line, an
 * optional address line, and edit and delete buttons. setEntry fills it from a name, an address
 * and a position. setPlace fills it from coordinates and a place record, and either shows the
 * address line or moves the address onto the name line. Deleting asks for confirmation, then calls
 * the activity's hideSpotAndDisable. The coordinates and names are public fields without getters,
 * and editButton is public with no listener set here.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

public final class LocationItemView extends RelativeLayout {

    Context context;
    CreateSenggolanActivity activity;
    private TextView nameView, addressView;
    private Button deleteButton;
    public Button editButton;
    private int position;

    public double latitude;
    public double longitude;
    public String placeName;
    public String placeAddress;
    public int locationId;
    public String locationName;
    public String locationAddress;


    public LocationItemView(final Context context) {
        super(context);
        this.context = context;
        activity = (CreateSenggolanActivity) context;
        LayoutInflater.from(context).inflate(R.layout.layout_lokasi_senggolan, this);

        if (!isInEditMode()) {
            nameView = (TextView) findViewById(R.id.txtLocationName);
            addressView = (TextView) findViewById(R.id.txtLocationAddress);
            deleteButton = (Button) findViewById(R.id.buttonDelete);
            editButton = (Button) findViewById(R.id.buttonEdit);


            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                    confirmDialog.setTitle(R.string.confirmation);
                    confirmDialog.setIcon(R.drawable.alert);
                    confirmDialog.setMessage(AppUtils.capitalizeFirst(context.getString(R.string.remove_location_label)));
                    confirmDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    confirmDialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.hideSpotAndDisable();
                        }
                    });
                    confirmDialog.show();
                }
            });
        }
    }


    public int getPosition() {
        return position;
    }

    public void setEntry(int position, String name, String address) {
        this.position = position;
        locationName = name;
        locationAddress = address;

        nameView.setText(name);
        addressView.setText(address);

        // An address that is empty or only whitespace hides the address line; a null address
        // throws here.
        if (address.trim().length() == 0) {
            addressView.setVisibility(GONE);

        } else {
            addressView.setVisibility(VISIBLE);
        }
    }

    public void setPlace(double latitude, double longitude, String placeName, String placeAddress, int locationId) {
        this.latitude = latitude;
        this.longitude = longitude;

        this.placeName = placeName;
        // locationName is set to the place name even when the name line ends up showing the
        // address instead.
        this.locationName = placeName;
        this.placeAddress = placeAddress;
        this.locationId = locationId;

        nameView.setText(placeName);
        addressView.setText(placeAddress);

        // This check uses locationAddress from an earlier setEntry, not the placeAddress just
        // passed, and the place-name check right after decides the final visibility.
        if (locationAddress != null) {
            if (locationAddress.trim().length() == 0) {
                addressView.setVisibility(GONE);

            } else {
                addressView.setVisibility(VISIBLE);
            }
        }

        // Without a place name the address takes the name line
        if (placeName != null && !placeName.isEmpty()) {
            // For example, placeName "Cafe X" with address "Main St" shows both lines, while an
            // empty or null placeName shows "Main St" alone on the name line.
            addressView.setVisibility(VISIBLE);

        } else {
            addressView.setVisibility(GONE);
            nameView.setText(placeAddress);
        }

        position = -46;
    }

    /**
     * The final check alone decides the result, which is true exactly when the name line shows any
     * text. An empty label gives false and "Home" gives true.
     */
    public boolean hasName() {
        boolean filled = true;
        if (nameView.getText().toString().isEmpty() && nameView.getText().toString().isEmpty()) {
            filled = false;
        }

        if (!nameView.getText().toString().isEmpty()) {
            filled = true;
        }

        return filled;
    }

    /**
     * Empties both the stored location name and the visible name line.
     */
    public void clearName(String placeName) {
        locationName = null;
        nameView.setText(null);
    }

}
