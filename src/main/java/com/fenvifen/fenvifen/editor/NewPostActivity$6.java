package com.fenvifen.fenvifen.editor;

import android.view.View;
import android.view.ViewTreeObserver;

final class NewPostActivity$6
	implements ViewTreeObserver.OnGlobalLayoutListener
{
	private NewPostActivity activity;
	private View rootLayout;
	NewPostActivity$6(NewPostActivity activity, View rootLayout)
	{
		this.activity = activity;
		this.rootLayout = rootLayout;
	}

	public final void onGlobalLayout()
	{
		// A large gap between the root view and the layout means the soft keyboard is shown.
		int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
		// 0x3e8 / 5 is 200 pixels. Only a gap above 200 counts as the keyboard being shown.
		activity.keyboardShown = heightDiff > 0x3e8 / 5;
	}
}
