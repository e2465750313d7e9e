/*
 * Debounced click span for a group name in the post text. It opens the group's profile screen,
 * passing the name as the "groupName" extra.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

class StatusConversationItem$17
  extends DebouncedClickListener
{
  final StatusConversationItem item;
  final String groupName;

  StatusConversationItem$17(StatusConversationItem item, String groupName)
  {
    super();
    this.item = item;
    this.groupName = groupName;
  }
  
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(item.context, GroupProfileActivity.class);
    intent.putExtra("groupName", groupName);
    // The screen is started without a request code, so no result comes back to the host.
    item.context.startActivity(intent);
  }
}
