/*
 * Click listener that inserts its stored text into the post through NewPostActivity.insertText.
 * The text is fixed when the listener is built.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$62
	implements android.view.View.OnClickListener
{
	private NewPostActivity activity;

	private String text;

	NewPostActivity$62(NewPostActivity activity, String text)
	{
		this.activity = activity;
		this.text = text;
	}

	public final void onClick(View view)
	{
		NewPostActivity.insertText(activity, text);
	}
}
