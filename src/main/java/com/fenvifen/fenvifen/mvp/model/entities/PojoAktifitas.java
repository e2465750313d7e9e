/*
 * Gson model of a response whose "results" array becomes PojoAktifitasDetail entries; unlike its
 * siblings it has no @Expose marks, so a Gson instance that requires @Expose would leave every
 * field unset.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoAktifitas{

	@SerializedName("message")
	public String mMessage;

	@SerializedName("results")
	public List<PojoAktifitasDetail> mResults;

	/**
	 * Boxed Long, so mStatus stays null when the "status" key is absent.
	 */
	@SerializedName("status")
	public Long mStatus;

	@SerializedName("status_lang")
	public String mStatusLang;
}
