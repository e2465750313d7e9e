/*
 * Handles the choice made in the location action dialog, which only appears once a spot is already
 * set. Item 0 clears the stored location and at once sends a group update carrying the cleared
 * values. Item 1 reopens the location picker at the current coordinates. It writes straight into
 * the owning screen's location fields, so the update request built later reads the cleared state.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;

import com.fenvifen.fenvifen.mvp.locationpicker.view.LocationPickerActivity;

final class PresetGroupActivity$1$1 implements DialogInterface.OnClickListener
{
    private PresetGroupActivity$1 owner;

    PresetGroupActivity$1$1(PresetGroupActivity$1 owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            default:
                break;
            case 0:
                // All five location fields are cleared before the update is signed, so the request
                // leaves out spot_id and name_spot_id and sends "0.0" for both coordinates.
                owner.activity.p_long = 0.0D;
                owner.activity.p_lat = 0.0D;
                owner.activity.spotId = 0;
                owner.activity.address = "";
                owner.activity.spotName = "";
                // With both strings now empty, the label shows only a newline.
                owner.activity.geoLocText.setText(owner.activity.spotName + "\n" + owner.activity.address);

                // The non-cancelable dialog is handed to the update request, whose callbacks
                // dismiss it.
                final ProgressDialog progressDialog = ProgressDialog.show(owner.activity, "", owner.activity.getString(R.string.wait), true);
                progressDialog.setCancelable(false);
                RequestSigner signature = new RequestSigner("group");
                signature.prepareRequest(new PresetGroupActivity$4(owner.activity, progressDialog));

                break;
            case 1:
                Intent intent = new Intent(owner.activity.getApplicationContext(), LocationPickerActivity.class);
                intent.putExtra("lng", owner.activity.p_long);
                intent.putExtra("lat", owner.activity.p_lat);
                intent.putExtra("checkin", "0");

                // Request code 3 routes the picked place into the location branch of
                // onActivityResult.
                owner.activity.startActivityForResult(intent, 3);
                break;
        }
    }
}
