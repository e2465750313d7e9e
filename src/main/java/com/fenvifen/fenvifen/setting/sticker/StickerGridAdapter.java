/*
 * Supplies a non-clickable grid of sticker images for the detail activity, reading the activity's
 * stickers list on every call instead of holding its own copy. That list must therefore be
 * assigned before the adapter is attached. Each cell is an ImageView one quarter of the screen
 * width tall, and its picture is loaded from the sticker's URL.
 */
package com.fenvifen.fenvifen.setting.sticker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvifen.fenvifen.db.Sticker;
import com.fenvifen.fenvifen.helpers.ImageLoader;

final class StickerGridAdapter extends BaseAdapter
{
	/**
	 * Shared owner of the data; getCount, getItem, getItemId and getView all index into its
	 * stickers list.
	 */
	private StickerManagementDetailActivity activity;

	StickerGridAdapter(final StickerManagementDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Every cell is disabled, so the grid only displays stickers and never reports a click.
		return false;
	}

	@Override
	public int getCount()
	{
		return activity.stickers.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.stickers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return activity.stickers.get(position).getSticker_id();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		ImageView iconImage = (ImageView)view;

		if (iconImage == null)
		{
			iconImage = new ImageView(activity.getBaseContext());
			int width = activity.getResources().getDisplayMetrics().widthPixels;
			// Row height comes from the full screen width, not the cell width; on a 1080 px wide
			// screen each cell is 270 px tall.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width / 4);
			iconImage.setLayoutParams(layoutParams);
			iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
			iconImage.setPadding(16, 16, 16, 16);
		}

		// This runs for new and recycled views alike, so a reused cell is pointed at the current
		// position's URL.
		ImageLoader.display(activity, activity.stickers.get(position).getUrl(), iconImage);

		return iconImage;
	}
}
