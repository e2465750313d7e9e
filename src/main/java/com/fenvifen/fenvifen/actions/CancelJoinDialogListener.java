/*
 * Dialog button handler that, when pressed, starts a signed cancel-join request for one list row
 * and closes the dialog. The constructor captures the helper, position, button, name, context and
 * JSON entry so they can be handed on to CancelJoinGroupRequest.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.objects.SBImageButton;

import org.json.JSONObject;

final class CancelJoinDialogListener implements DialogInterface.OnClickListener {
	
	private GroupJoinHelper owner;
	private int position;
	private SBImageButton button;
	private String name;
	private Context context;
	private JSONObject object;
	
	CancelJoinDialogListener (GroupJoinHelper owner, int position, SBImageButton button, String name, Context context,
			JSONObject object) {
		this.owner = owner;
		this.position = position;
		this.button = button;
		this.name = name;
		this.context = context;
		this.object = object;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// CancelJoinGroupRequest is given to the signer as its RequestCallback, and its
		// onRequestPrepared sends the call; the dialog is dismissed right away without waiting for
		// the reply.
		RequestSigner signer = new RequestSigner("group");
		signer.prepareRequest(new CancelJoinGroupRequest(owner, position, button, object, name, context));
		
		dialog.dismiss();
		
	}
}
