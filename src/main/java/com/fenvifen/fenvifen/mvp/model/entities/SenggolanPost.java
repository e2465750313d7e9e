/*
 * Gson target for a single senggolan reply: status and id, text and image, group, author and
 * category, view count and state flags, the nested post detail, and optional quick-pass settings.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SenggolanPost {

	/**
	 * Boxed fields such as status, id and groupId stay null when absent, while primitive flags
	 * like isEnded fall back to false and views to 0.
	 */
	@SerializedName("status")
	@Expose
	public Integer status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("message")
	@Expose
	public String message;
	@SerializedName("timestamp")
	@Expose
	public Integer timestamp;
	@SerializedName("id")
	@Expose
	public Integer id;
	@SerializedName("description")
	@Expose
	public String description;
	@SerializedName("title")
	@Expose
	public String title;
	@SerializedName("hint")
	@Expose
	public String hint;
	@SerializedName("image")
	@Expose
	public PojoSenggolanDetail.Image image = null;
	@SerializedName("group_id")
	@Expose
	public Integer groupId;
	@SerializedName("group_name")
	@Expose
	public String groupName;
	@SerializedName("is_ended")
	@Expose
	public boolean isEnded;
	@SerializedName("is_unlocked")
	@Expose
	public boolean isUnlocked;
	@SerializedName("views")
	@Expose
	public int views;
	@SerializedName("is_pending")
	@Expose
	public boolean isPending;
	@SerializedName("author")
	@Expose
	public Author author;
	@SerializedName("category")
	@Expose
	public PojoSenggolanDetail.Category category;
	@SerializedName("post")
	@Expose
	public PojoSenggolanDetail post;
	@SerializedName("is_official")
	@Expose
	public boolean isOfficial;
	/**
	 * Boxed Boolean, so unlike the other flags it can be null, and unboxing it then throws
	 * NullPointerException.
	 */
	@SerializedName("is_blocked")
	@Expose
	public Boolean isBlocked;
	@SerializedName("quickpass_data")
	@Expose
	public QuickPassData quickPassData;

	/**
	 * Filled from quickpass_data; password and hint arrive as plain strings, and id is a String
	 * here though the outer id is an Integer.
	 */
	public class QuickPassData {

		@SerializedName("is_password")
		@Expose
		public boolean isPassword;
		@SerializedName("password")
		@Expose
		public String password;
		@SerializedName("hint")
		@Expose
		public String hint;
		@SerializedName("id")
		@Expose
		public String id;

	}
}
