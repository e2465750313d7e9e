/*
 * Tap on the item's body, which opens the post's detail through SBActionCardTimeline. It does
 * nothing when the text holds a link or when the host screen is already the reply detail screen.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;

class StatusConversationItem$19
  implements View.OnClickListener
{
  final StatusConversationItem item;

  StatusConversationItem$19(StatusConversationItem item)
  {
    this.item = item;
  }
  
  @Override
  public void onClick(View view)
  {
    if (item.containLink) {
      return;
    }
    // Class names are compared ignoring case to detect that the host is already
    // TanggapanDetailActivity.
    if (item.context.getClass().getName().equalsIgnoreCase(TanggapanDetailActivity.class.getName())) {
      return;
    }
    // The parent username, the detail flag and the group membership are all set before
    // sendDataOnClick, so the timeline card has them when it acts.
    SBActionCardTimeline timeline = new SBActionCardTimeline(item.context, "", item.itemJson);
    timeline.setParentUsername(item.parent_username);
    timeline.setFromDetailSenggolan(item.isFromDetailSenggolan);
    if (item.itemJson.optJSONObject("group") != null) {
      timeline.setisMemberGroup(item.itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member"));
    }
    timeline.sendDataOnClick();
  }
}
