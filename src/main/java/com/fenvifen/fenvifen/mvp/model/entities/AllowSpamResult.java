/*
 * Gson holder for a response that carries only status, statusLang and timestamp, with no result
 * payload.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllowSpamResult {

    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("status_lang")
    @Expose
    public String statusLang;
    @SerializedName("timestamp")
    @Expose
    public int timestamp;

}
