/*
 * Three identical GETs that insert a caller-built path unencoded, so a value such as "x/y?q=1"
 * keeps its slashes and query string. Results arrive as a String.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.GET;
import retrofit.http.Path;

public interface GoogleAPI {
	@GET("/{path}")
	void getNearby(@Path(value = "path",encode = false) String path, ApiCallback<String> cb);

	@GET("/{path}")
	void searchPlace(@Path(value = "path",encode = false)String path, ApiCallback<String> cb);

	@GET("/{path}")
	void geoCode(@Path(value = "path",encode = false) String path, ApiCallback<String> cb);
}
