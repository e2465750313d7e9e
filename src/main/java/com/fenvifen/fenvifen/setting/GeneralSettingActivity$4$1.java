/*
 * Item handler for the sync-interval picker built by GeneralSettingActivity$4, reaching the
 * activity through that object's activity field. The tapped index picks the matching entry of
 * syncIntervalValues.
 */
package com.fenvifen.fenvifen.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class GeneralSettingActivity$4$1 implements DialogInterface.OnClickListener {
		private GeneralSettingActivity$4 owner;
		GeneralSettingActivity$4$1(final GeneralSettingActivity$4 owner) {
			this.owner = owner;
		}
		
		
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(owner.activity.getApplicationContext());
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("sync_interval", owner.activity.syncIntervalValues[which]);
			editor.apply();
			editor.commit();
			// Refresh the row so it shows the label for the value just stored; this works only
			// while the values and labels arrays keep matching order.
			owner.activity.updateSyncIntervalText(sharedPreferences, owner.activity.syncIntervalText);
			dialog.cancel();
		}
		
	}
