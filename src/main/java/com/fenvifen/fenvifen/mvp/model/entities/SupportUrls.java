/*
 * Gson target for a list of support links; each result entry is a UrlTitle pairing a title with a
 * url string, and the list is null when result is absent.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupportUrls {

	@SerializedName("status")
	@Expose
	public int status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("timestamp")
	@Expose
	public int timestamp;
	@SerializedName("result")
	@Expose
	public List<UrlTitle> result;

	public class UrlTitle {

		@SerializedName("title")
		@Expose
		public String title;
		@SerializedName("url")
		@Expose
		public String url;

	}

}
