/*
 * Runnable that shows its message as a short toast and then finishes the activity. It uses the
 * application context, which stays valid after the activity finishes.
 */
package com.fenvifen.fenvifen.editor;

import android.widget.Toast;

final class NewPostActivity$75
	implements Runnable
{
	private String message;
	private NewPostActivity activity;
	NewPostActivity$75(NewPostActivity activity, String message)
	{
		this.activity = activity;
		this.message = message;
	}

	public final void run()
	{
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
