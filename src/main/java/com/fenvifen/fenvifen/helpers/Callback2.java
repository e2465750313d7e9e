/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.fenvifen.fenvifen.helpers;

public interface Callback2 {
    public abstract void call();
}
