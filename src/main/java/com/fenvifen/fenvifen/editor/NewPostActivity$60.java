/*
 * Routes a click in one of two ways: with attachments present and an empty audioPath it calls
 * exitWithoutSaving, and otherwise it calls submitPost.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$60
	implements android.view.View.OnClickListener
{

	private NewPostActivity activity;

	NewPostActivity$60(NewPostActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		if (!activity.isAttachmentsEmpty() && activity.audioPath.isEmpty())
		{
			NewPostActivity.exitWithoutSaving(activity);
		} else
		{
			activity.submitPost();
		}
	}
}
