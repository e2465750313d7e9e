/*
 * Gson target for a list response: status fields, a count and the entries under data, each parsed
 * as PojoSenggolanDetail.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoSenggolan {

	@SerializedName("status")
	@Expose
	public Integer status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("message")
	@Expose
	public String message;
	/**
	 * Primitive int, so a reply without count reads as 0, while the boxed status stays null.
	 */
	@SerializedName("count")
	@Expose
	public int count;
	/**
	 * Stays null when the reply has no data key; an empty JSON array gives an empty list instead.
	 */
	@SerializedName("data")
	@Expose
	public List<PojoSenggolanDetail> data = null;

}
