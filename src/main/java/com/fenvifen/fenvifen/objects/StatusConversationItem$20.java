/*
 * Tap on a post's location, which opens the location timeline for that spot.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

class StatusConversationItem$20
  implements View.OnClickListener
{
  final StatusConversationItem item;
  final JSONObject spot;

  StatusConversationItem$20(StatusConversationItem item, JSONObject spot)
  {
    this.item = item;
    this.spot = spot;
  }
  
  @Override
  public void onClick(View view)
  {
    String name = spot.optString("name");
    String locationName = name;
    // When the spot's name is empty, its address is used as the title instead.
    if (name.isEmpty()) {
      locationName = spot.optString("address");
    }
    Intent intent = new Intent();
    intent.setClass(item.context, LocationTimelineActivity.class);
    // optInt gives 0 when location_id is missing.
    intent.putExtra("spot_id", spot.optInt("location_id"));
    intent.putExtra("location_name", locationName);
    item.context.startActivity(intent);
  }
}
