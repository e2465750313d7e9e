/*
 * Gson target for a quick-pass join reply, holding status text, a Group summary with counts and
 * ids, and the group's full detail as PojoKomunitasDetail.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuickPassJoin {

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
	@SerializedName("group")
	@Expose
	public Group group;
	@SerializedName("result")
	@Expose
	public PojoKomunitasDetail result;

	/**
	 * Every field is a primitive int, so is_follow and the counts read as 0 when their keys are
	 * absent.
	 */
	public class Group {

		@SerializedName("users_count")
		@Expose
		public int users_count;
		@SerializedName("group_id")
		@Expose
		public int group_id;
		@SerializedName("is_follow")
		@Expose
		public int is_follow;

	}
}
