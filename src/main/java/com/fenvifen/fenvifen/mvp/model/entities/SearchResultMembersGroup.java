/*
 * Gson target for a member search page: keyword, the ints next_id and total, a timestamp and
 * matched users read from the user key as Member entries.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResultMembersGroup {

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
	@SerializedName("user")
	@Expose
	public List<Member> user = null;
	@SerializedName("timestamp")
	@Expose
	public int timestamp;

}
