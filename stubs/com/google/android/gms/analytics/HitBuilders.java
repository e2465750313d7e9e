// Stand-in for Google Analytics' hit builders (not usable here): take values and keep nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builds hits for {@link Tracker#send}, which drops them, so no value is kept. */
public final class HitBuilders {
    private HitBuilders() {
    }

    /** A screen view hit. */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }

    /** An event hit. */
    public static class EventBuilder {
        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }

        /**
         * Always an empty map, while the library's build() returns the set fields as hit
         * parameters.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
