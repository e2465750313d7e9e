/*
 * Persists the notification-sound switch: each toggle writes the new checked state to the default
 * shared preferences under is_notif_sound. The activity sets the switch's starting state from
 * AppUtils.isNotifSoundEnabled before it attaches this listener.
 */
package com.fenvifen.fenvifen.setting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class GeneralSettingActivity$2 implements CompoundButton.OnCheckedChangeListener {
		private GeneralSettingActivity activity;
		GeneralSettingActivity$2(final GeneralSettingActivity activity) {
			this.activity = activity;
		}
		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putBoolean("is_notif_sound", isChecked);
			edit.apply();
			edit.commit();
		}
	}
