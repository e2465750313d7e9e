/*
 * Click handler installed when a join returns status 202. A tap asks the helper to confirm
 * membership with GroupActionType.CANCEL_JOIN, passing the row data kept on the
 * JoinGroupButtonRequest.
 */
package com.fenvifen.fenvifen.actions;

import android.view.View;

final class PendingClickListener implements View.OnClickListener {

	private JoinGroupButtonCallback parent;
	
	PendingClickListener(JoinGroupButtonCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.parent.owner.confirmMembership(parent.parent.position, parent.parent.button, 
				GroupActionType.CANCEL_JOIN, parent.parent.name, parent.parent.context, parent.parent.object);
		
	}

}
