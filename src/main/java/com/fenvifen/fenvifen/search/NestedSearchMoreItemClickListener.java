/*
 * Opens the detail screen for a tapped search result. It reads the result at the stored position
 * from the activity's results array, so the array must still hold that row when the tap happens.
 */
package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.conversation.ConversationDetailType;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.helpers.PostParser;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONObject;

final class NestedSearchMoreItemClickListener implements View.OnClickListener{
	private NestedSearchMoreAdapter adapter;
	private int position;
	NestedSearchMoreItemClickListener(NestedSearchMoreAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// post type 13 is a private conversation
		if(adapter.activity.results.optJSONObject(position).optInt("post_type") == 13){
			// The id is read as an int and passed with isPesanPanik false and the DETAIL_JAPRI
			// detail type.
			int idStatus = adapter.activity.results.optJSONObject(position).optInt("id");
			Intent intent = new Intent(adapter.activity.getApplicationContext(), DetailPrivateConversationActivity.class);
			intent.putExtra("statusId", idStatus);
			intent.putExtra("isPesanPanik", false);
			intent.putExtra("detail_type", ConversationDetailType.DETAIL_JAPRI);
			adapter.activity.startActivity(intent);
		} else {
			// Every other post is reparsed by PostParser from the row's JSON string, and the
			// parsed object's string is sent as the "JSON" extra.
			JSONObject jsonStatus = new PostParser().parsePost(adapter.activity.results.optJSONObject(position).toString(), false);

			final Intent tk = new Intent();
			tk.setClass(adapter.activity, PostDetailActivityLite.class);
			tk.putExtra("JSON", jsonStatus.toString());
			adapter.activity.startActivity(tk);
		}
	}

}
