// Stand-in for Fabric (not usable here): takes the kits and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

/** Starts kits; the stand-in kits send nothing, so nothing is kept. */
public final class Fabric {
    private Fabric() {
    }

    /**
     * Empty here; real Fabric initializes kits.
     */
    public static void with(Context context, Kit... kits) {
    }
}
