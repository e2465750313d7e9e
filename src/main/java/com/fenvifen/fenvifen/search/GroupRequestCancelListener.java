/*
 * Runs on Yes in the pending-request dialog: it calls cancelJoinGroup for the row, shows the join
 * look and closes the dialog; this listener writes no flag arrays.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

final class GroupRequestCancelListener implements DialogInterface.OnClickListener{
	private GroupJoinButtonClickListener parent;
	GroupRequestCancelListener(GroupJoinButtonClickListener context){
		parent = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.adapter.activity.cancelJoinGroup(parent.button, parent.adapter.activity.groupIds[parent.position], parent.position);
		parent.button.join();
		dialog.dismiss();
	}

}
