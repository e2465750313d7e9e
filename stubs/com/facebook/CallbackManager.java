// Stand-in for the Facebook SDK's CallbackManager (not usable here).
package com.facebook;

import android.content.Intent;

/** Takes activity results for the SDK; the stand-in login answers without an activity. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Makes callback managers. */
    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            // Always answers false, while the SDK's manager returns true for results its callbacks
            // handle.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
