/*
 * Gson target for a plain status reply: status, status text, message and an integer timestamp,
 * with no payload.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SenggolanEndDelete {

	@SerializedName("status")
	@Expose
	public int status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("message")
	@Expose
	public String message;
	@SerializedName("timestamp")
	@Expose
	public int timestamp;

}
