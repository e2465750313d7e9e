/*
 * Favorite button handler for a stream row. The favorite state is captured when the row is built,
 * so each tap takes the same branch until the list is rebuilt. A favorite asks
 * StreamFavoriteHelper to confirm unfavoriting; otherwise the stream is favorited. The position
 * field holds the stream id passed by the activity.
 */
package com.fenvifen.fenvifen.search;

import android.view.View;

import com.fenvifen.fenvifen.actions.StreamFavoriteHelper;
import com.fenvifen.fenvifen.objects.SBImageButton;

final class SearchGlobalActivity$5 implements View.OnClickListener {
	private SearchGlobalActivity activity;
	private boolean isFavorite;
	private SBImageButton button;
	private int position;
	private String keyword;

	SearchGlobalActivity$5(SearchGlobalActivity activity,
			boolean isFavorite, SBImageButton button, int position, String keyword) {
		this.activity = activity;
		this.isFavorite = isFavorite;
		this.button = button;
		this.position = position;
		this.keyword = keyword;
	}

	@Override
	public final void onClick(View v) {
		if (isFavorite) {
			new StreamFavoriteHelper().confirmUnfavorite(
					button, position, keyword, activity);
		} else {
			new StreamFavoriteHelper().favoriteStream(
					position, button, keyword, activity);
		}
	}
}
