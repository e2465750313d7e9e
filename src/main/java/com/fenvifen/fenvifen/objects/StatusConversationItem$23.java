package com.fenvifen.fenvifen.objects;

import android.net.Uri;
import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

class StatusConversationItem$23
  implements View.OnClickListener
{
  final StatusConversationItem item;
  final String fileLink;

  StatusConversationItem$23(StatusConversationItem item, String fileLink)
  {
    this.item = item;
    this.fileLink = fileLink;
  }
  
  @Override
  public void onClick(View view)
  {
    // The link string is parsed into a Uri before routing.
    new UrlRouter(item.context, Uri.parse(fileLink)).open();
  }
}
