/*
 * Dialog button handler that clears the attachments. It calls removeItem for indices 0 through 3
 * and zeroes imagesCount. If the picker then reports none left, it restores the plain attachment
 * icon, hides the panel and container, re-enables the controls and reopens the keyboard.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class NewPostActivity$67
	implements android.content.DialogInterface.OnClickListener
{

	private NewPostActivity activity;

	NewPostActivity$67(NewPostActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		int j = 0;
		do
		{
			if (j >= 4)
			{
				break;
			}
			activity.attachmentPicker.removeItem(j);
			j++;
		} while (true);
		activity.imagesCount = 0;
		if (activity.isAttachmentsEmpty())
		{
			activity.attachIcon.setBackgroundResource(R.drawable.attachment);
			NewPostActivity.setAttachmentPanelVisible(activity, false);
			activity.attachmentContainer.setVisibility(8);
			NewPostActivity.setAttachmentControlsEnabled(activity, true);
			AppUtils.showKeyboard(activity, activity.postEditText);
		}
		// These two lines run even when the reset is skipped, so the count button is hidden and
		// the plain attach icon is shown after every confirm.
		activity.attachIcon.setVisibility(View.VISIBLE);
		activity.attachButton.setVisibility(8);
		dialog.cancel();
	}
}
