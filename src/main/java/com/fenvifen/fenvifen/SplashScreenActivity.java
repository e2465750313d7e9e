/*
 * Decides which screen follows app launch. onCreate reads the "is_show_wt" preference. On the
 * first run it shows the splash layout, stores the flag as false and calls launchNextScreen after
 * one second; otherwise it calls launchNextScreen at once. launchNextScreen loads the static
 * UserProfile and records screen size, density and system locale. It then picks WalktroughActivity
 * or HomeKomunitas from showWalkthrough, UserProfile.user_key and "is_first_use", starts that
 * activity and finishes this one.
 */
package com.fenvifen.fenvifen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.TimelineHelper;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

public class SplashScreenActivity extends Activity{
	private boolean showWalkthrough = true;
	   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppConstants.routeAfterLoad = true;
        
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true, so a fresh install with no stored key gets the splash and walkthrough.
		showWalkthrough = sp.getBoolean("is_show_wt", true);
        
        super.onCreate(savedInstanceState);
        Handler handler = new Handler();
        if (showWalkthrough) {
        	setContentView(R.layout.activity_splash);
        	SharedPreferences.Editor editor   = sp.edit();
        	// Written before the delayed launch, so the next cold start skips the splash even if
        	// this one closes before the delay fires.
        	editor.putBoolean("is_show_wt", false);
			editor.apply();
        	handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					launchNextScreen();
				}
			}, 1000);
        } else {
			launchNextScreen();
		}
    }
   
    @Override
    protected void onStop() {
        super.onStop();
    } 
    
	public final void launchNextScreen() {
		// Marks the profile load and display setup as in progress; it is cleared once the screen
		// and locale values are stored.
		UserProfile.is_onloading_app_data = true;
		UserProfile.load();
		TimelineHelper.insertDefaultFragment(getApplicationContext());
		AppConstants.flagOne = false;
		AppConstants.screenWidth  = AppUtils.getScreenWidth(getApplicationContext());
		AppConstants.screenHeight	  = AppUtils.getScreenHeight(getApplicationContext());
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();	
		Configuration conf = res.getConfiguration();
		AppUtils.setDensity(dm.density);
		AppUtils.setDensityDpi(dm.densityDpi);
		// Recorded before any per-user locale is applied further down, so it holds the device's
		// configured language.
		AppUtils.setPrefString(getApplicationContext(), "system_language", conf.locale.toString());
		UserProfile.is_onloading_app_data = false;
		AppConstants.flagSix = false;
		Intent i = new Intent();
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// A missing key reads as 1, so afterwards the key is stored as 1 in that case.
		if (sharedPrefs.getInt("is_first_use", 1) == 1) {
			SharedPreferences.Editor editor   = sharedPrefs.edit();
			editor.putInt("is_first_use", 1);
			editor.apply();
			editor.commit();
		}
		// A first run always goes to the walkthrough, whatever the login state.
		if (showWalkthrough) {
        	i.setClass(getApplicationContext(), WalktroughActivity.class);
        } else {
    		if (UserProfile.user_key.isEmpty() || UserProfile.user_key.length() == 0) {
				AppConstants.counterP = 1;
				i.setClass(getApplicationContext(), WalktroughActivity.class);
			} else {
	    		// The default of 1 sends a logged-in user to HomeKomunitas with registration
	    		// extras; "is_reg_hp" is only added inside the is_bangsa == 1 branch.
	    		if ( sharedPrefs.getInt("is_first_use", 1) == 1) {
					i.putExtra("is_register", false);
					if (UserProfile.is_bangsa == 1) {
						i.putExtra("is_bangsa", true);
						if (UserProfile.is_reg_telp == 1) {
							i.putExtra("is_reg_hp", true);
						}
					}
					i.setClass(getApplicationContext(), HomeKomunitas.class);
				} else {
					AppConstants.flagThree = false;
					AppConstants.counterP  = 3;
					if (UserProfile.user_key != null && !UserProfile.user_key.isEmpty()) {
						res = getResources();
				        dm 	= res.getDisplayMetrics();
				        conf= res.getConfiguration();
						// Applies the user's saved language to the app resources before the home
						// screen inflates.
						Locale myLocale = new Locale(UserProfile.lang);
						if (Build.VERSION.SDK_INT >= 17 ) {
							conf.setLocale(myLocale);
						} else {
							conf.locale = myLocale;
						}
						res.updateConfiguration(conf, dm);
						i.putExtra("SHOW_USERGUIDE", false);
						i.setClass(getApplicationContext(), HomeKomunitas.class);
					} else {
						i.setClass(getApplicationContext(), WalktroughActivity.class);
					}
				}
			}            
        }
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		if (showWalkthrough) {  
			// The fade only plays when the splash layout was shown.
			overridePendingTransition(R.anim.fade_in_real, R.anim.fade_out_real);
		}
		finish();
	}
}
