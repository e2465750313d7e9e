package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the stream timeline for the tapped row, passing only the stream name. A row lacking id or
 * name throws and opens nothing. A post type of 1 adds FENVIFEN_MODE 911.
 */
final class SearchGlobalActivity$6 implements View.OnClickListener {
	private SearchGlobalActivity activity;
	private int position;

	SearchGlobalActivity$6(SearchGlobalActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@SuppressWarnings("unused")
	@Override
	public final void onClick(View v) {
		JSONObject jsonObjectStreams = new JSONObject();
		try {

			int isFenvifen = activity.streams.optJSONObject(position).optInt(
					"post_type");
			jsonObjectStreams.put("id", activity.streams.optJSONObject(position)
					.getString("id"));
			jsonObjectStreams.put("name", activity.streams.optJSONObject(position)
					.getString("name"));

			Intent intent = new Intent();
			intent.setClass(activity, StreamTimelinePagerActivity.class);
			intent.putExtra("streamName", activity.streams.optJSONObject(position)
					.getString("name"));

			if (isFenvifen == 1) {
				intent.putExtra("FENVIFEN_MODE", 911);
			}

			activity.startActivity(intent);

		} catch (JSONException e) {

		}
	}
}
