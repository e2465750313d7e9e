/*
 * Gson holder for a group-list response: results holds the PojoKomunitasDetail entries and stays
 * null when the key is absent, plus status fields.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllGroup {

    @SerializedName("results")
    @Expose
    public List<PojoKomunitasDetail> results = null;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("timestamp")
    @Expose
    public int timestamp;

    @SerializedName("status_lang")
    @Expose
    public String statusLang;

}
