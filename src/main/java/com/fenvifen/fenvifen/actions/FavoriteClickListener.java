/*
 * Click handler put on a button after a successful favorite: tapping it opens the unfavorite
 * confirmation, using the stream id, button, tag and context held by the request callback.
 */
package com.fenvifen.fenvifen.actions;

import android.view.View;

final class FavoriteClickListener implements View.OnClickListener {
  private FavoriteResponseCallback outer;

  FavoriteClickListener(FavoriteResponseCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void onClick(View v) {
    this.outer.outer.owner.confirmUnfavorite(this.outer.outer.button, this.outer.outer.streamId, this.outer.outer.tag,
        this.outer.outer.context);
  }
}
