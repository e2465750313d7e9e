/*
 * Fetches fixed pages by path, with no timestamp, seal or user key. getTOS, getPrivacy and
 * getAbout each have an English counterpart at a separate path. getAbout911 reads a page under
 * /pusat-bantuan, and getHelp reads /ticket. Each body reaches the callback as a String.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.GET;

public interface GlobalAPI {
	@GET("/page/ketentuan-layanan")
	void getTOS(ApiCallback<String> callback);

	@GET("/page/terms")
	void getTOSEnglish(ApiCallback<String> callback);

	@GET("/page/privasi")
	void getPrivacy(ApiCallback<String> callback);

	@GET("/page/privacy-policy")
	void getPrivacyEnglish(ApiCallback<String> callback);

	@GET("/page/tentang")
	void getAbout(ApiCallback<String> callback);

	@GET("/pusat-bantuan/layanan-nasional/fenvifen911/fitur-utama-fenvifen911")
	void getAbout911(ApiCallback<String> callback);

	@GET("/page/about")
	void getAboutEnglish(ApiCallback<String> callback);

	@GET("/page/program-twitter")
	void getWhyTwitter(ApiCallback<String> callback);

	@GET("/ticket")
	void getHelp(ApiCallback<String> callback);

}
