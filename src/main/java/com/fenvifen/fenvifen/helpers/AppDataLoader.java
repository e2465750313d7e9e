/*
 * Loads the user profile and applies the saved language and screen size on a background AsyncTask,
 * then runs an optional callback on the UI thread. load() builds a new task unless a pending one
 * already exists. Before the work it sets UserProfile.is_onloading_app_data to true, and
 * afterwards back to false. The background step reads the "lang" preference, rewrites the resource
 * configuration's locale and stores the screen width and height in AppConstants. onDone runs only
 * after all of this, so it can rely on the new locale and sizes.
 */
package com.fenvifen.fenvifen.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

public final class AppDataLoader {
    /**
     * Static and created anew once the previous task has been executed, so each load uses the
     * context and onDone of the instance that called it.
     */
    private static AsyncTask<Void, Void, Void> loadTask;
    Context context;
    Runnable onDone;

    /**
     * Leaves context and onDone null; the background step reads context, so both must be set
     * before load() is called.
     */
    public AppDataLoader() {
        super();
    }

    public AppDataLoader(final Context context, final Runnable onDone) {
        super();
        this.context = context;
        this.onDone = onDone;
    }

    @SuppressLint({"StaticFieldLeak"})
    public final void load() {
        // A task that is still PENDING (created but not yet executed) is reused. A null, running
        // or finished one is replaced, because an AsyncTask can execute only once.
        if (AppDataLoader.loadTask == null || AppDataLoader.loadTask.getStatus() != AsyncTask.Status.PENDING) {
            AppDataLoader.loadTask = new AsyncTask<Void, Void, Void>() {
                protected final void onPostExecute(final Void v) {
                    super.onPostExecute(v);
                    // Cleared before onDone runs, so the callback already sees loading as
                    // finished.
                    UserProfile.is_onloading_app_data = false;
                    if (AppDataLoader.this.onDone != null) {
                        AppDataLoader.this.onDone.run();
                    }
                }

                protected final void onPreExecute() {
                    UserProfile.is_onloading_app_data = true;
                    super.onPreExecute();
                }

                protected final Void doInBackground(final Void... params) {
                    UserProfile.load();
                    // Falls back to "in" when no language has been saved.
                    final String lang = PreferenceManager.getDefaultSharedPreferences(AppDataLoader.this.context).getString("lang", "in");
                    final Resources resources = AppDataLoader.this.context.getResources();
                    final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    final Configuration configuration = resources.getConfiguration();
                    final Locale locale = new Locale(lang);
                    // setLocale exists from API 17; older versions assign the public locale field
                    // instead.
                    if (Build.VERSION.SDK_INT >= 17) {
                        configuration.setLocale(locale);
                    }
                    else {
                        configuration.locale = locale;
                    }
                    // Pushes the changed locale into the app's Resources so later string lookups
                    // use it.
                    resources.updateConfiguration(configuration, displayMetrics);
                    AppConstants.screenWidth = AppUtils.getScreenWidth(AppDataLoader.this.context);
                    AppConstants.screenHeight = AppUtils.getScreenHeight(AppDataLoader.this.context);
                    return null;
                }
            };
        }
        // Must be called on the UI thread, as AsyncTask requires; onPreExecute runs synchronously
        // here before the background work starts.
        AppDataLoader.loadTask.execute();
    }
}
