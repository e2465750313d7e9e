/*
 * Extends PojoKomunitas with the message and keyword of a community search, keeping every parent
 * field as well.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchResultCommunity extends PojoKomunitas {

	@SerializedName("message")
	@Expose
	public String message;
	@SerializedName("keyword")
	@Expose
	public String keyword;

}
