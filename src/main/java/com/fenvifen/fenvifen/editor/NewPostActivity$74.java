/*
 * Loads a post by id once request signing succeeds. It picks the logged-in endpoint when
 * UserProfile.user_key is non-empty and the logged-out one otherwise, and each endpoint gets its
 * own response handler.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class NewPostActivity$74
	implements RequestCallback
{
	private String postId;

	final NewPostActivity activity;

	NewPostActivity$74(NewPostActivity activity, String postId)
	{
		this.activity = activity;
		this.postId = postId;
	}

	public final void onRequestPrepared(String timeStamp, String signature)
	{
		PostAPI postApi = new ApiClient().restAdapter.create(PostAPI.class);
		if (!UserProfile.user_key.isEmpty())
		{
			// Only this branch sends the user key, and its handler also calls onPostLoaded when it
			// finishes.
			postApi.viewPostLoggedIn(timeStamp, signature, UserProfile.user_key, String.valueOf(postId), new NewPostActivity$74$1(this));
		} else
		{
			postApi.viewPostNoLoggedIn(timeStamp, signature, String.valueOf(postId), new NewPostActivity$74$2(this));
		}
	}

	/**
	 * When signing fails, no request is sent. The progress bar is hidden and the error text is set
	 * only if progressBar exists; otherwise nothing changes.
	 */
	public final void onRequestFailed(Throwable error, String message)
	{
		if (activity.progressBar != null)
		{
			activity.progressBar.setVisibility(View.GONE);
			activity.optionalRightText.setText("Coba Cek koneksi2");
		}
	}
}
