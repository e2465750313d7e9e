/*
 * Handles a tap in the sticker grid. It shows the chosen sticker in the header preview view and
 * stores its id as StickerCache's selected sticker, which the attachment button checks first.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.StickerCache;

final class SmileyStickerPanel$3
	implements android.widget.AdapterView.OnItemClickListener
{

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		panel.headerLayout.stickerAjahView.setVisibility(View.VISIBLE);
		// The same category and position pair gives both the preview URL and the stored id, so the
		// two match.
		ImageLoader.loadSticker(panel.getContext(), StickerCache.getInstance().getCategoryUrl(category, position), panel.headerLayout.stickerAjahView);
		StickerCache.getInstance().setSelectedStickerId(StickerCache.getInstance().getStickerId(category, position));
	}

	private SmileyStickerPanel panel;
	private int category;

	 SmileyStickerPanel$3(SmileyStickerPanel panel, int category)
	{
		this.panel = panel;
		this.category = category;
	}
}
