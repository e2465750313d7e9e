package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Tap on one image of the reshared post shown inside this item. It opens DisplayImageActivity with
 * the reshared JSON, its time, author and the image index, and asks for a result with request code
 * AppConstants.levelY.
 */
class StatusConversationItem$25
  implements View.OnClickListener
{
  final StatusConversationItem item;
  final int imageIndex;

  StatusConversationItem$25(StatusConversationItem item, int imageIndex)
  {
    this.item = item;
    this.imageIndex = imageIndex;
  }
  
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(item.context, DisplayImageActivity.class);
    // The post fields come from resharedJson, while the quote check below reads the outer item's
    // jsonBeforeMapping.
    intent.putExtra("json", item.resharedJson.toString());
    intent.putExtra("time", AppUtils.timeAgo(item.resharedJson.optLong("timestamp")));
    intent.putExtra("fromDetail", true);
    // fromJaga carries whether this is a private conversation detail.
    intent.putExtra("fromJaga", item.isPrivateConDetail);
    // As in the item's own image handler, a present quote_post_from of 3 characters or fewer, such
    // as "{}", adds no is_quote_post_from extra.
    if (item.jsonBeforeMapping.optJSONObject("quote_post_from") != null) {
      if (item.jsonBeforeMapping.optJSONObject("quote_post_from").toString().length() > 3) {
        intent.putExtra("is_quote_post_from", true);
      }
    } else {
      intent.putExtra("is_quote_post_from", false);
    }
    intent.putExtra("imageIndex", imageIndex);
    // Requires resharedJson to hold an "author" object.
    intent.putExtra("username", item.resharedJson.optJSONObject("author").optString("username"));
    intent.putExtra("statusId", item.resharedJson.optInt("id"));
    intent.putExtra("status", item.resharedJson.optString("text_url"));
    intent.putExtra("avatar", item.resharedJson.optJSONObject("author").optString("avatar"));
    intent.putExtra("is_from_private_post", item.resharedJson.optBoolean("is_private"));
    ((Activity)item.context).startActivityForResult(intent, AppConstants.levelY);
  }
}
