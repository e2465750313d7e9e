/*
 * Notified after each tap handled by the community button's default click handler.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

public interface OnActionTakenListener {
    public void onActionTaken();
}
