/*
 * Dialog button handler that only dismisses the dialog; the GroupJoinHelper argument is ignored.
 */
package com.fenvifen.fenvifen.actions;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	DismissDialogListener(GroupJoinHelper owner) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
