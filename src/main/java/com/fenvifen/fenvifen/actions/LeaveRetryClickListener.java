/*
 * Click handler installed after a leave returns status 200. A tap calls the helper's joinGroup
 * with the row data kept on the LeaveGroupRequest, so the same button joins again.
 */
package com.fenvifen.fenvifen.actions;

import android.view.View;

final class LeaveRetryClickListener implements View.OnClickListener {

	private LeaveGroupCallback parent;
	
	LeaveRetryClickListener(LeaveGroupCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.parent.owner.joinGroup(parent.parent.position, parent.parent.button, 
				parent.parent.name, parent.parent.context, parent.parent.object);	
	}

}
