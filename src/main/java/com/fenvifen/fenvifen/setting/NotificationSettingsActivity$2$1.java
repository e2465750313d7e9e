/*
 * Response handler for the notification-settings request. onFinish hides the loading view, and a
 * network failure shows a sync-failed toast. On success the JSON body must carry status 200; then
 * each entry of user_settings becomes a NotificationSettingView in the activity's parentLayout,
 * replacing the rows already shown.
 */
package com.fenvifen.fenvifen.setting;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class NotificationSettingsActivity$2$1 extends ApiCallback<String> {
		private NotificationSettingsActivity$2 owner;
		NotificationSettingsActivity$2$1(final NotificationSettingsActivity$2 owner) {
			this.owner = owner;
		}

		@Override
		public final void onFinish() {
			owner.activity.notificationHelper.hideLoading();
		}


		@Override
		public final void failure(RetrofitError error) {
			if (owner.activity.getApplicationContext() != null) {
				Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getString(R.string.failed_to_syncronize_), Toast.LENGTH_SHORT).show();
			}
			super.failure(error);
		}

		@Override
		public final void success(String response, Response rawResponse) {
			super.success(response, rawResponse);
			try {
				JSONObject json = new JSONObject(response);
				// optInt yields 0 when status is missing, so a body without it counts as an error
				// and its message, possibly empty, is shown in a toast.
				int status = json.optInt("status");
				String message = json.optString("message");
				if(status != 200) {
					Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
					return;
				}
				JSONArray userNotifications = json.getJSONArray("user_settings");

				// Old rows are cleared before new ones are added, so a repeated response does not
				// duplicate them.
				owner.activity.parentLayout.removeAllViews();
				for(int i = 0; i < userNotifications.length();i++) {
					JSONObject userNotificationObj = userNotifications.getJSONObject(i);
					NotificationSettingView notificationSettingView = new NotificationSettingView(owner.activity.getApplicationContext());
					String category = userNotificationObj.getString("act_name");
					// is_email and is_native arrive as strings holding integers; a non-numeric
					// value throws NumberFormatException, which is not a JSONException.
					int isEmail = Integer.parseInt(userNotificationObj.getString("is_email"));
					int isNative = Integer.parseInt(userNotificationObj.getString("is_native"));
					notificationSettingView.setCategory(category);
					String lbl = userNotificationObj.optString("label");
					// A missing or empty label falls back to the category with underscores turned
					// into spaces and then passed to AppUtils.capitalizeWords, e.g. new_follower
					// becomes "new follower" before capitalizing.
					if(lbl.isEmpty() || lbl.equalsIgnoreCase("")) {
						notificationSettingView.setTitle(AppUtils.capitalizeWords(category.replace("_", " ")));
					} else {
						notificationSettingView.setTitle(lbl);
					}
					int id = Integer.parseInt(userNotificationObj.getString("setting_notification_id"));
					notificationSettingView.setMailStatus(isEmail);
					notificationSettingView.setPhoneStatus(isNative);
					owner.activity.parentLayout.addView(notificationSettingView);
				}
			} catch (JSONException e) {}
		}


	}
