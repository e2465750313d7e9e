/*
 * Tap handler for a post view that either opens DetailSenggolanActivity for the captured id or
 * closes the screen, depending on two flags of the activity.
 */
package com.fenvifen.fenvifen.timeline;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;

final class PostDetailActivityLite$1
  implements View.OnClickListener
{
  private PostDetailActivityLite activity;
  private int senggolanId;

  PostDetailActivityLite$1(PostDetailActivityLite activity, int senggolanId)
  {
    this.activity = activity;
    this.senggolanId = senggolanId;
  }
  
  public final void onClick(View view)
  {
    // openDetailOnTap is checked before finishOnTap; with both false the tap does nothing.
    if (activity.openDetailOnTap)
    {
      Intent intent = new Intent(activity, DetailSenggolanActivity.class);
      intent.putExtra("id_senggolan", senggolanId);
      activity.startActivity(intent);
      return;
    }
    if (activity.finishOnTap) {
      activity.finish();
    }
  }
}
