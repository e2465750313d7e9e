/*
 * Runs on Yes in the member's leave dialog: it calls leaveGroup for the parent's row, shows the
 * join look, clears groupIsPending and closes the dialog.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

final class GroupJoinConfirmListener implements DialogInterface.OnClickListener{
	private GroupJoinButtonClickListener parent;
	GroupJoinConfirmListener(GroupJoinButtonClickListener context){
		parent = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.adapter.activity.leaveGroup(parent.button, parent.adapter.activity.groupIds[parent.position], parent.position);
		parent.button.join();
		parent.adapter.activity.groupIsPending[parent.position] = 0;
		dialog.dismiss();
	}

}
