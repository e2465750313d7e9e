/*
 * Click handler installed after a join returns status 200. A tap asks the helper to confirm
 * membership with GroupActionType.JOIN, passing the row data kept on the JoinGroupButtonRequest.
 */
package com.fenvifen.fenvifen.actions;

import android.view.View;

final class JoinedClickListener implements View.OnClickListener {

	private JoinGroupButtonCallback parent;
	
	JoinedClickListener(JoinGroupButtonCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.parent.owner.confirmMembership(parent.parent.position, parent.parent.button, 
				GroupActionType.JOIN, parent.parent.name, parent.parent.context, parent.parent.object);
		
	}

}
