/*
 * Callback with no arguments and no result, run when an action fires.
 */
package com.fenvifen.fenvifen.actions;

public interface ActionCallback {
  public abstract void onAction();
}
