/*
 * Posts a username as a form field to /cekuser. Timestamp and seal are path segments and no
 * userkey is sent; the response body reaches the callback as a String.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CekUserAPI {
	@FormUrlEncoded
	@POST("/cekuser/{timestamp}/{seal}")
	void checkUser(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Field("username") String username,
			ApiCallback<String> cb);
}
