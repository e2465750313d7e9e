/*
 * Positive-button handler of the e-mail confirmation dialog. It shows a cancelable wait dialog
 * stored on the activity, asks RequestSigner to prepare a "register" request whose signed values
 * go to ChooseRegisterActivity$4, and then closes the confirmation dialog.
 */
package com.fenvifen.fenvifen.bangsa;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;

final class ChooseRegisterActivity$2 implements DialogInterface.OnClickListener {
    private ChooseRegisterActivity activity;

    ChooseRegisterActivity$2(ChooseRegisterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.wait));
        activity.progressDialog.setCancelable(true);
        new RequestSigner("register").prepareRequest(new ChooseRegisterActivity$4(activity));

        dialog.cancel();
    }
}
