/*
 * Callback the adapter calls on scroll while showError is set.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

public interface OnRetryListener {
    void onRetry();
}
