/*
 * Gson holder for a username-edit response: message, status, status_lang and timestamp.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditUsernameResult {

    @SerializedName("message")
    @Expose
    public String message;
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
