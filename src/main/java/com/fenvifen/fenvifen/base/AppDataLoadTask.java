/*
 * Loads the user profile and applies app-wide display settings on a background thread, then
 * optionally routes to the next screen. onPreExecute raises the shared
 * UserProfile.is_onloading_app_data flag. doInBackground calls UserProfile.load, sets the resource
 * locale from UserProfile.lang, and stores density and screen size. onPostExecute clears the flag
 * and, if the first argument was true, starts a login or home activity and finishes the launching
 * activity.
 */
package com.fenvifen.fenvifen.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.fenvifen.fenvifen.LoginActivity;
import com.fenvifen.fenvifen.LoginAltActivity;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

final class AppDataLoadTask extends AsyncTask<Boolean, Void, Void> {
    private LocaleAwareActivity activity;
    private boolean shouldNavigate;

    AppDataLoadTask(final LocaleAwareActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

        // Raised on the UI thread before the background work, so StartupActivity.onResume sees a
        // load in progress and does not start a second one.
        UserProfile.is_onloading_app_data = true;
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(final Boolean... params) {

        // Unboxed into a primitive, so the first argument must be present and non-null.
        shouldNavigate = params[0];
        // load profile
        UserProfile.load();

        AppConstants.flagOne = false;

        // set locale on init
        Resources res = activity.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The language is read only after UserProfile.load has run above.
        Locale locale_new = new Locale(UserProfile.lang);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale_new);
        } else {
            conf.locale = locale_new;
        }
        res.updateConfiguration(conf, dm);

        AppUtils.setDensity(dm.density);

        // load device dimens
        AppConstants.screenWidth = AppUtils.getScreenWidth(activity.getApplicationContext());
        AppConstants.screenHeight = AppUtils.getScreenHeight(activity.getApplicationContext());

        return null;
    }

    @Override
    protected void onPostExecute(final Void aVoid) {

        UserProfile.is_onloading_app_data = false;
        if (shouldNavigate) {
            AppConstants.flagSix = false;
            Intent intent = new Intent();

            // An empty user key leads to a login screen: appMode 1 chooses LoginActivity and any
            // other mode LoginAltActivity. Otherwise the home timeline opens.
            if (UserProfile.user_key.isEmpty()) {
                AppConstants.counterP = 1;
                if (FenvifenApplication.getInstance().appMode == 1) {

                    intent.setClass(activity.getApplicationContext(), LoginActivity.class);
                } else {

                    intent.setClass(activity.getApplicationContext(), LoginAltActivity.class);
                }
            } else {

                AppConstants.flagThree = false;
                AppConstants.counterP = 3;
                intent.setClass(activity.getApplicationContext(), HomeTimelineActivity.class);
            }
            activity.startActivity(intent);
            // Finishing after the start removes the launching activity from the back stack.
            activity.finish();
        }
        super.onPostExecute(aVoid);
    }
}
