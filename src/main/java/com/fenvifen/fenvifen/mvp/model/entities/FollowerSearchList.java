/*
 * Gson holder for a user search response. The JSON key friend maps to users, which starts empty so
 * a missing key yields an empty list.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FollowerSearchList {

    @SerializedName("friend")
    @Expose
    public List<FollowerPojo> users = new ArrayList<>();
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("timestamp")
    @Expose
    public int timestamp;
    @SerializedName("status_lang")
    @Expose
    public String statusLang;



}
