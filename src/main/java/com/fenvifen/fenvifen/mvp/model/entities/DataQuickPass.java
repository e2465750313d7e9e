/*
 * Gson holder for quick-pass data about one group: its id and name, whether a password applies,
 * and a hint string.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataQuickPass {

    @SerializedName("group_id")
    @Expose
    public int group_id;
    @SerializedName("group_name")
    @Expose
    public String group_name;
    @SerializedName("is_password")
    @Expose
    public boolean is_password;
    @SerializedName("quickpass_hint")
    @Expose
    public String quickpass_hint;

}
