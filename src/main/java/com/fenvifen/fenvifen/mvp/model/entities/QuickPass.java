/*
 * Gson target for a quick-pass response: status, status text, an integer timestamp and a
 * DataQuickPass payload under data.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuickPass {

	@SerializedName("status")
	@Expose
	public int status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("timestamp")
	@Expose
	public int timestamp;
	@SerializedName("data")
	@Expose
	public DataQuickPass data;

}
