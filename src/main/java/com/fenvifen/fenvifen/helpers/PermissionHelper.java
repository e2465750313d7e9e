/*
 * Static wrappers around ActivityCompat.requestPermissions, one per permission group; the private
 * constructor keeps the class from being instantiated.
 */
package com.fenvifen.fenvifen.helpers;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Runtime permission requests of the screens that take pictures, files, places or sound. All use
 * REQUEST_CODE; the answer arrives in the activity's onRequestPermissionsResult.
 */
public final class PermissionHelper {

    /**
     * Every request shares this code, so the result handler can tell requests apart only by the
     * permissions array it receives.
     */
    public static final int REQUEST_CODE = 100;

    private PermissionHelper() {
    }

    /** Storage (read and write) and camera. */
    public static void requestPermissions(Activity activity) {
        // One request for all three; the user may grant some and refuse others, and each comes
        // back with its own result.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_CODE);
    }

    /** Fine and coarse location. */
    public static void requestLocationPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
    }

    public static void requestRecordAudioPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
    }
}
