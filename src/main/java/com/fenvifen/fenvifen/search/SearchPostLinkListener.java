/*
 * Opens a tapped link span's URL through UrlRouter, using the owning SearchPostView's context,
 * with DebouncedClickListener as the base class.
 */
package com.fenvifen.fenvifen.search;

import android.net.Uri;
import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

final class SearchPostLinkListener extends com.textspan.click.DebouncedClickListener {
	private SearchPostView owner;
	private String url = "";
	
	SearchPostLinkListener(SearchPostView owner, String url) {
		this.owner = owner;
		this.url   = url;
	}

	@Override
	public void onClick(View widget) {
		
		UrlRouter router = new UrlRouter(owner.context, Uri.parse(url));
		router.open();
	}

}
