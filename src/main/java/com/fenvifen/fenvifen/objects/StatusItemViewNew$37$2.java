/*
 * Confirm action that $37 passes to the dialog for cancelling a pending follow request. It sets
 * the reshare follow button back to FOLLOW with grey2 text, then calls cancelReqFollow for the
 * quoted author.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;

import com.fenvifen.fenvifen.R;

class StatusItemViewNew$37$2
  implements Runnable
{
	StatusItemViewNew$37 outer;
	
	StatusItemViewNew$37$2(StatusItemViewNew$37 statusItemViewNew$37){
		outer = statusItemViewNew$37;
	}
	
@Override
public void run()
   {
       outer.outer.viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.FOLLOW);
       outer.outer.viewHolder.btnJoinFromReshared.setTextColor(ContextCompat.getColor(outer.outer.mContext, R.color.grey2));
       // optInt gives 0 when the author object has no "id".
       outer.outer.cancelReqFollow(outer.authorQuotePostFrom.optInt("id"), outer.authorQuotePostFrom);
   }
}
