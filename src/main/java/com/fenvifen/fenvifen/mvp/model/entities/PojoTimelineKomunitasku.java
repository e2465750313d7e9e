/*
 * Gson target for a timeline response, carrying status text, the request method, a statistic block
 * shared with the profile type, and a list of PojoTimelineKomunitaskuDetail results.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoTimelineKomunitasku {

	@SerializedName("status")
	@Expose
	public Integer status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("message")
	@Expose
	public String message;
	@SerializedName("request_method")
	@Expose
	public String requestMethod;
	@SerializedName("statistic")
	@Expose
	public PojoDetailProfileKomunitas.Statistic statistic;
	/**
	 * Typed as Object, so Gson builds each element as a generic map, list, string, number or
	 * boolean rather than a model class.
	 */
	@SerializedName("result_911")
	@Expose
	public List<Object> result911 = null;
	@SerializedName("results")
	@Expose
	public List<PojoTimelineKomunitaskuDetail> results = null;
}
