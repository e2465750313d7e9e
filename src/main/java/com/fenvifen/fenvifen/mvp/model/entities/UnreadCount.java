/*
 * Gson target for one community's unread state: the JSON id lands in communityId, alongside
 * last_id and unread_count as ints.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnreadCount {

    @SerializedName("id")
    @Expose
    public int communityId;
    @SerializedName("last_id")
    @Expose
    public int lastId;
    @SerializedName("unread_count")
    @Expose
    public int unreadCount;

}
