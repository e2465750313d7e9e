/*
 * Dialog button handler that only dismisses the dialog; the GroupJoinHelper passed to the
 * constructor is not kept.
 */
package com.fenvifen.fenvifen.actions;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	CancelDialogListener(GroupJoinHelper owner) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
