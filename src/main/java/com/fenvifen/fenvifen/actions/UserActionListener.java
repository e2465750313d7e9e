/*
 * Reports a finished user action with item index, item id and data flag.
 */
package com.fenvifen.fenvifen.actions;

public interface UserActionListener{
  public abstract void OnUserActionComplete(int itemIndex, int itemId, boolean hasData);
}
