/*
 * Row view for the category list, inflating sticker_management_item into itself so the adapter can
 * find layItem, layStatus and their child views.
 */
package com.fenvifen.fenvifen.setting.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;

public class StickerManagementItemView extends RelativeLayout
{
	public StickerManagementItemView(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.sticker_management_item, this);

		if (isInEditMode())
		{

		}
	}
}
