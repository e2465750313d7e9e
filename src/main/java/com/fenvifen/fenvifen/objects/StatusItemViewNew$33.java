/*
 * Click handler that opens objectUrl through UrlRouter after giving the router the whole post
 * through setHostJson, so the router gets the post as well as the link.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class StatusItemViewNew$33
  implements View.OnClickListener
{
	StatusItemViewNew outer;
	JSONObject objectUrl;
	
	StatusItemViewNew$33(StatusItemViewNew statusItemViewNew, JSONObject objectUrl){
		outer = statusItemViewNew;
		this.objectUrl = objectUrl;
	}
	
@Override
public void onClick(View view)
  {
    UrlRouter urlRouter = new UrlRouter(outer.mContext, this.objectUrl);
    urlRouter.setHostJson(outer.parentObject);
    urlRouter.open();
  }
}
