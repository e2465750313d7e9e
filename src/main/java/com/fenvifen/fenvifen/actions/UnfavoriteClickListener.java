/*
 * Click handler put on a button after a successful unfavorite: tapping it favorites the stream
 * again straight away, with no confirmation dialog.
 */
package com.fenvifen.fenvifen.actions;

import android.view.View;

final class UnfavoriteClickListener implements View.OnClickListener {
  private UnfavoriteResponseCallback outer;

  UnfavoriteClickListener(UnfavoriteResponseCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void onClick(View v) {
    this.outer.outer.owner.favoriteStream(this.outer.outer.streamId, this.outer.outer.button, this.outer.outer.tag, this.outer.outer.context);
  }
}
