/*
 * Dialog button handler that reports a cancelled action to an ActionCompletedListener and then
 * closes the dialog.
 */
package com.fenvifen.fenvifen.actions;

import android.content.DialogInterface;

final class CancelActionClickListener implements DialogInterface.OnClickListener {
	
	private ActionCompletedListener listener;
	
	CancelActionClickListener(final ActionCompletedListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Passes 0 and false to onActionCompleted before the dialog is dismissed; a null listener
		// would throw here and the dialog would stay open.
		listener.onActionCompleted(0, false);
		dialog.dismiss();
	}
}
