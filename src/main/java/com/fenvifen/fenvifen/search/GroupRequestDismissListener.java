/*
 * Runs on No in the pending-request dialog: it puts the button back to pending and closes the
 * dialog, changing no flags.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

final class GroupRequestDismissListener implements DialogInterface.OnClickListener{
	private GroupJoinButtonClickListener parent;
	GroupRequestDismissListener(GroupJoinButtonClickListener context){
		parent = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.button.pending();
		dialog.dismiss();
	}

}
