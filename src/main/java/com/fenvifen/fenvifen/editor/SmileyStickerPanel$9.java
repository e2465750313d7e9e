package com.fenvifen.fenvifen.editor;

final class SmileyStickerPanel$9
	implements Runnable
{

	/**
	 * Rebuilds the tabs with the current expanded state, then redraws.
	 */
	public final void run()
	{
		panel.buildTabs(panel.expanded);
		panel.invalidate();
	}

	private SmileyStickerPanel panel;

	 SmileyStickerPanel$9(SmileyStickerPanel smileystickerpanel)
	{
		panel = smileystickerpanel;
	}
}
