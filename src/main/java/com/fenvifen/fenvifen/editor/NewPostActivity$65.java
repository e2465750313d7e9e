/*
 * Dialog button handler that only dismisses the dialog and ignores the activity argument.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$65
	implements android.content.DialogInterface.OnClickListener
{
	NewPostActivity$65(NewPostActivity activity) {}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
