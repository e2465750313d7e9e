/*
 * Click handler that opens UserProfileActivity for the author object captured at construction,
 * passing its "username" as the only extra. The intent is started on the view's own context.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

class StatusItemViewNew$27
  implements View.OnClickListener
{
	JSONObject author;
	StatusItemViewNew outer;
	  
	StatusItemViewNew$27(StatusItemViewNew statusItemViewNew, JSONObject jsObject){
		outer = statusItemViewNew;
		author = jsObject;
	}
	
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(outer.getContext(), UserProfileActivity.class);
    // optString does not throw when "username" is missing.
    intent.putExtra("username", author.optString("username"));
    outer.getContext().startActivity(intent);
  }
}
