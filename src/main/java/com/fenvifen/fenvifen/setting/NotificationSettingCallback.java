/*
 * Sends one notification-setting change for a category once a RequestSigner has produced a
 * timestamp and signature, then puts the tapped row's icon back in place of its spinner.
 * NotificationSettingView builds one per tap, with the value to send for mail and for phone, and
 * hands it to the signer, which calls onRequestPrepared or onRequestFailed. On a reply with status
 * 200, the server's is_email and is_native values are pushed back into the owning view, the
 * signer's state becomes IDLE and a success toast is shown. Any other status sets the signer's
 * state to RUNNING.
 */
package com.fenvifen.fenvifen.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.api.interfaces.NotificationSettingAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class NotificationSettingCallback implements RequestCallback {
	private String category;
	final RequestSigner apiRequest;
	/**
	 * Values sent for each channel, passed to the API as strings, so 1 and 0 go out as "1" and
	 * "0".
	 */
	private int mailValue;
	private int phoneValue;
	final NotificationSettingView owner;
	// The tapped row's spinner and icon, read when the tap builds this callback, so each reply
	// restores its own row.
	private final ProgressBar progressBar;
	private final ImageView statusIcon;

	NotificationSettingCallback(NotificationSettingView owner, String category, int mailValue, int phoneValue,
			RequestSigner apiRequest) {

		this.owner = owner;
		this.category = category;
		this.mailValue = mailValue;
		this.phoneValue = phoneValue;
		this.apiRequest = apiRequest;
		// Taken from the view at construction because the view overwrites these fields on the next
		// tap.
		this.progressBar = owner.progressBar;
		this.statusIcon = owner.statusIcon;
	}

	@Override
	public final void onRequestPrepared(String timeStamp, String signature) {
		new ApiClient().restAdapter.create(NotificationSettingAPI.class).setNotificationSetting(
				timeStamp,
				signature,
				UserProfile.user_key,
				this.category,
				String.valueOf(this.mailValue),
				String.valueOf(this.phoneValue),
				new ApiCallback<String>() {

					@Override
					public final void onFinish() {
						progressBar.setVisibility(View.GONE);
						statusIcon.setVisibility(View.VISIBLE);
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						progressBar.setVisibility(View.GONE);
						statusIcon.setVisibility(View.VISIBLE);
						// The row is restored before the base class handles the error.
						super.failure(retrofitError);
					}

					@Override
					public void success(String s, Response response) {
						super.success(s, response);
						try {
							JSONObject json = new JSONObject(s);

							// The status arrives as a string field and is parsed before being
							// compared with 200.
							if (Integer.parseInt(json.optString("status")) == 200) {
								// optInt yields 0 when a key is absent, which the setters draw as
								// the inactive icon.
								owner.setMailStatus(json.optJSONObject("user_setting").optInt("is_email"));
								owner.setPhoneStatus(json.optJSONObject("user_setting").optInt("is_native"));
								apiRequest.state = SyncState.IDLE;
								Toast toast = Toast.makeText(owner.getContext(), owner.getContext().getString(R.string.update_settings_success), Toast.LENGTH_SHORT);

								toast.show();
							} else {
								apiRequest.state = SyncState.RUNNING;
							}

							progressBar.setVisibility(View.GONE);
							statusIcon.setVisibility(View.VISIBLE);
						} catch (JSONException jsonException) {
							return;
						}
					}
				});
	}

	@Override
	public final void onRequestFailed(Throwable error, String message) {
		progressBar.setVisibility(View.GONE);
		statusIcon.setVisibility(View.VISIBLE);
	}
}
