/*
 * Declares a single no-argument callback, onAction, for reporting an action.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

public interface ActionListener {
    void onAction();
}
