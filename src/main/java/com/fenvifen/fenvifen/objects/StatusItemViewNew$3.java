/*
 * Click handler that builds an SBActionCardTimeline for the post's "quote_post_from" object, which
 * is null when that key is absent or not an object. It passes this view and its panelStatistik to
 * it, then calls sendDataOnClick.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusItemViewNew$3
  implements View.OnClickListener
{
	StatusItemViewNew outer;
	  
	StatusItemViewNew$3(StatusItemViewNew statusItemViewNew){
		outer = statusItemViewNew;
	}
	  
  @Override
  public void onClick(View view)
  {
	  SBActionCardTimeline actionCommentTimeline = new SBActionCardTimeline(outer.mContext, outer.TAG, outer.parentObject.optJSONObject("quote_post_from")); 
	 	actionCommentTimeline.setStatusItemViewNew(outer);
	 	actionCommentTimeline.setPanelStatistik(outer.viewHolder.panelStatistik);
	 	actionCommentTimeline.sendDataOnClick();
  }
}
