/*
 * Closes the hosting activity when the toolbar's navigation icon is tapped, so the back arrow
 * leaves the screen.
 */
package com.fenvifen.fenvifen.importcontact;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

final class BackClickListener implements View.OnClickListener {

	private AppCompatActivity activity;

	BackClickListener(ImportTwitterFragment fragment, AppCompatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
