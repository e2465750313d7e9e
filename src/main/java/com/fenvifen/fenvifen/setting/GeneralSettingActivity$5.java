/*
 * Click handler for the sticker-management row; it starts StickerManagementActivity without
 * finishing the settings screen, so back returns here.
 */
package com.fenvifen.fenvifen.setting;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.setting.sticker.StickerManagementActivity;

final class GeneralSettingActivity$5 implements View.OnClickListener {
	private GeneralSettingActivity activity;
	GeneralSettingActivity$5(final GeneralSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, StickerManagementActivity.class);
		activity.startActivity(intent);
	}
	
}
