/*
 * Gson target for one topic: numeric id, label, group_count as an int and a subscribed flag that
 * is false when absent.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Topic {

	@SerializedName("id")
	@Expose
	public int id;
	@SerializedName("label")
	@Expose
	public String label;
	@SerializedName("group_count")
	@Expose
	public int group_count;
	@SerializedName("subscribed")
	@Expose
	public boolean subscribed;

}
