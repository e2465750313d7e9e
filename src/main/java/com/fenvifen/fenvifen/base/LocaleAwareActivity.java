/*
 * Base AppCompat activity that applies the user's language and reloads app data whenever the
 * shared profile is missing. attachBaseContext wraps the base context with UserProfile.lang on API
 * levels above 25. onResume starts an AppDataLoadTask when UserProfile.loaded is false, passing
 * AppConstants.routeAfterLoad so the task knows whether to navigate away afterwards.
 * onCreateDialog supplies the same connection error (88) and login prompt (99) dialogs as
 * ErrorDialogActivity, without transition animations on the login prompt's buttons.
 */
package com.fenvifen.fenvifen.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.fenvifen.fenvifen.LoginActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.bangsa.ChooseRegisterActivity;
import com.fenvifen.fenvifen.objects.MyContextWrapper;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.helpers.AppConstants;

public abstract class LocaleAwareActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only UserProfile.loaded gates the load here, so each resume while it is false creates a
        // new task.
        if (!UserProfile.loaded) {
            // The route flag is read at resume time and handed to the task. It must be non-null
            // because the task unboxes it.
            final Boolean navigateX = AppConstants.routeAfterLoad;

            AppDataLoadTask task = new AppDataLoadTask(this);

            // The thread pool executor runs this load alongside other AsyncTasks instead of
            // queuing it behind them on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, navigateX);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        AlertDialog.Builder loginLogoutDialog;
        AlertDialog cd;

        switch (id) {
            case 88:
                loginLogoutDialog = new AlertDialog.Builder(this);
                loginLogoutDialog.setMessage(getString(R.string.error_connection));
                loginLogoutDialog.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        removeDialog(88);
                        // Recreating reruns onResume, which starts the load again if the profile
                        // is still missing.
                        recreate();

                        dialog.dismiss();
                    }
                });

                loginLogoutDialog.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDialog(88);
                        finish();
                        // Animation ids come from the launching intent's extras, defaulting to
                        // fade_in and left_out.
                        overridePendingTransition(getIntent().getIntExtra("anim id in", R.anim.fade_in), getIntent().getIntExtra("anim id out", R.anim.left_out));
                        dialog.dismiss();
                    }
                });

                cd =   loginLogoutDialog.create();
                // Back cannot dismiss the error dialog, so a button must be chosen.
                cd.setCancelable(false);
                cd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });

                return cd;

            case 99:
                loginLogoutDialog = new AlertDialog.Builder(this);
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
                // Cancelling the login prompt by back or outside touch finishes the activity.
                final AlertDialog cd99 =   loginLogoutDialog.create();
                cd99.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                // Shown here as well as returned, like the id 99 dialog in the other base
                // activities.
                cd99.show();
                return cd99;
            default:
                return null;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // From API 26 on, the wrapped context carries the profile language, reading
        // UserProfile.lang at attach time, before onCreate and before any load in onResume. On 25
        // and below the unwrapped context is used, and the locale comes from the resource
        // configuration update in AppDataLoadTask.
        if (Build.VERSION.SDK_INT > 25) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, UserProfile.lang));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
