/*
 * Shows a floating preview above a long-pressed sticker. It places the popup and its pointer, then
 * loads the sticker into the preview image. Returning true consumes the long press, so no item
 * click follows.
 */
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

	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		panel.headerLayout.popUpLayout.setVisibility(View.VISIBLE);
		int itemLeft = view.getLeft();
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		// The top is the item's screen y minus 222 dp, so the popup sits above the item.
		int popupTop = location[1] - AppUtils.dpToPixelsByDpi(222F);
		int popupLeft = itemLeft - AppUtils.dpToPixelsByDpi(40F);
		int screenWidth = AppUtils.getScreenWidth(panel.getContext());
		// Keeps the left edge within 0 to screenWidth − 135 dp. For example, at 2 px per dp with
		// item left 300 and a 720 px screen, 300 − 80 gives 220, which is under 450 and so is
		// kept.
		if (popupLeft < 0)
			popupLeft = 0;
		else
		if (popupLeft > screenWidth - AppUtils.dpToPixelsByDpi(135F))
			popupLeft = screenWidth - AppUtils.dpToPixelsByDpi(135F);
		// Keeps the pointer over the item after clamping; in the same example, 300 − 220 + 50
		// gives 130 px.
		int pointerLeft = (itemLeft - popupLeft) + AppUtils.dpToPixelsByDpi(25F);
		((RelativeLayout.LayoutParams)panel.headerLayout.popUpLayout.getLayoutParams()).setMargins(popupLeft, popupTop, 0, 0);
		((RelativeLayout.LayoutParams)panel.headerLayout.pucukanStickerView.getLayoutParams()).setMargins(pointerLeft, -AppUtils.dpToPixelsByDpi(6F), 0, 0);
		ImageLoader.loadSticker(panel.getContext(), StickerCache.getInstance().getCategoryUrl(category, position), panel.headerLayout.itemStickerView);
		return true;
	}

	private SmileyStickerPanel panel;
	private int category;

	 SmileyStickerPanel$5(SmileyStickerPanel panel, int category)
	{
		this.panel = panel;
		this.category = category;
	}
}
