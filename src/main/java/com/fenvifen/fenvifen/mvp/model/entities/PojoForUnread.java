/*
 * Gson model pairing an int status with an "unread_list" array of UnreadCount entries.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoForUnread {

    @SerializedName("status")
    @Expose
    public int status;
    /**
     * Stays null when "unread_list" is absent, so check it before iterating.
     */
    @SerializedName("unread_list")
    @Expose
    public List<UnreadCount> unreadCounts = null;

}
