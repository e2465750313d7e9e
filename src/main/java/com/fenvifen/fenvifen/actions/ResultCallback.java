/*
 * Receives an integer result and an error message from an operation.
 */
package com.fenvifen.fenvifen.actions;

public interface ResultCallback {
  public abstract void onResult(final int result, final String error);
}
