/*
 * Gson target for group suggestions: status text, an int last_skip and the suggested groups as
 * PojoKomunitasDetail entries.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestionGroup {

	@SerializedName("status")
	@Expose
	public int status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("message")
	@Expose
	public String message;
	/**
	 * Primitive, so a reply without last_skip reads as 0.
	 */
	@SerializedName("last_skip")
	@Expose
	public int last_skip;
	@SerializedName("suggestion")
	@Expose
	public List<PojoKomunitasDetail> suggestion = null;

}
