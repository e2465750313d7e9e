// Stand-in for Crashlytics' core (not usable here): crash reporting that keeps nothing.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/** The core of crash reporting; the stand-in reports nothing. */
public class CrashlyticsCore extends Kit {
    /** Builds the core; whether it is disabled makes no difference to the stand-in. */
    public static class Builder {
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
