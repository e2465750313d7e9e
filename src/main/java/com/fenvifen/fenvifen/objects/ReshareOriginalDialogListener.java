/*
 * On confirmation, stores the item's id as resharedId and passes it to goReshareOriginal, then
 * dismisses the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ReshareOriginalDialogListener implements DialogInterface.OnClickListener{

	final ActionButtonPost post;

	ReshareOriginalDialogListener(ActionButtonPost post) {
		this.post = post;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		post.resharedId = post.itemJson.optInt("id");
		post.goReshareOriginal(post.resharedId);
		dialog.dismiss();
	}
}
