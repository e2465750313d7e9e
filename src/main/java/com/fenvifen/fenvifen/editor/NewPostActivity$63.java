/*
 * Click listener that closes the dialog it was built with. It accepts the activity argument but
 * does not keep it.
 */
package com.fenvifen.fenvifen.editor;

import android.app.Dialog;
import android.view.View;

final class NewPostActivity$63
	implements android.view.View.OnClickListener
{

	private Dialog dialog;

	NewPostActivity$63(NewPostActivity activity, Dialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
