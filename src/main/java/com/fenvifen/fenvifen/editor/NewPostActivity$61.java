/*
 * Opens LocationTimelineActivity for a place given as JSON, passing its location_id as spot_id and
 * a display name as location_name.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

final class NewPostActivity$61
	implements android.view.View.OnClickListener
{

	private JSONObject location;
	private NewPostActivity activity;

	NewPostActivity$61(NewPostActivity activity, JSONObject location)
	{
		this.activity = activity;
		this.location = location;
	}

	public final void onClick(View view)
	{
		String name = location.optString("name");
		// An empty name falls back to the address, so a place that has only an address still gets
		// a title.
		if (name == null || name.isEmpty())
		{
			name = location.optString("address");
		}
		Intent intent = new Intent();
		intent.setClass(activity, LocationTimelineActivity.class);
		// optInt gives 0 when location_id is missing.
		intent.putExtra("spot_id", location.optInt("location_id"));
		intent.putExtra("location_name", name);
		activity.startActivity(intent);
	}
}
