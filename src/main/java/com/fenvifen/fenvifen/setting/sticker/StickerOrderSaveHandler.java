/*
 * Ends the order upload: success and onFinish take no action, so the server's reply does not
 * change local state.
 */
package com.fenvifen.fenvifen.setting.sticker;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.client.Response;

final class StickerOrderSaveHandler extends ApiCallback<String>
{
	StickerOrderSaveHandler(final StickerOrderRequestListener listener)
	{

	}

	@Override
	public void success(String returnedValue, Response response)
	{

	}

	@Override
	public void onFinish()
	{

	}
}
