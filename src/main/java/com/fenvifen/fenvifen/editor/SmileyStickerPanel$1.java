/*
 * Sends the signed sticker request for one category. Once the signer supplies a timestamp and
 * signature, getStickers is called with the user key and the category id as a string, and
 * SmileyStickerPanel$1$1 handles the reply. If signing fails, the tab's loading state is cleared.
 */
package com.fenvifen.fenvifen.editor;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class SmileyStickerPanel$1
	implements RequestCallback
{

	public final void onRequestPrepared(String timeStamp, String signature)
	{
		(new ApiClient()).restAdapter.create(UserAPI.class).getStickers(timeStamp, signature, UserProfile.user_key, String.valueOf(categoryId), new SmileyStickerPanel$1$1(this));
	}

	public final void onRequestFailed(Throwable throwable, String message)
	{
		try
		{
			panel.tabs[tabIndex].setLoading(false);
			return;
		}
		catch (Exception exception) { }
	}

	final SmileyStickerPanel panel;
	final int categoryId;
	/**
	 * A position in panel.tabs, which differs from categoryId.
	 */
	final int tabIndex;

	 SmileyStickerPanel$1(SmileyStickerPanel panel, int categoryId, int tabIndex)
	{
		this.panel = panel;
		this.categoryId = categoryId;
		this.tabIndex = tabIndex;
	}
}
