/*
 * Debounced click handler for a link span: it gives the captured URL JSON and the item view's
 * context to a new UrlRouter and opens it.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class ConversationSmallItemView$6 extends DebouncedClickListener {
   final ConversationSmallItemView owner;
   final JSONObject url;

   ConversationSmallItemView$6(ConversationSmallItemView owner, JSONObject url) {
      this.owner = owner;
      this.url = url;
   }

   public void onClick(View view) {
      (new UrlRouter(this.owner.context, this.url)).open();
   }
}
