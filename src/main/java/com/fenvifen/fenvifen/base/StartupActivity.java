/*
 * Base AppCompat activity for screens that start the app. onCreate installs CrashHandler as the
 * default uncaught-exception handler and sets an optional title, and onResume loads app data when
 * it is missing. The load is an inline AsyncTask performing the same steps as AppDataLoadTask
 * (profile load, locale update, density and screen size). When AppConstants.routeAfterLoad was
 * true at resume time, it then routes to a login or home screen and finishes. The shared
 * UserProfile.is_onloading_app_data flag, raised before the task and cleared after it, keeps later
 * resumes from starting a second load. onCreateDialog builds only the id 99 login prompt.
 */
package com.fenvifen.fenvifen.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;

import com.fenvifen.fenvifen.LoginActivity;
import com.fenvifen.fenvifen.LoginAltActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.bangsa.ChooseRegisterActivity;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.CrashHandler;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

public abstract class StartupActivity extends AppCompatActivity {
    /**
     * String resource id for the title; 0 leaves the title unchanged.
     */
    private int titleResId = 0;

    static {
        String[] fenvifenColumns = {
                "_id", "_item_id", "_username", "_name", "_avatar", "_text", "_time", "_json"};
    }

    public StartupActivity() {

    }

    /**
     * The framework creates activities through their no-argument constructor, so a subclass passes
     * its title here from its own constructor.
     */
    public StartupActivity(final int titleResId) {

        this.titleResId = titleResId;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (true) {

            // Skips the load when data is already loaded or when a load, from this task or
            // AppDataLoadTask, is still running.
            if (!UserProfile.loaded && !UserProfile.is_onloading_app_data) {

                // Captured now, so later changes to routeAfterLoad do not affect this load. It is
                // unboxed in onPostExecute, so it must be non-null.
                final Boolean shouldNavigate = AppConstants.routeAfterLoad;

                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {

                        // executeOnExecutor runs onPreExecute synchronously on the calling UI
                        // thread, so the flag is raised before onResume returns.
                        UserProfile.is_onloading_app_data = true;
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(final Void... params) {

                        // load profile
                        UserProfile.load();

                        AppConstants.flagOne = false;

                        // set locale on init
                        Resources res = getResources();
                        // getResources is the enclosing activity's, so the locale change goes to
                        // its resource configuration.
                        DisplayMetrics dm = res.getDisplayMetrics();
                        Configuration conf = res.getConfiguration();
                        // The language is read after UserProfile.load has filled it in.
                        Locale locale_new = new Locale(UserProfile.lang);
                        // Configuration.setLocale exists from API 17; older versions assign the
                        // public locale field.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            conf.setLocale(locale_new);
                        } else {
                            conf.locale = locale_new;
                        }
                        res.updateConfiguration(conf, dm);

                        AppUtils.setDensity(dm.density);

                        // load device dimens
                        AppConstants.screenWidth = AppUtils.getScreenWidth(getApplicationContext());
                        AppConstants.screenHeight = AppUtils.getScreenHeight(getApplicationContext());

                        return null;
                    }

                    @Override
                    protected void onPostExecute(final Void aVoid) {

                        // Cleared on the UI thread once loading finishes, so a later resume can
                        // start a load again if the profile is still not loaded.
                        UserProfile.is_onloading_app_data = false;
                        if (shouldNavigate) {
                            AppConstants.flagSix = false;
                            Intent intent = new Intent();

                            // An empty user key opens LoginActivity when appMode is 1 and
                            // LoginAltActivity for any other mode. Otherwise the home timeline
                            // opens.
                            if (UserProfile.user_key.isEmpty()) {
                                AppConstants.counterP = 1;
                                if (FenvifenApplication.getInstance().appMode == 1) {

                                    intent.setClass(getApplicationContext(), LoginActivity.class);
                                } else {

                                    intent.setClass(getApplicationContext(), LoginAltActivity.class);
                                }
                            } else {

                                AppConstants.flagThree = false;
                                AppConstants.counterP = 3;
                                intent.setClass(getApplicationContext(), HomeTimelineActivity.class);
                            }
                            startActivity(intent);
                            // Finishing removes this startup screen from the back stack behind the
                            // new one.
                            finish();
                        }
                        super.onPostExecute(aVoid);
                    }
                };

                // executeOnExecutor is available only from API 11, so older versions use execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every creation of a subclass installs a new handler bound to that instance, replacing
        // the process-wide one.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        new StringBuilder("=> ").append(getClass().getSimpleName());

        AppUtils.noopAlt();

        // Only a nonzero id from the title constructor changes the title.
        if (titleResId != 0) {

            setTitle(titleResId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        getSystemService(LAYOUT_INFLATER_SERVICE);

        switch (id) {
            // Only the login prompt is built here; id 88 and every other id return null.
            case 99:
                final AlertDialog.Builder loginLogoutDialog = new AlertDialog.Builder(this);
                loginLogoutDialog.setMessage(getString(R.string.need_to_login));
                loginLogoutDialog.setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDialog(99);
                        final Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                loginLogoutDialog.setNegativeButton(getString(R.string.register), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDialog(99);
                        final Intent intent = new Intent(getApplicationContext(), ChooseRegisterActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                final AlertDialog cd =   loginLogoutDialog.create();
                // Cancelling the prompt by back or outside touch finishes the activity, while the
                // buttons leave it running.
                cd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                cd.show();
                return cd;
            default:
                return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
