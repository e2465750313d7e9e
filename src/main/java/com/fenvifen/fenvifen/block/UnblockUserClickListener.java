/*
 * Forwards a row's user id, username and position to the activity's unblockUser, which asks for
 * confirmation before calling the server; position must match the list the adapter shows.
 */
package com.fenvifen.fenvifen.block;

import android.view.View;

final class UnblockUserClickListener implements View.OnClickListener
{
  private BlockUserAdapter adapter;
  private int userId;
  private String username;
  private int position;

  UnblockUserClickListener(BlockUserAdapter adapter, int userId, String username, int position)
  {
    this.adapter = adapter;
    this.userId = userId;
    this.username = username;
    this.position = position;
  }

  public void onClick(View v)
  {
    this.adapter.activity.unblockUser(userId, username, position);
  }
}
