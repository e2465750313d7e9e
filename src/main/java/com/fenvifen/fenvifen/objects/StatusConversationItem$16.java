/*
 * Debounced click span for a user mention in the post text. It opens the profile of the mentioned
 * user.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;

import org.json.JSONObject;

class StatusConversationItem$16
  extends DebouncedClickListener
{
  final StatusConversationItem item;
  /**
   * JSON of the mentioned user, captured when the span is built.
   */
  final JSONObject userMention;

  StatusConversationItem$16(StatusConversationItem item, JSONObject userMention)
  {
    super();
    this.item = item;
    this.userMention = userMention;
  }
  
  @Override
  public void onClick(View view)
  {
    item.showProfile(userMention);
  }
}
