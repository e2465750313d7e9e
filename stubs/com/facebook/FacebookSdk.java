// Stand-in for the Facebook SDK's FacebookSdk (not usable here).
package com.facebook;

import android.content.Context;

/** Holds the application context given to {@link #sdkInitialize} (null before that). */
public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        // Returns null before sdkInitialize, where the SDK throws instead.
        return applicationContext;
    }
}
