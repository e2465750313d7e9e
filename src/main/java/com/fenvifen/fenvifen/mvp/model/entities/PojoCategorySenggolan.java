/*
 * Gson model of a category response; its "results" array becomes PojoCategorySenggolanDetail
 * entries, each an id and a label.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoCategorySenggolan {

    /**
     * Boxed Integer, so a missing "status" leaves null.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("status_lang")
    @Expose
    public String statusLang;
    @SerializedName("results")
    @Expose
    public List<PojoCategorySenggolanDetail> results = null;

}
