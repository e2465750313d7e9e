/*
 * Response handler for the logged-out post fetch. Success and failure act as in
 * NewPostActivity$74$1, but onFinish is empty, so onPostLoaded is never called from this handler.
 */
package com.fenvifen.fenvifen.editor;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

final class NewPostActivity$74$2 extends ApiCallback<String>
{
    private NewPostActivity$74 owner;

    NewPostActivity$74$2(NewPostActivity$74 owner)
    {
	super();
	this.owner = owner;
    }

    public final void onFinish()
    {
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
