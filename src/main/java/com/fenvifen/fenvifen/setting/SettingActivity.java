/*
 * Main settings screen, made of rows that open other screens (general settings, edit account,
 * drafts, about, help, usage guide) and a logout row that asks for confirmation. onCreate wires
 * the toolbar and every row, then fills the version label and the draft count. onResume reloads
 * the draft count so it reflects drafts changed on other screens. Another screen can set the
 * static needsRecreate flag to ask for a rebuild, and the next onResume clears it and recreates
 * the activity once.
 */
package com.fenvifen.fenvifen.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.DraftListActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.base.ErrorDialogActivity;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HelpActivity;
import com.fenvifen.fenvifen.objects.Draft;

import java.text.SimpleDateFormat;

public class SettingActivity extends ErrorDialogActivity {

	private LinearLayout editAccountLayout;
	private LinearLayout generalSettingLayout;
	private LinearLayout draftLayout;
	private LinearLayout aboutLayout;
	private LinearLayout logoutLayout;
	private LinearLayout guideLayout;
	private LinearLayout helpLayout;
	private TextView tvDraftCount;
	private TextView versionText;
	/**
	 * Static, so any screen can set it; it is cleared before recreate so the rebuilt activity's
	 * onResume does not recreate again.
	 */
	public static boolean needsRecreate =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		toolbar.setTitle(getString(R.string.settings));
		// The toolbar's navigation arrow closes this screen.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//Logout button
		logoutLayout = (LinearLayout) findViewById(R.id.v_Logout);
		logoutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);

				builder.setMessage(getString(R.string.are_you_sure_to_logout_));
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The app-wide media player is reset and released before logging out; if
						// either call throws, the reference is cleared instead.
						try {
							if (FenvifenApplication.getInstance().mediaPlayer != null) {
								FenvifenApplication.getInstance().mediaPlayer.reset();
								FenvifenApplication.getInstance().mediaPlayer.release();
							}
						} catch (Exception e) {
							FenvifenApplication.getInstance().mediaPlayer = null;
						}
						// Logout runs whether or not the player cleanup succeeded.
						AppUtils.logout(SettingActivity.this);
						dialog.dismiss();
					}
				});

				builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.show();
			}
		});

		generalSettingLayout = (LinearLayout) findViewById(R.id.v_GeneralSetting);
		generalSettingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent generalSettingIntent = new Intent(getApplicationContext(), GeneralSettingActivity.class);
				startActivity(generalSettingIntent);
			}
		});

		//edit account button
		editAccountLayout = (LinearLayout) findViewById(R.id.v_EditAccount);
		// set onclick with anonymous class
		editAccountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent editAccountIntent = new Intent(getApplicationContext(), EditAccountActivity.class);
				startActivity(editAccountIntent);
			}
		});

		//draft button
		Draft.loadAll();
		// The label is the loaded draft count plus the draft word, e.g. 3 drafts give "3 "
		// followed by that string.
		String draftCount = String.valueOf(Draft.allData.length())+" "+getString(R.string.draft);
		tvDraftCount=(TextView) findViewById(R.id.tvDraftCount);
		tvDraftCount.setText(draftCount);
		draftLayout = (LinearLayout) findViewById(R.id.v_Draft);
		// set onclick with anonymous class
		draftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent editAccountIntent = new Intent(getApplicationContext(), DraftListActivity.class);
				startActivity(editAccountIntent);
			}
		});
		//about button
		aboutLayout = (LinearLayout) findViewById(R.id.v_About);
		// set onclick with anonymous class
		aboutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent aboutIntent = new Intent(getApplicationContext(), AboutFenvifen.class);
				startActivity(aboutIntent);
			}
		});

		versionText = (TextView) findViewById(R.id.tv_sbVersion);

        try {
            String DateFormat = "ddMMyyyy";
            // The label starts with the version word followed by " 6.1.3".
            StringBuilder v = new StringBuilder(getString(R.string.version));
            if (!"6.1.3".isEmpty()) {
                v.append(" ").append("6.1.3");
            }
            String flavor = "playstore".toLowerCase().trim();
            // The "playstore" flavor matches, so the build-number, build-type and date suffix is
            // skipped.
            if(!(flavor.matches("playstore"))) {
                v.append("82");
                String buildType = "release";
                if(!buildType.isEmpty()){
                    v.append("-").append("release");
                }

                // For other flavors a fixed timestamp is formatted as ddMMyyyy and appended after
                // a dash.
                String staging = new SimpleDateFormat(DateFormat).format(1578552973823L);
                if (!staging.isEmpty()) {
                    v.append("-").append(staging);
                }
            }

            versionText.setText(v.toString());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        Context context = this;
        String regID = GcmRegistrationHelper.getRegistrationId(context);
        StringBuilder builder = new StringBuilder();
        builder.append("RegID:");
        builder.append(regID);
        AppUtils.noop();

		//help button
		helpLayout = (LinearLayout) findViewById(R.id.v_help);
		// set onclick with anonymous class
		helpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent accountIntent = new Intent(SettingActivity.this, HelpActivity.class);
				// Help and the usage guide open the same HelpActivity, told apart only by which
				// boolean extra is set.
				accountIntent.putExtra("is_from_help", true);
				startActivity(accountIntent);
			}
		});

		//handlers for petunjuk penggunaan
		guideLayout = (LinearLayout) findViewById(R.id.v_petunjuk_penggunaan);
		// set onclick with anonymous class
		guideLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent accountIntent = new Intent(SettingActivity.this, HelpActivity.class);
				accountIntent.putExtra("is_from_petunjuk", true);
				startActivity(accountIntent);
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reloaded here as well as in onCreate because returning from the draft list may change
		// the count.
		Draft.loadAll();
		String draftCount = String.valueOf(Draft.allData.length())+" "+getString(R.string.draft);
		if (tvDraftCount != null) {
			tvDraftCount.setText(draftCount);
		}
		if(needsRecreate){
			needsRecreate = false;
			// recreate runs onCreate again, which rebuilds every row and label.
			recreate();
		}
	}

	// home arrow closes the screen
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Returns false after finishing rather than deferring to the superclass.
			finish();
			// reach here when back button pressed
			return false;
		}
		return super.onOptionsItemSelected(item);
	}
}
