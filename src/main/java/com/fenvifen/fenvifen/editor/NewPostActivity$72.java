/*
 * Dialog button handler that calls removeAudio on the activity and then dismisses the dialog.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$72
	implements android.content.DialogInterface.OnClickListener
{

	NewPostActivity$72(NewPostActivity activity)
	{
		this.activity = activity;
	}

	private NewPostActivity activity;
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.removeAudio();
		dialog.dismiss();
	}
}
