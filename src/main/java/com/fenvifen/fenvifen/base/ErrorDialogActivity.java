/*
 * Base AppCompat activity that ends the process when resumed without a loaded profile, and
 * supplies two managed dialogs. onResume checks UserProfile.loaded. onCreateDialog builds, for id
 * 88, a connection error dialog whose buttons recreate or close the activity. For id 99 it builds
 * a login prompt whose buttons open the login or registration screen. The dialogs follow
 * Activity's managed-dialog lifecycle, so each button calls removeDialog to discard the cached
 * instance before acting.
 */
package com.fenvifen.fenvifen.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.fenvifen.fenvifen.LoginActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.bangsa.ChooseRegisterActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

public abstract class ErrorDialogActivity extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        // With no profile loaded, the whole process is killed instead of loading data, so this
        // activity does not continue without it.
        if (!UserProfile.loaded) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        getSystemService(LAYOUT_INFLATER_SERVICE);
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
                        // recreate rebuilds this activity, running onCreate and onResume again,
                        // which serves as the retry.
                        recreate();

                        dialog.dismiss();
                    }
                });

                loginLogoutDialog.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDialog(88);
                        finish();
                        // Exit animations come from the launching intent's extras, falling back to
                        // fade_in and left_out when absent.
                        overridePendingTransition(getIntent().getIntExtra("anim id in", R.anim.fade_in), getIntent().getIntExtra("anim id out", R.anim.left_out));
                        dialog.dismiss();
                    }
                });

                cd =   loginLogoutDialog.create();
                // Back and outside touches do not dismiss this dialog, so the user must pick a
                // button. The cancel listener runs only if cancel is called from code.
                cd.setCancelable(false);
                cd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });

                return cd;

            case 99:
                // The login prompt stays cancelable, and cancelling it finishes the activity.
                final AlertDialog.Builder loginLogoutDialog99 = new AlertDialog.Builder(this);
                loginLogoutDialog99.setMessage(getString(R.string.need_to_login));
                loginLogoutDialog99.setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDialog(99);
                        final Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        // This activity is not finished, so it stays beneath the login screen.
                        overridePendingTransition(R.anim.right_in, R.anim.fade_out);
                        dialog.dismiss();
                    }
                });
                loginLogoutDialog99.setNegativeButton(getString(R.string.register), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDialog(99);
                        final Intent intent = new Intent(getApplicationContext(), ChooseRegisterActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.fade_out);
                        dialog.dismiss();
                    }
                });
                final AlertDialog cd99 =   loginLogoutDialog99.create();
                cd99.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                // The dialog is shown here as well as returned to the framework.
                cd99.show();

                return cd99;

            default:
                // Any other id yields no dialog.
                return null;
        }
    }
}
