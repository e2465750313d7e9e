/*
 * Gson target for poll participants: results as Member entries, plus one
 * PojoSenggolanDetail.Pilihan under pilihan.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPolls {

	@SerializedName("status")
	@Expose
	public int status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("results")
	@Expose
	public List<Member> results;
	@SerializedName("message")
	@Expose
	public String message;
	@SerializedName("pilihan")
	public PojoSenggolanDetail.Pilihan pilihan;

}
