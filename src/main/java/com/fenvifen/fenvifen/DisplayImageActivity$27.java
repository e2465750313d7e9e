/*
 * Turns the chosen dialog row into a down-vote value, marks the down-vote icon active and the like
 * icon plain, and then starts the vote.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class DisplayImageActivity$27
  implements DialogInterface.OnClickListener
{
  private DisplayImageActivity activity;

  DisplayImageActivity$27(DisplayImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Row 0 gives 0, row 1 gives 1 and any later row gives -1, so row 2 sends -1.
    int voteValue = 1;
    if (which == 0)
      voteValue = 0;
    else if (which != 1)
      voteValue = -1;
    this.activity.voteDownIcon.setImageResource(R.drawable.submenu_vote_down_active);
    this.activity.voteUpIcon.setImageResource(R.drawable.icon_like);
    this.activity.voteDown(voteValue);
  }
}
