/*
 * Opens UserProfileActivity for a row of BlockUserAdapter, sending that row's map as a JSON string
 * under the JSON extra. The map is looked up in adapter.items at click time, so position must
 * still index that list.
 */
package com.fenvifen.fenvifen.block;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

final class OpenUserProfileClickListener implements View.OnClickListener
{
  private int position;
  private BlockUserAdapter adapter;
  OpenUserProfileClickListener(BlockUserAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v)
  {
    JSONObject item = new JSONObject(this.adapter.items.get(position));
    Intent intn = new Intent(this.adapter.activity, UserProfileActivity.class);
    intn.putExtra("JSON", item.toString());
    this.adapter.activity.startActivity(intn);
  }
}
