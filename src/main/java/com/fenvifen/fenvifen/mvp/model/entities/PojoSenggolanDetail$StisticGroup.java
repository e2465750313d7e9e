package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Both counts are primitive ints, so a missing key reads as 0, not null.
 */
public class PojoSenggolanDetail$StisticGroup {

    @Expose
    @SerializedName("senggolan")
    public int senggolan;
    @Expose
    @SerializedName("user")
    public int user;

    final PojoSenggolanDetail detail;
    public PojoSenggolanDetail$StisticGroup(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
