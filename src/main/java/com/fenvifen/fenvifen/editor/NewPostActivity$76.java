/*
 * Requests the behalf list once request signing is ready. It sends UserProfile.user_key with the
 * fixed arguments 1 and 20 and passes the reply to NewPostActivity$76$1.
 */
package com.fenvifen.fenvifen.editor;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

final class NewPostActivity$76 implements RequestCallback
{
    final NewPostActivity activity;

    NewPostActivity$76(NewPostActivity activity)
    {
	this.activity = activity;
    }

    public final void onRequestPrepared(String timeStamp, String signature)
    {
	new ApiClient().restAdapter.create(UserAPI.class)
		.getBehalfList(UserProfile.user_key, timeStamp, signature, 1, 20, new NewPostActivity$76$1(this));
    }

    /**
     * A signing failure means nothing is sent. The user gets a connection-error snackbar on the
     * post text field, and the behalf progress bar is hidden.
     */
    public final void onRequestFailed(Throwable error, String message)
    {
	AppUtils.noop();
	Snackbar.make(activity.postEditText, activity.getString(R.string.error_connection), Snackbar.LENGTH_LONG).setAction("Action", null).show();
	activity.behalfProgressBar.setVisibility(View.GONE);
    }
}
