/*
 * Handles the reply to a join call started with an SbButton and a Runnable. A transport failure,
 * or any body status other than 200 or 202, resets the button to the JOIN type and shows a failure
 * toast. On success it marks the group pending when the returned group's action reports is_pending
 * 1, then runs the Runnable.
 */
package com.fenvifen.fenvifen.actions;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.objects.SbButton.SBButtonType;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class JoinGroupRunnableCallback extends ApiCallback<String> {
	
	private JoinGroupRunnableRequest parent;
	
	JoinGroupRunnableCallback(JoinGroupRunnableRequest parent) {
		this.parent = parent;
	}

	@Override
	public final void failure(final RetrofitError error) {
		super.failure(error);
		
		parent.button.setButtonType(SBButtonType.JOIN);
		Toast.makeText(parent.context, parent.context.getString(R.string.failed_joined), 
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void success(final String response, final Response rawResponse) {
		super.success(response, rawResponse);
		
		try {
			JSONObject json = new JSONObject(response);
			int status = json.optInt("status", 0);
			if (status != 200 && status != 202) {
				parent.button.setButtonType(SBButtonType.JOIN);
				Toast.makeText(parent.context, parent.context.getString(R.string.failed_joined), 
							Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The callback runs only when the body reports status 200, or 202 for a request that
			// awaits approval.
			if (parent.callback != null) {
				// If group is present but has no action object, optJSONObject returns null and the
				// optInt call throws; the generic catch swallows this and the Runnable is skipped.
				if (json.optJSONObject("group") != null
					&& json.optJSONObject("group").optJSONObject("action").optInt("is_pending") == 1) {
					parent.owner.group.setIs_pending(true);
				}
				// The Runnable runs whether or not the pending flag was set, for example on a 200
				// whose is_pending is 0.
				parent.callback.run();
			}
			
		} catch (JSONException ignored) {
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void onFinish() {
	}
}
