/*
 * Gson target for a community profile response: status, status text, message and a nested detail
 * object under result are read from JSON keys.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoProfileKomunitas {

	@SerializedName("status")
	@Expose
	public Integer status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("message")
	@Expose
	public String message;
	@SerializedName("result")
	@Expose
	public PojoDetailProfileKomunitas result;

	public String dataJsonMember;
}
