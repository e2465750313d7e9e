/*
 * On a debounced click, offers the behalf dialog when panggung is false and the post is either a
 * reply (replyFlag "1", any case) to a nonzero target group or has fromDetailSenggolan set.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

import com.fenvifen.fenvifen.actions.DebouncedClickListener;

final class NewPostActivity$SubmitClickListener extends DebouncedClickListener
{

	public final void onSingleClick(View view)
	{
		if (!activity.panggung && (activity.replyFlag != null && activity.replyFlag.equalsIgnoreCase("1") && activity.targetGroupId != 0L || activity.fromDetailSenggolan))
		{
			// With no groups loaded yet it loads them instead, and no dialog is shown on this
			// click.
			if (activity.behalfGroups.size() == 0)
			{
				activity.loadBehalfAccounts();
				return;
			}
			activity.showBehalfDialog();
		}
	}

	private NewPostActivity activity;

	 NewPostActivity$SubmitClickListener(NewPostActivity activity)
	{
		super();
		this.activity = activity;
	}
}
