/*
 * A callback with no arguments and no result, invoked through execute().
 */
package com.fenvifen.fenvifen;

public interface ActionCallback {
    void execute();
}
