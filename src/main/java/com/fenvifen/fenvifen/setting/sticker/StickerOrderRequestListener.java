/*
 * Once the request signature is ready, rebuilds the visible and hidden category id lists from the
 * adapter's activity array. It sends them as JSON array strings through saveSticker. Positions 1
 * through categoryCount are visible, those after the second header at categoryCount + 1 are
 * hidden, and both header rows are skipped. With 6 entries and categoryCount 2, visible takes
 * positions 1 and 2, and hidden takes 4 and 5.
 */
package com.fenvifen.fenvifen.setting.sticker;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;

final class StickerOrderRequestListener implements RequestCallback
{
	private StickerManagementAdapter stickerAdapter;

	StickerOrderRequestListener(StickerManagementAdapter activity)
	{
	    this.stickerAdapter = activity;
	}

	@Override
	public void onRequestPrepared(String timeStamp, String signature)
	{
		JSONArray visibleIds = new JSONArray();

		// Reads the array at signing time, so it includes the order and count set by the drop that
		// started this request.
		for (int i = 1; i <= stickerAdapter.activity.categoryCount; i++)
		{
			visibleIds.put(stickerAdapter.activity.categories.optJSONObject(i).optInt("category_id"));
		}

		JSONArray hiddenIds = new JSONArray();

		for (int i = stickerAdapter.activity.categoryCount + 2; i < stickerAdapter.activity.categories.length(); i++)
		{
			hiddenIds.put(stickerAdapter.activity.categories.optJSONObject(i).optInt("category_id"));
		}

		ApiClient client = new ApiClient();
		UserAPI restApi = client.restAdapter.create(UserAPI.class);
		restApi.saveSticker(timeStamp, signature, UserProfile.user_key, visibleIds.toString(), hiddenIds.toString(),
				new StickerOrderSaveHandler(this));
	}

	@Override
	public void onRequestFailed(Throwable throwable, String message)
	{

	}
}
