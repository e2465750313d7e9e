/*
 * Gson target for a group search page: keyword, then next_id, total and timestamp as ints, and the
 * matched groups as PojoKomunitasDetail entries.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchGroupResult {

	@SerializedName("status")
	@Expose
	public int status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("keyword")
	@Expose
	public String keyword;
	@SerializedName("next_id")
	@Expose
	public int next_id;
	@SerializedName("total")
	@Expose
	public int total;
	@SerializedName("timestamp")
	@Expose
	public int timestamp;
	/**
	 * Read from the JSON key group, not results, so renaming the annotation leaves this list null.
	 */
	@SerializedName("group")
	@Expose
	public List<PojoKomunitasDetail> results = null;

}
