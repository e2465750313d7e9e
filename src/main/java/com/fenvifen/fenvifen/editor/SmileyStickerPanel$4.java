package com.fenvifen.fenvifen.editor;

import android.view.MotionEvent;
import android.view.View;

final class SmileyStickerPanel$4
	implements android.view.View.OnTouchListener
{

	public final boolean onTouch(View view, MotionEvent event)
	{
		// Releasing the finger hides the long-press preview. Returning false lets the grid still
		// handle the touch.
		if (event.getAction() == MotionEvent.ACTION_UP)
			panel.headerLayout.popUpLayout.setVisibility(View.GONE);
		return false;
	}

	private SmileyStickerPanel panel;

	 SmileyStickerPanel$4(SmileyStickerPanel panel)
	{
		this.panel = panel;
	}
}
