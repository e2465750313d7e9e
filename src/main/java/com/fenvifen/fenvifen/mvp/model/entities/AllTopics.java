/*
 * Gson holder for a topics response: results holds Topic entries and stays null when the key is
 * absent, plus status and timestamp.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllTopics {

    @SerializedName("results")
    @Expose
    public List<Topic> results = null;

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
