// Stand-in for Crashlytics (not usable here): crash reporting that keeps nothing.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/** The crash reporting kit; the stand-in reports nothing. */
public class Crashlytics extends Kit {
    /** Builds the kit around its core. */
    public static class Builder {
        /**
         * The core is ignored here, while the real builder builds the kit around it.
         */
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
