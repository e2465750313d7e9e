/*
 * Click listener that forwards to NewPostActivity.toggleAttachments and keeps no state of its own.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$7
	implements android.view.View.OnClickListener
{

	private NewPostActivity activity;

	NewPostActivity$7(NewPostActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		NewPostActivity.toggleAttachments(activity);
	}
}
