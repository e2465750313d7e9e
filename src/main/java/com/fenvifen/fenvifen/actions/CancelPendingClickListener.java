/*
 * Click handler installed after a cancel-join returns status 200. A tap calls the helper's
 * joinGroup with the position, button, name, context and JSON entry kept on the originating
 * CancelJoinGroupRequest.
 */
package com.fenvifen.fenvifen.actions;

import android.view.View;

final class CancelPendingClickListener implements View.OnClickListener {

	private CancelJoinGroupCallback parent;
	
	CancelPendingClickListener(CancelJoinGroupCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.parent.owner.joinGroup(parent.parent.position, parent.parent.button, 
				parent.parent.name, parent.parent.context, parent.parent.object);
		
	}

}
