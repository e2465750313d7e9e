/*
 * getNearby and searchPlace are identical GETs. Each inserts the caller's path unencoded after the
 * base URL and returns the body as a String.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.GET;
import retrofit.http.Path;

public interface FoursquareAPI {

	@GET("/{path}")
	void getNearby(@Path(value = "path", encode = false) String path, ApiCallback<String> cb);

	@GET("/{path}")
	void searchPlace(@Path(value = "path", encode = false) String path, ApiCallback<String> cb);

}
