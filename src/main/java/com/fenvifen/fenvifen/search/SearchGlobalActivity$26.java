/*
 * Posted from onCreate, it scrolls the results scroll view back to the top once the current
 * message finishes.
 */
package com.fenvifen.fenvifen.search;

final class SearchGlobalActivity$26 implements Runnable {
	private SearchGlobalActivity activity;

	SearchGlobalActivity$26(SearchGlobalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.scrollView.scrollTo(0, 0);

	}
}
