/*
 * Click handler that opens the captured objectUrl through UrlRouter with the outer view's
 * mContext, without passing the post.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class StatusItemViewNew$35
  implements View.OnClickListener
{
	StatusItemViewNew outer;
	JSONObject objectUrl;
	
	StatusItemViewNew$35(StatusItemViewNew statusItemViewNew, JSONObject objectUrl){
		outer = statusItemViewNew;
		this.objectUrl = objectUrl;
	}
	
@Override
public void onClick(View view)
  {
	new UrlRouter(outer.mContext, this.objectUrl).open();
  }
}
