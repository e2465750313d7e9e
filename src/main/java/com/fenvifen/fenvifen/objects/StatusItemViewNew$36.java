/*
 * Click handler that opens the captured objectUrl through UrlRouter, taking the context from the
 * view's getContext() rather than mContext.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class StatusItemViewNew$36
  implements View.OnClickListener
{
	StatusItemViewNew outer;
	JSONObject objectUrl;
	
	StatusItemViewNew$36(StatusItemViewNew statusItemViewNew, JSONObject objectUrl){
		outer = statusItemViewNew;
		this.objectUrl = objectUrl;
	}
	
@Override
public void onClick(View view)
  {
    new UrlRouter(outer.getContext(), this.objectUrl).open();
  }
}
