/*
 * Load listener for the terms and privacy web dialogs. Whatever the result, it closes the wait
 * dialog and the web dialog itself; a failed load also toasts a connection error.
 */
package com.fenvifen.fenvifen.bangsa;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.PageLoadListener;

final class ChooseRegisterActivity$7 implements PageLoadListener {
    private ChooseRegisterActivity activity;

    ChooseRegisterActivity$7(ChooseRegisterActivity activity) {
        this.activity = activity;
    }

    @Override public final void onResult(boolean ok) {
        if (activity.progressDialog != null) activity.progressDialog.dismiss();
        if (!ok) Toast.makeText(activity.getBaseContext(), activity.getString(R.string.error_connection),
                Toast.LENGTH_SHORT).show();
        if (activity.termsDialog != null) activity.termsDialog.dismiss();
    }
}
