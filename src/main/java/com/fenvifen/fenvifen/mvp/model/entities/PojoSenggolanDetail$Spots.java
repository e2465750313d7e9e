package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The coordinates are primitive doubles, so a missing latitude or longitude reads 0.0, which is
 * also a real position. mId likewise defaults to 0.
 */
public class PojoSenggolanDetail$Spots {
    @Expose
    @SerializedName("id")
    public int mId;
    @Expose
    @SerializedName("category")
    public String mCategory;
    @Expose
    @SerializedName("longitude")
    public double mLongitude;
    @Expose
    @SerializedName("description")
    public String mDescription;
    @Expose
    @SerializedName("address")
    public String mAddress;
    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("latitude")
    public double mLatitude;
    @Expose
    @SerializedName("icon")
    public String mIcon;
    @Expose
    @SerializedName("icon_size")
    public PojoSenggolanDetail$IconSize mIconSize;

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Spots(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
