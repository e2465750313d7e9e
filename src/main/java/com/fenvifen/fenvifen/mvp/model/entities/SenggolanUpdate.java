/*
 * Gson target for an update reply: status text and an integer timestamp plus the updated entry,
 * parsed as PojoSenggolanDetail from the post key.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SenggolanUpdate {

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
	@SerializedName("post")
	@Expose
	public PojoSenggolanDetail post = null;

}
