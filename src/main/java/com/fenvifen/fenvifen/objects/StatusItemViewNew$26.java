/*
 * Click handler that opens the link at position index in urls through UrlRouter, using the outer
 * view's context. It does nothing while the static dialog in SBActionCardTimeline is showing. A
 * successful open sets outer.statusLinkClicked. An exception starts one more attempt with the same
 * arguments, and a failure there is only printed.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONArray;

class StatusItemViewNew$26
  extends DebouncedClickListener
{
	StatusItemViewNew$26(StatusItemViewNew statusItemViewNew,JSONArray urls, int index){
		outer = statusItemViewNew;
		this.urls = urls;
		this.index = index;
	}

	StatusItemViewNew outer;
	JSONArray urls;
	int index;

	@Override
	public void onClick(View v)
  {
	  
      // if dialog is showing ignore any input
        if (null != SBActionCardTimeline.dialog && SBActionCardTimeline.dialog.isShowing()) {
            return;
        }
        try
        {
        	// optJSONObject returns null, not an exception, when index is out of range or that
        	// entry is not an object, and that value goes to UrlRouter as it is.
        	new UrlRouter(outer.mContext, urls.optJSONObject(index)).open();
	    	// The flag is set only after open() returns without throwing.
	    	outer.statusLinkClicked = true;
        }
        catch (Exception e)
        {
        	// The retry uses the same context and entry, and if it also throws, statusLinkClicked
        	// keeps its previous value.
        	try {
				new UrlRouter(outer.mContext, urls.optJSONObject(index)).open();
				outer.statusLinkClicked = true;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
        }
  }
}
