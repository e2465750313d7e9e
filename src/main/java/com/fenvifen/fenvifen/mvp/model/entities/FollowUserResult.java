/*
 * Gson holder for a follow-user response: status fields and a Result naming the target id with its
 * updated Action.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowUserResult {

    @SerializedName("results")
    @Expose
    public Result results;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("status_lang")
    @Expose
    public String statusLang;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("timestamp")
    @Expose
    public int timestamp;

    /**
     * The action uses PojoSenggolanDetail.Action, the same type Author and Group use.
     */
    public class Result {

        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("action")
        @Expose
        public PojoSenggolanDetail.Action action;

    }

}
