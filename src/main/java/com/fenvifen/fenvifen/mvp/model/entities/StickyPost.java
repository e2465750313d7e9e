/*
 * Gson target for a sticky-post reply; the post key holds a Post with colors, a bulletin flag, a
 * group id and the post id, grouped into inner classes.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StickyPost {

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
	public Post post;

	public class Post {

		@SerializedName("sticky_color")
		@Expose
		public StickyColor stickyColor;
		@SerializedName("action")
		@Expose
		public Action action;
		@SerializedName("group")
		@Expose
		public Group group;
		@SerializedName("post_id")
		@Expose
		public int postId;

		/**
		 * isBulletin falls back to false when its key is missing.
		 */
		public class Action {

			@SerializedName("is_bulletin")
			@Expose
			public boolean isBulletin;

 		}

		public class Group {

			@SerializedName("group_id")
			@Expose
			public int group_id;

		}

		/**
		 * Both colors arrive as strings and are kept unparsed; either is null when its key is
		 * absent.
		 */
		public class StickyColor {

			@SerializedName("text_color")
			@Expose
			public String textColor;
			@SerializedName("bg_color")
			@Expose
			public String bgColor;

 		}
	}
}
