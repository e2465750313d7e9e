/*
 * Click listener for the header's sticker view, attached by setupStickerGrid; it opens the sticker
 * menu for the panel's mode.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class SmileyStickerPanel$6
	implements android.view.View.OnClickListener
{

	public final void onClick(View view)
	{
		panel.headerLayout.showStickerMenu(panel.panelMode);
	}

	private SmileyStickerPanel panel;

	 SmileyStickerPanel$6(SmileyStickerPanel panel)
	{
		this.panel = panel;
	}
}
