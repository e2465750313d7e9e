package com.fenvifen.fenvifen.helpers;

import android.content.Context;
import android.widget.Toast;

/**
 * Toaster class to show toast. This class make sure that previous toasts are cleared
 */
public final class Toaster {
    private static Toast lastToast; // last toast reference

    public static void showToast(Context context, String message) {
        // A null context shows nothing and leaves the last toast showing.
        if (context == null) { return; }

        // Cancelling the previous toast keeps rapid calls from queueing, so only the newest
        // message is on screen.
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        lastToast.show();
    }
}
