// Stand-in for Twitter Kit's DefaultLogger (not usable here).
package com.twitter.sdk.android.core;

/** A logger at a log level; the stand-in kit logs nothing. */
public final class DefaultLogger implements Logger {
    public DefaultLogger(int logLevel) {
    }
}
