/*
 * Dialog button handler that starts a signed join request for a group id and then closes the
 * dialog. Its fields are package-visible because JoinGroupRequest reads the id, and
 * JoinGroupCallback reads the listener and context, through this object.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvifen.fenvifen.api.RequestSigner;

final class GroupJoinConfirmListener implements DialogInterface.OnClickListener {
	
	final String groupId;
	final ActionCompletedListener listener;
	final Context context;
	
	GroupJoinConfirmListener(String groupId, ActionCompletedListener listener, Context context) {
		this.groupId = groupId;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RequestSigner signer = new RequestSigner("group");
		signer.prepareRequest(new JoinGroupRequest(this));
		
		dialog.dismiss();
	}

}
