/*
 * Click handler that opens UserProfileActivity for the quoted or reshared post's author, passing
 * its "username" extra and starting the intent on the view's context.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

class StatusItemViewNew$38
  implements View.OnClickListener
{
	StatusItemViewNew outer;
	JSONObject authorQuotePostFrom;
	
	StatusItemViewNew$38(StatusItemViewNew statusItemViewNew,JSONObject authorQuotePostFrom){
		outer = statusItemViewNew;
		this.authorQuotePostFrom = authorQuotePostFrom;
	}
	
@Override
public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(outer.getContext(), UserProfileActivity.class);
    // optString does not throw when "username" is missing.
    intent.putExtra("username", this.authorQuotePostFrom.optString("username"));
    outer.getContext().startActivity(intent);
  }
}
