/*
 * Opens the reply detail screen for this conversation item when it is tapped. It passes the item's
 * JSON, tag, group membership and parent username as extras.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;

class StatusConversationItem$1
  implements View.OnClickListener
{
  final StatusConversationItem item;

  StatusConversationItem$1(StatusConversationItem item)
  {
    this.item = item;
  }
  
  @Override
  public void onClick(View view)
  {
    // A private conversation, a private conversation detail or an item kept to one level never
    // opens the detail screen, so the tap does nothing.
    if ((item.isPrivateConversation) || (item.isPrivateConDetail) || (item.isKeepOneLevel)) {
      return;
    }
    Intent intent = new Intent(item.context, TanggapanDetailActivity.class);
    // The JSON extra is left out when there is no unmapped JSON.
    if (item.jsonBeforeMapping != null) {
      intent.putExtra("JSON", item.jsonBeforeMapping.toString());
    }
    intent.putExtra("TAG", item.tag);
    intent.putExtra("isFromDetailSenggolan", item.isFromDetailSenggolan);
    // The membership flag is read only when the post carries a group object.
    if (item.itemJson.optJSONObject("group") != null) {
      intent.putExtra("isMemberGroup", item.itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member"));
    }
    intent.putExtra("inReplyTo", item.parent_username);
    intent.putExtra("anim id in", R.anim.fade_in);
    intent.putExtra("anim id out", R.anim.left_out);
    // The reply detail screen is started for a result with request code 999. The cast requires
    // item.context to be an Activity; any other context throws ClassCastException.
    intent.putExtra("FENVIFEN_MODE", 100);
    ((Activity)item.context).startActivityForResult(intent, 999);
  }
}
