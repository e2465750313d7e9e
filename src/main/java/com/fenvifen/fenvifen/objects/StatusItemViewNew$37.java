/*
 * Follow button handler for the author of a quoted or reshared post. It chooses one of three paths
 * from the author object's flags: confirm an unfollow through $37$1, confirm cancelling a pending
 * request through $37$2, or follow at once.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONObject;

class StatusItemViewNew$37
  implements View.OnClickListener
{
	StatusItemViewNew outer;
	JSONObject authorQuotePostFrom;
	String fullname;
	
	StatusItemViewNew$37(StatusItemViewNew statusItemViewNew, String fullname, JSONObject authorQuotePostFrom){
		outer = statusItemViewNew;
		this.fullname = fullname;
		this.authorQuotePostFrom = authorQuotePostFrom;
	}
	
@Override
public void onClick(View view)
  {
    // "is_follow" is checked first, so an author with both flags true gets the unfollow dialog.
    if (authorQuotePostFrom.optBoolean("is_follow")) {
      AppUtils.showConfirmDialog(outer.mContext, outer.mContext.getString(R.string.unfollow) + " " + this.fullname + "?", 
        String.format(outer.mContext.getString(R.string.notif_message_unfollow), "" + this.fullname), new StatusItemViewNew$37$1(this), R.drawable.alert);
    } else if (authorQuotePostFrom.optBoolean("is_pending")) {
      // This dialog has an empty title and puts the whole question in the message.
      AppUtils.showConfirmDialog(outer.mContext, "", 
        outer.mContext.getString(R.string.cancel_follow_this_user_) + " " + this.fullname + "?", new StatusItemViewNew$37$2(this), R.drawable.alert);
    } else {
      // The follow path shows no confirmation. The button turns FOLLOWED before goFollowUser runs,
      // and the button is also passed to that call.
      outer.viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.FOLLOWED);
      outer.goFollowUser(authorQuotePostFrom.optInt("id"), authorQuotePostFrom, outer.viewHolder.btnJoinFromReshared);
    }
  }
}
