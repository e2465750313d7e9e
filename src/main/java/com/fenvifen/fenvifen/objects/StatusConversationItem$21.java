/*
 * Tap on a post's group header, which opens that group's profile screen by its "group_name".
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.GroupProfileActivity;

import org.json.JSONObject;

class StatusConversationItem$21
  implements View.OnClickListener
{
  final StatusConversationItem item;
  final JSONObject groupJson;

  StatusConversationItem$21(StatusConversationItem item, JSONObject groupJson)
  {
    this.item = item;
    this.groupJson = groupJson;
  }
  
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(item.context, GroupProfileActivity.class);
    // optString returns "" when group_name is absent, so the screen then gets an empty name.
    intent.putExtra("groupName", groupJson.optString("group_name"));
    item.context.startActivity(intent);
  }
}
