/*
 * Opens the sync-interval picker when its row is tapped: a titled dialog lists syncIntervalLabels
 * and passes the tapped index to GeneralSettingActivity$4$1, which reads the activity through this
 * object's activity field.
 */
package com.fenvifen.fenvifen.setting;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class GeneralSettingActivity$4 implements View.OnClickListener {
		final GeneralSettingActivity activity;
		GeneralSettingActivity$4(final GeneralSettingActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public final void onClick(View view) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.sync_interval));
			builder.setItems(activity.syncIntervalLabels, new GeneralSettingActivity$4$1(this));
			builder.show();
		}
	}
