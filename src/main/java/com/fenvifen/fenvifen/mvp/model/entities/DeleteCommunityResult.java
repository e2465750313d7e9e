/*
 * Gson holder for a community deletion response with only status, status_lang and timestamp
 * fields.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteCommunityResult {

    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("status_lang")
    @Expose
    public String status_lang;
    @SerializedName("timestamp")
    @Expose
    public int timestamp;

}
