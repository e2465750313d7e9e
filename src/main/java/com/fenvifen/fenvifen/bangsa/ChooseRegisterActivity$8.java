/*
 * Clickable span over the terms-of-service phrase in the agreement text. A click shows a
 * non-cancelable wait dialog and opens the terms page in a WebViewDialog. That dialog reports its
 * load result to connectionCallback, ChooseRegisterActivity$7, which closes both dialogs.
 */
package com.fenvifen.fenvifen.bangsa;

import android.app.ProgressDialog;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.WebViewDialog;

final class ChooseRegisterActivity$8 extends ClickableSpan {
    private ChooseRegisterActivity activity;

    ChooseRegisterActivity$8(ChooseRegisterActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View widget) {
        // An English app language picks the English terms URL, and every other language uses
        // serviceTermsUrl.
        if (AppUtils.getAppLanguage().equalsIgnoreCase("en")) {
            activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.wait));
            // Not cancelable, so the wait dialog stays until the page load reports back through
            // the callback.
            activity.progressDialog.setCancelable(false);
            // A new WebViewDialog replaces termsDialog on each click, so the callback dismisses
            // the one now showing.
            activity.termsDialog = new WebViewDialog(activity, activity.connectionCallback);
            activity.termsDialog.showPage(activity, AppConstants.termsEnUrl, activity.getString( R.string.term_of_service));
        } else {
            activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.wait));
            activity.progressDialog.setCancelable(false);
            activity.termsDialog = new WebViewDialog(activity, activity.connectionCallback);
            activity.termsDialog.showPage(activity, AppConstants.serviceTermsUrl, activity.getString( R.string.term_of_service));
        }
    }
}
