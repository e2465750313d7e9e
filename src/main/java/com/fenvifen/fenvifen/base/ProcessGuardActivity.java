/*
 * Base plain Activity that kills the whole process on resume whenever UserProfile.loaded is false.
 */
package com.fenvifen.fenvifen.base;

import android.app.Activity;

import com.fenvifen.fenvifen.objects.UserProfile;

public abstract class ProcessGuardActivity extends Activity {

    @Override
    public void onResume() {
        super.onResume();
        if (!UserProfile.loaded) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
