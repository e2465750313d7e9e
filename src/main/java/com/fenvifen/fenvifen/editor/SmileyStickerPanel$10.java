/*
 * Runs on the UI thread and tells the panel's sticker adapter that its data changed, so the grid
 * redraws.
 */
package com.fenvifen.fenvifen.editor;

final class SmileyStickerPanel$10
	implements Runnable
{

	public final void run()
	{
		panel.stickerAdapter.notifyDataSetChanged();
	}

	private SmileyStickerPanel panel;

	 SmileyStickerPanel$10(SmileyStickerPanel panel)
	{
		this.panel = panel;
	}
}
