/*
 * One category entry: id and label from JSON plus a local isChecked flag.
 */
package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoCategorySenggolanDetail {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("label")
    @Expose
    public String label;

    public boolean isChecked;
}
