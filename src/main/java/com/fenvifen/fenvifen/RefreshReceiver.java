/*
 * Reloads the fragment's first page when a broadcast carries a positive int extra under the key
 * "0".
 */
package com.fenvifen.fenvifen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class RefreshReceiver extends BroadcastReceiver {
    private ActivitiesFragment fragment;

    RefreshReceiver(ActivitiesFragment activitiesFragment) {
        fragment = activitiesFragment;
    }

    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        int i = 0;
        // An intent with no extras, or without the key, reads as 0 and is ignored.
        if (extras != null) {
            i = extras.getInt("0", 0);
        }
        if (i > 0)
            fragment.loadFirstPage();
    }
}
