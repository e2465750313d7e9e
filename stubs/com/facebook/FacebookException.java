// Stand-in for the Facebook SDK's FacebookException (not usable here).
package com.facebook;

/** A Facebook operation failed. */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
