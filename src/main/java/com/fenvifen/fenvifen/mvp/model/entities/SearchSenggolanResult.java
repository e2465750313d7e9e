/*
 * Gson target for a search page over senggolan entries: keyword, next_id, total and timestamp,
 * with matches under the senggolan key parsed as PojoSenggolanDetail.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSenggolanResult {

	@SerializedName("status")
	@Expose
	public int status;
	@SerializedName("status_lang")
	@Expose
	public String statusLang;
	@SerializedName("keyword")
	@Expose
	public String keyword;
	@SerializedName("next_id")
	@Expose
	public int next_id;
	@SerializedName("total")
	@Expose
	public int total;
	@SerializedName("senggolan")
	@Expose
	public List<PojoSenggolanDetail> senggolan = null;
	@SerializedName("timestamp")
	@Expose
	public int timestamp;

}
