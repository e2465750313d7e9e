/*
 * Gson target for a poll response: status, message, an integer timestamp and the poll ids as
 * strings under poll_ids.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultPoll {

	@SerializedName("status")
	@Expose
	public int status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("timestamp")
	@Expose
	public int timestamp;
	@SerializedName("message")
	@Expose
	public String message;
	/**
	 * Ids are kept as strings exactly as sent; the list is null if the key is absent.
	 */
	@SerializedName("poll_ids")
	@Expose
	public List<String> pollIds;

}
