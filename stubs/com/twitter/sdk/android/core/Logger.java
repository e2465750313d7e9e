// Stand-in for Twitter Kit's Logger (not usable here).
package com.twitter.sdk.android.core;

/** Where the kit logs. */
public interface Logger {
}
