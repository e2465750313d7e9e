/*
 * Immutable carrier of one join flag, read through isJoin.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

public class JoinEvent {

    public final boolean join;

  public JoinEvent(boolean join) {
    this.join = join;
  }

  public boolean isJoin() {
    return join;
  }
}
