/*
 * Gson holder for featured content: a FeaturedContentDetail results list, null when absent, plus
 * status and timestamp.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedContent {

    @SerializedName("results")
    @Expose
    public List<FeaturedContentDetail> results = null;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("timestamp")
    @Expose
    public int timestamp;

}
