/*
 * Click handler for the clear-cache row; it asks for a yes/no confirmation instead of clearing at
 * once. The positive button runs GeneralSettingActivity$6, which does the actual wipe, and the
 * negative button runs $7, which only dismisses.
 */
package com.fenvifen.fenvifen.setting;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class GeneralSettingActivity$3 implements View.OnClickListener {
			private GeneralSettingActivity activity;
			GeneralSettingActivity$3(final GeneralSettingActivity activity) {
				this.activity = activity;
			}
						
			@Override
			public final void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(activity.getString(R.string.confirm_clear_cache));
				builder.setPositiveButton(activity.getString(R.string.yes), new GeneralSettingActivity$6(activity));
				builder.setNegativeButton(activity.getString(R.string.no), new GeneralSettingActivity$7(activity));
				builder.show();
			}
		}
