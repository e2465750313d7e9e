/*
 * Gson model of a response carrying a "type" string next to a "results" array, which is always
 * parsed as PojoAktifitasActorListDetail entries whatever "type" holds.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoAktifitasActorList {

    /**
     * Boxed Integer, so it is null, not 0, when "status" is missing.
     */
    @SerializedName("status")
    @Expose
    public Integer mStatus;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status_lang")
    @Expose
    public String statusLang;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("results")
    @Expose
    public List<PojoAktifitasActorListDetail> mResultsForTypeUser = null;

}
