/*
 * Dialog button handler that removes the attachment at the index fixed when the handler was built.
 * It then updates the attachment controls to match what remains.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class NewPostActivity$66
	implements android.content.DialogInterface.OnClickListener
{

	private int itemIndex;

	private NewPostActivity activity;

	NewPostActivity$66(NewPostActivity activity, int itemIndex)
	{
		this.activity = activity;
		this.itemIndex = itemIndex;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		activity.attachmentPicker.removeItem(itemIndex);
		// The count is read back from the picker rather than decremented, so it matches the
		// picker's own list.
		activity.imagesCount = activity.attachmentPicker.getCount();
		// Only an empty picker resets the panel, re-enables the controls and reopens the keyboard.
		if (activity.isAttachmentsEmpty())
		{
			activity.attachIcon.setBackgroundResource(R.drawable.attachment);
			NewPostActivity.setAttachmentPanelVisible(activity, false);
			activity.attachmentContainer.setVisibility(8);
			NewPostActivity.setAttachmentControlsEnabled(activity, true);
			AppUtils.showKeyboard(activity, activity.postEditText);
		}
		// With images left, the count button replaces the icon. For example, removing one of three
		// leaves imagesCount at 2, which attachButton shows along with the remaining items.
		// Removing the last one shows the plain icon instead.
		if (activity.imagesCount > 0)
		{
			activity.attachIcon.setVisibility(8);
			activity.attachButton.setVisibility(View.VISIBLE);
			activity.attachButton.setCount(activity.imagesCount);
			activity.attachButton.setItems(activity.attachmentPicker.getItems());
		} else
		{
			activity.attachIcon.setVisibility(View.VISIBLE);
			activity.attachButton.setVisibility(8);
		}
		dialog.dismiss();
	}
}
