/*
 * Callback that reports whether a page load succeeded or failed.
 */
package com.fenvifen.fenvifen.helpers;

public interface PageLoadListener {
	public void onResult(boolean success);
}
