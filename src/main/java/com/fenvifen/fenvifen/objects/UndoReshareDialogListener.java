/*
 * On confirmation, asks the post to undo the reshare of the item's own id, then dismisses the
 * dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class UndoReshareDialogListener implements DialogInterface.OnClickListener{

	final ActionButtonPost post;

	UndoReshareDialogListener(ActionButtonPost post) {
		this.post = post;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		post.undoReshare(post.itemJson.optInt("id"));
		dialog.dismiss();
	}
}
