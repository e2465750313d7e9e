package com.fenvifen.fenvifen.editor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.StickerCache;

final class SmileyStickerPanel$5
	implements android.widget.AdapterView.OnItemLongClickListener
{

	/**
	 * Shows an enlarged preview popup above the long-pressed item.
	 */
	public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
	{
		panel.headerLayout.popUpLayout.setVisibility(View.VISIBLE);
		int j = view.getLeft();
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		// The popup top sits 222 dp above the item's screen top.
		int k = location[1] - AppUtils.dpToPixelsByDpi(222F);
		// The left edge starts 40 dp left of the item and is clamped to [0, screen width − 135
		// dp].
		int l1 = j - AppUtils.dpToPixelsByDpi(40F);
		int i1 = AppUtils.getScreenWidth(panel.getContext());
		if (l1 < 0)
			l1 = 0;
		else
		if (l1 > i1 - AppUtils.dpToPixelsByDpi(135F))
			l1 = i1 - AppUtils.dpToPixelsByDpi(135F);
		// Keeps the pointer under the item: with item left 300 px and popup left 200 px, it sits
		// 100 px plus 25 dp in.
		int j1 = (j - l1) + AppUtils.dpToPixelsByDpi(25F);
		((RelativeLayout.LayoutParams)panel.headerLayout.popUpLayout.getLayoutParams()).setMargins(l1, k, 0, 0);
		((RelativeLayout.LayoutParams)panel.headerLayout.pucukanStickerView.getLayoutParams()).setMargins(j1, -AppUtils.dpToPixelsByDpi(6F), 0, 0);
		ImageLoader.loadSticker(panel.getContext(), StickerCache.getInstance().getCategoryUrl(category, i), panel.headerLayout.itemStickerView);
		// Returning true consumes the long press, so no click follows.
		return true;
	}

	private SmileyStickerPanel panel;
	private int category;

	 SmileyStickerPanel$5(SmileyStickerPanel smileystickerpanel, int i)
	{
		panel = smileystickerpanel;
		category = i;
	}
}
