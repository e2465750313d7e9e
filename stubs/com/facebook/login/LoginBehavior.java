// Stand-in for the Facebook SDK's LoginBehavior (not usable here).
package com.facebook.login;

/** Where the login dialog runs; the stand-in login shows none. */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK, WEB_VIEW_ONLY
}
