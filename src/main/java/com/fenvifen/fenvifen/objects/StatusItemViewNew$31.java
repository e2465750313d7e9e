/*
 * Image tap handler that opens DisplayImageActivity for a result, with request code
 * AppConstants.levelY. It sends the whole post, its relative time from AppUtils.timeAgo, the
 * tapped image index and several fields copied from the post JSON. The startActivityForResult call
 * casts mContext to Activity, which throws if the context is anything else.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DisplayImageActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

class StatusItemViewNew$31
  implements View.OnClickListener
{

	StatusItemViewNew outer;
	int imageIndex;
	
	StatusItemViewNew$31(StatusItemViewNew statusItemViewNew, int imageIndex){
		outer = statusItemViewNew;
		this.imageIndex = imageIndex;
	}
	
 @Override
 public void onClick(View view)
  {
    Intent activityIntent = new Intent();
    activityIntent.setClass(outer.mContext, DisplayImageActivity.class);
    // The whole post is passed as its JSON text, so the receiving activity gets every field and
    // not only the extras below.
    activityIntent.putExtra("json", outer.parentObject.toString());
    activityIntent.putExtra("time", AppUtils
      .timeAgo(outer.parentObject.optLong("timestamp")));
    activityIntent.putExtra("TAG", outer.TAG);
    activityIntent.putExtra("fromDetail", true);
    activityIntent.putExtra("imageIndex", imageIndex);
    // optJSONObject("author") is null when the post has no author object, and the chained
    // optString then throws NullPointerException, so the post needs an author.
    activityIntent.putExtra("username", outer.parentObject
      .optJSONObject("author").optString("username"));
    activityIntent.putExtra("statusId", outer.parentObject
      .optInt("id"));
    // The "status" extra is the post's "text_url" value.
    activityIntent.putExtra("status", outer.parentObject
      .optString("text_url"));
    activityIntent.putExtra("avatar", outer.parentObject
      .optJSONObject("author").optString("avatar"));
    
    // optBoolean yields false when "is_private" is missing.
    activityIntent.putExtra("is_from_private_post", outer.parentObject.optBoolean("is_private"));
    
    ((Activity)outer.mContext).startActivityForResult(
      activityIntent, AppConstants.levelY);
  }
}
