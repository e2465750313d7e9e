/*
 * Gson holder for a follower list: follower entries, status, timestamp, group id, statusLang and a
 * total follower count.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FollowerList {

    /**
     * Starts as an empty list, so a response without the followers key gives an empty list rather
     * than null.
     */
    @SerializedName("followers")
    @Expose
    public List<FollowerPojo> followers = new ArrayList<>();
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("timestamp")
    @Expose
    public int timestamp;
    @SerializedName("group_id")
    @Expose
    public int group_id;
    @SerializedName("status_lang")
    @Expose
    public String statusLang;
    @SerializedName("follower_counts")
    @Expose
    public int follower_counts;


}
