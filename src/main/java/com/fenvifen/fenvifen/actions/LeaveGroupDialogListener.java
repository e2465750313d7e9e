/*
 * Dialog button handler that confirms leaving a group: it switches the row button to its join look
 * at once, starts a signed leave request, and closes the dialog.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.objects.SBImageButton;

import org.json.JSONObject;

final class LeaveGroupDialogListener implements DialogInterface.OnClickListener {
	
	private GroupJoinHelper owner;
	private int position;
	private SBImageButton button;
	private String name;
	private Context context;
	private JSONObject object; 

	LeaveGroupDialogListener(GroupJoinHelper owner, int position,
			SBImageButton button, String name, Context context, JSONObject object) {
		this.owner = owner;
		this.position = position;
		this.button = button;
		this.name = name;
		this.context = context;
		this.object = object;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button changes before the server replies, and LeaveGroupCallback puts it back to
		// joined if the call fails.
		button.join();
		
		RequestSigner signer = new RequestSigner("group");
		// The argument order differs from this constructor: LeaveGroupRequest takes context and
		// object before name.
		signer.prepareRequest(new LeaveGroupRequest(owner, position, button, context, object, name));
		
		dialog.dismiss();
		
	}
}
