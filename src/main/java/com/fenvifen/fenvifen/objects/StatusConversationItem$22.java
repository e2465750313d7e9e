/*
 * Tap on one image of this item's own post. It opens DisplayImageActivity with the post JSON, a
 * relative time, the author's details and the tapped image's index, and asks for a result with
 * request code AppConstants.levelY.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

class StatusConversationItem$22
  implements View.OnClickListener
{
  final StatusConversationItem item;
  final int imageIndex;

  StatusConversationItem$22(StatusConversationItem item, int imageIndex)
  {
    this.item = item;
    this.imageIndex = imageIndex;
  }
  
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(item.context, DisplayImageActivity.class);
    // Marks the viewer as showing a reply post; the reshared-image handler does not set this.
    intent.putExtra("is_tanggapan", true);
    intent.putExtra("json", item.itemJson.toString());
    intent.putExtra("time", AppUtils.timeAgo(item.itemJson.optLong("timestamp")));
    intent.putExtra("TAG", item.tag);
    intent.putExtra("fromDetail", true);
    // A quote_post_from object whose text is 3 characters or fewer adds no is_quote_post_from
    // extra. For example, "{}" has length 2.
    if (item.jsonBeforeMapping.optJSONObject("quote_post_from") != null) {
      // Only a quote object longer than 3 characters sets the flag to true.
      if (item.jsonBeforeMapping.optJSONObject("quote_post_from").toString().length() > 3) {
        intent.putExtra("is_quote_post_from", true);
      }
    } else {
      intent.putExtra("is_quote_post_from", false);
    }
    // Index of the tapped image among the post's images.
    intent.putExtra("imageIndex", imageIndex);
    // Requires itemJson to hold an "author" object.
    intent.putExtra("username", item.itemJson.optJSONObject("author").optString("username"));
    intent.putExtra("statusId", item.itemJson.optInt("id"));
    intent.putExtra("status", item.itemJson.optString("text_url"));
    intent.putExtra("avatar", item.itemJson.optJSONObject("author").optString("avatar"));
    intent.putExtra("is_from_private_post", item.itemJson.optBoolean("is_private"));
    ((Activity)item.context).startActivityForResult(intent, AppConstants.levelY);
  }
}
