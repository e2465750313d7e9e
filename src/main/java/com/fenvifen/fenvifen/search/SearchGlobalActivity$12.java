package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.helpers.PostParser;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONObject;

/**
 * Opens the tapped post. position indexes posts directly, so the adapter must list posts in the
 * same order. A post type of 1 adds FENVIFEN_MODE 911.
 */
final class SearchGlobalActivity$12 implements
		AdapterView.OnItemClickListener {
	private SearchGlobalActivity activity;

	SearchGlobalActivity$12(SearchGlobalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {


		activity.postParser = new PostParser();
		JSONObject json = activity.postParser.parsePost(activity.posts.optJSONObject(position).toString(), false);

		Intent i = new Intent();
		i.setClass(activity, PostDetailActivityLite.class);
		i.putExtra("JSON", json.toString());
		if (json.optInt("post_type") == 1) {
			i.putExtra("FENVIFEN_MODE", 911);
		}
		activity.startActivity(i);

	}
}
