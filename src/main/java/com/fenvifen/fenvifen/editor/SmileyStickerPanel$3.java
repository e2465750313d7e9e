package com.fenvifen.fenvifen.editor;

import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.StickerCache;

final class SmileyStickerPanel$3
	implements android.widget.AdapterView.OnItemClickListener
{

	/**
	 * Shows the tapped sticker in the header preview and records its id. A positive selected id
	 * makes the attachment button refresh recent instead.
	 */
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		panel.headerLayout.stickerAjahView.setVisibility(View.VISIBLE);
		ImageLoader.loadSticker(panel.getContext(), StickerCache.getInstance().getCategoryUrl(category, i), panel.headerLayout.stickerAjahView);
		StickerCache.getInstance().setSelectedStickerId(StickerCache.getInstance().getStickerId(category, i));
	}

	private SmileyStickerPanel panel;
	private int category;

	 SmileyStickerPanel$3(SmileyStickerPanel smileystickerpanel, int i)
	{
		panel = smileystickerpanel;
		category = i;
	}
}
