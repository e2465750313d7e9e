/*
 * Gson-mapped group record: background image, avatar, id, name, rooms and the current room id and
 * name. Its policy, statistic, action and room types are nested classes of PojoSenggolanDetail.
 * MembersGroup defines a separate nested Group.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Group {


    @SerializedName("background_image")
    @Expose
    public String backgroundImage;
    @SerializedName("policy")
    @Expose
    public PojoSenggolanDetail.Policy policy;
    @SerializedName("statistic")
    @Expose
    public PojoSenggolanDetail.StisticGroup statistic;
    @SerializedName("avatar")
    @Expose
    public Avatar avatar;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("action")
    @Expose
    public PojoSenggolanDetail.Action action;
    /**
     * Stays null when room_list is absent, so check it before iterating.
     */
    @SerializedName("room_list")
    @Expose
    public List<PojoSenggolanDetail.RoomList> roomList = null;
    @SerializedName("room_id")
    @Expose
    public Integer roomId;
    @SerializedName("room_name")
    @Expose
    public String roomName;

}
