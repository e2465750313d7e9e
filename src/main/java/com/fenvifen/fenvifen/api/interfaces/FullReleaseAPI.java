/*
 * Two parameterless GETs to fixed paths that send no auth values and return the body as a String.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.GET;

public interface FullReleaseAPI {

	@GET("/rahasia")
	void getFullReleaseStatus(ApiCallback<String> cb);

	@GET("/phtki")
	void getSmsAllow(
			ApiCallback<String> cb);
}
