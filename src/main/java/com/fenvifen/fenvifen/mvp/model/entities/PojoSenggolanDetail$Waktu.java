package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSenggolanDetail$Waktu {

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Waktu(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }

    /**
     * Both dates are boxed Longs, so absence gives null, and unboxing them in long arithmetic
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("start_date")
    public Long mStartDate;
    @Expose
    @SerializedName("end_date")
    public Long mEndDate;
    @Expose
    @SerializedName("date_label")
    public String date_label;
    @Expose
    @SerializedName("time_label")
    public String time_label;

}
