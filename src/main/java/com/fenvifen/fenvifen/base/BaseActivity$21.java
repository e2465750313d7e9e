/*
 * Background loader that restores the saved user profile, applies the language from the "lang"
 * preference (default "in") to the application resources, and caches screen width and height in
 * AppConstants. UserProfile.is_onloading_app_data is true from onPreExecute until onPostExecute.
 * onPostExecute then either hands off to BaseActivity.onAppDataLoaded or registers
 * owner.notificationReceiver for the "notification" action.
 */
package com.fenvifen.fenvifen.base;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

final class BaseActivity$21
extends AsyncTask<Void, String, Void> {
    private BaseActivity owner;
    /**
     * Boxed flag that onPostExecute reads through booleanValue, so it must not be null.
     */
    private Boolean reloadOnFinish;

    BaseActivity$21(BaseActivity owner, Boolean reloadOnFinish) {
        this.owner = owner;
        this.reloadOnFinish = reloadOnFinish;
    }

    @Override
    protected final Void doInBackground(Void ... params) {
        UserProfile.load();
        AppConstants.flagOne = false;
        String lang = PreferenceManager.getDefaultSharedPreferences(owner.getApplicationContext()).getString("lang", "in");
        Resources resources = owner.getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(lang);
        // Configuration.setLocale exists from API 17; older releases set the public locale field
        // instead.
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // updateConfiguration applies the locale to the application's Resources, so strings
        // resolved through the application context afterwards use this language.
        resources.updateConfiguration(configuration, displayMetrics);
        AppConstants.screenWidth = AppUtils.getScreenWidth(owner.getApplicationContext());
        AppConstants.screenHeight = AppUtils.getScreenHeight(owner.getApplicationContext());
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        UserProfile.is_onloading_app_data = false;
        if (this.reloadOnFinish.booleanValue()) {
            BaseActivity.onAppDataLoaded(owner);
        } else {
            owner.registerReceiver(owner.notificationReceiver, new IntentFilter("notification"));
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        UserProfile.is_onloading_app_data = true;
        super.onPreExecute();
    }
}
