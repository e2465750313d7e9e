/*
 * Reports a finished action by stream id; the favorite callbacks pass true on success.
 */
package com.fenvifen.fenvifen.actions;

public interface ActionCompletedListener {
  public abstract void onActionCompleted(int streamId, boolean actionStatus);
}
