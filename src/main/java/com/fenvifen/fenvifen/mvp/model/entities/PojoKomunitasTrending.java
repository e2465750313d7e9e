/*
 * Gson model of a response carrying PojoKomunitasDetail entries under "data" rather than
 * "results", with a status and two message strings.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoKomunitasTrending {

    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status_lang")
    @Expose
    public String statusLang;
    /**
     * Null, not empty, when "data" is missing.
     */
    @SerializedName("data")
    @Expose
    public List<PojoKomunitasDetail> data = null;

}
