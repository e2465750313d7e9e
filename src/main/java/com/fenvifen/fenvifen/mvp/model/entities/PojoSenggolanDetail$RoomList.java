package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * postCount and roomId are boxed, so a missing key gives null. Compare roomId with equals, not ==,
 * because == compares Integer references.
 */
public class PojoSenggolanDetail$RoomList {

    @Expose
    @SerializedName("room_name")
    public String roomName;
    @Expose
    @SerializedName("post_count")
    public Integer postCount;
    @Expose
    @SerializedName("room_id")
    public Integer roomId;

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$RoomList(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
