/*
 * Reports an action result on the fragment's list: status 1 shows the message in a long Snackbar,
 * and any other status shows nothing.
 */
package com.fenvifen.fenvifen;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.fenvifen.fenvifen.actions.ResultCallback;

final class SnackbarResultCallback implements ResultCallback {
    private ActivitiesAdapter adapter;
    SnackbarResultCallback(ActivitiesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResult(int status, String message) {
        if(status == 1) {
            // The Snackbar's action has no click listener.
            Snackbar.make(this.adapter.owner.listView, message, Snackbar.LENGTH_LONG).setAction("Action", (View.OnClickListener)null).show();
        }

    }
}
