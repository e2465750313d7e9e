package com.fenvifen.fenvifen.editor;

final class SmileyStickerPanel$9
	implements Runnable
{

	/**
	 * Rebuilds the tabs with the current emojiOnly setting, then redraws.
	 */
	public final void run()
	{
		panel.buildTabs(panel.emojiOnly);
		panel.invalidate();
	}

	private SmileyStickerPanel panel;

	 SmileyStickerPanel$9(SmileyStickerPanel panel)
	{
		this.panel = panel;
	}
}
