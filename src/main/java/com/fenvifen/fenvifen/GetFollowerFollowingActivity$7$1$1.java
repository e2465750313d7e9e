/*
 * Action for the tappable empty-streams prompt: it opens MoreStreamActivity from the activity,
 * which it reaches through the two parent callbacks.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;

import com.fenvifen.fenvifen.explore.MoreStreamActivity;

final class GetFollowerFollowingActivity$7$1$1 implements Runnable {
	private GetFollowerFollowingActivity$7$1        parent;
	
	GetFollowerFollowingActivity$7$1$1(GetFollowerFollowingActivity$7$1        parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.parent.activity
        .startActivity(new Intent(
                        parent.parent.activity.getApplicationContext(), MoreStreamActivity.class));
	}
}
