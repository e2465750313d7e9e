/*
 * Gson holder for a response with a message, status and timestamp, plus a PojoKomunitasDetail
 * results list that stays null when absent.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Behalf {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("timestamp")
    @Expose
    public int timestamp;
    @SerializedName("results")
    @Expose
    public List<PojoKomunitasDetail> results = null;

}
