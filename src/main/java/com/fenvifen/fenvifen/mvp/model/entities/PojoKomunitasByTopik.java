/*
 * Gson model of a response whose "results" array holds PojoKomunitasByTopikDetail entries, giving
 * two levels: topics, then their groups.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoKomunitasByTopik {

    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("status_lang")
    @Expose
    public String status_lang;
    /**
     * Null, not empty, when "results" is missing.
     */
    @SerializedName("results")
    @Expose
    public List<PojoKomunitasByTopikDetail> results = null;
}
