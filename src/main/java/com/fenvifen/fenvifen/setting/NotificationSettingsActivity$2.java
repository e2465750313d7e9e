/*
 * Receives the signed time and signature from RequestSigner and sends the notification-settings
 * fetch with them and the current UserProfile.user_key, passing the reply to
 * NotificationSettingsActivity$2$1. onRequestFailed does nothing, so a signing failure makes no
 * request and hides nothing here.
 */
package com.fenvifen.fenvifen.setting;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.NotificationSettingAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class NotificationSettingsActivity$2 implements RequestCallback {
    final NotificationSettingsActivity activity;

    NotificationSettingsActivity$2(final NotificationSettingsActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onRequestPrepared(String time, String signature) {
		ApiClient apiService = new ApiClient();
		NotificationSettingAPI notificationSettingAPI = apiService.restAdapter.create(NotificationSettingAPI.class);
		notificationSettingAPI.getNotificationSetting(time, signature, UserProfile.user_key, new NotificationSettingsActivity$2$1(this));
	}
	
	@Override
	public final void onRequestFailed(Throwable throwable, String message) {
	}
	
	
}
