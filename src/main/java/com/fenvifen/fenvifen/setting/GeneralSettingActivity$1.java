/*
 * Toolbar navigation click handler for the general settings screen; a click closes the activity by
 * calling its finish().
 */
package com.fenvifen.fenvifen.setting;

import android.view.View;

final class GeneralSettingActivity$1 implements View.OnClickListener {
	private GeneralSettingActivity activity;
	GeneralSettingActivity$1(final GeneralSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
	
	
}
