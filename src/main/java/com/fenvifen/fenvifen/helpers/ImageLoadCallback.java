/*
 * Receives image load lifecycle events: start, success, failure and clearing.
 */
package com.fenvifen.fenvifen.helpers;

public interface ImageLoadCallback {

    void onLoadCleared();

    void onLoadFailed();

    void onLoadStart();

    void onLoadSuccess();
}
