/*
 * Handles the reply to a leave call started with an SbButton and a Runnable. A transport failure
 * puts the button back to JOINED and shows a leave-failure toast. Body status 200 clears the
 * group's pending flag if it is set and runs the Runnable when one was given, while any other
 * status toasts the body's message.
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

final class LeaveGroupButtonCallback extends ApiCallback<String> {
	
	private LeaveGroupButtonRequest parent;
	
	LeaveGroupButtonCallback(LeaveGroupButtonRequest parent) {
		this.parent = parent;
	}

	@Override
	public final void failure(RetrofitError error) {
		super.failure(error);
		
		parent.button.setButtonType(SBButtonType.JOINED);
		Toast.makeText(parent.context, parent.context.getString(R.string.failed_leave_group), 
							Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void success(String response, Response rawResponse) {
		super.success(response, rawResponse);

		try {
			JSONObject json = new JSONObject(response);
			int statusCode = json.optInt("status", 0);
			
			// A missing status reads as 0 and takes the message branch; if message is also absent,
			// getString throws and the catch drops it silently.
			if (statusCode == 200) {
				if (parent.callback != null) {
					if (parent.owner.group.getIs_pending())
						parent.owner.group.setIs_pending(false);
					parent.callback.run();
				}
					
			} else 
				Toast.makeText(parent.context, json.getString("message"), Toast.LENGTH_SHORT).show();
			
		} catch (JSONException ignored) {
		}
	}

	@Override
	public final void onFinish() {
	}
}
