/*
 * Generic requests to a path the caller builds. With encode = false the path is inserted
 * unescaped, so "a/b?x=1" yields /a/b?x=1. The POST sends each map entry as a separate multipart
 * text part.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.Path;

public interface CustomAPI {
	@GET("/{path}")
	void requestDataGet(@Path(value = "path",encode = false)String path, ApiCallback<String> cb);

	@Multipart
	@POST("/{path}")
	void requestDataPost(@Path(value = "path",encode = false)String path, @PartMap Map<String,String> partMap, ApiCallback<String> cb);
}
