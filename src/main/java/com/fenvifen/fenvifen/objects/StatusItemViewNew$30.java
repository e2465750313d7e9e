/*
 * Click handler that parses the stored string into a Uri and opens it through UrlRouter with the
 * outer view's mContext.
 */
package com.fenvifen.fenvifen.objects;

import android.net.Uri;
import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

class StatusItemViewNew$30
  implements View.OnClickListener
{
	StatusItemViewNew outer;
	String urlFile;
	  
	StatusItemViewNew$30(StatusItemViewNew statusItemViewNew, String urlFile){
		outer = statusItemViewNew;
		this.urlFile = urlFile;
	}
	  
  @Override
  public void onClick(View view)
  {
    new UrlRouter(outer.mContext, Uri.parse(this.urlFile)).open();
  }
}
