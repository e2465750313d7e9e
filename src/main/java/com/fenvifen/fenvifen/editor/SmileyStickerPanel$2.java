/*
 * Click listener bound to one tab index. It selects that tab with reload false, so tapping a tab
 * whose grid is already open closes it.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class SmileyStickerPanel$2
	implements android.view.View.OnClickListener
{

	public final void onClick(View view)
	{
		panel.selectTab(tabIndex, false);
	}

	private SmileyStickerPanel panel;
	private int tabIndex;

	 SmileyStickerPanel$2(SmileyStickerPanel panel, int tabIndex)
	{
		this.panel = panel;
		this.tabIndex = tabIndex;
	}
}
