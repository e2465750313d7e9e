/*
 * Checks that Google Play services can be used and returns the push token cached under
 * "registration_id". When that token is empty, it makes sure the default FirebaseApp exists and
 * asks asynchronously for a new token, whose listener stores it under the same key for later
 * calls.
 */
package com.fenvifen.fenvifen.gcm;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.fenvifen.fenvifen.helpers.AppUtils;

public final class GcmRegistrationHelper {

    /**
     * Returns true only on SUCCESS. A resolvable error shows the dialog with request code 9000,
     * and any other error closes the activity; both return false.
     */
    public static boolean checkPlayServices(Activity act) {
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(act);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(act, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                act.finish();
            }
            return false;
        }
        return true;
    }

    public static String getRegistrationId(Context context) {
        String registrationId = AppUtils.getPrefString(context, "registration_id", "");
        if (registrationId == null || registrationId.isEmpty()) {

            try {
                // getInstance throws IllegalStateException when no default FirebaseApp exists, so
                // the catch initializes one, and the finally block requests the token in either
                // case.
                FirebaseInstanceId.getInstance();
            } catch (IllegalStateException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                FirebaseApp.initializeApp(context.getApplicationContext());
            } finally {
                // store the token once it becomes available
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> AppUtils.setPrefString(context, "registration_id", instanceIdResult.getToken()));
            }
        }
        // Still empty on the first call, because the token is written later by the success
        // listener.
        return registrationId;
    }
}
