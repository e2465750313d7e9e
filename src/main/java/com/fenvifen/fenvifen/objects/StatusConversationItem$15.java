/*
 * Debounced click span for a link in the post text. It hands the link's JSON to UrlRouter, which
 * opens it.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class StatusConversationItem$15
  extends DebouncedClickListener
{
  final StatusConversationItem item;
  /**
   * JSON describing the link, fixed when the span is built.
   */
  final JSONObject url;

  StatusConversationItem$15(StatusConversationItem item, JSONObject url)
  {
    super();
    this.item = item;
    this.url = url;
  }
  
  @Override
  public void onClick(View view)
  {
    // A new router is created for each click, using the item's context.
    new UrlRouter(item.context, url).open();
  }
}
