/*
 * Runs on No in the member's leave dialog: it puts the button back to joined and closes the
 * dialog, writing no flags.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

final class GroupLeaveCancelListener implements DialogInterface.OnClickListener{
	private GroupJoinButtonClickListener parent;
	GroupLeaveCancelListener(GroupJoinButtonClickListener context){
		parent = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.button.joined();
		dialog.dismiss();
	}

}
