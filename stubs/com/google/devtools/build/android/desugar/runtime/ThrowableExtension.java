// Stand-in for the desugar runtime's ThrowableExtension (not served): prints a caught throwable.
package com.google.devtools.build.android.desugar.runtime;

/** Prints a throwable's stack trace, as the desugar runtime does on older Android versions. */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
