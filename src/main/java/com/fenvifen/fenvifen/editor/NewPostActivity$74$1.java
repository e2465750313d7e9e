/*
 * Response handler for the logged-in post fetch. A successful body goes to onPostResponse, a
 * failure calls showConnectionError, and onFinish calls onPostLoaded.
 */
package com.fenvifen.fenvifen.editor;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

final class NewPostActivity$74$1 extends ApiCallback<String>
{
	private NewPostActivity$74 owner;

	NewPostActivity$74$1(NewPostActivity$74 owner)
	{
		super();
		this.owner = owner;
	}
	/**
	 * Of the two post-fetch handlers, only this one calls onPostLoaded when it finishes.
	 */
	public final void onFinish()
	{
		owner.activity.onPostLoaded();
	}
	public final void success(String body, Response response)
	{
		owner.activity.onPostResponse(body);
		super.success(body, response);
	}
	public final void failure(RetrofitError error)
	{
		owner.activity.showConnectionError();
		super.failure(error);
	}
}
