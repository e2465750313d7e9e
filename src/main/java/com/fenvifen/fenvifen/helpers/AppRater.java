/*
 * Keeps two values in the default SharedPreferences: a launch counter and a done flag. prompt
 * reads the flag, increases the counter and shows a three-button dialog once the counter reaches
 * LAUNCHES. The button handler either resets the counter or sets the flag. openStorePage opens the
 * store listing, with a web page as fallback.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.fenvifen.fenvifen.R;

/**
 * Asks the user to rate the app in the store once it has been opened LAUNCHES times. "Later"
 * asks again after as many launches; "No" and "Yes" never ask again.
 */
public final class AppRater {

    static final int LAUNCHES = 10;

    private static final String KEY_LAUNCHES = "app_rater_launches";

    private static final String KEY_DONE = "app_rater_done";

    private final Activity activity;

    public AppRater(Activity activity) {
        this.activity = activity;
    }

    /** Counts this launch and shows the question when the count is reached. */
    public void prompt() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Once the done flag is set, launches are no longer counted.
        if (prefs.getBoolean(KEY_DONE, false)) {
            return;
        }
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
        // For example, a stored 9 becomes 10 here, which is not below 10, so the dialog shows; a
        // stored 3 becomes 4 and the method returns. The count keeps rising past 10, so a dialog
        // dismissed without pressing a button shows again on the next launch.
        if (launches < LAUNCHES) {
            return;
        }
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    // Resetting to 0 makes the dialog come back after LAUNCHES more calls.
                    prefs.edit().putInt(KEY_LAUNCHES, 0).apply();
                    return;
                }
                prefs.edit().putBoolean(KEY_DONE, true).apply();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    openStorePage();
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rating)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.yes, onClick)
                .setNeutralButton(R.string.nanti_saja, onClick)
                .setNegativeButton(R.string.no, onClick)
                .show();
    }

    private void openStorePage() {
        Uri page = Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
