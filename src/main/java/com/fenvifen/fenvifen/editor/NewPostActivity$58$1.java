/*
 * Reverse-geocodes in the background: doInBackground asks the platform Geocoder for at most one
 * address at the activity's latitude and longitude and keeps the list in a field that
 * onPostExecute reads on the main thread. The first address with a non-empty first line goes into
 * the owner's locationText, then the progress bar is hidden and the owner's dialog is dismissed.
 * If the lookup throws, showCoordinates is called with longitude first, then latitude.
 */
package com.fenvifen.fenvifen.editor;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.util.List;
import java.util.Locale;

final class NewPostActivity$58$1 extends AsyncTask {
    private NewPostActivity$58 owner;
    /**
     * Stays null when the lookup throws, and then onPostExecute changes nothing.
     */
    private List<Address> addresses = null;

    NewPostActivity$58$1(NewPostActivity$58 newPostActivity$58) {
        this.owner = newPostActivity$58;
    }

    private Void geocode() {
        Geocoder geocoder = new Geocoder(this.owner.activity.getApplicationContext(), Locale.getDefault());
        try {
            this.addresses = geocoder.getFromLocation(this.owner.activity.latitude, this.owner.activity.longitude, 1);
            return null;
        } catch (Exception e) {
            this.owner.activity.showCoordinates(this.owner.activity.longitude, this.owner.activity.latitude);
            return null;
        }
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] objArr) {
        return geocode();
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        List<Address> list = this.addresses;
        // With no usable address line, the progress bar and the dialog are left as they are.
        if (list != null) {
            for (int i = 0; i < this.addresses.size(); i++) {
                // An address without a first line is skipped; the first address that has one
                // wins.
                String str = this.addresses.get(i).getAddressLine(0);
                if (str != null && !str.isEmpty()) {
                    this.owner.locationText.setText(str);
                    this.owner.locationText.setVisibility(0);
                    this.owner.progressBar.setVisibility(8);
                    this.owner.dialog.dismiss();
                    return;
                }
            }
        }
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
