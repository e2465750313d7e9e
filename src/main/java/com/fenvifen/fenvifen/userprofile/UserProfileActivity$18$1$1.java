/*
 * Runnable that stops the activity's swipe-to-refresh spinner when it runs, reaching the activity
 * through parent.owner.
 */
package com.fenvifen.fenvifen.userprofile;

final class UserProfileActivity$18$1$1 implements Runnable {

	private UserProfileActivity$18$1 parent;

	UserProfileActivity$18$1$1(UserProfileActivity$18$1 parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.owner.activity.swipeRefresh.setRefreshing(false);
	}
}
