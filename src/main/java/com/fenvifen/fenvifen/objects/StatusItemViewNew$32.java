/*
 * Long-press handler that builds an SBActionCardTimeline for the post itself, hands it this view
 * and its panelStatistik, and calls sendDataOnLong.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusItemViewNew$32
  implements View.OnLongClickListener
{

	StatusItemViewNew outer;
	
	StatusItemViewNew$32(StatusItemViewNew statusItemViewNew){
		outer = statusItemViewNew;
	}
	
@Override
public boolean onLongClick(View view)
  {
	 SBActionCardTimeline actionCommentTimeline = new SBActionCardTimeline(outer.mContext, outer.TAG, outer.parentObject); 
	 	actionCommentTimeline.setStatusItemViewNew(outer);
	 	actionCommentTimeline.setPanelStatistik(outer.viewHolder.panelStatistik);
	 	actionCommentTimeline.sendDataOnLong();
    // Returning false reports the long press as not consumed.
    return false;
  }
}
