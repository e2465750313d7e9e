/*
 * Shows an error report screen. It displays the text passed in the launching intent's `error`
 * extra under a toolbar titled with the error string. It also installs a `CrashHandler` as the
 * process-wide default for uncaught exceptions. Leaving the screen, by either the toolbar's close
 * icon or back, kills the whole process instead of returning to a previous activity; `finish()` is
 * used only if `killProcess` throws.
 */
package com.fenvifen.fenvifen.helpers;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;

public class ActivityErrorReport extends BaseActivity {

    private Toolbar toolbar;
    private TextView reportText;

    @Override
    protected final void onConnectivityChanged(boolean connected) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From here on, any uncaught exception on any thread goes to a `CrashHandler` built with
        // this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_activity_error_report);
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.error));
        toolbar.setNavigationIcon(R.drawable.close_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The report is whatever string the launching intent put under the `error` key.
        String report=getIntent().getStringExtra("error");
        reportText= (TextView) findViewById(R.id.txtReport);
        reportText.setText(report);
    }

    @Override
    public void onBackPressed() {
        try {
            // Killing this process's own pid ends the app outright, so no earlier activity is
            // resumed.
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
        catch(Exception e) {
            finish();
        }
    }

}
