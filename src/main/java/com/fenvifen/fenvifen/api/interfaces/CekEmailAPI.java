/*
 * Posts an email address as a form field to /cekemail. The path holds only timestamp and seal,
 * with no userkey, and the response body reaches the callback as a String.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CekEmailAPI {

	@FormUrlEncoded
	@POST("/cekemail/{timestamp}/{seal}")
	void checkEmail(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal, @Field("email")String email,
			ApiCallback<String> cb);

}
