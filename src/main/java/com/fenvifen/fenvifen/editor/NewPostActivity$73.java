/*
 * Dialog button handler that dismisses the dialog and does nothing else.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$73
	implements android.content.DialogInterface.OnClickListener
{

	NewPostActivity$73(NewPostActivity activity)
	{
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
