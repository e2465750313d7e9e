/*
 * A FollowerPojo that also carries group role data: officer, owner and admin flags as ints, plus
 * an officer label. It is Serializable.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Member extends FollowerPojo implements Serializable {

    /**
     * Role flags are numbers, so the JSON must send ints rather than booleans.
     */
    @SerializedName("is_officer_group")
    @Expose
    public int is_officer_group;
    @SerializedName("is_owner_group")
    @Expose
    public int is_owner_group;
    @SerializedName("is_admin_group")
    @Expose
    public int is_admin_group;
    @SerializedName("officer_label")
    @Expose
    public String officer_label;
}
