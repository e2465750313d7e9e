/*
 * When the dialog's button is clicked, starts sharing the post, then closes the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ShareDialogListener implements DialogInterface.OnClickListener{

	final ActionButtonPost post;

	ShareDialogListener(ActionButtonPost post) {
		this.post = post;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		post.goShare();
		dialog.dismiss();
	}
}
