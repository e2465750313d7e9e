/*
 * Reports the outcome of an invite. When the JSON body's "status" is 200, it marks the button as
 * followed and shows a short toast naming the friend. Any other status shows the body's "message"
 * in a snackbar anchored to the fragment's coordinatorLayout.
 */
package com.fenvifen.fenvifen.importcontact;

import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class InviteResponseCallback extends ApiCallback<String> {

	private InviteRequestCallback outer;

	InviteResponseCallback(InviteRequestCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void failure(RetrofitError retrofitError) {
		super.failure(retrofitError);
	}

	@Override
	public final void success(String s, Response response) {
		super.success(s, response);
		// A body that is not JSON is dropped by the catch blocks below, so neither a toast nor a
		// snackbar appears.
		try {
			final JSONObject json = new JSONObject(s);
			new StringBuilder("JSON TWT ").append(json.toString()).append(" TW S ").append(UserProfile.twitter_secret)
					.append(" TW T ").append(UserProfile.twitter_token);
			AppUtils.noop();
			String message;
	    	// optInt gives 0 when the field is missing or not a number, so such replies go to the
	    	// snackbar branch.
	    	int status = json.optInt("status");
	        if(status == 200){
				outer.button.followed();
				Toast.makeText(outer.fragment.getActivity(),
						"@" + outer.screenName + "\n" + outer.fragment.getString(R.string.invite_success), Toast.LENGTH_SHORT).show();
	      	} else {
				message = json.optString("message");
				Snackbar.make(outer.fragment.coordinatorLayout, message, Snackbar.LENGTH_LONG).show();

	      	}
	    } catch (JSONException e) {

	    } catch (Exception e) {

	    }
	}

	@Override
	public final void onFinish() {
	}

}
