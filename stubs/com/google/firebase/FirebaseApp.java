// Stand-in for Firebase's FirebaseApp (not usable here): the default app other stand-ins need.
package com.google.firebase;

import android.content.Context;

/** The default app; Firebase services refuse to start before it is initialized. */
public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    /** Initializes the default app once; later calls return it. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // Never returns null, unlike Firebase when the app's resources hold no options.
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }

    /** Throws IllegalStateException until {@link #initializeApp} has run, as the real app does. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return defaultApp;
    }
}
