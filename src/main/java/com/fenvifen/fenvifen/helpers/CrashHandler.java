/*
 * Turns any uncaught throwable into a text report and hands it to the report screen through the
 * held activity, which serves only as the Context for the Intent; the crashing process then ends
 * itself.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default handler for uncaught exceptions: opens ActivityErrorReport with the report as the
 * "error" extra, in a new task, then ends this process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        // Report example: the full stack trace, then "Device: <maker> <model>" and "Android:
        // <release> (SDK <level>)".
        String report = trace + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
        Intent intent = new Intent(activity, ActivityErrorReport.class);
        intent.putExtra("error", report);
        // CLEAR_TASK together with NEW_TASK starts the report screen as the root of a fresh task,
        // with the old activities removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
