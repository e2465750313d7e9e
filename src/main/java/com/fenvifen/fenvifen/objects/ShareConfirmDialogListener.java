/*
 * When the dialog button is pressed, starts the post's share and then dismisses the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ShareConfirmDialogListener implements DialogInterface.OnClickListener{

	final ActionButtonPost post;

	ShareConfirmDialogListener(ActionButtonPost post) {
		this.post = post;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		post.goShare();
		dialog.dismiss();
	}
}
