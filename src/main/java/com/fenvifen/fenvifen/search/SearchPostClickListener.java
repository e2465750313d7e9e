package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

/**
 * Opens PostDetailActivityLite for the tapped search row.
 */
final class SearchPostClickListener implements View.OnClickListener {

	private SearchPostView owner;
	
	SearchPostClickListener(SearchPostView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(final View v) {
		
		Intent intent = new Intent();
		intent.setClass(owner.getContext(), PostDetailActivityLite.class);
		// The post is remapped by PostJsonMapper and passed as a JSON string. For post_type 1,
		// FENVIFEN_MODE is also set to 911.
		intent.putExtra("JSON", new PostJsonMapper().parsePost(owner.post.toString(), true).toString());
		if(owner.post.optInt("post_type") == 1) {
			intent.putExtra("FENVIFEN_MODE", 911);
		}
		
		owner.context.startActivity(intent);
		
	}
}
