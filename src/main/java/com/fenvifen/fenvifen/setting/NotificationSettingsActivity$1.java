/*
 * Toolbar navigation click handler for the notification settings screen; a click closes the
 * activity via finish().
 */
package com.fenvifen.fenvifen.setting;

import android.view.View;

final class NotificationSettingsActivity$1 implements View.OnClickListener {
	private NotificationSettingsActivity activity;
	NotificationSettingsActivity$1(final NotificationSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
	
}
