/*
 * Fetches one page of a group's pinned-post feed as raw text and reports it to a ResultCallback.
 * loadBulletin first asks RequestSigner for a timestamp and hash under the "timeline" category,
 * and only once those arrive does it send the request, so nothing goes out if signing fails. The
 * request runs on the io scheduler, and its results come back on the Android main thread.
 */
package com.fenvifen.fenvifen.mvp.network;

import io.reactivex.Observer;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.callback.ResultCallback;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

public final class BulletinRepository {

	/**
	 * Built with createCustomService, so the body comes back as an unparsed String rather than a
	 * Gson object.
	 */
	EndpointRequest endpoint = RetrofitFactory.createCustomService(EndpointRequest.class);
	/**
	 * The values a caller may pass as feedType to loadBulletin.
	 */
	public static String[] feedTypes = {"senggolan", "post", "all"};

	public BulletinRepository(boolean updating) {
	}

	/**
	 * One page of the group's pinned posts of feedType (one of feedTypes) after cursor.
	 * callback.onFinish runs only on failure, either in signing or in the request. A successful
	 * call gets only onResult.
	 */
	public final void loadBulletin(String groupName, String feedType, String cursor, ResultCallback<String> callback) {
		new RequestSigner("timeline").prepareRequest(new com.fenvifen.fenvifen.api.RequestCallback() {
			@Override
			public final void onRequestPrepared(String timestampComplete, String hash) {
				endpoint.getGroupBulletin(timestampComplete, hash,
						UserProfile.user_key, groupName, cursor, feedType, "" + AppConstants.pageLimit)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.retry(AppConstants.minItems)
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new Observer<String>() {
							@Override
							public void onSubscribe(io.reactivex.disposables.Disposable d) {

							}

							@Override
							public void onNext(String value) {
								callback.onResult(value);
							}

							@Override
							public void onError(Throwable e) {
								new StringBuilder("onError => ").append(e.getMessage());
								AppUtils.noopAlt();
								callback.onFinish();
							}

							@Override
							public void onComplete() {

							}
						});
			}

			@Override
			public void onRequestFailed(Throwable throwable, String errorCode) {
				new StringBuilder("onError => ").append(throwable.getMessage());
				AppUtils.noopAlt();
				callback.onFinish();
			}
		});
	}
}
