/*
 * Gson target for a rating reply; results holds one Result that pairs an Action flag with a
 * Statistic carrying the rating as a float.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultRating {

	@SerializedName("status")
	@Expose
	public int status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("message")
	@Expose
	public String message;
	/**
	 * One object despite the plural key name; null when results is missing.
	 */
	@SerializedName("results")
	@Expose
	public Result results;

	public class Action {

		@SerializedName("is_rating")
		@Expose
		public boolean is_rating;

	}

	public class Result {

		@SerializedName("action")
		@Expose
		public Action action;
		@SerializedName("statistic")
		@Expose
		public Statistic statistic;

 	}

	public class Statistic {

		@SerializedName("rating")
		@Expose
		public float rating;

	}

}
